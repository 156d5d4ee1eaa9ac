/*
 * Sets up a two-column staggered list fed by a DispatchAdapter whose HOME_ITEM rows are rendered
 * by a HomeListDispatcher, with a BbsHistoryController doing the loading through the
 * CollectViewModel. In afterViewCreated the adapter and RecyclerView are built first, then the
 * controller, which receives intent settings before its first loadData call. The title's right
 * button calls crearHistory, and a clearLiveData value of 1 shows a toast and refreshes. The
 * controller's exposure helper is switched on and off as the fragment is shown and hidden.
 */
package com.renvonex.zao.ui.bbs.history

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.ui.home.dispatch.HomeListDispatcher
import com.renvonex.zao.ui.manager.collect.CollectViewModel
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BbsHistoryFragment :
    ListBaseFragment<CollectViewModel, BbsHistoryController>() {

    override val layoutId: Int = R.layout.bb_history_layout
    var adapter: DispatchAdapter? = null
    var controller: BbsHistoryController? = null

    /**
     * Before afterViewCreated has made the controller, this and onFragmentVisible do nothing to
     * the exposure helper.
     */
    override fun onFragmentHide() {
        super.onFragmentHide()
        controller?.getExposureHelper()?.setVisible(false)
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        controller?.getExposureHelper()?.setVisible(true)
        // The check runs right after visibility is turned back on, so rows already on screen are
        // counted without waiting for a scroll.
        controller?.getExposureHelper()?.checkExposure()
    }

    override fun getPageName(): String {
        return ""
    }


    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun getLoadingViewTopPadding(): Int {
        return 44
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()

        setLoadMoreEnabled(true)
        adapter = DispatchAdapter(activity)
        val dispatcher = HomeListDispatcher(getFragmentContext(), HomeSensorBean(getPageName()))
        adapter?.addDispatcher(dispatcher, ItemTypes.HOME_ITEM)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            // Two columns, scrolling vertically.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@BbsHistoryFragment.adapter
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DecorationUtils.createDecoration(5))
        // The controller is made after the adapter, and btype and actionType are set on it before
        // loadData runs, so the first load already uses them.
        controller = BbsHistoryController(this, getViewModel())
        getHostActivity()?.intent?.apply {
            // If the extras are missing, btype is 1 and actionType is 3.
            controller?.setBtype(getIntExtra("btype", 1))
            controller?.setActionType(getIntExtra("actionType", 3))
        }
        requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).setOnRightClick {
            getViewModel().crearHistory()
        }
        requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).setRightText(
            ""
        )
        getViewModel().clearLiveData.observe(viewLifecycleOwner) {
            // Any value other than 1 is ignored.
            if (it == 1) {
                ToastUtil.show(getFragmentContext(), "")
                controller?.refresh()
            }
        }

        controller?.loadData()
        // The helper gets the adapter's data list, which is null if the adapter is null.
        controller?.getExposureHelper()?.attach(
            requireView().findViewById<RecyclerView>(R.id.recyclerView),
            adapter?.getDataList(),
            HomeSensorBean(getPageName(), "", "")
        )
        // An onFragmentVisible call made before the controller existed had no effect, so
        // visibility is set here when the fragment is already shown.
        if (isFragmentVisible()) {
            controller?.getExposureHelper()?.setVisible(true)
        }
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }
}
