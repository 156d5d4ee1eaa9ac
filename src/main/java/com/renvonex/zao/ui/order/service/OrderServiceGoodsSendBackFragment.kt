/*
 * Shows a return-shipping form for an after-sale order. The OrderServiceBean read from the host
 * activity's intent feeds three things: the goods list in the RecyclerView, the company picker
 * dialog, and the ExpressInfo built by confirmInfo. The submit button runs confirmInfo, asks for
 * confirmation, then calls viewModel.submit. When the view model reports a submit result, the host
 * activity gets RESULT_OK and the page closes. Both click handlers close over the same bean
 * captured in onViewCreated.
 */
package com.renvonex.zao.ui.order.service

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch as SpaceItemProvider
import com.renvonex.zao.ui.order.service.binder.GoodsBinder as GoodsInfoItemProvider
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.R
import com.renvonex.zao.bean.ExpressInfo
import com.renvonex.zao.bean.OrderServiceBean
import com.renvonex.zao.test.observeOnce
import com.renvonex.zao.ui.order.service.dialog.ExpressCompanyListDialog
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.view.header.TitleHeaderLayout

class OrderServiceGoodsSendBackFragment : BViewModelFragment<OrderServiceViewModel>() {

    /**
     * Null until onViewCreated builds it.
     */
    var adapter: DispatchAdapter? = null

    override val layoutId: Int = R.layout.bb_order_service_post_layout

    override fun onErrorClick() {
    }

    override fun getPageName(): String {
        return "填写寄回物流"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the extra is missing or not an OrderServiceBean, bean is null: the list stays empty,
        // the company picker never opens and submitting silently does nothing.
        val data = hostActivity?.intent?.getSerializableExtra("orderServiceData")
        val bean = data as? OrderServiceBean

        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout).title = "填写寄回物流"

        // Only GOODS and SPACE providers are registered, so getDataList must emit only those two
        // item types.
        adapter = DispatchAdapter(activity).apply {
            bindItem(GoodsInfoItemProvider(hostContext), ItemTypes.GOODS)
            bindItem(SpaceItemProvider(hostContext, DensityUtils2.dp2px(10)), ItemTypes.SPACE)
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        // Data is set after the adapter is attached, and notifyDataSetChanged then forces the
        // first bind.
        adapter?.setData(getDataList(bean))
        adapter?.notifyDataSetChanged()

        requireView().findViewById<TextView>(R.id.companyTv).setOnClickListener {
            // With no company list, the tap does nothing and the company stays empty, so
            // confirmInfo will reject the form.
            bean?.logisticsCompanyList?.also {
                val detailDialog = ExpressCompanyListDialog()
                val bundle = Bundle()
                bundle.putStringArrayList("expressCompany", it)
                detailDialog.arguments = bundle
                detailDialog.show(hostActivity.supportFragmentManager, "ship")
                detailDialog.itemClick = {
                    // The custom company input is only shown for "other"
                    if(it == "其它" || it == "其他") {
                        requireView().findViewById<TextView>(R.id.otherTitleTv).visibility = View.VISIBLE
                        requireView().findViewById<EditText>(R.id.otherTv).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.divider2).visibility = View.VISIBLE

                    } else {
                        requireView().findViewById<TextView>(R.id.otherTitleTv).visibility = View.GONE
                        requireView().findViewById<EditText>(R.id.otherTv).visibility = View.GONE
                        requireView().findViewById<View>(R.id.divider2).visibility = View.GONE

                    }

                    requireView().findViewById<TextView>(R.id.companyTv).text = it
                }
            }
        }
        requireView().findViewById<TextView>(R.id.buttonTv).setOnClickListener {
            val express = confirmInfo(bean)

            // A null result means a check failed and a toast was already shown, so no dialog
            // opens.
            if(express != null) {
                QuickJumpUtil.openConfirmDlg(
                    childFragmentManager,
                    "确认寄回",
                    "请确认物流信息 提交后无法修改"
                ) {
                    viewModel.submit(express)
                }
            }

        }

        // Registered once in onViewCreated, before any submit can happen, so it does not depend on
        // button taps.
        viewModel.submitResult().observeOnce(this) {
            hostActivity.setResult(Activity.RESULT_OK)
            finishPage()
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns null. For
     * example, company "其他" with custom text "A" passes the empty checks, then fails the length
     * check (1 < 2).
     */
    fun confirmInfo(bean: OrderServiceBean?): ExpressInfo? {
        if(bean == null) {
            return null
        }
        val otherTv = requireView().findViewById<EditText>(R.id.otherTv).text?.toString()
        val companyTv = requireView().findViewById<TextView>(R.id.companyTv).text?.toString()
        val numberTv = requireView().findViewById<EditText>(R.id.numberTv).text?.toString()

        if(TextUtils.isEmpty(companyTv)) {
            ToastUtil.show(hostContext,"请选择物流公司")
            return null
        }

        // Both spellings of "other" are accepted, matching the dialog handler above.
        if((companyTv == "其他" || companyTv == "其它") && TextUtils.isEmpty(otherTv)) {
            ToastUtil.show(hostContext,"请填写物流公司")
            return null
        }

        if((companyTv == "其他" || companyTv == "其它") && !TextUtils.isEmpty(otherTv)) {
            // Length counts UTF-16 chars, so a custom name of 2 to 10 chars inclusive passes; 11
            // chars is rejected.
            if((otherTv?.length ?: 0) < 2) {
                ToastUtil.show(hostContext,"物流公司名称不得小于2个字")
                return null
            }
            if((otherTv?.length ?: 0) > 10) {
                ToastUtil.show(hostContext,"物流公司名称不得超过10个字")
                return null
            }
        }

        if(TextUtils.isEmpty(numberTv)) {
            ToastUtil.show(hostContext,"请输入快递单号")
            return null
        }

        // otherTv is passed even when a listed company was chosen, so it may hold text typed
        // earlier.
        return ExpressInfo(numberTv,companyTv,bean.orderId,otherTv, bean.refundId)
    }

    /**
     * Gives the goods row followed by a 10dp spacer row. The spacer's data is just a placeholder
     * 0. The list is empty when bean or its goods is null.
     */
    fun getDataList(bean: OrderServiceBean?): List<AdapterBeseBean> {
        val data = mutableListOf<AdapterBeseBean>()
        if(bean == null) {
            return data
        }
        bean.goods?.also {
            data.add(AdapterBeseBean(it,ItemTypes.GOODS))
            data.add(AdapterBeseBean(0,ItemTypes.SPACE))
        }
        return data
    }
}
