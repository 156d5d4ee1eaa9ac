package com.renvonex.zao.bean

import java.io.Serializable

/** The result of a recycle: how many pieces went and the money credited to the wallet. */
class RecycleResp : Serializable {
    var count: Int = 0
    var amount: Float = 0f
}
