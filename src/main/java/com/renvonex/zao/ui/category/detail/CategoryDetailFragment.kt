/*
 * Shows a two-column staggered grid of goods for one category query passed in the hosting
 * activity's intent. afterViewCreated runs the setup in order: it builds the adapter and grid,
 * creates the controller, then hands it the query bean. If there is no bean, the activity finishes
 * before any load; otherwise it sets the title and starts the first load. Taps on the sort bar
 * store the new sort values on the controller, reset the list and reload it.
 */
package com.renvonex.zao.ui.category.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.CategoryQueryBean
import com.renvonex.zao.ui.common.dispatch.ItemClickListener
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.view.GoodsSortLayout
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CategoryDetailFragment : ListBaseFragment<CategoryDetailViewModel, CategoryDetailController>() {

    override val layoutId: Int = R.layout.bb_category_detail_layout

    /**
     * Both fields are assigned only in afterViewCreated, so getBaseAdapter and getController
     * return null before that runs.
     */
    var adapter: DispatchAdapter? = null
    var controller: CategoryDetailController? = null

    override fun getPageName(): String {
        return "路径页"
    }

    override fun getController(): MovieBaseController? {
        return controller
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        // Looked up on every call, so it returns null whenever the fragment has no view.
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        return refreshLayout
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        autoInit(true)
        adapter = DispatchAdapter(activity)
        adapter?.apply {
            // The non-null assertion throws if the fragment is not attached to a context when this
            // runs.
            ItemClickListener(this@CategoryDetailFragment.context!!, pageName = this@CategoryDetailFragment.getPageName()).let {
                register(it, ItemTypes.GOODS)
            }
        }

        // Despite the variable name, this is a vertical staggered grid with two spans.
        val linearLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                DecorationUtils.noSpace(5)
        )

        val viewModel = viewModel
        // changeSort goes through controller?.let, so sort taps before this assignment would do
        // nothing.
        controller = CategoryDetailController(this, viewModel)
        // Position 0 always sends sort type 0 whatever the direction. Positions 1 and above map to
        // category 2 or 3, with type 1 for up and 2 for down; for example, position 2 going down
        // gives changeSort(3, 2).
        requireView().findViewById<GoodsSortLayout>(R.id.sortLayout).selSortFunc = { pos, isUp ->
            when (pos) {
                0 -> {
                    changeSort(1, 0)
                }
                1 -> {
                    changeSort(2, if (isUp) 1 else 2)
                }
                else -> {
                    changeSort(3, if (isUp) 1 else 2)
                }
            }
        }

        controller?.let {
            // The safe cast yields null both when the extra is missing and when it has another
            // type.
            it.setData(activity?.intent?.getSerializableExtra("queryBean") as? CategoryQueryBean)

        }

        // With no query bean the host activity is finished and initData is skipped.
        if (controller?.getData() == null) {
            activity?.finish()
            return
        } else {
            controller?.getData()?.run {
                // When targetId2 is 0 the title has two hyphen-joined parts; otherwise it adds
                // targetName2 as a third part.
                requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).title = if (this.targetId2 == 0) {
                    "${this.categoryName}-${this.targetName}"
                } else {
                    "${this.categoryName}-${this.targetName}-${this.targetName2}"
                }
            }
        }

        controller?.initData()

    }

    fun changeSort(sortCategory: Int, sortType: Int) {
        controller?.let {
            // Sort values are stored before reset and reload so that the reloaded list uses them.
            it.setSortCategory(sortCategory)
            it.setSortType(sortType)
            reset()
            it.reload()
        }
    }

    override fun getLoadingViewTopPadding(): Int {
        return 44
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
