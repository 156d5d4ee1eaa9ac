/*
 * Writes a picture file into MediaStore's Pictures folder: it creates an image row, then either
 * copies the file's bytes unchanged or, with a watermark name, decodes it, draws the text and
 * re-encodes it as JPEG at quality 90.
 */
package com.renvonex.middleware.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Saves a downloaded picture to the phone's album, with "@[waterName]" drawn on it when given. */
object AlbumSaver {

    fun saveToAlbum(context: Context, file: File, url: String?, fileName: String?, waterName: String?) {
        val name = fileName ?: "zao_${System.currentTimeMillis()}.jpg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        // A null uri from insert throws, so callers see the failure instead of nothing happening.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("no album for $url")
        resolver.openOutputStream(uri)?.use { out ->
            if (waterName.isNullOrEmpty()) {
                file.inputStream().use { it.copyTo(out) }
            } else {
                // copy gives a mutable ARGB_8888 bitmap, which Canvas needs to draw on.
                val bitmap = BitmapFactory.decodeFile(file.path).copy(Bitmap.Config.ARGB_8888, true)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.WHITE
                    // Text size scales with the picture: 1080 px wide gives 45 px text,
                    // right-aligned with its end 45 px from the right edge and its baseline 45 px
                    // above the bottom.
                    textSize = bitmap.width / 24f
                    textAlign = Paint.Align.RIGHT
                    setShadowLayer(2f, 1f, 1f, Color.DKGRAY)
                }
                Canvas(bitmap).drawText("@$waterName", bitmap.width - paint.textSize, bitmap.height - paint.textSize, paint)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
        }
    }
}
