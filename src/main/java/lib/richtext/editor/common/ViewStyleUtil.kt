package lib.richtext.editor.common

import android.view.View
import com.renvonex.middleware.util.KeyboardHelper

/** Styles shared by the rich text views. */
object ViewStyleUtil {
    @JvmStatic
    fun applyRoundCorner(view: View, radiusDp: Int) = KeyboardHelper.setRadius(view, radiusDp)
}
