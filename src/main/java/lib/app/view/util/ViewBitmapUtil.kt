package lib.app.view.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewBitmapUtil {
    /** Draws [view] laid out at [width] x [height] px into a bitmap. */
    fun captureView(view: View?, width: Int, height: Int): Bitmap? {
        view ?: return null
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
