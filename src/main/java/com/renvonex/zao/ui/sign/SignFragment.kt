/*
 * Builds a scrolling sign-in page. Four dispatchers are registered in a DispatchAdapter by item
 * type, and the adapter is attached to recyclerView. A SignController built on the view model then
 * loads the data. A scroll listener shows or hides topLayout and switches the status-bar text
 * colour as the first row leaves the screen. The fragment is on EventBus between onCreateView and
 * onDestroyView, and login or coupon events make the controller refresh. A main-thread handler
 * runs delayed click work, and onDestroyView clears it.
 */
package com.renvonex.zao.ui.sign

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.eventbus.bean.CouponReceiveEvent
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import com.renvonex.zao.ui.sign.dispatch.SignBannerDispatch
import com.renvonex.zao.ui.sign.dispatch.SignCouponDispatch
import com.renvonex.zao.ui.sign.dispatch.SignHeaderDispatch
import com.renvonex.zao.ui.sign.dispatch.SignTaskDispatch
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.RouteConstants
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.bb_sign_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import statusbar.helper.ImmersiveStatusBarHelper

class SignFragment : ListBaseFragment<SignViewModel, SignController>() {

    var adapter: DispatchAdapter? = null
    /**
     * The adapter is assigned before the controller is created, so getBaseAdapter already returns
     * it when loadData runs at the end.
     */
    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        initPage()
        adapter = DispatchAdapter(activity)
        adapter?.let {
            // Only the header and task dispatchers get clickFunc, so only their items can schedule
            // the delayed store redirect. context!! throws if the fragment is not attached.
            it.register(SignHeaderDispatch(context!!, getPageName(), clickFunc), ItemTypes.SIGN_HEADER)
            it.register(SignTaskDispatch(context!!, getPageName(), clickFunc), ItemTypes.SIGN_TASK)
            it.register(SignCouponDispatch(context!!, getPageName()), ItemTypes.SIGN_COUPON)
            it.register(SignBannerDispatch(context!!, getPageName()), ItemTypes.SIGN_BANNER)
        }
        val manager = LinearLayoutManager(getHostContext())
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DecorationUtils.dividerDecoration(5))

        controller = SignController(this, getViewModel())
        initHeader()
        // Show the top bar once the first item has scrolled up by scrollHeight
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val manager = recyclerView.layoutManager as? LinearLayoutManager
                manager?.let {
                    val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    val viewType = adapter?.getItemViewType(firstVisibleItemPosition)
                    // Any position past 0 means the first row is fully off screen. When the list
                    // is empty the position is -1, findViewByPosition returns null, and the
                    // listener returns without changing the bar.
                    if (firstVisibleItemPosition > 0) {
                        topLayout.visibility = View.VISIBLE
                        changeTitleStyle(true)
                    } else {
                        val itemView =
                            manager.findViewByPosition(firstVisibleItemPosition) ?: return
                        // Example: if dp2px(80) gives 160 px, a top of -100 is greater than -160,
                        // so the bar hides with light text. A top of -200 shows the bar with dark
                        // text.
                        if (itemView.top > -scrollHeight) {
                            topLayout.visibility = View.GONE
                            changeTitleStyle(false)
                        } else {
                            topLayout.visibility = View.VISIBLE
                            changeTitleStyle(true)
                        }
                    }
                }
            }
        })
        // Only pull-to-refresh is enabled; the page is never paged.
        refreshLayout.setEnableLoadMore(false)
        backLayout2.setOnClickListener {
            goBack()
        }

        // headerRightTv2 and headerLayout's right action both open the same rules route.
        headerLayout.setRightText("规则")
        headerRightTv2.setOnClickListener {
            ActivityNavigator.navigate(getHostContext(), RouteConstants.signRuleUrl())
        }


        headerLayout.setOnRightClick {
            ActivityNavigator.navigate(getHostContext(), RouteConstants.signRuleUrl())
        }

        controller?.loadData()
    }


    fun initHeader() {
        // The casts require headerLayout to sit in a LinearLayout and backLayout2 in a
        // ConstraintLayout, or they throw. The status-bar-height margin keeps both below the bar,
        // because onViewCreated turns on immersive mode.
        val likeParams = headerLayout.layoutParams as LinearLayout.LayoutParams
        likeParams.topMargin = DensityUtils2.getStatusBarHeight(getHostContext())
        headerLayout.layoutParams = likeParams

        val likeParams2 = backLayout2.layoutParams as ConstraintLayout.LayoutParams
        likeParams2.topMargin = DensityUtils2.getStatusBarHeight(getHostContext())
        backLayout2.layoutParams = likeParams2


    }


    /**
     * The true case, with dark text, is passed whenever topLayout is made visible.
     */
    fun changeTitleStyle(isWhite: Boolean) {
        if (isWhite) {
            ImmersiveStatusBarHelper.setDarkText(getHostActivity())
        } else {
            ImmersiveStatusBarHelper.setLightText(getHostActivity())
        }
    }

    override val layoutId: Int = R.layout.bb_sign_layout

    /**
     * This name is handed to every dispatcher at registration.
     */
    override fun getPageName(): String {
        return "打卡页"
    }

    var controller: SignController? = null

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    /**
     * Bound to the main looper, so the delayed call runs on the UI thread. onDestroyView removes
     * pending callbacks so none fire after the view is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    // Item click callback; type 3 triggers the view model after 5 seconds
    private val clickFunc = { type: Int ->
        if (type == 3) {
            // Each type-3 click posts its own callback, so several clicks within 5000 ms schedule
            // several calls.
            handler.postDelayed({
                getViewModel()?.clickRedirectAppStore()
            }, 5000)
        }
    }

    /**
     * Converted once when the fragment is constructed.
     */
    var scrollHeight = DensityUtils2.dp2px(80)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered here and unregistered in onDestroyView, so the fragment receives events only
        // while its view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page starts with dark status-bar text; the scroll listener switches it from then on.
        ImmersiveStatusBarHelper.setImmersive(getHostActivity(), true)
        ImmersiveStatusBarHelper.setDarkText(getHostActivity())
    }


    /**
     * MAIN delivery lets the refresh touch views directly, and both event types trigger the same
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        controller?.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CouponReceiveEvent) {
        controller?.refresh()
    }

}
