/*
 * Shows a user's followed topics in a list. afterViewCreated hides the title bar, registers a
 * TopicCategoryDispatcher for TOPIC_CATEGORY rows, builds the adapter and controller, and starts
 * the first page. The Controller passes the target user to TopicListViewModel.loadData and turns
 * each page into rows through topicRows, which also emits TOPIC_CATEGORY, so both sides agree on
 * the type. The base fragment reaches the adapter, controller and refresh layout through the
 * getters below.
 */
package com.renvonex.zao.ui.topic.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.ui.user.bbs.dispatch.TopicCategoryDispatcher
import com.renvonex.zao.ui.user.topic.TopicListViewModel
import com.renvonex.zao.ui.user.topic.topicRows
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The topics a user ("targetUserId" of the page, else the viewer) follows, as the 话题 tab of the
 * following page; a topic opens its page.
 */
class TopicListFragment : ListBaseFragment<TopicListViewModel, TopicListFragment.Controller>() {
    override val layoutId: Int = R.layout.bb_good_history_layout
    /**
     * Both fields stay null until afterViewCreated, so the getters return null before then.
     */
    private var adapter: DispatchAdapter? = null
    private var controller: Controller? = null

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    override fun getController(): MovieBaseController? = controller

    /**
     * Looked up from the current view on each call, so this is null while no view exists.
     */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun getPageName(): String = "关注的话题"

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // The shared layout's title bar is hidden on this page.
        view.findViewById<TitleHeaderLayout>(R.id.titleLayout).visibility = View.GONE
        val dispatcher = TopicCategoryDispatcher(requireContext(), getPageName())
        // A tap routes to the common path with the topic type and the tapped topic's id.
        dispatcher.itemClickFunc = {
            ARouter.getInstance().build("/hupu_blued/common_path").withString("ftype", RouteConstants.topicType())
                .withInt("topicId", it.topicId).navigation(activity)
        }
        adapter = DispatchAdapter(activity).register(dispatcher, ItemTypes.TOPIC_CATEGORY)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@TopicListFragment.adapter
        }
        // targetUserId is read from the hosting activity's intent, not from the fragment's
        // arguments. A missing extra gives 0.
        controller = Controller(this, viewModel, requireActivity().intent.getIntExtra("targetUserId", 0))
        // The loading view shows before the first page is requested.
        showLoading()
        controller?.loadFirstPage()
    }

    /** Pages of the followed topics (mType 0 of [TopicListViewModel]). */
    class Controller(fragment: TopicListFragment, private val viewModel: TopicListViewModel, private val userId: Int) :
        MovieBaseController(fragment, viewModel) {
        override fun loadData() = viewModel.loadData(userId)

        override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> = topicRows(data)
    }
}
