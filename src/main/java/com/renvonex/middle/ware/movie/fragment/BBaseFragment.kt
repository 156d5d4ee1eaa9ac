package com.renvonex.middle.ware.movie.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import lib.common.base.app.context.AppContext

/**
 * Base of the app's fragments: shows [layoutId] under the state views of [EmptyStateFragment],
 * calls [beforeViewCreated] and [afterViewCreated] once the view exists, and reports when the
 * page becomes visible ([onFragmentVisible]) or stops being so ([onFragmentHide]). The host
 * context, activity and the page actions go under the names the pages use.
 */
abstract class BBaseFragment : EmptyStateFragment(), FragmentVisibilityAware {

    /** The page's layout. */
    abstract val layoutId: Int

    private var fragmentVisible = false
    private var needRefresh = false
    private var visibleSince = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        wrapWithStateViews(inflater, container, layoutId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        beforeViewCreated(view, savedInstanceState)
        afterViewCreated(view, savedInstanceState)
    }

    /** Runs when the view exists, before [afterViewCreated]. */
    open fun beforeViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    /** Sets up the page once its view exists. */
    open fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    /** Name of the page in tracking and navigation. */
    open fun getPageName(): String = ""

    fun pageName(): String = getPageName()

    @JvmName("pageSourceName")
    fun getPageSource(): String = getPageName()

    /** Whether the page is one page of a pager. */
    open fun isMutiplyFragment(): Boolean = false

    /** Whether the page reports its visits to tracking. */
    open fun isPointPage(): Boolean = true

    /** The host's token bar was shown or hidden; pages move their floating views with it. */
    open fun changeAnimPos(isTokenLayoutVisible: Boolean) {
    }

    // ---- visibility

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        updateVisibility()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility()
    }

    private fun updateVisibility() {
        val visible = isResumed && !isHidden && parentFragment?.isHidden != true
        if (visible == fragmentVisible) return
        fragmentVisible = visible
        if (visible) {
            visibleSince = System.currentTimeMillis()
            onFragmentVisible()
        } else {
            onFragmentHide()
        }
    }

    override fun isFragmentVisible(): Boolean = fragmentVisible

    /** The parent page is not visible: this page counts as hidden too. */
    fun onParentFragmentHidden() {
        if (!fragmentVisible) return
        fragmentVisible = false
        onFragmentHide()
    }

    fun isFragmentShown(): Boolean = fragmentVisible

    override fun onFragmentVisible() {
    }

    override fun onFragmentHide() {
    }

    /** When the page last became visible (ms). */
    val visibleStartTime: Long
        @JvmName("visibleStartTimeValue") get() = visibleSince

    @JvmName("visibleStartTimeMs")
    fun getVisibleStartTime(): Long = visibleSince

    @JvmName("startTimeMs")
    fun getStartTime(): Long = visibleSince

    /** Restarts the stay the page measures (e.g. when it shows another of its tabs). */
    @JvmName("setStartTimeMs")
    fun setStartTime(time: Long) {
        visibleSince = time
    }

    /** Whether the page has to reload when it next becomes visible. */
    fun isNeedRefresh(): Boolean = needRefresh

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    // ---- host context and activity

    @JvmName("hostContextValue")
    fun getHostContext(): Context = requireContext()

    fun hostContext(): Context = requireContext()

    val hostContext: Context
        @JvmName("hostContextProp") get() = requireContext()

    val mContext: Context
        @JvmName("mContextValue") get() = requireContext()

    @JvmName("mContextOf")
    fun getMContext(): Context = requireContext()

    val baseContext: Context
        @JvmName("baseContextValue") get() = requireContext()

    @JvmName("fragmentContextValue")
    fun getFragmentContext(): Context = requireContext()

    @JvmName("viewContextValue")
    fun getViewContext(): Context = requireContext()

    @JvmName("pageContextValue")
    fun getPageContext(): Context = requireContext()

    @JvmName("attachedContextValue")
    fun getAttachedContext(): Context = requireContext()

    fun attachedContext(): Context = requireContext()

    fun controllerContext(): Context = requireContext()

    /** The application context (there before the page is attached). */
    fun appContext(): Context = AppContext.context()

    /** The host activity (the app's activities are AppCompatActivity). */
    @JvmName("hostActivityValue")
    fun getHostActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

    fun hostActivity(): AppCompatActivity = getHostActivity()

    val hostActivity: AppCompatActivity
        @JvmName("hostActivityProp") get() = getHostActivity()

    val mActivity: AppCompatActivity
        @JvmName("mActivityValue") get() = getHostActivity()

    @JvmName("mActivityOf")
    fun getMActivity(): AppCompatActivity = getHostActivity()

    @JvmName("baseActivityValue")
    fun getBaseActivity(): AppCompatActivity = getHostActivity()

    fun attachedActivity(): AppCompatActivity = getHostActivity()

    // ---- leaving the page

    /** Closes the page's activity. */
    fun finish() {
        activity?.finish()
    }

    fun finishPage() = finish()

    fun closePage() = finish()

    fun close() = finish()

    /** Goes back as the back key does. */
    fun goBack() {
        activity?.onBackPressed()
    }

    fun pop() = goBack()

    fun onBackPressedSupport() = goBack()

    // ---- state views under the names the pages use

    /** Prepares the state views: the page shows its loading view until its data arrive. */
    fun showEmptyState() = showLoading()

    fun showEmptyState(enabled: Boolean) {
        if (enabled) showLoading()
    }

    fun getDefaultEmptyState() = showLoading()

    fun attachEmptyState() = showLoading()

    fun bindEmptyState() = showLoading()

    fun initEmptyState() = showLoading()

    fun addEmptyView() = showLoading()

    fun initStatusView() = showLoading()

    fun useEmptyStateFragment() = showLoading()

    fun showStatus() = showLoading()

    fun showLoadingView() = showLoading()

    fun showGlobalLoading() = showLoading()

    fun showProgress() = showLoading()

    fun onLoading() = showLoading()

    fun hideProgress() = hideLoading()

    fun finishLoading() = hideLoading()

    fun finishLoadData() = hideLoading()

    fun loadFinish() = hideLoading()

    fun showContent() = hideLoading()

    fun showList() = hideLoading()

    /** The page shows its content at once (its data are at hand). */
    fun setupView(enabled: Boolean) = hideLoading()

    fun install() = showLoading()

    fun init() = showLoading()

    fun initPage() = showLoading()

    fun initBaseView() = showLoading()

    /** The page's data are on screen. */
    fun onDataBound() = hideLoading()

    fun onDataRefreshed() = hideLoading()

    fun showEmpty() = showEmptyView()

    /** The empty view saying the goods are gone, with [text] and [iconRes]. */
    fun showGoodsGone(text: String?, iconRes: Int) = showEmptyView(text, iconRes)

    /** Light status bar (dark icons on white) for the page. */
    fun setStatusBar() {
        val window = activity?.window ?: return
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
