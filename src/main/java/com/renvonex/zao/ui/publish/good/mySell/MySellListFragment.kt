/*
 * Shows a list of sold goods in a RecyclerView fed by a DispatchAdapter, with a title header, a
 * refresh layout and an inflated empty view that has a back button. afterViewCreated wires the
 * header, registers MySellerItemDispatch for MY_SELLER_ITEM, attaches the adapter, then creates
 * the controller and starts the first load. The isLoadDataSuccess flag, set in onLoadSuccess,
 * controls refreshing on later visibility.
 */
package com.renvonex.zao.ui.publish.good.mySell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.publish.good.mySell.dispatch.MySellerItemDispatch
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MySellListFragment : ListBaseFragment<MySellListViewModel, MySellListController>() {
    override val layoutId: Int = R.layout.bb_my_seller_good_layout
    /**
     * Stays false until onLoadSuccess runs and is never reset here, so every later visibility
     * triggers a refresh.
     */
    var isLoadDataSuccess = false

    var adapter: DispatchAdapter? = null

    var controller: MySellListController? = null

    override fun getEmptyView(): View {
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.bb_myseller_empty_layout, null)
        emptyView?.apply {
            findViewById<TitleHeaderLayout>(R.id.headerLayout).apply {
                setOnLeftClick {
                    onBackPressedSupport()
                }
            }

        }
        return emptyView
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Reload only once the first load has succeeded
        if (isLoadDataSuccess) {
            // Safe call makes this a no-op if the controller has not been created by
            // afterViewCreated yet.
            controller?.refresh()
        }
    }

    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        isLoadDataSuccess = true
    }

    override fun onResume() {
        super.onResume()
        StatisticsHelper.Tracker.trackPage("交易列表页")
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout).apply {
            setTitle("我卖出的")
            setLeftClick { activity?.onBackPressed() }
        }


        //        初始化Adapter
        adapter = DispatchAdapter(getActivity())
        adapter?.let {
            it.addItemDispatch(MySellerItemDispatch(requireContext(), viewModel,this), ItemTypes.MY_SELLER_ITEM)
        }

        val linearLayoutManager = LinearLayoutManager(getActivity())
       requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = linearLayoutManager
       }
        // The adapter is attached before the controller exists, so getBaseAdapter already returns
        // it when loadData runs.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        controller = MySellListController(this,viewModel)
        controller?.loadData()
    }

    /**
     * Returns null when the fragment has no view, since it looks the layout up on each call.
     */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    override fun getBaseAdapter(): DispatchAdapter? = adapter
}
