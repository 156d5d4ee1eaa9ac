/*
 * Shows a two-column staggered grid of banner, list and sort-chooser items for a category read
 * from the host activity's intent, and turns sort-bar taps into controller refreshes.
 * afterViewCreated builds the adapter, layout, sort bar and scroll listener. It then creates the
 * controller, sets the category and starts loading. changeSort implements SortChangeListener, and
 * the fragment also passes itself to the sort-chooser dispatcher.
 */
package com.renvonex.zao.ui.recommend

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.base.SortChangeListener
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.common.banner.BannerDispatcher
import com.renvonex.zao.ui.goods.dispatch.RecommendChooseDispatcher
import com.renvonex.zao.ui.recommend.dispatch.RecommendListDispatcher
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.view.GoodsSortLayout
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RecommendFragment : ListBaseFragment<RecommendViewModel,RecommendController>(),SortChangeListener {
    override val layoutId: Int = R.layout.bb_goods_recommend
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        BannerTracker.trackPageShow(getPageName())
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
       return view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    var adapter:DispatchAdapter?=null
    override fun getBaseAdapter(): DispatchAdapter? =adapter
    var controller:RecommendController?  = null
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * The page name is the intent's "title" extra, or empty when that extra is absent. It is used
     * both for page tracking and by the dispatchers.
     */
    override fun getPageName(): String = getHostActivity().intent.getStringExtra("title")?:""
    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        initEmptyState()
        // context!! throws if the fragment is not attached when this runs.
        adapter = DispatchAdapter(activity)
        adapter?.apply {
            // Banner
            addDispatcher(BannerDispatcher(context!!, getPageName()),ItemTypes.TYPE_BANNER)
            //列表
            addDispatcher(RecommendListDispatcher(context!!, getPageName()),ItemTypes.TYPE_RECOMMEND_LIST)
            //筛选
            addDispatcher(RecommendChooseDispatcher(context!!,requireView().findViewById(R.id.sortLayout), this@RecommendFragment),ItemTypes.TYPE_SORT_CHOOSE)
        }
        var manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DecorationUtils.spaceDecoration(5))
        // The controller is created only after the adapter and view model exist. setCategoryId and
        // loadData below go through it, so they must stay after this line.
        controller = RecommendController(this,getViewModel())

        //筛选点击回调
        requireView().findViewById<GoodsSortLayout>(R.id.sortLayout).run { setSortData(sortList, GoodsSortLayout.SortItem(null, false, false, "自营")) }
        // The tapped position maps to a (category, type) pair. Position 0 gives (1,2) whatever the
        // direction, and 1 gives (2, 1 if up else 2). Position 3 gives (4, same rule), and any
        // other position, such as 2, gives (3, same rule).
        requireView().findViewById<GoodsSortLayout>(R.id.sortLayout).setSelSortFunc {position,isUp ->
            when(position){
                0 ->
                    changeSort(1,2)
                1 ->
                    changeSort(2,if(isUp) 1 else 2)
                3 ->
                    changeSort(4,if(isUp) 1 else 2)
                else ->
                    changeSort(3,if(isUp) 1 else 2)
            }
        }
        //筛选层以及标题处理
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as? StaggeredGridLayoutManager)?.let { lm ->
                    val first = lm.findFirstVisibleItemPositions(null)[0]
                    // The header shows once the first span's first visible item is past position
                    // 0. For example, first=1 shows it and first=0 hides it.
                    if(first>=1){
                        // 滚动超过商品头部
                        requireView().findViewById<LinearLayout>(R.id.headerLayout).visibility = View.VISIBLE
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.headerLayout).visibility = View.GONE
                    }
                }
            }
        })
        // A missing categoryId extra falls back to 0.
        controller?.setCategoryId(getHostActivity().intent.getIntExtra("categoryId",0))
        requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).setTitle(getHostActivity().intent.getStringExtra("title"))
        controller?.loadData()
    }

    /**
     * Category 4 only sets the controller's up flag from sortType==1 and leaves its category and
     * type unchanged; any other category overwrites both. Either way the list refreshes, and
     * nothing happens while the controller is still null.
     */
    override fun changeSort(sortCategory: Int, sortType: Int) {
        controller?.let {
            if (sortCategory == 4){
                //新品排序处理
                it.setSortUp(sortType==1)
            }else{
                it.setSortCategory(sortCategory)
                it.setSortType(sortType)
            }
            it.refresh()
        }
    }
}
