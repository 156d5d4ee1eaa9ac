/*
 * Shows a refund request page built from the goods and refund options passed in the hosting
 * activity's intent. The extras are turned into adapter items for a RecyclerView, and picking a
 * refund type opens a confirm dialog that submits the refund through the view model. When the view
 * model's success stream emits, the activity result is set to OK and the page closes. If neither
 * goods nor any refund option arrives, the page closes before any adapter is built.
 */
package com.renvonex.zao.ui.order.service

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.bean.OrderRefundConfigs
import com.renvonex.zao.bean.ServiceGoodsInfo
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch as SpacingHolder
import com.renvonex.zao.ui.order.service.holder.BindingHolder
import com.renvonex.zao.ui.order.service.binder.GoodsBinder as ServiceGoodsHolder
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.view.header.TitleHeaderLayout
import java.util.ArrayList

class OrderServiceApplyFragment : BViewModelFragment<OrderServiceViewModel>() {

    override val layoutId: Int = R.layout.bb_common_layout

    /**
     * Stays null until onViewCreated gets past the early exit.
     */
    var adapter: DispatchAdapter? = null
    override fun getPageName(): String {
        return ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TitleHeaderLayout>(R.id.headerLayout).title = ""

        val refundConfigs = getBaseActivity()?.intent?.getSerializableExtra("refundConfigs")
        // The cast gives null when the extra is absent or is not an ArrayList.
        val configList = refundConfigs as? ArrayList<OrderRefundConfigs>
        val goodsInfo = getBaseActivity()?.intent?.getSerializableExtra("goodsInfo")
        val orderGoodBean = goodsInfo as? OrderGoodBean

        // Nothing to show without goods or refund options
        if (orderGoodBean == null && (configList.isNullOrEmpty())) {
            finishPage()
            return
        }

        adapter = DispatchAdapter(activity)
        adapter?.addHolder(ServiceGoodsHolder(baseContext), ItemTypes.TYPE_SERVICE_GOODS)
        adapter?.addHolder(SpacingHolder(baseContext, DensityUtils.dp(10)), ItemTypes.TYPE_SPACE)
        // The callback receives the chosen type, and any value other than 1 or 2 does nothing.
        adapter?.addHolder(BindingHolder(baseContext) {
            // The selected refund type (1 or 2) is confirmed before submitting
            if (it == 1) {
                QuickJumpUtil.openConfirmDlg(childFragmentManager, "", "") {
                    // When only refund options were passed, the goods are null, so the submission
                    // uses an empty order id and goods id 0.
                    viewModel.submitRefund(orderGoodBean?.orderId ?: "", orderGoodBean?.goodsId ?: 0, 1)
                    StatisticsHelper.track("", orderGoodBean?.payAmount ?: 0.0f)
                }
            } else if (it == 2) {
                QuickJumpUtil.openConfirmDlg(childFragmentManager, "", "") {
                    viewModel.submitRefund(orderGoodBean?.orderId ?: "", orderGoodBean?.goodsId ?: 0, 2)
                    StatisticsHelper.track("", orderGoodBean?.payAmount ?: 0.0f)
                }
            }
        }, ItemTypes.TYPE_REFUND_CONFIGS)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // The data is set after every item type has a registered holder.
        adapter?.setData(getDataList(orderGoodBean, configList))

        // The observer follows the fragment's lifecycle, so it stops after the fragment is
        // destroyed.
        viewModel.publishSuccess().observe(this, Observer {
            getBaseActivity()?.setResult(Activity.RESULT_OK)
            finishPage()
        })
    }

    /**
     * With goods and options the list is goods, space, options (three items); with options only it
     * is one item. An empty options list is still added, because only null is checked.
     */
    fun getDataList(good: OrderGoodBean?, configList: ArrayList<OrderRefundConfigs>?): List<AdapterBeseBean> {
        val dataList = ArrayList<AdapterBeseBean>()
        if (good != null) {
            dataList.add(
                    AdapterBeseBean(ServiceGoodsInfo(good.goodsCount, good.goodsId, good.goodsName,
                            good.goodsPrice, good.goodsUrl, good.payAmount), ItemTypes.TYPE_SERVICE_GOODS))
            // The 0 is only item data; the spacer's height comes from the 10dp given to its
            // holder.
            dataList.add(AdapterBeseBean(0, ItemTypes.TYPE_SPACE))
        }
        if (configList != null) {
            dataList.add(AdapterBeseBean(configList, ItemTypes.TYPE_REFUND_CONFIGS))
        }
        return dataList
    }


    override fun onErrorClick() {

    }
}
