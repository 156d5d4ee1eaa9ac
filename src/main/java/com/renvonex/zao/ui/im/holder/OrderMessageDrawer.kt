/*
 * Builds the bb_im_order_card view from a CustomOrderOrProductMessage and adds it to a chat
 * message row. A messageType of 1 is drawn as an order card with its id, and any other value as a
 * product card. Title, price and image are filled in either way.
 */
package com.renvonex.zao.ui.im.holder

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.ui.im.message.CustomOrderOrProductMessage
import com.renvonex.zao.utils.RouteConstants
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

/** Draws an order or product card into a chat row; a tap opens the order or the goods. */
object OrderMessageDrawer {
    @JvmStatic
    fun draw(
        parent: ICustomMessageViewGroup,
        data: CustomOrderOrProductMessage,
        position: Int,
        listener: MessageLayout.OnItemClickListener?,
        info: MessageInfo
    ) {
        // parent must be a MessageBaseHolder, because its item view supplies the inflating
        // context.
        val card = LayoutInflater.from((parent as MessageBaseHolder).itemView.context)
            .inflate(R.layout.bb_im_order_card, null, false)
        val isOrder = data.messageType == 1
        card.findViewById<TextView>(R.id.cardTypeTv).text = if (isOrder) "订单：${data.orderId}" else "商品"
        card.findViewById<TextView>(R.id.cardTitleTv).text = data.title
        card.findViewById<TextView>(R.id.cardPriceTv).text = "¥${data.price}"
        ImageLoaderHolder.with(card.context).load(data.img).into(card.findViewById<ImageView>(R.id.cardIv))
        card.setOnClickListener {
            if (isOrder) {
                // Orders open the route from RouteConstants with orderId passed as
                // "orderPrimaryId". Products open goods detail with goodsId and the source text
                // 聊天.
                ActivityNavigator.common(RouteConstants.orderDetailType()).withInt("orderPrimaryId", data.orderId)
                    .navigation(it.context)
            } else {
                ActivityNavigator.openGoodsDetail(it.context, data.goodsId, "聊天")
            }
        }
        card.setOnLongClickListener {
            listener?.onMessageLongClick(it, position, info)
            // Returning true consumes the long press, so the listener's handling runs and no click
            // follows it.
            true
        }
        parent.addMessageContentView(card)
    }
}
