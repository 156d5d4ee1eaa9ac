/*
 * Reacts to the result of a share-panel action on a post, and does nothing unless the state equals
 * ShareUtils.successState(). The share type picks one branch: remove the post after a confirm
 * dialog, open the report web page, collect or uncollect through VoteUtils, open the manager
 * dialog, or otherwise count a share. The non-null showBase feeds the remove, report and
 * share-count branches. The nullable showBaseBean feeds the collect, uncollect and manager
 * branches. Every successful result ends by passing the post and platform to the fragment's
 * onShared.
 */
package com.renvonex.zao.ui.showwindow

import android.os.Bundle
import com.renvonex.sharelib.utils.ShareType
import com.renvonex.sharelib.utils.ShareUtils
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.ui.autho.BbsManagerDialogFragment
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.middleware.router.Router
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.track.ThemeTracker

class ShowListRecommendFragmentShareCallback(
    private val showBase: ShowBaseBean,
    private val fragment: ShowListRecommendFragment,

    private val showBaseBean: ShowBaseBean?
) : (Int, String, ShareType) -> Unit {
    override fun invoke(state: Int, platform: String, shareType: ShareType) {
        if (state == ShareUtils.successState()) {
            if (shareType == ShareType.REMOVE) {
                // removeTid runs only from the confirm dialog's callback. Its second argument is 2
                // when fragment.isOwnPost() is true, otherwise 0.
                QuickJumpUtil.openConfirmDlg(
                    fragment.childFragmentManager,
                    "是否删除帖子"
                ) {
                    fragment.viewModel?.removeTid(
                        showBase.id,
                        if (fragment.isOwnPost()) 2 else 0
                    )
                }
            } else if (shareType == ShareType.REPORT) {
                // For a post with id 42, this is the report URL followed by
                // ?threadId=42&source=post.
                val reportUrl =
                    RouteConstants.AppSettings.reportUrl() + "?threadId=" + showBase.id + "&source=post"
                Router.openWeb(
                    fragment.hostContext(),
                    reportUrl,
                    "举报"
                )
            } else if (shareType == ShareType.COLLECT) {
                // When showBaseBean is null, this branch and the manager branch do nothing, but
                // onShared still runs.
                showBaseBean?.let {
                    ThemeTracker.trackCollect(it, fragment.commentAdapter, "日志")

                    // Votes with false, and CollectCancelCallback then sets the bean's collected
                    // flag to false.
                    VoteUtils.vote(
                        fragment.activity,
                        it.id,
                        RouteConstants.AppSettings.collectType(),
                        1,
                        false,
                        ShowListRecommendFragmentCollectCancelCallback(it)
                    )
                }
            } else if (shareType == ShareType.UNCOLLECT) {
                showBaseBean?.let {
                    ThemeTracker.trackCollect(it, fragment.commentAdapter, "日志")

                    // Same vote as the COLLECT branch but with true, and CollectCallback then sets
                    // collected to true.
                    VoteUtils.vote(
                        fragment.activity,
                        it.id,
                        RouteConstants.AppSettings.collectType(),
                        1,
                        true,
                        ShowListRecommendFragmentCollectCallback(it)
                    )
                }

            } else if (shareType == ShareType.MANAGER) {
                showBaseBean?.let {
                    val managerFragment = BbsManagerDialogFragment()
                    val bundle = Bundle()
                    // The dialog reads the post id from the threadId argument.
                    bundle.putInt("threadId", it.id)
                    managerFragment.arguments = bundle
                    managerFragment.show(fragment.childFragmentManager, "manager")
                }
            } else {
                // Every other share type bumps the share count only for logged-in users, and its
                // result callback is empty.
                if (UserManager.isLogin()) {
                    VoteUtils.addShareCount(showBase.id) {
                    }
                }
            }
            fragment.onShared(showBase, platform)
        }
    }

}
