package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Call;
import server.Json;
import server.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Mall tab and goods lists (ui/recommend, ui/category/detail). Data in data/mall.json: the mall's
 * head ("mallBanners", "mallHot", "mallCapsule", "mallCeramics", "mallCard"), its category tabs
 * ("mallCategories": code, value = the goods' "category"), and which goods a category menu
 * holds ("menuGoods": menuTargetId, goodsId). Goods are the "goods" rows of data/goods.json.
 */
public final class MallApi {
    private static final String[] GOODS_FIELDS = {"id", "productName", "logoUrl", "price", "proprietary", "saleCount"};

    private MallApi() {
    }

    /** The mall's head: banner, hot makers, capsule, ceramics, box card and category tabs. */
    public static Object getRecommendResource(Call call) {
        Store store = call.store();
        JsonObject card = store.list("mallCard").stream().findFirst().orElse(null);
        return Json.obj(
                "banner", picks(store, "mallBanners", "imgSrc", "imgLink"),
                "transformersPosition", picks(store, "mallHot", "factoryImg", "factoryName", "linkVal"),
                "capsuleDto", store.list("mallCapsule").stream().findFirst().orElse(null),
                "ceramicsArea", picks(store, "mallCeramics", "newImgSrc", "linkVal"),
                "categoryList", picks(store, "mallCategories", "code", "value"),
                "card", card == null ? null : Json.obj("recommendBox", card.get("recommendBox"),
                        "boxActivityArea", Json.obj("boxActivityImg", card.get("boxActivityImg"))));
    }

    /** A page of one mall tab's goods ("category" code; 0: all), best sellers first. */
    public static Object getRecommendGoods(Call call) {
        List<JsonObject> rows = Store.sorted(goods(call, inCategory(call)), "saleCount", true);
        return Json.obj("list", shown(call.page(rows)));
    }

    /**
     * A page of a recommended goods list: "category" code (0: all), "ziying" (own shop only),
     * "sortCategory" 1 newest / 2 sales / 3 price, "sortType" 1 up / 2 down; page 1 with the
     * mall's banner.
     */
    public static Object getRecommendList(Call call) {
        Predicate<JsonObject> own = call.bool("ziying", false) ? g -> Json.integer(g, "proprietary", 0) == 1 : g -> true;
        List<JsonObject> rows = sort(call, goods(call, inCategory(call).and(own)));
        return Json.obj("banner", call.pageNum() == 1 ? picks(call.store(), "mallBanners", "imgSrc", "imgLink") : null,
                "list", shown(call.page(rows)));
    }

    /**
     * A page of a category menu's goods: the menu "menuTargetId3" when given, else "menuTargetId2"
     * with its children; sorted as {@link #getRecommendList}.
     */
    public static Object getCategoryFlow(Call call) {
        Set<Long> menus = new HashSet<>();
        if (call.has("menuTargetId3")) {
            menus.add(call.lng("menuTargetId3"));
        } else {
            long menu = call.lng("menuTargetId2", 0);
            menus.add(menu);
            JsonObject row = call.store().find("categoryMenus", "targetId", menu);
            JsonArray children = row == null ? null : Json.array(row, "child");
            if (children != null) {
                for (JsonElement child : children) {
                    menus.add(Json.lng(child.getAsJsonObject(), "targetId", 0));
                }
            }
        }
        Set<Long> ids = new HashSet<>();
        for (JsonObject link : call.store().where("menuGoods", r -> menus.contains(Json.lng(r, "menuTargetId", 0)))) {
            ids.add(Json.lng(link, "goodsId", 0));
        }
        List<JsonObject> rows = sort(call, goods(call, g -> ids.contains(Json.lng(g, "id", 0))));
        return Json.obj("list", shown(call.page(rows)));
    }

    private static Predicate<JsonObject> inCategory(Call call) {
        int code = call.integer("category", 0);
        if (code == 0) {
            return g -> true;
        }
        JsonObject tab = call.store().find("mallCategories", "code", code);
        String name = tab == null ? null : Json.str(tab, "value");
        return g -> name != null && name.equals(Json.str(g, "category"));
    }

    private static List<JsonObject> goods(Call call, Predicate<JsonObject> test) {
        return call.store().where("goods", g -> Json.integer(g, "showStatus", 1) == 1 && test.test(g));
    }

    private static List<JsonObject> sort(Call call, List<JsonObject> rows) {
        int sortCategory = call.integer("sortCategory", 1);
        boolean descending = call.integer("sortType", 2) != 1;
        if (sortCategory == 2 || sortCategory == 3) {
            String field = sortCategory == 2 ? "saleCount" : "price";
            List<JsonObject> out = new ArrayList<>(rows);
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> Json.dbl(g, field, 0));
            out.sort(descending ? order.reversed() : order);
            return out;
        }
        return Store.sorted(rows, "createTime", true);
    }

    private static List<JsonObject> shown(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows) {
            out.add(Json.pick(g, GOODS_FIELDS));
        }
        return out;
    }

    private static List<JsonObject> picks(Store store, String collection, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Store.sorted(store.list(collection), "sort", false)) {
            out.add(Json.pick(row, fields));
        }
        return out;
    }
}
