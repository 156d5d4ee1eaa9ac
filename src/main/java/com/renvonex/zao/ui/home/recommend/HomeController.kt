package com.renvonex.zao.ui.home.recommend

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.HomeCategoryTitleInfo
import com.renvonex.zao.bean.HomeUnionBean
import com.renvonex.zao.ui.home.helper.ExposureHelper

/**
 * Drives one feed tab: loads its pages ([categoryInfo] picks the feed) and shows each as a banner
 * (first page, when it has pictures) and post rows: full-width video rows in the 视频 top tab
 * (top tab 2), two-column cards elsewhere.
 */
class HomeController(fragment: HomeListFragment, private val viewModel: HomeViewModel) :
    MovieBaseController(fragment, viewModel) {

    var categoryInfo: HomeCategoryTitleInfo? = null
    private var topTab = 0
    private val refreshHelper = ExposureHelper()

    fun setTopTab(tab: Int) {
        topTab = tab
    }

    /** The top tab this feed is under (2: 视频). */
    fun getTabType(): Int = topTab

    fun getRefreshHelper(): ExposureHelper = refreshHelper

    override fun loadData() = viewModel.loadData(category = categoryInfo)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val bean = data as? HomeUnionBean ?: return emptyList()
        val rows = ArrayList<AdapterBeseBean>()
        if (!bean.homeBean?.imgs.isNullOrEmpty()) rows.add(AdapterItem(bean.homeBean, ItemTypes.TYPE_BANNER))
        val postType = if (topTab == 2) ItemTypes.TYPE_HOME_ITEM else ItemTypes.TYPE_GOODS
        bean.homeGoodItem?.forEach { rows.add(AdapterItem(it, postType)) }
        return rows
    }
}
