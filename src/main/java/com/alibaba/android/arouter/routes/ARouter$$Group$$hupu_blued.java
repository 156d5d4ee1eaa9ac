/*
 * Fills the route table for the hupu_blued group. Each put binds a path string to a RouteMeta that
 * names an activity class, so a router lookup by that path can open the matching screen. The app
 * root class registers this class under the group name. The router then calls loadInto with its
 * own atlas map when the group is needed. Every entry here is an ACTIVITY route with the same
 * group, no parameter-type map, priority -1 and extra Integer.MIN_VALUE, so only the key, the
 * stored path and the class vary.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvonex.zao.CommonActivity;
import com.renvonex.zao.main.HomeActivity;
import com.renvonex.zao.ui.badge.BadgeDetailActivity;
import com.renvonex.zao.ui.badge.BadgeSelectActivity;
import com.renvonex.zao.ui.badge.BadgeWallActivity;
import com.renvonex.zao.ui.goods.detail.GoodsActivity;
import com.renvonex.zao.ui.im.ui.chatlist.ImChatActivity;
import com.renvonex.zao.ui.login.phone.LoginActivity;
import com.renvonex.zao.ui.order.list.dispatch.OrdelMultiActivity;
import com.renvonex.zao.ui.order.porder.CashActivity;
import com.renvonex.zao.ui.order.porder.CouponActivity;
import com.renvonex.zao.ui.publish.BbsPublishActivity;
import com.renvonex.zao.ui.publish.article.ArticlePublishActivity;
import com.renvonex.zao.ui.publish.good.mySell.MySellListActivity;
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity;
import com.renvonex.zao.ui.publish.good.publish.PublicGoodActivity;
import com.renvonex.zao.ui.publish.good.seller.SellerGoodActivity;
import com.renvonex.zao.ui.publish.good.showPublish.ShowPublishGoodActivity;
import com.renvonex.zao.ui.publish.search.SearchGoodActivity;
import com.renvonex.zao.ui.scart.CartActivity;
import com.renvonex.zao.ui.search.SearchActivity;
import com.renvonex.zao.ui.showwindow.ShowActivity;
import com.renvonex.zao.ui.video.BbsVideoFullActivity;
import com.renvonex.zao.ui.video.BbsVideoProtialActivity;
import com.renvonex.zao.ui.webview.WebViewActivity;

import java.util.Map;

/**
 * Holds no state and does all its work in loadInto, so an instance needs no setup before that
 * call.
 */
public class ARouter$$Group$$hupu_blued implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps CASH_PATH in upper case while the path stored in the RouteMeta is cash_path.
    // Map keys compare exactly, so a lookup in this map must use the upper-case key as written.
    atlas.put("/hupu_blued/CASH_PATH", RouteMeta.build(RouteType.ACTIVITY, CashActivity.class, "/hupu_blued/cash_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    // The RouteMeta.build arguments run type, destination class, path, group, parameter-type map,
    // priority and extra; the null here means no parameter types are recorded for the route.
    atlas.put("/hupu_blued/article_publish", RouteMeta.build(RouteType.ACTIVITY, ArticlePublishActivity.class, "/hupu_blued/article_publish", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/badge_detail", RouteMeta.build(RouteType.ACTIVITY, BadgeDetailActivity.class, "/hupu_blued/badge_detail", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/badge_select", RouteMeta.build(RouteType.ACTIVITY, BadgeSelectActivity.class, "/hupu_blued/badge_select", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/badge_wall", RouteMeta.build(RouteType.ACTIVITY, BadgeWallActivity.class, "/hupu_blued/badge_wall", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/bbs_publish", RouteMeta.build(RouteType.ACTIVITY, BbsPublishActivity.class, "/hupu_blued/bbs_publish", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/bbs_video_full", RouteMeta.build(RouteType.ACTIVITY, BbsVideoFullActivity.class, "/hupu_blued/bbs_video_full", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/bbs_video_protial_full", RouteMeta.build(RouteType.ACTIVITY, BbsVideoProtialActivity.class, "/hupu_blued/bbs_video_protial_full", "hupu_blued", null, -1, Integer.MIN_VALUE));
    // Like every entry, this one only names the class to open; nothing in the table decides when
    // the login screen is shown.
    atlas.put("/hupu_blued/common_login_path", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/hupu_blued/common_login_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/common_path", RouteMeta.build(RouteType.ACTIVITY, CommonActivity.class, "/hupu_blued/common_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    // The key's wording does not pick the screen; only the class argument does, so the
    // coupon_webview_path key opens CouponActivity, not WebViewActivity.
    atlas.put("/hupu_blued/coupon_webview_path", RouteMeta.build(RouteType.ACTIVITY, CouponActivity.class, "/hupu_blued/coupon_webview_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/good_cart_path", RouteMeta.build(RouteType.ACTIVITY, CartActivity.class, "/hupu_blued/good_cart_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/goods_detail", RouteMeta.build(RouteType.ACTIVITY, GoodsActivity.class, "/hupu_blued/goods_detail", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/home_path", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/hupu_blued/home_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/my_public_good_path", RouteMeta.build(RouteType.ACTIVITY, MyPublishGoodActivity.class, "/hupu_blued/my_public_good_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/my_sell_list_path", RouteMeta.build(RouteType.ACTIVITY, MySellListActivity.class, "/hupu_blued/my_sell_list_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/ordel_multi_path", RouteMeta.build(RouteType.ACTIVITY, OrdelMultiActivity.class, "/hupu_blued/ordel_multi_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/public_good_path", RouteMeta.build(RouteType.ACTIVITY, PublicGoodActivity.class, "/hupu_blued/public_good_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/search_good_path", RouteMeta.build(RouteType.ACTIVITY, SearchGoodActivity.class, "/hupu_blued/search_good_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/search_path", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/hupu_blued/search_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/seller_good_list_path", RouteMeta.build(RouteType.ACTIVITY, SellerGoodActivity.class, "/hupu_blued/seller_good_list_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/show_public_good_path", RouteMeta.build(RouteType.ACTIVITY, ShowPublishGoodActivity.class, "/hupu_blued/show_public_good_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/showcase_path", RouteMeta.build(RouteType.ACTIVITY, ShowActivity.class, "/hupu_blued/showcase_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    atlas.put("/hupu_blued/user_chat_path", RouteMeta.build(RouteType.ACTIVITY, ImChatActivity.class, "/hupu_blued/user_chat_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
    // WebViewActivity is reached only through this webview_path key; no other entry in the table
    // names it.
    atlas.put("/hupu_blued/webview_path", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/hupu_blued/webview_path", "hupu_blued", null, -1, Integer.MIN_VALUE));
  }
}
