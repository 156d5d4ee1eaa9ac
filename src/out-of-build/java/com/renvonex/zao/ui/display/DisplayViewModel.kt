/*
 * Requests the trade show list for pageInfo's current page through getDataListCache, which gets a
 * success block that forwards the data to loadSuccess and a failure block that calls loadFailed.
 */
package com.renvonex.zao.ui.display

import com.renvonex.zao.bean.BaseRespListBean
import com.renvonex.zao.bean.DisplayBean
import com.renvonex.zao.test.getDataListCache
import com.renvonex.zao.net.RetrofitServiceManager
import com.core.common.storage.cache.LruUtils
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.google.gson.reflect.TypeToken
import java.util.HashMap

class DisplayViewModel : BaseListViewModel() {

    fun loadData() {
        val service = RetrofitServiceManager.getInstance().getService()
        val hashMap = HashMap<String, Any>()
        hashMap["pageNum"] = pageInfo.pageNum

        getDataListCache(
            service.queryAppTradeShowList(hashMap),
            if (pageInfo.pageNum == 1) LruUtils.getCacheKey() else null,
            object : TypeToken<BaseRespListBean<DisplayBean>>() {}.type,
            {
                loadSuccess(it?.data)
                val size = it?.data?.size ?: 0
                // A null or empty page gives size 0 and sets hasMore false, while a page with any
                // items, even a short one, leaves it true.
                pageInfo.hasMore = size != 0
            },
            { loadFailed(null) }
        )
    }
}
