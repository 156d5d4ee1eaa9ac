/*
 * A three-row bottom sheet built in code. The first two rows record their index; the third row,
 * and any other way of closing, leave it at -1. The listener is called from onDismiss with that
 * index and whether it is negative.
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

/** How to sell box goods: 0 consign them for sale, 1 let the platform recycle them; closing cancels. */
class ChooseSellTypeDialog : BottomBaseDialog() {
    private var onChoose: ((Int, Boolean) -> Unit)? = null
    /**
     * -1 means nothing was chosen. It is not reset in onDismiss, so a reused instance keeps its
     * last choice.
     */
    private var chosen = -1

    fun setOnChooseListener(listener: (pos: Int, cancel: Boolean) -> Unit) {
        onChoose = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // A row's position comes from its order in this list: index 0 and 1 are the two sale
            // types and index 2 is cancel.
            listOf("寄售出售", "平台回收", "取消").forEachIndexed { pos, title ->
                addView(TextView(context).apply {
                    text = title
                    gravity = Gravity.CENTER
                    textSize = 16f
                    setTextColor(Color.BLACK)
                    setOnClickListener {
                        // The cancel row, index 2, records nothing before dismissing.
                        if (pos < 2) chosen = pos
                        dismiss()
                    }
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(52)))
            }
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tapping "平台回收" reports (1, false); tapping "取消" or closing the sheet otherwise reports
        // (-1, true).
        onChoose?.invoke(chosen, chosen < 0)
    }

    companion object {
        fun newInstance() = ChooseSellTypeDialog()
    }
}
