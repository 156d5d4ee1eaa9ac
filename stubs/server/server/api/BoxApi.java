package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The box (次元仓, ui/goods/box): goods users bought into their box, which they ship home, consign
 * for sale or let the platform recycle. Data in data/goods.json: "boxGoods" {userId, goodsId, price,
 * originPrice, flashSalePrice, isSupportFlashSale, isBook, bookContent, recyclable, recyclePrice,
 * status 0 in the box / 1 consigned / 2 gone, consignPrice, consignTime}, "boxSettings"
 * {openRecycle, serviceRate}, the named market lists "boxLists" {listCode, listName, kind rank|card,
 * category}; its shipping orders are the "orders" of type 3 (data/order.json, OrderApi).
 */
public final class BoxApi {
    private static final int IN_BOX = 0;
    private static final int ON_SALE = 1;
    private static final int GONE = 2;
    /** The order type of goods shipped home from the box. */
    private static final int SHIPPING_ORDER = 3;

    private BoxApi() {
    }

    private static JsonObject settings(Call call) {
        JsonObject s = call.store().find("boxSettings", r -> true);
        return s == null ? new JsonObject() : s;
    }

    /** The box goods of the given ids, each the user's and in [status]; else an error. */
    private static List<JsonObject> own(Call call, long userId, JsonArray ids, int status) {
        if (ids == null || ids.size() == 0) {
            throw ApiError.badParam("boxGoodsIds");
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject piece = call.store().byId("boxGoods", ids.get(i));
            if (piece == null || !Json.same(piece.get("userId"), userId) || Json.integer(piece, "status", -1) != status) {
                throw new ApiError("500", "商品不在次元仓中");
            }
            out.add(piece);
        }
        return out;
    }

    private static JsonObject boxGood(JsonObject piece) {
        JsonObject good = Json.pick(piece, "price", "originPrice", "flashSalePrice", "isSupportFlashSale",
                "isBook", "bookContent", "recyclable", "recyclePrice");
        good.add("boxGoodsId", piece.get("id"));
        good.addProperty("checkStatus", -1);
        return good;
    }

    /** The user's box, one BoxBean group per goods. */
    public static Object getGoodsInBox(Call call) {
        long userId = call.userId();
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject piece : call.store().where("boxGoods",
                r -> Json.same(r.get("userId"), userId) && Json.integer(r, "status", -1) == IN_BOX)) {
            long goodsId = Json.lng(piece, "goodsId", 0);
            JsonObject group = groups.computeIfAbsent(goodsId, id -> {
                JsonObject g = call.store().byId("goods", id);
                return Json.obj("goodsId", id, "goodsName", Json.str(g, "productName"),
                        "logoUrl", Json.str(g, "logoUrl"), "userId", userId, "boxGoods", new JsonArray());
            });
            group.getAsJsonArray("boxGoods").add(boxGood(piece));
        }
        return new ArrayList<>(groups.values());
    }

    /** Whether the platform buys box goods back (1). */
    public static Object queryRecycleStatus(Call call) {
        return Json.integer(settings(call), "openRecycle", 0);
    }

    /** Sells recyclable box goods to the platform; their recycle prices go to the wallet. */
    public static Object recycle(Call call) {
        long userId = call.userId();
        List<JsonObject> pieces = own(call, userId, call.array("boxGoodsIds"), IN_BOX);
        double amount = 0;
        for (JsonObject piece : pieces) {
            if (Json.integer(piece, "recyclable", 0) != 1) {
                throw new ApiError("500", "包含不可回收的商品");
            }
            amount += Json.dbl(piece, "recyclePrice", 0);
        }
        for (JsonObject piece : pieces) {
            piece.addProperty("status", GONE);
        }
        WalletApi.credit(call, userId, amount, "次元仓回收" + pieces.size() + "件商品");
        return Json.obj("count", pieces.size(), "amount", WalletApi.money(amount));
    }

    /** The fee rows of consigning the pieces at [price] each: price, service fee, what the seller gets. */
    public static Object calcSellFee(Call call) {
        int count = Math.max(1, call.array("boxGoodsIds") == null ? 1 : call.array("boxGoodsIds").size());
        double price = Math.max(0, call.dbl("price", 0));
        double total = price * count;
        double fee = WalletApi.money(total * Json.dbl(settings(call), "serviceRate", 0));
        List<JsonObject> rows = new ArrayList<>();
        rows.add(Json.obj("name", "商品定价", "value", "¥" + WalletApi.money(price) + " x" + count, "type", 1));
        rows.add(Json.obj("name", "服务费", "value", "-¥" + fee, "type", 1));
        rows.add(Json.obj("name", "预计到手", "value", "¥" + WalletApi.money(total - fee), "type", 2));
        return rows;
    }

    /** Puts box pieces of one goods on sale at [price] each. */
    public static Object consignBoxGoods(Call call) {
        long userId = call.userId();
        double price = call.dbl("price", 0);
        if (price <= 0) {
            throw new ApiError("500", "请输入商品定价");
        }
        List<JsonObject> pieces = own(call, userId, call.array("boxGoodsIds"), IN_BOX);
        for (JsonObject piece : pieces) {
            if (!Json.same(piece.get("goodsId"), pieces.get(0).get("goodsId"))) {
                throw new ApiError("500", "一次只能出售同一种商品");
            }
        }
        for (JsonObject piece : pieces) {
            piece.addProperty("status", ON_SALE);
            piece.addProperty("consignPrice", price);
            piece.addProperty("consignTime", System.currentTimeMillis());
        }
        return null;
    }

    private static JsonObject consignGood(Call call, JsonObject piece) {
        JsonObject g = call.store().byId("goods", Json.lng(piece, "goodsId", 0));
        return Json.obj("boxGoodsId", piece.get("id"), "goodsId", piece.get("goodsId"),
                "goodsName", Json.str(g, "productName"), "logoUrl", Json.str(g, "logoUrl"),
                "price", Json.dbl(piece, "consignPrice", 0), "status", piece.get("status"),
                "isBook", Json.bool(piece, "isBook", false));
    }

    /** The user's consigned pieces (on sale, taken down or sold), last consigned first. */
    public static Object queryMyConsignGoods(Call call) {
        long userId = call.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject piece : Store.sorted(call.store().where("boxGoods",
                r -> Json.same(r.get("userId"), userId) && r.has("consignTime")), "consignTime", true)) {
            out.add(consignGood(call, piece));
        }
        return out;
    }

    /** Takes a consigned piece off sale, back into the box. */
    public static Object takeDownBoxGoods(Call call) {
        own(call, call.userId(), Json.arr(List.of(call.lng("boxGoodsId"))), ON_SALE).get(0)
                .addProperty("status", IN_BOX);
        return null;
    }

    public static Object changeBoxGoodsPrice(Call call) {
        double price = call.dbl("price", 0);
        if (price <= 0) {
            throw new ApiError("500", "您还未输入修改价格");
        }
        own(call, call.userId(), Json.arr(List.of(call.lng("boxGoodsId"))), ON_SALE).get(0)
                .addProperty("consignPrice", price);
        return null;
    }

    private static List<JsonObject> market(Call call, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject piece : Store.sorted(call.store().where("boxGoods",
                r -> Json.integer(r, "status", -1) == ON_SALE), "consignTime", true)) {
            JsonObject g = call.store().byId("goods", Json.lng(piece, "goodsId", 0));
            if (category == null || category.equals(Json.str(g, "category"))) {
                out.add(consignGood(call, piece));
            }
        }
        return out;
    }

    private static JsonObject page(List<JsonObject> rows, int pageNum, int pageSize) {
        return Json.obj("list", Store.page(rows, pageNum, pageSize), "totalCount", rows.size());
    }

    /** The market home: the named lists (first page) and a page of everything on sale. */
    public static Object queryBoxConsignHome(Call call) {
        JsonObject out = new JsonObject();
        if (call.pageNum() == 1) {
            for (String kind : new String[]{"rank", "card"}) {
                JsonArray lists = new JsonArray();
                for (JsonObject list : call.store().where("boxLists", "kind", kind)) {
                    List<JsonObject> goods = Store.sorted(market(call, Json.str(list, "category")), "price", true);
                    lists.add(Json.obj("listCode", list.get("listCode"), "listName", list.get("listName"),
                            "goods", Store.page(goods, 1, 3)));
                }
                out.add(kind + "List", lists);
            }
        }
        out.add("guessLikeOfBoxGoodsDto", Json.obj("boxGoodsList", page(market(call, null), call.pageNum(), call.pageSize())));
        return out;
    }

    /** A page of the market: a named list or a keyword search, filtered by category and price, sorted. */
    public static Object listBoxGoodsV2(Call call) {
        String category = call.str("category");
        if (call.has("listCode")) {
            JsonObject list = call.store().find("boxLists", "listCode", call.str("listCode"));
            if (list == null) {
                throw new ApiError("404", "榜单不存在");
            }
            category = Json.str(list, "category");
        }
        List<JsonObject> rows = market(call, category == null || category.isEmpty() ? null : category);
        String keywords = call.str("keywords", "");
        Double low = call.optDouble("lowPrice");
        Double high = call.optDouble("highPrice");
        rows.removeIf(r -> !Json.str(r, "goodsName").contains(keywords)
                || (low != null && Json.dbl(r, "price", 0) < low) || (high != null && Json.dbl(r, "price", 0) > high));
        if (call.has("priceDesc")) {
            rows = Store.sorted(rows, "price", call.bool("priceDesc", false));
        } else if (call.has("timeDesc") && !call.bool("timeDesc", true)) {
            java.util.Collections.reverse(rows);
        }
        return Json.obj("dataOfList", page(rows, call.pageNum(), call.pageSize()));
    }

    /**
     * The user's shipping orders from the box (orders of type 3, see OrderApi): status 0 lists
     * those under way (unpaid 0, to ship 1, shipped 2, refunding 5, partly shipped 9), 1 those
     * ended (done 3, cancelled 4, closed 6). An unpaid order past its deadline is cancelled.
     */
    public static Object queryPickupOrders(Call call) {
        long userId = call.userId();
        boolean ended = call.integer("status", 0) == 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : Store.sorted(shippingOrders(call, userId), "createTime", true)) {
            if (Json.integer(order, "status", 0) == 0 && Json.lng(order, "orderDeadlineTime", Long.MAX_VALUE) <= System.currentTimeMillis()) {
                order.addProperty("status", 4);
            }
            if (isEnded(order) == ended) {
                JsonObject log = Json.pick(order, "id", "orderId", "type", "status", "orderDeadlineTime", "goods",
                        "couponAmount", "originalAmount", "payAmount", "multiLogistics");
                log.addProperty("createDtStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Json.lng(order, "createTime", 0))));
                out.add(log);
            }
        }
        return call.page(out);
    }

    private static List<JsonObject> shippingOrders(Call call, long userId) {
        return call.store().where("orders", r -> Json.same(r.get("userId"), userId)
                && Json.integer(r, "type", 0) == SHIPPING_ORDER && !Json.bool(r, "deleted", false));
    }

    private static boolean isEnded(JsonObject order) {
        int status = Json.integer(order, "status", 0);
        return status == 3 || status == 4 || status == 6;
    }

    /** Deletes an ended shipping order (from the user's lists). */
    public static Object deletePickupOrder(Call call) {
        long id = call.lng("id");
        JsonObject order = shippingOrders(call, call.userId()).stream()
                .filter(r -> Json.same(r.get("id"), id)).findFirst().orElse(null);
        if (order == null) {
            throw new ApiError("404", "订单不存在");
        }
        if (!isEnded(order)) {
            throw new ApiError("500", "订单未完成，不能删除");
        }
        order.addProperty("deleted", true);
        return null;
    }
}
