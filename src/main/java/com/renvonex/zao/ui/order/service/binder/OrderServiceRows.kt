package com.renvonex.zao.ui.order.service.binder

import android.app.Activity
import android.content.Context
import android.view.View
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.zao.bean.OrderServiceBean
import com.renvonex.zao.bean.ReceiveAddressBean
import com.renvonex.zao.bean.ServiceGoodsInfo
import com.renvonex.zao.ui.order.dispatch.OrderPages
import com.renvonex.zao.ui.order.dispatch.OrderRowDispatcher
import com.renvonex.zao.utils.RouteConstants

/** Where an after-sale request stands and what it refunds. */
class OrderStatusBinder(context: Context) : OrderRowDispatcher<OrderServiceBean>(context) {
    override fun bind(view: View, data: OrderServiceBean) {
        text(view, data.statusText, "退款金额 " + OrderPages.price(data.refundAmount))
    }
}

/** The goods line of an after-sale request. */
class GoodsBinder(context: Context) : OrderRowDispatcher<ServiceGoodsInfo>(context) {
    override fun bind(view: View, data: ServiceGoodsInfo) {
        text(view, data.goodsName, "${OrderPages.price(data.goodsPrice)}  x${data.goodsCount}")
    }
}

/** The steps of an after-sale request so far. */
class RefundListBinder(context: Context) : OrderRowDispatcher<List<OrderServiceBean.RefundItem>>(context) {
    override fun bind(view: View, data: List<OrderServiceBean.RefundItem>) {
        text(view, "协商历史", data.joinToString("\n\n") { listOfNotNull(it.createDtStr, it.title, it.content).joinToString("\n") })
    }
}

/** The address to send returned goods to. */
class AddressBinder(context: Context) : OrderRowDispatcher<ReceiveAddressBean?>(context) {
    override fun bind(view: View, data: ReceiveAddressBean?) {
        text(view, "退货地址  ${data?.receiverName ?: ""} ${data?.receiverPhone ?: ""}", data?.address)
    }
}

/** Opens the page to fill in the parcel of the returned goods; it answers RESULT_OK to [activity]. */
class OrderActionBinder(private val activity: Activity) : OrderRowDispatcher<OrderServiceBean>(activity) {
    override fun bind(view: View, data: OrderServiceBean) {
        text(view, "填写寄回物流", "寄出退货后请填写快递单号")
        view.setOnClickListener {
            ActivityNavigator.common(RouteConstants.orderServiceSendBackType()).withSerializable("orderServiceData", data)
                .navigation(activity, ActivityRequests.ADDRESS_EDIT_REQUEST_CODE.requestCode())
        }
    }
}
