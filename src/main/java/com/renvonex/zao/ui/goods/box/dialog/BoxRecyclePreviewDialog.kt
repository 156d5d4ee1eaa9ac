/*
 * A bottom sheet built in code without a layout file. It lists every picked piece with its recycle
 * price, then a total, then a confirm button. The button sets confirmed and dismisses. onDismiss
 * reports the negation as the cancel flag and resets it, so a later showing of the same instance
 * starts unconfirmed.
 */
package com.renvonex.zao.ui.goods.box.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.bean.BoxBean
import java.math.BigDecimal

/**
 * The box goods picked for recycling with what each pays ("recycleGoods" argument); the callback
 * gets false when the user goes on to recycle, true when the dialog closes otherwise.
 */
class BoxRecyclePreviewDialog : BottomBaseDialog() {
    private var cancelCallback: ((Boolean) -> Unit)? = null
    private var confirmed = false

    fun setCancelCallback(callback: (cancel: Boolean) -> Unit) {
        cancelCallback = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing or differently typed argument becomes an empty list, leaving only the title, a
        // total of 0 and the button.
        val groups = arguments?.getSerializable("recycleGoods") as? ArrayList<BoxBean> ?: arrayListOf()
        // Prices are summed as BigDecimal built from their string form, so 0.1 and 0.2 add to
        // exactly 0.3.
        var total = BigDecimal.ZERO
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            val pad = DensityUtils.dp2px(15)
            setPadding(pad, pad, pad, pad)
            addView(text("回收商品", 17f))
            groups.forEach { group ->
                group.boxGoods?.forEach { good ->
                    total = total.add(BigDecimal(good.recyclePrice.toString()))
                    // Each piece row carries its group's goods name, so a group with three pieces
                    // shows that name three times.
                    addView(text("${group.goodsName}  ¥${ImageUrlUtils.formatPrice(good.recyclePrice)}", 14f))
                }
            }
            // stripTrailingZeros turns 12.5 + 7.5 = 20.0 into 2E+1, and toPlainString prints that
            // as "20".
            addView(text("合计 ¥${total.stripTrailingZeros().toPlainString()}", 15f))
            addView(text("确认回收", 16f).apply {
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#0D59EB"))
                setOnClickListener {
                    confirmed = true
                    dismiss()
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44)))
        }
    }

    /**
     * requireContext is valid here because text is only called from onCreateView, while the
     * fragment is attached.
     */
    private fun text(value: String, size: Float) = TextView(requireContext()).apply {
        text = value
        textSize = size
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(Color.BLACK)
        minHeight = DensityUtils.dp2px(36)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports true (cancel) unless the confirm button was the cause of the dismissal.
        cancelCallback?.invoke(!confirmed)
        confirmed = false
    }

    companion object {
        fun newInstance(list: ArrayList<BoxBean>) = BoxRecyclePreviewDialog().apply {
            arguments = Bundle().apply { putSerializable("recycleGoods", list) }
        }
    }
}
