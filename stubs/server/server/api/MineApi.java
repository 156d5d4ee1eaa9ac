package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mine pages (ui/manager): browsing history, favourites, profile and the recommendation switch.
 * Data in data/mine.json: "userBehaviors", one row per thing a user did with a goods or a post:
 * {"id", "userId", "type": 0 goods | 1 post, "actionType": 1 collected | 3 browsed, "time":
 * "yyyy-MM-dd HH:mm", "goodsId" (a row of "goods") or "thread": {a feed item}}; the collected
 * goods are the goods part's "goodsCollects" ({"userId", "goodsId"}, latest last).
 * "recommendSettings": {"id", "deviceId", "openStatus": 0 | 1}, per device.
 */
public final class MineApi {
    static final String BEHAVIORS = "userBehaviors";
    static final String RECOMMEND = "recommendSettings";
    static final String COLLECTS = "goodsCollects";
    static final int GOODS = 0;
    static final int BBS = 1;
    static final int COLLECT = 1;
    static final int BROWSE = 3;

    private MineApi() {
    }

    /** The user's browsed goods, latest first, grouped by day: [{"date", "list": [goods...]}]. */
    public static Object queryBrowseRecord(Call call) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject row : behaviors(call, GOODS, BROWSE)) {
            String day = Json.str(row, "time").substring(0, 10);
            JsonObject goods = goods(call.store(), row.get("goodsId"));
            if (goods != null) {
                days.computeIfAbsent(day, d -> new JsonArray()).add(goods);
            }
        }
        JsonArray out = new JsonArray();
        days.forEach((day, list) -> out.add(Json.obj("date", day, "list", list)));
        return out;
    }

    public static Object clearHistory(Call call) {
        clear(call, GOODS, BROWSE);
        return null;
    }

    /** A page of the user's goods of one action ("actionType", favourites by default). */
    public static Object queryListGoods(Call call) {
        int action = call.integer("actionType", COLLECT);
        List<JsonObject> rows;
        if (action == COLLECT) {
            long userId = call.userId();
            rows = call.store().where(COLLECTS, row -> Json.lng(row, "userId", 0) == userId);
            Collections.reverse(rows);
        } else {
            rows = behaviors(call, GOODS, action);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : call.page(rows)) {
            JsonObject goods = goods(call.store(), row.get("goodsId"));
            if (goods != null) {
                list.add(goods);
            }
        }
        return Json.obj("list", list, "total", rows.size());
    }

    /**
     * A page of the user's posts of one action ("actionType", favourites by default); with a
     * "queryUserId", the posts of that user's page (CommunityApi).
     */
    public static Object queryListBbs(Call call) {
        if (call.has("queryUserId")) {
            return CommunityApi.userThreads(call);
        }
        List<JsonObject> rows = behaviors(call, BBS, call.integer("actionType", COLLECT));
        JsonArray list = new JsonArray();
        for (JsonObject row : call.page(rows)) {
            list.add(row.get("thread").deepCopy());
        }
        return Json.obj("list", list, "total", rows.size());
    }

    /** Removes the user's rows of one kind ("type") and action ("actionType"). */
    public static Object clearUserBehavior(Call call) {
        int type = call.integer("type");
        int action = call.integer("actionType");
        if (type == GOODS && action == COLLECT) {
            long userId = call.userId();
            call.store().deleteWhere(COLLECTS, row -> Json.lng(row, "userId", 0) == userId);
        } else {
            clear(call, type, action);
        }
        return null;
    }

    /** Changes the signed-in user's profile: nickName 2-10 characters, sign up to 30, sex 0, 1 or 2. */
    public static Object updateUserInfo(Call call) {
        JsonObject user = call.requireUser();
        JsonObject changes = new JsonObject();
        if (call.has("nickName")) {
            String nick = call.str("nickName").trim();
            if (nick.length() < 2 || nick.length() > 10) {
                throw new ApiError(ApiError.BAD_PARAM, "昵称需为2-10个字");
            }
            changes.addProperty("nickName", nick);
        }
        if (call.has("sign")) {
            String sign = call.str("sign");
            if (sign.length() > 30) {
                throw new ApiError(ApiError.BAD_PARAM, "签名最多30个字");
            }
            changes.addProperty("sign", sign);
        }
        int sex = call.integer("sex", Json.integer(user, "sex", 0));
        if (sex < 0 || sex > 2) {
            throw ApiError.badParam("sex");
        }
        changes.addProperty("sex", sex);
        for (String field : new String[] {"area", "avatarUrl"}) {
            if (call.has(field)) {
                changes.addProperty(field, call.str(field));
            }
        }
        call.store().update(Store.USERS, user.get("id"), changes);
        return null;
    }

    /** This device's switch ("" names the device): {"openStatus"}, on when never set. */
    public static Object getOpenStatus(Call call) {
        JsonObject row = call.store().find(RECOMMEND, "deviceId", call.requireStr(""));
        return Json.obj("openStatus", row == null ? 1 : Json.integer(row, "openStatus", 1));
    }

    public static Object recommendOpen(Call call) {
        String device = call.requireStr("");
        int status = call.integer("openStatus");
        if (status != 0 && status != 1) {
            throw ApiError.badParam("openStatus");
        }
        JsonObject row = call.store().find(RECOMMEND, "deviceId", device);
        if (row == null) {
            call.store().insert(RECOMMEND, Json.obj("deviceId", device, "openStatus", status));
        } else {
            call.store().update(RECOMMEND, row.get("id"), Json.obj("openStatus", status));
        }
        return null;
    }

    /** A page of the trade shows (the community's topics), by id. */
    public static Object queryAppTradeShowList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject t : call.page(Store.sorted(call.store().list(CommunityUserApi.TOPICS), "id", false))) {
            JsonObject row = Json.pick(t, "id", "name", "intro", "imgBig");
            row.addProperty("imgSmall", Json.str(t, "logoUrl"));
            list.add(row);
        }
        return list;
    }

    private static List<JsonObject> behaviors(Call call, int type, int action) {
        long userId = call.userId();
        List<JsonObject> rows = call.store().where(BEHAVIORS, row -> Json.lng(row, "userId", 0) == userId
                && Json.integer(row, "type", -1) == type && Json.integer(row, "actionType", -1) == action);
        return Store.sorted(rows, "time", true);
    }

    /** The goods as the lists show it, or null when it is gone. */
    static JsonObject goods(Store s, Object id) {
        JsonObject goods = s.byId("goods", id);
        return goods == null ? null : Json.pick(goods, "id", "productName", "price", "logoUrl");
    }

    private static void clear(Call call, int type, int action) {
        long userId = call.userId();
        call.store().deleteWhere(BEHAVIORS, row -> Json.lng(row, "userId", 0) == userId
                && Json.integer(row, "type", -1) == type && Json.integer(row, "actionType", -1) == action);
    }
}
