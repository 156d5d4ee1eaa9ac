/*
 * Shows goods search results in a two-column staggered grid and lets the user re-sort and filter
 * them through a GoodsSearchSortLayout. afterViewCreated builds the DispatchAdapter and a
 * BbsSearchResultController, then fills the list either from a cached result in the arguments or
 * by a fresh search. setGoods then wires the sort bar's callbacks and the view model's
 * searchLiveData observer. Sort and filter changes flow through changeSort and doSearch, or
 * straight to controller.refresh, and each sets state on the controller before searching. Item
 * clicks reach goodsClickPointer, which sends tracking events only when the host is a
 * SearchActivity.
 */
package com.renvonex.zao.ui.search.bbs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.bean.SearchBbsBaseBean
import com.renvonex.zao.ui.search.SearchActivity
import com.renvonex.zao.ui.search.SearchResultViewModel
import com.renvonex.zao.ui.search.SearchTracker
import com.renvonex.zao.ui.search.provider.FooterItemProvider
import com.renvonex.zao.ui.search.provider.GoodsItemProvider
import com.renvonex.zao.ui.search.provider.ItemClickListener
import com.renvonex.zao.ui.search.provider.LoadMoreItemProvider
import com.renvonex.zao.ui.search.util.GoodsCategory
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.view.GoodsSearchSortLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BbsSearchGoodsResultFragment :
    ListBaseFragment<SearchResultViewModel, BbsSearchResultController>() {

    /**
     * Category read from the "category" argument, falling back to GoodsCategory.defaultCategory();
     * it is copied to the controller and used when loading cached data.
     */
    var mCategory = 0
    override val layoutId: Int = R.layout.bb_bbs_search_goods_result_layout

    /**
     * Stays null until afterViewCreated runs, so getBaseAdapter returns null before then.
     */
    var adapter: DispatchAdapter? = null

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        // Returns null once the fragment's view has been destroyed.
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getEmptyView(): View {
        // A new view is inflated with no parent on every call, so callers must attach it
        // themselves.
        val searchEmptyView = LayoutInflater.from(activity)
            .inflate(R.layout.search_empty_layout, null)
        val emptyIv = searchEmptyView.findViewById<ImageView>(R.id.emptyIv)
        emptyIv.setImageResource(R.drawable.bb_search_empty_good)
        val emptyTv = searchEmptyView.findViewById<TextView>(R.id.emptyTv)
        emptyTv.text = "暂未发现符合条件的商品"
        return searchEmptyView
    }

    override fun getLoadingViewTopPadding(): Int {
        return 44
    }

    override fun getPageName(): String {
        return "搜索结果页_综合"
    }

    /**
     * Reads controller inside its callbacks, so it must run after afterViewCreated has created the
     * controller, as it does at the end of that method.
     */
    fun setGoods() {
        requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).selSortFunc = {
            pos, isUp ->
            when (pos) {
                // Position 0 maps to category 1 with sort type 0; no direction applies to it.
                0 -> {
                    changeSort(1, 0)
                }
                1 -> {
                    // For the directional sorts, ascending (isUp) maps to sort type 1 and
                    // descending to 2.
                    changeSort(2, if (isUp) 1 else 2)
                }
                3 -> {
                    // Position 3 goes to category 4, which changeSort treats as the isZiying
                    // toggle rather than a new sort order.
                    changeSort(4, if (isUp) 1 else 2)
                }
                else -> {
                    changeSort(3, if (isUp) 1 else 2)
                }
            }
        }

        // Page-1 results rebuild the sort bar's fields and counts, and later pages leave it
        // untouched.
        getViewModel().searchLiveData.observe(viewLifecycleOwner) { bean ->
            if (getViewModel().pageInfo.currentPage == 1) {
                controller?.let {
                    // Skips setup until the controller reports it is initialized, so a result that
                    // arrives early does not touch the sort bar.
                    if (it.isInitialized) {
                        controller?.searchFields = bean.searchFields
                        requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).searchFields =
                            bean.searchFields

                        requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).setQuickCatagorys()
                        if (bean.goodsCount == 0) {
                            // With zero goods, the sort layout's entry 3 is disabled.
                            requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).disAbleFilter(
                                3
                            )
                        }

                        // The defaults are set first, so the fallback below only needs to override
                        // them when it applies.
                        controller?.autoSelectTab = false
                        controller?.pageType = 0
                        requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).apply {
                            visibility = View.VISIBLE
                        }

                        // Example: goodsCount 0 and recommendCount 5 give pageType 1 and a hidden
                        // sort bar, while goodsCount 0 and recommendCount 0 leave pageType 0 with
                        // the bar visible.
                        if (bean.goodsCount == 0 && bean.recommendGoodsCount > 0) {
                             // 切换至推荐,展示没有找到结果
                            controller?.pageType = 1
                            requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).apply {
                                visibility = View.GONE
                            }
                        }
                    }
                }
            }

            if (getViewModel().pageInfo.currentPage == 1) {
                requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).totalCount =
                    bean.goodsCount
                requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).filterDialog?.apply {
                    // The open filter dialog's count is updated only while its activity is not
                    // finishing.
                    if (!mActivity.isFinishing) {
                        updateCount(bean.goodsCount)
                    }
                }
            }
        }

        // The chosen filters are always stored on the controller, but only a top action resets to
        // page 1 and reloads. Otherwise the filters wait for the next search.
        requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).filterClick = {
            list, isTopAction ->
            controller?.filterItems = list
            if (isTopAction) {
                getViewModel().pageInfo.currentPage = 1
                controller?.refresh()
            }
        }

        // Any filter item change stores the list and reloads from page 1 straight away.
        requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout)?.filterItemChange = {
            controller?.filterItems = it
            getViewModel().pageInfo.currentPage = 1
            controller?.refresh()
        }

        requireView().findViewById<GoodsSearchSortLayout>(R.id.goodsSortLayout).initQuickCatagory()

    }

    var controller: BbsSearchResultController? = null

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        bindEmptyState()

        adapter = DispatchAdapter(activity)
        adapter?.apply {
            // Captured by both click lambdas, so every item click reports the entrance read here.
            var searchEntrance = 0
            searchEntrance = arguments?.getInt("search_entrance") ?: 0
            addItemProvider(GoodsItemProvider(mContext, getPageName()) { t1, t2 ->
                goodsClickPointer(t1, searchEntrance, t2)
            }, ItemTypes.GOODS)
            // context!! throws if the fragment is not attached when this runs.
            addItemProvider(ItemClickListener(context!!, getPageName()) { t1, t2 ->
                goodsClickPointer(t1, searchEntrance, t2)
            }, ItemTypes.CLICK_ITEM)
            addItemProvider(FooterItemProvider(mContext), ItemTypes.FOOTER)
            addItemProvider(LoadMoreItemProvider(mContext), ItemTypes.LOAD_MORE)
        }

        keyFromType = arguments?.getInt("keyFromType") ?: 0
        mCategory = arguments?.getInt("category") ?: GoodsCategory.defaultCategory()
        // Two vertical columns. The spacing decoration is added once here, because adding it again
        // would stack the gaps.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(DecorationUtils.getSpacing(10))
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = adapter
        val model = getViewModel()
        // The controller shares the fragment's view model, so its searches feed the searchLiveData
        // observed in setGoods.
        controller = BbsSearchResultController(
            this,
            model
        )

        arguments?.let { bundle ->
            controller?.apply {
                this.category = mCategory
                this.keyword = bundle.getString("key")
            }
        }

        val searchResultBean = arguments?.getSerializable("searchResult") as? SearchBbsBaseBean
        // With no cached result, a search starts from the network. Otherwise the cached bean is
        // pushed into the view model for mCategory.
        if (searchResultBean == null) {
            controller?.refresh()
        } else {
            getViewModel().loadFromBbsCacheData(mCategory, searchResultBean)
        }
        // Exposure tracking watches the adapter's item list, so it needs the adapter and the
        // controller to exist first.
        controller?.refreshHelper?.trackExposure(
            requireView().findViewById(R.id.recyclerView),
            adapter?.items,
            HomeSensorBean(getPageName(), "关注", "")
        )

        if (isFirstLoad()) {
            controller?.refreshHelper?.setSensorEnabled(true)
        }

        setGoods()
        // Pull-to-refresh is turned off; new results come only from sort and filter actions or
        // paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Exposure reporting stops while the fragment is hidden and resumes, with a refresh, in
        // onFragmentVisible.
        controller?.refreshHelper?.setSensorEnabled(false)
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        controller?.refreshHelper?.setSensorEnabled(true)
        controller?.refreshHelper?.refresh()
    }

    var keyFromType = 0
    /**
     * Example: changeSort(4, 1) keeps the controller's current sortCategory and sortType and sets
     * isZiying to true. changeSort(2, 2) sorts by category 2 descending and keeps isZiying as it
     * is.
     */
    fun changeSort(sortCategory: Int, sortType: Int) {
        if (sortCategory == 4) {
            doSearch(controller?.keyword ?: "",
                controller?.sortCategory ?: 0,
                controller?.sortType ?: 0,
                sortType == 1)
        } else {
            doSearch(controller?.keyword ?: "", sortCategory, sortType,  controller?.isZiying ?: false)
        }
    }

    /**
     * Does nothing when the controller is null. Otherwise it marks loading, writes all four search
     * parameters to the controller and resets the search state before calling search, so the
     * request uses the new values.
     */
    fun doSearch(key: String, sortCategory: Int, sortType: Int, ziying: Boolean) {
        controller?.let {
            getViewModel().pageInfo.isLoading = true
            it.sortCategory = sortCategory
            it.sortType = sortType
            it.keyword = key
            it.isZiying = ziying
            resetSearchState()
            it.search()
        }
    }

    /**
     * Sends tracking only when hosted by a SearchActivity. resourceType 2 is reported under a
     * separate label from ordinary goods.
     */
    fun goodsClickPointer(goodsBean: GoodBean, searchEntrance: Int, pos: Int) {
        if (mActivity is SearchActivity) {
            val keyFromType = arguments?.getInt("keyFromType") ?: 0
            SearchTracker.track(
                if (goodsBean.resourceType == 2) "造物赏信息流" else "商品",
                searchEntrance,
                controller?.keyword,
                null,
                null,
                goodsBean.id,
                goodsBean.productName,
                null,
                null,
                keyFromType,
                positionIndex = pos,
                customTopicId = goodsBean.boxTopicDataFlow)

            // 卡片搜索词点击之后的埋点流程
            val mActivity = mActivity as SearchActivity
            // The card-word click is sent once per activity. The flag set here suppresses it for
            // every later click.
            if (!mActivity.cardSearchClicked) {
                SearchTracker.trackCardWordClick(
                    if (goodsBean.resourceType == 2) "造物赏信息流" else "商品",
                    searchEntrance,
                    controller?.keyword,
                    null,
                    null,
                    goodsBean.id,
                    goodsBean.productName,
                    null,
                    null,
                    cardWordClick = pos, customTopicId = goodsBean.boxTopicDataFlow)
                (this.mActivity as SearchActivity).cardSearchClicked = true
            }
        }
    }
}
