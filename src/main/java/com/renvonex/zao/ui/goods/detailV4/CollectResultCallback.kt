/*
 * Applies a collect toggle result: only type 1 results store isAdd and refresh the fragment's
 * collect button; other types are ignored.
 */
package com.renvonex.zao.ui.goods.detailV4

import com.renvonex.zao.bean.GoodsDetailBean

class CollectResultCallback(
    private val data: GoodsDetailBean,
    private val invoke: CollectAction,
) : (Boolean, Int) -> Unit {

    override fun invoke(isAdd: Boolean, type: Int) {
        if (type == 1) {
            // The flag is set from isAdd.
            data.collected = isAdd
            invoke.fragment.changeCollectStatus(data.collected)
        }
    }
}
