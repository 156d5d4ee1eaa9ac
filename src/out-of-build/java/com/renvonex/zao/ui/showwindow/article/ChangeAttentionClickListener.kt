/*
 * Follows the article author when the attention button is clicked. Only when VoteUtils reports
 * success does it track the follow, mark the bean as followed and redraw the title and content
 * attention buttons from the updated bean.
 */
package com.renvonex.zao.ui.showwindow.article

import android.view.View
import android.widget.TextView
import com.renvonex.zao.R
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.track.ThemeTracker

internal class ChangeAttentionClickListener(private val fragment: ArticleDetailFragment,
                                            private val bean: ShowBaseBean): View.OnClickListener {
    override fun onClick(v: View?) {
        bean.let {
            // The success callback can arrive after the fragment's view is gone, so each button
            // lookup goes through fragment.view with safe calls.
            VoteUtils.followUser(it.userId, it.sourceType, success = { msg ->
                ThemeTracker.trackFollow(SearchUserInfo(bean.userId, bean.userName, follow = true),
                    bean.id, bean.title, fragment.getPageName())
                bean.follow = true
                // Refresh both attention buttons, if their views still exist
                fragment.view?.findViewById<TextView>(R.id.displayTitleTv)?.let {
                    fragment.changeAttentionBtn(bean, it)
                }
                fragment.view?.findViewById<TextView>(R.id.content_attentionTv)?.let {
                    fragment.changeAttentionBtn(bean, it)
                }
            })
        }
        
    }

}
