package com.renvonex.zao.ui.goods.box

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.bean.SellFeeBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState

/** The box: its goods, whether recycling is open, and consigning picked goods with their fees. */
class BoxMainViewModel : BaseListViewModel() {
    private val service get() = RetrofitServiceManager.getInstance().getService()
    private val recycleStatus = MutableLiveData<Int>()

    /** The fee rows of the price being entered. */
    val sellFees = MutableLiveData<List<SellFeeBean>?>()

    fun getRecycleStatus(): LiveData<Int> = recycleStatus

    /** The user's box goods, grouped by goods. */
    fun loadData() {
        service.getGoodsInBox(mapOf()).getDataListState({
            pager.hasMore = false
            onLoadSuccess(it?.getData())
        }, { onLoadFailed(null) })
    }

    fun requestRecycleStatus() {
        service.queryRecycleStatus(mapOf()).getDataState({ recycleStatus.value = it?.getData() ?: 0 }, {})
    }

    fun updateSellFee(price: Float, goodsList: List<BoxOrderItem>) {
        service.calcSellFee(mapOf("price" to price, "boxGoodsIds" to goodsList.map { it.boxGoodsId }))
            .getDataListState({ sellFees.value = it?.getData() }, {})
    }

    /** Consigns [goodsList] at [price] each; [callback] gets whether it went and the server's reason if not. */
    fun submit(price: Float, id: Int, goodsList: List<BoxOrderItem>, callback: (Boolean, String?) -> Unit) {
        service.consignBoxGoods(mapOf("price" to price, "boxGoodsIds" to goodsList.map { it.boxGoodsId }))
            .getDataState({ callback(true, null) }, { callback(false, it) })
    }
}
