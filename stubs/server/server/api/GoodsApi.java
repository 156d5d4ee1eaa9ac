package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Goods (ui/goods): the detail page, its buy channels and "want", brands and the C2C list.
 * Data in data/goods.json: "goods" (showStatus 1 on sale, stock, limitCount, brandId, saleCount,
 * createTime, threads, customerService, book: a presale), "goodsChannels" (other shops of a goods),
 * "saleChannels" (ways to get a goods, see MoreChannel), "flashSales" (ms times), "goodsNotices",
 * "goodsWants", "goodsCollects", "bookings", "brands", "c2cGoods" (goods users sell, status 1 on
 * sale) and "tradeBanner".
 */
public final class GoodsApi {
    private static final String[] INFO_FIELDS =
            {"id", "productName", "price", "logoUrl", "headPics", "detailPics", "proprietary", "isBook"};

    private GoodsApi() {
    }

    static JsonObject goods(Call call, long id) {
        JsonObject g = call.store().byId("goods", id);
        if (g == null) {
            throw new ApiError("404", "商品不存在");
        }
        return g;
    }

    /** The goods as GoodInfoBean. */
    static JsonObject info(JsonObject g) {
        return Json.pick(g, INFO_FIELDS);
    }

    static long userIdOrZero(Call call) {
        JsonObject user = call.user();
        return user == null ? 0 : Json.lng(user, "id", 0);
    }

    /** The running flash sale of a goods as SalesPromotion, or null. */
    static JsonObject flashSale(Call call, long goodsId) {
        JsonObject sale = call.store().find("flashSales", "goodsId", goodsId);
        if (sale == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long start = Json.lng(sale, "startTime", 0);
        long end = Json.lng(sale, "endTime", 0);
        int status = now < start ? 1 : now < end ? 2 : 3;
        return Json.obj("goingStatus", status,
                "remainStock", Math.max(0, Json.integer(sale, "stock", 0) - Json.integer(sale, "sold", 0)),
                "flashPrice", Json.str(sale, "flashPrice"),
                "readStartTimeMinllis", start, "endTimeMillis", end);
    }

    private static JsonArray channels(Call call, long goodsId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : call.store().where("goodsChannels", "goodsId", goodsId)) {
            JsonObject channel = Json.pick(c, "type", "price", "stock", "buyUrl", "buySchema", "buyH5Schema");
            channel.addProperty("isChoose", false);
            out.add(channel);
        }
        return out;
    }

    public static Object queryGoodsDetail(Call call) {
        long id = call.lng("goodsId");
        JsonObject g = goods(call, id);
        long userId = userIdOrZero(call);
        JsonObject detail = Json.obj("goodInfo", info(g), "channels", channels(call, id));

        JsonArray more = new JsonArray();
        JsonObject lower = null;
        for (JsonObject c : Store.sorted(call.store().where("saleChannels", "goodsId", id), "price", false)) {
            JsonObject channel = Json.pick(c, "channelType", "channelName", "targetGoodsId", "price");
            channel.addProperty("channelId", Json.lng(c, "id", 0));
            boolean wanted = call.store().find("goodsWants",
                    r -> Json.same(r.get("goodsId"), id) && Json.same(r.get("userId"), userId)) != null;
            channel.addProperty("wantStatus", wanted ? 1 : 0);
            if (lower == null) {
                lower = channel.deepCopy();
            }
            more.add(channel);
        }
        detail.add("moreChannelList", more);
        detail.add("lowerPriceChannel", lower);
        detail.add("flashSaleActivity", flashSale(call, id));
        detail.add("goodsBookInfo", bookInfo(call, g, userId));

        List<JsonObject> sellers = call.store().where("c2cGoods",
                r -> Json.same(r.get("goodsId"), id) && Json.integer(r, "status", 0) == 1);
        detail.add("userGoods", Json.arr(Store.sorted(sellers, "price", false)));
        detail.add("threads", g.get("threads"));
        detail.add("notices", Json.arr(call.store().list("goodsNotices")));
        detail.addProperty("collected", call.store().find("goodsCollects",
                r -> Json.same(r.get("goodsId"), id) && Json.same(r.get("userId"), userId)) != null);

        String host = "http://" + call.header("Host");
        detail.addProperty("customerMenuShowStatus", Json.integer(g, "customerService", 0));
        detail.addProperty("customerMenuSchema", "renvonex://customer?url="
                + URLEncoder.encode(host + "/customer?goodsId=" + id, StandardCharsets.UTF_8));
        detail.addProperty("shareH5Link", host + "/goods/detail?id=" + id);
        return detail;
    }

    /** The presale of a goods as GoodsBookInfo: buttonType 0 pay deposit, 1 closed, 2 booked, 3 sold out. */
    private static JsonObject bookInfo(Call call, JsonObject g, long userId) {
        JsonObject book = Json.asObject(g.get("book"));
        if (book == null) {
            return null;
        }
        long bookId = Json.lng(book, "bookId", 0);
        int booked = call.store().count("bookings", r -> Json.same(r.get("bookId"), bookId));
        int buttonType;
        if (call.store().find("bookings", r -> Json.same(r.get("bookId"), bookId)
                && Json.same(r.get("userId"), userId)) != null) {
            buttonType = 2;
        } else if (Json.lng(book, "endTime", 0) < System.currentTimeMillis()) {
            buttonType = 1;
        } else if (booked >= Json.integer(book, "stock", 0)) {
            buttonType = 3;
        } else {
            buttonType = 0;
        }
        JsonArray stages = new JsonArray();
        JsonArray stored = Json.array(book, "stages");
        int current = Json.integer(book, "currentStage", 0);
        for (int i = 0; stored != null && i < stored.size(); i++) {
            stages.add(Json.obj("name", stored.get(i).getAsString(), "status", i == current ? 1 : 0));
        }
        return Json.obj("bookButton", Json.obj("buttonType", buttonType, "bookId", bookId,
                        "depositAmount", Json.dbl(book, "depositAmount", 0)),
                "bookProcessList", stages,
                "bookTransfer", book.has("transferTip") ? Json.obj("content", Json.str(book, "transferTip")) : null,
                "bookCurProcess", current);
    }

    /** The other shops of a goods (GoodChannelDlg): {goodInfo, channels}. */
    public static Object queryGoodsChannelList(Call call) {
        long id = call.lng("goodsId");
        return Json.obj("goodInfo", info(goods(call, id)), "channels", channels(call, id));
    }

    /** "Want" a goods without stock: the user is told when a channel has it. */
    public static Object setWantStatus(Call call) {
        long userId = call.userId();
        long goodsId = call.lng("goodsId");
        goods(call, goodsId);
        if (call.store().find("goodsWants",
                r -> Json.same(r.get("goodsId"), goodsId) && Json.same(r.get("userId"), userId)) == null) {
            call.store().insert("goodsWants", Json.obj("goodsId", goodsId, "userId", userId,
                    "type", call.integer("type", 0)));
        }
        return null;
    }

    /** Collects ([add]) or uncollects a goods. */
    public static Object collectGoods(Call call) {
        long userId = call.userId();
        long goodsId = call.lng("goodsId");
        goods(call, goodsId);
        call.store().deleteWhere("goodsCollects",
                r -> Json.same(r.get("goodsId"), goodsId) && Json.same(r.get("userId"), userId));
        if (call.bool("add", true)) {
            call.store().insert("goodsCollects", Json.obj("goodsId", goodsId, "userId", userId));
        }
        return null;
    }

    /** A brand with the number of its goods on sale. */
    public static Object getGoodUnion(Call call) {
        long id = call.lng("collectionId");
        JsonObject brand = call.store().byId("brands", id);
        if (brand == null) {
            throw new ApiError("404", "品牌不存在");
        }
        JsonObject out = Json.copy(brand);
        out.addProperty("goodsCount", brandGoods(call, id, false).size());
        return out;
    }

    private static List<JsonObject> brandGoods(Call call, long brandId, boolean ownOnly) {
        return call.store().where("goods", r -> Json.integer(r, "showStatus", 0) == 1
                && (brandId == 0 || Json.same(r.get("brandId"), brandId))
                && (!ownOnly || Json.integer(r, "proprietary", 0) == 1));
    }

    /**
     * A page of a brand's goods: sortCategory 2 by sales, 4 by price, else the best sellers first;
     * sortType 1 ascending, 2 descending; ziying: own stock only.
     */
    public static Object pageGoodsSearch(Call call) {
        List<JsonObject> rows = brandGoods(call, call.lng("collectionId", 0), call.bool("ziying", false));
        int sort = call.integer("sortCategory", 1);
        boolean desc = call.integer("sortType", 2) != 1;
        if (sort == 2) {
            rows = Store.sorted(rows, "saleCount", desc);
        } else if (sort == 4) {
            rows = Store.sorted(rows, "price", desc);
        } else {
            rows = Store.sorted(rows, "saleCount", true);
        }
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject g : call.page(rows)) {
            page.add(info(g));
        }
        return Json.obj("list", page, "totalCount", rows.size());
    }

    /** Goods users sell (C2C): orderBy 1 by time, 0 by price; asc ascending. */
    public static Object queryOnSellGoodsList(Call call) {
        List<JsonObject> rows = call.store().where("c2cGoods", r -> Json.integer(r, "status", 0) == 1);
        rows = Store.sorted(rows, call.integer("orderBy", 1) == 0 ? "price" : "createTime", !call.bool("asc", false));
        List<JsonObject> page = Store.page(rows, call.integer("pageFrom", 1), call.pageSize());
        JsonElement banner = Json.tree(call.store().find("tradeBanner", r -> true));
        return Json.obj("extraInfo", banner, "totalCount", rows.size(), "list", page);
    }
}
