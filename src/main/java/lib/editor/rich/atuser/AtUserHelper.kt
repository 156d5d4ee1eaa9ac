package lib.editor.rich.atuser

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import com.zw.richeditor.at_user_helper.AtUserForegroundColorSpan
import com.zw.richeditor.at_user_helper.SelectionEditText

/**
 * Mentions ("@name") in the editor's text fields: each is one [AtUserForegroundColorSpan] that the
 * cursor cannot enter and that is deleted as a whole.
 */
object AtUserHelper {
    private val MENTION = Regex("@[^\\s@]+")

    /** Keeps the cursor of [editText] out of mentions. */
    @JvmStatic
    fun attach(editText: SelectionEditText) {
        editText.setOnSelectionChangeListener { start, end ->
            val text = editText.text ?: return@setOnSelectionChangeListener
            for (span in text.getSpans(start, end, AtUserForegroundColorSpan::class.java)) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                if (start in (spanStart + 1) until spanEnd || end in (spanStart + 1) until spanEnd) {
                    editText.setSelection(spanEnd)
                }
            }
        }
    }

    /** After an edit that cut into a mention, removes what is left of it. */
    @JvmStatic
    fun handleTextChanged(
        editText: EditText, watcher: TextWatcher, before: SpannableStringBuilder?, after: SpannableStringBuilder?,
        s: Editable, selectionStart: Int, selectionEnd: Int
    ) {
        if (before == null || after == null || after.length >= before.length) return
        for (span in s.getSpans(0, s.length, AtUserForegroundColorSpan::class.java)) {
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            val whole = (span.prefixText ?: "") + (span.userName ?: "")
            if (s.subSequence(start, end).toString() != whole) {
                editText.removeTextChangedListener(watcher)
                s.removeSpan(span)
                s.delete(start, end)
                editText.addTextChangedListener(watcher)
            }
        }
    }

    /** The text with each "@name" marked as a mention in [color]. */
    @JvmStatic
    fun highlightAtUsers(content: CharSequence?, color: Int): CharSequence {
        val text = SpannableStringBuilder(content ?: "")
        for (match in MENTION.findAll(text)) {
            val span = AtUserForegroundColorSpan(color).apply {
                prefixText = "@"
                userName = match.value.substring(1)
                suffixText = "mention"
            }
            text.setSpan(span, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
