package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping cart (ui/scart): "cartItems" {userId, goodsId, goodsCount, addTime} of the goods in
 * data/goods.json, and the full-reduction rules "cartPromotions" {threshold, reduce}.
 */
public final class CartApi {
    private CartApi() {
    }

    private static List<JsonObject> rows(Call call, long userId) {
        return Store.sorted(call.store().where("cartItems", "userId", userId), "addTime", true);
    }

    private static int limit(JsonObject g) {
        return Math.min(Json.integer(g, "limitCount", 99), Json.integer(g, "stock", 0));
    }

    /** The user's cart as OrderGoodBean rows, newest first; showStatus false when off sale. */
    public static Object queryCartList(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(call, call.userId())) {
            JsonObject g = call.store().byId("goods", Json.lng(row, "goodsId", 0));
            if (g == null) {
                continue;
            }
            JsonObject sale = GoodsApi.flashSale(call, Json.lng(g, "id", 0));
            out.add(Json.obj("id", row.get("id"), "goodsId", g.get("id"), "goodsName", g.get("productName"),
                    "goodsPrice", Json.dbl(g, "price", 0), "goodsUrl", g.get("logoUrl"),
                    "goodsCount", row.get("goodsCount"), "stock", Json.integer(g, "stock", 0),
                    "goodsLimitCount", Json.integer(g, "limitCount", 99),
                    "showStatus", Json.integer(g, "showStatus", 0) == 1,
                    "ingSalesPromotion", sale != null && Json.integer(sale, "goingStatus", 0) == 2,
                    "isBook", Json.bool(g, "isBook", false)));
        }
        return out;
    }

    /** Totals of the given cart rows: their price and the best full reduction they reach. */
    public static Object cartPrice(Call call) {
        long userId = call.userId();
        JsonArray ids = call.array("ids");
        double total = 0;
        for (JsonObject row : rows(call, userId)) {
            if (ids == null || !contains(ids, row.get("id").getAsLong())) {
                continue;
            }
            JsonObject g = call.store().byId("goods", Json.lng(row, "goodsId", 0));
            if (g != null && Json.integer(g, "showStatus", 0) == 1) {
                total += Json.dbl(g, "price", 0) * Json.integer(row, "goodsCount", 0);
            }
        }
        double reduce = 0;
        for (JsonObject rule : call.store().list("cartPromotions")) {
            if (total > 0 && total >= Json.dbl(rule, "threshold", Double.MAX_VALUE)) {
                reduce = Math.max(reduce, Json.dbl(rule, "reduce", 0));
            }
        }
        return Json.obj("originalAmount", WalletApi.money(total), "couponAmount", WalletApi.money(reduce));
    }

    static boolean contains(JsonArray ids, long id) {
        for (int i = 0; i < ids.size(); i++) {
            if (Json.same(ids.get(i), id)) {
                return true;
            }
        }
        return false;
    }

    /** Adds goodsCount (1) pieces of a goods on sale, within its stock and limit; answers the cart's pieces. */
    public static Object addCart(Call call) {
        long userId = call.userId();
        long goodsId = call.lng("goodsId");
        int count = call.integer("goodsCount", 1);
        JsonObject g = GoodsApi.goods(call, goodsId);
        if (Json.integer(g, "showStatus", 0) != 1 || Json.integer(g, "stock", 0) <= 0) {
            throw new ApiError("500", "商品已下架或库存不足");
        }
        JsonObject row = call.store().find("cartItems",
                r -> Json.same(r.get("userId"), userId) && Json.same(r.get("goodsId"), goodsId));
        int now = row == null ? 0 : Json.integer(row, "goodsCount", 0);
        if (count < 1 || now + count > limit(g)) {
            throw new ApiError("500", "超出限购数量");
        }
        if (row == null) {
            call.store().insert("cartItems", Json.obj("userId", userId, "goodsId", goodsId,
                    "goodsCount", count, "addTime", System.currentTimeMillis()));
        } else {
            row.addProperty("goodsCount", now + count);
        }
        return getCartNum(call);
    }

    /** Sets the pieces of a goods in the cart: from 1 up to its limit and stock. */
    public static Object updateCartGoodsCount(Call call) {
        long userId = call.userId();
        long goodsId = call.lng("goodsId");
        int count = call.integer("goodsCount");
        JsonObject row = call.store().find("cartItems",
                r -> Json.same(r.get("userId"), userId) && Json.same(r.get("goodsId"), goodsId));
        if (row == null) {
            throw new ApiError("404", "购物车中没有该商品");
        }
        if (count < 1 || count > limit(GoodsApi.goods(call, goodsId))) {
            throw new ApiError("500", "超出可购买数量");
        }
        row.addProperty("goodsCount", count);
        return null;
    }

    /** Removes the user's cart rows of the given ids. */
    public static Object deleteCartGoods(Call call) {
        long userId = call.userId();
        JsonArray ids = call.array("ids");
        if (ids == null || ids.size() == 0) {
            throw ApiError.badParam("ids");
        }
        call.store().deleteWhere("cartItems",
                r -> Json.same(r.get("userId"), userId) && contains(ids, r.get("id").getAsLong()));
        return null;
    }

    /** The pieces in the cart (0 when signed out). */
    public static Object getCartNum(Call call) {
        JsonObject user = call.user();
        int sum = 0;
        if (user != null) {
            for (JsonObject row : call.store().where("cartItems", "userId", Json.lng(user, "id", 0))) {
                sum += Json.integer(row, "goodsCount", 0);
            }
        }
        return sum;
    }
}
