/*
 * A bottom-sheet dialog that shows the paged comments of one post, or, when opened for a given
 * reply, that reply and its sub-replies. openDlg builds the instance, sets mShowBaseBean and reply
 * mode, then shows it. onViewCreated wires a DispatchAdapter with four row dispatchers, the
 * load-more listener, the sticky group header and the input bar, and finishes with initComment.
 * loadCommentData hands off to loadCommentDetailData in reply mode; both flatten the response into
 * AdapterItem rows, replacing the list on page 1 and appending on later pages. pageNum is shared
 * state: load-more raises it, reloads reset it to 1, and failures step it back.
 */
package com.renvonex.zao.ui.comment.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.dialog.BottomStatusDialog
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.text.ContentUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.bean.CommentGroupBean
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.databinding.BbCommentDlgBinding
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.comment.dispatch.CommentFooterDispatcher
import com.renvonex.zao.ui.comment.dispatch.CommentItemDispatcher
import com.renvonex.zao.ui.comment.dispatch.CommentSecondDispatcher
import com.renvonex.zao.ui.comment.dispatch.CommentTitleDispatcher
import com.renvonex.zao.ui.comment.send.CommentSendDialog
import com.renvonex.zao.ui.emotion.EmotionManager
import com.renvonex.zao.ui.showwindow.ShowActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import androidx.databinding.DataBindingUtil
import java.util.ArrayList

class CommentDialogFragment : BottomStatusDialog() {

    /**
     * One-based page number sent as "pageNum"; load-more raises it before the request, and a
     * failed request steps it back, never below 1.
     */
    var pageNum = 1 //评论列表页码
    /**
     * Sent as "quoteId" by the detail query and passed to the send dialog as the quote target; it
     * stays 0 unless openDlg got a comment.
     */
    var quoteId = 0  //引用id（跳转到某个二级评论选中）
    /**
     * After a list load this holds the count of hot comments in that response, 0 when there are
     * none; bindTopItem treats the row at this adapter index as the one that pushes the sticky
     * header.
     */
    var groupPosition = 0 //组件位置
    /**
     * Pixel threshold for that row's bottom edge; below it the sticky header is shifted upward.
     */
    var topHeight = DensityUtils.dp2px(40) //折顶部高度

    /**
     * Runs after the send dialog reports success, after the list has been reloaded.
     */
    var sendSuccessFunc: (() -> Unit)? = null //回复成功回调

    /**
     * Stays null until onViewCreated builds it with an attached activity; loads use ?. on it, so
     * their results are not shown before then.
     */
    var commentAdapter: DispatchAdapter? = null

    companion object {

        /**
         * A non-null commentBean opens reply mode with quoteId taken from its replyId; the row
         * dispatchers call this again with childFragmentManager, so reply dialogs stack on top of
         * this one.
         */
        fun openDlg(
            fm: FragmentManager,
            showBaseBean: ShowBaseBean?,
            commentBean: CommentBean? = null,
            successFunc: (() -> Unit)? = null
        ) {
            val dlg = CommentDialogFragment().apply {
                // Wrapping the optional callback lets sendSuccessFunc be invoked without its own
                // null check on successFunc.
                sendSuccessFunc = {
                    successFunc?.invoke()
                }
                mShowBaseBean = showBaseBean
                if (commentBean != null) {
                    isReplyComment = true
                    quoteId = commentBean.replyId
                }
            }
            dlg.show(fm, "commentDlg")
        }
    }

    /**
     * Reply mode changes the title, skips the sticky header, sends loads to the detail query and
     * adds a reply prefix in the send dialog.
     */
    var isReplyComment = false


    /**
     * True only when the host is a ShowActivity whose isDisplay() returns true; queries then send
     * type 2, otherwise 0.
     */
    fun isDisplay(): Boolean {
        return (activity is ShowActivity && (activity as ShowActivity).isDisplay() == true)
    }

    var mShowBaseBean: ShowBaseBean? = null

    /**
     * Eight tenths of the display height, for example 1600 px on a 2000 px display.
     */
    override fun getBottomSheetDialogDefaultHeight(): Int {
        return DensityUtils.getDisplayHeight(getCurrentContext()) * 8 / 10
    }

    override val layoutId: Int
        get() = R.layout.bb_comment_dlg

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The main layout is forced to the sheet's default height, so the list area fills the
        // sheet even when it has few rows.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            val contentView = it.findViewById<ConstraintLayout>(R.id.commentMainLayout)
            val params = contentView.layoutParams
            params.height = getBottomSheetDialogDefaultHeight()
            contentView.layoutParams = params
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading is shown first; with no mShowBaseBean the method returns here, no request is
        // made and the loading view stays.
        showLoading()
        if (mShowBaseBean == null) return
        if (isReplyComment) {
            requireView().findViewById<TextView>(R.id.commentTitleTv).text = "评论详情"
        }
        // Any randomInt result other than 1, 2 or 3 selects the last hint.
        requireView().findViewById<TextView>(R.id.inputTv).text =
            when (ImageUrlUtils.randomInt(4)) {
                1 -> "对此我有话说"
                2 -> "来都来了，聊两句？"
                3 -> "说两句，大家就是皂友"
                else -> "多发评论不盒损"
            }
        // Binds to the view the base class already inflated instead of inflating a second copy.
        val commentMainDialogBinding: BbCommentDlgBinding? =
            DataBindingUtil.bind(view)
        // Pull-to-refresh is turned off, so load-more is the only gesture left on the refresh
        // layout; nested scrolling is disabled as well.
        commentMainDialogBinding?.refreshLayout?.setEnableRefresh(false)
        commentMainDialogBinding?.refreshLayout?.setNestedScrollingEnabled(false)
        commentMainDialogBinding?.let { binding ->
            binding.closeIv.setOnClickListener {
                dismiss()
            }
            // The adapter and layout manager are set up only while an activity is attached, since
            // both are built from it.
            if (activity != null && mShowBaseBean != null) {
                commentAdapter = DispatchAdapter(activity!!).apply {
                    // In both comment dispatchers the first lambda reloads the list from page 1,
                    // and the second opens a nested reply dialog for the comment it receives.
                    this.register(
                        CommentItemDispatcher(mShowBaseBean?.bbstype ?: 0,
                            getCurrentContext(),
                            if (isDisplay()) 2 else 0,
                            isReplyComment,
                            {
                                pageNum = 1
                                initComment()
                            }, {
                                openDlg(childFragmentManager, mShowBaseBean, it)
                            }), ItemTypes.TYPE_COMMENT
                    )
                    this.register(CommentTitleDispatcher(getCurrentContext()), ItemTypes.TYPE_COMMENT_GROUP)
                    this.register(CommentFooterDispatcher(getCurrentContext()), ItemTypes.TYPE_COMMENT_FOOTER)
                    this.register(
                        CommentSecondDispatcher(
                            context!!,
                            if (isDisplay()) 2 else 0,
                            {
                                pageNum = 1
                                initComment()
                            },
                            {
                                openDlg(childFragmentManager, mShowBaseBean, it)
                            }), ItemTypes.TYPE_COMMENT_SECOND
                    )
                }
                binding.recyclerView.layoutManager =
                    LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
                binding.recyclerView.adapter = commentAdapter
                if (UserManager.isLogin()) {
                    GlideProvider.with(activity)?.load(UserManager.getUserInfo()?.avatarUrl)
                        ?.circleCrop()?.into(binding.avatarIv)
                }
            }
            binding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // The page is raised before loading; an empty page reports false and switches
                    // the footer to no-more-data, while a failed request has already stepped
                    // pageNum back by then.
                    pageNum++
                    loadCommentData { isSuccess ->
                        if (!isSuccess) {
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            binding.refreshLayout.finishLoadMore()
                        }
                    }
                }
            })
        }
        // The sticky group header is only driven in list mode, where group titles exist.
        if (!isReplyComment)
            initTopHeader()
        requireView().findViewById<LinearLayout>(R.id.commentInputLayout).setOnClickListener {
            // checkLogin gates the send dialog; without a login nothing opens here.
            if (UserManager.checkLogin(getCurrentContext())) {
                var commentTitle: String? = null
                if (isReplyComment) {
                    // In reply mode the prefix uses the first row's userName; on a detail load
                    // that first row is the quoted reply when the response carries one.
                    if (!(commentAdapter?.getDataList()?.size == 0)) {
                        commentTitle =
                            "回复 ${(commentAdapter?.getDataList()?.get(0)?.getData() as CommentBean).userName}:"
                    }
                }
                // The send dialog gets the post's bbstype, author id and id, a type of 2 or 0 from
                // mShowBaseBean.isDisplay, the quote id, the optional prefix and the post title.
                CommentSendDialog.showDlg(
                    getCurrentContext(),
                    EmotionManager.getEmoJis(),
                    mShowBaseBean?.bbstype ?: 0,
                    childFragmentManager,
                    mShowBaseBean?.userId
                        ?: 0,
                    mShowBaseBean?.id ?: 0,
                    if (mShowBaseBean?.isDisplay == true) 2 else 0,
                    quoteId,
                    commentTitle,
                    mShowBaseBean?.title
                ) {
                    // After a successful send, the list reloads from page 1, then the opener's
                    // callback runs.
                    pageNum = 1
                    initComment()
                    sendSuccessFunc?.invoke()
                }
            }
        }
        // First load for the current page, which is 1 for a new dialog.
        initComment()
    }


    /**
     * Starts a load and ignores whether it succeeded; used for the first load, for reloads after
     * replies and for retry from the error view.
     */
    fun initComment() {
        loadCommentData {

        }
    }


    /**
     * On every scroll the sticky header is recomputed from the first visible row.
     */
    fun initTopHeader() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager == null) return
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    bindTopItem(layoutManager, firstVisibleItemPosition)
                }
            })

    }

    /**
     * 加载二级评论data
     */
    fun loadCommentDetailData(loadStatus: (isSuccess: Boolean) -> Unit) {
        // A detail query for page 2 sends pageNum 2, pageSize 10, the post id, type 2 or 0, and
        // quoteId.
        RetrofitServiceManager.getInstance().getService().queryReplyListByQuoteId(
            hashMapOf<String, Any>(
                "pageNum" to pageNum,
                "pageSize" to 10,
                "targetId" to (mShowBaseBean?.id ?: 0),
                "type" to if (isDisplay()) 2 else 0,
                "quoteId" to quoteId
            )
        ).getDataState({ result ->
            showContent()
            val commentList = ArrayList<CommentBean>()
            val topCommentList = ArrayList<CommentBean>()
            // Success depends only on sub-replies: a response with a quoted reply but no
            // sub-replies reports false and leaves the list as it was.
            val count = result?.data?.subReplys?.size ?: 0
            if (count > 0) {
                loadStatus(true)
                result?.data?.let {
                    val commentAdapterList = ArrayList<AdapterItem>()
                    // The quoted reply's reply target is set to its own author.
                    it.quoteReply?.let { t ->
                        t.replyUserInfoId = t.userId
                        topCommentList.add(t)
                    }
                    it.subReplys?.forEach { t ->
                        t.content = ContentUtils.format(t.content)
                        commentList.add(t)
                    }
                    // Row order is the quoted reply and a footer, then on page 1 the group title,
                    // then each sub-reply with a footer; page 1 with a quoted reply and 3
                    // sub-replies gives 2 + 1 + 6 = 9 rows.
                    if (topCommentList.size > 0) {
                        topCommentList.forEach { t ->
                            commentAdapterList.add(AdapterItem(t, ItemTypes.TYPE_COMMENT))
                            commentAdapterList.add(AdapterItem(Any(), ItemTypes.TYPE_COMMENT_FOOTER))
                        }
                    }
                    if (commentList.size > 0) {
                        val commentGroupBean =
                            CommentGroupBean("全部回复", it.quoteReply?.subReplyCount ?: 0, 0, "normal")
                        if (pageNum == 1) { //加载第一页的时候添加
                            commentAdapterList.add(AdapterItem(commentGroupBean, ItemTypes.TYPE_COMMENT_GROUP))
                        }
                        // Each sub-reply is tied to the group for the sticky header, and its reply
                        // and quote targets are set to the quoted reply's author, or 0 when there
                        // is none.
                        commentList.forEach { t ->
                            t.commentGroupBean = commentGroupBean
                            t.replyUserInfoId = it.quoteReply?.userId ?: 0
                            t.quoteReplyUserInfoId = it.quoteReply?.userId ?: 0
                            commentAdapterList.add(AdapterItem(t, ItemTypes.TYPE_COMMENT))
                            commentAdapterList.add(AdapterItem(Any(), ItemTypes.TYPE_COMMENT_FOOTER))
                        }
                    }
                    // Page 1 replaces the rows; later pages append to the list returned by
                    // getDataList before the full refresh below.
                    if (pageNum == 1) {
                        commentAdapter?.setDataList(commentAdapterList)
                    } else {
                        commentAdapter?.getDataList()?.addAll(commentAdapterList)
                    }
                    // Tracking fires once per first-page load, labelled by whether bbstype is 2.
                    if (pageNum == 1) //第一页的时候
                        ThemeTracker.trackCommentDetail(
                            mShowBaseBean?.id ?: 0,
                            it.quoteReply?.subReplyCount ?: 0,
                            if (mShowBaseBean?.bbstype == 2) "文章" else "日志"
                        )

                    commentAdapter?.notifyDataSetChanged()
                }
            } else {
                loadStatus(false)
            }
        }, {
            // The error view appears only for page 1; pageNum steps back, for example from 3 to 2
            // after a failed load-more, or from 1 to 0 and then back to 1.
            if (pageNum == 1) { //第一页的时候
                showError()
            }
            pageNum--
            if (pageNum <= 0)
                pageNum = 1
            loadStatus(false)
        })

    }

    /**
     * 按列表位置更新顶部分组布局
     */
    fun initTopLayout(pos: Int) {
        // getOrNull returns null for an index out of range, and rows holding neither type, such as
        // footers, leave the header unchanged.
        val data = commentAdapter?.getDataList()?.getOrNull(pos)?.getData()
        when (data) {
            is CommentBean -> { //评论条目取其所在分组
                // A comment row shows the group it was tagged with during loading.
                bindTopView(data.commentGroupBean)
            }
            is CommentGroupBean -> { //分组标题
                bindTopView(data)
            }
        }
    }


    /**
     * With topHeight of 40 dp: when the first visible row is at groupPosition and its bottom is at
     * 25 dp, the margin becomes 44 - 40 + 25 = 29 dp, so the header slides up 15 dp. A bottom of
     * 40 dp or more keeps the margin at 44 dp with that row's group, and a bottom at or above the
     * top edge shows the next row's group. Any other row keeps 44 dp and shows its own group.
     */
    fun bindTopItem(layoutManager: LinearLayoutManager, position: Int) {
        val topView = requireView().findViewById<View>(R.id.topLayout)
        val itemConstraintLayoutParams = topView.layoutParams as ConstraintLayout.LayoutParams
        if (position == groupPosition) {
            layoutManager.findViewByPosition(position)?.let { topItemView ->
                when {
                    topItemView.bottom > 0 && topItemView.bottom < topHeight -> {
                        itemConstraintLayoutParams.topMargin =
                            DensityUtils.dp2px(44) - topHeight + topItemView.bottom
                        initTopLayout(position)
                    }
                    topItemView.bottom >= topHeight -> {
                        itemConstraintLayoutParams.topMargin = DensityUtils.dp2px(44)
                        initTopLayout(position)
                    }
                    else -> {
                        itemConstraintLayoutParams.topMargin = DensityUtils.dp2px(44)
                        initTopLayout(position + 1)
                    }
                }
            }
        } else {
            initTopLayout(position)
            itemConstraintLayoutParams.topMargin = DensityUtils.dp2px(44)
        }
        // The margin was changed in place, so setting the params again is what applies it to the
        // layout.
        requireView().findViewById<View>(R.id.topLayout).layoutParams = itemConstraintLayoutParams
    }

    /**
     * The header reads "name count", and the hot icon shows only for type 1, which is the type
     * given to the hot group.
     */
    fun bindTopView(bean: CommentGroupBean?) {
        bean?.let {
            val nameTV = requireView().findViewById<View>(R.id.topLayout)
                .findViewById<TextView>(R.id.commentGroupNameTv)
            val hotIconImageView = requireView().findViewById<View>(R.id.topLayout)
                .findViewById<ImageView>(R.id.hotIconIv)
            nameTV.text = "${it.name} ${it.count}"
            hotIconImageView.visibility = if (it.type == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Loading, error and content states are drawn inside loadingLayout.
     */
    override fun getMainView(view: View): FrameLayout {
        return requireView().findViewById(R.id.loadingLayout)
    }

    /**
     * 加载评论列表
     */
    fun loadCommentData(loadStatus: (isSuccess: Boolean) -> Unit) {
        // Reply mode uses the detail query with the same callback and pageNum.
        if (isReplyComment) {
            loadCommentDetailData(loadStatus)
            return
        }
        // A list query sends pageNum, pageSize 10, the post id, type 2 or 0, and asks for
        // first-level replies only.
        RetrofitServiceManager.getInstance().getService().queryThreadAllReplyList(
            hashMapOf<String, Any>(
                "pageNum" to pageNum,
                "pageSize" to 10,
                "targetId" to (mShowBaseBean?.id ?: 0),
                "type" to if (isDisplay()) 2 else 0,
                "queryFirstLevelReply" to "1"
            )
        ).getDataState({ result ->
            showContent()
            val commentList = ArrayList<CommentBean>()
            val topCommentList = ArrayList<CommentBean>()
            // Success depends only on the replys list; a response with hot comments but no replys
            // reports false and changes nothing.
            val count = result?.data?.replys?.size ?: 0
            if (count > 0) {
                loadStatus(true)
                // groupPosition is reset and then raised once per hot comment, so it ends equal to
                // the number of hots in this response.
                groupPosition = 0
                result?.data?.let {
                    val commentAdapterList = ArrayList<AdapterItem>()
                    it.replys?.forEach { t ->
                        t.content = ContentUtils.format(t.content)
                        t.replyUserInfoId = t.publishUserId
                        t.postTitle = mShowBaseBean?.title
                        commentList.add(t)
                    }
                    // Hot comments are flagged and collected separately from the regular replies.
                    it.hots?.forEach { t ->
                        t.content = ContentUtils.format(t.content)
                        t.replyUserInfoId = t.publishUserId
                        t.isHotComment = true
                        t.postTitle = mShowBaseBean?.title
                        topCommentList.add(t)
                        groupPosition++
                    }
                    // The hot group and its rows are added whenever the response has hots, on any
                    // page, and sit before the regular group.
                    if (topCommentList.size > 0) {
                        val commentGroupBean =
                            CommentGroupBean("热门评论", topCommentList.size, 1, "hot")
                        commentAdapterList.add(AdapterItem(commentGroupBean, ItemTypes.TYPE_COMMENT_GROUP))
                        topCommentList.forEach { t ->
                            t.commentGroupBean = commentGroupBean
                            commentAdapterList.add(AdapterItem(t, ItemTypes.TYPE_COMMENT))
                            t.quoteReplyUserInfoId = t.publishUserId
                            // Sub-replies are marked second-level, reply to the parent's
                            // publishUserId, quote the parent's userId, and share the parent's
                            // group.
                            t.subReplyInfos?.forEachIndexed { index, itT ->
                                itT.replyUserInfoId = t.publishUserId
                                itT.isSecondCommentReply = true
                                itT.quoteReplyUserInfoId = t.userId
                                itT.commentGroupBean = commentGroupBean
                            }
                            // This skips only the sub-reply row for a hot comment with an empty
                            // list; with a null list the comparison is false and the row is still
                            // added.
                            if (t.subReplyInfos?.size == 0) { //忽略
                                return@forEach
                            }
                            commentAdapterList.add(AdapterItem(t, ItemTypes.TYPE_COMMENT_SECOND))
                        }
                    }
                    if (commentList.size > 0) {
                        val commentGroupBean =
                            CommentGroupBean("最新评论", it.allReplyCount, 0, "normal")
                        if (pageNum == 1) { //加载第一页的时候添加
                            commentAdapterList.add(AdapterItem(commentGroupBean, ItemTypes.TYPE_COMMENT_GROUP))
                        }
                        commentList.forEach { t ->
                            t.commentGroupBean = commentGroupBean
                            commentAdapterList.add(AdapterItem(t, ItemTypes.TYPE_COMMENT))
                            t.quoteReplyUserInfoId = t.publishUserId
                            t.subReplyInfos?.forEachIndexed { index, itT ->
                                itT.replyUserInfoId = t.publishUserId
                                itT.isSecondCommentReply = true
                                itT.quoteReplyUserInfoId = t.userId
                                itT.commentGroupBean = commentGroupBean
                            }
                            // A null sub-reply list also passes this check; every regular comment
                            // ends with a footer, which hot comments do not get.
                            if (t.subReplyInfos?.size != 0) {
                                commentAdapterList.add(AdapterItem(t, ItemTypes.TYPE_COMMENT_SECOND))
                            }
                            commentAdapterList.add(AdapterItem(Any(), ItemTypes.TYPE_COMMENT_FOOTER))
                        }
                    }
                    // Page 1 replaces the rows and later pages append, as in the detail load.
                    if (pageNum == 1) {
                        commentAdapter?.setDataList(commentAdapterList)
                    } else {
                        commentAdapter?.getDataList()?.addAll(commentAdapterList)
                    }
                    commentAdapter?.notifyDataSetChanged()
                    if (pageNum == 1) {//第一页的时候
                        ThemeTracker.trackCommentList(mShowBaseBean?.id ?: 0, it.allReplyCount)
                    }
                }
                if (result?.data != null) {
                    commentAdapter?.notifyDataSetChanged()
                }
            } else {
                loadStatus(false)
            }

        }, {
            // Failure handling matches the detail load: the error view shows only on page 1,
            // pageNum steps back and never goes below 1.
            if (pageNum == 1) { //第一页的时候
                showError()
            }
            pageNum--
            if (pageNum <= 0)
                pageNum = 1
            loadStatus(false)
        })
    }

    /**
     * Retry from the error view reloads the current pageNum, which is 1 after a first-page
     * failure.
     */
    override fun onErrorClick() {
        initComment()
    }
}
