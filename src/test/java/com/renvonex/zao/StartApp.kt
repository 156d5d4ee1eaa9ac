package com.renvonex.zao

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.zao.main.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/**
 * The start command (README), not a test: starts the backend stand-in, then the app as Android
 * does (MainApplication, the launcher HomeActivity), and prints what the first screen shows. With
 * -Dstart.route=PATH [-Dstart.extras=k=v,...] it then opens that ARouter route the same way and
 * prints that screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("backend stand-in at ${StubServer.shared().url()}")
        var activity: Activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        show(activity)
        val route = System.getProperty("start.route").orEmpty()
        if (route.isNotEmpty()) {
            val postcard = ARouter.getInstance().build(route)
            System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
                val (key, value) = it.split('=', limit = 2)
                value.toIntOrNull()?.let { number -> postcard.withInt(key, number) } ?: postcard.withString(key, value)
            }
            postcard.navigation(activity)
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: error("route $route opened no activity")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            settle()
            show(activity)
        }
    }

    /** Lets requests answer and the main queue run for a few seconds. */
    private fun settle() {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.name}")
        print(activity.window.decorView, 0)
    }

    private fun print(view: View, depth: Int) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), depth + 1) }
    }
}
