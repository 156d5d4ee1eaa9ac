/*
 * CommonActivity hosts a single page, picked at launch from the intent's "ftype" string extra.
 * onCreate inflates the layout and sets up the status bar. After recreation it reuses the fragment
 * the FragmentManager restored into R.id.fragment_container; otherwise addFragment builds one
 * through createFragment and commits it there. Either way the instance goes into the fragment
 * field, and onActivityResult forwards results to it, so that field must be set in onCreate before
 * any result can arrive.
 */
package com.renvonex.zao

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.account.LoginSuccessFragment
import com.renvonex.zao.feature.common.BaseViewModelFragment
import com.renvonex.zao.feature.goods.detail.GoodsDetailFragment
import com.renvonex.zao.feature.immersive.ImmersiveFragment
import com.renvonex.zao.feature.info.audio.InfoAudioFragment
import com.renvonex.zao.feature.info.text.InfoTextFragment
import com.renvonex.zao.feature.info.video.InfoVideoFragment
import com.renvonex.zao.feature.list.coordinator.BaseCoordinatorFragment
import com.renvonex.zao.feature.mine.collect.UserCollectFragment
import com.renvonex.zao.feature.mine.setting.GoodsSettingFragment
import com.renvonex.zao.feature.topic.search.TopicSearchResultFragment
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.ui.apub.UnionBaseFragment
import com.renvonex.zao.ui.bbs.history.BbsHistoryFragment
import com.renvonex.zao.ui.bbs.topic.TopicBaseFragment
import com.renvonex.zao.ui.category.detail.CategoryDetailFragment
import com.renvonex.zao.ui.goods.box.BoxMainFragment
import com.renvonex.zao.ui.goods.box.BoxRecycleFragment
import com.renvonex.zao.ui.goods.box.BoxSendHistoryMainFragment
import com.renvonex.zao.ui.goods.box.ConsignInputPriceFragment
import com.renvonex.zao.ui.goods.box.collection2.BoxConsignListFragment
import com.renvonex.zao.ui.goods.box.collection2.BoxConsignMainFragment
import com.renvonex.zao.ui.goods.brand.BrandFragment
import com.renvonex.zao.ui.goods.purse.PurseDetailFragment
import com.renvonex.zao.ui.goods.purse.PurseGetAliCashFragment
import com.renvonex.zao.ui.goods.purse.PurseGetCashFragment
import com.renvonex.zao.ui.goods.purse.PurseListFragment
import com.renvonex.zao.ui.goods.purse.PurseMainFragment
import com.renvonex.zao.ui.goods.trade.TradeFragment
import com.renvonex.zao.ui.home.recommend.HomeListFragment
import com.renvonex.zao.ui.info.image.InfoImageFragment
import com.renvonex.zao.ui.login.account.AccountSettingFragment
import com.renvonex.zao.ui.login.phone.LoginFragment
import com.renvonex.zao.ui.manager.collect.CollectBaseFragment
import com.renvonex.zao.ui.manager.edit.UserEditDetailFragment
import com.renvonex.zao.ui.manager.history.GoodHistoryFragment
import com.renvonex.zao.ui.manager.recommend.RecommendSettingFragment
import com.renvonex.zao.ui.manager.useredit.UserEditFragment
import com.renvonex.zao.ui.order.bookorder.detail.BookOrderDetailFragment
import com.renvonex.zao.ui.order.bookorder.list.OrderBookListFragment
import com.renvonex.zao.ui.order.bookorder.place.BookPlaceOrderFragment
import com.renvonex.zao.ui.order.detail.OrderDetailFragment
import com.renvonex.zao.ui.order.list.OrderBaseListFragment
import com.renvonex.zao.ui.order.porder.PlaceOrderFragment
import com.renvonex.zao.ui.order.service.OrderServiceApplyFragment
import com.renvonex.zao.ui.order.service.OrderServiceGoodsSendBackFragment
import com.renvonex.zao.ui.order.service.OrderServiceProgressFragment
import com.renvonex.zao.ui.publish.article.ArticlePreViewFragment
import com.renvonex.zao.ui.recommend.RecommendFragment
import com.renvonex.zao.ui.sign.SignFragment
import com.renvonex.zao.ui.user.bbs.UBaseFragment
import com.renvonex.zao.ui.user.list.AttentionBaseFragment
import com.renvonex.zao.ui.user.list.UserListFragment
import com.renvonex.zao.ui.user.topic.TopicLisCategoryFragment
import com.renvonex.zao.ui.user.topic.TopicSearchListFragment
import com.renvonex.zao.ui.webview.WebViewFragment
import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_blued/common_path")
class CommonActivity : BaseActivity() {

    /**
     * Assigned in onCreate, to the restored fragment or through addFragment, so it is set once
     * onCreate has returned. onActivityResult reads it, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before any transaction runs, because fragment_container lives
        // in it; adding to an id that is not in the view hierarchy fails when the transaction
        // executes.
        setContentView(R.layout.comment_layout)
        ImmersiveStatusBarHelper.setupStatusBar(this)
        // savedInstanceState is non-null only when the system recreates the activity, for example
        // after rotation or process death. In that case super.onCreate has already re-added the
        // previous fragment, so findFragmentById returns it. On a first launch the let block is
        // skipped and restored is null.
        val restored = savedInstanceState?.let {
            supportFragmentManager.findFragmentById(R.id.fragment_container)
        }
        // Adding a fresh fragment after recreation would put a second page into the container on
        // top of the restored one. The else branch matters too: without it the lateinit field
        // stays unset and onActivityResult throws.
        if (restored == null) {
            addFragment()
        } else {
            fragment = restored
        }
    }


    fun addFragment() {
        val supportFragmentManager = supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        // The field is assigned before add, so it refers to the same instance the transaction
        // attaches.
        fragment = createFragment()
        beginTransaction.add(R.id.fragment_container, fragment)
        // commit is asynchronous, so the fragment attaches on a later main-thread pass, not when
        // this returns. A call after onSaveInstanceState would make commit throw
        // IllegalStateException; onCreate always calls it before state is saved.
        beginTransaction.commit()
    }

    // Picks the page to host from the "ftype" extra; falls back to the home list.
    fun createFragment(): Fragment {
        // The when compares the extra with equals from top to bottom, so if two RouteConstants
        // functions return the same string, the earlier branch wins. A missing extra gives null,
        // which none of the literal keys can match.
        return when (intent.getStringExtra("ftype")) {
            RouteConstants.orderServiceApplyType() -> {
                OrderServiceApplyFragment()
            }
            RouteConstants.orderServiceProgressType() -> {
                OrderServiceProgressFragment()
            }
            RouteConstants.orderServiceSendBackType() -> {
                OrderServiceGoodsSendBackFragment()
            }
            RouteConstants.consignInputPriceType() -> {
                ConsignInputPriceFragment()
            }
            RouteConstants.goodsDetailType() -> {
                GoodsDetailFragment()
            }
            RouteConstants.purseGetCashType() -> {
                PurseGetCashFragment()
            }
            RouteConstants.purseGetAliCashType() -> {
                PurseGetAliCashFragment()
            }
            RouteConstants.purseMainType() -> {
                PurseMainFragment()
            }
            RouteConstants.purseListType() -> {
                PurseListFragment()
            }
            RouteConstants.purseDetailType() -> {
                PurseDetailFragment()
            }
            RouteConstants.articlePreviewType() -> {
                val bundle = Bundle()
                val articleFragment = ArticlePreViewFragment()
                // The safe-call chain yields null if mActivity, its intent or the "publishBean"
                // extra is missing, and that null is stored under the same key in the arguments.
                val publishBean =
                    mActivity?.intent?.getSerializableExtra("publishBean")
                bundle.putSerializable("publishBean", publishBean)

                articleFragment.arguments = bundle
                // This return leaves createFragment directly instead of producing the when's
                // value; the caller gets the same fragment either way.
                return articleFragment
            }
            "login" -> {
                LoginFragment()
            }
            "loginSuccess" -> {
                LoginSuccessFragment()
            }
            "webview" -> {
                WebViewFragment()
            }
            RouteConstants.immersiveType() -> {
                // Immersive mode is applied to the activity on top of the setupStatusBar call in
                // onCreate. It happens only when this branch creates the fragment, so after
                // recreation, where the restored fragment is reused and createFragment is not
                // called, this call does not run again.
                ImmersiveStatusBarHelper.setupImmersive(this)
                ImmersiveFragment()
            }
            RouteConstants.categoryDetailType() -> {
                CategoryDetailFragment()
            }
            RouteConstants.brandType() -> {
                BrandFragment()
            }
            RouteConstants.goodHistoryType() -> {
                GoodHistoryFragment()
            }
            RouteConstants.goodsSettingType() -> {
                //我的物品界面
                GoodsSettingFragment()
            }
            RouteConstants.recommendSettingType() -> {
                // 我的推荐界面
                RecommendSettingFragment()
            }
            RouteConstants.userCollectType() -> {
                // 找物品的收藏和浏览
                UserCollectFragment()
            }
            RouteConstants.collectType() -> {
                //我要找物品
                CollectBaseFragment()
            }
            RouteConstants.userEditType() -> {
                //资料设置
                UserEditFragment()
            }
            RouteConstants.userEditDetailType() -> {
                // 资料详情
                UserEditDetailFragment()
            }
            RouteConstants.accountSettingType() -> {
                // 个人中心的账户界面
                AccountSettingFragment()
            }
            RouteConstants.userBbsType() -> {
                // 个人中心
                UBaseFragment()
            }
            RouteConstants.baseViewModelType() -> {
                BaseViewModelFragment()
            }
            RouteConstants.baseCoordinatorType() -> {
                BaseCoordinatorFragment()
            }
            RouteConstants.bbsHistoryType() -> {
                // 论坛浏览历史
                BbsHistoryFragment()
            }
            RouteConstants.topicType() -> {
                //我的话题
                TopicBaseFragment()
            }
            RouteConstants.unionType() -> {
                //我的联盟
                UnionBaseFragment()
            }
            RouteConstants.placeOrderType() -> {
                //填写订单
                PlaceOrderFragment()
            }
            RouteConstants.bookPlaceOrderType() -> {
                //开通柜子
                BookPlaceOrderFragment()
            }
            RouteConstants.orderDetailType() -> {
                //订单详情
                OrderDetailFragment()
            }
            RouteConstants.bookOrderDetailType() -> {
                //柜子详情
                BookOrderDetailFragment()
            }
            RouteConstants.orderListType() -> {
                //订单列表
                val fragment = OrderBaseListFragment()
                // Only orderStatus is copied from the intent into the arguments; getIntExtra falls
                // back to 0. For example, an intent with orderStatus 3 gives arguments
                // {orderStatus=3}, and one without the extra gives {orderStatus=0}. The let block
                // returns the same Bundle after putInt, which works like apply.
                fragment.arguments = Bundle().let {
                    it.putInt("orderStatus", intent.getIntExtra("orderStatus", 0))
                    it
                }
                fragment
            }
            RouteConstants.orderBookListType() -> {
                //柜子列表
                OrderBookListFragment()
            }
            RouteConstants.attentionType() -> {
                // 我的关注和粉丝
                AttentionBaseFragment()
            }
            RouteConstants.topicCategoryType() -> {
                //话题分类
                TopicLisCategoryFragment()
            }
            RouteConstants.topicSearchListType() -> {
                //搜索话题
                TopicSearchListFragment()
            }
            RouteConstants.topicSearchResultType() -> {
                // 话题搜索结果
                TopicSearchResultFragment()
            }
            RouteConstants.userListType() -> {
                //搜索用户
                UserListFragment()
            }
            RouteConstants.recommendType() -> {
                RecommendFragment()
            }
            RouteConstants.infoTextType() -> {
                InfoTextFragment()
            }
            RouteConstants.infoVideoType() -> {
                InfoVideoFragment()
            }
            RouteConstants.infoAudioType() -> {
                InfoAudioFragment()
            }
            RouteConstants.infoImageType() -> {
                InfoImageFragment()
            }
            RouteConstants.signType() -> {
                SignFragment()
            }
            RouteConstants.tradeType() -> {
                //寄售交易
                TradeFragment()
            }
            RouteConstants.boxMainType() -> {
                BoxMainFragment()
            }
            RouteConstants.boxSendHistoryType() -> {
                BoxSendHistoryMainFragment()
            }
            RouteConstants.boxConsignMainType() -> {
                //寄售收藏
                BoxConsignMainFragment()
            }
            RouteConstants.boxConsignListType() -> {
                //寄售收藏
                BoxConsignListFragment()
            }
            RouteConstants.boxRecycleType() -> {
                BoxRecycleFragment()
            }
            else -> {
                // The fallback handles both a missing extra and any unknown value: an "ftype" of
                // "foo", or no "ftype" at all, opens HomeListFragment.
                HomeListFragment()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity's own handling in super runs first. The hosted fragment then gets every
        // result with the raw requestCode, including results for requests it did not start, so it
        // has to filter by request code itself. This line relies on onCreate having set fragment.
        fragment.onActivityResult(requestCode, resultCode, data)
    }
}
