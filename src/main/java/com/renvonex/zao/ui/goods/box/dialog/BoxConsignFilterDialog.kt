/*
 * A bottom sheet that edits a BoxConsignFilterBean. The starting filter arrives serialized in the
 * arguments and seeds both the radio buttons and the price fields. The outcome and a confirmed
 * flag are kept in fields and delivered together only from onDismiss, so every way of closing goes
 * through the one callback. Create it with newInstance and set the callback before showing it.
 */
package com.renvonex.zao.ui.goods.box.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.zao.R
import com.renvonex.zao.ui.goods.box.bean.BoxConsignFilterBean

/**
 * The market list's filter: a category and a price range. 确定 reports the filter (null when
 * empty) with isConfirm true, 重置 reports null with true; closing otherwise reports the filter it
 * was opened with, false.
 */
class BoxConsignFilterDialog : BottomBaseDialog() {
    /**
     * With no callback set, the outcome is dropped.
     */
    private var callback: ((BoxConsignFilterBean?, Boolean) -> Unit)? = null
    /**
     * Starts as the opening filter, so a close without reset or confirm reports it unchanged.
     */
    private var result: BoxConsignFilterBean? = null
    private var confirmed = false

    fun setCallback(callback: (bean: BoxConsignFilterBean?, isConfirm: Boolean) -> Unit) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bb_box_consign_filter_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        result = arguments?.getSerializable("filter") as? BoxConsignFilterBean
        val categories = view.findViewById<RadioGroup>(R.id.categoryGroup)
        val low = view.findViewById<EditText>(R.id.lowPriceEt)
        val high = view.findViewById<EditText>(R.id.highPriceEt)
        // Category buttons are built at runtime from a string array with generated ids. A button
        // starts checked when its text equals the stored category.
        resources.getStringArray(R.array.box_consign_categories).forEach { name ->
            categories.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = name
                isChecked = name == result?.category
            })
        }
        // A price field is filled only when the opening filter has that price.
        result?.lowPrice?.let { low.setText(it.toString()) }
        result?.highPrice?.let { high.setText(it.toString()) }
        view.findViewById<TextView>(R.id.resetTv).setOnClickListener { finish(null) }
        view.findViewById<TextView>(R.id.confirmTv).setOnClickListener {
            // With nothing checked, checkedRadioButtonId is -1, findViewById returns null, and the
            // category becomes null.
            val category = categories.findViewById<RadioButton>(categories.checkedRadioButtonId)?.text?.toString()
            // toIntOrNull turns blank or non-integer text, such as "12.5", into null for that
            // bound.
            val bean = BoxConsignFilterBean(category, low.text.toString().toIntOrNull(), high.text.toString().toIntOrNull())
            // A filter with all three fields null is reported as null rather than as an empty
            // bean.
            finish(if (bean.category == null && bean.lowPrice == null && bean.highPrice == null) null else bean)
        }
    }

    /**
     * The result and flag must be set before dismiss, because onDismiss reads them.
     */
    private fun finish(bean: BoxConsignFilterBean?) {
        result = bean
        confirmed = true
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback runs after the base class has handled the dismissal.
        callback?.invoke(result, confirmed)
    }

    companion object {
        fun newInstance(bean: BoxConsignFilterBean?) = BoxConsignFilterDialog().apply {
            arguments = Bundle().apply { putSerializable("filter", bean) }
        }
    }
}
