package com.renvonex.zao.ui.goods.box

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.BoxBean

/** Loads the box; each goods is a group row, followed by a note when the box has goods. */
class BoxMainController(fragment: BoxMainFragment, private val viewModel: BoxMainViewModel) :
    MovieBaseController(fragment, viewModel) {

    override fun loadData() = viewModel.loadData()

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val groups = (data as? List<*>)?.filterIsInstance<BoxBean>().orEmpty()
        val rows = groups.map { AdapterBeseBean(it, ItemTypes.BOX_GROUP) }.toMutableList()
        if (rows.isNotEmpty()) rows.add(AdapterBeseBean("次元仓中的商品可随时提货或出售", ItemTypes.COMMON))
        return rows
    }
}
