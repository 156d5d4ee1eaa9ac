package com.renvonex.zao.goods

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.CommonActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication()

/** The activity that the last navigation started, set up as Android would; null when none. */
fun startedOrNull(): Activity? {
    val intent = shadowOf(app).nextStartedActivity ?: return null
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()
}

private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

/** Ends the pages the test opened, so their listeners (event bus, timers) go with them. */
fun closePages() {
    opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
    // Answers still on their way arrive now, before the next test resets the server's sessions.
    repeat(5) {
        Thread.sleep(40)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}

fun started(): Activity = startedOrNull() ?: error("nothing was started")

/** CommonActivity's page [ftype], opened through its route with [extras] as callers send them. */
fun common(ftype: String, extras: (com.alibaba.android.arouter.facade.Postcard) -> Unit = {}): CommonActivity {
    ActivityNavigator.common(ftype).also(extras).navigation(app)
    return started() as CommonActivity
}

/** The fragment hosted by [activity] (CommonActivity's, or the single one of the others). */
val Activity.page: Fragment
    get() = (this as? CommonActivity)?.fragment ?: (this as FragmentActivity).supportFragmentManager.fragments.first()

/** Taps the shown text view under [root] reading [text]. */
fun tap(root: View, text: String) {
    fun find(view: View): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    (find(root) ?: throw AssertionError("no \"$text\" on screen")).performClick()
}

/** Whether a page was started (and not yet taken by [started]). */
fun shadowStarted(): Boolean = shadowOf(app).peekNextStartedActivity() != null

/** Taps the confirm button of the confirm dialog shown in [fm] (a user can tap it only when it shows). */
fun confirm(fm: androidx.fragment.app.FragmentManager) {
    com.renvonex.zao.awaitUntil { fm.findFragmentByTag("confirmDlg")?.view != null }
    fm.findFragmentByTag("confirmDlg")!!.requireView().findViewById<View>(com.renvonex.zao.R.id.dlgConfirmTv)
        .also { check(it.isShown) { "no confirm button" } }.performClick()
}

/** The box of the signed-in user, opened by the app link that the wallet and listings use. */
fun openBox(): CommonActivity {
    ActivityNavigator.navigate(app, "renvonex://my/goodsInBox")
    val box = started() as CommonActivity
    val page = box.fragment as com.renvonex.zao.ui.goods.box.BoxMainFragment
    com.renvonex.zao.awaitUntil { page.adapter?.itemCount ?: 0 > 1 && page.openRecycle == 1 }
    return box
}

/** The piece [index] of the goods group [group] in the box. */
fun piece(box: CommonActivity, group: Int, index: Int): View {
    val list = box.fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.renvonex.zao.R.id.recyclerView)
    com.renvonex.zao.awaitUntil { list.findViewHolderForAdapterPosition(group) != null }
    val pieces = list.findViewHolderForAdapterPosition(group)!!.itemView.findViewById<ViewGroup>(com.renvonex.zao.R.id.piecesLayout)
    return pieces.getChildAt(index)
}

/** The intent of the page the last navigation started, taken without setting the page up. */
fun nextStarted(): android.content.Intent? = shadowOf(app).nextStartedActivity

/** The goods page of [goodsId], opened as lists open it, once its rows are loaded. */
fun goodsPage(goodsId: Int): Fragment {
    ActivityNavigator.openGoodsDetail(app, goodsId, "首页")
    val page = started().page
    com.renvonex.zao.awaitUntil { page.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(com.renvonex.zao.R.id.recyclerView)?.adapter?.itemCount ?: 0 > 1 }
    return page
}

/** Taps the clickable row under [root] that holds the text [text]. */
fun tapRow(root: View, text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var row = find(root) ?: throw AssertionError("no \"$text\" on screen")
    while (!row.hasOnClickListeners()) row = row.parent as View
    row.performClick()
}
