/*
 * Shows a bottom share card with the current user's nickname and circular avatar. When a share
 * type is chosen, it captures the card layout as a bitmap, saves it as a PNG in the activity's
 * cache directory and shares it via ShareHelper. onChildInit finds the card and stores it in the
 * nullable shareLayout, which onShareClick reads. This file uses the same cache file name as the
 * image dialog, so each save overwrites the previous file. The save result replaces
 * shareBean.shareImg, and the dialog is dismissed before sharing.
 */
package com.renvonex.zao.ui.manager.ushare

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.dialog.ShareBottomDlg
import com.renvonex.sharelib.utils.ShareType
import com.renvonex.zao.R
import com.renvonex.middleware.image.ImageLoaderHolder
import lib.app.base.task.AsyncTaskHelper
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.user.UserManager
import lib.app.base.util.BitmapUtil
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.sharelib.bean.ShareTypeBean
import com.renvonex.sharelib.share.ShareCallback
import com.renvonex.sharelib.share.ShareHelper
import lib.app.view.util.ViewBitmapUtil
import java.io.File

class ShareUserDialog : ShareBottomDlg() {

    /**
     * Null until onChildInit runs; onShareClick passes whatever it holds to captureView, including
     * null.
     */
    var shareLayout: View? = null
    override fun getMContentView(
        inflater: LayoutInflater,
        view: ViewGroup
    ): View? {
        val tipsView = inflater.inflate(R.layout.bb_share_user_layout, view, false)
        // Taps on the content outside the card close the dialog, while the card gets its own
        // listener in onChildInit.
        tipsView.setOnClickListener {
            dismiss()
        }
        return tipsView
    }

    override fun onChildInit(view: View, shareBean: ShareBean) {
        super.onChildInit(view, shareBean)
        val userNameTv = view.findViewById<TextView>(R.id.userNameTv)
        val userImageView = view.findViewById<ImageView>(R.id.userImageView)
        shareLayout = view.findViewById(R.id.shareLayout)
        // When no user info is returned, the name and avatar views keep their layout defaults.
        UserManager.getUserInfo()?.let {
            userNameTv.text = it.nickName
            // The avatar is clipped to a circle, and the default user drawable is shown until it
            // loads.
            ImageLoaderHolder.GlideProvider.get(mContext)?.load(it.avatarUrl)
                ?.circleCrop()
                ?.placeholder(R.drawable.bb_default_user_login)?.into(userImageView)
        }

        // Empty listener: clicks on the share card are consumed here
        shareLayout?.setOnClickListener { }
    }

    override fun onShareClick(bean: ShareTypeBean) {
        val view = shareLayout
        // The bitmap is taken on the calling thread, before the background save starts, at 296 by
        // 430 passed through dp2px.
        val bitmap = ViewBitmapUtil.captureView(
            view,
            DensityUtils.dp2px(296),
            DensityUtils.dp2px(430)
        )
        AsyncTaskHelper.execute({
            // Yields null once the fragment has no activity, which makes the result block skip
            // sharing.
            activity?.let { mActivity ->
                val path = mActivity.cacheDir.absolutePath + File.separator + "usersave.png"
                BitmapUtil.saveFile(
                    bitmap,
                    path
                )
            }
        }, {
            if (it != null) {
                // The activity is re-checked here because it can go away while the file is being
                // written.
                activity?.run {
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
