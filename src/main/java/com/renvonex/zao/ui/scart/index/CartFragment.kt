/*
 * Shopping cart screen: it registers item dispatchers on a DispatchAdapter, hands loading and
 * price calculation to CartController, and keeps the select-all icon, the selected count, the
 * price totals and management mode in step with the model's goods list. Item callbacks change the
 * model, then recompute price and selection state. Bulk deletes go through VoteUtils.batchVote and
 * a reload, and the deleteAll flag lets onLoadSuccess reset the bottom bar once that reload lands.
 * Every controller call is null-safe, so nothing happens until afterViewCreated creates the
 * controller. A login event received over EventBus triggers a reload.
 */
package com.renvonex.zao.ui.scart.index

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch as BlankDispatch
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.ui.scart.dispatch.CartClearDispatch
import com.renvonex.zao.ui.scart.dispatch.CartIEmptytemDispatch
import com.renvonex.zao.ui.scart.dispatch.CartItemDispatch
import com.renvonex.zao.ui.scart.dispatch.CartSpaceDispatch
import com.renvonex.zao.ui.scart.dispatch.CartEmptyDispatch as ItemClickListener
import com.renvonex.zao.utils.QuickJumpUtil
import com.daimajia.swipe.SwipeLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.bb_cart_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

class CartFragment : ListBaseFragment<CartViewModel, CartController>() {
    override val layoutId: Int
        get() = R.layout.bb_cart_layout

    /**
     * Created in afterViewCreated, so getBaseAdapter returns null before that.
     */
    var adapter: DispatchAdapter? = null

    var controller: CartController? = null

    override fun getBaseAdapter(): DispatchAdapter? = adapter
    override fun getHupuRefreshLayout(): SmartRefreshLayout? =
            refreshLayout

    override fun getPageName(): String = "购物车"

    /**
     * True while management (delete) mode is on; it is toggled by the title's right button and
     * also flipped in onLoadSuccess when a bulk delete empties the cart.
     */
    var isManager = false

    /**
     * Set after a successful bulk delete and consumed by the next onLoadSuccess, which then clears
     * it.
     */
    var deleteAll = false

    var scrollHeight = DensityUtils2.dp(80)

    /**
     * The last row reported open (status 2), kept so it can be closed later.
     */
    var swipView: SwipeLayout? = null

    // Asks for confirmation, then removes all invalid goods from the cart
    val clearLostFunc: () -> Unit = {
        val size = controller?.getLostGoods()?.size ?: 0
        QuickJumpUtil.openConfirmDlg(childFragmentManager, "提示", "确定清空${size}件失效商品吗？", "确定", "取消",
            {
                // Ids of all lost goods are sent in one batchVote, and only a true result reloads.
                // The count in the message is read when the dialog opens, but the ids are read
                // again on confirm.
                controller?.getLostGoods()?.map {
                    it.id
                }?.let {
                    VoteUtils.batchVote(it) {
                        if (it) {
                            controller?.reload()
                        }

                    }
                }
            }, {

            })
    }

    // Status 2 remembers the swiped item, status 0 closes the remembered one
    val swipLister: (swipView: SwipeLayout, status: Int) -> Unit = { swip: SwipeLayout, status: Int ->
        when (status) {
            2 -> {
                swipView = swip
            }
            // Closing does not clear swipView, so a later status 0 calls close on the same row
            // again; other statuses are ignored.
            0 -> {
                swipView?.close()
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // The screen starts empty with both totals at "0" until price data arrives.
        showEmpty()
        totalSalePriceTv.text = String.format(getString(R.string.totalSalePriceTv), "0")
        totalPriceTv.text = String.format(getString(R.string.totalPriceTv), "0")
        adapter = DispatchAdapter(activity)

        // fromSel means a checkbox changed. Select-all becomes true when no selectable item is
        // left unselected; for example, two selectable goods both selected plus one out-of-stock
        // good unselected makes find return null, so checkAll is true. The price is recalculated
        // either way.
        val selFun = { fromSel: Boolean ->
            if (fromSel) {
                val checkAll = model.getGoodsList()?.find {
                    it.showStatus && it.stock != 0 && !it.ingSalesPromotion && !it.isBook && !it.isSelect
                } == null
                controller?.updateCheckAll(checkAll)
                changeAllSelBtn()
            }
            calculPrice()
        }

        // Removes the deleted id from the model list; hasData decides whether the title's right
        // button stays visible.
        val deleteFunc = { deleteId: Int, hasData: Boolean ->
            titleLayout?.setRightTvShow(hasData)
            model.updateGoodsList(model.getGoodsList()?.filter {
                it.id != deleteId
            })
            calculPrice()
            changeAllSelBtn()
        }

        adapter?.apply {
            // Each dispatcher handles one item type. context!! throws if the fragment is not
            // attached.
            register(CartItemDispatch(context!!, getPageName(), selFun, deleteFunc, swipLister), ItemTypes.CART_GOODS)
            register(CartSpaceDispatch(context!!, getPageName()), ItemTypes.CART_SPACE)
            register(CartClearDispatch(context!!, getPageName(), clearLostFunc), ItemTypes.CART_CLEAR)
            register(CartIEmptytemDispatch(context!!, getPageName(), deleteFunc, swipLister), ItemTypes.CART_EMPTY_GOODS)
            register(ItemClickListener(context!!, getPageName()), ItemTypes.ITEM_CLICK)
            register(BlankDispatch(getFragmentContext()), ItemTypes.BLANK)
        }
        val linearLayoutManager = LinearLayoutManager(getFragmentContext())
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DecorationUtils.spacing(5))
        // The controller is created only after the adapter and its callbacks, and initLoad runs
        // last.
        controller = CartController(this, model)
        // Load-more is off, so the whole cart comes from a single load.
        refreshLayout.setEnableLoadMore(false)
        titleLayout.setTitle("购物车")
        titleLayout.setRightText("管理")
        titleLayout.setOnRightClick {
            isManager = !isManager
            titleLayout.setRightText(if (isManager) "完成" else "管理")
            buyBtn.isEnabled = !isManager
            // This count includes selected goods that are not selectable, unlike changeAllSelBtn,
            // which counts only selectable ones.
            val selCount = model.getGoodsList()?.filter {
                it.isSelect
            }?.size ?: 0
            selectNumTv.text = "已选: ${selCount}"
            managerLayout.visibility = if (isManager) View.VISIBLE else View.GONE
        }
        UserManager.updateStatus(0)
        chooseLayout.setOnClickListener {
            // Taps are ignored when no item is selectable.
            if ((model.getGoodsList()?.count {
                    it.showStatus && it.stock != 0 && !it.ingSalesPromotion && !it.isBook
                } ?: 0) == 0
            )
                return@setOnClickListener


            // Select-all is flipped first, then applied. Turning it on selects only selectable
            // goods and leaves the others as they are; turning it off clears every item.
            controller?.updateCheckAll(controller?.isCheckAll() != true)
            model?.getGoodsList()?.let { list ->
                list.forEach {
                    if (controller?.isCheckAll() == true) {
                        if (it.showStatus && it.stock != 0 && !it.ingSalesPromotion && !it.isBook)
                            it.isSelect = true
                    } else {
                        it.isSelect = false
                    }
                }
                adapter?.notifyDataSetChanged()
            }
            calculPrice()
            changeAllSelBtn()
        }
        salesPriceLayout.visibility = View.GONE
        managerLayout.visibility = View.GONE
        changeAllSelBtn()
        // originalAmount goes through its string into BigDecimal with trailing zeros stripped; for
        // example, 20.0 becomes "20" and 12.50 becomes "12.5".
        model.getPriceData().observe(this, Observer {
            it.originalAmount.run {
                val priceStr = BigDecimal(this.toString()).stripTrailingZeros().toPlainString()
                totalPriceTv.text = String.format(getString(R.string.totalPriceTv), if (priceStr == "0.0") "0" else priceStr)
            }
            // The coupon row hides only when couponAmount is exactly 0f. Its text is the raw Float
            // string with only "0.0" mapped to "0", so 5f shows "5.0".
            salesPriceLayout.visibility = if (it.couponAmount == 0f) View.GONE else View.VISIBLE
            it.couponAmount.toString().run {
                totalSalePriceTv.text = String.format(getString(R.string.totalSalePriceTv), if (this == "0.0") "0" else this)
            }

        })
        deleteAllTv.setOnClickListener {
            // With a null list this check is not true, so the dialog still opens, but confirming
            // sends nothing.
            if (model.getGoodsList()?.none { it.isSelect } == true) {
                ToastUtils.show(getFragmentContext(), "请选择需要删除的商品")
                return@setOnClickListener
            }
            QuickJumpUtil.openConfirmDlg(childFragmentManager, "提示", "确定删除吗", "确定", "取消",
                {
                    model.getGoodsList()?.filter {
                        it.isSelect
                    }?.map {
                        it.id
                    }?.also {
                        // Only a true result reloads and sets deleteAll, so a failed delete leaves
                        // the bar unchanged.
                        VoteUtils.batchVote(it) {
                            if (it) {
                                controller?.reload()
                                deleteAll = true
                            }

                        }
                    }

                }, {

                })

        }
        buyBtn.setOnClickListener {
            // Selected goods are copied into an ArrayList for the order screen; nothing happens
            // when none are selected.
            val fliterDatas = ArrayList(model?.getGoodsList()?.filter {
                it.isSelect
            } ?: listOf())
            if (fliterDatas.size > 0) {
                GoodsRouter.openConfirmOrder(getFragmentContext(), fliterDatas)
            }
        }
        controller?.initLoad()
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Closes any open swipe row when the fragment is hidden.
        swipView?.close()
    }

    @SuppressLint("SetTextI18n")
    fun changeAllSelBtn() {
        var selCount = 0
        var selCountEmp = 0
        model?.getGoodsList()?.forEach {
            if (it.showStatus && it.stock != 0 && !it.ingSalesPromotion && !it.isBook) {
                if (it.isSelect) {
                    selCountEmp++
                }
                selCount++
            }
        }

        selectNumTv.text = "已选 ${selCountEmp}"
        adapter?.notifyDataSetChanged()
        if (selCount == 0) {
            chooseIv.setImageResource(R.drawable.bb_cart_unclick)
        } else if (selCountEmp == selCount) {
            chooseIv.setImageResource(R.drawable.bb_pay_sel)
        } else {
            chooseIv.setImageResource(R.drawable.bb_pay_normal)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        // The title's right button is shown only when the load returned data.
        if (data == null) {
            titleLayout?.setRightTvShow(false)
        } else {
            titleLayout?.setRightTvShow(true)
        }
        changeAllSelBtn()
        // After a bulk delete reload, price and selection are recomputed. If the list is then
        // empty, isManager is flipped, the totals are reset to "0" and the right button is hidden.
        if (deleteAll) {
            calculPrice()
            changeAllSelBtn()
            val count = (model?.getGoodsList()?.filter { it.isSelect })?.count() ?: 0
            selectNumTv.text = "已选: ${count}"
            if (model?.getGoodsList() == null || model?.getGoodsList()?.size == 0) {
                isManager = !isManager

                titleLayout.setRightText(if (isManager) "完成" else "管理")
                buyBtn.isEnabled = !isManager
                managerLayout.visibility = if (isManager) View.VISIBLE else View.GONE
                totalSalePriceTv.text = String.format(getString(R.string.totalSalePriceTv), "0")
                totalPriceTv.text = String.format(getString(R.string.totalPriceTv), "0")
                salesPriceLayout.visibility = View.GONE
                titleLayout?.setRightTvShow(false)
            }
            deleteAll = false
        }

    }

    fun calculPrice() {
        // The result arrives through the getPriceData observer set up in afterViewCreated.
        controller?.calculatePrice()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with unregister in onDestroyView, so events stop once the
        // view is gone.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        controller?.reload()
    }
}
