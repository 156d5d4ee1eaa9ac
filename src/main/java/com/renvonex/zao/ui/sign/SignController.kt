package com.renvonex.zao.ui.sign

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.SignBaseBean

/** The check-in page's rows: the header, the coupon rewards, today's tasks and the banners. */
class SignController(fragment: SignFragment, private val viewModel: SignViewModel) : MovieBaseController(fragment, viewModel) {

    override fun loadData() = viewModel.loadData()

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val sign = data as? SignBaseBean ?: return emptyList()
        val rows = arrayListOf(AdapterBeseBean(sign, ItemTypes.SIGN_HEADER))
        if (!sign.rewardDays.isNullOrEmpty()) {
            rows.add(AdapterBeseBean(sign, ItemTypes.SIGN_COUPON))
        }
        sign.tasks?.forEach { rows.add(AdapterBeseBean(SignTaskRow(it, sign.todayClock), ItemTypes.SIGN_TASK)) }
        sign.banners?.forEach { rows.add(AdapterBeseBean(it, ItemTypes.SIGN_BANNER)) }
        return rows
    }

    /** A task row: the task and whether today is already checked in. */
    class SignTaskRow(val task: SignBaseBean.SignTask, val done: Boolean)
}
