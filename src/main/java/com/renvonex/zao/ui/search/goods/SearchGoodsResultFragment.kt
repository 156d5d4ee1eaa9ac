/*
 * Shows goods search results in a two-column staggered grid and wires up the sort and filter bar
 * once the view exists. On start it either loads a cached result passed in the arguments or runs a
 * fresh query. Sort and filter choices flow through changeSort and doSearch into
 * SearchResultController2, which holds the key, sort category, sort type and isZiying flag for the
 * next search. Results come back through viewModel.searchLiveData, which refreshes the sort bar
 * and then hands rendering to showSearchObserveData. Item clicks go to SearchTracker, and the
 * first click per SearchActivity is reported a second time, guarded by a flag stored on the
 * activity.
 */
package com.renvonex.zao.ui.search.goods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.ResourceDto
import com.renvonex.zao.bean.SearchBaseBean
import com.renvonex.zao.ui.common.item.SpaceItem
import com.renvonex.zao.ui.search.SearchActivity
import com.renvonex.zao.ui.search.SearchBaseFragment
import com.renvonex.zao.ui.search.SearchTracker
import com.renvonex.zao.ui.search.item.GoodsItem
import com.renvonex.zao.ui.search.item.GoodsRecommendItem
import com.renvonex.zao.ui.search.item.SearchLoadingItem
import com.renvonex.zao.ui.search.view.SearchCardView
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.view.GoodsSearchSortLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SearchGoodsResultFragment : SearchBaseFragment<SearchResultViewModel2>() {
    override val layoutId: Int = R.layout.bb_search_goods_result_layout

    override fun getLoadingViewTopPadding(): Int {
        val searchCardParent =
            requireView().findViewById<SearchCardView>(R.id.searchCardParent)
        // With the search card visible, the offset is the card's dp(78), converted to pixels, plus
        // 88 used as is; without the card it is just 88.
        return if (searchCardParent.getVisibility() == View.VISIBLE) DensityUtils2.dp(78) + 88 else 88
    }

    override fun getEmptyView(): View {
        val emptyView =
            LayoutInflater.from(activity).inflate(R.layout.search_empty_layout, null)
        val emptyIv = emptyView.findViewById<ImageView>(R.id.emptyIv)
        val emptyTv = emptyView.findViewById<TextView>(R.id.emptyTv)
        emptyIv.setImageResource(R.drawable.bb_search_empty_good)
        emptyTv.text = "暂未发现符合条件的商品"
        return emptyView
    }

    /**
     * Stays null until afterViewCreated runs, so getBaseAdapter returns null before that point.
     */
    var adapter: DispatchAdapter? = null

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        install()
        adapter = DispatchAdapter(activity)
        // Registers one delegate per ItemTypes value. Both goods and recommended goods send their
        // clicks, with the item position, to searchClickPointer.
        adapter?.run {
            register(
                GoodsItem(
                    getViewContext(),
                    getPageName()
                ) { item, pos -> searchClickPointer(item, pos) },
                ItemTypes.GOODS
            )
            register(
                SpaceItem(getViewContext(), DensityUtils2.dp(10)),
                ItemTypes.SPACE
            )
            register(SearchLoadingItem(getViewContext()), ItemTypes.LOADING)
            register(
                GoodsRecommendItem(getViewContext(), getPageName()) { item, pos ->
                    searchClickPointer(
                        item,
                        pos
                    )
                },
                ItemTypes.RECOMMEND_GOODS
            )
        }
        // Two vertical spans, so items with different heights pack into two columns.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(DecorationUtils.spacing(10))
        // The controller is built after the grid is ready. The "key" argument is copied into it
        // before the first load, so reloadData and cached data both run against that key.
        controller = SearchResultController2(this, viewModel)
        val bundle = arguments
        if (bundle != null) {
            controller?.key = bundle.getString("key")
        }
        // A SearchBaseBean passed under "searchResult" is shown from cache instead of sending a
        // new query.
        val result = if (arguments != null) arguments?.getSerializable("searchResult") else null
        if (result is SearchBaseBean) {
            viewModel.loadFromCacheData(result as SearchBaseBean?)
        } else {
            controller?.reloadData()
        }
        viewModel.searchLiveData.observe(
            viewLifecycleOwner
        ) { searchData ->
            // The filter dialog offers the fields of the search and its count.
            requireView().findViewById<GoodsSearchSortLayout>(R.id.sortLayout).apply {
                // A null payload or null field keeps the values the sort bar already holds.
                searchFields = searchData?.searchFields ?: searchFields
                totalCount = searchData?.totalCount ?: totalCount
            }
            showSearchObserveData(
                adapter,
                viewModel
            )
        }
        // Maps the bar's tab index to (sortCategory, sortType). Tab 0 maps to (1, 0). Tabs 1 and 3
        // map to categories 2 and 4, and any other tab maps to 3; for these, sortType is 1 when
        // ascending and 2 otherwise. For example, tab 1 descending gives changeSort(2, 2).
        requireView().findViewById<GoodsSearchSortLayout>(R.id.sortLayout).selSortFunc = { selSort, isUp ->
            when (selSort) {
                0 -> changeSort(1, 0)
                1 -> changeSort(2, if (isUp) 1 else 2)
                3 -> changeSort(4, if (isUp) 1 else 2)
                else -> changeSort(3, if (isUp) 1 else 2)
            }
        }
        // The chosen platforms are always stored, but a new search from page 1 only happens when
        // the dialog is confirmed.
        requireView().findViewById<GoodsSearchSortLayout>(R.id.sortLayout)
            .filterClick = { platformList, isConfirm ->
                controller?.setFilterParams(platformList)
                if (isConfirm) {
                    viewModel.pages.page = 1
                    controller?.reloadData()
                }
            }
        // Unlike the dialog callback, a quick-category change reloads from page 1 at once.
        requireView().findViewById<GoodsSearchSortLayout>(R.id.sortLayout)
            ?.filterItemChange = {
                controller?.setFilterParams(it)
                viewModel.pages.page = 1
                controller?.reloadData()
            }
        requireView().findViewById<GoodsSearchSortLayout>(R.id.sortLayout)
            .initQuickCatagory()
        // Pull-to-refresh is switched off; only the layout's other features stay in use.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(false)
    }

    var controller: SearchResultController2? = null

    override fun setKeyType(keyType: Int) {
        // Stored in the arguments so both click handlers can read it as keyFromType. If there are
        // no arguments, nothing is stored.
        arguments?.putInt("keyFromType", keyType)
    }

    /**
     * If there is no controller, the fallbacks are category 1, type 0 and not ziying, but the
     * four-argument doSearch does nothing in that case anyway.
     */
    override fun doSearch(key: String) =
        doSearch(key, controller?.sortCategory ?: 1, controller?.sortType ?: 0, controller?.isZiying ?: false)

    fun changeSort(sortCategory: Int, sortType: Int) {
        // Category 4 acts as a toggle: the current sort is kept and only the ziying flag changes.
        // For example, tab 3 ascending gives changeSort(4, 1), which searches with the existing
        // category and type and ziying set to true.
        if (sortCategory == 4) {
            doSearch(
                controller?.key ?: "",
                controller?.sortCategory ?: 0,
                controller?.sortType ?: 0,
                sortType == 1
            )
        } else {
            // Any other category replaces the sort but keeps the current ziying flag; without a
            // controller, no search happens.
            controller?.let {
                doSearch(
                    it.key ?: "",
                    sortCategory,
                    sortType,
                    it.isZiying
                )
            }
        }
    }

    fun doSearch(key: String, sortCategory: Int, sortType: Int, ziying: Boolean = false) {
        controller?.run {
            // The refresh flag and every search parameter are written before resetState and
            // search, so the new query reads the updated values.
            this@SearchGoodsResultFragment.viewModel.pages.refresh = true
            this.sortCategory = sortCategory
            this.sortType = sortType
            this.key = key
            isZiying = ziying
            this@SearchGoodsResultFragment.resetState()
            search()
        }
    }

    fun searchCardClickPointer(resourceDto: ResourceDto) {
        val context = activity
        if (context is SearchActivity) {
            // Without arguments, both the entrance and keyFromType are reported as 0.
            val sourcePage = if (arguments != null) arguments!!
                .getInt("search_entrance") else 0
            val keyFromType = if (arguments != null) arguments!!
                .getInt("keyFromType") else 0
            SearchTracker.trackClick(
                SearchTracker.typeName(resourceDto.resourceType),
                sourcePage,
                controller?.key,  //key
                null,
                null,
                null,
                null,
                null,
                null,
                keyFromType,
                null,
                1,
                resourceDto
            )
            // the first card click in this activity is reported once more
            if (!((context as SearchActivity?)!!.isUserSearchClicked)) {
                // The first-click report uses the same values as trackClick but passes no
                // keyFromType. The activity's isUserSearchClicked flag is then set so this report
                // is not sent again.
                SearchTracker.trackFirstClick(
                    SearchTracker.typeName(resourceDto.resourceType),
                    sourcePage,
                    controller?.key,  //key
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    1,
                    resourceDto
                )
                (context as SearchActivity?)!!.isUserSearchClicked = true
            }
        }
    }

    fun searchClickPointer(goodsBean: GoodBean, pos: Int) {
        val context = activity
        if (context is SearchActivity) {
            val sourcePage = if (arguments != null) arguments!!
                .getInt("search_entrance") else 0
            val keyFromType = if (arguments != null) arguments!!
                .getInt("keyFromType") else 0
            SearchTracker.trackClick(
                if (goodsBean.resourceType == 2) "造物赏信息流" else "商品",
                sourcePage,
                controller?.key,  //key
                null,
                null,
                goodsBean.id,  //goodsid
                goodsBean.productName,
                null,
                null,
                keyFromType,
                null,
                pos,
                null,
                goodsBean.boxTopicDataFlow
            )
            // the first goods click in this activity is reported once more
            if (!((context as SearchActivity?)!!.cardSearchClicked)) {
                // This path is guarded by the activity's cardSearchClicked flag, which is separate
                // from the isUserSearchClicked flag that searchCardClickPointer uses.
                SearchTracker.trackFirstClick(
                    if (goodsBean.resourceType == 2) "造物赏信息流" else "商品",
                    sourcePage,
                    controller?.key,  //key
                    null,
                    null,
                    goodsBean.id,  //goodsid
                    goodsBean.productName,
                    null,
                    null,
                    null,
                    pos,
                    null,
                    goodsBean.boxTopicDataFlow
                )
                (context as SearchActivity?)!!.cardSearchClicked = true
            }
        }
    }

    override fun getPageName(): String {
        // The item delegates registered in afterViewCreated also receive this name.
        return "搜索结果页"
    }

    /**
     * Only defers to the superclass; the adapter and controller references stay set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        // Returns null when the fragment currently has no view.
        return view?.findViewById(R.id.refreshLayout)
    }
}
