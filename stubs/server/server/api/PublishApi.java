package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;
import server.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Publishing (ui/publish): uploads, personal goods listings and the orders of what the user sold.
 * Listings are the "c2cGoods" of data/goods.json (userId the seller, goodsId, status 0 in review,
 * 1 on sale, 2 sold, 3 taken off; describe, finenessTags, pics, price, shippingFee, viewCount);
 * sold orders are the "orders" of data/order.json whose sellerId is the user. Data in
 * data/publish.json: "finenessTags" (name, sort).
 */
public final class PublishApi {
    private static final String LISTINGS = "c2cGoods";

    private PublishApi() {
    }

    /** Keeps an uploaded file ({"fileName", "content": base64}) and answers its URL on this server. */
    public static Object uploadFile(Call call) {
        call.userId();
        byte[] content = Base64.getDecoder().decode(call.requireStr("content"));
        String key = call.store().putFile(call.requireStr("fileName"), content);
        return "http://" + call.header("Host") + StubServer.FILES_PATH + key;
    }

    public static Object listFinenessTags(Call call) {
        List<String> names = new ArrayList<>();
        for (JsonObject tag : Store.sorted(call.store().list("finenessTags"), "sort", false)) {
            names.add(Json.str(tag, "name"));
        }
        return names;
    }

    /** A new listing of a goods, in review until it is approved. */
    public static Object sendUserGoods(Call call) {
        JsonObject user = call.requireUser();
        JsonObject goods = call.store().byId("goods", call.lng("goodsId"));
        if (goods == null) {
            throw new ApiError("404", "商品不存在");
        }
        JsonObject row = Json.obj("goodsId", goods.get("id"), "goodsName", goods.get("productName"),
                "userId", user.get("id"), "nickName", user.get("nickName"), "avatarUrl", user.get("avatarUrl"),
                "status", 0, "viewCount", 0, "createTime", System.currentTimeMillis());
        fill(call, row);
        return bean(call, call.store().insert(LISTINGS, row));
    }

    /** Changes the user's listing; a changed description, condition or picture sends it back to review. */
    public static Object updatePublishGoods(Call call) {
        JsonObject row = own(call);
        if (Json.integer(row, "status", 0) == 2) {
            throw new ApiError("ORDER_STATE", "商品已售出，不能修改");
        }
        boolean review = !Objects.equals(row.get("describe"), call.get("describe"))
                || !Objects.equals(row.get("finenessTags"), call.get("finenessTags"))
                || !Objects.equals(row.get("pics"), call.get("pics"));
        fill(call, row);
        if (review) {
            row.addProperty("status", 0);
        }
        return bean(call, row);
    }

    public static Object queryUserGoodsDetail(Call call) {
        JsonObject row = call.store().byId(LISTINGS, call.lng("id"));
        if (row == null) {
            throw new ApiError("404", "商品不存在");
        }
        JsonObject me = call.user();
        if (me == null || !Json.same(me.get("id"), row.get("userId"))) {
            row.addProperty("viewCount", Json.integer(row, "viewCount", 0) + 1);
        }
        return bean(call, row);
    }

    /** Removes the user's listing unless it is sold. */
    public static Object deletePublishGood(Call call) {
        JsonObject row = own(call);
        if (Json.integer(row, "status", 0) == 2) {
            throw new ApiError("ORDER_STATE", "商品已售出，不能删除");
        }
        call.store().delete(LISTINGS, row.get("id"));
        return null;
    }

    /** A page of the user's listings, newest first. */
    public static Object queryMyPublishGoods(Call call) {
        long userId = call.userId();
        List<JsonObject> rows = Store.sorted(call.store().where(LISTINGS, "userId", userId), "createTime", true);
        JsonArray list = new JsonArray();
        for (JsonObject row : call.page(rows)) {
            list.add(Json.obj("id", row.get("id"), "title", title(row), "pics", row.get("pics"), "price", row.get("price"),
                    "viewCount", Json.integer(row, "viewCount", 0), "status", row.get("status")));
        }
        return Json.obj("list", list, "total", rows.size());
    }

    /** A page of the listings on sale of one goods: "orderBy" 1 newest first, else cheapest first. */
    public static Object getListGoodsIdUserGoods(Call call) {
        long goodsId = call.lng("goodsId");
        List<JsonObject> rows = call.store().where(LISTINGS, r -> Json.lng(r, "goodsId", 0) == goodsId && Json.integer(r, "status", 0) == 1);
        rows = call.integer("orderBy", 1) == 1 ? Store.sorted(rows, "createTime", true) : Store.sorted(rows, "price", false);
        JsonArray list = new JsonArray();
        for (JsonObject row : call.page(rows)) {
            list.add(bean(call, row));
        }
        return Json.obj("list", list, "total", rows.size());
    }

    /** A page of the orders of what the user sold, newest first, as the order pages show them. */
    public static Object querySellOrderList(Call call) {
        long userId = call.userId();
        List<JsonObject> rows = Store.sorted(call.store().where("orders", r -> Json.lng(r, "sellerId", 0) == userId
                && !Json.bool(r, "sellerDeleted", false)), "createTime", true);
        List<Object> out = new ArrayList<>();
        Map<String, List<String>> headers = Map.of("token", List.of(call.token()));
        for (JsonObject order : call.page(rows)) {
            out.add(OrderApi.queryOrderDetail(new Call("queryOrderDetail", Json.obj("orderPrimaryId", order.get("id")), headers, call.store())));
        }
        return out;
    }

    /** Takes an ended sold order (finished, cancelled, refunding, closed) off the seller's list. */
    public static Object deleteSellOrder(Call call) {
        long userId = call.userId();
        JsonObject order = call.store().byId("orders", call.lng("orderPrimaryId"));
        int status = order == null ? -1 : Json.integer(order, "status", -1);
        if (order == null || Json.lng(order, "sellerId", 0) != userId || !List.of(3, 4, 5, 6, 10).contains(status)) {
            throw new ApiError("ORDER_STATE", "当前订单不可删除");
        }
        order.addProperty("sellerDeleted", true);
        return null;
    }

    /** A new post ("threads", type 1) of the user: text and pictures or a video, a topic and a linked goods. */
    public static Object publishThread(Call call) {
        long userId = call.userId();
        String content = call.str("content", "").trim();
        JsonArray pics = call.array("pics");
        String video = call.str("videoUrl");
        if (content.isEmpty() && (pics == null || pics.size() == 0) && video == null) {
            throw new ApiError(ApiError.BAD_PARAM, "帖子内容不能为空");
        }
        JsonObject post = Json.obj("type", 1, "title", content.length() > 30 ? content.substring(0, 30) : content,
                "content", content, "userId", userId, "pics", pics, "goodsId", call.get("goodsId"),
                "recommend", false, "likes", 0, "createTime", System.currentTimeMillis() / 1000);
        if (call.integer("tagId", 0) > 0) {
            post.add("tags", Json.arr(List.of(call.integer("tagId"))));
        }
        if (pics != null && pics.size() > 0) {
            post.add("imgInfo", Json.obj("url", pics.get(0), "width", "0", "height", "0"));
        }
        if (video != null) {
            post.add("videoInfo", Json.obj("url", video));
        }
        return call.store().insert("threads", post).get("id");
    }

    /** A new article ("threads", type 2) of the user: a title and a rich body (JSON items). */
    public static Object publishArticle(Call call) {
        long userId = call.userId();
        String title = call.requireStr("title");
        JsonArray body = call.array("content");
        if (body == null || body.size() == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "文章正文不能为空");
        }
        JsonObject article = Json.obj("type", 2, "title", title, "content", body, "userId", userId,
                "tags", call.get("tagIds"), "recommend", false, "likes", 0, "createTime", System.currentTimeMillis() / 1000);
        for (JsonElement item : body) {
            String image = Json.str(item.getAsJsonObject(), "image");
            if (image != null) {
                article.add("imgInfo", Json.obj("url", image, "width", "0", "height", "0"));
                break;
            }
        }
        return call.store().insert("threads", article).get("id");
    }

    /** The signed-in user's listing "id". */
    private static JsonObject own(Call call) {
        long userId = call.userId();
        JsonObject row = call.store().byId(LISTINGS, call.lng("id"));
        if (row == null || Json.lng(row, "userId", 0) != userId) {
            throw new ApiError("404", "商品不存在");
        }
        return row;
    }

    /** Sets the listing's fields from the request, checked: a description, pictures, a price above 0. */
    private static void fill(Call call, JsonObject row) {
        String describe = call.requireStr("describe");
        JsonArray pics = call.array("pics");
        if (pics == null || pics.size() == 0) {
            throw ApiError.badParam("pics");
        }
        if (call.dbl("price", 0) <= 0 || call.integer("shippingFee", 0) < 0) {
            throw new ApiError(ApiError.BAD_PARAM, "请输入正确的价格");
        }
        row.addProperty("describe", describe);
        row.addProperty("title", describe.length() > 30 ? describe.substring(0, 30) : describe);
        row.add("finenessTags", call.get("finenessTags"));
        row.add("pics", pics);
        row.addProperty("price", call.dbl("price", 0));
        row.addProperty("shippingFee", call.integer("shippingFee", 0));
    }

    private static String title(JsonObject row) {
        return Json.str(row, "title") != null ? Json.str(row, "title") : Json.str(row, "goodsName");
    }

    /** A listing as the app shows it (PublishGoodSuccBean). */
    private static JsonObject bean(Call call, JsonObject row) {
        JsonObject goods = call.store().byId("goods", Json.lng(row, "goodsId", 0));
        JsonObject me = call.user();
        JsonObject bean = Json.pick(row, "id", "goodsId", "goodsName", "userId", "nickName", "finenessTags", "pics",
                "price", "shippingFee", "status");
        bean.add("avatar", row.get("avatarUrl"));
        bean.addProperty("describe", Json.str(row, "describe") != null ? Json.str(row, "describe") : title(row));
        bean.addProperty("viewCount", Json.integer(row, "viewCount", 0));
        bean.add("logoUrl", goods == null ? null : goods.get("logoUrl"));
        bean.addProperty("createAt", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Json.lng(row, "createTime", 0))));
        bean.addProperty("isSeller", me != null && Json.same(me.get("id"), row.get("userId")));
        return bean;
    }
}
