package com.renvonex.zao.utils

import com.renvonex.middleware.user.UserManager
import lib.base.common.env.EnvManager
import java.net.URI

/**
 * Page names and addresses: the "ftype" values that CommonActivity matches on, the pages of the
 * app's web host (built on the server address of [EnvManager]) and the server's answer codes.
 * A name that no CommonActivity branch carries answers the value of the page that reads the
 * extras its caller sends.
 */
object RouteConstants {
    private const val ORDER_SERVICE_APPLY = "orderServiceApply"
    private const val ORDER_SERVICE_PROGRESS = "orderServiceProgress"
    private const val ORDER_SERVICE_SEND_BACK = "orderServiceSendBack"
    private const val CONSIGN_INPUT_PRICE = "consignInputPrice"
    private const val GOODS_DETAIL = "goodsDetail"
    private const val PURSE_GET_CASH = "purseGetCash"
    private const val PURSE_GET_ALI_CASH = "purseGetAliCash"
    private const val PURSE_MAIN = "purseMain"
    private const val PURSE_LIST = "purseList"
    private const val PURSE_DETAIL = "purseDetail"
    private const val ARTICLE_PREVIEW = "articlePreview"
    private const val IMMERSIVE = "immersive"
    private const val CATEGORY_DETAIL = "categoryDetail"
    private const val BRAND = "brand"
    private const val GOOD_HISTORY = "goodHistory"
    private const val GOODS_SETTING = "goodsSetting"
    private const val RECOMMEND_SETTING = "recommendSetting"
    private const val USER_COLLECT = "userCollect"
    private const val COLLECT = "collect"
    private const val USER_EDIT = "userEdit"
    private const val USER_EDIT_DETAIL = "userEditDetail"
    private const val ACCOUNT_SETTING = "accountSetting"
    private const val USER_BBS = "userBbs"
    private const val BASE_VIEW_MODEL = "baseViewModel"
    private const val BASE_COORDINATOR = "baseCoordinator"
    private const val BBS_HISTORY = "bbsHistory"
    private const val TOPIC = "topic"
    private const val UNION = "union"
    private const val PLACE_ORDER = "placeOrder"
    private const val BOOK_PLACE_ORDER = "bookPlaceOrder"
    private const val ORDER_DETAIL = "orderDetail"
    private const val BOOK_ORDER_DETAIL = "bookOrderDetail"
    private const val ORDER_LIST = "orderList"
    private const val ORDER_BOOK_LIST = "orderBookList"
    private const val ATTENTION = "attention"
    private const val TOPIC_CATEGORY = "topicCategory"
    private const val TOPIC_SEARCH_LIST = "topicSearchList"
    private const val TOPIC_SEARCH_RESULT = "topicSearchResult"
    private const val USER_LIST = "userList"
    private const val RECOMMEND = "recommend"
    private const val INFO_TEXT = "infoText"
    private const val INFO_VIDEO = "infoVideo"
    private const val INFO_AUDIO = "infoAudio"
    private const val INFO_IMAGE = "infoImage"
    private const val SIGN = "sign"
    private const val TRADE = "trade"
    private const val BOX_MAIN = "boxMain"
    private const val BOX_SEND_HISTORY = "boxSendHistory"
    private const val BOX_CONSIGN_MAIN = "boxConsignMain"
    private const val BOX_CONSIGN_LIST = "boxConsignList"
    private const val BOX_RECYCLE = "boxRecycle"

    private const val PHONE_LOGIN = "phone"
    private const val ALTERNATE_LOGIN = "account"
    private const val SECONDARY_LOGIN = "secondary"

    /** Answer codes of the server envelope. */
    const val successCode = "200"

    fun orderServiceApplyType() = ORDER_SERVICE_APPLY
    fun orderServiceProgressType() = ORDER_SERVICE_PROGRESS
    fun orderServiceSendBackType() = ORDER_SERVICE_SEND_BACK
    fun consignInputPriceType() = CONSIGN_INPUT_PRICE
    fun goodsDetailType() = GOODS_DETAIL
    fun purseGetCashType() = PURSE_GET_CASH
    fun purseGetAliCashType() = PURSE_GET_ALI_CASH
    fun purseMainType() = PURSE_MAIN
    fun purseListType() = PURSE_LIST
    fun purseDetailType() = PURSE_DETAIL
    fun articlePreviewType() = ARTICLE_PREVIEW
    fun immersiveType() = IMMERSIVE
    fun categoryDetailType() = CATEGORY_DETAIL
    fun brandType() = BRAND
    fun goodHistoryType() = GOOD_HISTORY
    fun goodsSettingType() = GOODS_SETTING
    fun recommendSettingType() = RECOMMEND_SETTING
    fun userCollectType() = USER_COLLECT
    fun collectType() = COLLECT
    fun userEditType() = USER_EDIT
    fun userEditDetailType() = USER_EDIT_DETAIL
    fun accountSettingType() = ACCOUNT_SETTING
    fun userBbsType() = USER_BBS
    fun baseViewModelType() = BASE_VIEW_MODEL
    fun baseCoordinatorType() = BASE_COORDINATOR
    fun bbsHistoryType() = BBS_HISTORY
    fun topicType() = TOPIC
    fun unionType() = UNION
    fun placeOrderType() = PLACE_ORDER
    fun bookPlaceOrderType() = BOOK_PLACE_ORDER
    fun orderDetailType() = ORDER_DETAIL
    fun bookOrderDetailType() = BOOK_ORDER_DETAIL
    fun orderListType() = ORDER_LIST
    fun orderBookListType() = ORDER_BOOK_LIST
    fun attentionType() = ATTENTION
    fun topicCategoryType() = TOPIC_CATEGORY
    fun topicSearchListType() = TOPIC_SEARCH_LIST
    fun topicSearchResultType() = TOPIC_SEARCH_RESULT
    fun userListType() = USER_LIST
    fun recommendType() = RECOMMEND
    fun infoTextType() = INFO_TEXT
    fun infoVideoType() = INFO_VIDEO
    fun infoAudioType() = INFO_AUDIO
    fun infoImageType() = INFO_IMAGE
    fun signType() = SIGN
    fun tradeType() = TRADE
    fun boxMainType() = BOX_MAIN
    fun boxSendHistoryType() = BOX_SEND_HISTORY
    fun boxConsignMainType() = BOX_CONSIGN_MAIN
    fun boxConsignListType() = BOX_CONSIGN_LIST
    fun boxRecycleType() = BOX_RECYCLE

    // Names callers send for pages CommonActivity knows under another name.
    /** WeChat withdrawal: the caller sends "wechaInfo" and "userPurse". */
    fun wechatInfoType() = PURSE_GET_CASH

    /** Alipay withdrawal: the caller sends "userPurse". */
    fun alipayInfoType() = PURSE_GET_ALI_CASH

    /** Recycling of box goods: the caller sends "recycleGoods". */
    fun recycleType() = BOX_RECYCLE

    /** A topic's page: the caller sends "topicId". */
    fun topicDetailType() = TOPIC
    fun getFtype() = TOPIC
    const val topicFtype = TOPIC

    /** Follow and fan lists: the caller sends "fromType", "targetUserId" and "sourceType". */
    const val ftype = USER_LIST

    /** The box's shipping history. */
    fun boxLogType() = BOX_SEND_HISTORY

    /** Topic search: the caller sends "fromType" and may ask for the picked topic back. */
    fun getCategory() = TOPIC_SEARCH_LIST

    /** A user's page: the caller sends "targetUserId" and "sourceType". */
    fun userHomeRoute() = USER_BBS
    fun getUserRoute() = USER_BBS
    fun getUserFType() = USER_BBS
    fun getTopicFType() = TOPIC

    /** The goods list of the mall; the caller sends its title. */
    fun mallRoute() = RECOMMEND

    const val editProfilePath = USER_EDIT
    const val boxPath = BOX_MAIN

    const val loginTypePhone = PHONE_LOGIN
    const val loginTypeHupu = ALTERNATE_LOGIN
    const val oauthTypeOneLogin = "oneLogin"

    /** The signed-in user's id, 0 when signed out. */
    val userId: Int
        get() = UserManager.getUserId()

    /** Vote kind of a collect (favourite) in VoteUtils.vote. */
    fun collectVoteType() = AppSettings.collectType()

    // Pages of the app's web host.
    val calendarUrl: String
        get() = AppSettings.getH5Host() + "/calendar"
    val logisticsPath: String
        get() = AppSettings.logisticsUrl()
    val userAgreementUrl: String
        get() = AppSettings.getH5Host() + "/agreement/user"
    val privacyPolicyUrl: String
        get() = AppSettings.getH5Host() + "/agreement/privacy"

    fun signRuleUrl() = AppSettings.getH5Host() + "/sign/rule"
    fun booksExplainUrl() = AppSettings.getH5Host() + "/box/books_explain"
    fun boxRuleType() = AppSettings.getH5Host() + "/box/rule"
    fun systemSetting() = AppSettings.getH5Host() + "/logistics/explain"
    fun logisticsUrl() = AppSettings.logisticsUrl()
    fun reportUrl() = AppSettings.reportUrl()

    /** Settings of the app: answer codes, web pages, login kinds and the signed-in user. */
    object AppSettings {
        const val successCode = "200"
        const val noLogin = "401"
        const val expiredToken = "402"
        const val forbiddenCode = "403"

        /** Vote kind of the article like in VoteUtils.vote. */
        const val kfDirectionId = 0

        fun phoneLoginType() = PHONE_LOGIN
        fun alternateLoginType() = ALTERNATE_LOGIN
        fun secondaryLoginType() = SECONDARY_LOGIN

        /** Fields of UserEditDetailFragment, sent as its "fromType" (0 shows none). */
        fun nickNameType() = 1
        fun sexType() = 2
        fun signType() = 3

        /** Vote kind of a collect (favourite) in VoteUtils.vote. */
        fun collectType() = 1

        /** A topic's page: the callers send "topicId". */
        val ftype: String
            get() = TOPIC
        fun topicFtype() = TOPIC

        /** A character's photo album: the caller sends "imgList", "chracter_id", "chracter_name". */
        fun ftype() = INFO_IMAGE

        /** Search in the consignment lists (the list page without a "listCode"). */
        fun getSearchType() = BOX_CONSIGN_LIST

        /** After a recycle the money is in the wallet. */
        fun getRecycleFtype() = PURSE_MAIN

        /** Refund application: the caller sends "refundConfigs" and "goodsInfo". */
        fun refundApplyType() = ORDER_SERVICE_APPLY

        /** Refund progress: the caller sends "orderId" and "goodsId". */
        fun refundDetailType() = ORDER_SERVICE_PROGRESS

        /** A user's page: the callers send "targetUserId" and "sourceType". */
        fun getProfileRoute() = USER_BBS
        fun userHomeRoute() = USER_BBS
        val userPageRoute: String
            get() = USER_BBS

        /** All orders; the caller sends the order status. */
        fun loginRoute() = ORDER_LIST

        fun getUserId(): Int = UserManager.getUserId()
        fun userId(): Int = UserManager.getUserId()
        fun getToken(): String? = UserManager.getToken()

        /** Origin (scheme and host) of the server address; the web pages live there. */
        fun getH5Host(): String {
            val uri = URI(EnvManager.getBaseUrl())
            return uri.scheme + "://" + uri.rawAuthority
        }

        /** Callers append the order id. */
        fun logisticsUrl() = getH5Host() + "/personal/logistics/"
        fun getLogisticsUrl() = logisticsUrl()
        fun getPickGoodsUrl() = getH5Host() + "/personal/pick_goods"

        /** Callers append "?threadId=...&source=post". */
        fun reportUrl() = getH5Host() + "/report"
        fun getPrivilegedMallUrl() = getH5Host() + "/mall/privileged"
    }
}
