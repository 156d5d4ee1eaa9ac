/*
 * Builds the nested list for one show entry at a given position of an outer list. bindHolder gives
 * each bound ShowUnionBean its own DispatchAdapter, with one dispatcher per ItemTypes value, and
 * getListData turns the bean into an ordered list of typed rows for that adapter. The position
 * argument shapes both. Position 0 gets a hot-comment section, a comment count, second-level
 * replies and an empty placeholder. Later positions get a user row, a recommend tool bar and at
 * most two comments. Window mode is read from the hosting ShowActivity through isDisplay(), which
 * also picks the page name passed to several dispatchers, and getListData writes derived fields
 * back into the beans it reads.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.utils.text.ContentFormatter
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.bean.ShowImageItemBean
import com.renvonex.zao.bean.ShowUnionBean
import com.renvonex.zao.databinding.BbShowSlideLayoutBinding
import com.renvonex.zao.ui.comment.dispatch.CommentItemDispatcher
import com.renvonex.zao.ui.comment.dispatch.CommentSecondDispatcher
import com.renvonex.zao.ui.common.dispatch.ShowDividerDispatch
import com.renvonex.zao.ui.showwindow.ShowActivity
import com.renvonex.zao.ui.showwindow.ShowVideoManager
import com.renvonex.zao.ui.showwindow.module.CommentClickListener
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener
import com.renvonex.zao.utils.BindingItemPatch

/**
 * isFoldFunc is called through the detail-info dispatcher's fold callback; when it is null that
 * callback does nothing.
 */
class ShowWithRecommendDispatch(
    var mContext: Context, var isDisplay: Boolean,
    var commentClickListener: CommentClickListener,
    var videoManager: ShowVideoManager?,
    var showDetailToolBarListener: ShowToolBarListener, var isFoldFunc: (() -> Unit)? = null
) :
    BindingItemPatch<BbShowSlideLayoutBinding, Any?>(mContext) {

    /**
     * Replaced on every bind, so it holds the banner dispatcher of the most recently bound item
     * only.
     */
    var mShowBannerDispatch: ShowBannerDispatch? = null
    /**
     * Read only in bindHolder, where false hides itemDivider.
     */
    var hasRecommend: Boolean = true
    override val layoutId: Int = R.layout.bb_show_slide_layout

    /**
     * Both labels follow isDisplay(), so they depend on the activity's window mode rather than on
     * the constructor's isDisplay value.
     */
    fun getPageName(): String {
        return if (isDisplay()) "橱窗详情页" else "帖子详情页"
    }

    /**
     * JvmName keeps this function's JVM name apart from the isDisplay() getter generated for the
     * constructor property of the same name.
     */
    @JvmName("isDisplay1")
    fun isDisplay(): Boolean {
        // Returns true only when the context is a ShowActivity reporting window mode; any other
        // context, including null, gives false.
        if (context is ShowActivity) {
            val activity = context as ShowActivity?
            if (activity?.isWindowMode() == true) {
                return true
            }
        }
        return false
    }

    override fun bindHolder(
        binding: BbShowSlideLayoutBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any?
    ) {
        // Any other data type leaves the binding untouched.
        if (data is ShowUnionBean) {
            binding.apply {
                val lp = recyclerView.layoutParams
                recyclerView.layoutParams = lp
                // A new adapter is built on every bind, so its dispatchers capture this bind's
                // position and data.
                adapter = DispatchAdapter(context)
                val mActivity = context
                // With a null context the adapter gets no dispatchers and is not attached to the
                // list, though items are still set on it below.
                if (mActivity != null) {
                    adapter?.apply {
                        addDispatcher(
                            ShowUserDispatch(mActivity, showDetailToolBarListener),
                            ItemTypes.SHOW_USER
                        )
                        mShowBannerDispatch = ShowBannerDispatch(mActivity, isDisplay(), getPageName())
                        addDispatcher(
                            mShowBannerDispatch!!,
                            ItemTypes.SHOW_BANNER
                        )
                        addDispatcher(
                            ShowDetailInfoDispatch(
                                mActivity,
                                isDisplay(),
                                { isFoldFunc?.invoke() },
                                getPageName()
                            ),
                            ItemTypes.SHOW_DETAIL_INFO
                        )
                        addDispatcher(
                            ShowToolBarDispatch(mActivity, showDetailToolBarListener),
                            ItemTypes.SHOW_TOOL_BAR
                        )

                        // Matches getListData, which emits recommend tool bar rows only for
                        // positions above 0.
                        if (position != 0) {
                            addDispatcher(
                                ShowRecommendToolBarDispatch(mActivity, showDetailToolBarListener),
                                ItemTypes.SHOW_RECOMMEND_TOOL_BAR
                            )
                        }
                        addDispatcher(
                            ShowPraiseDispatch(mActivity, isDisplay(), commentClickListener),
                            ItemTypes.SHOW_PRAISE
                        )
                        addDispatcher(
                            BindingHolder(mActivity, isDisplay(), commentClickListener),
                            ItemTypes.SHOW_COMMENT_COUNT
                        )
                        addDispatcher(
                            ShowCommentDispatch(mActivity, isDisplay(), commentClickListener),
                            ItemTypes.SHOW_MORE_COMMENT
                        )
                        // Asks the inner list's parent chain not to intercept its touch events.
                        binding.recyclerView.requestDisallowInterceptTouchEvent(true)
                        // Clicks on first-level comment rows report the outer bean's showBaseBean
                        // to commentClickListener; the third argument is 2 in window mode and 0
                        // otherwise.
                        addDispatcher(
                            CommentItemDispatcher(
                                0,
                                context!!,
                                if (isDisplay()) 2 else 0,
                                false,
                                {
                                    commentClickListener.onShowClick(data.showBaseBean)
                                }),
                            ItemTypes.COMMENT_ITEM
                        )
                        // Second-level rows report the same show click and pass the comment they
                        // receive to showDetailToolBarListener.onCommentClick.
                        addDispatcher(
                            CommentSecondDispatcher(
                                context!!,
                                if (isDisplay()) 2 else 0, {
                                    commentClickListener.onShowClick(data.showBaseBean)
                                },
                                { it ->
                                    showDetailToolBarListener.onCommentClick(it)
                                }),
                            ItemTypes.COMMENT_SECOND
                        )

                        addDispatcher(ShowDividerDispatch(context!!), ItemTypes.SHOW_DIVIDER)
                        addDispatcher(ShowEmptyDispatch(context!!), ItemTypes.SHOW_EMPTY)
                        // The video dispatcher gets this item's position and the shared
                        // videoManager, which may be null.
                        addDispatcher(
                            ShowVideoDispatch(mActivity, getPageName(), position, videoManager),
                            ItemTypes.SHOW_VIDEO
                        )
                        recyclerView.adapter = this
                        recyclerView.layoutManager = LinearLayoutManager(mActivity)
                    }
                }
                if (!hasRecommend) {
                    itemDivider.visibility = View.GONE
                }
                // Rows are rebuilt from scratch on each bind, and the whole inner list is then
                // refreshed.
                adapter?.setItems(getListData(data, position))
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Rows come in this order: user (when position is not 0), video if videoInfo is set or else
     * banner, detail info, tool bar, recommend tool bar (when position is above 0), then the
     * comment section. All rows carry the union bean, the tool bar row carries baseBean, and
     * header rows carry counts or placeholder objects.
     */
    fun getListData(data: ShowUnionBean, position: Int): List<AdapterBeseBean> {
        val list = ArrayList<AdapterBeseBean>()
        val baseBean = data.showBaseBean
        baseBean?.display = isDisplay()
        // showImageBean is rebuilt from imgUrlList with only the first image flagged; urls [a, b,
        // c] give (a, true), (b, false), (c, false), and a null url list leaves it empty.
        baseBean?.showImageBean = ArrayList()
        var index = 0
        baseBean?.imgUrlList?.forEach {
            baseBean.showImageBean?.add(
                ShowImageItemBean(
                    it,
                    index == 0
                )
            )
            index++
        }

        // Downstream rows see an empty topics list rather than null.
        if (baseBean?.topics == null) {
            baseBean?.topics = ArrayList()
        }
        if (position != 0) {
            list.add(AdapterBeseBean(data, ItemTypes.SHOW_USER))
        }
        if (baseBean?.videoInfo != null) {
            list.add(AdapterBeseBean(data, ItemTypes.SHOW_VIDEO))
        } else {
            list.add(AdapterBeseBean(data, ItemTypes.SHOW_BANNER))
        }
        list.add(AdapterBeseBean(data, ItemTypes.SHOW_DETAIL_INFO))
        list.add(AdapterBeseBean(baseBean, ItemTypes.SHOW_TOOL_BAR))
        if (position > 0) {
            list.add(AdapterBeseBean(data, ItemTypes.SHOW_RECOMMEND_TOOL_BAR))
        }

        val hotCommentList = ArrayList<CommentBean>()
        // 增加热评 只有帖子详情第一个item推荐中没有热评
        if (position == 0) {
            // Each hot comment is marked and has its content formatted in place before it is
            // listed.
            baseBean?.replyInfo?.hots?.forEach {
                it.hotComment = true
                it.content = ContentFormatter.format(it.content)
                hotCommentList.add(it)
            }
            if (hotCommentList.size > 0) {
                // The praise header carries a placeholder object and appears only when there is at
                // least one hot comment.
                list.add(AdapterBeseBean(Any(), ItemTypes.SHOW_PRAISE))
                hotCommentList.forEachIndexed { commentIndex, commentBean ->
                    list.add(AdapterBeseBean(commentBean, ItemTypes.COMMENT_ITEM))
                    commentBean.postTitle = baseBean?.title
                    commentBean.replyUserInfoId = commentBean.publishUserId
                    commentBean.subReplyInfos?.forEach {
                        it.replyUserInfoId = commentBean.publishUserId
                        it.quoteReplyUserInfoId = commentBean.userId
                        it.isSecondCommentReply = true
                        it.postTitle = baseBean?.title
                    }
                    // Only an empty, non-null sub-reply list skips the second-level row; a null
                    // list still adds one.
                    if (commentBean.subReplyInfos == null || commentBean.subReplyInfos.size != 0) {
                        list.add(
                            AdapterBeseBean(
                                commentBean, ItemTypes.COMMENT_SECOND
                            )
                        )
                    }
                    // Dividers go between comments, never after the last one.
                    if (commentIndex != hotCommentList.size - 1) {
                        // 添加评论分割线
                        list.add(AdapterBeseBean(Any(), ItemTypes.SHOW_DIVIDER))
                    }
                }
            }
        }
        val commentList = ArrayList<CommentBean>()
        // 非推荐位第一个拿热评和最新评论
        if (position != 0) {
            // For later positions, hot comments join the plain comment list ahead of the latest
            // replies and are not marked hotComment.
            baseBean?.replyInfo?.hots?.forEach {
                it.content = ContentFormatter.format(it.content)
                commentList.add(it)
            }
        }
        baseBean?.replyInfo?.replys?.forEach {
            it.content = ContentFormatter.format(it.content)
            commentList.add(it)
        }
        if (commentList.size > 0) {
            // 推荐位第一个添加评论总数项
            if (position == 0) {
                // At position 0 the count covers replys only, since hots went to their own
                // section; for example, 3 replies give a count of 3.
                list.add(
                    AdapterBeseBean(
                        commentList.size,
                        ItemTypes.SHOW_COMMENT_COUNT
                    )
                )
            } else {
                val removeList = ArrayList<CommentBean>()
                // Later positions keep the first two entries and force hasMore; for example, 1 hot
                // comment and 3 replies leave the hot comment and the first reply, followed by the
                // more row.
                if (commentList.size > 2) {
                    baseBean?.replyInfo?.hasMore = true
                    removeList.add(commentList[0])
                    removeList.add(commentList[1])
                    commentList.clear()
                    commentList.addAll(removeList)
                }
            }
            commentList.forEachIndexed { commentIndex, commentBean ->
                list.add(AdapterBeseBean(commentBean, ItemTypes.COMMENT_ITEM))
                commentBean.postTitle = baseBean?.title
                commentBean.replyUserInfoId = commentBean.publishUserId
                // 推荐页不显示二级评论
                if (position == 0) {
                    commentBean.subReplyInfos?.forEach {
                        it.replyUserInfoId = commentBean.publishUserId
                        it.quoteReplyUserInfoId = commentBean.userId
                        it.isSecondCommentReply = true
                        it.postTitle = baseBean?.title
                    }
                    if (commentBean.subReplyInfos == null || commentBean.subReplyInfos.size != 0) {
                        list.add(
                            AdapterBeseBean(
                                commentBean, ItemTypes.COMMENT_SECOND
                            )
                        )
                    }
                }
                if (commentIndex != commentList.size - 1) {
                    // 添加评论分割线
                    list.add(AdapterBeseBean(Any(), ItemTypes.SHOW_DIVIDER))
                }
            }
            // hasMore may already be true on the bean itself, so position 0 can show the more row
            // too; its data is allReplyCount, which may be null.
            if (baseBean?.replyInfo?.hasMore == true) {
                list.add(
                    AdapterBeseBean(
                        baseBean.replyInfo?.allReplyCount,
                        ItemTypes.SHOW_MORE_COMMENT
                    )
                )
            }
        }
        // Only position 0 with no hot comments and no replies gets the empty placeholder; later
        // positions just end after the tool bars.
        if (hotCommentList.size == 0 && commentList.size == 0 && position == 0) {
            list.add(AdapterBeseBean(commentList, ItemTypes.SHOW_EMPTY))
        }
        return list
    }
}
