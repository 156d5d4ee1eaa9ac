/*
 * Drives after-sales from the goods line of an order detail page against the StubServer rows.
 * afterSale opens the detail, taps the goods line's goServiceTv showing a given label, and builds
 * the page that starts; that page's fragment decides the test's path. refund seeds refund row 30
 * and sets the order to status 5. Each test ends on a confirmation and checks the refund and order
 * rows the server wrote.
 */
package com.renvonex.zao.order

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.row
import com.renvonex.zao.ui.order.service.OrderServiceApplyFragment
import com.renvonex.zao.ui.order.service.OrderServiceGoodsSendBackFragment
import com.renvonex.zao.ui.order.service.OrderServiceProgressFragment
import com.renvonex.zao.utils.GoodsRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.Store

/** After-sales, entered from a goods line of the order detail: apply, progress and cancel, send the goods back. */
@RunWith(RobolectricTestRunner::class)
class OrderServiceTest {

    /** The after-sale page the goods line of order [id] (button [label]) opens. */
    private fun afterSale(id: Int, label: String): CommonActivity {
        GoodsRouter.openOrderDetail(app, id)
        val detail = started()
        // Searches the whole window for the label, considering only views with id goServiceTv.
        click(detail.window.decorView, label, R.id.goServiceTv)
        return started() as CommonActivity
    }

    private fun refund(store: Store, order: Int, status: Int, type: Int) {
        // The goods id depends on the order: 3 for order 4 and 1 for any other. Refund 30 stores
        // orderStatus 3.
        store.put("refunds", row("""{"id": 30, "orderPrimaryId": $order, "goodsId": ${if (order == 4) 3 else 1}, "userId": 1,
            "type": $type, "status": $status, "orderStatus": 3, "refundAmount": 69}"""))
        // After status 5 is set, the tests open the goods line labelled 退款中.
        store.byId("orders", order)!!.addProperty("status", 5)
    }

    @Test
    fun aRefundIsAppliedForFromTheGoodsLineOfAPaidOrder() {
        val store = signedIn()
        val page = afterSale(2, "售后")
        assertTrue(page.fragment is OrderServiceApplyFragment)
        page.awaitText("仅退款")
        // For order 2, only a refund without a return is offered.
        assertTrue(!page.shows("退货退款"))
        click(page.window.decorView, "仅退款")
        page.confirmDialog()
        awaitUntil { store.list("refunds").size == 1 && page.isFinishing }
        // The applied refund has type 1, and the order moves to status 5.
        assertEquals(1, store.list("refunds")[0].get("type").asInt)
        assertEquals(5, orderRow(2).get("status").asInt)
    }

    @Test
    fun anOpenRefundIsFollowedAndWithdrawn() {
        val store = signedIn()
        refund(store, 4, 1, 1)
        val page = afterSale(4, "退款中")
        assertTrue(page.fragment is OrderServiceProgressFragment)
        page.awaitText("撤销申请")
        click(page.window.decorView, "撤销申请")
        page.confirmDialog()
        awaitUntil { page.isFinishing }
        // Withdrawing sets the refund to status 4 and the order back to 3, the orderStatus stored
        // in the refund row.
        assertEquals(4, store.byId("refunds", 30)!!.get("status").asInt)
        assertEquals(3, orderRow(4).get("status").asInt)
    }

    @Test
    fun returnedGoodsAreSentBackWithTheParcelsCompanyAndNumber() {
        val store = signedIn()
        refund(store, 4, 2, 2)
        val progress = afterSale(4, "退款中")
        progress.awaitText("填写寄回物流")
        click(progress.window.decorView, "填写寄回物流")
        val page = started() as CommonActivity
        assertTrue(page.fragment is OrderServiceGoodsSendBackFragment)
        val submit = page.findViewById<View>(R.id.buttonTv)
        awaitUntil { submit.isShown }

        // When company is given, picks it from the "ship" dialog. Then fills the free-text name
        // and the number, submits, and compares the latest toast with toast.
        fun check(company: String?, other: String, number: String, toast: String) {
            company?.let {
                page.findViewById<View>(R.id.companyTv).performClick()
                awaitUntil { page.supportFragmentManager.findFragmentByTag("ship")?.view != null }
                val list = (page.supportFragmentManager.findFragmentByTag("ship") as DialogFragment).requireView()
                    .findViewById<RecyclerView>(R.id.recyclerView)
                // The company dialog lists three rows, and one is picked by its text.
                awaitUntil { list.childCount == 3 }
                click(list, it)
            }
            page.findViewById<EditText>(R.id.otherTv).setText(other)
            page.findViewById<EditText>(R.id.numberTv).setText(number)
            submit.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        check(null, "", "SF1", "请选择物流公司")
        // Picking 其他 asks for a typed name. That choice stays for the next two checks, which pass
        // null.
        check("其他", "", "SF1", "请填写物流公司")
        check(null, "极", "SF1", "物流公司名称不得小于2个字")
        // Eleven characters is one over the ten allowed, while the single 极 before was under two.
        check(null, "极兔速递极兔速递极兔速", "SF1", "物流公司名称不得超过10个字")
        // 顺丰速运 replaces 其他, so only the missing number is refused.
        check("顺丰速运", "", "", "请输入快递单号")
        page.findViewById<EditText>(R.id.numberTv).setText("SF100")
        submit.performClick()
        page.confirmDialog()
        awaitUntil { page.isFinishing }
        val sent = store.byId("refunds", 30)!!
        assertEquals("顺丰速运", sent.get("expressCompany").asString)
        assertEquals("SF100", sent.get("expressNo").asString)
        // Sending the parcel stores the company and number and sets the refund to status 1.
        assertEquals(1, sent.get("status").asInt)
    }
}
