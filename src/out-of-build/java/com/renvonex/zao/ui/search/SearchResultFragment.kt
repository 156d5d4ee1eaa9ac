/*
 * Shows goods search results in a two-column staggered grid, with a sort bar that re-runs the
 * search. afterViewCreated wires the adapter and its goods presenter and creates the controller.
 * It then seeds the controller with category and key from the arguments, and either hands a passed
 * goods list to the view model or asks the controller to load. Sort taps flow through changeSort
 * into doSearch, which writes the sort state into the controller and reloads. A non-empty load
 * result shows a sort guide over guildSearchSortView, which onPause hides again.
 */
package com.renvonex.zao.ui.search

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes as DispatchType
import com.renvonex.middleware.util.DisplayUtil
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.SearchBaseBean
import com.renvonex.zao.ui.search.presenter.SearchGoodsPresenter
import com.renvonex.zao.utils.GuideHelper
import com.renvonex.zao.utils.ItemDecorationUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.bb_search_result_layout.*

/**
 * @description 搜索结果页面
 */


class SearchResultFragment : ListBaseFragment<SearchResultViewModel, SearchResultController>() {

    override val layoutId: Int = R.layout.bb_search_result_layout


    var controller: SearchResultController? = null

    var adapter: DispatchAdapter? = null


    override fun getBaseAdapter(): DispatchAdapter? = adapter

    // Records that the sort guide was shown, so onPause hides it only in that case.
    var isGuildSuccess = false


    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        setStatusBar()
        adapter = DispatchAdapter(activity)
        adapter?.addPresenter(SearchGoodsPresenter(context!!, getPageName()) { bean: GoodBean, pos: Int ->
            searchClickPointer(bean, pos)
        }, DispatchType.SEARCH_GOODS)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ItemDecorationUtil.spaceDecoration(5))
        // The controller must exist before the argument values below are applied and before any
        // sort callback or load runs.
        controller = SearchResultController(this, viewModel)
        refreshLayout.setEnableRefresh(false)
        // The cast is unchecked. Anything that is not an ArrayList gives null, and the page then
        // loads from the controller instead.
        val goodList = (arguments?.getSerializable("goods") as? ArrayList<GoodBean>)
        arguments?.let {
            controller?.updateCategory(it.getInt("category"))

            controller?.updateKey(it.getString("key"))
        }
        // 排序栏下标转换为排序类别，升序为1，降序为2
        sortLayout.setSelSortFunc { pos, isUp ->
            when (pos) {
                // Maps bar position to sort category and direction. Position 0 gives category 1
                // with type 0, and position 1 tapped ascending gives changeSort(2, 1). Position 2
                // and any other unlisted position fall to category 3.
                0 -> changeSort(1, 0)
                1 -> changeSort(2, if (isUp) 1 else 2)
                3 -> changeSort(4, if (isUp) 1 else 2)
                else -> changeSort(3, if (isUp) 1 else 2)
            }
        }

        // 修改位置
        val guildParams: ConstraintLayout.LayoutParams =
            guildSearchSortView.layoutParams as ConstraintLayout.LayoutParams
        // Centres the guide anchor 40dp left of mid-screen. For example, on a 1080px screen where
        // 40dp is 120px, the margin is 540 - 120 = 420px.
        guildParams.leftMargin = (DisplayUtil.getScreenWidth(attachedContext()) / 2 - DisplayUtil.dp2px(40))

        guildSearchSortView.layoutParams = guildParams

        // 做个缓存
        if (goodList != null && goodList.isNotEmpty()) {
            (viewModel as SearchResultViewModel).loadCachedGoods(goodList)

        } else {
            // Runs when no goods list was passed or the list is empty.
            controller?.startLoad()
        }

    }

    override fun getLoadingViewTopPadding(): Int = 44

    override fun getPageName(): String = "搜索结果页"

    override fun getSmartRefreshLayout(): SmartRefreshLayout? = refreshLayout

    override fun beforeViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    fun changeSort(sortCategory: Int, sortType: Int) {
        // Category 4 keeps the current category and type and only sets the ziying flag: type 1
        // gives true, anything else gives false.
        if (sortCategory == 4) {//自营
            doSearch(controller?.currentKey() ?: "", controller?.currentSortCategory()
                ?: 0, controller?.currentSortType() ?: 0, if (sortType == 1) true else false)
        } else {
            // Other categories keep whatever ziying flag the controller already holds.
            doSearch(controller?.currentKey() ?: "", sortCategory, sortType, controller?.isZiying() ?: false)
        }
    }

    fun doSearch(key: String, sortCategory: Int, sortType: Int, ziying: Boolean = false) {

        // With no controller yet, the search is silently skipped.
        controller?.let {
            (viewModel as SearchResultViewModel)?.pageStatus()!!.updateRefresh(true)
            it.updateSortCategory(sortCategory)
            it.updateSortType(sortType)
            it.updateKey(key)
            it.updateZiying(ziying)
            // The controller is updated first so that reload uses the new key, sort and flag.
            preLoadData()
            it.reload()
        }
    }

    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        if (data is SearchBaseBean) {
            data.list?.let {
                if (it.isNotEmpty()) {
                    // Shown only when the result list is non-null and has items.
                    GuideHelper.showGuide(attachedContext(), guildSearchSortView, GuideHelper.sortGuideTag())
                    isGuildSuccess = true
                }
            }
        }

    }

    fun searchClickPointer(goodsBean: GoodBean, pos: Int) {
        if (attachedActivity() is SearchActivity) {//埋点
            // The fallback of 0 applies only when there are no arguments. A missing key also reads
            // as 0 from Bundle.getInt.
            val entrance = arguments?.getInt("search_entrance") ?: 0 //默认是0 搜索入口
            val keyFromType = arguments?.getInt("keyFromType") ?: 0 //关键词来源
            SearchTracker.reportGoodsClick("商品", entrance, controller?.currentKey(), null, null, goodsBean.id, goodsBean.productName, null, null, keyFromType, absoluteIndex = pos)
            // 首次点击额外上报一次
            if (!(attachedActivity() as SearchActivity).isFirstClickReported()) {
                // The flag is kept on SearchActivity and set right after, so later clicks skip
                // this extra report.
                SearchTracker.reportFirstGoodsClick("商品", entrance, controller?.currentKey(), null, null, goodsBean.id, goodsBean.productName, null, null, relativeIndex = pos)
                (attachedActivity() as SearchActivity).updateFirstClickReported(true)
            }
        }

    }


    override fun onPause() {
        super.onPause()
        if (isGuildSuccess) {
            GuideHelper.hideGuide(attachedContext(), guildSearchSortView, GuideHelper.sortGuideTag())
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun changeEmptyStatus(isEmpty:Boolean){
        // GONE also removes the view from layout, not just from sight.
        goodsEmptyTv.visibility = if(isEmpty) View.VISIBLE else View.GONE
    }


}
