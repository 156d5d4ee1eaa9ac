package com.renvonex.zao.publish

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.zhihu.matisse.Matisse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The activity that the last navigation started, set up as Android would. */
fun started(): Activity {
    com.renvonex.zao.awaitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("nothing was started")
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Opens [route] through ARouter as the app's callers do, with [extras]; the page it starts. */
fun open(route: String, vararg extras: Pair<String, Any>): Activity {
    val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(route)
    extras.forEach { (k, v) ->
        when (v) {
            is Int -> postcard.withInt(k, v)
            is Long -> postcard.withLong(k, v)
            is Boolean -> postcard.withBoolean(k, v)
            is java.io.Serializable -> postcard.withSerializable(k, v)
        }
    }
    postcard.navigation(RuntimeEnvironment.getApplication())
    return started()
}

/** Grants the storage permissions the pickers ask for, as the user would. */
fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Answers the picker that [activity] opened last with [count] new picture files. */
fun pick(activity: Activity, count: Int = 1) {
    val request = shadowOf(activity).nextStartedActivityForResult ?: error("no picker opened")
    shadowOf(activity).nextStartedActivity
    val paths = ArrayList((1..count).map { File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path })
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
        Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths))
}

fun FragmentActivity.page() = supportFragmentManager.fragments.first()

/** Hands the result that [from] set (when it finished) back to [to], which started it. */
fun returnResult(from: Activity, to: Activity) =
    shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

/** The view of the dialog fragment shown under [tag]. */
fun FragmentActivity.dialog(tag: String): android.view.View =
    (supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).dialog!!.window!!.decorView

/** The first EditText under [view]. */
fun firstEdit(view: android.view.View): android.widget.EditText? = when (view) {
    is android.widget.EditText -> view
    is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEdit(view.getChildAt(it)) }
    else -> null
}

fun latestToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()

/** [com.renvonex.zao.awaitUntil] that also lets the clock run, so lists lay out changed rows. */
fun awaitShown(condition: () -> Boolean) = com.renvonex.zao.awaitUntil {
    org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
    condition()
}

/** The innermost list row under [view] that shows [text]. */
fun rowOf(view: android.view.View, text: String): android.view.View {
    fun find(v: android.view.View): android.view.View? = (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        ?: v.takeIf { it.parent is androidx.recyclerview.widget.RecyclerView && text in com.renvonex.zao.visibleTexts(it) }
    return find(view) ?: throw AssertionError("no row shows \"$text\"")
}

/** The goods user 2 sold, order 5 unpaid with a changeable amount: its amount dialog, opened from the row. */
fun soldAmountDialog(store: server.Store): android.view.View {
    store.byId("orders", 5).apply { addProperty("status", 0); addProperty("canUpdateAmount", true) }
    com.renvonex.zao.home.signIn(2)
    val sold = open("/hupu_blued/my_sell_list_path") as FragmentActivity
    val root = sold.window.decorView
    com.renvonex.zao.awaitUntil { "买家拍下未付款" in com.renvonex.zao.visibleTexts(root) }
    rowOf(root, "买家拍下未付款").findViewById<android.view.View>(com.renvonex.zao.R.id.changePriceIcon).performClick()
    com.renvonex.zao.awaitUntil { sold.supportFragmentManager.findFragmentByTag("dlgSuccess") != null }
    return sold.dialog("dlgSuccess")
}
