/*
 * Shows one category tab of the mall as a two-column staggered list. The category code and the
 * page name come from the arguments. afterViewCreated registers ItemClickListener for GOODS rows,
 * sets up the list and creates a GoodsIndexController for the category. getItemIndex and
 * scrollToTop let the parent find the tab and reset it.
 */
package com.renvonex.zao.ui.recommend.goods

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.ui.common.dispatch.ItemClickListener
import com.renvonex.zao.ui.recommend.GoodsBaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** A category tab of the mall (arguments "category", "tabName"): its goods in two columns, page by page. */
class GoodsIndexFragment : ListBaseFragment<GoodsIndexViewModel, GoodsIndexController>() {

    override val layoutId: Int = R.layout.bb_goods_index_layout

    private var adapter: DispatchAdapter? = null
    /**
     * This is read from the arguments on each access; missing arguments or a missing key give 0.
     */
    private val category: Int get() = arguments?.getInt("category") ?: 0

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        adapter = DispatchAdapter(activity).apply { register(ItemClickListener(requireContext(), getPageName()), ItemTypes.GOODS) }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@GoodsIndexFragment.adapter
        }
        GoodsIndexController(this, viewModel, category)
        // The mall's pull-down refreshes its head only.
        setRefreshEnabled(false)
    }

    /**
     * This is empty when no tabName argument was given.
     */
    override fun getPageName(): String = arguments?.getString("tabName") ?: ""

    /** This tab's place among the mall's tabs. */
    fun getItemIndex(): Int = (parentFragment as? GoodsBaseFragment)?.categoryBean?.indexOfFirst { it.code == category } ?: 0

    fun scrollToTop() {
        // Does nothing before the view exists or after it is destroyed.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
    }
}
