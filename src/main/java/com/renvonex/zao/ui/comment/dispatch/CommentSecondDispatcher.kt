/*
 * Binds a comment's nested replies as an inner list. Each bind creates a new DispatchAdapter with
 * one patch for reply rows and one for the "more" row. It attaches the adapter to secCommentRv
 * with a vertical LinearLayoutManager, then fills it from getListData. Both patches call
 * openMoreFunc with the parent comment, not with a single reply.
 */
package com.renvonex.zao.ui.comment.dispatch

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.databinding.BbShowSecCommentBinding
import com.renvonex.zao.ui.comment.more.CommentMoreDispatcher
import com.renvonex.zao.utils.BindingItemPatch

/**
 * 评论的子回复列表
 */
class CommentSecondDispatcher(
    var mContext: Context,
    var commentType: Int,
    var removeFunc: () -> Unit,
    var openMoreFunc: ((CommentBean) -> Unit)? = null
) : BindingItemPatch<BbShowSecCommentBinding, CommentBean>(mContext) {

    override val layoutId: Int = R.layout.bb_show_sec_comment

    override fun bindHolder(binding: BbShowSecCommentBinding, holder: RecyclerView.ViewHolder, subReplyCount: Int, bean: CommentBean) {
        binding.apply {
            // A fresh adapter is created on every bind, so no rows carry over from a previously
            // bound comment.
            adapter = DispatchAdapter(context)
            adapter?.apply {
                // 子评论列表
                addItemPatch(
                    CommentSecondItemDispatcher(
                        context,
                        commentType,
                        removeFunc,
                        openMoreFunc = {
                            this@CommentSecondDispatcher.openMoreFunc?.invoke(bean)
                        }),
                    ItemTypes.TYPE_SEC_COMMENT
                )
                // 整体查看多条评论事件
                addItemPatch(CommentMoreDispatcher(context) {
                    // The parent bean captured from this bind is passed, so the handler receives
                    // the whole comment.
                    this@CommentSecondDispatcher.openMoreFunc?.invoke(bean)
                }, ItemTypes.TYPE_SEC_COMMENT_MORE)
                binding.secCommentRv.adapter = this
                binding.secCommentRv.layoutManager = LinearLayoutManager(context)
            }
            // The data is set only after the adapter is attached to the RecyclerView.
            adapter?.setData(getListData(bean))
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Suppose there are two loaded replies and subReplyCount is 5: this gives two reply rows plus
     * a "more" row holding the parent bean. With 5 of 5 loaded, no "more" row is added.
     */
    fun getListData(data: CommentBean): MutableList<AdapterBeseBean> {
        val items = mutableListOf<AdapterBeseBean>()

        data.subReplyInfos?.forEach {
            items.add(AdapterBeseBean(it, ItemTypes.TYPE_SEC_COMMENT))
        }
        // A null reply list counts as zero, so a positive subReplyCount yields just the "more"
        // row.
        if ((data.subReplyInfos?.size ?: 0) < data.subReplyCount) {
            items.add(AdapterBeseBean(data, ItemTypes.TYPE_SEC_COMMENT_MORE))
        }
        return items
    }
}
