package com.renvonex.zao.bean

/** A wallet change with the goods it was for. */
class PurseDetailResp {
    var purseInfo: PurseInfoItem? = null
    var purseGoodsInfo: ArrayList<PurseGoodeInfo>? = null
}
