/*
 * When tapped, this closes the emotion panel if it is showing, then asks the dialog's image picker
 * for as many images as still fit under three. Each picked path becomes a bean that is appended to
 * the imgRv adapter. Each path is also uploaded through OssManager, and the upload callbacks
 * update that same bean and ask the dialog to refresh the upload state.
 */
package com.renvonex.zao.ui.comment.send

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.manager.upload.OssManager
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.util.toast.ToastUtils

/**
 * Des: 选择图片并上传，最多三张
 */
class ImgAddClickListener(
    private val dialog: CommentSendDialog
) :
    View.OnClickListener {
    override fun onClick(v: View) {

        // The dialog goes back to text input with the keyboard up, so the emotion panel does not
        // stay open behind the picker.
        if (dialog.findViewById<ConstraintLayout?>(R.id.emotionLayout)?.visibility == View.VISIBLE) {
            dialog.setTextInputVisible(true)
            dialog.setEmotionLayoutVisible(false)
            dialog.setKeyboardVisible(true)
        }

        val imgRv = dialog.findViewById<RecyclerView>(R.id.imgRv)

        // A missing adapter, or one that is not a BindingAdapter, counts as zero images, which
        // allows the full three.
        val imgCount = (imgRv.adapter as? BindingAdapter<*, *>)?.getData()?.size ?: 0

        when (imgCount) {
            3 -> {
                ToastUtils.show(dialog.requireContext(), "最多选择三张图片")
                return
            }
            else -> {
                // The picker gets the remaining slots: with one image already listed, 3 - 1 = 2
                // more may be chosen.
                dialog.imagePicker.chooseImg(dialog, 3 - imgCount) { it ->

                    if (it != null) {
                        // 显示
                        val adapter =
                            dialog.findViewById<RecyclerView>(R.id.imgRv).adapter as? BindingAdapter<*, CommentSendImgBean>

                        if (adapter != null) {
                            val imgList = ArrayList<CommentSendImgBean>()
                            for (index in it) {
                                // Null entries in the picked result are skipped, so they never
                                // reach the list or the uploader.
                                index?.let { u ->
                                    val bean = CommentSendImgBean(localUrl = u)
                                    imgList.add(bean)
                                    // The callbacks change the same bean object that was added to
                                    // the adapter. The isAdded check stops the dialog from being
                                    // refreshed after it is detached.
                                    OssManager.uploadImg(u, { resUrl ->
                                        bean.remoteUrl = resUrl
                                        bean.uploadState = 1
                                        if (dialog.isAdded) dialog.refreshUploadState()
                                    }, {
                                        bean.uploadState = 2
                                        if (dialog.isAdded) dialog.refreshUploadState()
                                    }, null)
                                }
                            }
                            adapter.getData().addAll(imgList)
                            adapter.notifyDataSetChanged()
                            // The send button is only ever enabled here, once the list is
                            // non-empty, and never disabled.
                            adapter.getData().takeIf { c -> c.size > 0 }?.let {
                                dialog.setSendButtonEnabled(true)
                            }
                        }
                    }
                }
            }
        }
    }
}
