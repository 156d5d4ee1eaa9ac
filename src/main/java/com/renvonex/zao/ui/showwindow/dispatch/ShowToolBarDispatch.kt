/*
 * Binds a post's action bar from a ShowBaseBean. The counts and the like icon are set from the
 * bean, and three taps go to the ShowToolBarListener. doLike also receives the icon and count
 * views, so the listener can update them in place. The class is open so subclasses can reuse this
 * binding.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener

/** A post's bar: likes, comments and share. */
open class ShowToolBarDispatch(context: Context, private val listener: ShowToolBarListener) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_show_tool_bar, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Here the data is the ShowBaseBean itself, not a ShowUnionBean. Any other value skips the
        // bind.
        val bean = data as? ShowBaseBean ?: return
        val likeIv = holder.itemView.findViewById<ImageView>(R.id.likeIv)
        val likeTv = holder.itemView.findViewById<TextView>(R.id.likeTv)
        // A zero count shows the label word instead of 0; for example, likes 12 shows "12".
        likeTv.text = if (bean.likes == 0) "点赞" else bean.likes.toString()
        // giveLike selects the highlighted icon when the viewer has already liked the post.
        likeIv.setImageResource(if (bean.giveLike) R.drawable.zao_like_selected else R.drawable.bb_bbs_detail_like)
        val commentTv = holder.itemView.findViewById<TextView>(R.id.commentTv)
        commentTv.text = if (bean.replys == 0) "评论" else bean.replys.toString()
        // The whole likeLayout is the like target, while the comment and share taps sit on their
        // text views.
        holder.itemView.findViewById<ViewGroup>(R.id.likeLayout).setOnClickListener { listener.doLike(bean, likeIv, likeTv) }
        commentTv.setOnClickListener { listener.doComment(bean) }
        holder.itemView.findViewById<TextView>(R.id.shareTv).setOnClickListener { listener.doShare(bean) }
    }
}
