/*
 * Shows one info item's page as a two-column staggered list: the item's head row first, then its
 * goods. afterViewCreated builds the adapter and the list. It then hands the fragment, the shared
 * view model and the item id to an InfoDetailController, which fills the adapter returned by
 * getBaseAdapter. onLoadSuccess then puts the item's name in the title bar.
 */
package com.renvonex.zao.ui.info.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.InfosBaseBean
import com.renvonex.zao.ui.common.dispatch.ItemClickListener
import com.renvonex.zao.ui.info.category.InfoIpViewModel
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The page of an info item (Int extra "id"): its name, introduction, album and videos, then its
 * goods, page by page.
 */
class InfoDetailFragment : ListBaseFragment<InfoIpViewModel, InfoDetailController>() {

    override val layoutId: Int = R.layout.bb_info_detail_layout

    /**
     * Null until afterViewCreated runs, so getBaseAdapter answers null before the view exists.
     */
    private var adapter: DispatchAdapter? = null

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        adapter = DispatchAdapter(activity).apply {
            register(InfoDetailHeadDispatcher(requireContext()), ItemTypes.INFO)
            register(ItemClickListener(requireContext(), getPageName()), ItemTypes.GOODS)
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@InfoDetailFragment.adapter
        }
        // The id comes from the hosting activity's intent, not from the fragment's arguments. With
        // no intent or no "id" extra it is 0. The controller is created here but not kept in a
        // field.
        InfoDetailController(this, viewModel, activity?.intent?.getIntExtra("id", 0) ?: 0)
    }

    override fun onLoadSuccess(data: Any?) {
        (data as? InfosBaseBean)?.name?.let { view?.findViewById<TitleHeaderLayout>(R.id.titleLayout)?.title = it }
    }

    override fun getPageName(): String = "资料详情"
}
