/*
 * Shows one category of search results, posts or users, in a list driven by the fragment's
 * arguments. afterViewCreated sets up a DispatchAdapter whose click handlers open detail pages,
 * send tracking events and record first clicks. It then creates a BbsSearchResultController that
 * holds the keyword, category and sort state, and either asks it to load or hands a cached result
 * to the view model. The sort bar goes through changeSort and doSearch, which rewrite the
 * controller's fields before a refresh. The visibility callbacks pause and resume the
 * PlayerListManager and switch exposure reporting on and off.
 */
package com.renvonex.zao.ui.search.bbs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.router.Router
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.bean.SearchBbsBaseBean
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.home.dispatch.ClickTracker
import com.renvonex.zao.ui.search.SearchActivity
import com.renvonex.zao.ui.search.SearchResultViewModel
import com.renvonex.zao.ui.search.SearchTracker
import com.renvonex.zao.ui.search.util.GoodsCategory
import com.renvonex.zao.ui.search.dispatch.SearchUserItemDispatcher
import com.renvonex.zao.video.PlayerListManager
import com.renvonex.zao.view.GoodsSortLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BbsSearchResultFragment : ListBaseFragment<SearchResultViewModel, BbsSearchResultController>() {


    /**
     * Stays 0 until afterViewCreated reads the arguments; both the empty view and the controller's
     * category branch on it.
     */
    var mCategory: Int = 0
    var keyFromType: Int = 0
    /**
     * These three are created in afterViewCreated and are null before it, which is why every
     * callback reaches them through safe calls.
     */
    var playerListManager: PlayerListManager? = null
    var adapter: DispatchAdapter? = null
    var controller: BbsSearchResultController? = null

    override val layoutId: Int = R.layout.bb_bbs_search_result_layout


    /**
     * Looked up on each call from the current view, so this returns null while no view exists.
     */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun getLoadingViewTopPadding(): Int {
        return 44
    }

    override fun getPageName(): String {
        return "搜索结果页_综合"
    }

    /**
     * The view is inflated without a parent. Only the post and user categories change the image
     * and text; any other category keeps the layout's defaults.
     */
    override fun getEmptyView(): View {
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.search_empty_layout, null)
        val emptyIv = emptyView.findViewById<ImageView>(R.id.emptyIv)
        val emptyTv = emptyView.findViewById<TextView>(R.id.emptyTv)
        if (mCategory == GoodsCategory.getBbsCategory()) {
            emptyIv.setImageResource(R.drawable.bb_search_empty_thread)
            emptyTv.text = "暂未发现符合条件的日志"
        } else if (mCategory == GoodsCategory.getUserCategory()) {
            emptyIv.setImageResource(R.drawable.bb_search_empty_user)
            emptyTv.text = "暂未发现符合条件的用户"
        }
        return emptyView
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        playerListManager?.pausePlay()
        controller?.exposureHelper?.setVisible(false)
    }

    /**
     * Exposure is switched back on before report() runs, so items already on screen can be
     * reported when the page returns.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        playerListManager?.resumePlay()
        controller?.exposureHelper?.setVisible(true)
        controller?.run {
            exposureHelper?.report()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player was attached to this view's RecyclerView, so it is released along with the
        // view; the next afterViewCreated creates a new one.
        playerListManager?.release()
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusView()
        playerListManager = PlayerListManager(mContext)
        adapter = DispatchAdapter(activity)
        adapter?.let {
            // Read once and captured by both click lambdas; it falls back to 0 when there are no
            // arguments.
            val searchEntrance = arguments?.getInt("search_entrance") ?: 0
            // context!! throws if the fragment is not attached when this runs.
            val userItemDispatcher = SearchUserItemDispatcher(context!!, getPageName()) { pos, info ->
                val fromType = (mActivity as? SearchActivity)?.mFromType
                BannerTracker.trackUserClick(
                    controller?.keyword, info, pos + 1,
                    when (fromType) {
                        0 -> "历史词"
                        1 -> "推荐词"
                        else -> "输入词"
                    }
                )
                userClickPointer(info, searchEntrance, pos)
            }
            it.addItemDispatcher(userItemDispatcher, ItemTypes.SEARCH_USER)
            ClickTracker.registerDispatchers(it, mContext, HomeSensorBean(getPageName()), playerListManager) { item ->
                if (item.type == 2) {
                    Router.openArticleDetail(mContext, item.id, getPageName())
                } else {
                    Router.openLogDetail(mContext, item.id, getPageName(), true)
                }
                ThemeTracker.trackItemClick(item, HomeSensorBean(getPageName()))
                bbsClickPointer(item, searchEntrance)
            }
        }

        // Bundle.getInt returns 0 for a missing key, so the bbs default applies only when the
        // whole arguments bundle is null.
        mCategory = arguments?.getInt("category") ?: GoodsCategory.getBbsCategory()
        keyFromType = arguments?.getInt("keyFromType") ?: 0

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            adapter

        controller =
            BbsSearchResultController(
                this,
                mViewModel
            )
        // Pull-to-refresh is disabled, so loading happens only through the controller.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        playerListManager?.apply {
            attachRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        }
        // The keyword and category must reach the controller before requestData below. Without
        // arguments, the controller keeps its own defaults.
        arguments?.let { bd ->
            controller?.apply {
                category = mCategory
                keyword = bd.getString("key")
            }
        }

        // Maps the tab index to a sort code: 0 gives (1, 0), 1 gives 2, 3 gives 4, and any other
        // index gives 3. For the non-zero cases, asc yields sortType 1 and descending yields 2, so
        // tab 2 descending calls changeSort(3, 2).
        requireView().findViewById<GoodsSortLayout>(R.id.sortLayout).setSelSortFunc { type, asc ->
            when (type) {
                //综合
                0 -> {
                    changeSort(1, 0)
                }
                //最热
                1 -> {
                    changeSort(2, if (!asc) 2 else 1)
                }
                3 -> {
                    changeSort(4, if (!asc) 2 else 1)
                }
                //最新
                else -> {
                    changeSort(3, if (!asc) 2 else 1)
                }
            }
        }

        // The sort bar is hidden for users and shown with three tabs for posts; any other category
        // leaves its visibility untouched.
        if (controller?.category == GoodsCategory.getUserCategory()) {
            requireView().findViewById<LinearLayout>(R.id.sortLayout).visibility = View.GONE
        } else if (controller?.category == GoodsCategory.getBbsCategory()) {
            requireView().findViewById<LinearLayout>(R.id.sortLayout).visibility = View.VISIBLE
            requireView().findViewById<GoodsSortLayout>(R.id.sortLayout).setSortData(
                arrayListOf(
                    GoodsSortLayout.SortItem(null, false, false, "综合", false),
                    GoodsSortLayout.SortItem(null, false, false, "最热", false),
                    GoodsSortLayout.SortItem(null, false, false, "最新", false)
                )
            )
            requireView().findViewById<View>(R.id.divideLayout).visibility = View.VISIBLE
        }

        val searchResult =
            arguments?.getSerializable("searchResult") as? SearchBbsBaseBean
        // A cached result passed in the arguments skips the request and is fed straight to the
        // view model.
        if (searchResult == null) {
            controller?.requestData()
        } else {
            mViewModel.loadFromBbsCacheData(mCategory, searchResult)
        }

        // Binds exposure tracking to the adapter's own dataList, so it sees the same items the
        // list shows.
        controller?.exposureHelper?.attach(
            requireView().findViewById(R.id.recyclerView),
            adapter?.dataList,
            HomeSensorBean(
                getPageName(),
                "关注",
                ""
            )
        )

        // If the fragment is not visible yet, onFragmentVisible turns exposure on later.
        if (isFragmentVisible()) {
            controller?.exposureHelper?.setVisible(true)
        }
    }

    fun changeSort(sortCategory: Int, sortType: Int) {
        // Code 4 does not change the sort. It keeps the controller's current sortCategory and
        // sortType and only sets ziying, so changeSort(4, 1) sets ziying to true. Other codes
        // replace the sort and keep the current ziying.
        if (sortCategory == 4) {
            doSearch(
                controller?.keyword ?: "",
                controller?.sortCategory ?: 0,
                controller?.sortType ?: 0,
                sortType == 1
            )
        } else {
            doSearch(
                controller?.keyword ?: "",
                sortCategory,
                sortType,
                controller?.ziying ?: false
            )
        }
    }

    fun doSearch(key: String, sortCategory: Int, sortType: Int, ziying: Boolean) {
        controller?.apply {
            // The refresh flag is set before the controller's state changes, and then the list
            // reloads. If the controller is null, nothing happens.
            mViewModel.loadStatus.setRefresh(true)
            this.sortCategory = sortCategory
            this.sortType = sortType
            keyword = key
            this.ziying = ziying
            showLoading()
            refreshData()
        }
    }

    // 用户点击埋点
    fun userClickPointer(data: SearchUserInfo, searchEntrance: Int, pos: Int) {
        // Tracking runs only when the host is a SearchActivity.
        if (mActivity is SearchActivity) {
            // Read again from the arguments rather than from keyFromType; the value is the same,
            // with 0 as the fallback.
            val k = arguments?.getInt("keyFromType") ?: 0
            val text = "用户"
            //兼容神策参数，同一个控件不同事件
            SearchTracker.trackResultClick(
                text,
                searchEntrance,
                controller?.keyword,
                null,
                null,
                null,
                null,
                data.userId,
                data.nickName,
                k,
                keyFromPos = pos
            )
            val searchActivity = (mActivity as SearchActivity)
            // The flag lives on the activity, so the first-click event fires at most once per
            // SearchActivity, even across fragment instances.
            if (!searchActivity.isGoodsSearchClicked) {
                SearchTracker.trackFirstClick(
                    text,
                    searchEntrance,
                    controller?.keyword,
                    null,
                    null,
                    null,
                    null,
                    data.userId,
                    data.nickName,
                    pos = pos
                )
                searchActivity.isGoodsSearchClicked = true
            }
        }
    }

    // 日志点击埋点
    fun bbsClickPointer(data: HomeGoodItem, searchEntrance: Int) {
        // Same pattern as userClickPointer, but the first-click flag here is isBbsSearchClicked,
        // and the content label depends on whether the item's type is 2.
        if (mActivity is SearchActivity) {
            val text = "日志"
            //兼容神策参数，同一个控件不同事件
            SearchTracker.trackResultClick(
                text,
                searchEntrance,
                controller?.keyword,
                data.puid,
                data.title,
                null,
                null,
                null,
                null,
                this.keyFromType,
                if (data.type == 2) "文章" else "日志",
                data.listItemPos
            )
            val searchActivity = (mActivity as SearchActivity)
            if (!searchActivity.isBbsSearchClicked) {
                SearchTracker.trackFirstClick(
                    text,
                    searchEntrance,
                    controller?.keyword,
                    data.puid,
                    data.title,
                    null,
                    null,
                    null,
                    null,
                    if (data.type == 2) "文章" else "日志",
                    data.listItemPos
                )
                searchActivity.isBbsSearchClicked = true
            }
        }
    }
}
