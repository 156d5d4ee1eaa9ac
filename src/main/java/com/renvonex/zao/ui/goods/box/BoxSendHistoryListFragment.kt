/*
 * Lists the box's shipping orders for one status, passed as the "status" argument (0 when
 * missing). The nested Controller loads them through the view model and turns each PicupLogBean
 * into a BOX row drawn by BoxLogItemDispatcher. While the page is visible, a one-second timer
 * redraws the rows of unpaid orders so their countdown moves. A deleted order reloads the list.
 */
package com.renvonex.zao.ui.goods.box

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.tools.TimeToolManager
import com.renvonex.zao.R
import com.renvonex.zao.bean.PicupLogBean
import com.renvonex.zao.common.constant.PicupStatus
import com.renvonex.zao.ui.goods.box.dispatch.BoxLogItemDispatcher
import com.renvonex.zao.utils.DecorationUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A page of the box's shipping orders, those under way ("status" 0) or ended (1); unpaid orders
 * count down their time to pay.
 */
class BoxSendHistoryListFragment : ListBaseFragment<BoxSendHistoryListViewModel, BoxSendHistoryListFragment.Controller>(),
    TimeToolManager.TimeChangeListener {

    class Controller(fragment: BoxSendHistoryListFragment, private val viewModel: BoxSendHistoryListViewModel, private val status: Int) :
        MovieBaseController(fragment, viewModel) {
        override fun loadData() = viewModel.loadData(status)

        /**
         * Anything that is not a PicupLogBean is dropped, and null or non-list data gives an empty
         * list.
         */
        override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
            (data as? List<*>)?.filterIsInstance<PicupLogBean>().orEmpty().map { AdapterBeseBean(it, ItemTypes.BOX) }
    }

    /**
     * Both stay null until afterViewCreated, so before then the base class gets no adapter and no
     * controller.
     */
    private var adapter: DispatchAdapter? = null
    private var controller: Controller? = null

    override val layoutId: Int = R.layout.bb_box_send_history_list

    override fun getController(): MovieBaseController? = controller

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        // The adapter is built and attached before the controller makes its first refresh.
        adapter = DispatchAdapter(requireActivity()).addDispatcher(BoxLogItemDispatcher(requireActivity(), viewModel), ItemTypes.BOX)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BoxSendHistoryListFragment.adapter
            addItemDecoration(DecorationUtils.spaceDecoration(10))
        }
        // The observer is tied to the view lifecycle, so a rebuilt view does not pile up
        // observers; each deletion reloads the list.
        viewModel.deletedOrder.observe(viewLifecycleOwner, Observer { refreshData() })
        // getInt already yields 0 for a missing key, and the elvis covers missing arguments.
        controller = Controller(this, viewModel, arguments?.getInt("status") ?: 0)
        controller?.refresh()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // The first tick comes after one second and then every second, and the listener is
        // registered only while the page is visible.
        TimeToolManager.getInstance().addTimeChangeListener(this, 1000L, 1000L)
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Stops the ticks while the page is hidden, so no redraws happen off screen.
        TimeToolManager.getInstance().removeTimeChangeListener(this)
    }

    /** Redraws the state of the unpaid orders, whose countdown moved on. */
    override fun onTimeChange() {
        // Only unpaid rows are changed, and each change carries payload 1 so the row can be
        // rebound partly. With rows 0 and 2 unpaid, each tick notifies positions 0 and 2.
        adapter?.dataList?.forEachIndexed { i, row ->
            if ((row.value as? PicupLogBean)?.status == PicupStatus.unpaid()) adapter?.notifyItemChanged(i, 1)
        }
    }
}
