/*
 * Turns each loaded 关注 page into rows in a fixed order: first one row carrying the whole
 * recommended-user list, then one thread row per followed post, then one per recommended post.
 */
package com.renvonex.zao.ui.home.attention

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.HomeAttentionBaseBean
import com.renvonex.zao.ui.home.helper.ExposureHelper

/** Drives the 关注 feed: users to follow (first page), then the followed users' and the recommended posts. */
class AttentionController(fragment: AttentionFragment, private val viewModel: AttentionViewModel) :
    MovieBaseController(fragment, viewModel) {

    /**
     * Created once and handed out by getExposureManager, so the set of posts it has already
     * reported spans every page of this feed.
     */
    private val exposureManager = ExposureHelper()

    fun getExposureManager(): ExposureHelper = exposureManager

    override fun loadData() = viewModel.loadData()

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val bean = data as? HomeAttentionBaseBean ?: return emptyList()
        val rows = ArrayList<AdapterBeseBean>()
        // An empty or null user list adds no row. With 3 users, 2 followed posts and 4 recommended
        // posts, a page gives 1 + 2 + 4 = 7 rows, and a null list of posts adds none.
        bean.recommendUsers?.takeIf { it.isNotEmpty() }?.let { rows.add(AdapterItem(it, ItemTypes.ATTENTION_TOPIC)) }
        bean.followThreads?.forEach { rows.add(AdapterItem(it, ItemTypes.ATTENTION_THREAD)) }
        bean.recommendThreads?.forEach { rows.add(AdapterItem(it, ItemTypes.ATTENTION_THREAD)) }
        return rows
    }
}
