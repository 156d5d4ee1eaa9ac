/*
 * A bottom-sheet share dialog reads a ShareBean from its arguments and shows two horizontal rows:
 * share targets built by createBean and extra actions built by createMoreBean. Tapping a share
 * target reports a start state through shareCallBack, asks for storage permissions first when the
 * bean is an image share, hands off to ShareHelper and then dismisses. Tapping an extra action
 * runs any local step, reports success and dismisses. Subclasses add content through
 * getMContentView and adjust the finished views in onChildInit. The "shareBean" argument must be
 * set before the view is created, or the dialog closes at once.
 */
package com.renvonex.sharelib.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.clipboard.CopyUtil
import com.renvonex.middleware.common.PermissionManager
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.sharelib.R
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.bean.ShareTypeBean
import com.renvonex.zao.databinding.BbShareItemDlgBinding
import com.renvonex.sharelib.share.ShareCallback
import com.renvonex.sharelib.share.ShareHelper
import com.renvonex.sharelib.utils.ShareType
import com.renvonex.sharelib.utils.ShareUtils

open class ShareBottomDlg : BottomBaseDialog() {
    /**
     * Receives a state from ShareUtils (start, callback start or success), the platform string
     * from ShareUtils.getShareType and the ShareType of the tapped item; when it is null, nothing
     * is reported.
     */
    var shareCallBack: ((state: Int, platform: String, shareType: ShareType) -> Unit)? = null
    /**
     * Filled in onViewCreated from the arguments; a null value there closes the dialog before any
     * row is built.
     */
    var shareBean: ShareBean? = null
    /**
     * Issues the storage request from the main row's click listener and gets the system's answer
     * through onRequestPermissionsResult below.
     */
    var photoPermissionManager: PermissionManager = PermissionManager(101)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so layout params from container are not applied; the cast lets
        // the subclass view be added to topicLayout.
        val rootView = inflater.inflate(R.layout.bb_share_common_dlg, null, false) as ViewGroup
        val view = getMContentView(inflater, rootView)
        view?.let {
            rootView.findViewById<LinearLayout>(R.id.topicLayout).addView(it)
        }
        return rootView
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the results to the manager that made the storage request, which decides whether
        // the grant lambda calling onShareClick runs.
        photoPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null both for a missing key and for a value of another type, and
        // either case ends in dismiss.
        shareBean = arguments?.getSerializable("shareBean") as? ShareBean
        if (shareBean == null) {
            dismiss()
            return
        }

        // In the main row, each click either passes through the permission request or goes
        // straight to onShareClick, depending on isShareImg.
        val adapter = BindingAdapter<BbShareItemDlgBinding, ShareTypeBean>(
            activity!!, R.layout.bb_share_item_dlg
        ) { holder, binding, data, position ->
            binding.shareIcon.setImageResource(data.icon)
            binding.shareTitle.text = data.title
            binding.shareItem.setOnClickListener {
                // Sharing an image needs storage access first
                if (shareBean?.isShareImg == true) {
                    photoPermissionManager.request(
                        this@ShareBottomDlg,
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    ) {
                        onShareClick(data)
                    }
                } else {
                    onShareClick(data)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(
                activity,
                RecyclerView.HORIZONTAL,
                false
            )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Which targets appear depends on the apps installed at this moment; see createBean.
        adapter.setData(createBean())
        requireView().findViewById<TextView>(R.id.cancelTv).setOnClickListener {
            dismiss()
        }
        // Runs after the main row is set up; shareBean is non-null here because of the early
        // return above.
        bindMoreBean()
        // Runs last, so subclasses see both rows already populated.
        onChildInit(view, shareBean!!)

    }

    /**
     * Empty by default; called once per onViewCreated with the non-null bean.
     */
    open fun onChildInit(view: View, shareBean: ShareBean) {

    }

    /**
     * Builds the second row. COPY_LINK copies shareBean.url and shows a toast; every other type
     * has no local action here. Every tap then reports success through shareCallBack and
     * dismisses.
     */
    fun bindMoreBean() {
        val adapter = BindingAdapter<BbShareItemDlgBinding, ShareTypeBean>(
            activity!!, R.layout.bb_share_item_dlg
        ) { holder, binding, data, position ->
            binding.shareIcon.setImageResource(data.icon)
            binding.shareTitle.text = data.title
            binding.shareItem.setOnClickListener {
                when (data.shareType) {
                    ShareType.COPY_LINK -> {
                        CopyUtil.setText(shareBean?.url, mContext)
                        ToastUtils.showShort(mContext, "已复制到剪切板")
                    }
                }
                // A "more" item is done at the tap, so it reports success (COPY_LINK included).
                shareCallBack?.invoke(
                    ShareUtils.onShareSuccess(),
                    ShareUtils.getShareType(data.shareType),
                    data.shareType
                )
                dismiss()
            }
        }

        // With showMore false the row is hidden and no adapter is attached to it.
        shareBean?.let {
            if (it.showMore) {
                requireView().findViewById<RecyclerView>(R.id.moreRv).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.moreRv).layoutManager =
                    LinearLayoutManager(
                        activity,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                requireView().findViewById<RecyclerView>(R.id.moreRv).adapter = adapter
                adapter.setData(createMoreBean())

            } else {
                requireView().findViewById<RecyclerView>(R.id.moreRv).visibility = View.GONE

            }
        }


    }

    /**
     * Targets come in pairs per installed package, then SINA. For example, if only the second
     * package id can be launched, the list is QQ, QQ_ZONE, SINA; if neither can, it is SINA alone.
     */
    fun createBean(): ArrayList<ShareTypeBean> {
        val data = arrayListOf<ShareTypeBean>()
        // A null activity skips both checks, leaving only SINA.
        activity?.packageManager?.let {
            if (it.getLaunchIntentForPackage("com.tencent.mm") != null) {
                data.add(ShareTypeBean("微信", R.drawable.bb_share_wechat, ShareType.WECHAT))
                data.add(
                    ShareTypeBean(
                        "朋友圈",
                        R.drawable.bb_share_wechat_friend,
                        ShareType.WECAHT_FRIEND
                    )
                )
            }
            if (it.getLaunchIntentForPackage("com.tencent.mobileqq") != null) {
                data.add(ShareTypeBean("QQ", R.drawable.bb_share_qq, ShareType.QQ))
                data.add(ShareTypeBean("空间", R.drawable.bb_share_qq_zone, ShareType.QQ_ZONE))
            }
        }
        data.add(ShareTypeBean("新浪微博", R.drawable.bb_share_sina, ShareType.SINA))

        return data
    }

    /**
     * Order is report, copy link, collect or uncollect, remove, manager; with a null bean or all
     * flags false the list is empty.
     */
    fun createMoreBean(): ArrayList<ShareTypeBean> {
        val data = arrayListOf<ShareTypeBean>()
        shareBean?.let {
            if (it.report)
                data.add(ShareTypeBean("举报", R.drawable.bb_share_report, ShareType.REPORT))
            if (it.copyLink)
                data.add(
                    ShareTypeBean(
                        "复制链接",
                        R.drawable.bb_share_copy_link,
                        ShareType.COPY_LINK
                    )
                )
            // showCollect wins: with both flags true only the COLLECT item is added.
            if (it.showCollect)
                data.add(
                    ShareTypeBean(
                        "取消收藏",
                        R.drawable.bb_share_collect,
                        ShareType.COLLECT
                    )
                )
            else if (it.showUnCollect)
                data.add(
                    ShareTypeBean(
                        "收藏",
                        R.drawable.bb_share_uncollect,
                        ShareType.UNCOLLECT
                    )
                )
            if (it.remove)
                data.add(
                    ShareTypeBean("删除", R.drawable.bb_share_remove, ShareType.REMOVE)
                )
            // MANAGER uses the same drawable as REPORT.
            if (it.manager)
                data.add(
                    ShareTypeBean("管理", R.drawable.bb_share_report, ShareType.MANAGER)
                )
        }

        return data
    }

    /**
     * Extra content added to the topic layout; null adds nothing.
     */
    open fun getMContentView(inflater: LayoutInflater, view: ViewGroup): View? {
        return null
    }

    /**
     * Reports onShareStart, starts ShareHelper.share with a callback that maps its start and
     * success events to shareCallBack, then dismisses. Every report uses the tapped item's
     * shareType, not the type ShareHelper passes back. With a null activity, nothing runs, not
     * even dismiss.
     */
    open fun onShareClick(bean: ShareTypeBean) {
        activity?.let { activity ->
            shareCallBack?.invoke(
                ShareUtils.onShareStart(),
                ShareUtils.getShareType(bean.shareType),
                bean.shareType
            )
            if (shareBean != null) {
                ShareHelper.share(bean, shareBean!!, activity, object : ShareCallback {
                    override fun onShareStart(shareType: ShareType, shareBean: ShareBean) {
                        shareCallBack?.invoke(
                            ShareUtils.onShareCallbackStart(),
                            ShareUtils.getShareType(bean.shareType),
                            bean.shareType
                        )
                    }

                    override fun onShareSuccess(shareType: ShareType, shareBean: ShareBean) {
                        // A success toast is shown only here; the start callbacks show nothing.
                        ToastUtils.showShort(mContext, "分享成功")
                        shareCallBack?.invoke(
                            ShareUtils.onShareSuccess(),
                            ShareUtils.getShareType(bean.shareType),
                            bean.shareType
                        )
                    }

                })
            }

            // Runs right after ShareHelper.share returns, whether or not its callbacks have fired
            // yet.
            dismiss()
        }
    }


}
