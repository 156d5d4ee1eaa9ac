package lib.editor.rich.listener

/** A card or picture in the editor was tapped: its RichEditCardInfo or UploadBean. */
fun interface ItemClickListener {
    fun onItemClick(item: Any)
}
