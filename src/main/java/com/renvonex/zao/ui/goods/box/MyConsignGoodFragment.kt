/*
 * Lists the user's consigned goods. afterViewCreated builds a DispatchAdapter with a single
 * dispatch for CONSIGN_GOOD rows and hooks that dispatch's delete and price-change callbacks to
 * edit the adapter's data list in place. It then attaches the adapter to the RecyclerView and has
 * a MyConsignController load the data. getBaseAdapter returns null until afterViewCreated assigns
 * adapter.
 */
package com.renvonex.zao.ui.goods.box

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.ConsignBoxGood
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.ui.goods.box.dispatch.MyConsignGoodItemDispatch
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.bb_my_publish_good_layout.*

class MyConsignGoodFragment() : ListBaseFragment<MyConsignViewModel, MyConsignController>() {
    override val layoutId: Int = R.layout.bb_my_publish_good_layout
    // Builds the empty state with the same button and goodsInBox route as the page header, so a
    // user with nothing consigned can still open that page.
    override fun getEmptyView(): View {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.my_publish_good_empty_layout, null)
        view?.run {
            findViewById<TextView>(R.id.publish_good).setOnClickListener {
                BannerNavigator.navigate(
                    "renvonex://my/goodsInBox", getHostContext(), pageName = getPageName()
                )
            }
            (findViewById<TextView>(R.id.publish_good)).text = "前往次元仓"
        }
        return view
    }

    var adapter: DispatchAdapter? = null

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        adapter = DispatchAdapter(activity)
        adapter?.let { adapter ->
            val dispatch = MyConsignGoodItemDispatch(requireContext(), getViewModel(), this)
            // On success the row is removed before the emptiness check, so deleting the last item
            // switches to the empty view. A failed delete leaves the list untouched and only shows
            // a toast.
            dispatch.itemDeleteFunc = { pos, isDelete ->
                if (isDelete) {
                    adapter.getDataList().removeAt(pos)
                    ToastUtils.show("下架成功")
                    if (adapter.getDataList().isEmpty()) {
                        showEmptyView("您还没有寄售商品", R.drawable.bb_nopublish_icon)
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils.show("删除失败")
                }
            }
            // Sets the new price on the row's ConsignBoxGood in place and redraws the list, so the
            // data is not reloaded.
            dispatch.itemChangePriceFun = { pos, price ->
                val good = adapter.getDataList()[pos].getData() as ConsignBoxGood
                good.price = price
                adapter.notifyDataSetChanged()
            }
            adapter.register(dispatch, ItemTypes.CONSIGN_GOOD)
        }

        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Load-more is switched off, so only the data fetched by loadData is listed and paging
        // never happens.
        getHupuRefreshLayout()?.setEnableLoadMore(false)
        controller = MyConsignController(this, getViewModel())
        controller?.loadData()
        publish_good.text = "前往次元仓"
        publish_good.setOnClickListener {
            BannerNavigator.navigate(
                "renvonex://my/goodsInBox", getHostContext(), pageName = getPageName()
            )
        }

    }

    var isLoadDataSuccess = false

    override fun getPageName(): String {
        return "我的次元仓"
    }

    var controller: MyConsignController? = null

}
