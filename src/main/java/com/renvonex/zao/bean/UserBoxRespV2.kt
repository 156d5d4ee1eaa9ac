package com.renvonex.zao.bean

/**
 * The consignment market: a page of consigned box goods ([dataOfList]), and on its home the
 * named lists ([rankList] as rows, [cardList] as cards) and the goods "you may like".
 */
class UserBoxRespV2 {
    var dataOfList: Page? = null
    var rankList: List<BoxRank>? = null
    var cardList: List<BoxRank>? = null
    var guessLikeOfBoxGoodsDto: GuessLike? = null

    class Page {
        var list: List<ConsignBoxGood>? = null
        var totalCount: Int = 0
    }

    class GuessLike {
        var boxGoodsList: Page? = null
    }

    /** A named list of consigned goods, opened by its [listCode]. */
    class BoxRank {
        var listCode: String? = null
        var listName: String? = null
        var goods: List<ConsignBoxGood>? = null
    }
}
