package com.renvonex.zao.bean

/**
 * description: 发起预定的商品相关数据
 */
class GoodsBookInfo(
        var bookButton: BookButton? = null,
        var bookProcessList: List<BookProcessBean>? = null,
        var bookTransfer: BookTransferBean? = null,
        var bookCurProcess: Int = -1
) {
}
