/*
 * Lists a user's posts of one kind in a two-column staggered grid. afterViewCreated registers
 * HomeListDispatcher for HOME_ITEM, sets up the grid, watches forbidLiveData, then builds the
 * Controller with the target user and actionType() and loads the first page. The Controller calls
 * UPubViewModel.loadData with those two values and maps each page's list to HOME_ITEM rows. A
 * subclass changes the kind of posts by overriding actionType().
 */
package com.renvonex.zao.ui.user.bbs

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
import com.renvonex.zao.bean.PageListBean
import com.renvonex.zao.ui.home.dispatch.HomeListDispatcher
import com.renvonex.zao.ui.user.bbs.upub.UPubViewModel
import com.renvonex.zao.utils.DecorationUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A tab of a user's page ("targetUserId" of the page): the user's logs ("type" 0) or articles
 * (1), two to a row; a banned user's posts are not shown.
 */
open class UserDiaryFragment : ListBaseFragment<UPubViewModel, UserDiaryFragment.Controller>() {
    override val layoutId: Int = R.layout.bb_user_posts_layout
    /**
     * Both stay null until afterViewCreated, so the base fragment's getters return null before
     * then.
     */
    private var adapter: DispatchAdapter? = null
    private var controller: Controller? = null

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    override fun getController(): MovieBaseController? = controller

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun getPageName(): String = "个人页"

    /** Which posts of the user (queryListBbs actionType): logs 4, articles 5. */
    open fun actionType(): Int = if (arguments?.getInt("type") == 1) 5 else 4

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows are registered as HOME_ITEM, the same type Controller.onLoadSuccess gives each
        // item.
        adapter = DispatchAdapter(activity).register(HomeListDispatcher(context, HomeSensorBean(getPageName())), ItemTypes.HOME_ITEM)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Two columns of varying item height.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@UserDiaryFragment.adapter
            addItemDecoration(DecorationUtils.spaceDecoration(5))
        }
        // Any value from forbidLiveData replaces the list with the banned message; the value
        // itself is not read.
        viewModel.forbidLiveData.observe(viewLifecycleOwner) { showEmptyView("该用户已被封禁") }
        // actionType() is read once here, so a subclass's arguments must be in place before the
        // view is created. The user id comes from the activity's intent, with 0 when it is absent.
        controller = Controller(this, viewModel, requireActivity().intent.getIntExtra("targetUserId", 0), actionType())
        showLoading()
        controller?.loadFirstPage()
    }

    /** Pages of the user's posts of one kind. */
    class Controller(fragment: UserDiaryFragment, private val viewModel: UPubViewModel, private val userId: Int, private val actionType: Int) :
        MovieBaseController(fragment, viewModel) {
        /**
         * userId and actionType are fixed at construction, so every page asks for the same user
         * and kind.
         */
        override fun loadData() = viewModel.loadData(userId, actionType)

        /**
         * Every item of a PageListBean list becomes a HOME_ITEM row, whatever its type. Other
         * data, or a null list, gives no rows.
         */
        override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
            (data as? PageListBean<*>)?.list?.map { AdapterBeseBean(it, ItemTypes.HOME_ITEM) } ?: emptyList()
    }
}
