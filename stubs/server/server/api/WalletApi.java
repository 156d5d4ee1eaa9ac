package server.api;

import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The wallet (ui/goods/purse). Data in data/goods.json: "wallets" {userId, totalAmount,
 * dailyLimit, cashedToday, wechatNickname, wechatPicture (bound WeChat), aliNick, aliAvatar
 * (authorised Alipay); cashedToday counts for cashedDate} and "walletLogs" {userId, content, amount, tradeType 10 income / 20
 * withdrawal, settleType 1 WeChat / 2 Alipay / 3 box, settleStatus 10 pending / 40 settled,
 * createDate, goods}.
 */
public final class WalletApi {
    static final double MIN_CASH = 10;

    private WalletApi() {
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static JsonObject wallet(Call call, long userId) {
        JsonObject w = call.store().find("wallets", "userId", userId);
        if (w == null) {
            w = call.store().insert("wallets", Json.obj("userId", userId, "totalAmount", 0, "dailyLimit", 200, "cashedToday", 0));
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!today.equals(Json.str(w, "cashedDate"))) {
            w.addProperty("cashedDate", today);
            w.addProperty("cashedToday", 0);
        }
        return w;
    }

    /** Credits the wallet and logs it as a settled income of the box. */
    static void credit(Call call, long userId, double amount, String content) {
        JsonObject w = wallet(call, userId);
        w.addProperty("totalAmount", money(Json.dbl(w, "totalAmount", 0) + amount));
        call.store().insert("walletLogs", Json.obj("userId", userId, "content", content, "amount", money(amount),
                "tradeType", 10, "settleType", 3, "settleStatus", 40, "createDate", now()));
    }

    private static JsonObject purse(JsonObject w) {
        double total = Json.dbl(w, "totalAmount", 0);
        double daily = Math.max(0, Json.dbl(w, "dailyLimit", 0) - Json.dbl(w, "cashedToday", 0));
        boolean can = total >= MIN_CASH && daily >= MIN_CASH;
        return Json.obj("totalAmount", money(total), "currentCashAmount", money(total),
                "dailyCashAmount", money(daily), "button", can,
                "buttonDesc", can ? "确认提现" : total < MIN_CASH ? "满10元可提现" : "今日提现额度已用完");
    }

    private static List<JsonObject> logs(Call call, long userId) {
        return Store.sorted(call.store().where("walletLogs", "userId", userId), "id", true);
    }

    /** The wallet home: balance, the last three changes, the bound accounts. */
    public static Object queryUserPurse(Call call) {
        long userId = call.userId();
        JsonObject w = wallet(call, userId);
        boolean wechat = w.has("wechatNickname");
        return Json.obj("purseDto", purse(w), "purseInfoList", Store.page(logs(call, userId), 1, 3),
                "userAccount", wechat ? Json.obj("userId", userId, "wechatNickname", w.get("wechatNickname"),
                        "wechatPicture", w.get("wechatPicture")) : null,
                "wechatCashEnable", wechat ? 1 : 0, "alipayCashEnable", w.has("aliNick") ? 1 : 0);
    }

    /** A page of the wallet's changes. */
    public static Object queryPurseList(Call call) {
        return Json.obj("purseInfoList", call.page(logs(call, call.userId())));
    }

    public static Object queryPurseDetail(Call call) {
        long userId = call.userId();
        JsonObject log = call.store().byId("walletLogs", call.lng("purseInfoId"));
        if (log == null || !Json.same(log.get("userId"), userId)) {
            throw new ApiError("404", "明细不存在");
        }
        JsonObject info = Json.copy(log);
        info.remove("goods");
        return Json.obj("purseInfo", info, "purseGoodsInfo", log.get("goods"));
    }

    /** Binds the WeChat account of a WeChat sign-in (openId, nickName, img) for withdrawals. */
    public static Object bindWechat(Call call) {
        long userId = call.userId();
        call.requireStr("openId");
        JsonObject w = wallet(call, userId);
        w.addProperty("wechatNickname", call.str("nickName", "微信用户"));
        w.addProperty("wechatPicture", call.str("img"));
        return Json.obj("wechatNickname", w.get("wechatNickname"), "wechatPicture", w.get("wechatPicture"));
    }

    /** The signed request that starts an Alipay account authorisation. */
    public static Object getAlipayAuthInfo(Call call) {
        return "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&app_name=mc"
                + "&biz_type=openservice&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT"
                + "&target_id=" + call.userId();
    }

    /** Binds the Alipay account of an authorisation code; answers its nickname and avatar. */
    public static Object submitAliAuthCode(Call call) {
        long userId = call.userId();
        String code = call.requireStr("authCode");
        JsonObject w = wallet(call, userId);
        w.addProperty("aliNick", "支付宝用户" + code.substring(0, Math.min(4, code.length())));
        w.addProperty("aliAvatar", Json.str(call.requireUser(), "avatarUrl"));
        return Json.obj("nick_name", w.get("aliNick"), "avatar", w.get("aliAvatar"));
    }

    /**
     * Withdraws [amount] to WeChat (type 1) or Alipay (type 0): at least 10 yuan, within the
     * balance and today's limit, to a bound account.
     */
    public static Object withdraw(Call call) {
        long userId = call.userId();
        double amount = money(call.dbl("amount", 0));
        boolean wechat = call.integer("type", 1) == 1;
        JsonObject w = wallet(call, userId);
        if (!w.has(wechat ? "wechatNickname" : "aliNick")) {
            throw new ApiError("500", wechat ? "请先绑定微信" : "请先授权支付宝");
        }
        if (amount < MIN_CASH) {
            throw new ApiError("500", "最低提现10元");
        }
        if (amount > Json.dbl(w, "totalAmount", 0)) {
            throw new ApiError("500", "超过可提现金额");
        }
        if (amount > Json.dbl(w, "dailyLimit", 0) - Json.dbl(w, "cashedToday", 0)) {
            throw new ApiError("500", "超过今日提现额度");
        }
        w.addProperty("totalAmount", money(Json.dbl(w, "totalAmount", 0) - amount));
        w.addProperty("cashedToday", money(Json.dbl(w, "cashedToday", 0) + amount));
        call.store().insert("walletLogs", Json.obj("userId", userId, "content", wechat ? "提现到微信" : "提现到支付宝",
                "amount", amount, "tradeType", 20, "settleType", wechat ? 1 : 2, "settleStatus", 10, "createDate", now()));
        return amount;
    }
}
