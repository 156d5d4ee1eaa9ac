/*
 * Shows one article's detail page. It reads an article id from the hosting activity's intent and
 * asks the ArticlePublishViewModel to load it. The title and rich-text body go into fixed views
 * above a RecyclerView, whose DispatchAdapter shows topic, goods, header and comment rows.
 * LiveData observers registered in initObserver do all the rendering: a detail result rebuilds
 * every row and counts the rows before the regular comments in replyPos, and a later comment
 * result keeps that many rows, replaces the rest and scrolls to them. The like, share and comment
 * actions read mLastShowBaseBean, so they do nothing until a detail result has been stored.
 */
package com.renvonex.zao.ui.showwindow.article

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.utils.ShareUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBaseBean
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.bean.PublishBean
import com.renvonex.zao.bean.SPointShowBbs
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.utils.RouteConstants.AppSettings
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.comment.list.CommentDialogFragment
import com.renvonex.zao.ui.comment.send.CommentSendDialog
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch
import com.renvonex.zao.ui.emotion.EmotionManager
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.ui.publish.article.ArticlePublishViewModel
import com.renvonex.zao.ui.showwindow.dispatch.ArticleHeadDispatch
import com.renvonex.zao.ui.showwindow.dispatch.ArticleShowGoodsDispatch
import com.renvonex.zao.ui.showwindow.dispatch.CommentDispatch
import com.renvonex.zao.ui.showwindow.dispatch.CommentEmptyDispatch
import com.renvonex.zao.ui.showwindow.dispatch.CommentListDispatch
import com.renvonex.zao.ui.showwindow.dispatch.CommentNoDataDispatch
import com.renvonex.zao.ui.showwindow.dispatch.ShowTopicTagDispatch
import com.renvonex.zao.ui.showwindow.module.CommentClickListener
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener
import com.renvonex.zao.ui.publish.helper.RichEditorHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zw.richeditor.bean.ItemClickBean
import com.zw.richeditor.bean.RichEditCardInfo
import com.zw.richeditor.callback.RichImageClickListener
import kotlinx.android.synthetic.main.bb_article_detail_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * 文章详情页
 */
class ArticleDetailFragment : ListBaseFragment<ArticlePublishViewModel, ArticleDetailController>(), ShowToolBarListener, CommentClickListener {
    override val layoutId: Int
        get() = R.layout.bb_article_detail_layout

    /**
     * Created in afterViewCreated only after the id check passes, so getController returns null
     * before that; comment paging and following go through it.
     */
    var controller: ArticleDetailController? = null

    /**
     * Filled from the intent extra "artId", defaulting to 0; a value of 0 or below closes the
     * activity before any setup.
     */
    var articleId = 0

    var adapter: DispatchAdapter? = null

    var scorllStats = 0

    /**
     * Returns null, so no SmartRefreshLayout is handed to the base class.
     */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? = null

    var TAG = "ArticleDetailFragment"

    /**
     * Screen width minus 30 dp. On a 1080 px wide screen where 30 dp is 90 px, this is 990.
     */
    var imgFullWidth = 0

    /**
     * Written only by the detailData observer; the click handlers, the tracking in onPause and the
     * header binders all read this shared copy.
     */
    var mLastShowBaseBean: ShowBaseBean? = null //最后一次获取的数据
    /**
     * Returns the fragment itself, so CommentListDispatch sends its callbacks back to the
     * CommentClickListener methods below.
     */
    fun getCommentListener(): CommentClickListener {
        return this
    }

    override fun getController(): MovieBaseController? {
        return controller
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    /**
     * Order matters: the id is checked first, every row type is registered before loadDetail is
     * requested, and the controller, listeners, observers and bottom bar are set up after it.
     */
    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        articleId =
            if (activity != null) {
                activity?.intent?.getIntExtra("artId", 0) ?: 0
            } else {
                0
            }
        // Any non-positive id ends the activity and returns, so no adapter, controller or observer
        // exists in that case.
        if (articleId <= 0) {
            activity?.finish()
            return
        }

        imgFullWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(30)
        if (articleId > 0) {
            showLoading()
            // Each item type used by getDataList and getCommentList is paired here with the
            // dispatch that draws it.
            adapter = DispatchAdapter(activity)
            adapter?.register(ShowTopicTagDispatch(hostActivity), ItemTypes.TYPE_SHOW_TOPIC)
            adapter?.register(
                SpaceDispatch(hostContext, DensityUtils.dp2px(15)),
                ItemTypes.TYPE_SPACE
            )
            adapter?.register(ArticleHeadDispatch(hostActivity, this), ItemTypes.TYPE_ARTICLE_HEAD)
            adapter?.register(ArticleShowGoodsDispatch(hostActivity, getPageName()), ItemTypes.TYPE_SHOW_GOODS)
            adapter?.register(CommentEmptyDispatch(hostActivity, hotComent = false, hotLabel = null), ItemTypes.TYPE_HOT_TITLE)
            adapter?.register(CommentDispatch(hostActivity, hotComent = false, hotLabel = null), ItemTypes.TYPE_COMMENT_TITLE)
            adapter?.register(CommentListDispatch(hostActivity, getCommentListener(), this), ItemTypes.TYPE_COMMENT_LIST)
            adapter?.register(CommentNoDataDispatch(context!!),
                ItemTypes.TYPE_COMMENT_EMPTY
            )
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(hostActivity)
            viewModel.loadDetail(articleId)
        }

        // The controller receives both the fragment and the view model and is bound to the same id
        // that was passed to loadDetail.
        controller = ArticleDetailController(this, viewModel)
        controller?.bindArticleId(articleId)
        initFloatHead()
        initListener()
        initObserver()
        bindBottomLayout()
        EmotionManager.queryStickerAppList()
    }

    fun bindBottomLayout() {
        // Picks the input hint at random; any value other than 1, 2 or 3 falls through to the last
        // text.
        floatBottomInput.text = when (ImageUrlUtils.nextInt(4)) {
            1 -> {
                "对此我有话说"
            }
            2 -> {
                "来都来了，聊两句？"
            }
            3 -> {
                "说两句，大家就是皂友"
            }
            else -> {
                "多发评论不盒损"
            }
        }
        // The collect area starts a share, which matches the "转发" label that bindBottomData puts
        // on collectTv.
        collectLayout.setOnClickListener {
            doShare(mLastShowBaseBean)
        }
        commentLayout.setOnClickListener {
            doComment(mLastShowBaseBean)
        }
        likeLayout.setOnClickListener {
            doLike(mLastShowBaseBean, likeIv, likeTv)
        }
        commentInputLayout.setOnClickListener {
            openSendDlg(mLastShowBaseBean)
        }
    }

    /**
     * Requests only the comments again; the result comes back through the commentData observer,
     * which keeps the rows above the comments.
     */
    override fun onPublicSecCommend(showBaseBean: ShowBaseBean?) {
        viewModel?.loadComments(articleId)
    }

    override fun getPageName(): String {
        return "文章详情页"
    }

    fun getPublishViewModel(): ArticlePublishViewModel? = viewModel

    /**
     * Reset in onResume and passed to trackStay in onPause as the start of the visit, so each
     * resume-to-pause span is reported on its own.
     */
    var visitTime: Long = System.currentTimeMillis()
    override fun onPause() {
        super.onPause()
        // A stay is reported only once an article has loaded; before that, nothing is tracked.
        mLastShowBaseBean?.apply {
            val spoint = SPointShowBbs(
                sourceType = "文章",
                id = id,
                title = title,
                labelName = "",
                kfDirectionName = "",
                goodsCount = goodsInfoList?.size ?: 0,
                previousPage = sourcePage,
                showingBbs = mLastShowBaseBean
            )
            BannerTracker.trackStay(spoint, 0, visitTime, System.currentTimeMillis(), "文章")
        }
    }

    override fun onResume() {
        super.onResume()
        visitTime = System.currentTimeMillis()
    }

    /**
     * Number of leading rows (topic, goods, space, head, hot title, hot list) that sit before the
     * regular comment rows. The commentData observer keeps this many rows, and getNewCommentTop
     * adds up their heights. Example: topic and goods present and hot comments non-empty give 2 +
     * 1 + 1 + 2 = 6.
     */
    var replyPos = 0

    /**
     * displayTitleTv is made visible only when a loaded article reports isFollow false;
     * recommendTv is always hidden.
     */
    fun initFloatHead() {
        if (mLastShowBaseBean?.isFollow == false) {
            displayTitleTv?.visibility = View.VISIBLE
        }
        recommendTv.visibility = View.GONE
    }

    fun initListener() {
        userInfoLayout?.alpha = 0f
        // Fades in the floating user bar as the page scrolls. Example: with a 300 px head, 44 dp
        // equal to 132 px and scrollY 216, alpha is 216 / 432 = 0.5.
        scrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY, _: Int, _: Int ->
            val alpha = scrollY / (headLayout.height.toFloat() + DensityUtils.dp2px(44))
            userInfoLayout?.alpha = alpha

            if (scrollY == 0) {
                userInfoLayout?.alpha = 0f
            }

            //加载更多
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                if (viewModel.paging.canLoadMore()) { //是否能翻页
                    viewModel.paging.page += 1
                    controller?.loadMoreComments()
                }
            }
        }
        showBackIv?.setOnClickListener {
            activity?.finish()
        }

        // All four name and avatar views open the same user page; before loading, the user id and
        // source type are both 0.
        content_usernameTv.setOnClickListener {
            ActivityNavigator.openUserPage(hostContext, AppSettings.userPageRoute, mLastShowBaseBean?.userId ?: 0, mLastShowBaseBean?.sourceType ?: 0)
        }
        usernameTv?.setOnClickListener {
            ActivityNavigator.openUserPage(hostContext, AppSettings.userPageRoute, mLastShowBaseBean?.userId ?: 0, mLastShowBaseBean?.sourceType ?: 0)
        }
        content_userIconIv.setOnClickListener {
            ActivityNavigator.openUserPage(hostContext, AppSettings.userPageRoute, mLastShowBaseBean?.userId ?: 0, mLastShowBaseBean?.sourceType ?: 0)
        }
        userIconIv?.setOnClickListener {
            ActivityNavigator.openUserPage(hostContext, AppSettings.userPageRoute, mLastShowBaseBean?.userId ?: 0, mLastShowBaseBean?.sourceType ?: 0)
        }
        shareIv.setOnClickListener {
            doShare(mLastShowBaseBean)
        }
    }

    fun initObserver() {
        // Only false is acted on, which hides the footer; a later true does not show it again.
        viewModel.hasMoreData.observe(this, Observer<Boolean> {
            if (!it) {
                listFooter.visibility = View.INVISIBLE
            }
        })

        // A deletion shows a toast, posts PublishSuccessEvent on the default EventBus for other
        // subscribers, then closes the page.
        viewModel.deleteData.observe(this, Observer<Int> {
            ToastUtils.showToast("文章已删除")
            EventBus.getDefault().post(PublishSuccessEvent())
            closePage()
        })

        // A null result shows the empty state. Otherwise the bean is stored first, because
        // initConent, the row builders and bindBottomData read it.
        viewModel.detailData.observe(this, Observer<ShowBaseBean> {
            hideLoading()
            if (it != null) {
                mLastShowBaseBean = it
                Log.e("dbg", "articel detail goodsAssociateList=" + (it.goodsAssociateList?.size ?: 0))
                initConent(it.title, it.content, it.goodsAssociateList)
                adapter?.setData(getDataList(it))
                adapter?.notifyDataSetChanged()
                hideLoading()
                bindBottomData(it)
            } else {
                showEmpty()
            }

        })

        // Keeps the first replyPos rows and swaps everything after them for the new comment rows.
        // Example: replyPos 4 with six rows present keeps four rows and appends the new comment
        // title and list.
        viewModel.commentData.observe(this, Observer<CommentBaseBean> {
            //加载评论信息
            if (it != null) {
                val newList = ArrayList<AdapterBeseBean>()
                var count = 0
                adapter?.getData()?.forEach {
                    val item = it as AdapterBeseBean
                    if (count < replyPos) {
                        newList.add(item)
                    }
                    count++
                }
                newList.addAll(getCommentList(it))
                adapter?.setData(newList)
                adapter?.notifyDataSetChanged()
                scrollView.smoothScrollTo(0, getNewCommentTop())
            }
        })
    }

    // 评论区顶部 = 头部、标题、作者栏、正文以及评论前各条目的高度之和
    fun getNewCommentTop(): Int {
        // Fixed views above the list are summed first, then the list rows before index
        // replyPos. Rows without a child view at that index add nothing.
        var top = headLayout.height + titleTv.height + content_userLayout.height + rich_editor.height
        // Example: a head of 200, a title of 80, an author bar of 120, an editor of 1500 and row
        // heights before replyPos adding up to 600 give 2500, and the function returns 2400.
        val pos = replyPos
        Log.e("dbg", "repyps=" + pos + "  " + recyclerView.childCount)
        for (index in 0 until pos) {
            recyclerView.getChildAt(index)?.let {
                top += it.height
            }
        }
        top -= 100
        return top
    }

    /**
     * Fills the floating top bar. The honor icon shows only when the first honor has a non-empty
     * URL, the badge only when its image is non-empty, and the follow state is applied to both
     * displayTitleTv and content_attentionTv.
     */
    fun setTopHeadData() {
        userIconIv?.let {
            GlideProvider.with(activity)?.load(ImageUrlUtils.getThumbUrl(hostContext, mLastShowBaseBean?.avatarUrl, 0.2f))
                ?.circleCrop()?.placeholder(R.drawable.bb_default_user_login)?.into(it)
        }

        authenIcon.visibility = View.GONE
        if ((mLastShowBaseBean?.honorList?.size ?: 0) > 0) {
            if (!TextUtils.isEmpty(mLastShowBaseBean?.honorList?.get(0)?.honorUrl)) {
                authenIcon.visibility = View.VISIBLE
                GlideProvider.with(activity)?.load(mLastShowBaseBean?.honorList?.get(0)?.honorUrl)?.into(authenIcon)
            }
        }

        if (!TextUtils.isEmpty(mLastShowBaseBean?.showingBadge?.image)) {
            badgeIv.visibility = View.VISIBLE
            GlideProvider.with(activity)?.load(mLastShowBaseBean?.showingBadge?.image)?.into(badgeIv)
        } else {
            badgeIv.visibility = View.GONE
        }

        usernameTv?.text = mLastShowBaseBean?.userName
        userDataTv.text = mLastShowBaseBean?.createDate

        mLastShowBaseBean?.apply {
            changeAttentionBtn(this, displayTitleTv)
            changeAttentionBtn(this, content_attentionTv)
        }
    }

    /**
     * Same avatar, honor, badge, name and date binding as setTopHeadData, but for the header
     * inside the content and without the follow buttons.
     */
    fun setContentHeadData() {
        content_userIconIv?.let {
            GlideProvider.with(activity)?.load(ImageUrlUtils.getThumbUrl(hostContext, mLastShowBaseBean?.avatarUrl, 0.2f))
                ?.circleCrop()?.placeholder(R.drawable.bb_default_user_login)?.into(it)
        }

        content_authenIcon.visibility = View.GONE
        if ((mLastShowBaseBean?.honorList?.size ?: 0) > 0) {
            if (!TextUtils.isEmpty(mLastShowBaseBean?.honorList?.get(0)?.honorUrl)) {
                content_authenIcon.visibility = View.VISIBLE
                GlideProvider.with(activity)?.load(mLastShowBaseBean?.honorList?.get(0)?.honorUrl)?.into(content_authenIcon)
            }
        }

        if (!TextUtils.isEmpty(mLastShowBaseBean?.showingBadge?.image)) {
            content_badgeIv.visibility = View.VISIBLE
            GlideProvider.with(activity)?.load(mLastShowBaseBean?.showingBadge?.image)?.into(content_badgeIv)
        } else {
            content_badgeIv.visibility = View.GONE
        }

        content_usernameTv?.text = mLastShowBaseBean?.userName
        content_userDataTv.text = mLastShowBaseBean?.createDate
    }

    /**
     * A null URL opens the image preview with an empty list. A video URL opens the video detail
     * page, and any other URL opens a single-image preview at index 0. Each branch first tracks a
     * content click if an article has loaded.
     */
    val richImageClickListener: RichImageClickListener = object : RichImageClickListener {
        override fun onImageClick(info: ItemClickBean) {
            val list = ArrayList<String>()
            val url = info.url
            if (url == null) {
                mLastShowBaseBean?.apply {
                    ThemeTracker.trackContentClick(this, getPageName(), "文章")
                }
                ActivityNavigator.openImagePreview(hostActivity, 0, list)
            } else {
                //视频
                if (info.isVideo) {
                    mLastShowBaseBean?.apply {
                        ThemeTracker.trackContentClick(this, getPageName(), "文章")
                    }
                    ActivityNavigator.openVideoDetail(hostContext, VideoDetailBean(info.url))
                } else { //图片
                    list.add(url)
                    mLastShowBaseBean?.apply {
                        ThemeTracker.trackContentClick(this, getPageName(), "文章")
                    }
                    ActivityNavigator.openImagePreview(hostActivity, 0, list)
                }
            }
        }

        // Tracks the card click with position -1 and the card's own type, then opens the card's
        // URL.
        override fun onCardClick(info: RichEditCardInfo) {
            mLastShowBaseBean?.apply {
                StatisticsHelper.trackCardClick(this, info, -1, info.cardType, "文章")
            }
            BannerNavigator.openUrl(info.url, hostContext, pageName = getPageName())
        }
    }

    /**
     * Binds both headers, then wraps the body and the associated goods cards in a PublishBean so
     * RichEditorHelper can render them into rich_editor in non-edit mode.
     */
    fun initConent(title: String?, content: String?, goodsAssociateList: ArrayList<RichEditCardInfo>?) {
        titleTv.text = title
        setContentHeadData()
        setTopHeadData()
        val showData = PublishBean(content = content, goodsAssociateList = goodsAssociateList)
        RichEditorHelper.showContent(false, showData, richImageClickListener, rich_editor, hostActivity)
    }

    /**
     * Row order is: topic and goods (each only if non-null), a space row, the article head, then
     * either an empty-comment row or a hot-comment title plus list, and finally the regular
     * comments. Every row before the regular comments adds one to replyPos except the
     * empty-comment row.
     */
    fun getDataList(showBaseBean: ShowBaseBean?): List<AdapterBeseBean> {
        val list = ArrayList<AdapterBeseBean>()
        //add shoptoic
        if (showBaseBean != null && showBaseBean.topicList != null) {
            list.add(
                AdapterBeseBean(
                    data = showBaseBean.topicList,
                    type = ItemTypes.TYPE_SHOW_TOPIC
                )
            )
            replyPos++
        }
        if (showBaseBean != null && showBaseBean.goodsInfoList != null) {
            list.add(
                AdapterBeseBean(
                    data = showBaseBean.goodsInfoList,
                    type = ItemTypes.TYPE_SHOW_GOODS
                )
            )
            replyPos++
        }
        list.add(
            AdapterBeseBean(
                data = "",
                type = ItemTypes.TYPE_SPACE
            )
        )
        replyPos++
        list.add(
            AdapterBeseBean(
                data = showBaseBean,
                type = ItemTypes.TYPE_ARTICLE_HEAD
            )
        )
        replyPos++
        val replyInfo = showBaseBean?.replyInfo
        if (replyInfo != null) {
            // The empty row is added only when both the hot and the regular lists are null or
            // empty; its data is the hot list size, which is null or 0 here.
            if (replyInfo.hots.isNullOrEmpty() && replyInfo.replys.isNullOrEmpty()) {
                list.add(
                    AdapterBeseBean(
                        data = replyInfo.hots?.size,
                        type = ItemTypes.TYPE_COMMENT_EMPTY
                    )
                )
            }
            if (!replyInfo.hots.isNullOrEmpty()) {
                list.add(
                    AdapterBeseBean(
                        data = Any(),
                        type = ItemTypes.TYPE_HOT_TITLE
                    )
                )
                replyPos++
                replyInfo.hots?.forEach {
                    it.hotComment = true
                }
                list.add(
                    AdapterBeseBean(
                        data = replyInfo.hots,
                        type = ItemTypes.TYPE_COMMENT_LIST
                    )
                )
                replyPos++
            }
        }
        // Regular comments come from the same builder the commentData observer uses, so both paths
        // lay out comment rows the same way.
        list.addAll(getCommentList(showBaseBean?.replyInfo))
        return list
    }

    /**
     * A zero count shows the plain label instead of a number, and the like icon follows giveLike.
     */
    fun bindBottomData(bean: ShowBaseBean?) {
        if (bean != null) {
            likeTv.text = if (bean.likes == 0) "点赞" else bean.likes.toString()
            collectTv.text = "转发"
            commentNumTv.text = if (bean.replys == 0) "评论" else bean.replys.toString()
            likeIv.setImageResource(if (bean.giveLike) R.drawable.zao_like_selected else R.drawable.bb_bbs_detail_like)
        }
    }

    /**
     * Adds a title row with allReplyCount and one list row, but only when replys is non-empty. A
     * null replyInfo or empty replys yields an empty list.
     */
    fun getCommentList(replyInfo: CommentBaseBean?): List<AdapterBeseBean> {
        val list = ArrayList<AdapterBeseBean>()

        if (!replyInfo?.replys.isNullOrEmpty()) {
            list.add(
                AdapterBeseBean(
                    data = replyInfo?.allReplyCount,
                    type = ItemTypes.TYPE_COMMENT_TITLE
                )
            )
            list.add(
                AdapterBeseBean(
                    data = replyInfo?.replys,
                    type = ItemTypes.TYPE_COMMENT_LIST
                )
            )
        }

        return list
    }

    /**
     * Sets bbstype to 2 on the shared bean before opening the full comment dialog for that
     * comment.
     */
    override fun getAllReplay(commentBean: CommentBean) {
        mLastShowBaseBean?.apply {
            bbstype = 2
            CommentDialogFragment.openDlg(childFragmentManager,
                this,
                commentBean
            )
        }
    }

    /**
     * Captures the current liked state, tracks the like, and asks VoteUtils for the opposite
     * state. The callback then moves the count by one and flips giveLike. Example: likes 5 while
     * liked becomes 4 and not liked, then the bottom bar is redrawn.
     */
    override fun doLike(showBaseBean: ShowBaseBean?, likeIv: ImageView, likeTv: TextView) {
        var kfDirectionId = AppSettings.kfDirectionId

        showBaseBean?.apply {
            ThemeTracker.trackLike(
                this,
                getPageName(),
                "文章"
            )
            val like = giveLike
            VoteUtils.vote(
                activity,
                mLastShowBaseBean?.id ?: 0,
                kfDirectionId,
                0,
                !like
            ) { _, _ ->
                likes += if (like) -1 else +1
                giveLike = !like
                bindBottomData(showBaseBean)
            }
        }
    }

    override fun doComment(showBaseBean: ShowBaseBean?) {
        openSendDlg(showBaseBean)
    }

    /**
     * The title defaults to empty and the picture is the last entry of imgUrlList, or null. The
     * user counts as owner when the logged-in user id equals userId, collecting is offered only
     * when not yet collected, and admin means adminType 1.
     */
    override fun doShare(showBaseBean: ShowBaseBean?) {
        showBaseBean?.apply {
            val title = this.title ?: ""
            val picUrl = this.imgUrlList?.lastOrNull()
            ShareUtils.share(hostActivity, ShareBean(title,
                "造物App，发现新玩具", shareH5Link
                , iconUrl = picUrl, canCopy = true, canDownload = true,
                isOwner = UserManager.getUserInfo()?.id == userId, isCollected = collected, canCollect = !collected,
                isAdmin = UserManager.getUserInfo()?.adminType == 1), ShareCallback(this, this@ArticleDetailFragment, showBaseBean))
        }
    }

    /**
     * Builds a share tracking record with the channel as both the reason and the channel argument,
     * an empty previous page and the image and goods counts.
     */
    fun doSharePoint(
        bean: ShowBaseBean,
        channel: String
    ) {
        val spoint = SPointShowBbs(
            sourceType = "文章",
            id = bean.id,
            title = bean.title,
            labelName = "",
            kfDirectionName = "",
            goodsCount = bean.goodsInfoList?.size ?: 0,
            previousPage = "",
            reason = channel,
            imgCount = bean.imgUrlList?.size ?: 0,
            showingBbs = bean
        )
        BannerTracker.trackShare(spoint, channel, "文章")
    }

    /**
     * When not following, shows an outlined button with a 1 px stroke and 12 dp corners whose
     * click follows through the controller. When following, the view is hidden.
     */
    override fun changeAttentionBtn(tradeShow: ShowBaseBean, attentionTv: TextView) {
        attentionTv.text = if (tradeShow.isFollow) "已关注" else "关注"
        if (!tradeShow.isFollow) {
            val color = ColorUtils.getColor(hostContext, R.color.color_0d59eb)
            val shape = GradientDrawable()
            shape.setStroke(1, color)
            shape.cornerRadius = DensityUtils.dp2px(12).toFloat()
            attentionTv.background = shape
            attentionTv.setTextColor(color)
            attentionTv.visibility = View.VISIBLE
            attentionTv.setOnClickListener {
                controller?.followUser(tradeShow)
            }
        } else {
            attentionTv.visibility = View.GONE
        }
    }

    /**
     * Opens the send dialog only when a bean exists and the user is logged in; otherwise nothing
     * happens here. After a comment is sent, the comments are reloaded by articleId.
     */
    override fun openSendDlg(showBaseBean: ShowBaseBean?) {
        showBaseBean?.apply {
            if (UserManager.isLogin(hostContext)) {
                CommentSendDialog.showDialog(
                    hostActivity,
                    EmotionManager.getEmoJis(),
                    2,
                    childFragmentManager,
                    this.userId, this.id, 0, 0, "", this.title
                ) {
                    viewModel?.loadComments(this@ArticleDetailFragment.articleId)
                }
            }
        }
    }

    /**
     * Opens a new comment dialog for the current article with bbstype set to 2, using the child
     * fragment manager.
     */
    override fun onCommentClick() {
        val dlg = CommentDialogFragment()
        dlg.mShowBaseBean = mLastShowBaseBean
        dlg.mShowBaseBean?.bbstype = 2
        dlg.show(childFragmentManager, "commentDlg")
    }
}
