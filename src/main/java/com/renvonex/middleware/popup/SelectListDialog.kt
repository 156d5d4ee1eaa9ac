/*
 * Builds a bottom select dialog whose view is a white vertical list made in code, one centered row
 * 52dp high for each entry of the serialized "selList" argument. A tap on a row closes the dialog
 * first, then passes the row's list position and its entry to the listener set last. The position
 * is the entry's index in the list, not the entry's own index field.
 */
package com.renvonex.middleware.popup

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.middleware.dialog.DlgSelectBean
import com.renvonex.middleware.util.DensityUtils

/** A bottom list of the entries in the "selList" argument; a tap closes it and reports its position and entry. */
class SelectListDialog : BottomBaseDialog() {
    /**
     * One listener is kept: setting another replaces it, and with none set a tap only closes the
     * dialog.
     */
    private var onSelect: ((Int, DlgSelectBean) -> Unit)? = null

    fun setOnSelectListener(listener: (Int, DlgSelectBean) -> Unit) {
        onSelect = listener
    }

    fun setOnSelect(listener: (Int, DlgSelectBean) -> Unit) = setOnSelectListener(listener)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        (arguments?.getSerializable("selList") as? ArrayList<DlgSelectBean>)?.forEachIndexed { pos, bean ->
            list.addView(TextView(inflater.context).apply {
                text = bean.title
                gravity = Gravity.CENTER
                textSize = 16f
                setTextColor(Color.BLACK)
                // dismiss runs before the callback, so the listener runs after the dialog has been
                // asked to close and may open another.
                setOnClickListener {
                    dismiss()
                    onSelect?.invoke(pos, bean)
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(52)))
        }
        // When the argument is absent or is not an ArrayList, no rows are added and an empty white
        // panel is returned.
        return list
    }
}
