package lib.editor.rich.atuser

/** A mentioned user in the editor was tapped. */
interface OnAtUserClickListener
