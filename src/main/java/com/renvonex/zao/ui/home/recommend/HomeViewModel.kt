/*
 * Loads the home feed and keeps a cached fallback. The first page of the default category fetches
 * two responses together, merges them into a HomeUnionBean and writes both to CacheManager. If
 * that fails, it restores the last cached pair instead. Other pages and categories fetch only the
 * thread list and append it to the kept bean's goodCacheList, which loadData(fromCache = true)
 * later replays without any network call.
 */
package com.renvonex.zao.ui.home.recommend

import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.BaseRespListBean
import com.renvonex.zao.bean.HomeBean
import com.renvonex.zao.bean.HomeCategoryTitleInfo
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeUnionBean
import com.renvonex.zao.test.getData
import com.renvonex.middleware.net.BindingHolder
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.middleware.manager.CacheManager
import com.renvonex.zao.net.RetrofitServiceManager
import com.google.gson.reflect.TypeToken

class HomeViewModel : BaseListViewModel() {
    /**
     * Replaced only by a successful paired first-page load, and stays null until then. Later
     * pages, including non-zero categories, append into its goodCacheList.
     */
    var mHomeUnionBean: HomeUnionBean? = null
    var tids = arrayListOf<Int>() //分类id
    var topicSize = 0

    // Restores the cached home data, or reports an error when nothing is cached
    fun loadCache() {
        // Anonymous TypeToken subclasses keep the generic arguments, so the cache can rebuild the
        // parameterized response types.
        val type = object : TypeToken<BaseRespBean<HomeBean>>() {}.type
        val typeGood = object : TypeToken<BaseRespListBean<HomeGoodItem>>() {}.type
        val homeBean: BaseRespBean<HomeBean>? =
            CacheManager.getCache(CacheManager.homeCacheKey(), type)
        val goodBean: BaseRespListBean<HomeGoodItem>? =
            CacheManager.getCache(CacheManager.goodCacheKey(), typeGood)
        // Both cached responses are required; if either is missing, loadFail is reported instead.
        if (!(homeBean == null || goodBean == null)) {
            loadSuccess(HomeUnionBean(homeBean.data, goodBean.data))
        } else {
            loadFail(null)
        }
    }

    fun loadData(fromCache: Boolean = false, category: HomeCategoryTitleInfo? = null) {
        if (fromCache && null != mHomeUnionBean) {
            mHomeUnionBean?.fromCache = true
            // Shows the whole accumulated item list rather than only the last page fetched.
            mHomeUnionBean?.homeGoodItem = mHomeUnionBean?.goodCacheList
            loadSuccess(mHomeUnionBean)
        } else {
            with(RetrofitServiceManager.getInstance().getService()) {
                val tag = category?.tag ?: 0
                val paramsTmp = hashMapOf<String, Any>()
                paramsTmp["tag"] = tag
                // "0" when the list is in its loading state, otherwise "1".
                paramsTmp["type"] = if (listStatus().isShowLoading) "0" else "1"
                paramsTmp["pageNum"] = listStatus().getLoadIndex()
                // The first page of the default category also loads the home header data
                if (listStatus().getLoadIndex() == 1 && tag == 0) {
                    BindingHolder.getDataPair(
                        this@HomeViewModel,
                        C_LIST(paramsTmp),
                        queryThreadList(paramsTmp),
                        fpError = {
                            loadCache()
                        }) {
                        // Both responses must succeed, otherwise the cached pair is used.
                        if (it.first()?.isSuccess == true
                            && it.second()?.isSuccess == true
                        ) {
                            var bean = HomeUnionBean(
                                it.first()?.data,
                                it.second()?.data
                            )
                            loadSuccess(bean)
                            mHomeUnionBean = bean
                            // Resets the accumulated list to this first page, so later pages
                            // append onto it.
                            it.second()?.data?.let { data ->
                                mHomeUnionBean?.goodCacheList?.clear()
                                mHomeUnionBean?.goodCacheList?.addAll(data)
                            }
                            CacheManager.putCache(CacheManager.homeCacheKey(), it.first())
                            CacheManager.putCache(CacheManager.goodCacheKey(), it.second())
                        } else {
                            loadCache()
                        }
                        // Runs on both the success and cache-fallback branches and always reports
                        // more data.
                        listStatus().notifyRefreshOrLoadMore(true)
                    }
                } else {
                    getData(queryThreadList(paramsTmp), {
                        val bean = HomeUnionBean(null, it?.data)
                        loadSuccess(bean)
                        it?.data?.let { data ->
                            when (tag) {
                                0 -> {
                                    listStatus().notifyRefreshOrLoadMore(true)
                                }
                                else -> {
                                    listStatus().notifyRefreshOrLoadMore(it?.data?.isEmpty() != true)
                                }
                            }
                            // Does nothing while mHomeUnionBean is null.
                            mHomeUnionBean?.goodCacheList?.addAll(data)
                        }
                    }
                    ) {
                        // Unlike the first page, failures here do not fall back to the cache.
                        loadFail(null)
                    }
                }
            }
        }
    }


}
