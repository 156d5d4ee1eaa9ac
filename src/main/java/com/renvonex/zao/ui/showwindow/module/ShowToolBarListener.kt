package com.renvonex.zao.ui.showwindow.module

import android.widget.ImageView
import android.widget.TextView
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.bean.ShowBaseBean

/** The actions of a post's rows: like, comment, share, follow its author, write a reply. */
interface ShowToolBarListener {
    fun doLike(showBaseBean: ShowBaseBean?, likeIv: ImageView, likeTv: TextView)

    fun doComment(showBaseBean: ShowBaseBean?)

    fun doShare(showBaseBean: ShowBaseBean?)

    /** Shows the follow button [attentionTv] of the author of [tradeShow]. */
    fun changeAttentionBtn(tradeShow: ShowBaseBean, attentionTv: TextView)

    fun openSendDlg(showBaseBean: ShowBaseBean?)

    /** Opens the replies under [commentBean]. */
    fun onCommentClick(commentBean: CommentBean) {}
}
