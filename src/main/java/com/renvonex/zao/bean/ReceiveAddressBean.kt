package com.renvonex.zao.bean

import java.io.Serializable

/** A receiving (or return) address. */
class ReceiveAddressBean : Serializable {
    var id: Int = 0
    var receiverName: String? = null
    var receiverPhone: String? = null
    var address: String? = null
}
