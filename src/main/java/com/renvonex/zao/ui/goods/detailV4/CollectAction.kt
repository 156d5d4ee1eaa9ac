/*
 * Toggles the collected state of the loaded goods through VoteUtils by asking for the opposite of
 * its current flag, with id 0 when goods info is missing; CollectResultCallback applies the
 * outcome.
 */
package com.renvonex.zao.ui.goods.detailV4

import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.RouteConstants.AppSettings

class CollectAction(val fragment: GoodsDetailFragmentV4)
    : () -> Unit {

    override fun invoke() {
        fragment.viewModel.detailBean?.let { data ->
            VoteUtils.toggleCollect(
                fragment.activity,
                data.goodInfo?.id ?: 0,
                AppSettings.getToken(),
                1,
                !data.collected,
                CollectResultCallback( data, this)
            )
        }
    }
}
