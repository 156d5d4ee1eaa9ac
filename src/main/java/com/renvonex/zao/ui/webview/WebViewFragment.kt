/*
 * Hosts an X5 web page inside the app and links it to native features through named commands.
 * initWebView registers every command name with H5CallHelper, with this fragment as listener, so
 * page calls reach the three-argument doRequest. doRequest switches on the command string to drive
 * the title bar, pull-to-refresh, sharing, images, navigation, payment and address actions, and
 * answers by calling named handlers on webView. onViewCreated takes the url and extras from the
 * host activity's intent, loads the page and applies query options; onPageFinished then pushes
 * goods or order data from those extras. The url field is shared state: EventBus reloads,
 * getLaunchOptions, onResume and address selection all read it.
 */
package com.renvonex.zao.ui.webview

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.app.BBAppManager
import com.renvonex.middleware.app.BBApplication
import com.renvonex.middleware.bean.ImageInfo
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.cache.CacheUtils
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.common.PermissionManager
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.device.HPDeviceInfo
import com.renvonex.middleware.js.h5.H5CallHelper
import com.renvonex.middleware.js.x5.X5Bridge
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.utils.GsonUtil
import com.renvonex.middleware.utils.SaveUtils
import com.renvonex.middleware.utils.ScreenUtils
import com.renvonex.sharelib.ImageChooiseManagerHelper
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.utils.ShareUtils
import com.renvonex.zao.bean.GoodChannelBean
import com.renvonex.zao.bean.GoodInfoBean
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.eventbus.bean.AddressAddEvent
import com.renvonex.zao.eventbus.bean.CouponSelEvent as CouponSelectEvent
import com.renvonex.zao.eventbus.bean.RefreshEvent
import com.renvonex.zao.eventbus.bean.TabSwitchEvent
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.manager.img.ImageChooiseManager
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.ui.comment.send.CommentSendDialog
import com.renvonex.zao.ui.emotion.EmotionManager
import com.renvonex.zao.ui.goods.GoodsUtils
import com.renvonex.zao.ui.login.phone.LoginViewModel
import com.renvonex.zao.ui.manager.ushare.ShareImageDialog
import com.renvonex.zao.utils.AppStoreUtils
import com.renvonex.zao.utils.EnvUtils
import com.renvonex.zao.utils.HostTypeEnum
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.wxapi.WXPayEntryActivity
import com.welrozo.pay.PayResultListener
import com.welrozo.pay.PayUtils
import com.welrozo.pay.bean.WxPayBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import statusbar.helper.ImmersiveStatusBarHelper
import java.net.URLDecoder

/**
 * Implementing H5CallHelper.ReqListener makes this fragment the target of every handler registered
 * in initWebView.
 */
class WebViewFragment : WebViewX5BaseFragment<WebViewViewModel>(), H5CallHelper.ReqListener {

    /**
     * The super call runs first, then each command name is registered before the helper is bound
     * to webView. A new case in doRequest's when also needs its own addHandler line in this chain
     * to be registered.
     */
    override fun initWebView() {
        super.initWebView()
        H5CallHelper.getInstance().registerHandlers()
            .addHandler(H5CallHelper.H5Handler("renvonex.webview.ready", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.refresh.start", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.refresh.stop", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.store.getInfo", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.store.setInfo", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.store.remove", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.image.open", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.nav.visible", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.common.closeWebview", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.share.setNativeInfo", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.common.openScheme", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.common.openLogin", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.common.openUrl", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.nav.setInfo", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.reply.open", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.address.select", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.share.setMenuInfo", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.jump.page", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.image.save", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.image.choose", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.share.bindWechat", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.common.openPayment", this))
            .addHandler(H5CallHelper.H5Handler("renvonex.action.openRefresh", this))
            .bindWebView(webView)
    }

    override fun onErrorClick() {
    }

    var loginViewModel: LoginViewModel? = null

    /**
     * Starts as the H5 host root with a trailing slash. onViewCreated replaces it with the
     * intent's "url" extra when present and then URL-decodes it. After that it is only read, never
     * reassigned.
     */
    var url = RouteConstants.AppSettings.getH5Host() + "/"

    var time1 = System.currentTimeMillis()

    /**
     * Keeps the intent extras for onPageFinished, which reads "product", "goods", "isOrder" and
     * "shareUrl" from it.
     */
    var bundle: Bundle? = null

    /**
     * Uses request code 101 and drives saveImage. onRequestPermissionsResult forwards every result
     * to it.
     */
    var photoPermissionManager = PermissionManager(101)

    /**
     * The image chooser behind renvonex.image.choose. onActivityResult passes it every request
     * code except the reload code, and onRequestPermissionsResult also forwards results to it.
     */
    var icm = ImageChooiseManager()

    /**
     * Read from UserManager on first access and then kept, so it does not reflect a login or
     * logout that happens later.
     */
    val userInfoBean: UserInfoBean? by lazy { UserManager.getUserInfo() }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersiveStatusBarHelper.setLightMode(mActivity, true)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The "url" extra replaces the default only when present. The title comes from
        // getSerializableExtra and is applied only when the value is a String.
        mActivity?.intent?.apply {
            if (getStringExtra("url") != null) {
                url = getStringExtra("url") ?: ""
            }
            (getSerializableExtra("title") as? String)?.let { title ->
                getTitleBar().setTitle(title)
            }
            bundle = extras
        }
        url = URLDecoder.decode(url)
        setPhotoPermissionManagerEnabled(true)
        // Exposes this fragment's @JavascriptInterface method, getLaunchOptions, to page script.
        webView?.addJavascriptInterface(this, "")
        webView?.apply {
            // The same load-and-track pair is repeated in each EventBus handler, so every reload
            // is reported to the analytics helper like the first load.
            loadUrl(this@WebViewFragment.url)
            SensorsDataAutoTrackHelper.loadUrl2(this, this@WebViewFragment.url)
        }

        // Remote inspection of the web content is enabled only when EnvUtils reports a debug
        // environment.
        WebView.setWebContentsDebuggingEnabled(EnvUtils.isDebug())
        webView?.apply {
            settings?.apply {
                // 获取当前的 userAgentString
                val currentUserAgent = settings.userAgentString
                // 追加新的字符串
                val newUserAgent = "$currentUserAgent.renvonex"
                // 设置新的 userAgentString
                settings.setUserAgent(newUserAgent)
                // plain-HTTP content is never loaded into a secure page
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
                // Debug builds bypass the cache, so a changed page is fetched fresh on every load.
                if (EnvUtils.isDebug()) {
                    cacheMode = WebSettings.LOAD_NO_CACHE
                }
            }
        }
        // A pull gesture reloads the page and calls finishRefresh(5000) right away, without
        // waiting for the page load to finish. The page can also end the indicator through
        // renvonex.refresh.stop.
        refresh_layout.setOnRefreshListener {
            webView?.reload()
            refresh_layout.finishRefresh(5000)
        }
        // Pull-to-refresh stays off unless the url's "refresh" query parameter or a
        // renvonex.nav.setInfo call turns it on. Load-more is never enabled.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)
        // Must run after url is decoded, because initData parses query parameters from it.
        initData()
    }

    /**
     * Runs after every finished load, including reloads and EventBus reloads, so the extras below
     * are sent to the page again each time.
     */
    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        val product = bundle?.getSerializable("product")
        if (product != null) {
            // Each goods entry becomes one object with goodsId and goodsCount. channelType and
            // channelId come from intent ints that default to 0 and are the same for every entry.
            // For example, two goods give a "data" array of two objects sent to
            // renvonex.send.data.
            val goodsList = product as ArrayList<OrderGoodBean>
            if (goodsList.isNotEmpty()) {
                val obj = JSONObject()
                val array = JSONArray()
                for (i in 0 until goodsList.size) {
                    val item = JSONObject()
                    item.put("goodsId", goodsList[i].goodsId)
                    item.put("goodsCount", goodsList[i].goodsCount)
                    item.put("channelType", mActivity?.intent?.getIntExtra("channelType", 0))
                    item.put("channelId", mActivity?.intent?.getIntExtra("channelId", 0))
                    array.put(item)
                }
                obj.put("data", array)
                webView?.callHandler("renvonex.send.data", obj, {}, {})
            }
        }
        val goods = bundle?.getSerializable("goods")
        // The isOrder flag decides how "goods" is read: as a list of GoodInfoBean when false, or
        // as a single OrderDetailBean when true.
        val isOrder = bundle?.getBoolean("isOrder", false) ?: false
        if (goods != null && !isOrder) {
            val goodsList = goods as ArrayList<GoodInfoBean>
            if (goodsList.isNotEmpty()) {
                val obj = JSONObject()
                // Only the first goods entry is used. Its price is converted with toInt, and a
                // null price gives 0, sent as the string "0" in "note".
                val title = StringBuffer().append(goodsList[0].productName)
                val price = goodsList[0].price?.toInt() ?: 0
                obj.put("title", title.toString())
                obj.put("desc", "")
                obj.put("picture", goodsList[0].logoUrl)
                obj.put("note", "$price")
                // shareUrl comes from the extras and may be null, in which case "url" is left out
                // of the JSON object.
                obj.put("url", bundle?.getString("shareUrl"))
                webView?.callHandler("renvonex.common.chat", obj, {}, {})
            }
        }
        if (goods != null && isOrder) {
            // An order card uses the order id as title, the creation time text as desc, the first
            // goods image as picture and the pay amount as note.
            val obj = JSONObject()
            val order = goods as OrderDetailBean
            obj.put("title", "${order.orderId}")
            obj.put("desc", order.createDtStr)
            obj.put("picture", order.goods?.get(0)?.goodsUrl)
            obj.put("note", "${order.payAmount}")
            webView?.callHandler("renvonex.common.chat", obj, {}, {})
        }
    }


    /**
     * Both payment branches of renvonex.common.openPayment report their boolean outcome through
     * here to the page's renvonex.pay.finished handler.
     */
    fun payFinishedBack(result: Boolean) {
        val obj = JSONObject()
        obj.put("result", result)
        webView?.callHandler("renvonex.pay.finished", obj, {}, {})
    }

    /**
     * Called from page script, it returns a JSON string that Gson builds from the map.
     */
    @JavascriptInterface
    fun getLaunchOptions(): String {
        val map = mutableMapOf<String, Any>()
        // The account and the device are told only to the app's own web pages
        val ownPage = Uri.parse(url).host == Uri.parse(RouteConstants.AppSettings.getH5Host()).host
        if (ownPage) map[""] = HPDeviceInfo.getDeviceID(mActivity)
        map["client"] = ""
        // The token, nickname, avatar and user id are added only when the page is the app's own
        // and a user is logged in. A null nickname or avatar is sent as an empty string.
        if (ownPage && UserManager.isLogin()) {
            map["token"] = CacheUtils.getCacheToken()
            UserManager.getUserInfo()?.let {
                map["nickname"] = it.nickName ?: ""
                map["avatar"] = it.avatarUrl ?: ""
                map["puid"] = it.id
            }
        }
        if (ownPage) map["device"] = HPDeviceInfo.getDeviceID(mActivity)
        map["platform"] = "Android"
        // The version, screen width and height, and status bar height are sent to every page,
        // whatever its host.
        map["version"] = HPDeviceInfo.getVersionName(BBApplication.application)
        map["client_width"] = ScreenUtils.getScreenWidth(mActivity)
        map["client_height"] = ScreenUtils.getScreenHeight(mActivity)
        map["status_bar_height"] = DensityUtils2.getStatusBarHeight(mActivity)
        // The host type is written as a number: TEST gives 1, PRE gives 2 and any other value
        // gives 3.
        map[""] = EnvUtils.getHostType().let {
            when (it) {
                HostTypeEnum.TEST -> {
                    1
                }
                HostTypeEnum.PRE -> {
                    2
                }
                else -> {
                    3
                }
            }
        }
        // The mobile number comes from the cached user info, not from UserManager. It needs only
        // the own-page check, not the login check, and is left out when the phone is null.
        if (ownPage) CacheUtils.getCacheUserInfo()?.let { userInfoBean ->
            userInfoBean.phone?.let {
                map["mobile"] = it
            }
        }
        return GsonUtil.getInstance().toJson(map)
    }

    /**
     * Applies options from the url's query string. For example,
     * "?title=Foo&isFullScreen=true&refresh=1" sets the title, hides the title bar and enables
     * pull-to-refresh. getBooleanQueryParameter treats "false" and "0" as false and any other
     * value as true.
     */
    fun initData() {
        try {
            Uri.parse(url).apply {
                val title = getQueryParameter("title")
                val isFullScreen = getBooleanQueryParameter("isFullScreen", false)
                val share = getBooleanQueryParameter("share", true)
                val refresh = getBooleanQueryParameter("refresh", false)
                if (refresh) {
                    refresh_layout.setEnableRefresh(true)
                }
                title?.let {
                    getTitleBar().setTitle(it)
                }
                getTitleBar().setVisibility(if (isFullScreen) View.GONE else View.VISIBLE)

            }
        } catch (e: Exception) {
            // Android's getQueryParameter throws for opaque URIs such as "mailto:x". The catch
            // absorbs this and leaves the title bar as it was.
            e.printStackTrace()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request made with the reload code reloads the current page. Every other result is
        // treated as an image-chooser result.
        if (requestCode == ActivityRequests.reloadRequestCode) {
            webView?.reload()
        } else {
            icm.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists. Each view gets exactly one registration.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        webView?.apply {
            loadUrl(this@WebViewFragment.url)
            SensorsDataAutoTrackHelper.loadUrl2(this, this@WebViewFragment.url)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        webView?.apply {
            loadUrl(this@WebViewFragment.url)
            SensorsDataAutoTrackHelper.loadUrl2(this, this@WebViewFragment.url)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddressAddEvent) {
        webView?.apply {
            loadUrl(this@WebViewFragment.url)
            SensorsDataAutoTrackHelper.loadUrl2(this, this@WebViewFragment.url)
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        photoPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both managers receive every permission result, whatever its request code.
        icm.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)

    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // refreshBack lives on the H5CallHelper singleton, so every WebViewFragment shares it. The
        // first instance that resumes with a url containing it sends renvonex.action.upLoadData to
        // its page and clears it, so the signal fires only once. For example, a page that
        // registers "/order" is told to reload its data when it comes back into view.
        if (H5CallHelper.getInstance().refreshBack != null) {
            if (url.contains(H5CallHelper.getInstance().refreshBack)) {
                Log.e("", "refresh")
                val obj = JSONObject()
                webView?.callHandler("renvonex.action.upLoadData", obj, {}, {})
                H5CallHelper.getInstance().refreshBack = null
            }
        }
    }


    /**
     * Returns a fresh HandlerResult without looking at the command or setting a status.
     */
    override fun doRequest(command: String?, params: Map<String, Any>?): H5CallHelper.HandlerResult {
        val result = H5CallHelper.HandlerResult()
        return result
    }

    /**
     * Replies go through webView.callHandler rather than callBack, and status 200 is set for any
     * command, including an empty or unknown one.
     */
    override fun doRequest(
        command: String?,
        params: Map<String, Any>,
        callBack: X5Bridge.WVJBResponseCallback
    ): H5CallHelper.HandlerResult {
        val result = H5CallHelper.HandlerResult()
        if (!TextUtils.isEmpty(command) && command != null) {
            when (command) {
                "renvonex.webview.ready" -> {
                    val obj = JSONObject()
                    // Answers the page's ready signal with an empty object.
                    webView?.callHandler("renvonex.test.reciver", obj, {}, {})
                }

                "renvonex.refresh.start" -> {
                    refresh_layout.autoRefresh()
                }

                "renvonex.refresh.stop" -> {
                    refresh_layout.finishRefresh()
                }

                "renvonex.nav.setInfo" -> {
                    // The title is applied only when it is non-empty. A refresh value of true
                    // enables pull-to-refresh, but false never disables it once it is on.
                    val title = params["title"]?.toString()
                    val share = params["share"] as? Boolean
                    val background_color = params["backgroundColor"]
                    val refresh = params["refresh"] as? Boolean ?: false
                    if (title != null && title.length > 0) {
                        getTitleBar().setTitle(title)
                    }
                    if (refresh) {
                        refresh_layout.setEnableRefresh(true)
                    }
                }

                "renvonex.nav.visible" -> {
                    // A missing or non-Boolean "show" value hides the title bar.
                    val show = params["show"] as? Boolean ?: false
                    getTitleBar().setVisibility(if (show) View.VISIBLE else View.GONE)
                }

                "renvonex.share.setNativeInfo" -> {
                    val wechatImage = params["wechatImage"]?.toString()
                    val imageUrl = params["imageUrl"]?.toString()
                    val title = params["title"]?.toString()
                    val text = params["text"]?.toString()
                    val linkUrl = params["linkUrl"]?.toString()
                    val type = params["type"]?.toString()
                    // When "download" is true, the image is saved first, through the permission
                    // flow in saveImage, before any share starts.
                    var saveImg = params["download"] as? Boolean ?: false
                    val source = params["source"]?.toString()
                    if (saveImg && imageUrl != null) {
                        saveImage(imageUrl, true)
                    }
                    //1 单图片分享 2 链接分享
                    if (type == "image") {
                        // An image share needs a non-empty imageUrl. The link share in the else
                        // branch needs both text and linkUrl, and nothing happens when either is
                        // missing. Both report their outcome through shareCallBack.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            var share = ShareBean(isOnlyImage = true)
                            share.setShareImg(imageUrl)
                            share.download = saveImg
                            share.source = source
                            ShareImageDialog().run {
                                val bundle = Bundle()
                                bundle.putSerializable("shareBean", share)
                                arguments = bundle
                                show((mActivity as AppCompatActivity).supportFragmentManager, "")
                                shareCallBack = { state, platform, _ ->
                                    shareCallBack(state, platform)
                                }
                            }
                        }
                    } else {
                        if (text != null && linkUrl != null) {
                            ShareUtils.share(
                                mActivity,
                                ShareBean(
                                    title ?: "",
                                    text,
                                    jumpLink = linkUrl,
                                    imgLink = imageUrl,
                                    isAllShare = true,
                                    showCopyLink = true,
                                    wechatImg = wechatImage,
                                    source = source
                                )
                            ) { state, platform, _ ->
                                shareCallBack(state, platform)
                            }
                        }
                    }
                }


                "renvonex.share.setMenuInfo" -> {
                    val imageUrl = params["imageUrl"]?.toString()
                    val title = params["title"]?.toString()
                    val text = params["text"]?.toString()
                    val linkUrl = params["linkUrl"]?.toString()
                    val type = params["type"]?.toString()
                    // Needs both text and linkUrl. The result mapping below is the same as in
                    // shareCallBack: success and fail states send renvonex.share.finished, and any
                    // other state sends nothing.
                    if (text != null && linkUrl != null) {
                        WebShareHelper.shareMenu(
                            mActivity,
                            ShareBean(
                                title ?: "",
                                text,
                                jumpLink = linkUrl,
                                imgLink = imageUrl,
                                isAllShare = true,
                                showCopyLink = true
                            ),
                            type
                        ) { state, name, _ ->
                            if (state == ShareUtils.successState()) {
                                val obj = JSONObject()
                                obj.put("success", true)
                                obj.put("platform", name)
                                webView?.callHandler("renvonex.share.finished", obj, {}, {})
                            } else if (state == ShareUtils.failState()) {
                                val obj = JSONObject()
                                obj.put("success", false)
                                obj.put("platform", name)
                                webView?.callHandler("renvonex.share.finished", obj, {}, {})
                            }
                        }
                    }

                }

                "renvonex.image.open" -> {
                    // A non-Int "init" value falls back to 0. Each array element must be an object
                    // with a "url" string. For example, three images with init 1 open the preview
                    // on the second image, and an empty array opens nothing.
                    val initialIndex = params["init"] as? Int ?: 0
                    var jsonArray = params["images"] as JSONArray
                    var imageList = arrayListOf<ImageInfo>()
                    for (i in 0..jsonArray.length() - 1) {
                        var imageInfo = ImageInfo()
                        imageInfo.setUrl(jsonArray.getJSONObject(i)?.getString("url"))
                        imageList.add(imageInfo)
                    }

                    if (imageList.size > 0) {
                        ActivityNavigator.openImagePreview(mActivity, initialIndex, imageList)
                    }
                }

                "renvonex.store.getInfo" -> {

                }

                "renvonex.store.remove" -> {

                }

                "renvonex.store.setInfo" -> {

                }

                "renvonex.common.closeWebview" -> {
                    // When "popRoot" is present, its Boolean value decides the path. True opens
                    // the home route and closes this screen. "tabIndex" is applied whenever
                    // "popRoot" is present, even when false. For example, popRoot false with
                    // tabIndex 2 opens home tab 2 and then falls through to the close below.
                    val popRoot = params["popRoot"]?.let {
                        val isPopRoot = it as Boolean
                        if (isPopRoot) {
                            ARouter.getInstance().build("/hupu_blued/home_path").navigation(context)
                            finishSelf()
                        }
                        params["tabIndex"]?.let {
                            val tabIndex = it as Int
                            ActivityNavigator.openHomeTab(context, tabIndex)
                        }
                        isPopRoot
                    } ?: false
                    if (!popRoot) {
                        // Only an Int 1 means a plain finishSelf, any other Int calls
                        // finishToRoot, and a missing or non-Int value also calls finishSelf. For
                        // example, animated 0 returns to the root.
                        val isScreen = params["animated"]?.let {
                            if (it is Int) it == 1
                            else true
                        } ?: true
                        if (isScreen) {
                            finishSelf()
                        } else {
                            finishToRoot()
                        }
                    }
                    // Only an Int 1 posts RefreshEvent, which reloads every registered
                    // WebViewFragment.
                    params["backRefresh"]?.let {
                        val isBackRefresh = if (it is Int) it == 1 else false
                        if (isBackRefresh) EventBus.getDefault().post(RefreshEvent())
                    }
                }

                "renvonex.common.openScheme" -> {
                    // The mere presence of "openAppStore", whatever its value, opens the store.
                    // Handling then continues with the scheme below.
                    if (params["openAppStore"] != null) {
                        AppStoreUtils.openAppStore(mActivity)
                    }
                    val scheme = params["scheme"]?.toString()
                    // With no scheme, the buy fields and "type" are passed to GoodsUtils to open a
                    // goods channel. Otherwise the scheme goes to BannerNavigator.
                    if (scheme.isNullOrEmpty()) {
                        val buySchema = params["buySchema"]?.toString()
                        val buyH5Schema = params["buyH5Schema"]?.toString()
                        val buyUrl = params["buyUrl"]?.toString()
                        val type = params["type"]?.toString()
                        GoodsUtils.openChannel(
                            mContext,
                            GoodChannelBean(from = type, buySchema = buySchema, buyH5Schema = buyH5Schema, buyUrl = buyUrl)
                        )
                    } else {
                        BannerNavigator.navigate(scheme, mActivity)
                    }
                }

                "renvonex.common.openLogin" -> {
                    ActivityNavigator.openLogin(mActivity)
                }

                "renvonex.common.openUrl" -> {
                    params["url"]?.let {
                        val url = it.toString()
                        // Opens the given url in a new screen with an empty title.
                        ActivityNavigator.openUrl(mContext, url, "")
                    }
                }

                "renvonex.image.save" -> {
                    val url = params["url"]?.toString()
                    url?.let {
                        saveImage(it, true)
                    }
                }

                "renvonex.image.choose" -> {
                    var count = params["count"] as Int
                    // "count" must be an Int. It sets how many images may be chosen and is also
                    // passed to the upload step that handles the picks.
                    icm.chooseImg(this, count, ChosenImagesUpload(this, count))
                }

                "renvonex.share.bindWechat" -> {
                    // On success, the WeChat identity and profile are sent to
                    // renvonex.bindwx.finished. A JSONException stops filling the object, but the
                    // partial object is still sent.
                    ImageChooiseManagerHelper.bindWechat(mActivity, {
                        var obj = JSONObject()
                        try {
                            obj.put("openId", it.openId)
                            obj.put("unionId", it.unionId)
                            obj.put("weChatNickname", it.nickname)
                            obj.put("weChatPicture", it.avatarUrl)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        webView?.callHandler("renvonex.bindwx.finished", obj, {}, {})
                    }, {
                        if (it) ToastUtils.showToast(mContext, "")
                    })
                }

                "renvonex.reply.open" -> {
                    val quoteId = params["quoteId"] as? Int ?: 0
                    val targetId = params["targetId"] as? Int ?: 0
                    val type = params["type"] as? Int ?: 0
                    // The reply dialog opens only for a non-zero targetId. quoteId and type
                    // default to 0 when they are missing or not Int.
                    if (targetId != 0) {
                        CommentSendDialog.showDialog(
                            mActivity,
                            EmotionManager.getEmoJis(),
                            0,
                            childFragmentManager,
                            0,
                            targetId,
                            type,
                            quoteId
                        ) {
                        }
                    }
                }

                "renvonex.action.openRefresh" -> {
                    params["url"]?.let {
                        // Only a String value is stored, so onResume can match it against a url
                        // later.
                        if (it is String) H5CallHelper.getInstance().refreshBack = it
                    }
                }

                "renvonex.common.openPayment" -> {
                    // The when compares by equality, so only an Int 0 or 1 matches. A Long or
                    // Double value matches neither branch, and nothing happens.
                    when (params["payType"]) {
                        0 -> {
                            var apliPayResult = params["apliPayResult"]?.toString()
                            apliPayResult?.let {
                                // Payment type 0 passes the order string to PayUtils, and its
                                // result callback reports to the page.
                                PayUtils.pay(mActivity, 0, it, null) { type, result ->
                                    payFinishedBack(result)
                                }
                            }
                        }
                        1 -> {
                            var wxPayBean = WxPayBean()
                            wxPayBean.setMerchantId(params["merchantId"]?.toString())
                            wxPayBean.setPrepayId(params["prepayId"]?.toString())
                            wxPayBean.setNonceStr(params["nonceStr"]?.toString())
                            wxPayBean.setTimeStamp(params["timeStamp"]?.toString())
                            wxPayBean.setSign(params["sign"]?.toString())
                            wxPayBean.setAppId(params["appId"]?.toString())
                            // The WeChat result arrives later through the static
                            // WXPayEntryActivity.payCallback, assigned right after the pay call.
                            // Whichever assignment was made last receives the result.
                            PayUtils.pay(mActivity, 1, null, wxPayBean)
                            WXPayEntryActivity.payCallback = object : PayResultListener {
                                override fun onPayResult(type: Int, result: Boolean) {
                                    payFinishedBack(result)
                                }
                            }
                        }
                    }
                }

                "renvonex.jump.page" -> {
                    val type = params["type"] as? Int ?: 0
                    val couponId = params["couponId"] as? Int ?: 0
                    val couponType = params["couponType"] as? Int ?: 0
                    val notChooseCoupon = params["notSelectCoupon"] as? Boolean ?: false
                    // Type 1 posts a tab switch to tab 102 and returns to HomeActivity. Type 2
                    // posts the selected coupon and closes this screen. Any other type does
                    // nothing.
                    if (type == 1) {
                        EventBus.getDefault().post(TabSwitchEvent(102))
                        BBAppManager.instance.backToActivity(HomeActivity::class.java)
                    } else if (type == 2) {
                        EventBus.getDefault().post(CouponSelectEvent(couponType, couponId))
                        finishSelf()
                    }
                }

                "renvonex.address.select" -> {
                    // The address id and source default to 0 when they are not Int. orderId comes
                    // from this fragment's own url: "?orderId=57" gives 57, and a missing or
                    // non-numeric value gives 0.
                    val addressId = params[""] as? Int ?: 0
                    val source = params["source"] as? Int ?: 0
                    val orderId = Uri.parse(url).getQueryParameter("orderId")?.toIntOrNull() ?: 0
                    EventBus.getDefault().post(AddressAddEvent(addressId, source, orderId))
                    finishSelf()
                }
            }
        }
        result.statusCode = H5CallHelper.STATUSCODE.STATUS_CODE_200
        return result
    }


    /**
     * Asks for storage read and write permission through photoPermissionManager and saves the
     * image only inside its granted callback. showToast controls whether a toast follows the save.
     */
    fun saveImage(imageUrl: String, showToast: Boolean) {
        photoPermissionManager?.apply {
            requestPermissions(this@WebViewFragment, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                SaveUtils.saveImage(imageUrl, mActivity) {
                    if (showToast) ToastUtils.showToast(mContext, "")
                }
            }
        }
    }


    /**
     * Maps share states for the page: success sends success true, fail sends success false, both
     * to renvonex.share.finished with the platform name. Any other state sends nothing.
     */
    fun shareCallBack(state: Int, platform: String) {
        if (state == ShareUtils.successState()) {
            val obj = JSONObject()
            obj.put("success", true)
            obj.put("platform", platform)
            webView?.callHandler("renvonex.share.finished", obj, {}, {})
        } else if (state == ShareUtils.failState()) {
            val obj = JSONObject()
            obj.put("success", false)
            obj.put("platform", platform)
            webView?.callHandler("renvonex.share.finished", obj, {}, {})
        }
    }
}
