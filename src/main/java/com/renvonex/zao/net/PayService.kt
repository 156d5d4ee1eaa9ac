/*
 * Declares for Retrofit every server call the app makes. Each call returns an RxJava Observable
 * that sends nothing until subscribed and sends a new request on every subscription. Most calls
 * take a Map body built by the caller, so key names are checked only by the server. A few take a
 * typed body, a query parameter, a full URL or nothing. Relative paths resolve against the base
 * URL of the Retrofit that builds this interface. Several calls share one answer type, so the same
 * parsing can serve them.
 */
package com.renvonex.zao.net

import com.renvonex.middleware.bean.BadgeWallBean
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.BaseRespListBean
import com.renvonex.zao.bean.BbsTopicInfo
import com.renvonex.zao.bean.BoxBean
import com.renvonex.zao.bean.CartPriceBean
import com.renvonex.zao.bean.CategoryBaseBean
import com.renvonex.zao.bean.CommentBaseBean
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.bean.ConsignBoxGood
import com.renvonex.zao.bean.CtocPayResultInfo
import com.renvonex.zao.bean.CtocPlaceOrderResult
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.GoodInfoBean
import com.renvonex.zao.bean.GoodUnionBean
import com.renvonex.zao.bean.GoodUnionListBean
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.bean.HistoryBean
import com.renvonex.zao.bean.HomeBean
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.LoginBean
import com.renvonex.zao.bean.OrderBean
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.bean.OrderServiceBean
import com.renvonex.zao.bean.PageListBean
import com.renvonex.zao.bean.PayChannelDto
import com.renvonex.zao.bean.PicupLogBean
import com.renvonex.zao.bean.PlaceOrderResult
import com.renvonex.zao.bean.PreSaleBean
import com.renvonex.zao.bean.PurseDetailResp
import com.renvonex.zao.bean.RecommendSetBean
import com.renvonex.zao.bean.RecycleResp
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.bean.SellFeeBean
import com.renvonex.zao.bean.SellerGood
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.bean.ShowTagBaseBean
import com.renvonex.zao.bean.SignBaseBean
import com.renvonex.zao.bean.SpecialAuthoBean
import com.renvonex.zao.bean.StickerBean
import com.renvonex.zao.bean.TopicCategory
import com.renvonex.zao.bean.TradeBean
import com.renvonex.zao.bean.UsendBaseBean
import com.renvonex.zao.bean.UserAliBean
import com.renvonex.zao.bean.UserBoxRespV2
import com.renvonex.zao.bean.UserPurseResp
import com.renvonex.zao.bean.UserWechatBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's one server interface. Each call posts its parameters as JSON to the path of its own
 * name, and the answer comes in the BaseRespBean envelope.
 */
interface PayService {

    // region category (ui/category)
    @POST("getAllMenuGoods")
    fun getAllMenuGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CategoryBaseBean>>
    // endregion

    // region home, mall and info (ui/home, ui/recommend, ui/display, ui/info, ui/video, ui/splash)
    @POST("C_LIST")
    fun C_LIST(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.HomeBean>>
    @POST("queryThreadList")
    fun queryThreadList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<com.renvonex.zao.bean.HomeGoodItem>>
    /**
     * Answers the items in the list envelope, one HomeCategoryTitleInfo each.
     */
    @POST("queryTabs")
    fun queryTabs(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<com.renvonex.zao.bean.HomeCategoryTitleInfo>>
    /**
     * The data type itself is nullable, so an answer may carry no HomeAttentionBaseBean and
     * callers must handle that.
     */
    @POST("queryFollowsBbs")
    fun queryFollowsBbs(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.HomeAttentionBaseBean?>>
    /**
     * A plain List sits inside BaseRespBean rather than BaseRespListBean, so it is read through
     * data like a single value.
     */
    @POST("infoCategoryIndexV2")
    fun infoCategoryIndexV2(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<List<com.renvonex.zao.bean.InfosIndexBaseBean>>>
    /**
     * Shares nothing with getRecommendGoods: each of the three recommend calls has its own bean.
     */
    @POST("getRecommendResource")
    fun getRecommendResource(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.RecommendResourceBean>>
    /**
     * Shares RecommendGoodsBean with getCategoryFlow and infosGoods, so one parser reads all
     * three.
     */
    @POST("getRecommendGoods")
    fun getRecommendGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.RecommendGoodsBean>>
    /**
     * The only call answering RecommendBean.
     */
    @POST("getRecommendList")
    fun getRecommendList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.RecommendBean>>
    /**
     * Same RecommendGoodsBean as getRecommendGoods.
     */
    @POST("getCategoryFlow")
    fun getCategoryFlow(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.RecommendGoodsBean>>
    /**
     * Answers one InfosBaseBean; its goods come from infosGoods.
     */
    @POST("infosDetail")
    fun infosDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.InfosBaseBean>>
    /**
     * Same RecommendGoodsBean as getRecommendGoods.
     */
    @POST("infosGoods")
    fun infosGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.RecommendGoodsBean>>
    /**
     * UpdateManager sends "versionCode" and "from"; null data means no update dialog is shown.
     */
    @POST("queryAppVersion")
    fun queryAppVersion(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.AppVersionBean>>
    // VoteUtils (ui/home): one-tap actions that pages of every area use
    @POST("threadVote")
    fun threadVote(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * The Any data type means callers use only the envelope's outcome.
     */
    @POST("infoVote")
    fun infoVote(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("addShareCount")
    fun addShareCount(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("followUser")
    fun followUser(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("followTopic")
    fun followTopic(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("collectGoods")
    fun collectGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("addCart")
    fun addCart(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is an Int count, unlike the other one-tap calls.
     */
    @POST("getCartNum")
    fun getCartNum(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Int>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("updateCartGoodsCount")
    fun updateCartGoodsCount(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("deleteCartGoods")
    fun deleteCartGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("claimCoupon")
    fun claimCoupon(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("likeComment")
    fun likeComment(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("hideComment")
    fun hideComment(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Data is untyped; only success or failure matters.
     */
    @POST("deleteComment")
    fun deleteComment(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    // endregion

    // region goods, cart, box and wallet (ui/goods, ui/scart)
    @POST("queryGoodsDetail")
    fun queryGoodsDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<GoodsDetailBean>>

    /**
     * Answers the same GoodsDetailBean as queryGoodsDetail, so one model parses both.
     */
    @POST("queryGoodsChannelList")
    fun queryGoodsChannelList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<GoodsDetailBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("setWantStatus")
    fun setWantStatus(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Answers one GoodUnionBean; pageGoodsSearch answers GoodUnionListBean instead.
     */
    @POST("getGoodUnion")
    fun getGoodUnion(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<GoodUnionBean>>

    /**
     * Answers a GoodUnionListBean.
     */
    @POST("pageGoodsSearch")
    fun pageGoodsSearch(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<GoodUnionListBean>>

    /**
     * Answers one TradeBean.
     */
    @POST("queryOnSellGoodsList")
    fun queryOnSellGoodsList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<TradeBean>>

    /**
     * The cart's rows come as OrderGoodBean items in the list envelope.
     */
    @POST("queryCartList")
    fun queryCartList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<OrderGoodBean>>

    /**
     * Answers one CartPriceBean.
     */
    @POST("cartPrice")
    fun cartPrice(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CartPriceBean>>

    /**
     * Box goods come as BoxBean items in the list envelope.
     */
    @POST("getGoodsInBox")
    fun getGoodsInBox(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<BoxBean>>

    /**
     * Data is a bare Int.
     */
    @POST("queryRecycleStatus")
    fun queryRecycleStatus(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Int>>

    /**
     * Answers one RecycleResp.
     */
    @POST("recycle")
    fun recycle(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<RecycleResp>>

    /**
     * Fees come as a list of SellFeeBean.
     */
    @POST("calcSellFee")
    fun calcSellFee(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<SellFeeBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("consignBoxGoods")
    fun consignBoxGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Answers ConsignBoxGood items in the list envelope.
     */
    @POST("queryMyConsignGoods")
    fun queryMyConsignGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<ConsignBoxGood>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("takeDownBoxGoods")
    fun takeDownBoxGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("changeBoxGoodsPrice")
    fun changeBoxGoodsPrice(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Shares UserBoxRespV2 with listBoxGoodsV2.
     */
    @POST("queryBoxConsignHome")
    fun queryBoxConsignHome(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<UserBoxRespV2>>

    /**
     * Same UserBoxRespV2 as queryBoxConsignHome.
     */
    @POST("listBoxGoodsV2")
    fun listBoxGoodsV2(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<UserBoxRespV2>>

    /**
     * Answers PicupLogBean items in the list envelope.
     */
    @POST("queryPickupOrders")
    fun queryPickupOrders(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<PicupLogBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("deletePickupOrder")
    fun deletePickupOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Shares UserPurseResp with queryPurseList.
     */
    @POST("queryUserPurse")
    fun queryUserPurse(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<UserPurseResp>>

    /**
     * Same UserPurseResp as queryUserPurse.
     */
    @POST("queryPurseList")
    fun queryPurseList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<UserPurseResp>>

    /**
     * Answers one PurseDetailResp.
     */
    @POST("queryPurseDetail")
    fun queryPurseDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PurseDetailResp>>

    /**
     * Data is a bare String.
     */
    @POST("getAlipayAuthInfo")
    fun getAlipayAuthInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<String>>

    /**
     * Answers one UserAliBean.
     */
    @POST("submitAliAuthCode")
    fun submitAliAuthCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<UserAliBean>>

    /**
     * Data is a Float, the only floating-point answer here.
     */
    @POST("withdraw")
    fun withdraw(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Float>>

    /**
     * Answers one UserWechatBean.
     */
    @POST("bindWechat")
    fun bindWechat(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<UserWechatBean>>
    // endregion

    // region orders and payment (ui/order)
    @POST("getPayChannel")
    fun getPayChannel(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PayChannelDto>>

    /**
     * Answers one CtocPayResultInfo.
     */
    @POST("getPayResultInfo")
    fun getPayResultInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CtocPayResultInfo>>

    /**
     * All four preview calls answer OrderBean, so one parser reads any of them.
     */
    @POST("previewGoodsOrder")
    fun previewGoodsOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<OrderBean>>

    /**
     * Same OrderBean as previewGoodsOrder.
     */
    @POST("previewCartOrder")
    fun previewCartOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<OrderBean>>

    /**
     * Same OrderBean as previewGoodsOrder.
     */
    @POST("previewBoxKeepOrder")
    fun previewBoxKeepOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<OrderBean>>

    /**
     * Same OrderBean as previewGoodsOrder.
     */
    @POST("previewCtoCOrder")
    fun previewCtoCOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<OrderBean>>

    /**
     * Answers PlaceOrderResult, as submitCartOrder and payOrder do.
     */
    @POST("submitGoodsOrder")
    fun submitGoodsOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PlaceOrderResult>>

    /**
     * Same PlaceOrderResult as submitGoodsOrder.
     */
    @POST("submitCartOrder")
    fun submitCartOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PlaceOrderResult>>

    /**
     * Answers CtocPlaceOrderResult, unlike goods and cart orders, so callers read the result type
     * of the order kind.
     */
    @POST("submitBoxOrder")
    fun submitBoxOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CtocPlaceOrderResult>>

    /**
     * Same CtocPlaceOrderResult as submitBoxOrder.
     */
    @POST("createCtoCOrder")
    fun createCtoCOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CtocPlaceOrderResult>>

    /**
     * Same PlaceOrderResult as submitGoodsOrder.
     */
    @POST("payOrder")
    fun payOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PlaceOrderResult>>

    /**
     * Answers one OrderDetailBean, the type the order list calls also use for their items.
     */
    @POST("queryOrderDetail")
    fun queryOrderDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<OrderDetailBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("cancelOrder")
    fun cancelOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("deleteOrder")
    fun deleteOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("confirmReceipt")
    fun confirmReceipt(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("modifyOrderAmount")
    fun modifyOrderAmount(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("applyRefund")
    fun applyRefund(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Answers one OrderServiceBean.
     */
    @POST("queryRefundDetail")
    fun queryRefundDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<OrderServiceBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("cancelRefund")
    fun cancelRefund(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("submitReturnExpress")
    fun submitReturnExpress(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /** The banners heading a page (the order list, box and union pages). */
    @POST("queryTopInfo")
    fun queryTopInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<HomeBean>>

    /**
     * Items are OrderDetailBean, as in queryBookOrderList and querySellOrderList.
     */
    @POST("queryOrderList")
    fun queryOrderList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<OrderDetailBean>>

    /**
     * Same OrderDetailBean items as queryOrderList.
     */
    @POST("queryBookOrderList")
    fun queryBookOrderList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<OrderDetailBean>>
    // endregion

    // region community (ui/bbs, ui/comment, ui/user, ui/showwindow, ui/badge, ui/sign, ...)
    @POST("queryThreadAllReplyList")
    fun queryThreadAllReplyList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CommentBaseBean>>
    /**
     * Same CommentBaseBean as queryThreadAllReplyList, so both parse alike.
     */
    @POST("queryReplyListByQuoteId")
    fun queryReplyListByQuoteId(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CommentBaseBean>>
    /**
     * Same CommentBaseBean as queryThreadAllReplyList.
     */
    @POST("queryComments")
    fun queryComments(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CommentBaseBean>>
    /**
     * Answers one ShowBaseBean.
     */
    @POST("queryShowDetail")
    fun queryShowDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<ShowBaseBean>>
    /**
     * Answers a List of ShowBaseBean inside BaseRespBean.
     */
    @POST("queryThreadListByThread")
    fun queryThreadListByThread(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<List<ShowBaseBean>>>
    /**
     * Untyped data; only the outcome is read.
     */
    @POST("deleteThreadInfo")
    fun deleteThreadInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Answers HomeGoodItem paged in PageListBean, the item type queryThreadList lists.
     */
    @POST("queryListBbs")
    fun queryListBbs(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<HomeGoodItem>>>
    /**
     * Answers one ShowTagBaseBean.
     */
    @POST("queryThreadListByTradeShowId")
    fun queryThreadListByTradeShowId(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<ShowTagBaseBean>>
    /**
     * Answers a single CommentBean, not a CommentBaseBean.
     */
    @POST("publishReply")
    fun publishReply(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<CommentBean>>
    /**
     * Answers StickerBean items in the list envelope.
     */
    @POST("queryStickerAppList")
    fun queryStickerAppList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<StickerBean>>
    /**
     * Answers SpecialAuthoBean items in the list envelope.
     */
    @POST("queryAuthoListByUserId")
    fun queryAuthoListByUserId(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<SpecialAuthoBean>>
    /** A moderator action; [url] names it (its last segment is the server method). */
    @POST
    fun changeThreadState(@Url url: String?, @Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    /**
     * Answers one UsendBaseBean.
     */
    @POST("queryUserInfo")
    fun queryUserInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<UsendBaseBean>>
    /**
     * The three user lists share PageListBean<SearchUserInfo>.
     */
    @POST("queryRecommendUsers")
    fun queryRecommendUsers(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<SearchUserInfo>>>
    /**
     * Same PageListBean<SearchUserInfo> as queryRecommendUsers.
     */
    @POST("getFollows")
    fun getFollows(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<SearchUserInfo>>>
    /**
     * Same PageListBean<SearchUserInfo> as queryRecommendUsers.
     */
    @POST("getfans")
    fun getfans(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<SearchUserInfo>>>
    /**
     * The four topic lists share PageListBean<BbsTopicInfo>.
     */
    @POST("getFollowedTopics")
    fun getFollowedTopics(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<BbsTopicInfo>>>
    /**
     * Same PageListBean<BbsTopicInfo> as getFollowedTopics.
     */
    @POST("getAllTopics")
    fun getAllTopics(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<BbsTopicInfo>>>
    /**
     * Same PageListBean<BbsTopicInfo> as getFollowedTopics.
     */
    @POST("getTopicsByCategory")
    fun getTopicsByCategory(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<BbsTopicInfo>>>
    /**
     * Same PageListBean<BbsTopicInfo> as getFollowedTopics.
     */
    @POST("searchTopic")
    fun searchTopic(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<BbsTopicInfo>>>
    /**
     * Answers one TopicCategory.
     */
    @POST("getAllTopicCategorys")
    fun getAllTopicCategorys(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<TopicCategory>>
    /**
     * Answers SellerGood paged in PageListBean.
     */
    @POST("queryUserGoodsList")
    fun queryUserGoodsList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<SellerGood>>>
    /**
     * Answers PreSaleBean items in the list envelope.
     */
    @POST("preSaleTimeLine")
    fun preSaleTimeLine(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<PreSaleBean>>
    /**
     * Answers one SignBaseBean.
     */
    @POST("querySignInfo")
    fun querySignInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<SignBaseBean>>
    /**
     * Takes no parameters, so Retrofit sends the POST with an empty body.
     */
    @POST("redirectAppStore")
    fun redirectAppStore(): Observable<BaseRespBean<Any>>
    /**
     * Answers a BadgeWallBean from the middleware package, not the app's beans.
     */
    @POST("queryBadgeWall")
    fun queryBadgeWall(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<BadgeWallBean>>
    /**
     * Untyped data; only the outcome is read.
     */
    @POST("setFirstBadge")
    fun setFirstBadge(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>
    // endregion

    // region publishing and search (ui/publish, ui/search)
    @POST("uploadFile")
    fun uploadFile(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<String>>

    /**
     * Answers SearchHistoryBean items in the list envelope.
     */
    @POST("hotSearchKeyWords")
    fun hotSearchKeyWords(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<com.renvonex.zao.bean.SearchHistoryBean>>

    /**
     * Answers SearchBannerBean items in the list envelope.
     */
    @POST("searchPageBanner")
    fun searchPageBanner(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<com.renvonex.zao.bean.SearchBannerBean>>

    /**
     * Answers one SearchBbsBaseBean.
     */
    @POST("searchHome")
    fun searchHome(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.SearchBbsBaseBean>>

    /**
     * The three keyword searches share SearchBaseBean.
     */
    @POST("searchByKeyWords")
    fun searchByKeyWords(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.SearchBaseBean>>

    /**
     * Same SearchBaseBean as searchByKeyWords.
     */
    @POST("searchByKeyWordsV2")
    fun searchByKeyWordsV2(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.SearchBaseBean>>

    /**
     * Same SearchBaseBean as searchByKeyWords.
     */
    @POST("searchForThread")
    fun searchForThread(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.bean.SearchBaseBean>>

    @POST("checkUserGoods")
    fun checkUserGoods(@Query("goodsId") goodsId: Int): Observable<BaseRespBean<Boolean>>

    @get:POST("listFinenessTags")
    val listFinenessTags: Observable<BaseRespBean<List<String>>>

    /**
     * Takes a typed PublishGoodPra body that the converter serializes, not a map.
     */
    @POST("sendUserGoods")
    fun sendUserGoods(@Body bean: com.renvonex.zao.ui.publish.good.bean.PublishGoodPra): Observable<BaseRespBean<com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean>>

    /**
     * Same PublishGoodPra body and PublishGoodSuccBean answer as sendUserGoods.
     */
    @POST("updatePublishGoods")
    fun updatePublishGoods(@Body bean: com.renvonex.zao.ui.publish.good.bean.PublishGoodPra): Observable<BaseRespBean<com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean>>

    /**
     * Answers the PublishGoodSuccBean that sendUserGoods answers.
     */
    @POST("queryUserGoodsDetail")
    fun queryUserGoodsDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("deletePublishGood")
    fun deletePublishGood(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Answers MyPublishBean paged in PageListBean.
     */
    @POST("queryMyPublishGoods")
    fun queryMyPublishGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<com.renvonex.zao.ui.publish.good.mypublish.bean.MyPublishBean>>>

    /**
     * Answers PublishGoodSuccBean paged in PageListBean.
     */
    @POST("getListGoodsIdUserGoods")
    fun getListGoodsIdUserGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean>>>

    /**
     * Same OrderDetailBean items as queryOrderList.
     */
    @POST("querySellOrderList")
    fun querySellOrderList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<OrderDetailBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("deleteSellOrder")
    fun deleteSellOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Data is an Int, as in publishArticle.
     */
    @POST("publishThread")
    fun publishThread(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Int>>

    /**
     * Data is an Int, as in publishThread.
     */
    @POST("publishArticle")
    fun publishArticle(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Int>>
    // endregion

    // region mine, login, sharing and web (ui/manager, ui/login, ui/webview, sharelib)
    @POST("queryBrowseRecord")
    fun queryBrowseRecord(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<HistoryBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("clearHistory")
    fun clearHistory(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Answers GoodInfoBean paged in PageListBean.
     */
    @POST("queryListGoods")
    fun queryListGoods(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<PageListBean<GoodInfoBean>>>


    /**
     * Untyped data; only the outcome is read.
     */
    @POST("clearUserBehavior")
    fun clearUserBehavior(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("updateUserInfo")
    fun updateUserInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Answers one RecommendSetBean.
     */
    @POST("getOpenStatus")
    fun getOpenStatus(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<RecommendSetBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("recommendOpen")
    fun recommendOpen(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("getVerfiyCode")
    fun getVerfiyCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * All three sign-in calls answer LoginBean.
     */
    @POST("loginOrRegist")
    fun loginOrRegist(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<LoginBean>>

    /**
     * Same LoginBean as loginOrRegist.
     */
    @POST("loginMyPhone")
    fun loginMyPhone(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<LoginBean>>

    /**
     * Same LoginBean as loginOrRegist.
     */
    @POST("oauthsLogin")
    fun oauthsLogin(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<LoginBean>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("bindAccount")
    fun bindAccount(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Untyped data; only the outcome is read.
     */
    @POST("unBindAccount")
    fun unBindAccount(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespBean<Any>>

    /**
     * Items are typed Any, so the converter alone decides what class each element is at runtime.
     */
    @POST("queryAppTradeShowList")
    fun queryAppTradeShowList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRespListBean<Any>>
    // endregion
}
