/*
 * Shows a post and the posts recommended under it in one list, every row a SHOW_UNION row drawn by
 * ShowWithRecommendDispatch. The post is always row 0, and recommended posts are appended after
 * it. loadData for artId starts everything: the first post result triggers the first
 * recommendation load, and later pages come from the refresh layout's load-more. The dispatch
 * calls back into this fragment for comment and bar actions; likes, shares and follows go on to
 * separate callback classes. A comment, or a closed comment dialog, calls reload, which fetches
 * the post again and replaces only row 0. The host ShowActivity's display flag is passed to each
 * load and picks the comment type.
 */
package com.renvonex.zao.ui.showwindow

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.utils.ShareUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.bean.ShowUnionBean
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.comment.list.CommentDialogFragment
import com.renvonex.zao.ui.comment.send.CommentSendDialog
import com.renvonex.zao.ui.emotion.EmotionManager
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.ui.showwindow.dispatch.ShowWithRecommendDispatch
import com.renvonex.zao.ui.showwindow.module.CommentClickListener
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener
import com.renvonex.zao.utils.RouteConstants
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

/**
 * A log ("artId" of the page) with its replies, then the posts recommended under it, page by page
 * as the list scrolls: like, reply, share (delete, report, collect, moderate), follow the authors.
 */
class ShowListRecommendFragment : BViewModelFragment<ShowListViewModel>(), CommentClickListener, ShowToolBarListener {
    override val layoutId: Int = R.layout.bb_show_list_layout

    /** The rows: the post first, the recommended posts after. */
    var commentAdapter: DispatchAdapter? = null
    /**
     * Null until the first post result; the observer uses this to tell the first load from a
     * reload.
     */
    private var post: ShowBaseBean? = null
    /**
     * Stays 0 when the intent carries no "artId".
     */
    private var artId = 0

    override fun getPageName(): String = "帖子详情页"

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        artId = requireActivity().intent.getIntExtra("artId", 0)
        // False when the host is not a ShowActivity.
        val display = (activity as? ShowActivity)?.isDisplay() == true
        commentAdapter = DispatchAdapter(activity).register(
            ShowWithRecommendDispatch(requireContext(), display, this, ShowVideoManager(), this),
            ItemTypes.SHOW_UNION
        )
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = commentAdapter
        }
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh is off; the list only grows through load-more.
        refresh.setEnableRefresh(false)
        // Each load-more asks the view model for the next page of recommendations; paging is
        // tracked in its pageState.
        refresh.setOnLoadMoreListener { viewModel.loadRecommendData(artId) }
        view.findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        view.findViewById<View>(R.id.inputTv).setOnClickListener { openSendDlg(post) }
        // The post LiveData: null means the load failed and the error view is shown instead.
        viewModel.loadStatus.observe(viewLifecycleOwner) { bean ->
            if (bean == null) {
                showErrorView()
                return@observe
            }
            hideLoading()
            // Read before post is replaced, so only the first result starts recommendations; a
            // reload after a comment does not load them again.
            val first = post == null
            post = bean
            // The list is copied and only row 0 is replaced, so a reload updates the post without
            // losing recommendations already loaded.
            val rows = ArrayList(commentAdapter!!.dataList)
            if (rows.isEmpty()) rows.add(AdapterBeseBean(ShowUnionBean(bean), ItemTypes.SHOW_UNION)) else rows[0] = AdapterBeseBean(ShowUnionBean(bean), ItemTypes.SHOW_UNION)
            commentAdapter?.setDataList(rows)
            commentAdapter?.notifyDataSetChanged()
            if (first) viewModel.loadRecommendData(artId)
        }
        viewModel.loadRecommendData.observe(viewLifecycleOwner) { list ->
            list.forEach { commentAdapter?.dataList?.add(AdapterBeseBean(ShowUnionBean(it), ItemTypes.SHOW_UNION)) }
            commentAdapter?.notifyDataSetChanged()
            // Ends the load-more state; once hasMore is false the layout reports that no more data
            // exists.
            if (viewModel.pageState.hasMore) refresh.finishLoadMore() else refresh.finishLoadMoreWithNoMoreData()
        }
        // finishLoadMore(false) ends the load-more as a failure.
        viewModel.listError.observe(viewLifecycleOwner) { refresh.finishLoadMore(false) }
        viewModel.errorStatus.observe(viewLifecycleOwner) { showEmptyView(it.errorMsg) }
        // After the post is deleted: toast, post a PublishSuccessEvent on the default EventBus,
        // and close the page.
        viewModel.removeTidLiveData.observe(viewLifecycleOwner) {
            ToastUtils.show(requireContext(), "删除成功")
            EventBus.getDefault().post(PublishSuccessEvent())
            finish()
        }
        showLoading()
        viewModel.loadData(artId, display)
    }

    /**
     * Retries from the error view with the same display flag as the first load.
     */
    override fun onErrorClick() {
        showLoading()
        viewModel.loadData(artId, (activity as? ShowActivity)?.isDisplay() == true)
    }

    /** Whether the signed-in user wrote the post. */
    fun isOwnPost(): Boolean = post != null && UserManager.getUserId() == post?.userId

    /**
     * Tracks the share with the post id, the platform and the fixed label "日志".
     */
    fun onShared(showBase: ShowBaseBean, platform: String) = BannerTracker.trackShare(showBase.id, platform, "日志")

    // ---- comments

    override fun onShowClick(showBaseBean: ShowBaseBean?) = reload()

    /**
     * Does nothing before the post is loaded; closing the dialog reloads the post.
     */
    override fun onCommentClick() {
        post?.let { CommentDialogFragment.openDlg(childFragmentManager, it) { reload() } }
    }

    override fun onCommentClick(commentBean: CommentBean) {
        post?.let { CommentDialogFragment.openDlg(childFragmentManager, it, commentBean) { reload() } }
    }

    /**
     * Reads the display flag again on each call, because the host activity is looked up fresh
     * every time.
     */
    private fun reload() = viewModel.loadData(artId, (activity as? ShowActivity)?.isDisplay() == true)

    // ---- the post's bar

    override fun doLike(showBaseBean: ShowBaseBean?, likeIv: ImageView, likeTv: TextView) {
        // Stops without a post, and also when the user is not signed in, since checkLogin is false
        // then.
        val bean = showBaseBean ?: return
        if (!UserManager.checkLogin(requireContext())) return
        // Sends the opposite of giveLike, so a liked post is unliked and an unliked one is liked.
        VoteUtils.vote(activity, bean.id, RouteConstants.AppSettings.kfDirectionId, 0, !bean.giveLike,
            ShowListRecommendFragmentDoLikeCallback(bean, this, Ref.IntRef(), likeTv, likeIv))
    }

    override fun doComment(showBaseBean: ShowBaseBean?) {
        showBaseBean?.let { CommentDialogFragment.openDlg(childFragmentManager, it) { reload() } }
    }

    /**
     * The user owns the post when the signed-in user's id equals the post's userId. Collect is
     * offered only while the post is not collected. Admin means adminType 1. The icon is the first
     * image, and a null title becomes empty.
     */
    override fun doShare(showBaseBean: ShowBaseBean?) {
        val bean = showBaseBean ?: return
        val me = UserManager.getUserInfo()
        ShareUtils.share(requireActivity(), ShareBean(bean.title ?: "", "造物App，发现新玩具", bean.shareH5Link,
            iconUrl = bean.imgUrlList?.firstOrNull(), canCopy = true, isOwner = me?.id == bean.userId,
            isCollected = bean.collected, canCollect = !bean.collected, isAdmin = me?.adminType == 1),
            ShowListRecommendFragmentShareCallback(bean, this, bean))
    }

    /**
     * The follow button is hidden when the user already follows the author or wrote the post; the
     * listener is set either way.
     */
    override fun changeAttentionBtn(tradeShow: ShowBaseBean, attentionTv: TextView) {
        val own = UserManager.getUserId() == tradeShow.userId
        attentionTv.visibility = if (tradeShow.follow || own) View.GONE else View.VISIBLE
        attentionTv.setOnClickListener(ShowListRecommendFragmentChangeAttentionListener(attentionTv, this, tradeShow))
    }

    /**
     * Needs a signed-in user. The comment type is 2 for a showcase post and 0 otherwise, and
     * sending reloads the post.
     */
    override fun openSendDlg(showBaseBean: ShowBaseBean?) {
        val bean = showBaseBean ?: return
        if (UserManager.checkLogin(requireContext())) {
            CommentSendDialog.showDialog(requireActivity(), EmotionManager.getEmoJis(), 1, childFragmentManager,
                bean.userId, bean.id, if ((activity as? ShowActivity)?.isDisplay() == true) 2 else 0, 0, null, bean.title) { reload() }
        }
    }
}
