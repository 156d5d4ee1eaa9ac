/*
 * Shows a confirm prompt from a DlgConfigBean read from the "dlg_config" argument. The title and
 * content hide when they are empty, while the buttons fall back to 取消 and 确定. The handlers are set
 * through setters before any tap and run after the dialog is dismissed.
 */
package com.renvonex.zao.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvonex.middleware.dialog.BaseDialog
import com.renvonex.middleware.dialog.DlgConfigBean
import com.renvonex.zao.R

/**
 * A dialog that asks to confirm: shows the [DlgConfigBean] given in the arguments under
 * "dlg_config" (a blank or missing button label shows 确定 / 取消) and closes on either button,
 * running its handler.
 */
class ConfirmDialog : BaseDialog() {

    /**
     * The handlers are kept only in fields, so a dialog rebuilt by the fragment manager has none.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    fun setOnConfirm(func: () -> Unit) {
        onConfirm = func
    }

    fun setOnConfirmListener(func: () -> Unit) = setOnConfirm(func)

    fun setOnCancel(func: () -> Unit) {
        onCancel = func
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bb_confirm_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val config = arguments?.getSerializable("dlg_config") as? DlgConfigBean
        fun show(id: Int, text: String?, default: String? = null) = view.findViewById<TextView>(id).apply {
            // Null or empty text takes the default, while a label made of spaces is shown as it
            // is.
            this.text = if (text.isNullOrEmpty()) default else text
            visibility = if (this.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        show(R.id.dlgTitleTv, config?.title)
        show(R.id.dlgContentTv, config?.content)
        show(R.id.dlgCancelTv, config?.cancel, "取消").setOnClickListener {
            // Dismisses first, then runs the handler; when no handler is set, the tap only closes
            // the dialog.
            dismiss()
            onCancel?.invoke()
        }
        show(R.id.dlgConfirmTv, config?.confirm, "确定").setOnClickListener {
            dismiss()
            onConfirm?.invoke()
        }
    }
}
