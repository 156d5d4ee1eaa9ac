package lib.editor.rich.listener

/** The editor's text count changed; [isInsert] when a card or picture was inserted. */
fun interface TextChangeListener {
    fun onTextChange(count: Int, isInsert: Boolean)
}
