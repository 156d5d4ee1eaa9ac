/*
 * Shows and hides the soft keyboard through InputMethodManager, and adds view helpers: rounded
 * clipping through an outline provider and a larger touch area through the parent's TouchDelegate.
 * A null view or activity makes the call do nothing.
 */
package com.renvonex.middleware.util

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager

/** Soft keyboard show/hide, and the small view helpers that sit with it (round corners, touch area). */
object KeyboardHelper {

    @JvmStatic
    val instance: KeyboardHelper
        get() = this

    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        // The view must hold focus for showSoftInput to open the keyboard on it.
        view.requestFocus()
        imm(view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        // Any view's token of that window serves; the decor view covers the case where nothing has
        // focus.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        imm(activity)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hide(activity: Activity?) = hideKeyboard(activity)

    /** Clips [view] to a rounded rectangle of [radiusDp] dp. */
    @JvmStatic
    fun setRadius(view: View?, radiusDp: Int) {
        view ?: return
        // The radius is fixed in px here, while the outline reads the view's current size each
        // time it is asked, so it follows resizes.
        val radius = DensityUtils.dp2px(view.context, radiusDp).toFloat()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }

    @JvmStatic
    fun setCorner(view: View?, radiusDp: Int) = setRadius(view, radiusDp)

    @JvmStatic
    fun addRoundCorner(view: View?, radiusDp: Int) = setRadius(view, radiusDp)

    @JvmStatic
    fun clipCorner(view: View?, radiusDp: Int) = setRadius(view, radiusDp)

    @JvmStatic
    fun round(view: View?, radiusDp: Int) = setRadius(view, radiusDp)

    /** Grows the touch area of [view] by [dp] on each side, through its parent's TouchDelegate. */
    @JvmStatic
    fun expandClickArea(view: View?, dp: Int) {
        val parent = view?.parent as? View ?: return
        // Posted so the view is laid out and getHitRect gives real bounds; 10 dp at density 3
        // grows a 48x48 px rect to 108x108. A parent holds one TouchDelegate, so a later call on a
        // sibling replaces this one.
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            val extra = DensityUtils.dp2px(view.context, dp)
            rect.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    private fun imm(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
