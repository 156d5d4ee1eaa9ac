package statusbar.helper

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status-bar styling: an immersive (transparent, drawn-under) status bar, and dark or light
 * status-bar text. The other names are the ones pages call for the same two operations.
 */
object ImmersiveStatusBarHelper {

    /** Makes the status bar transparent with the content drawn under it; [immersive] false undoes it. */
    @JvmStatic
    @JvmOverloads
    fun setImmersive(activity: Activity?, immersive: Boolean = true) {
        val window = activity?.window ?: return
        val decor = window.decorView
        val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (immersive) {
            window.statusBarColor = Color.TRANSPARENT
            decor.systemUiVisibility = decor.systemUiVisibility or layoutFlags
        } else {
            decor.systemUiVisibility = decor.systemUiVisibility and layoutFlags.inv()
        }
    }

    /** Dark status-bar text and icons (for light headers); [dark] false gives light text. */
    @JvmStatic
    @JvmOverloads
    fun setDarkText(activity: Activity?, dark: Boolean = true) {
        val decor = activity?.window?.decorView ?: return
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility =
            if (dark) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    /** Light status-bar text and icons (for dark or image headers). */
    @JvmStatic
    fun setLightText(activity: Activity?) = setDarkText(activity, false)

    @JvmStatic fun apply(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun init(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun setup(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun setupStatusBar(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun setupImmersive(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun setTranslucent(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun setTranslucentStatus(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun setTranslucentStatusBar(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun setTransparentStatusBar(activity: Activity?) = setImmersive(activity)
    @JvmStatic fun setTransparent(activity: Activity?, immersive: Boolean) = setImmersive(activity, immersive)
    @JvmStatic fun setStatusBarTransparent(activity: Activity?, immersive: Boolean) = setImmersive(activity, immersive)
    @JvmStatic fun setStatus(activity: Activity?, immersive: Boolean) = setImmersive(activity, immersive)
    @JvmStatic fun setStatusBar(activity: Activity?, immersive: Boolean) = setImmersive(activity, immersive)

    @JvmStatic fun setDarkFont(activity: Activity?) = setDarkText(activity)
    @JvmStatic fun setDarkStatusBar(activity: Activity?) = setDarkText(activity)
    @JvmStatic fun setLightMode(activity: Activity?, dark: Boolean) = setDarkText(activity, dark)
    @JvmStatic fun setStatusBarLightMode(activity: Activity?, dark: Boolean) = setDarkText(activity, dark)

    @JvmStatic fun setLightFont(activity: Activity?) = setLightText(activity)
    @JvmStatic @JvmOverloads
    fun setLightStatusBar(activity: Activity?, light: Boolean = true) = setDarkText(activity, !light)
}
