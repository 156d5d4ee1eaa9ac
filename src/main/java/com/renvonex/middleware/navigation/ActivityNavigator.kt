package com.renvonex.middleware.navigation

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.bean.ImageInfo
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.utils.RouteConstants

/**
 * Opens the app's pages through ARouter. A target is a web link (opened in the web page), an
 * ARouter path ("/hupu_blued/...") or a CommonActivity "ftype"; other links go to
 * [BannerNavigator].
 */
object ActivityNavigator {
    /**
     * These three paths are public for other code; the paths below are private, so inside this
     * object they are reached only through its functions.
     */
    const val COMMON_PATH = "/hupu_blued/common_path"
    const val WEB_PATH = "/hupu_blued/webview_path"
    const val LOGIN_PATH = "/hupu_blued/common_login_path"
    private const val GOODS_DETAIL_PATH = "/hupu_blued/goods_detail"
    private const val PUBLISH_GOOD_PATH = "/hupu_blued/show_public_good_path"
    private const val CART_PATH = "/hupu_blued/good_cart_path"
    private const val HOME_PATH = "/hupu_blued/home_path"
    private const val SHOW_PATH = "/hupu_blued/showcase_path"
    private const val BADGE_WALL_PATH = "/hupu_blued/badge_wall"
    private const val BBS_PUBLISH_PATH = "/hupu_blued/bbs_publish"
    private const val ARTICLE_PUBLISH_PATH = "/hupu_blued/article_publish"
    private const val VIDEO_PATH = "/hupu_blued/bbs_video_full"
    private const val MULTI_LOGISTICS_PATH = "/hupu_blued/ordel_multi_path"
    private const val IMAGE_PATH = "/hupu_photo/image_path"

    /** Feed item type of an article; the other posts are logs. */
    private const val TYPE_ARTICLE = 2
    /**
     * Both values reach the post page only as its "type" extra, through postDetail.
     */
    private const val TYPE_LOG = 1

    fun isWebLink(link: String): Boolean =
        link.startsWith("http://", true) || link.startsWith("https://", true)

    /** The CommonActivity page of [ftype]. */
    fun common(ftype: String): Postcard = ARouter.getInstance().build(COMMON_PATH).withString("ftype", ftype)

    /** A web link, an ARouter path or a CommonActivity ftype. */
    fun postcard(target: String): Postcard = when {
        // Web links are checked first, so a web link never becomes a route path or ftype even
        // though it is not empty.
        isWebLink(target) -> ARouter.getInstance().build(WEB_PATH).withString("url", target)
        // The string is used unchanged as the ARouter path, query text included.
        target.startsWith("/") -> ARouter.getInstance().build(target)
        else -> common(target)
    }

    private fun isAppLink(target: String) = !isWebLink(target) && target.contains("://")

    fun navigate(context: Context?, target: String?) {
        // A null or empty target opens nothing.
        if (target.isNullOrEmpty()) return
        if (isAppLink(target)) BannerNavigator.navigate(target, context) else postcard(target).navigation(context)
    }

    /** A numeric target is a goods id (the title is then the page it is opened from). */
    fun navigate(context: Context?, target: String?, title: String?) {
        if (target.isNullOrEmpty()) return
        // toIntOrNull reads "123" as goods 123 and also reads "-5", while "12a" or a number beyond
        // Int range gives null and falls through to the other cases.
        val goodsId = target.toIntOrNull()
        when {
            goodsId != null -> openGoodsDetail(context, goodsId, title)
            // Unlike the two-argument form, this passes the title on to BannerNavigator.
            isAppLink(target) -> BannerNavigator.navigate(target, context, title)
            else -> postcard(target).apply { title?.let { withString("title", it) } }.navigation(context)
        }
    }

    /**
     * Opens the same goods page a numeric target does, with isPersonalSell left false.
     */
    fun navigate(context: Context?, goodsId: Int, fromPage: String?) {
        openGoodsDetail(context, goodsId, fromPage)
    }

    fun navigate(context: Context?, route: String, userId: Int, sourceType: Int) {
        openUserPage(context, route, userId, sourceType)
    }

    /** Opens [route] with "fromType"; a positive [requestCode] asks for the page's result. */
    fun navigate(activity: Activity, route: String, title: String?, fromType: Int, requestCode: Int) {
        // The route goes through postcard, so a web link here still opens the web page, now with a
        // "fromType" extra.
        val postcard = postcard(route).withInt("fromType", fromType)
        // An empty title is left out, so the page sees no "title" extra rather than an empty one.
        title?.takeIf { it.isNotEmpty() }?.let { postcard.withString("title", it) }
        // With requestCode 0 or below the page is started plainly; above 0, the activity form of
        // ARouter navigation is asked for a result under that code.
        if (requestCode > 0) postcard.navigation(activity, requestCode) else postcard.navigation(activity)
    }

    /**
     * Same as the two-argument navigate: the target alone, with no extras.
     */
    fun open(context: Context?, target: String?) = navigate(context, target)

    fun openWithParam(context: Context?, target: String?) = navigate(context, target)

    /** The order list from its first tab ([orderStatus]). */
    fun route(context: Context?, target: String, orderStatus: Int) {
        // "orderStatus" is added whatever kind of target this is, so a web link target carries it
        // too.
        postcard(target).withInt("orderStatus", orderStatus).navigation(context)
    }

    fun openUserPage(context: Context?, route: String, userId: Int, sourceType: Int) {
        // The route goes through postcard, so a route path, web link or ftype all work here with
        // the two int extras.
        postcard(route).withInt("targetUserId", userId).withInt("sourceType", sourceType).navigation(context)
    }

    fun navigateBadge(context: Context?, userId: Int) {
        // Built straight from the badge wall path, not through postcard.
        ARouter.getInstance().build(BADGE_WALL_PATH).withInt("userId", userId).navigation(context)
    }

    // Web pages
    fun openWeb(context: Context?, url: String?, title: String?) {
        // A null or empty URL opens nothing.
        if (url.isNullOrEmpty()) return
        // Only http or https links open the web page here; a null title is sent as an empty
        // string.
        if (isWebLink(url)) {
            ARouter.getInstance().build(WEB_PATH).withString("url", url).withString("title", title ?: "")
                .navigation(context)
        } else {
            // Other values take the three-argument navigate, so "42" opens goods 42 with the title
            // as fromPage, and "/a/b" opens with the title as its "title" extra.
            navigate(context, url, title)
        }
    }

    fun openWebPage(context: Context?, url: String?, title: String?) = openWeb(context, url, title)

    fun openWebView(context: Context?, url: String?, title: String?) = openWeb(context, url, title)

    fun startWeb(context: Context?, url: String?, title: String?) = openWeb(context, url, title)

    fun openUrl(context: Context?, url: String?, title: String?) = openWeb(context, url, title)

    /**
     * The empty title is passed as a value, not null, so a non-web target gets "" as its goods
     * fromPage or "title" extra.
     */
    fun openLink(context: Context?, url: String?) = openWeb(context, url, "")

    /** The forms callers reach through ActivityNavigator.Router. */
    object Router {
        fun openUrl(context: Context?, url: String?, title: String?) = openWeb(context, url, title)

        fun navigate(context: Context?, route: String, userId: Int, sourceType: Int) =
            openUserPage(context, route, userId, sourceType)
    }

    // Goods
    fun openGoodsDetail(context: Context?, goodsId: Int, fromPage: String?, isPersonalSell: Boolean = false) {
        // Callers that omit isPersonalSell send false.
        goodsDetail(goodsId, fromPage).withBoolean("isPersonalSell", isPersonalSell).navigation(context)
    }

    /** The goods detail page; GoodsRouter adds its own extras. */
    fun goodsDetail(goodsId: Int, fromPage: String?): Postcard =
        ARouter.getInstance().build(GOODS_DETAIL_PATH).withInt("goodId", goodsId).withString("fromPage", fromPage)

    fun startGoodsDetail(context: Context?, goodsId: Int, fromPage: String?) =
        openGoodsDetail(context, goodsId, fromPage)

    /** A personal listing's page. */
    fun openGoodDetail(context: Context?, publishId: String?, fromPage: String?) {
        // The listing is found by its string publishId, not by a numeric goods id.
        ARouter.getInstance().build(PUBLISH_GOOD_PATH).withString("publishId", publishId).navigation(context)
    }

    fun openShopCart(context: Context?) {
        ARouter.getInstance().build(CART_PATH).navigation(context)
    }

    fun openPickupRecord(context: Context?, goodsId: Int, title: String?) {
        // The common page is built from the box-send-history ftype, then given the goods id and
        // title as extras.
        common(RouteConstants.boxSendHistoryType()).withInt("goodsId", goodsId).withString("title", title)
            .navigation(context)
    }

    // Posts: the post page shows an article (feed type 2) or a log.
    private fun postDetail(context: Context?, id: Int, type: Int, fromPage: String?) {
        // Every post opener ends here: the same page gets the id as "artId" and the feed type as
        // "type".
        ARouter.getInstance().build(SHOW_PATH).withInt("artId", id).withInt("type", type)
            .withString("fromPage", fromPage).navigation(context)
    }

    /**
     * openDetail, openArticleDetail and openTopic send type 2; openBbs, openPostDetail and
     * openGoodsThreadWithType send type 1.
     */
    fun openDetail(context: Context?, id: Int, fromPage: String?) = postDetail(context, id, TYPE_ARTICLE, fromPage)

    /** [isLog] picks the log page rather than the article page. */
    fun openDetailWithFlag(context: Context?, id: Int, fromPage: String?, isLog: Boolean) =
        postDetail(context, id, if (isLog) TYPE_LOG else TYPE_ARTICLE, fromPage)

    fun openArticleDetail(context: Context?, id: Int, fromPage: String?) =
        postDetail(context, id, TYPE_ARTICLE, fromPage)

    fun openTopic(context: Context?, id: Int, fromPage: String?) = postDetail(context, id, TYPE_ARTICLE, fromPage)

    fun openBbs(context: Context?, id: Int, fromPage: String?) = postDetail(context, id, TYPE_LOG, fromPage)

    /**
     * With no fromPage, the extra is sent as null.
     */
    fun openPostDetail(context: Context?, id: Int) = postDetail(context, id, TYPE_LOG, null)

    /**
     * A goods thread opens as an article, type 2, with no fromPage.
     */
    fun openGoodsThread(context: Context?, postId: Int) = postDetail(context, postId, TYPE_ARTICLE, null)

    fun openGoodsThreadWithType(context: Context?, postId: Int) = postDetail(context, postId, TYPE_LOG, null)

    /** A video post (feed type 2) opens on the post page. */
    fun openVideoDetail(context: Context?, id: Int) = postDetail(context, id, TYPE_ARTICLE, null)

    /**
     * Given a bean instead of an id, this overload opens the full video page with the bean as a
     * Serializable extra, not the post page.
     */
    fun openVideoDetail(context: Context?, video: VideoDetailBean) {
        ARouter.getInstance().build(VIDEO_PATH).withSerializable("videoDetail", video).navigation(context)
    }

    fun toVideoDetail(context: Context?, video: VideoDetailBean) = openVideoDetail(context, video)

    // Pictures: lists of image addresses or of ImageInfo.
    private fun photos(context: Context?, pos: Int, images: List<*>?, waterName: String?) {
        // A fresh list is filled so the extra is always an ArrayList of ImageInfo, whatever list
        // the caller passed; a null list sends an empty one.
        val list = ArrayList<ImageInfo>()
        // ImageInfo entries are kept as given; anything else is wrapped in a new ImageInfo whose
        // url is its toString(), and a null entry gets a null url. For example, listOf("a.jpg",
        // info) becomes [ImageInfo with url "a.jpg", info].
        images?.forEach { image ->
            list.add(image as? ImageInfo ?: ImageInfo().apply { url = image?.toString() })
        }
        // pos and waterName pass through unchanged; a null waterName goes as a null extra.
        ARouter.getInstance().build(IMAGE_PATH).withSerializable("imgList", list)
            .withInt("pos", pos).withString("waterName", waterName).navigation(context)
    }

    fun openImagePreview(context: Context?, pos: Int, images: List<*>?) = photos(context, pos, images, null)

    fun toImagePreview(context: Context?, pos: Int, images: List<*>?) = photos(context, pos, images, null)

    fun previewImages(context: Context?, pos: Int, images: List<*>?, waterName: String? = null) =
        photos(context, pos, images, waterName)

    fun startImgBrowser(context: Context?, pos: Int, images: List<*>?, waterName: String?) =
        photos(context, pos, images, waterName)

    fun goBigShowImages(context: Context?, pos: Int, images: List<*>?, waterName: String?) =
        photos(context, pos, images, waterName)

    fun openImageList(context: Context?, pos: Int, images: List<*>?) = photos(context, pos, images, null)

    fun openImageBrowser(context: Context?, pos: Int, images: List<*>?) = photos(context, pos, images, null)

    // Login, publishing, home
    fun openLogin(context: Context?) {
        // Opens the login page with no "mType" extra, unlike startLogin.
        ARouter.getInstance().build(LOGIN_PATH).navigation(context)
    }

    /**
     * Phone login is startLogin with the phone login type read from RouteConstants.
     */
    fun openLoginByPhone(context: Context?) = startLogin(context, RouteConstants.AppSettings.phoneLoginType())

    fun startLogin(context: Context?, type: String) {
        ARouter.getInstance().build(LOGIN_PATH).withString("mType", type).navigation(context)
    }

    fun openPopPublish(context: Context?) {
        ARouter.getInstance().build(BBS_PUBLISH_PATH).navigation(context)
    }

    fun openPublish(context: Context?) {
        ARouter.getInstance().build(ARTICLE_PUBLISH_PATH).navigation(context)
    }

    fun openHomeTab(context: Context?, tabIndex: Int) {
        // tabIndex is sent as given, with no range check here.
        ARouter.getInstance().build(HOME_PATH).withInt("tabIndex", tabIndex).navigation(context)
    }

    // Logistics of an order sent in several parcels
    fun openOrderDetail(context: Context?, orderId: String) {
        // The order id goes as a String extra; openLogistics and startLogisticsList call this with
        // nothing added.
        ARouter.getInstance().build(MULTI_LOGISTICS_PATH).withString("orderId", orderId).navigation(context)
    }

    fun openLogistics(context: Context?, orderId: String) = openOrderDetail(context, orderId)

    fun startLogisticsList(context: Context?, orderId: String) = openOrderDetail(context, orderId)
}
