/*
 * Shows the after-sale detail for one order item as a RecyclerView of typed rows, with an optional
 * cancel button under the list. goodsId and orderId come from the launching intent and are sent to
 * the view model to request the detail on every resume and on error retry. The detail that comes
 * back is turned into rows by getDataList, and each row's ItemTypes value picks the binder
 * registered on DispatchAdapter. Confirming a cancel calls cancelRefundOrder, and either the
 * cancel result or an OK return from address editing sets RESULT_OK on the host activity and
 * finishes the page.
 */
package com.renvonex.zao.ui.order.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middle.ware.movie.fragment.bind
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderServiceBean
import com.renvonex.zao.test.observeOnce
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch as SpacerBinder
import com.renvonex.zao.ui.order.service.binder.AddressBinder
import com.renvonex.zao.ui.order.service.binder.GoodsBinder
import com.renvonex.zao.ui.order.service.binder.OrderActionBinder
import com.renvonex.zao.ui.order.service.binder.OrderStatusBinder
import com.renvonex.zao.ui.order.service.binder.RefundListBinder
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.view.header.TitleHeaderLayout

class OrderServiceProgressFragment : BViewModelFragment<OrderServiceViewModel>() {

    /**
     * Created in onViewCreated, so it is null before the view exists.
     */
    var adapter: DispatchAdapter? = null
    var orderId: String? = null
    /**
     * Stays 0 when the intent has no goodsId extra.
     */
    var goodsId: Int = 0
    override val layoutId: Int = R.layout.bb_common_layout

    override fun onErrorClick() {
        // Retries with the same ids read from the intent.
        vm.requestOrderServiceDetail(orderId , goodsId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Address edited: report success to the caller and close
        if (requestCode == ActivityRequests.ADDRESS_EDIT_REQUEST_CODE.requestCode() && resultCode == Activity.RESULT_OK) {
            mActivity.setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the detail each time the page returns to the foreground, for example after the
        // address editor closes without RESULT_OK.
        vm.requestOrderServiceDetail(orderId , goodsId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind(this)
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout).title = "售后详情"
        goodsId = activity?.intent?.getIntExtra("goodsId", 0) ?: 0
        orderId =  activity?.intent?.getStringExtra("orderId") ?: ""

        // The registered types are exactly the ones getDataList emits: status, goods, spacer,
        // refund list, action and address.
        adapter = DispatchAdapter(activity)
        adapter?.run {
            register(OrderStatusBinder(mContext), ItemTypes.ORDER_STATUS)
            register(GoodsBinder(mContext), ItemTypes.GOODS)
            register(SpacerBinder(mContext, DensityUtils.dp(10)), ItemTypes.SPACER)
            register(RefundListBinder(mContext), ItemTypes.REFUND_LIST)
            register(OrderActionBinder(mActivity), ItemTypes.ORDER_ACTION)
            register(AddressBinder(mContext), ItemTypes.ADDRESS)
        }

        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Rebuilds all rows from the detail, redraws the whole list, then ends the loading state.
        observeOnce(vm.orderServiceDetailLiveData , this){
            adapter?.setDataList(getDataList(it))
            adapter?.notifyDataSetChanged()
            finishLoadData()

            // With buttons present, the bar is hidden first and shown only if some button has
            // buttonType 1, so buttons of types [2] keep it hidden while [2, 1] show it.
            if(it?.buttonList.isNullOrEmpty()){
                requireView().findViewById<ConstraintLayout>(R.id.buttonLayout).visibility = View.GONE
            }else{
                requireView().findViewById<ConstraintLayout>(R.id.buttonLayout).visibility = View.GONE
                it?.buttonList?.forEach {
                    if(it.buttonType == 1) {
                        requireView().findViewById<ConstraintLayout>(R.id.buttonLayout).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.buttonTv).text = "撤销申请"
                    }
                }
            }
        }

        // Any cancel result closes the page with RESULT_OK so the caller can refresh.
        vm.cancelLiveData.observe(this, Observer {
            mActivity.setResult(Activity.RESULT_OK)
            finish()
        })

        requireView().findViewById<TextView>(R.id.buttonTv).setOnClickListener {
            QuickJumpUtil.openConfirmDlg(
                    childFragmentManager,
                    "提示",
                    "取消退款后无法再次申请，确认是否取消退款申请"
            ){
                // Takes orderItemId from vm.orders, sending 0 when orders or the id is null.
                vm.cancelRefundOrder(vm.orders?.orderItemId ?: 0)
            }
        }
    }

    override fun getPageName(): String = "售后详情"


    /**
     * Rows come in a fixed order: status and spacer, then optionally address, spacer, action and
     * spacer, then optionally goods and spacer, then optionally the refund list. A null detail
     * gives an empty list.
     */
    fun getDataList(data: OrderServiceBean?): List<AdapterBeseBean> {
        val list = mutableListOf<AdapterBeseBean>()
        if(data != null) {
            list.add(AdapterBeseBean(data, ItemTypes.ORDER_STATUS))
            list.add(AdapterBeseBean(0, ItemTypes.SPACER))
            // Address and action rows are shown only when a button of type 2 is present
            if(!vm.orders?.buttonList.isNullOrEmpty()){
                // The button check reads vm.orders rather than data, so buttons [1, 2] add four
                // rows and [1] alone adds none.
                if(vm.orders?.buttonList?.find { it.buttonType == 2} != null) {
                    list.add(AdapterBeseBean(data.logisticsAddress, ItemTypes.ADDRESS))
                    list.add(AdapterBeseBean(0, ItemTypes.SPACER))
                    list.add(AdapterBeseBean(data, ItemTypes.ORDER_ACTION))
                    list.add(AdapterBeseBean(0, ItemTypes.SPACER))
                }
            }
            // Goods and their trailing spacer are added together, or neither is.
            if(data.goods != null) {
                list.add(AdapterBeseBean(data.goods, ItemTypes.GOODS))
                list.add(AdapterBeseBean(0, ItemTypes.SPACER))
            }
            // The refund list is the last row and has no spacer after it.
            if(data.orderRefundItemList != null){
                list.add(AdapterBeseBean(data.orderRefundItemList, ItemTypes.REFUND_LIST))
            }
        }
        return list
    }

}
