/*
 * Handles the outcome of a share-panel action for an article, and does nothing unless the reported
 * state equals ShareUtils.shareSuccessState(). On success it branches on the ShareType: delete,
 * report, collect, uncollect or open the moderator dialog, and for any other type it counts a
 * share. It then records the share point through the fragment. The non-null showbase drives
 * deletion, reporting, share counting and the point record. The nullable showBaseBean drives
 * collecting and the moderator dialog, and those branches are skipped when it is null.
 */
package com.renvonex.zao.ui.showwindow.article

import android.os.Bundle
import com.renvonex.sharelib.utils.ShareType
import com.renvonex.sharelib.utils.ShareUtils
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.ui.autho.BbsManagerDialogFragment
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.utils.RouteConstants

internal class ShareCallback(
    private val showbase: ShowBaseBean,
    private val fragment: ArticleDetailFragment,
    private val showBaseBean: ShowBaseBean?,
) : (Int, String, ShareType) -> Unit {
    override fun invoke(state: Int, platform: String, shareType: ShareType) {
        if (state == ShareUtils.shareSuccessState()) {
            when {
                shareType == ShareType.REMOVE -> {
                    // Deletion runs only after the user confirms in the dialog. If the fragment
                    // returns no publish view model, confirming does nothing.
                    QuickJumpUtil.openConfirmDlg(fragment.childFragmentManager,
                        "是否删除帖子") {
                        fragment.getPublishViewModel()
                            ?.deleteThread(showbase.id, 0)
                    }
                }
                shareType == ShareType.REPORT -> {
                    // For example, an id of 42 gives reportUrl() followed by
                    // ?threadId=42&source=post.
                    val url =
                        RouteConstants.reportUrl() + "?threadId=" + showbase.id + "&source=" + "post"
                    ActivityNavigator.openWebPage(
                        fragment.getHostActivity(), url, "举报"
                    )
                }
                shareType == ShareType.COLLECT -> {
                    showBaseBean?.let { bean ->
                        ThemeTracker.trackCollect(bean, fragment.getPageName(), "文章")
                        // Collect and uncollect send the same vote type and value 1. Only the
                        // boolean argument differs: false here, true for uncollect.
                        VoteUtils.vote(
                            fragment.activity,
                            bean.id,
                            RouteConstants.collectVoteType(),
                            1,
                            false,
                            { msg ->
                                bean.collected = false
                            })
                    }
                }
                shareType == ShareType.UNCOLLECT -> {
                    showBaseBean?.let { bean ->
                        ThemeTracker.trackCollect(bean, fragment.getPageName(), "文章")
                        VoteUtils.vote(fragment.activity,
                            bean.id,
                            RouteConstants.collectVoteType(),
                            1,
                            true,
                            { msg ->
                                bean.collected = true
                            })
                    }
                }
                shareType == ShareType.MANAGER -> {
                    showBaseBean?.let { bean ->
                        BbsManagerDialogFragment().apply {
                            // The thread id travels to the moderator dialog in its arguments under
                            // the key threadId.
                            val bundle = Bundle()
                            bundle.putInt("threadId", bean.id)
                            arguments = bundle
                        }.show(fragment.childFragmentManager, "manager")
                    }
                }
                else -> {
                    // Share counting is skipped for users who are not logged in. The success
                    // callback is empty, so the result is not used.
                    if (UserManager.isLoggedIn()) {
                        VoteUtils.addShareCount(showbase.id, success = {
                        })
                    }
                }
            }
            // This runs after every branch, including removal, report and collect, as long as the
            // state was success.
            fragment.doSharePoint(showbase, platform)
        }
    }

}
