/*
 * Builds and shows a ConfirmDialog from several call shapes. Each overload creates a fresh dialog,
 * puts a DlgConfigBean into a Bundle under the "dlg_config" key, registers the confirm callback
 * and, where one is given, the cancel callback, then shows the dialog under the "confirmDlg" tag.
 * Arguments are attached before show because a Fragment rejects setArguments once its state has
 * been saved.
 */
package com.renvonex.zao.utils

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.renvonex.middleware.dialog.DlgConfigBean
import com.renvonex.zao.ui.dialog.ConfirmDialog

object QuickJumpUtil {

    /**
     * Shortest form: content is an empty string, the buttons get the fixed cancel and confirm
     * labels, and no cancel callback is registered.
     */
    fun openConfirmDlg(fm: FragmentManager, title: String?, onConfirm: () -> Unit) {
        val confirmDialog = ConfirmDialog()
        val bundle = Bundle()
        bundle.putSerializable(
            "dlg_config",
            DlgConfigBean(title, "", "取消", "确定")
        )
        confirmDialog.setOnConfirm { onConfirm() }
        confirmDialog.arguments = bundle
        confirmDialog.show(fm, "confirmDlg")
    }

    /**
     * Same as the title-only form, but with body text.
     */
    fun openConfirmDlg(fm: FragmentManager, title: String?, content: String, onConfirm: () -> Unit) {
        val confirmDialog = ConfirmDialog()
        val bundle = Bundle()
        bundle.putSerializable(
            "dlg_config",
            DlgConfigBean(title, content, "取消", "确定")
        )
        confirmDialog.setOnConfirm { onConfirm() }
        confirmDialog.arguments = bundle
        confirmDialog.show(fm, "confirmDlg")
    }

    /**
     * Adds a cancel callback, while the content stays empty.
     */
    fun openConfirmDlg(
        fm: FragmentManager,
        title: String?,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        val confirmDialog = ConfirmDialog()
        val bundle = Bundle()
        bundle.putSerializable(
            "dlg_config",
            DlgConfigBean(title, "", "取消", "确定")
        )
        confirmDialog.setOnConfirm { onConfirm() }
        confirmDialog.setOnCancel { onCancel.invoke() }
        confirmDialog.arguments = bundle
        confirmDialog.show(fm, "confirmDlg")
    }

    /**
     * Fully custom texts. DlgConfigBean takes the cancel label before the confirm label, so cancle
     * goes third and confirm fourth, the reverse of the parameter order.
     */
    fun openConfirmDlg(
        fm: FragmentManager,
        title: String?,
        content: String,
        confirm: String,
        cancle: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        val confirmDialog = ConfirmDialog()
        val bundle = Bundle()
        bundle.putSerializable(
            "dlg_config",
            DlgConfigBean(title, content, cancle, confirm)
        )
        confirmDialog.setOnConfirm { onConfirm() }
        confirmDialog.setOnCancel { onCancel.invoke() }
        confirmDialog.arguments = bundle
        confirmDialog.show(fm, "confirmDlg")
    }

    /**
     * Uses a config the caller built, for texts the fixed labels don't cover.
     */
    fun openConfirmDlg(fm: FragmentManager, config: DlgConfigBean, onConfirm: () -> Unit) {
        val confirmDialog = ConfirmDialog()
        val bundle = Bundle()
        bundle.putSerializable("dlg_config", config)
        confirmDialog.setOnConfirm { onConfirm() }
        confirmDialog.arguments = bundle
        confirmDialog.show(fm, "confirmDlg")
    }

    /**
     * Same as the config form, plus a cancel callback.
     */
    fun openConfirmDlg(
        fm: FragmentManager,
        config: DlgConfigBean,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        val confirmDialog = ConfirmDialog()
        val bundle = Bundle()
        bundle.putSerializable("dlg_config", config)
        confirmDialog.setOnConfirm { onConfirm() }
        confirmDialog.setOnCancel { onCancel.invoke() }
        confirmDialog.arguments = bundle
        confirmDialog.show(fm, "confirmDlg")
    }
}
