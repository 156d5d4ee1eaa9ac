/*
 * One tab of a topic page, showing the topic's posts in a two-column staggered grid.
 * afterViewCreated builds the adapter, then the Controller, then starts the first page.
 * MovieBaseController then calls loadData, and onLoadSuccess turns each ShowTagBaseBean entry into
 * a HOME_ITEM row. The adapter and controller stay null until the view exists.
 */
package com.renvonex.zao.ui.bbs.topic

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.bean.ShowTagBaseBean
import com.renvonex.zao.ui.home.dispatch.HomeListDispatcher
import com.renvonex.zao.ui.manager.collect.CollectViewModel
import com.renvonex.zao.utils.DecorationUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** A tab of a topic's page ("topicId" of the page): its posts, hot first ("order" 1) or latest. */
class TopicPostsFragment : ListBaseFragment<CollectViewModel, TopicPostsFragment.Controller>() {
    override val layoutId: Int = R.layout.bb_user_posts_layout
    private var adapter: DispatchAdapter? = null
    private var controller: Controller? = null

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    override fun getController(): MovieBaseController? = controller

    /**
     * Looked up on each call, so it returns null before the view is created or after it is
     * destroyed.
     */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun getPageName(): String = "话题页"

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // The page name is also passed into the dispatcher's HomeSensorBean, so post events from
        // this tab carry "话题页".
        adapter = DispatchAdapter(activity).register(HomeListDispatcher(context, HomeSensorBean(getPageName())), ItemTypes.HOME_ITEM)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@TopicPostsFragment.adapter
            addItemDecoration(DecorationUtils.spaceDecoration(5))
        }
        // topicId comes from the host activity's intent, so every tab of one page shares it. order
        // comes from this tab's arguments and is 0 when there are none.
        controller = Controller(this, viewModel, requireActivity().intent.getIntExtra("topicId", 0), arguments?.getInt("order") ?: 0)
        // Loading is shown before the first request, and the controller's load result replaces it.
        showLoading()
        controller?.loadFirstPage()
    }

    /** Pages of the topic's posts. */
    class Controller(fragment: TopicPostsFragment, private val viewModel: CollectViewModel, private val topicId: Int, private val order: Int) :
        MovieBaseController(fragment, viewModel) {
        /**
         * Called again by the base controller for each page, with the same topicId and order.
         */
        override fun loadData() = viewModel.loadTopicBbs(topicId, order)

        /**
         * Anything other than a ShowTagBaseBean, or a null list, gives no rows.
         */
        override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
            (data as? ShowTagBaseBean)?.list?.map { AdapterBeseBean(it, ItemTypes.HOME_ITEM) } ?: emptyList()
    }
}
