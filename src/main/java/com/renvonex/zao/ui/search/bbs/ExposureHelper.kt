/*
 * Tracks which rows of a result list have been seen. attach stores the list, its rows and the
 * sensor bean, and hooks a scroll listener so that report runs each time scrolling settles. report
 * walks the visible positions and sends each row value not yet seen to ThemeTracker. Nothing is
 * sent while the visible flag is false, and it starts false, so the host must call setVisible (or
 * setSensorEnabled) first. refresh runs a pass without waiting for a scroll, for example right
 * after the page becomes visible.
 */
package com.renvonex.zao.ui.search.bbs

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.track.ThemeTracker

/** Reports each result row once when it is on screen while the page is visible. */
class ExposureHelper {
    private var recyclerView: RecyclerView? = null
    private var rows: List<AdapterBeseBean>? = null
    private var sensor: HomeSensorBean? = null
    private var visible = false
    /**
     * Values are compared by equals/hashCode, so equal values count once; the set is never
     * cleared, so values reported earlier stay reported for the helper's whole life.
     */
    private val reported = HashSet<Any>()

    fun attach(recyclerView: RecyclerView, rows: List<AdapterBeseBean>?, sensor: HomeSensorBean) {
        this.recyclerView = recyclerView
        this.rows = rows
        this.sensor = sensor
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // Only the idle state runs a pass, so rows flung past mid-scroll and never resting
                // on screen are not reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) report()
            }
        })
    }

    fun trackExposure(recyclerView: RecyclerView, rows: List<AdapterBeseBean>?, sensor: HomeSensorBean) =
        attach(recyclerView, rows, sensor)

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun setSensorEnabled(enabled: Boolean) = setVisible(enabled)

    fun report() {
        val list = recyclerView ?: return
        if (!visible) return
        // For a staggered grid the spans are merged into one range: first positions [4, 3] and
        // last positions [9, 10] give 3..10. Other layout managers give nulls, and the pass stops.
        val (first, last) = when (val lm = list.layoutManager) {
            is LinearLayoutManager -> lm.findFirstVisibleItemPosition() to lm.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> lm.findFirstVisibleItemPositions(null).minOrNull() to lm.findLastVisibleItemPositions(null).maxOrNull()
            else -> null to null
        }
        // With nothing on screen the linear finder returns NO_POSITION (-1), so a negative first
        // ends the pass.
        if (first == null || last == null || first < 0) return
        for (i in first..last) {
            // Positions past the end of rows, and rows whose value is null, are skipped.
            val item = rows?.getOrNull(i)?.value ?: continue
            // add returns false for a value already reported, which keeps a second report from
            // reaching ThemeTracker.
            if (reported.add(item)) ThemeTracker.trackExposure(item, sensor)
        }
    }

    fun refresh() = report()
}
