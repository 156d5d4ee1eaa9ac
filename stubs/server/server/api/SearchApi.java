package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Call;
import server.Json;
import server.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Search (ui/search) over the shop's "goods" (on sale: showStatus 1), the posts ("threads") and
 * the users. Data in data/search.json: "hotSearchWords" (type 0 goods / 1 posts, keywords, hotTag,
 * action 2 + link: opens the link, sort), "searchBanners" (type, imgSrc, imgLink, sort),
 * "searchLinks" (keyword, link: a word that opens a page), "searchResources" (keyword, resourceDto).
 * Goods sorts ("sortCategory"): 1 default, 2 by sales, 3 by price; "sortType" 1 ascending, 2
 * descending. Post sorts ("threadSortCategory"): 1 default, 2 most liked, 3 newest.
 */
public final class SearchApi {
    private static final String[] GOODS_FIELDS = {"id", "productName", "logoUrl", "price", "proprietary", "saleCount"};

    private SearchApi() {
    }

    public static Object hotSearchKeyWords(Call call) {
        return Store.sorted(call.store().where("hotSearchWords", "type", call.integer("type", 0)), "sort", false);
    }

    public static Object searchPageBanner(Call call) {
        return Store.sorted(call.store().where("searchBanners", "type", call.integer("type", 0)), "sort", false);
    }

    /** Goods search: the page of goods found, the filters they allow, and recommendations when none is found. */
    public static Object searchByKeyWordsV2(Call call) {
        String keyword = call.str("keyword", "");
        List<JsonObject> found = goods(call, keyword, call.integer("sortCategory", 1), call.integer("sortType", 1));
        JsonObject answer = Json.obj("list", goodsBeans(call.page(found)), "totalCount", found.size(),
                "searchFields", searchFields(call, keyword), "link", link(call, keyword),
                "resourceDto", resource(call, keyword));
        List<JsonObject> recommend = call.pageNum() == 1 && found.isEmpty() ? popular(call) : new ArrayList<>();
        answer.add("recommendGoods", goodsBeans(recommend));
        answer.addProperty("recommendGoodsCount", recommend.size());
        return answer;
    }

    public static Object searchByKeyWords(Call call) {
        return searchByKeyWordsV2(call);
    }

    /** Goods to link to a post. */
    public static Object searchForThread(Call call) {
        List<JsonObject> found = goods(call, call.str("keyword", ""), 1, 1);
        return Json.obj("list", goodsBeans(call.page(found)), "totalCount", found.size());
    }

    /** Whether a goods can be linked to a post (it is on sale). */
    public static Object checkUserGoods(Call call) {
        JsonObject g = call.store().byId("goods", call.lng("goodsId"));
        return g != null && Json.integer(g, "showStatus", 0) == 1;
    }

    /**
     * The post search. With "searchTarget" (thread, goods or user) a page of that kind; without,
     * the first page of each kind with the counts, the tabs and the resource card.
     */
    public static Object searchHome(Call call) {
        String keyword = call.str("keyword", "");
        String target = call.str("searchTarget", "");
        JsonObject answer = new JsonObject();
        if (target.isEmpty() || target.equals("thread")) {
            List<JsonObject> threads = threads(call, keyword, call.integer("threadSortCategory", 1));
            answer.add("threads", Json.arr(threadItems(call, call.page(threads))));
            answer.addProperty("threadCount", threads.size());
        }
        if (target.isEmpty() || target.equals("goods")) {
            List<JsonObject> goods = goods(call, keyword, call.integer("goodsSortCategory", 1), call.integer("goodsSortType", 1));
            answer.add("goods", goodsBeans(call.integer("manualRecommend", 0) == 1 ? new ArrayList<>() : call.page(goods)));
            answer.addProperty("goodsCount", goods.size());
            List<JsonObject> recommend = goods.isEmpty() ? popular(call) : new ArrayList<>();
            answer.add("recommendGoods", goodsBeans(call.page(recommend)));
            answer.addProperty("recommendGoodsCount", recommend.size());
            answer.add("searchFields", searchFields(call, keyword));
        }
        if (target.isEmpty() || target.equals("user")) {
            List<JsonObject> users = call.store().where(Store.USERS, u -> contains(Json.str(u, "nickName"), keyword));
            JsonArray list = new JsonArray();
            for (JsonObject u : call.page(users)) {
                list.add(Json.obj("userId", u.get("id"), "nickName", u.get("nickName"), "avatarUrl", u.get("avatarUrl")));
            }
            answer.add("users", list);
            answer.addProperty("userCount", users.size());
        }
        if (target.isEmpty()) {
            answer.add("tabs", Json.arr(List.of(tab(1, "帖子"), tab(2, "商品"), tab(3, "用户"))));
            int threads = answer.get("threadCount").getAsInt();
            int goods = answer.get("goodsCount").getAsInt();
            answer.addProperty("defaultTabType", goods > threads ? 2 : threads > 0 ? 1 : answer.get("userCount").getAsInt() > 0 ? 3 : 1);
            answer.add("link", Json.tree(link(call, keyword)));
            answer.add("resourceDto", resource(call, keyword));
        }
        return answer;
    }

    private static JsonObject tab(int type, String name) {
        return Json.obj("type", type, "name", name);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** The goods on sale matching the word, the 自营 switch and the category filter, sorted. */
    private static List<JsonObject> goods(Call call, String keyword, int sortCategory, int sortType) {
        boolean ziying = call.bool("ziying", false);
        TreeSet<String> categories = new TreeSet<>();
        JsonArray params = call.array("searchParams");
        if (params != null) {
            for (JsonElement p : params) {
                JsonObject param = p.getAsJsonObject();
                JsonArray options = Json.array(param, "options");
                if ("category".equals(Json.str(param, "searchKey")) && options != null) {
                    options.forEach(o -> categories.add(o.getAsString()));
                }
            }
        }
        List<JsonObject> rows = call.store().where("goods", g -> Json.integer(g, "showStatus", 0) == 1
                && (contains(Json.str(g, "productName"), keyword) || contains(Json.str(g, "category"), keyword))
                && (!ziying || Json.integer(g, "proprietary", 0) == 1)
                && (categories.isEmpty() || categories.contains(Json.str(g, "category"))));
        boolean descending = sortType == 2;
        switch (sortCategory) {
            case 2:
                return Store.sorted(rows, "saleCount", descending);
            case 3:
                return Store.sorted(rows, "price", descending);
            default:
                return rows;
        }
    }

    private static List<JsonObject> popular(Call call) {
        return Store.sorted(call.store().where("goods", g -> Json.integer(g, "showStatus", 0) == 1), "saleCount", true);
    }

    private static JsonArray goodsBeans(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject g : rows) {
            JsonObject bean = Json.pick(g, GOODS_FIELDS);
            bean.addProperty("priceChannel", 1);
            out.add(bean);
        }
        return out;
    }

    /** The category filter: the categories of the goods the word finds. */
    private static JsonArray searchFields(Call call, String keyword) {
        TreeSet<String> categories = new TreeSet<>();
        for (JsonObject g : call.store().where("goods", g -> Json.integer(g, "showStatus", 0) == 1
                && contains(Json.str(g, "productName"), keyword))) {
            if (Json.str(g, "category") != null) {
                categories.add(Json.str(g, "category"));
            }
        }
        JsonArray fields = new JsonArray();
        if (!categories.isEmpty()) {
            fields.add(Json.obj("searchKey", "category", "name", "分类", "type", 1, "options", new ArrayList<>(categories)));
        }
        return fields;
    }

    private static List<JsonObject> threads(Call call, String keyword, int sortCategory) {
        List<JsonObject> rows = call.store().where("threads", t -> contains(Json.str(t, "title"), keyword));
        switch (sortCategory) {
            case 2:
                return Store.sorted(rows, "likes", true);
            case 3:
                return Store.sorted(rows, "createTime", true);
            default:
                List<JsonObject> out = new ArrayList<>(rows);
                out.sort(Comparator.comparing(t -> !Json.bool(t, "recommend", false)));
                return out;
        }
    }

    /** Posts as lists show them (HomeGoodItem), with their author. */
    private static List<JsonObject> threadItems(Call call, List<JsonObject> threads) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : threads) {
            JsonObject item = Json.pick(t, "id", "type", "title", "userId", "likes", "imgInfo", "videoInfo");
            JsonObject user = call.store().byId(Store.USERS, Json.lng(t, "userId", 0));
            item.add("puid", t.get("userId"));
            item.addProperty("userName", user == null ? null : Json.str(user, "nickName"));
            item.addProperty("avatarUrl", user == null ? null : Json.str(user, "avatarUrl"));
            out.add(item);
        }
        return out;
    }

    private static String link(Call call, String keyword) {
        JsonObject row = call.store().find("searchLinks", "keyword", keyword);
        return row == null ? null : Json.str(row, "link");
    }

    private static JsonElement resource(Call call, String keyword) {
        JsonObject row = call.store().find("searchResources", r -> !keyword.isEmpty() && contains(keyword, Json.str(r, "keyword")));
        return row == null ? null : row.get("resourceDto");
    }
}
