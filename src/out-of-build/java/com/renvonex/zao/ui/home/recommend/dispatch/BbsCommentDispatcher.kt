/*
 * Binds a home-feed card for a forum item, with its replies listed in a nested vertical
 * RecyclerView. In a staggered grid the card spans all columns. Each bind builds a new inner
 * adapter from the item's replies. The card and every reply row pass the same outer item to the
 * optional click callback.
 */
package com.renvonex.zao.ui.home.recommend.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.databinding.BbBbsCommentBinding
import com.renvonex.zao.databinding.BbBbsCommentItemBinding
import com.renvonex.zao.utils.BindingItemPatch

class BbsCommentDispatcher(
    var mContext: Context,
    var pageName: String,
    var bbsClickFunc: ((HomeGoodItem) -> Unit)? = null
) : BindingItemPatch<BbBbsCommentBinding,HomeGoodItem>(mContext) {

    var mImgWidth = DensityUtils2.getScreenWidth(mContext)/2

    override val layoutId: Int
        get() = R.layout.bb_bbs_comment

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val holder = super.createHolder(parent)
        val layoutParams = holder.itemView.layoutParams
        (layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
            it.isFullSpan = true
        }
        return holder
    }


    override fun bindHolder(
        binding: BbBbsCommentBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: HomeGoodItem
    ) {

        // When replyDto is null the reply list is cleared and the click listener is bound to
        // the current item.
        data.replyDto?.let {
            // A new layout manager on each bind, because one manager cannot be attached to two
            // RecyclerViews.
            val lm = LinearLayoutManager(mContext)


            val adapter = BindingAdapter<BbBbsCommentItemBinding, CommentBean>(mContext, com.renvonex.zao.R.layout.bb_bbs_comment_item) {
                    mHolder: BindingHolder<BbBbsCommentItemBinding>, mBinding: BbBbsCommentItemBinding, bean: CommentBean, mPos: Int ->
                val buf = StringBuffer(bean.userName?:"")
                buf.append(": ")
                if((bean.imgUrls?.size?:0)>0){
                    buf.append("【图片】")
                }
                buf.append(bean.content?:"")
                mBinding.commentTv.text = buf.toString()

                // A reply row click reports the outer item, not the reply bean.
                mBinding.root.setOnClickListener {
                    bbsClickFunc?.run {
                        invoke(data)
                    }
                }
            }
            binding.root.setOnClickListener {
                this.bbsClickFunc?.let {
                    it(data)
                }
            }
            binding.commentInfoRv.layoutManager = lm
            binding.commentInfoRv.adapter = adapter
            // Data is set after the adapter is attached, then a full refresh draws the rows.
            adapter.setData(it)
            adapter.notifyDataSetChanged()
        } ?: run {
            binding.root.setOnClickListener {
                this.bbsClickFunc?.let {
                    it(data)
                }
            }
            // Detaching the adapter stops a recycled holder from showing the previous item's
            // replies.
            binding.commentInfoRv.adapter = null
        }
    }
}
