/*
 * Handles a tap on a post's follow control by asking VoteUtils.follow to follow the post's author.
 * The lambda passed to it logs the follow with ThemeTracker, marks the bean as followed and hides
 * the text view. The click is reported to Sensors analytics right after follow is called, without
 * waiting for that lambda.
 */
package com.renvonex.zao.ui.showwindow

import android.view.View
import android.widget.TextView
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.ui.home.VoteUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renvonex.zao.track.ThemeTracker

class ShowListRecommendFragmentChangeAttentionListener(
    private val textView: TextView,
    private val fragment: ShowListRecommendFragment,
    private val bean: ShowBaseBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        VoteUtils.follow(bean.userId, bean.sourceType) {
            ThemeTracker.trackFollow(
                SearchUserInfo(bean.userId, bean.userName, follow = true), bean.id,
                bean.title,
                fragment.commentAdapter
            )
            bean.follow = true
            textView.visibility = View.GONE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
