/*
 * Shows community search results for a key: it asks the view model to search, then either follows
 * a link returned by the search or builds one pager page per result tab. onViewCreated sets up the
 * pager, a lazy page factory, the result and refresh observers and pull-to-refresh, reads the
 * arguments, and starts the first search. Each result passes through the searchResult observer,
 * which maps tab types to category ids before bindTabItem sets the page count and the selected
 * page. doSearch and refresh reuse the same search call, and doSearch saves the current page so
 * bindTabItem can restore it.
 */
package com.renvonex.zao.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.renvonex.middle.ware.movie.fragment.showLoading
import com.renvonex.zao.R
import com.renvonex.zao.bean.ResourceDto
import com.renvonex.zao.bean.SearchBbsBaseBean
import com.renvonex.zao.bean.SearchBbsTabs
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.search.bbs.BbsSearchGoodsResultFragment
import com.renvonex.zao.ui.search.bbs.BbsSearchResultFragment
import com.renvonex.zao.ui.search.util.GoodsCategory
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter
import kotlinx.android.synthetic.main.bb_search_result_base_layout.*

class SearchBbsBaseFragment : SearchBaseFragment<SearchBaseResultViewModel>() {

    var searchKey: String? = null

    // Page index saved by doSearch and restored by bindTabItem when the result names no default
    // tab.
    var lastSelPos = 0

    // Latest result that was not a link; new pages receive it in their arguments, and bindTabItem
    // reads its defaultTabType.
    var lastSearchBbsBean: SearchBbsBaseBean? = null

    var mAdapter: QuickPageFragmentAdapter? = null

    var searchEntrance: Int = 0

    var keyFromType: Int = 0

    // Tabs of the last bound result; the page factory indexes into this list to choose the page
    // class and category.
    var categoryBean: ArrayList<SearchBbsTabs>? = null

    override val layoutId: Int = R.layout.bb_search_result_base_layout

    override fun onFragmentVisible() {
        viewModel?.search(searchKey)
    }

    override fun setKeyType(keyType: Int) {
        keyFromType = keyType
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab strip in step with swipes; bindTabItem wires the reverse direction,
            // from tab click to page.
            override fun onPageSelected(position: Int) {
                mTabLayout.selectTab(position)
            }
        })

        // Called with a page index i. Tab i with the goods category id gets the goods page, and
        // any other tab gets the generic page. If the tabs are null or i is out of range,
        // getOrNull yields null, so the generic page gets the default category.
        mAdapter =
            QuickPageFragmentAdapter(childFragmentManager) { i ->

                val fragment =
                    if (categoryBean?.getOrNull(i)?.categoryId == GoodsCategory.goodsCategoryId())
                        BbsSearchGoodsResultFragment() else
                        BbsSearchResultFragment()

                fragment.apply {
                    arguments = Bundle().apply {
                        val id = categoryBean?.getOrNull(i)?.categoryId
                            ?: GoodsCategory.defaultCategoryId()
                        putInt("category", id)
                        putSerializable("searchResult", lastSearchBbsBean)
                        putString("key", searchKey)
                        putInt("keyFromType", keyFromType)
                        putInt("search_entrance", searchEntrance)
                    }
                }
            }

        // Read after the adapter is built but before the first search; a missing key becomes an
        // empty string.
        searchKey = arguments?.getString("key", "") ?: ""
        searchEntrance = arguments?.getInt("search_entrance") ?: 0
        keyFromType = arguments?.getInt("keyFromType") ?: 0
        viewModel.searchResult.observe(viewLifecycleOwner, Observer { bean ->
            hideLoading()
            // A non-empty link means the search redirects, so the code navigates instead of
            // showing tabs; lastSearchBbsBean and the pager are left unchanged.
            if (!TextUtils.isEmpty(bean.link)) {
                BannerNavigator.navigate(bean.link, mContext, pageName = getPageName())
                if (activity is SearchActivity) {
                    (activity as? SearchActivity)?.searchReback()
                }
            } else {
                lastSearchBbsBean = bean
                // Any positive count or a resource card counts as a result. When all four counts
                // are 0 and resourceDto is null, the activity is told the result is empty.
                if (bean.goodsCount > 0 || bean.threadCount > 0 || bean.userCount > 0
                    || bean.recommendGoodsCount > 0 || bean.resourceDto != null
                ) {
                    // Map each tab type to the category its result page loads
                    bean.tabs?.forEach { tabs ->
                        when (tabs.type) {
                            // Must run before bindTabItem because the page factory reads
                            // categoryId; tab types other than 1, 2 and 3 keep their existing
                            // categoryId.
                            1 -> tabs.categoryId = GoodsCategory.defaultCategoryId()
                            2 -> tabs.categoryId = GoodsCategory.goodsCategoryId()
                            3 -> tabs.categoryId = GoodsCategory.otherCategoryId()
                        }
                    }

                    bindTabItem(bean.tabs)
                    searchCardParent.setResourceCard(bean.resourceDto, getPageName(), mContext) {
                        searchCardClickPointer(it)
                    }
                } else if (activity is SearchActivity) {
                    (activity as? SearchActivity)?.searchEmptyResult()
                }
            }
            // Runs for both link and normal results, so every response is tracked and ends the
            // refresh.
            pointSearch(bean)
            refreshLayout?.finishRefresh()
        })


        // Refresh events only clear the loading indicators; the tabs are not touched.
        viewModel.refreshEvent.observe(viewLifecycleOwner, Observer<Any> {
            finishLoading()
            refreshLayout?.finishRefresh()
        })
        viewModel.search(searchKey)
        // Load-more is off; a pull refresh reruns the search with the current key.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.search(searchKey)
            }
        })
    }

    override fun getPageName(): String = "社区搜索页"

    fun pointSearch(bean: SearchBbsBaseBean) {
        // mFromType 0 is labeled a history word and 1 a recommended word. Any other value,
        // including null when the host is not a SearchActivity, is labeled an input word.
        val searchType = when ((mActivity as? SearchActivity)?.mFromType) {
            0 -> {
                "历史词"
            }
            1 -> {
                "推荐词"
            }
            else -> {
                "输入词"
            }
        }

        SearchTracker.trackPoint(
            searchKey,
            bean,
            searchType,
            SearchTracker.typeName(bean.resourceDto?.resourceType)
        )
    }

    override fun doSearch(key: String) {
        searchKey = key
        viewPager?.let {
            // The position is saved before the new search so the rebuilt pager can return to the
            // same page.
            lastSelPos = it.currentItem
        }
        viewModel?.search(searchKey)
    }

    override fun onErrorClick() {
        super.onErrorClick()
        BannerTracker.reportErrorClick()
    }

    fun bindTabItem(categoryList: ArrayList<SearchBbsTabs>?) {

        categoryList?.let {
            // A null list leaves the pager as it is; the count is set before the adapter is
            // attached.
            mAdapter?.setCount(categoryList.size)
            categoryBean = categoryList
            viewPager?.apply {
                offscreenPageLimit = 1
                adapter = mAdapter
            }

            // Null names become empty titles so that titles stay aligned by index with pages.
            val mTabList = categoryList.mapTo(ArrayList()) { tab -> tab.name ?: "" }

            mTabLayout.apply {
                setTitles(mTabList)
                setOnTabClickFunc {
                    viewPager?.currentItem = it.position
                }
            }

            val defaultTabType = lastSearchBbsBean?.defaultTabType ?: 0
            if (defaultTabType > 0) {
                // The loop does not stop at the first match, so the last matching tab wins. For
                // example, with defaultTabType 2 and tab types [1, 2, 3], page 1 is selected.
                categoryList.forEachIndexed { i, search ->
                    lastSearchBbsBean?.let {
                        if (search.type == it.defaultTabType) {
                            viewPager?.currentItem = i
                        }
                    }
                }
            } else {
                // lastSelPos starts at 0, so the first search opens the first tab.
                viewPager?.currentItem = lastSelPos
            }
            mAdapter?.apply {
                notifyDataSetChanged()
            }
        }
    }

    fun searchCardClickPointer(resourceDto: ResourceDto) {
        if (mActivity is SearchActivity) {
            // Entrance and key type are read again from the arguments, not from the fields, so a
            // value set through setKeyType is not used here.
            val searchEntrance: Int = arguments?.getInt("search_entrance") ?: 0
            val keyType: Int = arguments?.getInt("keyFromType") ?: 0
            val name = SearchTracker.typeName(resourceDto.resourceType)
            SearchTracker.trackSearch(
                name,
                searchEntrance,
                searchKey,
                keyType = keyType,
                clickType = 1,
                resourceDto = resourceDto
            )
            // Only the first card click of this search session is reported separately
            if (!(mActivity as SearchActivity).isUserSearchClicked) {
                // The activity flag is set only after the first-click event is sent and is not
                // reset in this class.
                SearchTracker.trackFirstSearch(
                    SearchTracker.typeName(resourceDto.resourceType),
                    searchEntrance,
                    searchKey,
                    clickType = 1,
                    resourceDto = resourceDto
                )
                (mActivity as SearchActivity).isUserSearchClicked = true
            }
        }
    }
}
