/*
 * Shows a goods detail screen as a two-column staggered list, with one DispatchAdapter whose
 * dispatchers each draw one kind of row, plus a header, category tabs and a bottom bar of contact,
 * collect, cart and buy actions. GoodsControllerV4.refresh feeds onLoadSuccess, which stores the
 * bean in the view model, builds the tabs and sets the buy, booking and cart buttons. The click
 * handlers later read that same view-model bean to pick a route. Scrolling drives the header
 * colour, the tab alpha and the tab selection through position maps held by the view model. When a
 * flash sale is present the fragment listens to TimeToolManager ticks, which may reload the page
 * and restyle the buy button; onDestroyView removes that listener.
 */
package com.renvonex.zao.ui.goods.detailV4

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.navigation.LoginManager
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.tools.TimeToolManager
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.utils.ShareUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.BookInfo
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.bean.GoodInfoBean
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.bean.SalesPromotion
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.card.dispatch.GoodsCardDispatcher
import com.renvonex.zao.ui.common.ChannelTypes
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.zao.ui.goods.detail.GoodChannelDlg
import com.renvonex.zao.ui.goods.dispatch.GoodsBannerDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsChannelZylDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsContactDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsCouponDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsDetailDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsExtraDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsFeatureDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsGuaranteeDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsInfoDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsNoticeDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsPriceDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsPromotionDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsRankDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsRecommendDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsSellerDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsServiceDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsShopDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsSpecDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsStoreDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsSubTitleDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsSupportDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsThreadDispatcher
import com.renvonex.zao.ui.goods.dispatch.GoodsTitleDispatcher
import com.renvonex.zao.ui.goods.utils.AddShopCartAnimLauncherV4
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.RouteConstants.AppSettings
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.view.TabTitleBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.bb_goods_layout.*
import statusbar.helper.ImmersiveStatusBarHelper
import kotlin.math.abs

class GoodsDetailFragmentV4 : ListBaseFragment<GoodsViewModelV4, GoodsControllerV4>(), TimeToolManager.TimeChangeListener {

    /**
     * Title of the tab selected by scrolling; onPause reports it as the visited section only while
     * the tab bar is shown at near-full alpha.
     */
    var currentTitle: String? = null
    override fun getHupuRefreshLayout(): SmartRefreshLayout? = refreshLayout
    override val layoutId: Int = R.layout.bb_goods_layout
    var controller: GoodsControllerV4? = null
    override fun getController(): MovieBaseController? = controller
    /**
     * Extra pixel offset below the header, used when matching rows to tabs and when scrolling to a
     * tab; no code in this class changes it from 0.
     */
    var topicBar: Int = 0
    var adapter: DispatchAdapter? = null
    var launcher: AddShopCartAnimLauncherV4? = null
    override fun getBaseAdapter(): DispatchAdapter? = adapter

    // 是否展示tab bar
    var isShowTab = false

    // 是否是本人寄卖
    var isPersonalSell = false
    /**
     * Set once a detail load has succeeded; from then on, each time the fragment becomes visible
     * again the data is reloaded.
     */
    var isLoadSuc = false
    /**
     * Kept apart from the adapter so that onLoadSuccess can hand it the loaded detail.
     */
    var goodStoreDispatcher: GoodsStoreDispatcher? = null
    /**
     * Set by initBuyButton when the cheapest channel has type 5; changeBuyBtn reads it to keep the
     * want label while a flash sale is waiting.
     */
    var isGoodWant = false
    var fromPageFrist: String? = null

    /**
     * Registers a dispatcher for every ItemTypes value before attaching the adapter, so any row
     * the controller emits can be drawn. The controller is created afterwards, and the first
     * refresh starts only once the header and click handlers are in place.
     */
    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        adapter = DispatchAdapter(activity)
        adapter?.addDispatcher(GoodsBannerDispatcher(requireContext(), getPageName()), ItemTypes.BANNER)
        adapter?.addDispatcher(GoodsTitleDispatcher(requireContext(), getPageName()), ItemTypes.TITLE)
        //渠道
        adapter?.addDispatcher(GoodsChannelZylDispatcher(requireContext()) {
            // The channel row's callback fills the dialog with the extra channel list and goods
            // info from the bean stored in the view model, so it has data only after a load has
            // succeeded.
            val dlg = GoodChanneZylDlg()
            val bundle = Bundle()
            bundle.putSerializable("moreChannel", viewModel?.goodDetailBean?.moreChannelList)
            bundle.putSerializable("goodsInfo", viewModel?.goodDetailBean?.goodInfo)
            dlg.arguments = bundle
            dlg.show(childFragmentManager, "channelzy")
        }, ItemTypes.CHANNEL)
        adapter?.addDispatcher(GoodsInfoDispatcher(requireContext(), getPageName()), ItemTypes.INFO)
        adapter?.addDispatcher(GoodsCouponDispatcher(requireContext(), getPageName()), ItemTypes.COUPON)
        adapter?.addDispatcher(GoodsSubTitleDispatcher(requireContext(), getPageName()), ItemTypes.SUB_TITLE)
        adapter?.addDispatcher(GoodsPromotionDispatcher(requireContext(), viewModel), ItemTypes.PROMOTION)
        adapter?.addDispatcher(GoodsRecommendDispatcher(requireContext(), viewModel), ItemTypes.RECOMMEND)
        goodStoreDispatcher = GoodsStoreDispatcher(requireContext(), getPageSource())
        adapter?.addDispatcher(goodStoreDispatcher, ItemTypes.STORE)
        adapter?.addDispatcher(GoodsDetailDispatcher(requireContext(), viewModel), ItemTypes.DETAIL)
        adapter?.addDispatcher(GoodsContactDispatcher(requireContext()), ItemTypes.CONTACT)
        adapter?.addDispatcher(GoodsShopDispatcher(requireContext()), ItemTypes.SHOP)
        adapter?.addDispatcher(GoodsServiceDispatcher(requireContext()), ItemTypes.SERVICE)
        adapter?.addDispatcher(GoodsSellerDispatcher(requireContext()), ItemTypes.SELLER)
        adapter?.addDispatcher(GoodsSpecDispatcher(requireContext()), ItemTypes.SPEC)
        adapter?.addDispatcher(GoodsPriceDispatcher(requireContext()), ItemTypes.PRICE)
        adapter?.addDispatcher(GoodsFeatureDispatcher(requireContext()), ItemTypes.FEATURE)
        adapter?.addDispatcher(GoodsGuaranteeDispatcher(requireContext()), ItemTypes.GUARANTEE)
        adapter?.addDispatcher(GoodsSupportDispatcher(requireContext()), ItemTypes.SUPPORT)
        adapter?.addDispatcher(GoodsExtraDispatcher(requireContext()), ItemTypes.EXTRA)
        adapter?.addDispatcher(GoodsCardDispatcher(requireContext(), getPageName()), ItemTypes.CARD)
        adapter?.addDispatcher(GoodsRankDispatcher(requireContext()), ItemTypes.RANK)
        adapter?.addDispatcher(GoodsThreadDispatcher(requireContext()), ItemTypes.THREAD)
        adapter?.addDispatcher(GoodsNoticeDispatcher(requireContext()), ItemTypes.NOTICE)
        // Two vertical columns; the scroll and tick code reads only the first column's entries
        // from the position arrays this manager returns.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DecorationUtils.spaceDecoration(5))
        controller = GoodsControllerV4(this, viewModel)
        initHeader()
        // 给各个控件设置点击
        bindClickListener()
        refreshLayout.setEnableLoadMore(false)
        // A missing activity or a missing goodId extra gives 0, and refresh still runs with that
        // id.
        controller?.goodId = activity?.intent?.getIntExtra("goodId", 0) ?: 0
        controller?.refresh()
        // Each new detail value re-applies the contact button's visibility; values of any other
        // type are ignored.
        viewModel.detailLiveData.observe(this, Observer {
            if (it is GoodsDetailBean) {
                setContact(it)
            }
        })
    }


    /**
     * Moves the header below the status bar by the bar's height and makes the status bar
     * transparent so the banner shows behind it. It also ties the header colour and the tab bar to
     * scrolling.
     */
    private fun initHeader() {
        val layoutParams = headerLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtils.getStatusBarHeight(requireContext())
        headerLayout.layoutParams = layoutParams
        headerLayout.setMTabBackGround(R.color.translate)
        ImmersiveStatusBarHelper.setTransparentStatusBar(requireActivity())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, i: Int, i1: Int) {
                super.onScrolled(recyclerView, i, i1)
                val gAdapter = recyclerView.layoutManager as? StaggeredGridLayoutManager
                gAdapter?.let {
                    val lastFirst = gAdapter.findFirstVisibleItemPositions(null)
                    // Once row 0 is off screen, or the list is empty, the header stays white and
                    // the tab bar fully opaque.
                    if (lastFirst[0] != 0 || gAdapter.itemCount <= 0) {
                        changeTitleStyle(true)
                        showCategoryBarLayout(true, 1f)
                    } else {
                        // 下滑 展示
                        val itemView = gAdapter.findViewByPosition(0)
                        itemView?.let {
                            // While row 0 is still visible, the header turns white only after row
                            // 0 has scrolled more than 60dp up.
                            if (itemView.top < -DensityUtils.dp2px(60)) {
                                changeTitleStyle(true)
                            } else {
                                changeTitleStyle(false)
                            }
                            // Tab alpha grows over the first 44dp of scroll. A row top at -22dp
                            // gives 22/44 = 0.5, and anything past 44dp is clamped to 1.
                            val sp = abs(it.top.toFloat() / DensityUtils.dp2px(44))
                            val realRate = if (sp > 1) 1.0f else sp
                            showCategoryBarLayout(false, realRate)
                        }
                    }
                    // Runs on every scroll event, whichever branch ran above, so the selected tab
                    // follows the content.
                    changeCategorySel(gAdapter)
                }
            }
        })
        val headerParams = headerLayout.layoutParams as LinearLayout.LayoutParams
        headerLayout.layoutParams = headerParams
        // Starts in the status-bar mode that changeTitleStyle(false) uses for the transparent
        // header at the top of the list.
        headerLayout.setStatusBar(true)
    }

    /**
     * Reads the entry arguments and builds the add-to-cart animation, which needs animImg,
     * cartLayout and the view model.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isPersonalSell = arguments?.getBoolean("isPersonalSell") ?: false
        fromPageFrist = arguments?.getString("fromPage")
        // Reaches the controller only if afterViewCreated has already created it; otherwise the
        // safe call skips it.
        controller?.setFromPage(fromPageFrist)
        // Runs after an item is added to the cart: raises the locally stored count by one, then
        // asks for the real count to redraw the badge.
        val addProduct: () -> Unit = {
            UserManager.setCartCount(UserManager.getCartCount() + 1)
            changeCartNum()
        }
        launcher = AddShopCartAnimLauncherV4(animImg, cartLayout, viewModel, addProduct)
        // Observes the view lifecycle, so the launcher follows the creation and destruction of the
        // view rather than of the fragment.
        viewLifecycleOwner.lifecycle.addObserver(launcher!!)
    }

    override fun getPageName(): String = "商品详情页"

    /**
     * Reloads only after a first load has succeeded, so showing the fragment before data arrives
     * does not start a second request.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (isLoadSuc) {
            controller?.refresh()
        }
    }

    /**
     * Stops the flash-sale ticks registered in onLoadSuccess, because onTimeChange reads the
     * list's views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TimeToolManager.getInstance().removeTimeChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        if (viewModel?.goodDetailBean != null) {
            // The visited section is the scroll-selected tab title while the tab bar is shown.
            // Otherwise, or when no title has been set yet, it is the banner label.
            val title = if (isShowTab) currentTitle ?: "头图" else "头图"
            // The visit span runs from the last onResume to now.
            BannerTracker.trackVisit(viewModel?.goodDetailBean!!, title, visitTime, System.currentTimeMillis())
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the visit span that onPause reports.
        visitTime = System.currentTimeMillis()
    }

    override fun onPointDataVisible(data: Any?) {
        super.onPointDataVisible(data)
        if (data is GoodsDetailBean) {
            // The origin is reported only when the caller passed fromPageSecond, together with
            // whether this is the user's own consignment.
            arguments?.getString("fromPageSecond")?.let {
                StatisticsHelper.trackFromPage(isPersonalSell, it)
            }
        }
    }

    // 刷新购物车角标数量
    private fun changeCartNum() {
        // Asks for the cart count and hides the badge at 0; any other value is shown as it is.
        VoteUtils.requestCartNum {
            if (it == 0) {
                notifyView?.visibility = View.GONE
            } else {
                notifyView?.visibility = View.VISIBLE
                notifyView?.text = it.toString()
            }
        }
    }

    // 设置购买按钮
    fun initBuyButton(goodsDetailBean: GoodsDetailBean) {
        // Resets the default buy label and flag first, so a reload whose channel changed does not
        // keep the want state.
        goodBuyTv.text = "立即购买"
        isGoodWant = false
        goodsDetailBean.lowerPriceChannel?.let {
            // Channel type 5 turns the button into the want button, which is dimmed and disabled
            // when wantStatus is already 1.
            if (it.channelType == 5) {
                goodBuyTv.text = "想要"
                // 是否已经想要了
                changeGoodBuyBtn(it.wantStatus == 1)
                isGoodWant = true
            }
        }
    }

    fun setContact(goodsDetailBean: GoodsDetailBean) {
        // Contact is shown only when the status is exactly 1; any other value hides it.
        if (goodsDetailBean.customerMenuShowStatus == 1) {
            contactLayout.visibility = View.VISIBLE
        } else {
            contactLayout.visibility = View.GONE
        }
    }

    /**
     * Start of the current visit; onResume resets it and onPause sends it with the end time.
     */
    var visitTime = System.currentTimeMillis()

    fun bindClickListener() {
        // Requires login, then opens the web page named by the url query parameter of the
        // customer-service schema, passing the title, the share link and a one-item goods list.
        // Nothing opens if the schema or the goods info is missing.
        contactLayout.setOnClickListener {
            if (!LoginManager.checkLogin(requireContext())) {
                return@setOnClickListener
            }
            //webPath
            val schema = viewModel.goodDetailBean?.customerMenuSchema
            if (schema != null) {
                viewModel?.goodDetailBean?.goodInfo?.let {
                    val list = arrayListOf<GoodInfoBean>()
                    list.add(it)
                    val path = "/hupu_blued/webview_path"
                    val urlPath = Uri.parse(schema)
                    val url = urlPath.getQueryParameter("url")
                    ARouter.getInstance().build(path)
                        .withString("url", url.toString())
                        .withString("title", "客服")
                        .withString("shareUrl", viewModel?.goodDetailBean?.shareH5Link)
                        .withSerializable("goods", list).navigation(requireContext())
                }
            }
        }

        // Collect clicks in the header and in the bottom bar go to separate handler objects, each
        // given this fragment.
        headerLayout.setCollectClick(CollectClickHandler(this))
        goodsCollectLayout.setOnClickListener(CollectLayoutHandler(this))
        goodsBuyLayout.setOnClickListener {
            // The click is tracked before any route is chosen, with id 0 and an empty name when no
            // detail is loaded.
            StatisticsHelper.trackClick("底部购买", viewModel.goodDetailBean?.goodInfo?.id ?: 0, viewModel.goodDetailBean?.goodInfo?.productName ?: "")
            // Without a cheapest channel, the click does nothing beyond tracking. A running flash
            // sale on channel type 6 is checked first and ends the handler.
            viewModel?.goodDetailBean?.lowerPriceChannel?.let {
                // 闪购时间相关
                if (it.channelType == 6 && viewModel?.goodDetailBean?.flashSaleActivity?.goingStatus == 2) {
                    // 闪购
                    if ((viewModel?.goodDetailBean?.flashSaleActivity?.remainStock ?: 0) > 0) {
                        // Stock above 0 orders the shown goods' own id, not the channel's target
                        // id; missing or zero stock gets the out-of-stock toast instead.
                        if (LoginManager.checkLogin(requireContext())) {
                            GoodsRouter.toConfirmOrder(
                                requireContext(),
                                viewModel.goodDetailBean?.goodInfo?.id ?: 0,
                                channel = GoodsChannel(it.channelId, it.channelType)
                            )
                        }
                    } else {
                        ToastUtil.show(requireContext(), "当前商品库存不足,我们会尽快补货哦~")
                    }
                    return@setOnClickListener
                }
                // All other cases route by channel type; type 6 reaches this point when its flash
                // sale is not running.
                when (it.channelType) {
                    1, 3, 6 -> {
                        if (LoginManager.checkLogin(requireContext())) {
                            // These types order the channel's target goods id rather than the
                            // goods shown.
                            GoodsRouter.toConfirmOrder(
                                requireContext(),
                                it.targetGoodsId.toInt(),
                                channel = GoodsChannel(it.channelId, it.channelType)
                            )
                        }
                    }
                    2 -> {
                        if (LoginManager.checkLogin(requireContext())) {
                            try {
                                // Type 2 orders one boxed item built from the shown goods, with a
                                // missing price read as "0". A price string that does not parse
                                // throws NumberFormatException, which is caught here, so no order
                                // page opens.
                                GoodsRouter.toConfirmOrder(
                                    requireContext(),
                                    arrayListOf(
                                        BoxOrderItem(
                                            it.targetGoodsId.toInt(),
                                            1,
                                            viewModel.goodDetailBean?.goodInfo?.id ?: 0,
                                            viewModel.goodDetailBean?.goodInfo?.productName,
                                            (viewModel.goodDetailBean?.goodInfo?.price ?: "0").toFloat(),
                                            viewModel.goodDetailBean?.goodInfo?.logoUrl
                                        )
                                    ), PageSource.DETAIL.value()
                                )
                            } catch (e: NumberFormatException) {
                            }
                        }
                    }
                    4 -> {
                        // Type 4 lets the user pick a channel in a dialog keyed by the
                        // controller's goods id.
                        val dig = GoodChannelDlg()
                        val bundle = Bundle()
                        bundle.putInt("goodId", controller?.goodId ?: 0)
                        dig.arguments = bundle
                        dig.show(childFragmentManager, "channel")
                    }
                    5 -> {
                        // The toast depends on whether any channels exist. The button is then
                        // dimmed and wantStatus is set locally before the server call, so the page
                        // reflects the change at once.
                        val size = viewModel?.goodDetailBean?.channels?.size ?: 0
                        if (size == 0) {
                            ToastUtil.show(requireContext(), "渠道更新后，我们会第一时间通知你~")
                        } else {
                            ToastUtil.show(requireContext(), "当前商品库存不足,我们会尽快补货哦~")
                        }
                        changeGoodBuyBtn(true)
                        viewModel?.goodDetailBean?.let { data ->
                            data.lowerPriceChannel?.wantStatus = 1
                            // The goods id falls back to 0 when goods info is missing.
                            viewModel?.setWantStatus(data.goodInfo?.id ?: 0, AppSettings.userId(), 4)
                            BannerTracker.trackClick(data, "想要")
                        }
                    }
                    9 -> {
                        if (LoginManager.checkLogin(requireContext())) {
                            // Type 9 also passes a BookInfo carrying the booking button's bookId,
                            // or 0 when that id is absent.
                            GoodsRouter.toConfirmOrder(requireContext(), it.targetGoodsId.toInt(), GoodsChannel(it.channelId, it.channelType), if (it.channelType == 9) BookInfo(1, viewModel?.goodDetailBean?.goodsBookInfo?.bookButton?.bookId ?: 0) else null)
                        }
                    }
                    else -> {
                        // Any other channel type, including an unknown one, only shows the
                        // out-of-stock toast.
                        ToastUtil.show(requireContext(), "当前商品库存不足,我们会尽快补货哦~")
                    }
                }
            }
        }
        headerLayout.setShareClick {
            // Share does nothing until a detail is loaded; the title and image fall back to empty
            // strings when missing.
            viewModel?.goodDetailBean?.let { bean ->
                val title = bean.goodInfo?.productName ?: ""
                val image = bean.goodInfo?.headPics?.firstOrNull() ?: ""
                val path = "pages/goods.detail/index?id=${bean.goodInfo?.id}"
                // The mini-program card is used only when the view model allows it and the goods
                // is marked proprietary with 1.
                val isMini = viewModel.isMiniShare && bean.goodInfo?.proprietary == 1
                ShareUtils.share(
                    requireActivity(),
                    ShareBean(
                        title,
                        "在模库App发现了一个超奈斯的模玩",
                        bean.shareH5Link,
                        imageUrl = image,
                        showPoster = true,
                        isMiniProgram = isMini,
                        miniProgramPath = path
                    ),
                    ShareResultHandler(bean)
                )
            }
        }
        cardAdBtn.setOnClickListener(CardAdHandler(this))
        cartLayout.setOnClickListener {
            ActivityNavigator.openShopCart(requireContext())
        }
        // Fetches the badge count once during setup.
        changeCartNum()
    }

    /**
     * Does nothing once the view is gone; the icon shows the collected state.
     */
    fun changeCollectStatus(isCollect: Boolean) {
        if (goodCollectTv == null) {
            return
        }
        if (!isCollect) {
            goodCollectTv.text = "收藏"
            goodCollectImgIv.setImageResource(R.drawable.show_detail_collect)
        } else {
            goodCollectTv.text = "收藏"
            goodCollectImgIv.setImageResource(R.drawable.show_detail_collect_sel)
        }
    }

    /**
     * When scrolled, the header is white with one status-bar mode; at the top it is transparent
     * with the other.
     */
    fun changeTitleStyle(isWhite: Boolean) {
        if (isWhite) {
            headerLayout.setStatusBar(false)
            topLayout.setBackgroundColor(Color.WHITE)
        } else {
            headerLayout.setStatusBar(true)
            topLayout.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * The tab bar is faded here but never hidden. At alpha 0.9 or more it counts as shown, so 0.95
     * sets isShowTab and 0.5 clears it.
     */
    fun showCategoryBarLayout(isShow: Boolean, alpha: Float) {
        mTabLayout.visibility = View.VISIBLE
        isShowTab = alpha >= 0.9
        mTabLayout.alpha = alpha
    }

    /**
     * Used by the flash-sale tick to reload when the sale starts or ends.
     */
    fun refrenshBySales() {
        controller?.refresh()
    }

    /**
     * Scans positions from start through end, inclusive. The first promotion or recommend
     * row found triggers the flash-sale check and a partial rebind with payload 1, then the method
     * returns. So at most one row is rebound per tick.
     */
    override fun onTimeChange() {
        // Uses the first column's first and last visible positions. Start can be -1 when nothing
        // is laid out, hence the clamp to 0; an end of -1 leaves the range empty.
        val gAdapter = recyclerView.layoutManager as? StaggeredGridLayoutManager
        gAdapter?.let {
            val start = it.findFirstVisibleItemPositions(null)[0]
            val end = it.findLastVisibleItemPositions(null)[0]
            for (i in maxOf(start, 0)..end) {
                val type = adapter?.getItemViewType(i)
                if (type == ItemTypes.PROMOTION || type == ItemTypes.RECOMMEND) { // 闪购
                    viewModel?.goodDetailBean?.let {
                        if (it.flashSaleActivity == null) {
                            // When the detail no longer has a flash sale, the ticks stop until a
                            // later load registers them again.
                            TimeToolManager.getInstance().removeTimeChangeListener(this)
                            return@let
                        }
                        val sp = it.flashSaleActivity
                        if (sp == null) {
                            return@let
                        }
                        // A waiting sale reloads when its start is at most one second away; a
                        // running sale reloads once its end time has passed.
                        if (sp.goingStatus == 1 && sp.readStartTimeMinllis <= System.currentTimeMillis() + 1000) {
                            refrenshBySales()
                        }
                        // 进行中 时间到结束
                        else if (sp.goingStatus == 2 && sp.endTimeMillis < System.currentTimeMillis()) {
                            refrenshBySales()
                        }
                        // The button is restyled on every tick, so the 15-minute coming-soon
                        // switch happens without a reload.
                        changeBuyBtn(sp)
                    }
                    // Passes payload 1 so the row can update in place rather than be fully
                    // redrawn.
                    adapter?.notifyItemChanged(i, 1)
                    return
                }
            }
        }
    }

    /**
     * Runs after every successful load, the first one and later refreshes alike.
     */
    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        if (data !is GoodsDetailBean) {
            return
        }
        // Stores the bean first, because the click handlers, the tick and the tab code all read it
        // from the view model.
        viewModel?.setGoodDetail(data)
        changeCollectStatus(data.collected)
        isLoadSuc = true
        goodStoreDispatcher?.setGoodsDetail(data)
        // 设置分类
        val categoryList = viewModel.tabList
        // Tabs are built here only when the view model reports no multi-tab layout; tapping a tab
        // scrolls through selectPos.
        if (!viewModel.multiTab) {
            this.mTabLayout.setTabData(ArrayList<TabTitleBean>().apply { addAll(categoryList) })
            this.mTabLayout.setOnTabClickFunc {
                selectPos(it.index)
            }
        }
        // 处理闪购时间
        if (data.flashSaleActivity != null) {
            // Ticks start only for goods with a flash sale; onTimeChange and onDestroyView remove
            // the listener.
            TimeToolManager.getInstance().addTimeChangeListener(this, 800L, 500L)
        }
        // The booking tip and the deposit price are hidden first, and only the booking data below
        // shows them again.
        bookTipTv.visibility = View.GONE
        payPrice.visibility = View.GONE
        val goodsBookInfo = data.goodsBookInfo
        val bookTransfer = goodsBookInfo?.bookTransfer
        if (bookTransfer != null) {
            val priceTip = bookTransfer.content
            if (priceTip != null) {
                bookTipTv.visibility = View.VISIBLE
                bookTipTv.text = priceTip
            }
        }
        // 处理状态
        if (data.lowerPriceChannel?.channelType == ChannelTypes.group.bookType() && data.goodsBookInfo != null) {
            cardAdBtn.visibility = View.GONE
            // 当前阶段
            var currentIndex = 0
            // currentIndex ends as the last stage with status 1, so statuses [0, 1, 0] give 1; if
            // no stage has status 1, it stays 0.
            data.goodsBookInfo?.bookProcessList?.forEachIndexed { index, partSchedule ->
                if (partSchedule.status == 1) {
                    currentIndex = index
                }
            }
            // Past the first stage, only button types 1 and 2 change the button. At stage 0, types
            // 0 and 3 apply instead.
            if (currentIndex != 0) {
                // 按钮置灰
                when (data.goodsBookInfo?.bookButton?.buttonType) {
                    1 -> { // 已结束
                        goodBuyTv.text = "已截止"
                        goodBuyTv.textSize = 14f
                        goodsBuyLayout.setBackgroundResource(R.drawable.bb_book_sellout_bg)
                        goodsBuyLayout.isEnabled = false
                    }
                    2 -> {
                        goodBuyTv.text = "已预定"
                        goodBuyTv.textSize = 14f
                        goodsBuyLayout.setBackgroundResource(R.drawable.bb_book_sellout_bg)
                        goodsBuyLayout.isEnabled = false
                    }
                    else -> {}
                }
            } else when (data.goodsBookInfo?.bookButton?.buttonType) {
                0 -> { // 下单态
                    goodBuyTv.text = "立即支付定金"
                    goodBuyTv.textSize = 12f
                    goodsBuyLayout.setBackgroundResource(R.drawable.shape_buy_common_btn)
                    goodsBuyLayout.isEnabled = true
                    payPrice.visibility = View.VISIBLE
                    // Shows the deposit amount as text next to the button.
                    payPrice.setText(data.goodsBookInfo?.bookButton?.depositAmount.toString())
                }
                3 -> { // 售罄
                    goodBuyTv.text = "已售罄"
                    goodBuyTv.textSize = 14f
                    goodsBuyLayout.setBackgroundResource(R.drawable.bb_book_sellout_bg)
                    goodsBuyLayout.isEnabled = false
                }
                else -> {}
            }
        } else {
            // Order matters: initBuyButton sets isGoodWant, which changeBuyBtn then reads.
            initBuyButton(data)
            //设置限时抢购
            changeBuyBtn(data.flashSaleActivity)
            changeCartButton(data)
        }
    }

    /**
     * True means the want is already registered, so the button is dimmed to 0.2 and disabled;
     * false restores the active want style.
     */
    fun changeGoodBuyBtn(isEmpty: Boolean) {
        if (isEmpty) {
            goodsBuyLayout.setBackgroundResource(R.drawable.want_bg)
            goodsBuyLayout.isEnabled = false
            goodsBuyLayout.alpha = 0.2f
        } else {
            goodsBuyLayout.setBackgroundResource(R.drawable.shape_buy_want_btn)
            goodsBuyLayout.isEnabled = true
            goodsBuyLayout.alpha = 1f
        }
    }

    /**
     * Finds the first visible row whose bottom lies below the header line (45dp plus topicBar) and
     * maps it to a tab. floorKey picks the greatest section start at or before that row, so with
     * starts {0→0, 5→1, 9→2}, row 7 selects tab 1.
     */
    fun changeCategorySel(manager: StaggeredGridLayoutManager) {
        var view: View? = null
        val visibleBottom = DensityUtils.dp2px(45) + topicBar
        var firstPos = manager.findFirstVisibleItemPositions(null)[0]
        // If no view passes the line, firstPos ends at the item count, and floorKey picks the last
        // section start below it.
        while (firstPos < (adapter?.itemCount ?: 0)) {
            val itemView = manager.findViewByPosition(firstPos)
            if (itemView != null && itemView.bottom > visibleBottom) {
                view = itemView
            }
            if (view != null) {
                break
            }
            firstPos++
        }
        // view要变更了
        val realPos = viewModel.reverTypePos.floorKey(firstPos) ?: 0
        // A row before every section start gives key 0, and a missing entry falls back to tab 0.
        var tabPos = (null ?: viewModel.reverTypePos)[realPos] ?: 0
        currentTitle = mTabLayout.getTabTitle(tabPos)
        mTabLayout.selectTab(tabPos)
    }

    /**
     * Hides the cart button, then shows it only for grab or flash-sale channels. With a sale, it
     * shows only when the sale is neither running nor due within 15 minutes (15*60*1000 = 900000
     * ms); without a sale, it shows only for goods whose isBook is false.
     */
    fun changeCartButton(data: GoodsDetailBean) {
        cardAdBtn.visibility = View.GONE
        if (data.lowerPriceChannel?.channelType != ChannelTypes.group.grabType() && data.lowerPriceChannel?.channelType != ChannelTypes.group.flashSaleType()) {
            return
        }
        // 在售卖状态
        if (data.flashSaleActivity != null) {
            data.flashSaleActivity?.let {
                // 等待开始状态
                if (it.goingStatus == 1 && it.readStartTimeMinllis - System.currentTimeMillis() < 15 * 60 * 1000L) {
                    cardAdBtn.visibility = View.GONE
                } else if (it.goingStatus == 2) {
                    cardAdBtn.visibility = View.GONE
                } else {
                    cardAdBtn.visibility = View.VISIBLE
                }
            }
        } else if (data.goodInfo?.isBook == false) {
            cardAdBtn.visibility = View.VISIBLE
        }
    }

    // 选择
    fun selectPos(pos: Int) {
        // Stops any fling, then scrolls so the section's first row sits topicBar + 8dp below the
        // top. A tab index beyond posList falls back to row 0; for example, posList [0, 4, 9] with
        // pos 2 scrolls to row 9.
        recyclerView.stopScroll()
        mTabLayout.selectTab(pos)
        val posLastOff = topicBar + DensityUtils.dp2px(8)
        val posIndex = if (pos < viewModel.posList.size) {
            viewModel.posList[pos]
        } else {
            0
        }
        val manager = recyclerView.layoutManager
        if (manager is StaggeredGridLayoutManager) {
            manager.scrollToPositionWithOffset(posIndex, posLastOff)
        }
    }

    /**
     * A null sale leaves the button as initBuyButton set it.
     */
    fun changeBuyBtn(flashSaleActivity: SalesPromotion?) {
        if (flashSaleActivity != null) {
            // 即将开始状态
            if (flashSaleActivity.goingStatus == 1 && flashSaleActivity.readStartTimeMinllis - System.currentTimeMillis() < 15 * 60 * 1000L) { // 等待开始状态 即将开抢
                // A sale due within 15 minutes gets a disabled coming-soon button; this is checked
                // before the want state.
                goodsBuyLayout.setBackgroundResource(R.drawable.soonup_bg)
                goodsBuyLayout.isEnabled = false
                goodBuyTv.text = "即将开抢"
            } else if (isGoodWant && flashSaleActivity.goingStatus == 1) { // 预定态
                // For want goods whose waiting sale is not yet near, the want label stays, dimmed
                // if the goods is already wanted.
                viewModel?.goodDetailBean?.let {
                    goodBuyTv.text = "想要"
                    goodsBuyLayout.isEnabled = true
                    goodsBuyLayout.alpha = 1f
                    changeGoodBuyBtn(it.lowerPriceChannel?.wantStatus == 1)
                }
            } else {// 购买未开始状态
                // Default buy style; a running sale turns it into the rush-buy button, or into a
                // grey disabled button at 0 stock.
                goodsBuyLayout.setBackgroundResource(R.drawable.shape_buy_common_btn)
                goodsBuyLayout.isEnabled = true
                goodsBuyLayout.alpha = 1f
                goodBuyTv.text = "立即购买"
                // 可以购买的状态
                if (flashSaleActivity.goingStatus == 2) {
                    // Only an exact 0 counts as sold out here, while the buy click treats a
                    // missing stock as 0 as well.
                    if (flashSaleActivity.remainStock == 0) {
                        goodBuyTv.text = "谢谢参与"
                        goodsBuyLayout.setBackgroundResource(R.drawable.shape_buy_common_grey_btn)
                        goodsBuyLayout.isEnabled = false
                        goodsBuyLayout.alpha = 0.2f
                    } else { // 正在抢购的状态
                        goodBuyTv.text = "立即抢购"
                        goodsBuyLayout.setBackgroundResource(R.drawable.snapup_bg)
                    }
                }
            }
        }
    }
}
