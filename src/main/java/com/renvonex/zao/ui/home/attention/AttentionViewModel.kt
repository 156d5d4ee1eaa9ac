/*
 * Requests pages of followed threads for the home attention list, ten per page, and passes results
 * to the base list view model's success and failure hooks. Two counters carried across calls tell
 * later page requests how many followed threads exist and have been shown.
 */
package com.renvonex.zao.ui.home.attention

import com.renvonex.common.account.LoginRecord
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.HomeAttentionBaseBean
import com.renvonex.zao.test.getDataStateCache
import com.google.gson.reflect.TypeToken

class AttentionViewModel() : BaseListViewModel() {
    var followCount: Int = 0
    var showCount: Int = 0
    var tids = arrayListOf<Int>()
    fun loadData() {
        val service = RetrofitServiceManager.getInstance().apiService
        val hashMap = hashMapOf<String, Any>()
        pageInfo().let {
            hashMap["pageNum"] = it.pageNum()
            hashMap["pageSize"] = 10
        }
        // Counters are sent only when both are positive, and a reload at page 1 zeroes them first,
        // so it sends 0 and 0 rather than totals from an earlier scroll.
        if (followCount > 0 && showCount > 0) {
            if (pageInfo().pageNum() == 1) {
                followCount = 0
                showCount = 0
            }
            hashMap["followCount"] = followCount
            hashMap["showCount"] = showCount
        }
        service.queryFollowsBbs(hashMap).getDataStateCache(
            LoginRecord.readLocalStorageAutoLogin(),
            object : TypeToken<BaseRespBean<HomeAttentionBaseBean?>>() {}.type,
            success = { bean ->
                if (pageInfo().pageNum() == 1) {
                    // Page one takes the server's total and this page's thread count, and later
                    // pages add theirs, so pages of 10 then 7 give showCount 17.
                    followCount = bean?.data?.followThreadCounts ?: 0
                    showCount = bean?.data?.followThreads?.size ?: 0
                } else {
                    showCount += (bean?.data?.followThreads?.size ?: 0)
                }
                // More pages remain while either list still returns items
                pageInfo().setRemain(
                    (bean?.data?.followThreads?.size
                            ?: 0) + (bean?.data?.recommendThreads?.size ?: 0) != 0
                )
                setSuccess(bean?.data)
            },
            fail = {
                setFailure(null)
            })
    }
}
