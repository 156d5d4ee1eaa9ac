package com.renvonex.zao.ui.home.helper

import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.track.ThemeTracker

/**
 * Reports each post of a feed list once, when it is on screen while its page is visible (after
 * the list comes to rest, and on [checkExposure]).
 */
class ExposureHelper {

    private var list: RecyclerView? = null
    private var sensor: HomeSensorBean? = null
    private var visible = false
    private val reported = HashSet<Int>()

    /** [rows]: the rows the list shows now; later pages are read from the list's adapter. */
    fun bind(view: RecyclerView, rows: List<AdapterBeseBean>?, sensorBean: HomeSensorBean) {
        list = view
        sensor = sensorBean
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) checkExposure()
            }
        })
    }

    fun attach(view: RecyclerView, rows: List<AdapterBeseBean>?, sensorBean: HomeSensorBean) = bind(view, rows, sensorBean)

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun checkExposure() {
        val view = list ?: return
        if (!visible) return
        val rows = (view.adapter as? DispatchAdapter)?.dataList ?: return
        for (i in 0 until view.childCount) {
            val item = rows.getOrNull(view.getChildAdapterPosition(view.getChildAt(i)))?.value as? HomeGoodItem ?: continue
            if (reported.add(item.id)) ThemeTracker.trackExposure(item, sensor)
        }
    }

    fun refresh() = checkExposure()
}
