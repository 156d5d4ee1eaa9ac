package lib.base.core.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Reads pictures from files. */
object BitmapFileLoader {
    /** The picture in [path], or null when there is none or it cannot be read. */
    fun loadBitmap(path: String): Bitmap? = if (File(path).isFile) BitmapFactory.decodeFile(path) else null
}
