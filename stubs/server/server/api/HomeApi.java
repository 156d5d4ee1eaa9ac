package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Call;
import server.Json;
import server.Store;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Home tab (ui/home). Data in data/home.json: "threads" (posts: id, type 1 post / 2 article, title,
 * userId, tags, recommend, imgInfo, videoInfo, likes, createTime), "homeTabs" (id, category 1
 * 推荐 / 2 视频, name, tag, sort), "homeBanners" (imgSrc, imgLink, sort), "votes" (userId,
 * targetId, type 0 like / 1 collect), "follows" (userId, targetUserId), "appVersions"
 * (versionCode, content, url).
 */
public final class HomeApi {
    private static final String THREADS = "threads";

    private HomeApi() {
    }

    /** The head of the home feed: {"imgs": [banner...]} in "sort" order. */
    public static Object C_LIST(Call call) {
        List<JsonObject> imgs = new ArrayList<>();
        for (JsonObject row : Store.sorted(call.store().list("homeBanners"), "sort", false)) {
            imgs.add(Json.pick(row, "imgSrc", "imgLink"));
        }
        return Json.obj("imgs", imgs);
    }

    /** The tabs of one top tab ("category"), in "sort" order. */
    public static Object queryTabs(Call call) {
        int category = call.integer("category", 1);
        List<JsonObject> tabs = new ArrayList<>();
        for (JsonObject row : Store.sorted(call.store().where("homeTabs", "category", category), "sort", false)) {
            tabs.add(Json.pick(row, "id", "name", "tag"));
        }
        return tabs;
    }

    /** A page of the feed of one tab ("tag"; 0: the recommended posts), newest first. */
    public static Object queryThreadList(Call call) {
        int tag = call.integer("tag", 0);
        List<JsonObject> rows = call.store().where(THREADS, row -> tag == 0
                ? Json.bool(row, "recommend", false)
                : hasTag(row, tag));
        return items(call, call.page(Store.sorted(rows, "createTime", true)));
    }

    /**
     * The 关注 feed: a page of the posts of the users the caller follows ("followThreads", with
     * their total "followThreadCounts"), a page of recommended posts of others
     * ("recommendThreads") and, on page 1, users to follow ("recommendUsers"). Signed out, the
     * caller follows no one.
     */
    public static Object queryFollowsBbs(Call call) {
        JsonObject me = call.user();
        long myId = me == null ? 0 : Json.lng(me, "id", 0);
        Set<Long> followed = new HashSet<>();
        for (JsonObject f : call.store().where("follows", "userId", myId)) {
            followed.add(Json.lng(f, "targetUserId", 0));
        }
        List<JsonObject> follow = Store.sorted(call.store().where(THREADS,
                row -> followed.contains(Json.lng(row, "userId", 0))), "createTime", true);
        List<JsonObject> recommend = Store.sorted(call.store().where(THREADS, row -> {
            long author = Json.lng(row, "userId", 0);
            return Json.bool(row, "recommend", false) && author != myId && !followed.contains(author);
        }), "createTime", true);
        List<JsonObject> users = new ArrayList<>();
        if (call.pageNum() == 1) {
            for (JsonObject user : call.store().list(Store.USERS)) {
                long id = Json.lng(user, "id", 0);
                int posts = call.store().where(THREADS, "userId", id).size();
                if (id != myId && !followed.contains(id) && posts > 0) {
                    users.add(Json.obj("userId", id, "nickName", Json.str(user, "nickName"),
                            "avatarUrl", Json.str(user, "avatarUrl"), "reason", "发布了" + posts + "篇内容"));
                }
            }
        }
        return Json.obj("followThreads", items(call, call.page(follow)), "followThreadCounts", follow.size(),
                "recommendThreads", items(call, call.page(recommend)), "recommendUsers", users);
    }

    /** The newest app version above the caller's "versionCode", or null when it is up to date. */
    public static Object queryAppVersion(Call call) {
        int current = call.integer("versionCode", 0);
        JsonObject newest = null;
        for (JsonObject row : Store.sorted(call.store().list("appVersions"), "versionCode", true)) {
            newest = row;
            break;
        }
        return newest != null && Json.integer(newest, "versionCode", 0) > current
                ? Json.pick(newest, "versionCode", "content", "url") : null;
    }

    private static boolean hasTag(JsonObject row, int tag) {
        JsonArray tags = Json.array(row, "tags");
        if (tags != null) {
            for (JsonElement t : tags) {
                if (t.getAsInt() == tag) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Posts as the feed shows them: with their author and whether the caller liked them. */
    private static List<JsonObject> items(Call call, List<JsonObject> threads) {
        JsonObject me = call.user();
        long myId = me == null ? 0 : Json.lng(me, "id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : threads) {
            JsonObject item = Json.pick(t, "id", "type", "title", "userId", "likes", "imgInfo", "videoInfo");
            long author = Json.lng(t, "userId", 0);
            JsonObject user = call.store().byId(Store.USERS, author);
            item.addProperty("puid", author);
            item.addProperty("userName", user == null ? null : Json.str(user, "nickName"));
            item.addProperty("avatarUrl", user == null ? null : Json.str(user, "avatarUrl"));
            long id = Json.lng(t, "id", 0);
            item.addProperty("giveLike", call.store().find("votes", v -> Json.lng(v, "userId", 0) == myId
                    && Json.lng(v, "targetId", 0) == id && Json.integer(v, "type", 0) == 0) != null);
            out.add(item);
        }
        return out;
    }
}
