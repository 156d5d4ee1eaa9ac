/*
 * Shows history records in a three-column grid with full-width header and footer rows, and lets
 * the user clear the whole history. The fragment hands its view model to a GoodHistoryController,
 * and a successful clear reported by that view model makes the controller refresh the list.
 * Loading starts only after the adapter, layout manager and observer are in place.
 */
package com.renvonex.zao.ui.manager.history

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.ui.manager.history.provider.FooterItemProvider
import com.renvonex.zao.ui.manager.history.provider.GridItemProvider
import com.renvonex.zao.ui.manager.history.provider.HeaderItemProvider
import com.renvonex.zao.utils.DecorationUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.bb_good_history_layout.*

class GoodHistoryFragment : ListBaseFragment<GoodHistoryViewModel, GoodHistoryController>() {

    override val layoutId = R.layout.bb_good_history_layout

    var adapter: DispatchAdapter? = null
    var controller: GoodHistoryController? = null

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        getDefaultEmptyState()

        showEmptyState(true)

        // There is one provider per view type, and getSpanSize below uses the GridTypes view type
        // to tell grid cells apart from header and footer rows.
        adapter = DispatchAdapter(activity).apply {
            addType(HeaderItemProvider(context!!), ItemTypes.GridHeaderTypes)
            addType(GridItemProvider(context!!), ItemTypes.GridTypes)
            addType(FooterItemProvider(context!!), ItemTypes.Footer)
        }
        val manager = GridLayoutManager(activity, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                // Grid items take one of the three columns, every other row spans the full width
                override fun getSpanSize(position: Int): Int {

                    // For example, a header at position 0 gets span 3 and fills its row, and the
                    // next three GridTypes items, each with span 1, share one row. Any other view
                    // type, or a lookup made while the adapter is null, falls back to the full
                    // width of 3.
                    if (recyclerView.layoutManager is GridLayoutManager && adapter != null && adapter!!.getItemViewType(
                            position
                        ) == ItemTypes.GridTypes
                    ) {
                        return 1
                    }
                    return 3
                }

            }
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DecorationUtils.getDecoration(5))

        val viewModel = getVM()

        controller = GoodHistoryController(this, viewModel)

        // Pull-to-refresh and load-more are both off, so in this fragment the list reloads only
        // through startLoad and through refresh after a clear.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        titleLayout.setOnRightClick {
            getVM().clearHistory()
        }

        titleLayout.setRightText("")
        // Only the value 1 (clear succeeded) reacts. A 0 from a failed clear is ignored, and the
        // list keeps its current items.
        getVM().clearLiveData.observe(this, Observer {
            if (it == 1) {
                ToastUtils.show(getHostContext(), "")
                controller?.refresh()
            }

        })
        controller?.startLoad()

    }

    override fun getLoadingViewTopPadding(): Int {
        return 44
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    // This is null until afterViewCreated has run.
    override fun getBaseAdapter() = adapter
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
