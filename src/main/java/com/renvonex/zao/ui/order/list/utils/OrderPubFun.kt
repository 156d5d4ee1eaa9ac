/*
 * Holds shared helpers for order rows. setOrderTypeTag maps an order type code to a tag's label,
 * visibility and one of two colour schemes. deleteOrder arms a view so that a tap opens a
 * confirmation dialog, and confirming asks the view model to delete the order with that id.
 */
package com.renvonex.zao.ui.order.list.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.zao.R
import com.renvonex.zao.ui.order.list.OrderListViewModel
import com.renvonex.zao.utils.QuickJumpUtil

object OrderPubFun {

    fun setOrderTypeTag(
        orderTypeTag: TextView, type: Int?, mContext: Context
    ) {
        orderTypeTag.visibility = View.VISIBLE
        // Types 0 and 2 share one label. Any type not listed, including null, hides the tag and
        // sets no new text.
        when (type) {
            0, 2 -> {
                orderTypeTag.text = "自营"
            }

            1 -> {
                orderTypeTag.text = "闲置转卖"
            }

            8 -> {
                orderTypeTag.text = "商家"
            }

            3 -> {
                orderTypeTag.text = "次元仓提货"
            }

            6 -> {
                orderTypeTag.text = "次元仓闪购"
            }

            9 -> {
                orderTypeTag.text = "商家预售"
            }

            else -> {
                orderTypeTag.visibility = View.GONE
            }
        }
        // Order types 3, 6 and 9 get the orange style, all others the blue one
        if (type == 3 || type == 6
            || type == 9
        ) {
            orderTypeTag.setBackgroundResource(R.drawable.bb_shape_trans_orange_stoke_coner2)
            orderTypeTag.setTextColor(ColorUtils.getColor(mContext, R.color.color_ff6434))
        } else {
            // The styling still runs when the tag is hidden, so a null or unknown type leaves a
            // gone view with the blue scheme.
            orderTypeTag.setBackgroundResource(R.drawable.bb_shape_trans_blue_stroke_corner2)
            orderTypeTag.setTextColor(ColorUtils.getColor(mContext, R.color.color_0d59eb))
        }
    }

    /**
     * This only attaches the listener. Nothing is deleted until the user taps the view and then
     * confirms.
     */
    fun deleteOrder(view: View, id: Int, viewModel: OrderListViewModel, mContext: Context) {
        view.setOnClickListener {
            // mContext must be an AppCompatActivity, otherwise the cast throws at tap time rather
            // than when the listener is attached.
            QuickJumpUtil.openConfirmDlg(
                (mContext as AppCompatActivity).supportFragmentManager,
                "提示", "订单删除后无法恢复\n 确认是否删除？"
            ) {
                viewModel.deleteOrder(id)
            }

        }
    }
}
