/*
 * Builds the brand list and hands its loading to a BrandController made from the activity's intent
 * extras. A DispatchAdapter maps the banner, sort-chooser and goods item types to their
 * dispatchers. A two-column staggered grid lays them out. A scroll listener shows the separate
 * sortLayout only while the in-list sort row is above the first visible item. Sort changes reach
 * changeSort, because the fragment is passed to BrandChooseDispatcher as its SortChangeListener.
 * changeSort updates the controller's fields and refreshes, and it does nothing until
 * afterViewCreated has created the controller.
 */
package com.renvonex.zao.ui.goods.brand

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.base.SortChangeListener
import com.renvonex.zao.ui.goods.dispatch.BrandChooseDispatcher
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.view.BrandSortLayout
import com.renvonex.zao.view.GoodsSortLayout
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A brand's page (intent extras "collectionId", and "type" and "category" of the goods): its
 * banner, then its goods in two columns under a sort bar that stays at the top once scrolled to.
 * The sort bar orders by composite, sales or price and can keep to the platform's own stock.
 */
class BrandFragment : ListBaseFragment<BrandViewModel, BrandController>(), SortChangeListener {
    /**
     * Built in afterViewCreated, so getBaseAdapter returns null before the view exists.
     */
    private var adapter: DispatchAdapter? = null
    /**
     * Set near the end of afterViewCreated; getController and changeSort see null until then.
     */
    private var controller: BrandController? = null

    override val layoutId: Int = R.layout.bb_brand_layout

    override fun getController(): MovieBaseController? = controller

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    /**
     * Looked up from the current view on each call, so it is null before the view is created or
     * after it is destroyed.
     */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun getPageName(): String = "品牌页"

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        val intent = requireActivity().intent
        val sortLayout = view.findViewById<BrandSortLayout>(R.id.sortLayout)
        // Gives the floating bar its own sortList together with an own-stock item built here.
        sortLayout.setSortData(sortLayout.sortList, GoodsSortLayout.SortItem(null, false, false, "自营"))
        // The row's item type picks the dispatcher. The sort-choose row gets the floating
        // sortLayout and this fragment as its listener, so both bars report to changeSort.
        adapter = DispatchAdapter(requireActivity())
            .addDispatcher(BrandHeaderDispatcher(requireContext()), ItemTypes.BANNER)
            .addDispatcher(BrandChooseDispatcher(requireContext(), sortLayout, this), ItemTypes.TYPE_SORT_CHOOSE)
            .addDispatcher(BrandGoodsDispatcher(requireContext(), getPageName()), ItemTypes.TYPE_GOODS)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@BrandFragment.adapter
            addItemDecoration(DecorationUtils.spaceDecoration(8))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // findFirstVisibleItemPositions returns one position per span; index 0 is the
                    // top item of the first column.
                    val first = (recyclerView.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)[0]
                    // Gives -1 when there is no adapter or no sort row, which keeps the floating
                    // bar hidden.
                    val sortRow = this@BrandFragment.adapter?.dataList?.indexOfFirst { it.type == ItemTypes.TYPE_SORT_CHOOSE } ?: -1
                    // Example: with the sort row at 1 and first visible at 3, 1 is in 0 until 3,
                    // so the bar shows. With first at 1 the range is 0 until 1, so it hides
                    // because the in-list row is on screen. An empty range (first 0 or -1) also
                    // hides it.
                    sortLayout.visibility = if (sortRow in 0 until first) View.VISIBLE else View.GONE
                }
            })
        }
        // Created after the adapter exists. A missing "type" stays null, a missing collectionId
        // becomes 0 and a missing category becomes "".
        controller = BrandController(
            this, viewModel, intent.getStringExtra("type"), intent.getIntExtra("collectionId", 0),
            intent.getStringExtra("category").orEmpty()
        )
        // A null total shows 0. Observing with viewLifecycleOwner stops title updates once this
        // view is destroyed.
        viewModel.loadLiveData.observe(viewLifecycleOwner) { total ->
            view.findViewById<TitleHeaderLayout>(R.id.headerLayout).title = "共${total ?: 0}件商品"
        }
        // The first load; showLoading above was called before any of this.
        controller?.refresh()
    }

    /** -1: the composite order, -4: own stock only on or off; else the order and its direction. */
    override fun changeSort(sortCategory: Int, sortType: Int) {
        // A sort tap before the controller exists is dropped without a refresh.
        val controller = controller ?: return
        // -4 only flips ziying and keeps the current order. Any category other than -1 and -4 is
        // taken with its sortType as given.
        when (sortCategory) {
            -1 -> {
                // The composite order is stored as category 1 and type 2; the sortType passed in
                // is ignored.
                controller.sortCategory = 1
                controller.sortType = 2
            }
            -4 -> controller.ziying = !controller.ziying
            else -> {
                controller.sortCategory = sortCategory
                controller.sortType = sortType
            }
        }
        // Every branch ends here, so each change reloads the list with the new settings.
        controller.refresh()
    }
}
