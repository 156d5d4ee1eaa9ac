/*
 * Shows a vertical list of followed-topic and thread items, with loading handled by
 * AttentionController and AttentionViewModel. afterViewCreated builds the adapter from two item
 * dispatchers, binds click tracking and a video player manager to the RecyclerView, then starts
 * the controller and connects exposure tracking to the adapter's data list. The visibility
 * callbacks come in pairs. Becoming visible stores a timestamp, resumes playback once data has
 * loaded, runs any deferred refresh and turns exposure on; hiding reports the visible duration,
 * stops playback and turns exposure off. EventBus registration spans onCreateView to
 * onDestroyView, so login events either refresh at once or mark a refresh for the next time the
 * fragment becomes visible.
 */
package com.renvonex.zao.ui.home.attention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeAttentionBaseBean
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.bean.VideoBean
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.track.EventTracker
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.view.anim.ViewAnimUtils
import com.renvonex.zao.ui.home.attention.dispatch.AttentionThreadDispatcher
import com.renvonex.zao.ui.home.attention.dispatch.AttentionTopicDispatcher
import com.renvonex.zao.ui.home.dispatch.HomeBannerDispatcher
import com.renvonex.zao.ui.home.dispatch.ClickTracker
import com.renvonex.zao.video.PlayerListManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页 - 关注tab页面
 */
class AttentionFragment : ListBaseFragment<AttentionViewModel, AttentionController>() {

    /**
     * The flag lives in the companion, so every instance of this fragment reads one value;
     * resumePlay receives it rather than the instance's own loadSuccess.
     */
    companion object {
        //首页各tab共享的静态标识，可见时传给playerListManager
        private var staticLoadSuccess = false

        fun isLoadSuccess() = staticLoadSuccess
        fun setLoadSuccess(loadSuccess: Boolean) {
            staticLoadSuccess = loadSuccess
        }
    }
    override val layoutId: Int = R.layout.bb_home_attention_layout

    var videoBean = VideoBean()

    var homeBannerDispatcher: HomeBannerDispatcher? = null

    var lastBbsId = 0
    var playerListManager: PlayerListManager? = null


    /**
     * 当前FG是否加载成功
     */
    var loadSuccess = false
    /**
     * 当前fg可见的时间戳，用来算时长！
     */
    var visibileTime: Long = 0
    /**
     * Both stay null until afterViewCreated runs, so getBaseAdapter returns null before then.
     */
    var adapter: DispatchAdapter? = null
    var controller: AttentionController? = null

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    /**
     * Type 2 skips the base refresh: it resets paging to the first page, marks refreshing and not
     * loading more, and stops any playing video before reloading. The !! throws if the view model
     * or its page info is null.
     */
    override fun doRefrensh(type: Int) {
        if (type == 2) {
            val p = getViewModel() as AttentionViewModel?
            val pageInfo = p?.getPageInfo()
            pageInfo!!.setPageIndex(1)
            pageInfo.setRefreshing(true)
            pageInfo.setLoadingMore(false)
            playerListManager?.stopPlay()
            getViewModel()?.loadData()
        } else {
            super.doRefrensh(type)
        }
    }
    /**
     * Looked up on every call; returns null while the fragment has no view.
     */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun getPageName(): String {
        return ""
    }
    /**
     * Only HomeAttentionBaseBean data sets the flag, and nothing here resets it, so once true it
     * stays true for this instance.
     */
    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        if (data is HomeAttentionBaseBean) {
            loadSuccess = true
        }
    }

    /**
     * Only works inside HomeActivity, and only moves overlays that are currently VISIBLE: offset 0
     * when the token layout shows, otherwise dp2px(50), which pushes both views down by 50dp.
     */
    override fun changeAnimPos(isTokenLayoutVisible: Boolean) {
        val activity = activity
        if (activity is HomeActivity) {
            val animationView = activity.findViewById<ImageView>(R.id.animationView)
            if (animationView.visibility == View.VISIBLE) {
                val t = if (isTokenLayoutVisible) 0F else DensityUtils2.dp2px(50)
                ViewAnimUtils.translateY(animationView, t)
            }
            val signCloseBtnRootview = activity.findViewById<ConstraintLayout>(R.id.signCloseBtnRootview)
            if (signCloseBtnRootview.visibility == View.VISIBLE) {
                val t = if (isTokenLayoutVisible) 0F else DensityUtils2.dp2px(50)
                ViewAnimUtils.translateY(signCloseBtnRootview, t)
            }
        }
    }

    override fun isMutiplyFragment(): Boolean {
        return false
    }
    override fun onFragmentHide() {
        super.onFragmentHide()
        //记录本次可见的时长（秒）
        if (visibileTime > 0 && visibileTime < System.currentTimeMillis()) {
            ThemeTracker.trackPageDuration(getPageName(), (System.currentTimeMillis() - visibileTime) / 1000, "")
        }

        playerListManager?.stopPlay()
        controller?.getExposureManager()?.setVisible(false)
    }
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        EventTracker.trackEvent("", "")
        visibileTime = System.currentTimeMillis()

        // Playback resumes only after this instance has loaded attention data.
        if(loadSuccess) {
            playerListManager?.resumePlay(staticLoadSuccess)
        }

        // 需要刷新时（如收到登录事件时不可见），可见后刷新
        if(isNeedRefresh()) {
            setNeedRefresh(false)
            // Clears the flag before refreshing so the deferred refresh runs once.
            refreshData()
        }
        // checkExposure follows setVisible so rows already on screen are counted when the fragment
        // returns.
        controller?.getExposureManager()?.setVisible(true)
        controller?.getExposureManager()?.checkExposure()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerListManager?.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 收到登录事件：可见时直接刷新，否则等可见时再刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        // A hidden fragment defers the refresh to onFragmentVisible instead of loading while
        // unseen.
        if (isFragmentVisible()) {
            refreshData()
        } else {
            setNeedRefresh(true)
        }
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        addEmptyView()
        playerListManager = PlayerListManager(getHostContext())
        adapter = DispatchAdapter(activity)

        // Type 2 items open the video detail page and all other types open the post detail page;
        // both branches send the same theme and banner click tracking first.
        val itemClickFunc: (HomeGoodItem) -> Unit = {
            if (it.type == 2) {
                ThemeTracker.trackItemClick(it, HomeSensorBean(getPageName(), "", ""))
                BannerTracker.trackItemClick(it, HomeSensorBean(getPageName(), "", ""))
                ActivityNavigator.openVideoDetail(getHostContext(), it.id)

            } else {
                ThemeTracker.trackItemClick(it, HomeSensorBean(getPageName(), "", ""))
                BannerTracker.trackItemClick(it, HomeSensorBean(getPageName(), "", ""))
                ActivityNavigator.openPostDetail(getHostContext(), it.id)
            }
        }
        // 添加关注圈子样式
        adapter?.addDispatcher(AttentionTopicDispatcher(getHostContext(),getPageName()), ItemTypes.ATTENTION_TOPIC)
        // Each dispatcher renders the rows of the item type it is registered with.
        adapter?.addDispatcher(AttentionThreadDispatcher(getHostContext()),ItemTypes.ATTENTION_THREAD)

        adapter?.let {
            // Bound after both dispatchers are added, and shares the player manager so clicks can
            // interact with playback.
            ClickTracker.bind(it, getHostContext(), HomeSensorBean(getPageName(), "", ""), playerListManager, itemClickFunc)
        }
        //添加线性布局
        val layoutManager = LinearLayoutManager(getHostContext())
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        //添加adapter
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The player manager watches the same RecyclerView that displays the adapter.
        playerListManager?.attachRecyclerView(view.findViewById(R.id.recyclerView))

        //创建controller
        controller = AttentionController(this, getViewModel())
        // The controller is started before exposure binding, and the exposure manager is given the
        // adapter's data list together with the tracking bean.
        controller?.start()
        controller?.getExposureManager()?.bind(view.findViewById(R.id.recyclerView),
            adapter?.getDataList(),
            HomeSensorBean(getPageName(), "", ""))
        // The fragment can already be visible when the controller is created, and setVisible is
        // otherwise only called from the visibility callbacks, so exposure is switched on here.
        if (isFragmentVisible()) {
            controller?.getExposureManager()?.setVisible(true)
        }
    }
}
