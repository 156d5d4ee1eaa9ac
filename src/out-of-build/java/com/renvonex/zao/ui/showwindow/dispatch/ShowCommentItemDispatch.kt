/*
 * Shows one comment and its replies as a nested list inside a single row of an outer list. On each
 * bind, bindHolder builds a fresh DispatchAdapter for the row's inner RecyclerView and registers
 * renderers for the top comment, the reply block and spacing. It then fills the adapter from
 * getListData. That method changes the given CommentBean before wrapping it: it filters the text
 * and copies the author ids onto each reply.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.utils.text.ContentFilter
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.databinding.BbShowCommentLayoutBinding
import com.renvonex.zao.ui.comment.dispatch.CommentItemDispatcher
import com.renvonex.zao.ui.comment.dispatch.CommentSecondDispatcher
import com.renvonex.zao.ui.common.dispatch.SpaceDispatcher
import com.renvonex.zao.ui.showwindow.module.CommentClickListener
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener
import com.renvonex.zao.utils.BindingItemPatch

class ShowCommentItemDispatch(
    var mContext: Context,
    var commentClickListener: CommentClickListener,
    var showDetailToolBarListener: ShowToolBarListener
) : BindingItemPatch<BbShowCommentLayoutBinding, CommentBean>(mContext) {

    var mShowBannerDispatch: ShowBannerDispatch? = null
    override val layoutId: Int = R.layout.bb_show_comment_layout

    override fun bindHolder(binding: BbShowCommentLayoutBinding, holder: RecyclerView.ViewHolder, position: Int, data: CommentBean?) {

        // A new adapter on every bind keeps items and dispatchers from a previously bound comment
        // out of the inner list.
        adapter = DispatchAdapter(context)
        mContext?.let {
            adapter?.apply {
                addDispatcher(
                    CommentItemDispatcher(
                        2,
                        context!!,
                        0,
                        false,
                        {
                            // Both comment renderers report clicks with null, so this listener
                            // never learns which item was tapped; only the sub-comment's second
                            // callback passes its argument on, to the toolbar listener.
                            commentClickListener.onClick(null)
                        }),
                    ItemTypes.COMMENT
                )

                addDispatcher(
                    CommentSecondDispatcher(
                        context!!,
                        0,
                        {
                            commentClickListener.onClick(null)
                        }, {
                            showDetailToolBarListener.onClick(it)
                        }),
                    ItemTypes.SUB_COMMENT
                )

                addDispatcher(
                    SpaceDispatcher(
                        context!!
                    ), ItemTypes.DIVIDER
                )

                binding.recyclerView.adapter = this

                binding.recyclerView.layoutManager = LinearLayoutManager(mContext)

            }

        }


        adapter?.apply {
            // The whole inner item list is replaced and then fully redrawn by
            // notifyDataSetChanged.
            setItems(getListData(data, position))

        }
        adapter?.notifyDataSetChanged()
    }

    fun getListData(data: CommentBean?, position: Int): MutableList<AdapterBeseBean> {
        var list = mutableListOf<AdapterBeseBean>()
        data?.apply {
            // The filtered text is written back into the bean, so binding the same bean again
            // filters already filtered text.
            content = ContentFilter.filter(data.content)
            val adapterItem = AdapterBeseBean(
                data,
                ItemTypes.COMMENT
            )
            list.add(adapterItem)

            this.replyUserInfoId = this.publishUserId

            this.subReplyInfos?.forEach {
                // Each reply records the parent's publishUserId as the user replied to and the
                // parent's userId as the quoted user.
                it.replyUserInfoId = this.publishUserId
                it.quoteReplyUserInfoId = this.userId
                it.secondCommentReply = true
            }

            // Only an explicitly empty reply list skips the sub-comment item
            if (this.subReplyInfos?.size != 0) {
                // This item wraps the same bean as the COMMENT item, and the reply renderer reads
                // subReplyInfos from it. For example, two replies give [COMMENT, SUB_COMMENT], and
                // null data gives an empty list.
                val subAdapter = AdapterBeseBean(
                    data,
                    ItemTypes.SUB_COMMENT
                )
                list.add(subAdapter)
            }
        }
        return list
    }

    fun getPageName(): String = "文章详情页"

}
