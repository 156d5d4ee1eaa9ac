package com.renvonex.zao.bean

import com.welrozo.pay.bean.WxPayBean
import java.io.Serializable

/**
 * description: 支付返回结果对象
 */
class CtocPayResultInfo(var apliPayResult: String? = null, var orderPrimaryId: Int = 0, var wxPayResult: WxPayBean? = null) : Serializable {
}
