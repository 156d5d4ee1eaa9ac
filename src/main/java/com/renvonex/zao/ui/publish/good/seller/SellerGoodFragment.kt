/*
 * Shows a paged list of goods for one goods ID under a titled header with a back button.
 * afterViewCreated shows the loading state and registers three item renderers on a DispatchAdapter
 * by item type. It then attaches that adapter to the RecyclerView and creates a
 * SellerGoodController from this fragment and its viewModel, which starts loading. The base class
 * reaches the adapter and controller only through the overridden getters, so both are null until
 * afterViewCreated has run. After the first successful load, each later return to visibility asks
 * the controller to recheck.
 */
package com.renvonex.zao.ui.publish.good.seller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.EmptyStateFragment
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.publish.good.seller.item.BaseViewModelFragment
import com.renvonex.zao.ui.publish.good.seller.item.EmptyView
import com.renvonex.zao.ui.publish.good.seller.item.ItemClickListener
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SellerGoodFragment : ListBaseFragment<SellerGoodViewModel, SellerGoodController>() {

    override val layoutId: Int
        get() = R.layout.bb_seller_good_layout

    /**
     * Set only in onLoadSuccess and never reset, so recheck cannot run before the first load has
     * finished.
     */
    var isLoadDataSuccess: Boolean = false;//已经加载完数据？

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        // Returns null while the fragment has no view, before its view is created or after it is
        // destroyed.
        return view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    var adapter: DispatchAdapter? = null

    var controller: SellerGoodController? = null

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun getController(): MovieBaseController? {
        return controller
    }

    override fun onResume() {
        super.onResume()
        StatisticsHelper.trackPage("个人商品列表页")
    }

    /**
     * The placeholder layout's publish button is hidden, so the empty list offers no publish
     * action here.
     */
    override fun getEmptyView(): View {
        //空数据的占位图啊
        var emptyView =
            LayoutInflater.from(activity).inflate(R.layout.publish_good_empty_layout, null)
        emptyView?.findViewById<TextView>(R.id.p_go_publish)?.let {
            it.visibility = View.GONE
        }
        return emptyView
    }


    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        EmptyStateFragment.showLoading(this)
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout).setTitle("Ta们在卖")
        // Bundle.getInt returns 0 when the key is missing, so this is null only when the fragment
        // has no arguments at all.
        var goodsId: Int? = arguments?.getInt("goodsId")//商品ID

        adapter = DispatchAdapter(activity)
        adapter?.let {
            it.register(
                BaseViewModelFragment(
                    requireContext(),
                    viewModel,
                    this
                ), ItemTypes.SELLER_GOOD_ITEM
            )
            it.register(ItemClickListener(requireContext()), ItemTypes.SELLER_GOOD_CLICK_ITEM)
            it.register(EmptyView(requireContext()), ItemTypes.SELLER_GOOD_EMPTY_ITEM)

        }
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            layoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val itemAnimator: SimpleItemAnimator =
            requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator
        // With change animations off, a row updated in place is redrawn without the cross-fade
        // flicker.
        itemAnimator.supportsChangeAnimations = false


        // The controller is created after the adapter is registered, so the first results have
        // renderers for all three item types.
        controller = SellerGoodController(this, viewModel)
        controller?.let {
            //开始请求数据
            if (goodsId != null) {
                // Loading is skipped only when there are no arguments. A bundle without "goodsId"
                // still loads, using ID 0.
                it.setGoodsId(goodsId);
                it.loadData()
            }
        }
        //返回
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout).setLeftClick {
            activity?.onBackPressed()
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (isLoadDataSuccess) {//已经加载完数据了，再次可见的话，那么进行检测
            // Runs only after a successful load, so becoming visible again refreshes the list
            // without repeating the first request.
            controller?.recheck()
        }
    }

    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        // The flag is set after the base class has handled the data.
        isLoadDataSuccess = true
    }

}
