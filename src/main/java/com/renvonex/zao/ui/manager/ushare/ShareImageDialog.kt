/*
 * Shows a bottom share dialog whose content is an image loaded from the share bean. When a share
 * type is chosen, it captures that image view as a bitmap, saves it under the activity's cache
 * directory and shares it through ShareHelper. onChildInit must run before onShareClick, because
 * it sets the lateinit shareImageView that onShareClick captures. The value produced by the save
 * step replaces shareBean.shareImg before sharing.
 */
package com.renvonex.zao.ui.manager.ushare

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.dialog.ShareBottomDlg
import com.renvonex.sharelib.utils.ShareType
import com.renvonex.zao.R
import com.renvonex.middleware.image.ImageLoaderHolder
import lib.app.base.task.AsyncTaskHelper
import com.renvonex.middleware.util.toast.ToastUtils
import lib.app.base.util.BitmapUtil
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.sharelib.bean.ShareTypeBean
import com.renvonex.sharelib.share.ShareCallback
import com.renvonex.sharelib.share.ShareHelper
import lib.app.view.util.ViewBitmapUtil
import java.io.File

class ShareImageDialog : ShareBottomDlg() {

    /**
     * Assigned in onChildInit; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var shareImageView: ImageView

    override fun getMContentView(
        inflater: LayoutInflater,
        view: ViewGroup
    ): View? {
        val tipsView = inflater.inflate(R.layout.bb_share_img_layout, view, false)
        // A tap anywhere on the inflated content closes the dialog.
        tipsView.setOnClickListener {
            dismiss()
        }
        return tipsView
    }

    override fun onChildInit(view: View, shareBean: ShareBean) {
        super.onChildInit(view, shareBean)
        shareImageView = view.findViewById<ImageView>(R.id.shareImageView)
        // Both the provider lookup and the load use null-safe calls, so when get returns null no
        // image is loaded and nothing throws.
        ImageLoaderHolder.GlideProvider.get(mContext)?.load(shareBean.shareImg)
            ?.into(shareImageView)

    }

    override fun onShareClick(bean: ShareTypeBean) {
        val view = shareImageView
        // The capture happens on the calling thread, before the background step, with a fixed size
        // of 296 by 430 passed through dp2px.
        val bitmap = ViewBitmapUtil.captureView(
            view,
            DensityUtils.dp2px(296),
            DensityUtils.dp2px(430)
        )
        AsyncTaskHelper.execute({
            // With no attached activity this block yields null, and the result block then does
            // nothing.
            activity?.let { mActivity ->
                val path = mActivity.cacheDir.absolutePath + File.separator + "usersave.png"
                BitmapUtil.saveFile(
                    bitmap,
                    path
                )
            }
        }, {
            Log.e("", "" + it)
            // A null result, whether from a missing activity or from saveFile, leaves the dialog
            // open and shares nothing.
            if (it != null) {
                activity?.run {
                    // The activity is checked again because it may have detached during the save,
                    // and the dialog is dismissed before sharing starts.
                    shareBean?.shareImg = it
                    dismiss()
                    if (shareBean != null) {
                        ShareHelper.share(
                            bean,
                            shareBean!!,
                            this,
                            object : ShareCallback {
                                override fun onShareFail(
                                    shareType: ShareType,
                                    shareBean: ShareBean
                                ) {
                                    // A failed share only shows a toast, and a successful one does
                                    // nothing further.
                                    ToastUtils.show(mContext, "")
                                }

                                override fun onShareSuccess(
                                    shareType: ShareType,
                                    shareBean: ShareBean
                                ) {
                                }

                            })
                    }
                }
            }

        })


    }
}
