/*
 * A fragment that shows a list of booked orders in a RecyclerView inside a SmartRefreshLayout,
 * with paging and loading driven by an OrderBookListController. afterViewCreated builds a
 * DispatchAdapter with one dispatcher per item type, attaches it with a LinearLayoutManager,
 * starts loading from page 0, and then subscribes to the view model's delete result. The base
 * class gets the adapter, refresh layout and empty view from this fragment through the overrides.
 * The isLoadDataSuccess flag, set on the first successful load, controls whether the list is
 * refreshed again when the fragment becomes visible.
 */
package com.renvonex.zao.ui.order.bookorder.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.tools.SingleTimeToolManager
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.ui.common.list.dispatch.OrderStatusDispatcher
import com.renvonex.zao.ui.order.bookorder.dispatch.OrderBookDetailItemDispatcher
import com.renvonex.zao.ui.order.list.OrderListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class OrderBookListFragment : ListBaseFragment<OrderListViewModel, OrderBookListController>() {
    /**
     * Stays false until onLoadSuccess runs, so becoming visible before the first load finishes
     * does not trigger a second refresh.
     */
    var isLoadDataSuccess = false
    var adapter: DispatchAdapter? = null
    var controller: OrderBookListController? = null
    override val layoutId: Int = R.layout.bb_order_book_list_layout
    var timeToolManager = SingleTimeToolManager()

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (isLoadDataSuccess) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // The cast relies on the LinearLayoutManager installed in afterViewCreated.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Refresh only when the list is scrolled to the top
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                controller?.refresh()
            }
        }
    }

    override fun getEmptyView(): View {
        return LayoutInflater.from(getMContext()).inflate(R.layout.bb_order_empty_layout, null)
    }

    override fun getLoadingViewTopPadding() = 44

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        isLoadDataSuccess = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager is created once with the fragment, not in afterViewCreated, so a rebuilt
        // view keeps using the instance released here.
        timeToolManager.release()
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        initEmptyState()
        adapter = DispatchAdapter(activity)
        adapter?.apply {
            val orderBookDetailItemDispatcher = OrderBookDetailItemDispatcher(getMContext(), getViewModel())
            this.addDispatcher(orderBookDetailItemDispatcher, ItemTypes.ORDER_BOOK_DETAIL)
            this.addDispatcher(OrderStatusDispatcher(getMContext()), ItemTypes.ORDER_STATUS)
            // The dispatcher reports the outcome of a delete; on success the whole list is
            // reloaded through the controller instead of the row being removed locally, and in
            // both cases a toast is shown.
            orderBookDetailItemDispatcher.itemDeleteFunc = { orderListBean, result ->
                if (result) {
                    controller?.refresh()
                    ToastUtils.show("")
                } else {
                    ToastUtils.show("")
                }
            }
        }
        val layoutManager = LinearLayoutManager(getMContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        controller = OrderBookListController(this, getViewModel())
        controller?.apply {
            // The page index is reset to 0 before the first loadData, so loading starts from the
            // first page.
            this.setPageIndex(0)
            this.loadData()
        }
        liveObserve()
    }

    override fun getPageName(): String {
        return ""
    }

    fun liveObserve() {
        val viewModel = getViewModel()
        viewModel.getDeleteResult().observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // A value of 0 counts as a successful delete; any other value, including null,
                // only shows a toast.
                if (integer == 0) {
                    // Remove the deleted order from the list
                    var pos = -1
                    val data = adapter?.getDataList()
                    if (data != null) {
                        // Every row is scanned and rows whose data is not an OrderDetailBean, such
                        // as status rows, are skipped; the last match wins, so with ids [5, 7, 5]
                        // and a delete id of 5, pos ends as 2.
                        for ((index, value) in data.withIndex()) {
                            val item = value.getData() as? OrderDetailBean ?: continue
                            if (item.id == getViewModel().getDeleteOrderId()) {
                                pos = index
                            }
                        }
                    }
                    // pos stays -1 when no row matches or the adapter has no data, and the list is
                    // left unchanged.
                    if (pos >= 0) {
                        adapter?.getDataList()?.removeAt(pos)
                        // The whole list is rebound, not just the removed position.
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    ToastUtils.showToast(getMContext(), "")
                }
            }
        })
    }
}
