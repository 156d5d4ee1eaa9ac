package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Community, people side: user pages, follows, topics, badges, the daily check-in with its coupon
 * rewards, stickers, the pre-sale calendar and a seller's goods. Data in data/community.json:
 * users (extra fields sign, joinDate, seller, forbid, honorList), topics {id, name, intro, logoUrl,
 * imgBig, categoryId}, topicCategories, topicFollows {userId, topicId}, badges {id, groupName,
 * name, image, getWayDesc, grades}, userBadges {userId, badgeId, grade, getTime, showing},
 * signConfigs (one row: the check-in tasks {type, name, desc, link}, banners, and the rewards {day,
 * coupon}), signClocks {userId, date},
 * couponClaims {userId, day, couponId, startDt}, stickers, preSales.
 */
public final class CommunityUserApi {
    static final String TOPICS = "topics";
    static final String TOPIC_FOLLOWS = "topicFollows";
    static final int TASK_BROWSE = 1;
    static final int TASK_APP_STORE = 3;
    private static final int CYCLE_DAYS = 7;

    private CommunityUserApi() {
    }

    // ---- users and follows

    /** A user's page (targetUserId, else the viewer) with the viewer's follow state. */
    public static Object queryUserInfo(Call call) {
        Store s = call.store();
        long me = CommunityApi.viewer(call);
        long id = call.lng("targetUserId", 0) != 0 ? call.lng("targetUserId") : call.userId();
        JsonObject u = s.byId(Store.USERS, id);
        if (u == null) {
            throw new ApiError("404", "用户不存在");
        }
        JsonObject dto = Json.pick(u, "id", "nickName", "avatarUrl", "sign", "adminType", "seller", "honorList");
        dto.addProperty("seller", Json.bool(u, "seller", false));
        dto.addProperty("isUserForbid", Json.bool(u, "forbid", false));
        String join = Json.str(u, "joinDate");
        dto.addProperty("days", join == null ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(join), LocalDate.now()) + 1);
        dto.addProperty("followCount", s.count(CommunityApi.FOLLOWS, f -> Json.lng(f, "userId", 0) == id));
        dto.addProperty("fansCount", s.count(CommunityApi.FOLLOWS, f -> Json.lng(f, "targetUserId", 0) == id));
        long likes = 0;
        for (JsonObject t : s.where(CommunityApi.THREADS, "userId", id)) {
            likes += Json.lng(t, "likes", 0);
        }
        dto.addProperty("likes", likes);
        JsonArray badges = new JsonArray();
        List<JsonObject> owned = s.where("userBadges", "userId", id);
        for (JsonObject ub : owned) {
            JsonObject b = s.byId("badges", Json.lng(ub, "badgeId", 0));
            if (b != null && badges.size() < 3) {
                badges.add(Json.obj("image", gradeImage(b, Json.integer(ub, "grade", 1))));
            }
        }
        dto.addProperty("badgeCount", owned.size());
        dto.add("badges", badges);
        dto.addProperty("isFollow", CommunityApi.follows(s, me, id));
        dto.addProperty("isFans", CommunityApi.follows(s, id, me));
        return Json.obj("usersDto", dto);
    }

    /** Users to follow: those the viewer does not follow yet, other than the viewer and targetUserId. */
    public static Object queryRecommendUsers(Call call) {
        Store s = call.store();
        long me = call.userId();
        long target = call.lng("targetUserId", 0);
        List<JsonObject> rows = s.where(Store.USERS, u -> {
            long id = Json.lng(u, "id", 0);
            return id != me && id != target && !Json.bool(u, "forbid", false) && !CommunityApi.follows(s, me, id);
        });
        return userPage(call, rows.subList(0, Math.min(5, rows.size())), me);
    }

    /** Follows the user (follow true) or takes that back. */
    public static Object followUser(Call call) {
        Store s = call.store();
        long me = call.userId();
        long id = call.lng("userId");
        if (id == me || s.byId(Store.USERS, id) == null) {
            throw ApiError.badParam("userId");
        }
        s.deleteWhere(CommunityApi.FOLLOWS, f -> Json.lng(f, "userId", 0) == me && Json.lng(f, "targetUserId", 0) == id);
        if (call.bool("follow", true)) {
            s.insert(CommunityApi.FOLLOWS, Json.obj("userId", me, "targetUserId", id));
        }
        return null;
    }

    /** The users a user (userId, else the viewer) follows. */
    public static Object getFollows(Call call) {
        return followList(call, true);
    }

    /** The users who follow a user (userId, else the viewer). */
    public static Object getfans(Call call) {
        return followList(call, false);
    }

    private static Object followList(Call call, boolean following) {
        Store s = call.store();
        long me = CommunityApi.viewer(call);
        long id = call.has("userId") ? call.lng("userId") : call.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : Store.sorted(s.where(CommunityApi.FOLLOWS, following ? "userId" : "targetUserId", id), "id", true)) {
            JsonObject u = s.byId(Store.USERS, Json.lng(f, following ? "targetUserId" : "userId", 0));
            if (u != null) {
                rows.add(u);
            }
        }
        return userPage(call, call.page(rows), me, rows.size());
    }

    private static JsonObject userPage(Call call, List<JsonObject> users, long me) {
        return userPage(call, users, me, users.size());
    }

    private static JsonObject userPage(Call call, List<JsonObject> users, long me, int total) {
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            long id = Json.lng(u, "id", 0);
            JsonObject o = Json.pick(u, "nickName", "avatarUrl", "honorList");
            o.addProperty("userId", id);
            o.addProperty("reason", Json.str(u, "sign"));
            o.addProperty("isFollow", CommunityApi.follows(call.store(), me, id));
            o.addProperty("isFans", CommunityApi.follows(call.store(), id, me));
            list.add(o);
        }
        return Json.obj("list", list, "total", total);
    }

    // ---- topics

    public static Object getAllTopicCategorys(Call call) {
        List<JsonObject> rows = Store.sorted(call.store().list("topicCategories"), "id", false);
        JsonArray list = new JsonArray();
        rows.forEach(c -> list.add(Json.pick(c, "id", "name", "logoUrl")));
        return Json.obj("list", list);
    }

    public static Object getTopicsByCategory(Call call) {
        long category = call.lng("categoryId");
        return topicPage(call, call.store().where(TOPICS, "categoryId", category));
    }

    public static Object getAllTopics(Call call) {
        return topicPage(call, call.store().list(TOPICS));
    }

    /** The topics a user (userId, else the viewer) follows. */
    public static Object getFollowedTopics(Call call) {
        Store s = call.store();
        long id = call.has("userId") ? call.lng("userId") : call.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : Store.sorted(s.where(TOPIC_FOLLOWS, "userId", id), "id", true)) {
            JsonObject t = s.byId(TOPICS, Json.lng(f, "topicId", 0));
            if (t != null) {
                rows.add(t);
            }
        }
        return topicPage(call, rows);
    }

    /** Topics whose name or introduction holds the keywords. */
    public static Object searchTopic(Call call) {
        String key = call.requireStr("keywords").trim().toLowerCase();
        return topicPage(call, call.store().where(TOPICS, t -> String.valueOf(Json.str(t, "name")).toLowerCase().contains(key)
                || String.valueOf(Json.str(t, "intro")).toLowerCase().contains(key)));
    }

    public static Object followTopic(Call call) {
        Store s = call.store();
        long me = call.userId();
        long topicId = call.lng("topicId");
        if (s.byId(TOPICS, topicId) == null) {
            throw ApiError.badParam("topicId");
        }
        s.deleteWhere(TOPIC_FOLLOWS, f -> Json.lng(f, "userId", 0) == me && Json.lng(f, "topicId", 0) == topicId);
        if (call.bool("follow", true)) {
            s.insert(TOPIC_FOLLOWS, Json.obj("userId", me, "topicId", topicId));
        }
        return null;
    }

    private static JsonObject topicPage(Call call, List<JsonObject> rows) {
        long me = CommunityApi.viewer(call);
        JsonArray list = new JsonArray();
        for (JsonObject t : call.page(rows)) {
            long id = Json.lng(t, "id", 0);
            list.add(Json.obj("topicId", id, "name", Json.str(t, "name"), "info", Json.str(t, "intro"),
                    "logoUrl", Json.str(t, "logoUrl"), "isFollowed", followsTopic(call.store(), me, id)));
        }
        return Json.obj("list", list, "total", rows.size());
    }

    static boolean followsTopic(Store s, long me, long topicId) {
        return me != 0 && s.find(TOPIC_FOLLOWS, f -> Json.lng(f, "userId", 0) == me && Json.lng(f, "topicId", 0) == topicId) != null;
    }

    // ---- badges

    /** A user's badge wall (userId, else the viewer): every group, marking the badges owned. */
    public static Object queryBadgeWall(Call call) {
        Store s = call.store();
        long id = call.lng("userId", 0) != 0 ? call.lng("userId") : call.userId();
        List<String> groups = new ArrayList<>();
        JsonArray out = new JsonArray();
        int owned = 0;
        for (JsonObject b : Store.sorted(s.list("badges"), "id", false)) {
            String group = Json.str(b, "groupName");
            if (!groups.contains(group)) {
                groups.add(group);
                out.add(Json.obj("name", group, "getCount", 0, "totalCount", 0, "badges", new JsonArray()));
            }
            JsonObject g = out.get(groups.indexOf(group)).getAsJsonObject();
            JsonObject item = badge(s, b, id);
            g.getAsJsonArray("badges").add(item);
            g.addProperty("totalCount", Json.integer(g, "totalCount", 0) + 1);
            if (Json.bool(item, "get", false)) {
                g.addProperty("getCount", Json.integer(g, "getCount", 0) + 1);
                owned++;
            }
        }
        return Json.obj("showingBadge", showingBadge(s, id), "getCount", owned, "badgeGroups", out);
    }

    /** Shows one of the viewer's badges beside the name. */
    public static Object setFirstBadge(Call call) {
        Store s = call.store();
        long me = call.userId();
        long badgeId = call.lng("badgeId");
        JsonObject mine = s.find("userBadges", ub -> Json.lng(ub, "userId", 0) == me && Json.lng(ub, "badgeId", 0) == badgeId);
        if (mine == null) {
            throw new ApiError("400", "还没有获得这枚勋章");
        }
        s.where("userBadges", "userId", me).forEach(ub -> ub.addProperty("showing", false));
        mine.addProperty("showing", true);
        return null;
    }

    static JsonElement showingBadge(Store s, long userId) {
        JsonObject ub = s.find("userBadges", b -> Json.lng(b, "userId", 0) == userId && Json.bool(b, "showing", false));
        JsonObject b = ub == null ? null : s.byId("badges", Json.lng(ub, "badgeId", 0));
        return b == null ? null : badge(s, b, userId);
    }

    private static JsonObject badge(Store s, JsonObject b, long userId) {
        JsonObject ub = s.find("userBadges", u -> Json.lng(u, "userId", 0) == userId && Json.same(u.get("badgeId"), b.get("id")));
        int grade = ub == null ? 1 : Json.integer(ub, "grade", 1);
        JsonObject out = Json.pick(b, "id", "name", "getWayDesc", "grades");
        out.addProperty("image", gradeImage(b, grade));
        out.addProperty("grade", grade);
        out.addProperty("get", ub != null);
        out.addProperty("getTimeStr", ub == null ? "未获得" : Json.str(ub, "getTime") + " 获得");
        return out;
    }

    private static String gradeImage(JsonObject b, int grade) {
        JsonArray grades = Json.array(b, "grades");
        if (grades != null && grade >= 1 && grade <= grades.size()) {
            return Json.str(grades.get(grade - 1).getAsJsonObject(), "image");
        }
        return Json.str(b, "image");
    }

    // ---- daily check-in: a cycle of 7 days from Monday; doing one of the tasks checks the day in

    /** The check-in page of the current cycle for the viewer (signed out: nothing checked). */
    public static Object querySignInfo(Call call) {
        Store s = call.store();
        long me = CommunityApi.viewer(call);
        JsonObject cfg = signConfig(s);
        LocalDate start = cycleStart();
        LocalDate today = LocalDate.now();
        int clocked = 0;
        JsonArray days = new JsonArray();
        for (int d = 1; d <= CYCLE_DAYS; d++) {
            String date = start.plusDays(d - 1).toString();
            boolean clock = clocked(s, me, date);
            clocked += clock ? 1 : 0;
            days.add(Json.obj("day", d, "today", date.equals(today.toString()), "clock", clock));
        }
        JsonArray rewards = new JsonArray();
        int next = 0;
        for (JsonElement e : Json.array(cfg, "rewards")) {
            JsonObject r = e.getAsJsonObject();
            int day = Json.integer(r, "day", 0);
            JsonObject reward = reward(s, me, cfg, r, clocked, start);
            days.get(day - 1).getAsJsonObject().add("reward", reward);
            rewards.add(Json.obj("day", day, "canReward", Json.bool(reward, "canReward", false),
                    "getReward", Json.bool(reward, "getReward", false), "reward", reward));
            if (next == 0 && day > clocked) {
                next = day - clocked;
            }
        }
        JsonArray tasks = Json.array(cfg, "tasks");
        JsonObject first = tasks.get(0).getAsJsonObject();
        return Json.obj("startDt", start.toString(), "endDt", start.plusDays(CYCLE_DAYS - 1).toString(),
                "todayClock", clocked(s, me, today.toString()), "totalClockDays", clocked,
                "link", Json.str(first, "link"), "linkType", Json.integer(first, "type", TASK_BROWSE),
                "signClockTodayTaskDto", Json.obj("behaviorName", Json.str(first, "name")),
                "message", next > 0 ? "再打卡" + next + "天可获得优惠券" : "本周期奖励已全部解锁",
                "dayInfos", days, "rewardDays", rewards, "tasks", tasks, "banners", cfg.get("banners"));
    }

    /** Claims the coupon of a reward day once the viewer has checked in that many days. */
    public static Object claimCoupon(Call call) {
        Store s = call.store();
        long me = call.userId();
        JsonObject cfg = signConfig(s);
        int day = call.integer("day");
        JsonObject r = null;
        for (JsonElement e : Json.array(cfg, "rewards")) {
            if (Json.integer(e.getAsJsonObject(), "day", 0) == day) {
                r = e.getAsJsonObject();
            }
        }
        LocalDate start = cycleStart();
        int clocked = 0;
        for (int d = 0; d < CYCLE_DAYS; d++) {
            clocked += clocked(s, me, start.plusDays(d).toString()) ? 1 : 0;
        }
        if (r == null || Json.lng(r.getAsJsonObject("coupon"), "id", 0) != call.lng("couponId")) {
            throw ApiError.badParam("couponId");
        }
        JsonObject reward = reward(s, me, cfg, r, clocked, start);
        if (!Json.bool(reward, "canReward", false)) {
            throw new ApiError("400", "打卡天数不足");
        }
        if (Json.bool(reward, "getReward", false)) {
            throw new ApiError("400", "已领取过");
        }
        s.insert("couponClaims", Json.obj("userId", me, "day", day, "couponId", call.lng("couponId"), "startDt", start.toString()));
        return null;
    }

    /** The app-store task: rating the app checks the day in when that is today's task. */
    public static Object redirectAppStore(Call call) {
        clockIn(call.store(), call.userId(), TASK_APP_STORE);
        return null;
    }

    /** Checks today in for the user when [taskType] is one of the check-in tasks. */
    static void clockIn(Store s, long userId, int taskType) {
        String today = LocalDate.now().toString();
        boolean isTask = false;
        for (JsonElement t : Json.array(signConfig(s), "tasks")) {
            isTask |= Json.integer(t.getAsJsonObject(), "type", 0) == taskType;
        }
        if (isTask && !clocked(s, userId, today)) {
            s.insert("signClocks", Json.obj("userId", userId, "date", today));
        }
    }

    private static JsonObject reward(Store s, long me, JsonObject cfg, JsonObject r, int clocked, LocalDate start) {
        int day = Json.integer(r, "day", 0);
        boolean got = me != 0 && s.find("couponClaims", c -> Json.lng(c, "userId", 0) == me && Json.integer(c, "day", 0) == day
                && start.toString().equals(Json.str(c, "startDt"))) != null;
        return Json.obj("signId", Json.lng(cfg, "id", 0), "day", day, "canReward", clocked >= day, "getReward", got,
                "needDay", Math.max(0, day - clocked), "explainCouponPopUrl", Json.str(r, "popUrl"),
                "couponSignUrl", Json.str(r, "iconUrl"), "couponDto", r.get("coupon"));
    }

    private static boolean clocked(Store s, long me, String date) {
        return me != 0 && s.find("signClocks", c -> Json.lng(c, "userId", 0) == me && date.equals(Json.str(c, "date"))) != null;
    }

    private static JsonObject signConfig(Store s) {
        List<JsonObject> rows = s.list("signConfigs");
        if (rows.isEmpty()) {
            throw new ApiError("404", "打卡活动未开始");
        }
        return rows.get(0);
    }

    private static LocalDate cycleStart() {
        return LocalDate.now().with(DayOfWeek.MONDAY);
    }

    // ---- stickers, pre-sale calendar, a seller's goods

    public static Object queryStickerAppList(Call call) {
        return Store.sorted(call.store().list("stickers"), "id", false);
    }

    /** The goods going on sale in one month (year, month), by sale day. */
    public static Object preSaleTimeLine(Call call) {
        String month = call.requireStr("year") + "-" + String.format("%02d", call.integer("month"));
        return Store.sorted(call.store().where("preSales", p -> String.valueOf(Json.str(p, "saleDate")).startsWith(month)),
                "saleDate", false);
    }

    /** The goods a user sells now (C2C goods of data/goods.json; pageFrom: the page). */
    public static Object queryUserGoodsList(Call call) {
        long userId = call.lng("userId");
        List<JsonObject> rows = Store.sorted(call.store().where("c2cGoods", g -> Json.lng(g, "userId", 0) == userId
                && Json.integer(g, "status", 0) == 1), "createTime", true);
        return Json.obj("list", Store.page(rows, Math.max(1, call.integer("pageFrom", 1)), call.pageSize()), "total", rows.size());
    }
}
