/*
 * When invoked, cancels the current order by its id, or does nothing if no detail is loaded.
 */
package com.renvonex.zao.ui.order.detail

class OrderDetailFragmentBindBtnListener17Callback(val fragment: OrderDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.viewModel.detail?.apply {
            fragment.viewModel.cancelOrder(this.id)
        }
    }

}
