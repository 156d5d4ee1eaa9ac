/*
 * Lists a seller's goods in a two-column staggered grid. afterViewCreated registers TradeItem for
 * TRADE_ITEM rows, builds the Controller with the userId argument, and loads the first page. The
 * Controller calls UTradeViewModel.loadC2CByUserId and maps each page's list to TRADE_ITEM rows
 * that the registered TradeItem binds.
 */
package com.renvonex.zao.ui.user.dynamic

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
import com.renvonex.zao.bean.PageListBean
import com.renvonex.zao.ui.goods.item.TradeItem
import com.renvonex.zao.ui.user.trade.UTradeViewModel
import com.renvonex.zao.utils.DecorationUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The 交易 tab of a seller's page ("userId"): the goods the seller sells now. */
class UserDynamicFragment : ListBaseFragment<UTradeViewModel, UserDynamicFragment.Controller>() {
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

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // TradeItem receives the page name; the rows from Controller use the same TRADE_ITEM type.
        adapter = DispatchAdapter(activity).register(TradeItem(requireContext(), getPageName()), ItemTypes.TRADE_ITEM)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@UserDynamicFragment.adapter
            addItemDecoration(DecorationUtils.spaceDecoration(5))
        }
        // The user id comes from the fragment's arguments, not the activity's intent. Missing
        // arguments, or a missing key, give 0.
        controller = Controller(this, viewModel, arguments?.getInt("userId") ?: 0)
        showLoading()
        controller?.loadFirstPage()
    }

    /** Pages of the seller's goods. */
    class Controller(fragment: UserDynamicFragment, private val viewModel: UTradeViewModel, private val userId: Int) :
        MovieBaseController(fragment, viewModel) {
        /**
         * The same userId is used for every page this controller loads.
         */
        override fun loadData() = viewModel.loadC2CByUserId(userId)

        /**
         * Other data, or a null list, gives no rows.
         */
        override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
            (data as? PageListBean<*>)?.list?.map { AdapterBeseBean(it, ItemTypes.TRADE_ITEM) } ?: emptyList()
    }
}
