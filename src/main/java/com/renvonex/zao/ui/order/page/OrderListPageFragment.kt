/*
 * Shows one status tab of the order list. afterViewCreated builds an adapter with a single DETAIL
 * dispatcher and attaches it to the recycler. It then creates PageController with the tab read
 * from the arguments. The controller loads pages through the view model, and each order becomes a
 * DETAIL row. When the view model reports a delete result of 0, the tab reloads.
 */
package com.renvonex.zao.ui.order.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.controller.MovieAutoController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.ui.order.list.OrderListViewModel
import com.renvonex.zao.ui.order.list.dispatch.OrderDetailItemDispatcher
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * One status tab of the order list (argument "status": 0 all, 1 unpaid, 2 to ship, 3 shipped,
 * 4 finished): the user's orders page by page, as OrderDetailItemDispatcher cards.
 */
class OrderListPageFragment : ListBaseFragment<OrderListViewModel, OrderListPageFragment.PageController>() {
    /**
     * Stays null until afterViewCreated, so getBaseAdapter returns null before then.
     */
    private var adapter: DispatchAdapter? = null

    override val layoutId = R.layout.bb_order_book_list_layout

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun getBaseAdapter() = adapter

    /**
     * Inflated with no parent, so the root layout params of the empty layout are not applied here.
     */
    override fun getEmptyView(): View = LayoutInflater.from(requireContext()).inflate(R.layout.bb_order_empty_layout, null)

    override fun getPageName() = "我的订单"

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        // The order cards use the same view model as the page, so their actions report through it.
        adapter = DispatchAdapter(activity).addDispatcher(OrderDetailItemDispatcher(requireActivity(), viewModel), ItemTypes.DETAIL)
        view.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // A missing status argument gives tab 0.
        PageController(this, viewModel, arguments?.getInt("status") ?: 0)
        // Only result 0 reloads the list; a failed delete (1) leaves it unchanged. The observer is
        // tied to the view's lifecycle, so it stops when the view goes away.
        viewModel.getDeleteResult().observe(viewLifecycleOwner, Observer { if (it == 0) refreshData() })
    }

    /** Loads the pages of one status tab. */
    class PageController(fragment: OrderListPageFragment, private val viewModel: OrderListViewModel, private val tab: Int) :
        MovieAutoController(fragment, viewModel) {
        override fun loadData() = viewModel.loadOrderList(tab)

        /**
         * Each order becomes one DETAIL row; a result that is not a list gives no rows.
         */
        override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
            (data as? List<*>)?.map { AdapterBeseBean(it, ItemTypes.DETAIL) } ?: emptyList()
    }
}
