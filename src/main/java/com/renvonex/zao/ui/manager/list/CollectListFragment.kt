/*
 * Shows one favourites tab as a paged list. afterViewCreated registers both goods tiles and feed
 * cards whatever the tab, and picks a three-column grid for goods or a two-column staggered grid
 * otherwise. It then starts the nested Controller, which loads pages for the tab's btype and
 * actionType and maps each CollectListBean into rows.
 */
package com.renvonex.zao.ui.manager.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.CollectListBean
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.ui.home.dispatch.HomeListDispatcher
import com.renvonex.zao.ui.manager.collect.CollectViewModel
import com.renvonex.zao.ui.manager.history.provider.GridItemProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** One tab of the favourites: the goods ("btype" 0) or the posts (1) of one "actionType", paged. */
class CollectListFragment : ListBaseFragment<CollectViewModel, CollectListFragment.Controller>() {
    override val layoutId: Int = R.layout.bb_collect_list_layout

    private var adapter: DispatchAdapter? = null

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        // getInt also returns 0 when the key is absent, so a missing btype means goods.
        val btype = arguments?.getInt("btype") ?: 0
        adapter = DispatchAdapter(activity).apply {
            addType(GridItemProvider(requireContext()), ItemTypes.GridTypes)
            addDispatcher(HomeListDispatcher(requireContext(), HomeSensorBean("我的收藏")), ItemTypes.HOME_ITEM)
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = if (btype == 0) GridLayoutManager(context, 3)
            else StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@CollectListFragment.adapter
        }
        // actionType falls back to 1 only when there are no arguments at all; arguments without
        // the key give 0. refresh starts the first load.
        Controller(this, viewModel, btype, arguments?.getInt("actionType") ?: 1).refresh()
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    /** Asks for the page of the tab's kind; goods become tiles, posts feed cards. */
    class Controller(fragment: CollectListFragment, private val viewModel: CollectViewModel,
                     private val btype: Int, private val actionType: Int) : MovieBaseController(fragment, viewModel) {
        /**
         * Passes the tab's kind and action type to the view model on every page load.
         */
        override fun loadData() = viewModel.loadData(btype, actionType)

        override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
            // Any other payload adds no rows.
            val page = data as? CollectListBean ?: return emptyList()
            // Within a page, goods rows come before post rows.
            return page.goodsList.orEmpty().map { AdapterBeseBean(it, ItemTypes.GridTypes) } +
                page.bbsList.orEmpty().map { AdapterBeseBean(it, ItemTypes.HOME_ITEM) }
        }
    }
}
