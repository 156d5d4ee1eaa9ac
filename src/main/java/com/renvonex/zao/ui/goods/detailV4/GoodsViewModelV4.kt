package com.renvonex.zao.ui.goods.detailV4

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.view.TabTitleBean
import java.util.TreeMap

/**
 * The goods page: the loaded detail and the page's tabs ([tabList]; [posList] the row each tab
 * starts at, [reverTypePos] from those rows back to their tab).
 */
class GoodsViewModelV4 : BaseListViewModel() {
    private val service get() = RetrofitServiceManager.getInstance().getService()

    var goodDetailBean: GoodsDetailBean? = null
    val detailBean: GoodsDetailBean? get() = goodDetailBean
    val detailLiveData = MutableLiveData<GoodsDetailBean?>()

    /** Shares go out as WeChat mini programs (for the platform's own goods). */
    val isMiniShare = true
    val multiTab = false
    val tabList = ArrayList<TabTitleBean>()
    val posList = ArrayList<Int>()
    val reverTypePos = TreeMap<Int, Int>()

    fun getGoodsDetailBean(): GoodsDetailBean? = goodDetailBean

    fun setGoodDetail(bean: GoodsDetailBean) {
        goodDetailBean = bean
    }

    /** Loads the goods [goodsId], bought through [channelId] when given. */
    fun loadDetail(goodsId: Int, channelId: Int?) {
        service.queryGoodsDetail(mapOf("goodsId" to goodsId, "channelId" to channelId)).getDataState({
            val bean = it?.getData()
            pager.hasMore = false
            detailLiveData.value = bean
            onLoadSuccess(bean)
        }, { onLoadFailed(it) })
    }

    /** Starts the page's tabs anew: [titles] with the row each starts at. */
    fun setTabs(titles: List<Pair<String, Int>>) {
        tabList.clear()
        posList.clear()
        reverTypePos.clear()
        titles.forEachIndexed { index, (title, pos) ->
            tabList.add(TabTitleBean(title, index))
            posList.add(pos)
            reverTypePos[pos] = index
        }
    }

    /** Tells the user when the goods has stock again ([type] 4: a "want" of the goods page). */
    fun setWantStatus(goodsId: Int, userId: Int, type: Int) {
        service.setWantStatus(mapOf("goodsId" to goodsId, "userId" to userId, "type" to type)).getDataState({}, {})
    }
}
