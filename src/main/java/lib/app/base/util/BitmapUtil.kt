package lib.app.base.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtil {
    /** Writes [bitmap] as PNG to [path]; the path, or null when it could not be written. */
    fun saveFile(bitmap: Bitmap?, path: String): String? {
        bitmap ?: return null
        return try {
            FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            path
        } catch (e: IOException) {
            null
        }
    }
}
