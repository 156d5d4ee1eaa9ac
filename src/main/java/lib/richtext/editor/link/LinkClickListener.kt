package lib.richtext.editor.link

/** A link in a rich text was tapped. */
fun interface LinkClickListener {
    fun onLinkClick(url: String)
}
