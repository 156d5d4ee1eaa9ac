/*
 * Lists the user's listings with a controller that turns each loaded page into one row for
 * [MyPublishGoodItemDispatch], which binds the whole page as a nested list. The view model does
 * the requests. The first load starts when the view is made, and after a first success every
 * return to the page refreshes it.
 */
package com.renvonex.zao.ui.publish.good.personal

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.ui.publish.good.mypublish.dispatch.MyPublishGoodItemDispatch
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** "个人发布": the user's own listings, with their edit and price changes; reloads when shown again. */
class PersonalPublishGoodFragment : ListBaseFragment<PersonalPublishGoodViewModel, MovieBaseController>() {

    override val layoutId = R.layout.bb_personal_publish_layout

    private var adapter: DispatchAdapter? = null
    /**
     * Set on the first successful load so that becoming visible before then does not start a
     * second load.
     */
    private var loaded = false
    private var controller: MovieBaseController? = null

    override fun getBaseAdapter() = adapter

    override fun getController() = controller

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        adapter = DispatchAdapter(requireActivity()).addDispatch(MyPublishGoodItemDispatch(requireActivity(), viewModel), ItemTypes.MY_PUBLISH_GOOD)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Qualified, since inside apply a plain adapter would be the RecyclerView's own
            // property.
            adapter = this@PersonalPublishGoodFragment.adapter
        }
        controller = object : MovieBaseController(this, viewModel) {
            override fun loadData() = viewModel.loadData()

            // A non-empty page becomes one row holding a copy of the whole page; an empty page
            // gives no row.
            override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
                listOfNotNull((data as? List<*>)?.takeIf { it.isNotEmpty() }?.let { AdapterBeseBean(ArrayList(it), ItemTypes.MY_PUBLISH_GOOD) })
        }
        controller?.loadData()
    }

    override fun onLoadSuccess(data: Any?) {
        loaded = true
    }

    override fun onFragmentVisible() {
        if (loaded) refreshData()
    }
}
