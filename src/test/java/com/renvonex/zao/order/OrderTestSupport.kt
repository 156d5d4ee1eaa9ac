package com.renvonex.zao.order

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.visibleTexts
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Store
import server.StubServer

val app get() = RuntimeEnvironment.getApplication()

/** The stand-in's data reset, user 1 (the buyer of data/order.json) signed in. */
fun signedIn(userId: Long = 1): Store = serverStore().also { UserManager.login(it.signIn(userId), null) }

/** An order row of user [buyer] added to the stand-in (id [id]); [extra] JSON members override. */
fun order(id: Int, status: Int, type: Int = 0, buyer: Int = 1, seller: Int = 0, extra: String = ""): Int {
    StubServer.shared().store().put("orders", row("""{"id": $id, "orderId": "Z$id", "userId": $buyer, "sellerId": $seller,
        "type": $type, "status": $status, "shopName": "店$id", "goods": [{"goodsId": 1, "goodsName": "商品$id", "goodsPrice": 100,
        "goodsCount": 1, "payAmount": 100, "boxGoodsId": 0}], "originalAmount": 100, "expressAmount": 0, "couponAmount": 0,
        "payAmount": 100, "payChannel": 0, "logisticType": 0, "receiveAddressId": 1, "createTime": ${1_800_000_000_000L + id},
        "orderDeadlineTime": ${System.currentTimeMillis() + 600_000}, "canUpdateAmount": ${seller > 0}, "deleted": false $extra}"""))
    return id
}

fun orderRow(id: Int) = StubServer.shared().store().byId("orders", id)!!

/** The activity the last navigation started, set up as Android would (null when none). */
fun startedOrNull(): Activity? {
    val intent = shadowOf(app).nextStartedActivity ?: return null
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

fun started(): Activity = startedOrNull() ?: error("nothing was started")

/** The view [id] of this activity once it is shown. */
fun Activity.shown(id: Int): View {
    awaitUntil { findViewById<View>(id)?.isShown == true }
    return findViewById(id)
}

fun Activity.shows(text: String) = text in visibleTexts(window.decorView)

fun Activity.awaitText(text: String) = awaitUntil { shows(text) }

/** Taps the view showing [text] under [root] (of id [id] when given), or the nearest ancestor that listens for taps. */
fun click(root: View, text: String, id: Int = 0) {
    fun find(view: View): android.widget.TextView? = when {
        view is android.widget.TextView && view.text.toString() == text && view.isShown && (id == 0 || view.id == id) -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    awaitUntil { find(root) != null }
    var v: View = find(root)!!
    while (!v.hasOnClickListeners() && v.parent is View && v !== root) v = v.parent as View
    v.performClick()
}

/** Taps the visible view of [id] in the row of [list] whose texts hold [text]. */
fun tapInRow(list: androidx.recyclerview.widget.RecyclerView, text: String, id: Int) {
    awaitUntil { (0 until list.childCount).any { text in visibleTexts(list.getChildAt(it)) } }
    val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in visibleTexts(it) }
    row.findViewById<View>(id).also { check(it.isShown) { "button not shown" } }.performClick()
}

/** The ConfirmDialog shown by this activity or one of its pages. */
fun FragmentActivity.confirmDlg(): DialogFragment {
    fun find(fm: androidx.fragment.app.FragmentManager): DialogFragment? =
        fm.findFragmentByTag("confirmDlg") as? DialogFragment ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
    awaitUntil { find(supportFragmentManager) != null }
    return find(supportFragmentManager)!!
}

/** Confirms the app's ConfirmDialog. */
fun FragmentActivity.confirmDialog() = confirmDlg().requireView().findViewById<View>(R.id.dlgConfirmTv).performClick()

/** The last AlertDialog shown. */
fun alert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

/** Waits for the next started activity (requests and payments answer on other threads). */
fun awaitStarted(): android.app.Activity {
    var found: android.app.Activity? = null
    awaitUntil { startedOrNull()?.also { found = it } != null }
    return found!!
}
