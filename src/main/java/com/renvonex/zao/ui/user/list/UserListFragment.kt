/*
 * Shows the list of followed users or followers. afterViewCreated connects a DispatchAdapter that
 * renders SEARCH_USER items into the RecyclerView. It then passes the activity's intent extras to
 * a UserListController built on the shared view model, sets the header title and asks the
 * controller for the first page. The adapter and controller stay null until afterViewCreated runs,
 * so getBaseAdapter returns null before then.
 */
package com.renvonex.zao.ui.user.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.ui.search.dispatch.SearchUserItemDispatcher
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 关注、粉丝列表页
 */
class UserListFragment : ListBaseFragment<UserListViewModel, UserListController>() {
    override val layoutId: Int = R.layout.bb_good_history_layout

    var adapter: DispatchAdapter? = null

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    var controller: UserListController? = null
    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        bind()
        setRefreshEnabled(true)
        adapter = DispatchAdapter(activity)
        adapter?.run {
            // context!! throws if the fragment has no context when this runs.
            register(SearchUserItemDispatcher(context!!, getPageName()) { _, _ ->
            }, ItemTypes.SEARCH_USER)
        }
        var manager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DecorationUtils.createItemDecoration(5))

        // This is built before the setters and loadFirstPage below because those reach it through
        // safe calls, and they would silently do nothing while it is still null.
        controller = UserListController(this, viewModel)

        val fromType = requireActivity().intent.getIntExtra("fromType", 0)
        controller?.run { 
            setSourceType(requireActivity().intent.getIntExtra("sourceType", 0))
            setTargetUserId(requireActivity().intent.getIntExtra("targetUserId", 0))
            setFromType(fromType)
        }

        // An actionType argument hides the header. Otherwise, a logged-in viewer with no
        // targetUserId extra (0) gets the own-account title and anyone else gets the other-user
        // title. fromType 0 picks the follows title and any other value picks the fans title.
        if (arguments?.containsKey("actionType") == true) {
            requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).visibility = View.GONE
        } else {
            val targetUserId = requireActivity().intent.getIntExtra("targetUserId", 0)
            if (UserManager.isLogin() && targetUserId == 0) {
                requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).setTitle(if (fromType == 0) "我的关注" else "我的粉丝")
            } else {
                requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).setTitle(if (fromType == 0) "TA的关注" else "TA的粉丝")
            }
        }

        controller?.loadFirstPage()
    }

    override fun getLoadingViewTopPadding(): Int {
        return 44
    }
}
