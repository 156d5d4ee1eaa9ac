/*
 * Vote callback clearing the bean's collected flag, whatever flag or result code arrives.
 */
package com.renvonex.zao.ui.showwindow

import com.renvonex.zao.bean.ShowBaseBean

class ShowListRecommendFragmentCollectCancelCallback(private val bean: ShowBaseBean) :
    (Boolean, Int) -> Unit {
    override fun invoke(isAdd: Boolean, i: Int) {
        bean.collected = false
    }
}
