/*
 * Serves the order and payment endpoints over in-memory Store rows that it changes in place. A
 * preview prices a goods, cart, box-keep or C2C purchase into an order bean: goods lines, address,
 * express fee, then a coupon or a full-reduction rule, then the totals. A submit stores that bean
 * as an unpaid order, and reserve takes the stock, coupon, cart rows and box goods. Then placed
 * either pays a zero-amount order at once or records a pay request in "payments". When an order is
 * read, settle pays it once a matching payment is marked paid, or cancels it after its deadline
 * and gives back what was taken. A refund request sets the order to status 5 and saves the earlier
 * status, which cancelRefund restores once no other request of that order is open.
 */
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Orders and payment (ui/order). Data in data/order.json: "orders" (one row per order: userId the
 * buyer, sellerId for resale (C2C) orders, type, status, goods lines, amounts, receiver, payChannel,
 * createTime, orderBook for presale orders, deleted), "addresses" {userId, receiverName,
 * receiverPhone, address, isDefault}, "coupons" {userId, name, amount, threshold, used},
 * "expressCompanies" {code, name, fee}, "logisticTypes" {logisticType, name, intro, isDefault},
 * "payChannels" (one row), "orderSettings" (one row: orderDesInfo, payMinutes, c2cExpressFee),
 * "refundAddress" (one row), "refunds" (after-sale requests) and "payments" (pay requests made
 * for an order; a payment a test marks "paid" pays its order when the order is next read). Goods,
 * cart rows, C2C goods, box goods and full-reduction rules are those of data/goods.json.
 *
 * <p>Order status: 0 waiting for payment, 1 to ship, 2 shipped, 3 finished, 4 cancelled,
 * 5 refunding, 6 closed, 9 partly shipped; an unpaid order past its deadline is cancelled when
 * read. Presale orders (type 9) have orderBook.status: 0 deposit unpaid, 1 deposit paid,
 * 2 transferring, 3 transferred, 4 completed, 5 cancelled, 6 balance failed. Refund status:
 * 1 refunding, 2 waiting for the goods back, 3 refunded, 4 closed.
 */
public final class OrderApi {
    private static final String ORDERS = "orders";
    private static final String GOODS_GONE = "GOODS_NOT_FOUND";
    private static final String NO_STOCK = "STOCK_NOT_ENOUGH";
    private static final String NO_ADDRESS = "RECEIVE_ADDRESS_NOT_FOUND";

    private OrderApi() {
    }

    // ---- money and small helpers

    private static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static JsonObject setting(Call call) {
        JsonObject s = call.store().find("orderSettings", r -> true);
        return s == null ? new JsonObject() : s;
    }

    private static String dateText(long millis) {
        return millis <= 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static int count(JsonObject line) {
        return Json.integer(line, "goodsCount", Json.integer(line, "count", 1));
    }

    // ---- addresses, coupons, express

    /** The user's address [addressId], or the default one when 0 (null when the user has none). */
    private static JsonObject address(Call call, long userId, long addressId) {
        if (addressId > 0) {
            JsonObject a = call.store().byId("addresses", addressId);
            if (a == null || Json.lng(a, "userId", 0) != userId) {
                throw new ApiError(NO_ADDRESS, "收货地址不存在，请重新选择");
            }
            return a;
        }
        List<JsonObject> own = call.store().where("addresses", "userId", userId);
        for (JsonObject a : own) {
            if (Json.bool(a, "isDefault", false)) {
                return a;
            }
        }
        return own.isEmpty() ? null : own.get(0);
    }

    private static JsonObject addressDto(JsonObject a) {
        return a == null ? null : Json.pick(a, "id", "receiverName", "receiverPhone", "address");
    }

    /** The express companies with the chosen one checked (the first when [code] names none). */
    private static JsonArray expressInfos(Call call, String code) {
        List<JsonObject> all = call.store().list("expressCompanies");
        boolean known = all.stream().anyMatch(c -> Json.same(c.get("code"), code));
        JsonArray out = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i);
            boolean checked = known ? Json.same(c.get("code"), code) : i == 0;
            out.add(Json.obj("name", c.get("name"), "code", c.get("code"), "checked", checked, "fee", c.get("fee")));
        }
        return out;
    }

    private static double expressFee(JsonArray infos) {
        for (JsonElement e : infos) {
            if (Json.bool(e.getAsJsonObject(), "checked", false)) {
                return Json.dbl(e.getAsJsonObject(), "fee", 0);
            }
        }
        return 0;
    }

    private static JsonArray logisticItems(Call call, Integer chosen) {
        JsonArray out = new JsonArray();
        for (JsonObject t : call.store().list("logisticTypes")) {
            boolean isDefault = chosen == null ? Json.bool(t, "isDefault", false) : Json.integer(t, "logisticType", -1) == chosen;
            out.add(Json.obj("name", t.get("name"), "intro", t.get("intro"), "logisticType", t.get("logisticType"), "isDefault", isDefault));
        }
        return out;
    }

    // ---- pricing an order being placed

    /** A goods line priced from data/goods.json: its goods must be on sale with enough stock. */
    private static JsonObject goodsLine(Call call, long goodsId, int count, int channelType) {
        JsonObject g = call.store().byId("goods", goodsId);
        if (g == null || Json.integer(g, "showStatus", 1) != 1) {
            throw new ApiError(GOODS_GONE, "商品不存在或已被删除啦");
        }
        if (count < 1 || count > Json.integer(g, "stock", 0)) {
            throw new ApiError(NO_STOCK, "库存不足");
        }
        if (count > Json.integer(g, "limitCount", Integer.MAX_VALUE)) {
            throw new ApiError(NO_STOCK, "超出限购数量");
        }
        double price = Json.dbl(g, "price", 0);
        JsonObject sale = channelType == 6 ? call.store().find("flashSales", "goodsId", goodsId) : null;
        if (sale != null) {
            price = Json.dbl(sale, "flashPrice", price);
        }
        return Json.obj("goodsId", goodsId, "goodsName", g.get("productName"), "goodsPrice", price,
                "goodsUrl", g.get("logoUrl"), "goodsCount", count, "payAmount", money(price * count), "boxGoodsId", 0);
    }

    private static double goodsAmount(List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject l : lines) {
            sum += Json.dbl(l, "goodsPrice", 0) * count(l);
        }
        return money(sum);
    }

    /** The coupon of the user applying to [amount]: [couponId], or the largest one unless [none]. */
    private static JsonObject coupon(Call call, long userId, long couponId, boolean none, double amount) {
        JsonObject best = null;
        for (JsonObject c : call.store().where("coupons", "userId", userId)) {
            if (Json.bool(c, "used", false) || amount < Json.dbl(c, "threshold", 0)) {
                continue;
            }
            if (couponId > 0 ? Json.lng(c, "id", 0) == couponId
                    : !none && (best == null || Json.dbl(c, "amount", 0) > Json.dbl(best, "amount", 0))) {
                best = c;
            }
        }
        if (couponId > 0 && best == null) {
            throw new ApiError("COUPON_INVALID", "优惠券不可用");
        }
        return best;
    }

    /** The full-reduction rule [promotionId] (0: the best one reached) of data/goods.json "cartPromotions". */
    private static JsonObject promotion(Call call, long promotionId, double amount) {
        JsonObject best = null;
        for (JsonObject p : call.store().list("cartPromotions")) {
            if (amount < Json.dbl(p, "threshold", Double.MAX_VALUE)) {
                continue;
            }
            if (promotionId > 0 ? Json.lng(p, "id", 0) == promotionId
                    : best == null || Json.dbl(p, "reduce", 0) > Json.dbl(best, "reduce", 0)) {
                best = p;
            }
        }
        return best;
    }

    /**
     * An order being placed, priced: [lines] of goods, the address and express companies (when
     * delivered), the discount and the totals; as OrderBean.
     */
    private static JsonObject price(Call call, long userId, List<JsonObject> lines, boolean delivery,
                                    JsonObject coupon, JsonObject promotion) {
        JsonObject addr = delivery ? address(call, userId, call.lng("addressId", 0)) : null;
        JsonArray express = delivery ? expressInfos(call, call.str("expressCode")) : new JsonArray();
        double goodsAmount = goodsAmount(lines);
        double couponAmount = coupon == null ? 0 : Json.dbl(coupon, "amount", 0);
        double promotionAmount = promotion == null ? 0 : Json.dbl(promotion, "reduce", 0);
        double expressAmount = expressFee(express);
        JsonObject bean = Json.obj("goods", Json.arr(lines), "shopName", "自营商城",
                "receiveAddressResponseDto", addressDto(addr), "expressInfos", express,
                "payChannelDto", Json.copy(call.store().find("payChannels", r -> true)),
                "userCouponId", coupon == null ? 0 : coupon.get("id"), "couponName", coupon == null ? null : coupon.get("name"),
                "couponAmount", couponAmount,
                "salesPromotionId", promotion == null ? 0 : promotion.get("id"),
                "salesPromotionName", promotion == null ? null : "满" + Json.str(promotion, "threshold") + "减" + Json.str(promotion, "reduce"),
                "promotionAmount", promotionAmount, "goodsAmount", goodsAmount, "expressAmount", expressAmount,
                "payAmount", money(Math.max(0, goodsAmount - couponAmount - promotionAmount) + expressAmount),
                "orderDesInfo", Json.str(setting(call), "orderDesInfo"));
        return bean;
    }

    private static JsonObject goodsOrder(Call call, long userId) {
        List<JsonObject> lines = new ArrayList<>();
        JsonObject channel = call.object("channel");
        int channelType = Json.integer(channel, "channelType", 1);
        for (JsonObject g : objects(call.array("goods"))) {
            lines.add(goodsLine(call, Json.lng(g, "goodsId", 0), count(g), channelType));
        }
        if (lines.isEmpty()) {
            throw new ApiError(GOODS_GONE, "商品不存在或已被删除啦");
        }
        double amount = goodsAmount(lines);
        JsonObject g = call.store().byId("goods", Json.lng(lines.get(0), "goodsId", 0));
        JsonObject book = channelType == 9 ? Json.asObject(g.get("book")) : null;
        long promotionId = book == null ? call.lng("promotionId", 0) : 0;
        JsonObject promotion = promotionId > 0 ? promotion(call, promotionId, amount) : null;
        JsonObject coupon = promotion == null && book == null
                ? coupon(call, userId, call.lng("couponId", 0), call.bool("notSelectCoupon", false), amount) : null;
        JsonObject bean = price(call, userId, lines, true, coupon, promotion);
        bean.addProperty("discountBuyCount", Json.integer(g, "limitCount", 0));
        if (book != null) {
            double deposit = money(Json.dbl(book, "depositAmount", 0) * count(lines.get(0)));
            double total = Json.dbl(bean, "payAmount", 0);
            bean.addProperty("payAmount", deposit);
            bean.add("orderBook", Json.obj("bookId", book.get("bookId"), "status", 0, "depositAmount", deposit,
                    "balanceAmount", money(total - deposit), "isWaitBalance", true, "goodsCount", count(lines.get(0)), "goodsAmount", total));
        }
        return bean;
    }

    /** Cart rows (id, goodsId, goodsCount) and box goods (boxGoodsId) shipped home, as priced lines. */
    private static List<JsonObject> cartLines(Call call, long userId) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject item : objects(call.array("items"))) {
            long boxGoodsId = Json.lng(item, "boxGoodsId", 0);
            if (boxGoodsId > 0) {
                JsonObject piece = call.store().byId("boxGoods", boxGoodsId);
                if (piece == null || Json.lng(piece, "userId", 0) != userId || Json.integer(piece, "status", 0) != 0) {
                    throw new ApiError(GOODS_GONE, "商品不存在或已被删除啦");
                }
                JsonObject g = call.store().byId("goods", Json.lng(piece, "goodsId", 0));
                lines.add(Json.obj("goodsId", piece.get("goodsId"), "goodsName", Json.str(g, "productName"), "goodsPrice", 0,
                        "goodsUrl", Json.str(g, "logoUrl"), "goodsCount", 1, "payAmount", 0, "boxGoodsId", boxGoodsId));
            } else {
                JsonObject line = goodsLine(call, Json.lng(item, "goodsId", 0), count(item), 1);
                line.add("cartId", item.get("id"));
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            throw new ApiError(GOODS_GONE, "商品不存在或已被删除啦");
        }
        return lines;
    }

    private static JsonObject cartOrder(Call call, long userId) {
        List<JsonObject> lines = cartLines(call, userId);
        return price(call, userId, lines, true, null, promotion(call, 0, goodsAmount(lines)));
    }

    /** Goods bought into the box (kept there, no delivery). */
    private static JsonObject boxKeepOrder(Call call, long userId) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject item : objects(call.array("items"))) {
            lines.add(goodsLine(call, Json.lng(item, "goodsId", 0), count(item), 1));
        }
        if (lines.isEmpty()) {
            throw new ApiError(GOODS_GONE, "商品不存在或已被删除啦");
        }
        JsonObject bean = price(call, userId, lines, false, null, null);
        bean.add("logisticItems", logisticItems(call, 1));
        return bean;
    }

    private static JsonObject c2cGoods(Call call, long userId, long id) {
        JsonObject goods = call.store().byId("c2cGoods", id);
        if (goods == null || Json.integer(goods, "status", 0) != 1) {
            throw new ApiError(GOODS_GONE, "商品不存在或已被删除啦");
        }
        if (Json.lng(goods, "userId", 0) == userId) {
            throw new ApiError("OWN_GOODS", "不能购买自己发布的商品");
        }
        return goods;
    }

    private static JsonObject c2cOrder(Call call, long userId, JsonObject goods) {
        JsonArray pics = Json.array(goods, "pics");
        JsonObject line = Json.obj("goodsId", goods.get("goodsId"), "goodsName", goods.get("title"),
                "goodsPrice", Json.dbl(goods, "price", 0), "goodsUrl", pics == null || pics.size() == 0 ? null : pics.get(0),
                "goodsCount", 1, "payAmount", Json.dbl(goods, "price", 0), "boxGoodsId", 0);
        JsonObject bean = price(call, userId, List.of(line), false, null, null);
        JsonObject addr = address(call, userId, call.lng("addressId", 0));
        double fee = Json.dbl(setting(call), "c2cExpressFee", 0);
        bean.add("receiveAddressResponseDto", Json.tree(addressDto(addr)));
        bean.addProperty("expressAmount", fee);
        bean.addProperty("payAmount", money(Json.dbl(goods, "price", 0) + fee));
        bean.add("shopName", goods.get("nickName"));
        bean.add("shopLogo", goods.get("avatarUrl"));
        return bean;
    }

    public static Object previewGoodsOrder(Call call) {
        return goodsOrder(call, call.userId());
    }

    public static Object previewCartOrder(Call call) {
        return cartOrder(call, call.userId());
    }

    public static Object previewBoxKeepOrder(Call call) {
        return boxKeepOrder(call, call.userId());
    }

    public static Object previewCtoCOrder(Call call) {
        long userId = call.userId();
        return c2cOrder(call, userId, c2cGoods(call, userId, call.lng("ctoCGoodId")));
    }

    // ---- creating orders

    /** Stores the priced [bean] as an unpaid order of [userId]; stock, coupon, cart rows and box goods are taken. */
    private static JsonObject create(Call call, long userId, JsonObject bean, int type, long sellerId) {
        JsonObject addr = bean.has("receiveAddressResponseDto") && bean.get("receiveAddressResponseDto").isJsonObject()
                ? bean.getAsJsonObject("receiveAddressResponseDto") : null;
        long now = System.currentTimeMillis();
        JsonObject order = Json.obj("userId", userId, "sellerId", sellerId, "type", type, "status", 0,
                "shopName", bean.get("shopName"), "shopLogo", bean.get("shopLogo"), "goods", bean.get("goods"),
                "originalAmount", bean.get("goodsAmount"), "expressAmount", bean.get("expressAmount"),
                "couponAmount", money(Json.dbl(bean, "couponAmount", 0) + Json.dbl(bean, "promotionAmount", 0)),
                "payAmount", bean.get("payAmount"), "payChannel", call.integer("payChannel", 0),
                "userCouponId", bean.get("userCouponId"), "logisticType", call.integer("logisticType", 0),
                "receiveAddressId", Json.integer(addr, "id", 0), "receiverName", Json.str(addr, "receiverName"),
                "receiverPhone", Json.str(addr, "receiverPhone"), "receiverAddress", Json.str(addr, "address"),
                "remark", call.str("remark"), "createTime", now,
                "orderDeadlineTime", now + Json.lng(setting(call), "payMinutes", 30) * 60_000L,
                "canUpdateAmount", sellerId > 0, "deleted", false);
        order = call.store().insert(ORDERS, order);
        order.addProperty("orderId", String.format("Z%s%06d", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)),
                Json.lng(order, "id", 0)));
        reserve(call, order, true);
        return order;
    }

    /** Takes ([take]) or gives back what an order holds: stock, its coupon, cart rows, box goods, C2C goods. */
    private static void reserve(Call call, JsonObject order, boolean take) {
        for (JsonObject line : objects(Json.array(order, "goods"))) {
            long boxGoodsId = Json.lng(line, "boxGoodsId", 0);
            if (boxGoodsId > 0) {
                JsonObject piece = call.store().byId("boxGoods", boxGoodsId);
                if (piece != null) {
                    piece.addProperty("status", take ? 2 : 0);
                }
                continue;
            }
            JsonObject g = Json.integer(order, "type", 0) == 1 ? null : call.store().byId("goods", Json.lng(line, "goodsId", 0));
            if (g != null) {
                g.addProperty("stock", Json.integer(g, "stock", 0) + (take ? -count(line) : count(line)));
            }
            if (take && line.has("cartId")) {
                call.store().delete("cartItems", line.get("cartId"));
            }
        }
        JsonObject coupon = call.store().byId("coupons", Json.lng(order, "userCouponId", 0));
        if (coupon != null) {
            coupon.addProperty("used", take);
        }
        JsonObject c2c = call.store().byId("c2cGoods", Json.lng(order, "c2cGoodsId", 0));
        if (c2c != null) {
            c2c.addProperty("status", take ? 2 : 1);
        }
    }

    private static Object placed(Call call, JsonObject order) {
        boolean needPay = Json.dbl(order, "payAmount", 0) > 0;
        if (!needPay) {
            paid(call, order);
        }
        JsonObject pay = needPay ? payRequest(call, order, Json.integer(order, "payChannel", 0)) : new JsonObject();
        return Json.obj("orderPrimaryId", order.get("id"), "needPay", needPay,
                "apliPayResult", pay.get("apliPayResult"), "wxPayResult", pay.get("wxPayResult"));
    }

    private static void requireAddress(JsonObject bean) {
        if (!(bean.get("receiveAddressResponseDto") != null && bean.get("receiveAddressResponseDto").isJsonObject())) {
            throw new ApiError(NO_ADDRESS, "请先填写收货地址");
        }
    }

    public static Object submitGoodsOrder(Call call) {
        long userId = call.userId();
        JsonObject bean = goodsOrder(call, userId);
        requireAddress(bean);
        JsonObject order = create(call, userId, bean, bean.has("orderBook") ? 9 : 0, 0);
        if (bean.has("orderBook")) {
            order.add("orderBook", bean.get("orderBook"));
            call.store().insert("bookings", Json.obj("bookId", bean.getAsJsonObject("orderBook").get("bookId"), "userId", userId));
        }
        return placed(call, order);
    }

    public static Object submitCartOrder(Call call) {
        long userId = call.userId();
        JsonObject bean = cartOrder(call, userId);
        requireAddress(bean);
        boolean fromBox = objects(Json.array(bean, "goods")).stream().anyMatch(l -> Json.lng(l, "boxGoodsId", 0) > 0);
        return placed(call, create(call, userId, bean, fromBox ? 3 : 0, 0));
    }

    private static Object cashier(JsonObject order) {
        return Json.obj("orderId", order.get("orderId"), "orderPrimaryId", order.get("id"), "payAmount", order.get("payAmount"));
    }

    /** Goods bought into the box: an order paid at the cashier; paid, the goods go into the user's box. */
    public static Object submitBoxOrder(Call call) {
        long userId = call.userId();
        JsonObject order = create(call, userId, boxKeepOrder(call, userId), 6, 0);
        order.addProperty("logisticType", 1);
        return cashier(order);
    }

    /** A C2C goods bought: an order paid at the cashier, which its seller may reprice until paid. */
    public static Object createCtoCOrder(Call call) {
        long userId = call.userId();
        JsonObject goods = c2cGoods(call, userId, call.lng("ctoCGoodId"));
        JsonObject bean = c2cOrder(call, userId, goods);
        requireAddress(bean);
        JsonObject order = create(call, userId, bean, 1, Json.lng(goods, "userId", 0));
        order.add("c2cGoodsId", goods.get("id"));
        goods.addProperty("status", 2);
        return cashier(order);
    }

    // ---- paying

    /** A pay request of the order through [channel] (0 Alipay, 1 WeChat), kept in "payments" until a test marks it paid. */
    private static JsonObject payRequest(Call call, JsonObject order, int channel) {
        order.addProperty("payChannel", channel);
        JsonObject payment = call.store().insert("payments", Json.obj("orderPrimaryId", order.get("id"), "channel", channel,
                "amount", order.get("payAmount"), "paid", false));
        String tradeNo = "T" + Json.str(order, "orderId") + "-" + Json.str(payment, "id");
        // A WeChat request here gets a fixed "stub" sign and a prepay id built from the order
        // number and payment id, and neither channel contacts WeChat Pay or Alipay; a real WeChat
        // Pay app request gets its prepay id from WeChat's order API and signs its parameters with
        // the merchant key.
        if (channel == 1) {
            JsonObject channels = call.store().find("payChannels", r -> true);
            return Json.obj("wxPayResult", Json.obj("appId", Json.str(channels, "wechatAppId"), "merchantId", Json.str(channels, "wechatMerchantId"),
                    "prepayId", "wx" + tradeNo, "nonceStr", Long.toHexString(System.nanoTime()),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub"));
        }
        return Json.obj("apliPayResult", "out_trade_no=" + tradeNo + "&total_amount=" + Json.str(order, "payAmount"));
    }

    /** The user's unpaid order [orderPrimaryId], as its buyer. */
    private static JsonObject unpaid(Call call, long userId) {
        JsonObject order = own(call, userId, call.lng("orderPrimaryId"));
        if (Json.integer(order, "status", -1) != 0) {
            throw new ApiError("ORDER_PAID", "订单状态已变更，请刷新");
        }
        return order;
    }

    /** The banners heading the order list (and the box and union pages): those of the home feed. */
    public static Object queryTopInfo(Call call) {
        return HomeApi.C_LIST(call);
    }

    public static Object getPayChannel(Call call) {
        return call.store().find("payChannels", r -> true);
    }

    /** The pay request of an unpaid order paid at the cashier. */
    public static Object getPayResultInfo(Call call) {
        JsonObject order = unpaid(call, call.userId());
        JsonObject pay = payRequest(call, order, call.integer("payChannel", 0));
        pay.add("orderPrimaryId", order.get("id"));
        return pay;
    }

    /** Pays an unpaid order again from its detail page, to the address and remark given. */
    public static Object payOrder(Call call) {
        long userId = call.userId();
        JsonObject order = unpaid(call, userId);
        long addressId = call.lng("addressId", 0);
        if (addressId > 0 && addressId != Json.lng(order, "receiveAddressId", 0)) {
            JsonObject a = address(call, userId, addressId);
            order.add("receiveAddressId", a.get("id"));
            order.add("receiverName", a.get("receiverName"));
            order.add("receiverPhone", a.get("receiverPhone"));
            order.add("receiverAddress", a.get("address"));
        }
        if (call.has("remark")) {
            order.addProperty("remark", call.str("remark"));
        }
        order.addProperty("payChannel", call.integer("payChannel", 0));
        return placed(call, order);
    }

    /**
     * An order is paid: it waits to ship; bought into the box, its goods go into the buyer's box; a
     * presale deposit paid, the goods go into the box as a presale piece (which can be sold on).
     */
    private static void paid(Call call, JsonObject order) {
        order.addProperty("payTime", System.currentTimeMillis());
        JsonObject book = order.getAsJsonObject("orderBook");
        if (book != null && Json.integer(book, "status", 0) == 0) {
            book.addProperty("status", 1);
            for (JsonObject line : objects(Json.array(order, "goods"))) {
                JsonObject piece = call.store().insert("boxGoods", Json.obj("userId", order.get("userId"), "goodsId", line.get("goodsId"),
                        "price", line.get("goodsPrice"), "originPrice", line.get("goodsPrice"), "isBook", true, "status", 0));
                line.add("boxGoodsId", piece.get("id"));
            }
        }
        if (Json.integer(order, "type", 0) == 6) {
            for (JsonObject line : objects(Json.array(order, "goods"))) {
                for (int i = 0; i < count(line); i++) {
                    call.store().insert("boxGoods", Json.obj("userId", order.get("userId"), "goodsId", line.get("goodsId"),
                            "price", line.get("goodsPrice"), "originPrice", line.get("goodsPrice"), "status", 0));
                }
            }
            order.addProperty("status", 3);
        } else {
            order.addProperty("status", 1);
        }
    }

    /** Settles an order when read: a paid payment pays it, an unpaid one past its deadline is cancelled. */
    private static void settle(Call call, JsonObject order) {
        if (Json.integer(order, "status", -1) != 0) {
            return;
        }
        long id = Json.lng(order, "id", 0);
        if (call.store().find("payments", p -> Json.lng(p, "orderPrimaryId", 0) == id && Json.bool(p, "paid", false)) != null) {
            paid(call, order);
        } else if (Json.lng(order, "orderDeadlineTime", Long.MAX_VALUE) <= System.currentTimeMillis()) {
            cancel(call, order);
        }
    }

    /** An unpaid order is cancelled: what it held is given back, a presale booking dropped. */
    private static void cancel(Call call, JsonObject order) {
        order.addProperty("status", 4);
        reserve(call, order, false);
        JsonObject book = order.getAsJsonObject("orderBook");
        if (book != null) {
            book.addProperty("status", 5);
            call.store().deleteWhere("bookings", r -> Json.same(r.get("bookId"), book.get("bookId"))
                    && Json.same(r.get("userId"), order.get("userId")));
        }
    }

    // ---- reading orders

    private static JsonObject own(Call call, long userId, long orderPrimaryId) {
        JsonObject order = call.store().byId(ORDERS, orderPrimaryId);
        if (order == null || Json.bool(order, "deleted", false)
                || (Json.lng(order, "userId", 0) != userId && Json.lng(order, "sellerId", 0) != userId)) {
            throw new ApiError("ORDER_NOT_FOUND", "订单不存在");
        }
        return order;
    }

    /** The order of number [orderId] (or primary id orderPrimaryId) of the user, as buyer or seller. */
    private static JsonObject byNumber(Call call, long userId) {
        if (!call.has("orderId")) {
            return own(call, userId, call.lng("orderPrimaryId"));
        }
        JsonObject order = call.store().find(ORDERS, "orderId", call.str("orderId"));
        return own(call, userId, order == null ? 0 : Json.lng(order, "id", 0));
    }

    /** The presale status of an order whose deposit is paid: transferring / transferred when its box goods is on sale / sold. */
    private static int bookStatus(Call call, JsonObject order) {
        JsonObject book = order.getAsJsonObject("orderBook");
        int status = Json.integer(book, "status", 0);
        List<JsonObject> lines = objects(Json.array(order, "goods"));
        if (status == 1 && !lines.isEmpty()) {
            JsonObject piece = call.store().byId("boxGoods", Json.lng(lines.get(0), "boxGoodsId", 0));
            int pieceStatus = Json.integer(piece, "status", 0);
            return pieceStatus == 1 ? 2 : pieceStatus == 2 ? 3 : 1;
        }
        return status;
    }

    private static JsonObject refundOf(Call call, JsonObject order, long goodsId) {
        JsonObject last = null;
        for (JsonObject r : call.store().where("refunds", "orderPrimaryId", order.get("id"))) {
            if (Json.lng(r, "goodsId", 0) == goodsId) {
                last = r;
            }
        }
        return last;
    }

    /** The order as OrderDetailBean for [userId]. */
    private static JsonObject detail(Call call, JsonObject order, long userId) {
        settle(call, order);
        JsonObject out = Json.copy(order);
        int status = Json.integer(order, "status", 0);
        out.addProperty("currentUserType", Json.lng(order, "sellerId", 0) == userId ? 1 : 0);
        out.addProperty("createDtStr", dateText(Json.lng(order, "createTime", 0)));
        out.addProperty("payDtStr", dateText(Json.lng(order, "payTime", 0)));
        out.addProperty("remainSeconds", status == 0 ? (int) Math.min(Integer.MAX_VALUE, Math.max(0, (Json.lng(order, "orderDeadlineTime", 0) - System.currentTimeMillis()) / 1000)) : 0);
        out.add("payBean", Json.obj("payState", order.get("payChannel"), "payChannelDto", Json.copy(call.store().find("payChannels", r -> true))));
        if (out.has("orderBook")) {
            out.getAsJsonObject("orderBook").addProperty("status", bookStatus(call, order));
        }
        boolean serviceable = status == 1 || status == 2 || status == 3 || status == 5 || status == 9;
        JsonArray configs = new JsonArray();
        if (serviceable) {
            configs.add(Json.obj("type", 1, "title", "仅退款", "desc", "未收到货，或与卖家协商同意不退货只退款"));
            if (status != 1) {
                configs.add(Json.obj("type", 2, "title", "退货退款", "desc", "已收到货，需要退还收到的货物"));
            }
        }
        out.add("refundConfigs", configs);
        for (JsonObject line : objects(Json.array(out, "goods"))) {
            JsonObject refund = refundOf(call, order, Json.lng(line, "goodsId", 0));
            int refundStatus = Json.integer(refund, "status", 0);
            line.add("orderId", order.get("orderId"));
            line.addProperty("refundMessage", refund == null ? (serviceable && Json.integer(order, "type", 0) != 1 ? 1 : 0)
                    : refundStatus == 3 ? 3 : refundStatus == 4 ? 4 : 2);
        }
        return out;
    }

    /** A page of the user's orders of a status tab: 0 all, 1 unpaid, 2 to ship, 3 shipped, 4 finished (presale orders aside). */
    public static Object queryOrderList(Call call) {
        long userId = call.userId();
        int tab = call.integer("status", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : call.store().where(ORDERS, r -> Json.lng(r, "userId", 0) == userId
                && !Json.bool(r, "deleted", false) && Json.integer(r, "type", 0) != 9)) {
            settle(call, o);
            int s = Json.integer(o, "status", 0);
            if (tab == 0 || (tab == 1 && s == 0) || (tab == 2 && s == 1) || (tab == 3 && (s == 2 || s == 9)) || (tab == 4 && s == 3)) {
                rows.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : call.page(Store.sorted(rows, "createTime", true))) {
            out.add(detail(call, o, userId));
        }
        return out;
    }

    /** A page of the user's presale orders. */
    public static Object queryBookOrderList(Call call) {
        long userId = call.userId();
        List<JsonObject> rows = call.store().where(ORDERS, r -> Json.lng(r, "userId", 0) == userId
                && !Json.bool(r, "deleted", false) && Json.integer(r, "type", 0) == 9);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : call.page(Store.sorted(rows, "createTime", true))) {
            out.add(detail(call, o, userId));
        }
        return out;
    }

    public static Object queryOrderDetail(Call call) {
        long userId = call.userId();
        return detail(call, byNumber(call, userId), userId);
    }

    // ---- changing orders

    /** The buyer cancels an unpaid order; the seller of a C2C order revokes it before it is paid. */
    public static Object cancelOrder(Call call) {
        long userId = call.userId();
        JsonObject order = byNumber(call, userId);
        settle(call, order);
        if (Json.integer(order, "status", -1) != 0) {
            throw new ApiError("ORDER_STATE", "订单当前状态不可取消");
        }
        cancel(call, order);
        return null;
    }

    /**
     * Hides a closed order (finished, cancelled, closed; a presale one no longer running) from its
     * buyer, or from its seller's list as deleteSellOrder does.
     */
    public static Object deleteOrder(Call call) {
        long userId = call.userId();
        JsonObject order = byNumber(call, userId);
        int status = Json.integer(order, "status", -1);
        boolean closed = order.has("orderBook") ? bookStatus(call, order) >= 3
                : status == 3 || status == 4 || status == 6;
        boolean buyer = Json.lng(order, "userId", 0) == userId;
        if (!closed) {
            throw new ApiError("ORDER_STATE", "当前订单不可删除");
        }
        order.addProperty(buyer ? "deleted" : "sellerDeleted", true);
        return null;
    }

    public static Object confirmReceipt(Call call) {
        long userId = call.userId();
        JsonObject order = byNumber(call, userId);
        int status = Json.integer(order, "status", -1);
        if (Json.lng(order, "userId", 0) != userId || (status != 2 && status != 9)) {
            throw new ApiError("ORDER_STATE", "订单当前状态不可确认收货");
        }
        order.addProperty("status", 3);
        order.addProperty("finishTime", System.currentTimeMillis());
        return null;
    }

    /** The seller of an unpaid C2C order sets its total (more than 0, at most two decimals). */
    public static Object modifyOrderAmount(Call call) {
        long userId = call.userId();
        JsonObject order = own(call, userId, call.lng("orderPrimaryId"));
        if (Json.lng(order, "sellerId", 0) != userId || Json.integer(order, "status", -1) != 0
                || !Json.bool(order, "canUpdateAmount", false)) {
            throw new ApiError("ORDER_STATE", "当前订单不可修改价格");
        }
        BigDecimal amount = Json.toDecimal(call.get("payAmount"));
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            throw new ApiError(ApiError.BAD_PARAM, "请输入正确的金额");
        }
        order.addProperty("payAmount", amount.doubleValue());
        return null;
    }

    // ---- after-sale

    private static JsonObject line(JsonObject order, long goodsId) {
        for (JsonObject l : objects(Json.array(order, "goods"))) {
            if (Json.lng(l, "goodsId", 0) == goodsId) {
                return l;
            }
        }
        throw new ApiError("GOODS_NOT_IN_ORDER", "订单中没有该商品");
    }

    private static void history(JsonObject refund, String title, String content) {
        JsonArray list = Json.array(refund, "history");
        if (list == null) {
            list = new JsonArray();
            refund.add("history", list);
        }
        list.add(Json.obj("title", title, "content", content, "createDtStr", dateText(System.currentTimeMillis())));
    }

    /** The buyer asks for a refund of a goods line: [type] 1 refund only, 2 return and refund. */
    public static Object applyRefund(Call call) {
        long userId = call.userId();
        JsonObject order = byNumber(call, userId);
        int status = Json.integer(order, "status", -1);
        int type = call.integer("type");
        if (Json.lng(order, "userId", 0) != userId || !(status == 1 || status == 2 || status == 3 || status == 5 || status == 9)
                || (type != 1 && type != 2) || (type == 2 && status == 1)) {
            throw new ApiError("ORDER_STATE", "当前订单不可申请售后");
        }
        long goodsId = call.lng("goodsId");
        JsonObject l = line(order, goodsId);
        JsonObject open = refundOf(call, order, goodsId);
        if (open != null && Json.integer(open, "status", 0) != 4) {
            throw new ApiError("REFUND_EXISTS", "该商品已申请售后");
        }
        JsonObject refund = call.store().insert("refunds", Json.obj("orderPrimaryId", order.get("id"), "orderId", order.get("orderId"),
                "goodsId", goodsId, "userId", userId, "type", type, "status", type == 1 ? 1 : 2, "orderStatus", status,
                "refundAmount", Json.dbl(l, "payAmount", Json.dbl(l, "goodsPrice", 0) * count(l))));
        history(refund, type == 1 ? "申请仅退款" : "申请退货退款", "买家发起售后申请");
        order.addProperty("status", 5);
        return null;
    }

    private static JsonObject refund(Call call, long userId, long refundId) {
        JsonObject r = call.store().byId("refunds", refundId);
        if (r == null || Json.lng(r, "userId", 0) != userId) {
            throw new ApiError("REFUND_NOT_FOUND", "售后单不存在");
        }
        return r;
    }

    /** The after-sale request of a goods line as OrderServiceBean. */
    public static Object queryRefundDetail(Call call) {
        long userId = call.userId();
        JsonObject order = byNumber(call, userId);
        long goodsId = call.lng("goodsId");
        JsonObject r = refundOf(call, order, goodsId);
        if (r == null) {
            throw new ApiError("REFUND_NOT_FOUND", "售后单不存在");
        }
        JsonObject l = line(order, goodsId);
        int status = Json.integer(r, "status", 0);
        JsonArray buttons = new JsonArray();
        if (status == 1 || status == 2) {
            buttons.add(Json.obj("buttonType", 1));
        }
        if (status == 2) {
            buttons.add(Json.obj("buttonType", 2));
        }
        JsonArray companies = new JsonArray();
        call.store().list("expressCompanies").forEach(c -> companies.add(c.get("name")));
        companies.add("其他");
        String[] texts = {"", r.has("expressNo") ? "退货已寄出，等待退款" : "退款处理中", "请寄回商品", "退款成功", "售后已关闭"};
        return Json.obj("orderId", order.get("orderId"), "refundId", r.get("id"), "orderItemId", r.get("id"),
                "refundStatus", status, "statusText", texts[Math.min(status, 4)], "refundAmount", r.get("refundAmount"),
                "goods", Json.obj("goodsCount", count(l), "goodsId", goodsId, "goodsName", l.get("goodsName"),
                        "goodsPrice", l.get("goodsPrice"), "goodsUrl", l.get("goodsUrl"), "payAmount", l.get("payAmount")),
                "buttonList", buttons, "orderRefundItemList", Json.array(r, "history"),
                "logisticsAddress", Json.copy(call.store().find("refundAddress", x -> true)), "logisticsCompanyList", companies);
    }

    /** The buyer withdraws an open after-sale request; the order goes back to its status before. */
    public static Object cancelRefund(Call call) {
        JsonObject r = refund(call, call.userId(), call.lng("orderItemId"));
        int status = Json.integer(r, "status", 0);
        if (status != 1 && status != 2) {
            throw new ApiError("REFUND_STATE", "售后单当前状态不可撤销");
        }
        r.addProperty("status", 4);
        history(r, "撤销申请", "买家撤销了售后申请");
        JsonObject order = call.store().byId(ORDERS, r.get("orderPrimaryId"));
        boolean otherOpen = call.store().find("refunds", x -> Json.same(x.get("orderPrimaryId"), r.get("orderPrimaryId"))
                && (Json.integer(x, "status", 0) == 1 || Json.integer(x, "status", 0) == 2)) != null;
        if (order != null && !otherOpen) {
            order.add("status", r.get("orderStatus"));
        }
        return null;
    }

    /** The buyer tells the parcel the returned goods went back in. */
    public static Object submitReturnExpress(Call call) {
        JsonObject r = refund(call, call.userId(), call.lng("refundId"));
        if (Json.integer(r, "status", 0) != 2) {
            throw new ApiError("REFUND_STATE", "当前售后单无需寄回");
        }
        String company = call.requireStr("expressCompany");
        if (company.equals("其他") || company.equals("其它")) {
            String other = call.str("otherCompany", "").trim();
            if (other.length() < 2 || other.length() > 10) {
                throw new ApiError(ApiError.BAD_PARAM, "物流公司名称需为2到10个字");
            }
            company = other;
        }
        r.addProperty("expressCompany", company);
        r.addProperty("expressNo", call.requireStr("expressNo"));
        r.addProperty("status", 1);
        history(r, "买家已寄回", company + " " + call.str("expressNo"));
        return null;
    }
}
