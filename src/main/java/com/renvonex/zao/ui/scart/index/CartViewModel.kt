package com.renvonex.zao.ui.scart.index

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.CartPriceBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState

/** The cart: its goods (each with its tick) and the totals of the ticked ones. */
class CartViewModel : BaseListViewModel() {
    private val service get() = RetrofitServiceManager.getInstance().getService()
    private var goodsList: List<OrderGoodBean>? = null
    private val priceData = MutableLiveData<CartPriceBean>()

    fun getGoodsList(): List<OrderGoodBean>? = goodsList

    fun updateGoodsList(list: List<OrderGoodBean>?) {
        goodsList = list
    }

    fun getPriceData(): LiveData<CartPriceBean> = priceData

    /** Loads the cart; goods ticked before stay ticked. */
    fun loadData() {
        service.queryCartList(mapOf()).getDataListState({
            val ticked = goodsList.orEmpty().filter { bean -> bean.isSelect }.map { bean -> bean.id }.toSet()
            val list = it?.getData().orEmpty()
            list.forEach { bean -> bean.isSelect = bean.id in ticked }
            goodsList = list
            pager.hasMore = false
            onLoadSuccess(list)
        }, { onLoadFailed(null) })
    }

    /** The totals of the cart lines [ids]. */
    fun requestPrice(ids: List<Int>) {
        service.cartPrice(mapOf("ids" to ids)).getDataState({ bean -> bean?.getData()?.let { priceData.value = it } }, {})
    }
}
