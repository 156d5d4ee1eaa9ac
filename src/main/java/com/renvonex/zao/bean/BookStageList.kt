package com.renvonex.zao.bean

import java.io.Serializable

/** A payment stage of a presale order; [status] 1 is the current one. */
class BookStageList : Serializable {
    var stageName: String? = null
    var stagePrice: String? = null
    var status: Int = 0
}
