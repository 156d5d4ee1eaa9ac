package com.welrozo.pay

import common.widget.listener.ItemClickListener

/** Hears a WeChat payment's result (as WXPayEntryActivity.payCallback): [result] whether it was paid. */
interface PayResultListener : ItemClickListener {
    fun onPayResult(type: Int, result: Boolean)

    override fun onItemClick(code: Int, success: Boolean) = onPayResult(code, success)
}
