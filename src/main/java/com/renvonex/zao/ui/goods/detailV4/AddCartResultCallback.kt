/*
 * Receives the add-to-cart result and starts the fragment launcher's animation only on success.
 */
package com.renvonex.zao.ui.goods.detailV4

class AddCartResultCallback(
    private val invoke: AddCartClickListener,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            invoke.fragment.launcher?.startAnim()
        }
    }
}
