package com.renvonex.zao.ui.goods.detailV4

import com.renvonex.zao.bean.GoodsDetailBean

/**
 * Only type 1 results set the flag and refresh the collect button; other types do nothing.
 */
class CollectClickResultCallback(
    private val data: GoodsDetailBean,
    private val invoke: CollectClickListener,
) : (Boolean, Int) -> Unit {

    override fun invoke(isAdd: Boolean, type: Int) {
        if (type == 1) {
            data.collected = isAdd
            invoke.fragment.changeCollectStatus(data.collected)
        }
    }
}
