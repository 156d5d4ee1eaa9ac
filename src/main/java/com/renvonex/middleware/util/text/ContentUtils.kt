package com.renvonex.middleware.util.text

/** Tidies user text for the lists: trimmed, at most one empty line in a row. */
object ContentUtils {
    private val blankLines = Regex("\\n\\s*\\n(\\s*\\n)+")

    fun format(content: String?): String? = content?.trim()?.replace(blankLines, "\n\n")
}
