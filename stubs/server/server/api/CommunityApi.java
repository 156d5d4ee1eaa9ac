package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Community: posts, their replies, likes, follows, moderator powers. The collections are shared
 * with the home feeds (data/home.json) and the mine pages (data/mine.json): "threads" (posts: id,
 * type 1 post / 2 video, title, userId, tags, recommend, imgInfo, videoInfo, likes, createTime;
 * community rows add bbstype 1 log / 2 article, content, imgUrlList, topicIds, createDate, reads,
 * status 0 offline, manual, freshman, likeTask, goodsIds: the goods an article shows), "votes" {userId, targetId, type 0 like / 1 collect
 * of a post, 2 like / 3 hide of a reply}, "follows" {userId, targetUserId}, "userBehaviors" (the
 * mine pages' history and favourites: {userId, type 1, actionType 1 collected / 3 browsed, time,
 * thread}). Own data in data/community.json: "replies" {id, targetId, userId, content, imgUrls,
 * quoteId (the first-level reply it is under, 0 for one), answerId (the reply it answers),
 * createDate, status}.
 */
public final class CommunityApi {
    static final String THREADS = "threads";
    static final String REPLIES = "replies";
    static final String VOTES = "votes";
    static final String FOLLOWS = "follows";
    static final String BEHAVIORS = "userBehaviors";
    static final int LIKE = 0, REPLY_LIKE = 2, HIDE = 3;

    /** queryListBbs actionType: which posts of a user. */
    static final int ACT_COLLECT = 1, ACT_LIKE = 2, ACT_BROWSE = 3, ACT_LOG = 4, ACT_ARTICLE = 5, ACT_COMMENT = 6;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private CommunityApi() {
    }

    // ---- posts

    /** A post with its author, counts, the viewer's state and its first replies; counts a read. */
    public static Object queryShowDetail(Call call) {
        JsonObject thread = liveThread(call.store(), call.lng("id"));
        thread.addProperty("reads", Json.lng(thread, "reads", 0) + 1);
        long me = viewer(call);
        JsonObject out = post(call.store(), thread, me);
        if (me != 0) {
            behave(call.store(), me, ACT_BROWSE, thread, true);
            CommunityUserApi.clockIn(call.store(), me, CommunityUserApi.TASK_BROWSE);
        }
        out.add("replyInfo", replies(call.store(), Json.lng(thread, "id", 0), me, 1, Call.DEFAULT_PAGE_SIZE, 2));
        return out;
    }

    /** The first page of a post's replies (latest, hot on page 1), each with its first sub-replies. */
    public static Object queryComments(Call call) {
        return replies(call.store(), call.lng("targetId"), viewer(call), call.pageNum(), call.pageSize(),
                call.integer("limitReplyCount", 2));
    }

    public static Object queryThreadAllReplyList(Call call) {
        return replies(call.store(), call.lng("targetId"), viewer(call), call.pageNum(), call.pageSize(), 2);
    }

    /** One reply ([quoteReply], with its count) and a page of the replies under it, oldest first. */
    public static Object queryReplyListByQuoteId(Call call) {
        Store s = call.store();
        long me = viewer(call);
        JsonObject quoted = s.byId(REPLIES, call.lng("quoteId"));
        if (quoted == null || Json.integer(quoted, "status", 1) == 0) {
            throw new ApiError("404", "评论已删除");
        }
        List<JsonObject> subs = subReplies(s, Json.lng(quoted, "id", 0), me);
        JsonObject out = new JsonObject();
        JsonObject q = reply(s, quoted, me);
        q.addProperty("subReplyCount", subs.size());
        out.add("quoteReply", q);
        out.add("subReplys", replyList(s, call.page(subs), me));
        out.addProperty("allReplyCount", subs.size());
        out.addProperty("hasMore", call.pageNum() * call.pageSize() < subs.size());
        return out;
    }

    /** Posts recommended under a post: others sharing a topic with it first, then the latest. */
    public static Object queryThreadListByThread(Call call) {
        Store s = call.store();
        long me = viewer(call);
        JsonObject thread = liveThread(s, call.lng("threadId"));
        List<Long> topics = topicIds(s, thread);
        List<JsonObject> others = s.where(THREADS, t -> Json.integer(t, "status", 1) != 0
                && !Json.same(t.get("id"), thread.get("id")));
        others.sort(Comparator.comparing(CommunityApi::createDate).reversed());
        others.sort(Comparator.comparing(t -> topicIds(s, t).stream().noneMatch(topics::contains)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : call.page(others)) {
            JsonObject p = post(s, t, me);
            p.addProperty("isRecommend", true);
            p.add("replyInfo", replies(s, Json.lng(t, "id", 0), me, 1, Call.DEFAULT_PAGE_SIZE, 0));
            out.add(p);
        }
        return out;
    }

    /** Takes a post offline: by its author (the log page sends type 2, the article page 0), or by a moderator. */
    public static Object deleteThreadInfo(Call call) {
        JsonObject user = call.requireUser();
        JsonObject thread = liveThread(call.store(), call.lng("targetId"));
        boolean own = Json.lng(thread, "userId", 0) == Json.lng(user, "id", 0);
        if (!own && !isAdmin(user)) {
            throw new ApiError("403", "没有权限删除");
        }
        thread.addProperty("status", 0);
        return null;
    }

    /**
     * A page of the posts of the user queryUserId (queryListBbs with a user; the mine pages serve
     * the viewer's own favourites and history): liked (actionType 2), published logs (4) or
     * articles (5), commented (6); "403" for a banned user seen by someone else.
     */
    static Object userThreads(Call call) {
        Store s = call.store();
        long me = viewer(call);
        long userId = call.lng("queryUserId");
        JsonObject user = s.byId(Store.USERS, userId);
        if (user != null && me != userId && Json.bool(user, "forbid", false)) {
            throw new ApiError("403", "该用户已被封禁");
        }
        int action = call.integer("actionType", ACT_LOG);
        List<JsonObject> rows = new ArrayList<>();
        if (action == ACT_LOG || action == ACT_ARTICLE) {
            for (JsonObject t : s.where(THREADS, "userId", userId)) {
                if (bbstype(t) == (action == ACT_LOG ? 1 : 2)) {
                    rows.add(t);
                }
            }
        } else {
            List<Long> ids = new ArrayList<>();
            List<JsonObject> acts = action == ACT_COMMENT ? s.where(REPLIES, "userId", userId)
                    : s.where(VOTES, v -> Json.lng(v, "userId", 0) == userId && Json.integer(v, "type", -1) == LIKE);
            for (JsonObject a : Store.sorted(acts, "id", true)) {
                long id = Json.lng(a, "targetId", 0);
                JsonObject t = s.byId(THREADS, id);
                if (t != null && !ids.contains(id)) {
                    ids.add(id);
                    rows.add(t);
                }
            }
        }
        rows.removeIf(t -> Json.integer(t, "status", 1) == 0);
        if (action == ACT_LOG || action == ACT_ARTICLE) {
            rows.sort(Comparator.comparing(CommunityApi::createDate).reversed());
        }
        return page(call, rows, me);
    }

    /** A topic's page: the topic, its counts and a page of its posts (order 1: hot, else latest). */
    public static Object queryThreadListByTradeShowId(Call call) {
        Store s = call.store();
        long me = viewer(call);
        JsonObject topic = s.byId(CommunityUserApi.TOPICS, call.lng("tradeShowId"));
        if (topic == null) {
            throw new ApiError("404", "话题不存在");
        }
        long topicId = Json.lng(topic, "id", 0);
        List<JsonObject> rows = s.where(THREADS, t -> Json.integer(t, "status", 1) != 0
                && topicIds(s, t).contains(topicId));
        rows.sort(Comparator.comparing(CommunityApi::createDate).reversed());
        if (call.integer("order", 0) == 1) {
            rows.sort(Comparator.comparingLong((JsonObject t) -> -(Json.lng(t, "likes", 0) + replyCount(s, Json.lng(t, "id", 0)))));
        }
        JsonObject out = page(call, rows, me);
        JsonObject head = Json.pick(topic, "id", "name", "imgBig", "intro");
        head.addProperty("isFollowed", CommunityUserApi.followsTopic(s, me, topicId));
        out.add("tradeShow", head);
        out.addProperty("totalThreadNum", rows.size());
        out.addProperty("totalReads", rows.stream().mapToLong(t -> Json.lng(t, "reads", 0)).sum());
        return out;
    }

    /**
     * Likes (type 0) or collects (type 1) a post, or takes that back (add false); a like counts in
     * the post's likes, a collect goes to the viewer's favourites.
     */
    public static Object threadVote(Call call) {
        long me = call.userId();
        Store s = call.store();
        JsonObject thread = liveThread(s, call.lng("targetId"));
        long id = Json.lng(thread, "id", 0);
        boolean add = call.bool("add", true);
        if (call.integer("type", 0) == 1) {
            behave(s, me, ACT_COLLECT, post(s, thread, me), add);
        } else if (add != voted(s, me, LIKE, id)) {
            toggle(s, me, LIKE, id, add);
            thread.addProperty("likes", Math.max(0, Json.lng(thread, "likes", 0) + (add ? 1 : -1)));
        }
        return null;
    }

    public static Object addShareCount(Call call) {
        JsonObject thread = liveThread(call.store(), call.lng("id"));
        thread.addProperty("shareCount", Json.lng(thread, "shareCount", 0) + 1);
        return null;
    }

    // ---- replies

    /**
     * Writes a reply to a post (quoteId 0) or to a reply: text and/or up to 3 images or a sticker.
     * Answers the stored reply.
     */
    public static Object publishReply(Call call) {
        Store s = call.store();
        JsonObject user = call.requireUser();
        if (Json.bool(user, "forbid", false)) {
            throw new ApiError("403", "你已被禁言");
        }
        JsonObject thread = liveThread(s, call.lng("targetId"));
        String content = call.str("content", "").trim();
        JsonArray imgs = call.array("imgUrls");
        if (imgs == null) {
            imgs = new JsonArray();
        }
        if (call.has("sticker")) {
            imgs.add(call.str("sticker"));
        }
        if (content.isEmpty() && imgs.size() == 0) {
            throw ApiError.badParam("content");
        }
        if (imgs.size() > 3) {
            throw new ApiError("400", "最多三张图片");
        }
        long quoteId = 0;
        long answerId = call.lng("quoteId", 0);
        if (answerId != 0) {
            JsonObject answered = s.byId(REPLIES, answerId);
            if (answered == null || Json.integer(answered, "status", 1) == 0) {
                throw new ApiError("404", "评论已删除");
            }
            quoteId = Json.lng(answered, "quoteId", 0) == 0 ? answerId : Json.lng(answered, "quoteId", 0);
        }
        JsonObject row = s.insert(REPLIES, Json.obj("targetId", Json.lng(thread, "id", 0), "type", call.integer("type", 0),
                "userId", Json.lng(user, "id", 0), "content", content, "imgUrls", imgs, "quoteId", quoteId,
                "answerId", answerId, "createDate", now(), "status", 1));
        return reply(s, row, Json.lng(user, "id", 0));
    }

    public static Object likeComment(Call call) {
        long me = call.userId();
        JsonObject r = liveReply(call.store(), call.lng("id"));
        toggle(call.store(), me, REPLY_LIKE, Json.lng(r, "id", 0), call.bool("add", true));
        return null;
    }

    /** Hides a reply from the viewer's lists. */
    public static Object hideComment(Call call) {
        long me = call.userId();
        JsonObject r = liveReply(call.store(), call.lng("id"));
        toggle(call.store(), me, HIDE, Json.lng(r, "id", 0), true);
        return null;
    }

    /** Deletes a reply: by its author, the post's author or a moderator. */
    public static Object deleteComment(Call call) {
        JsonObject user = call.requireUser();
        Store s = call.store();
        JsonObject r = liveReply(s, call.lng("id"));
        JsonObject thread = s.byId(THREADS, Json.lng(r, "targetId", 0));
        long me = Json.lng(user, "id", 0);
        if (Json.lng(r, "userId", 0) != me && (thread == null || Json.lng(thread, "userId", 0) != me) && !isAdmin(user)) {
            throw new ApiError("403", "没有权限删除");
        }
        r.addProperty("status", 0);
        return null;
    }

    // ---- moderator powers (changeThreadState posts to special/user/<power>)

    /** The powers a moderator has over a post, each with whether it is in force (status 1). */
    public static Object queryAuthoListByUserId(Call call) {
        requireAdmin(call);
        JsonObject thread = call.store().byId(THREADS, call.lng("threadId"));
        if (thread == null) {
            throw new ApiError("404", "帖子不存在");
        }
        JsonObject author = call.store().byId(Store.USERS, Json.lng(thread, "userId", 0));
        List<JsonObject> out = new ArrayList<>();
        out.add(power(0, "点赞任务", Json.bool(thread, "likeTask", false)));
        out.add(power(1, "禁言作者", author != null && Json.bool(author, "forbid", false)));
        out.add(power(2, "下架帖子", Json.integer(thread, "status", 1) == 0));
        out.add(power(3, "下架回复", false));
        out.add(power(4, "精选", Json.bool(thread, "manual", false)));
        out.add(power(6, "新人帖", Json.bool(thread, "freshman", false)));
        return out;
    }

    public static Object addLikeTask(Call call) {
        return setFlag(call, "likeTask");
    }

    public static Object forbidden(Call call) {
        JsonObject thread = moderated(call);
        JsonObject author = call.store().byId(Store.USERS, Json.lng(thread, "userId", 0));
        author.addProperty("forbid", call.integer("type", 0) == 0);
        return null;
    }

    public static Object offlineThread(Call call) {
        moderated(call).addProperty("status", call.integer("type", 0) == 0 ? 0 : 1);
        return null;
    }

    public static Object offlineReply(Call call) {
        moderated(call);
        JsonObject r = call.store().byId(REPLIES, call.lng("replyId"));
        if (r == null) {
            throw ApiError.badParam("replyId");
        }
        r.addProperty("status", call.integer("type", 0) == 0 ? 0 : 1);
        return null;
    }

    public static Object manual(Call call) {
        return setFlag(call, "manual");
    }

    public static Object freshman(Call call) {
        return setFlag(call, "freshman");
    }

    private static Object setFlag(Call call, String flag) {
        moderated(call).addProperty(flag, call.integer("type", 0) == 0);
        return null;
    }

    private static JsonObject moderated(Call call) {
        requireAdmin(call);
        JsonObject thread = call.store().byId(THREADS, call.lng("threadId"));
        if (thread == null) {
            throw new ApiError("404", "帖子不存在");
        }
        return thread;
    }

    private static JsonObject power(int type, String name, boolean on) {
        return Json.obj("type", type, "name", name, "status", on ? 1 : 0);
    }

    // ---- shaping

    /** A page of posts as feed items: {"list": [...], "total"}. */
    static JsonObject page(Call call, List<JsonObject> rows, long me) {
        JsonArray list = new JsonArray();
        for (JsonObject t : call.page(rows)) {
            list.add(post(call.store(), t, me));
        }
        return Json.obj("list", list, "total", rows.size());
    }

    /** A post as the detail pages (ShowBaseBean) and the feeds (HomeGoodItem) read it. */
    static JsonObject post(Store s, JsonObject t, long me) {
        long id = Json.lng(t, "id", 0);
        JsonObject out = Json.pick(t, "id", "type", "userId", "title", "imgInfo", "videoInfo", "likes");
        out.addProperty("bbstype", bbstype(t));
        JsonElement content = t.get("content");
        out.addProperty("content", content == null || content.isJsonNull() ? "" : content.isJsonPrimitive() ? content.getAsString() : content.toString());
        author(s, Json.lng(t, "userId", 0), out);
        JsonArray topics = new JsonArray();
        for (long tid : topicIds(s, t)) {
            topics.add(Json.pick(s.byId(CommunityUserApi.TOPICS, tid), "id", "name"));
        }
        out.add("topics", topics);
        out.add("topicList", topics);
        JsonArray imgs = t.has("imgUrlList") ? Json.array(t, "imgUrlList") : Json.array(t, "pics");
        JsonObject img = t.has("imgInfo") ? t.getAsJsonObject("imgInfo") : null;
        if (imgs == null) {
            imgs = new JsonArray();
            if (img != null) {
                imgs.add(Json.str(img, "url"));
            }
        }
        out.add("imgUrlList", imgs);
        if (img == null && imgs.size() > 0) {
            out.add("imgInfo", Json.obj("url", imgs.get(0), "width", "3", "height", "4"));
        }
        if (t.has("goodsIds")) {
            JsonArray goods = new JsonArray();
            for (JsonElement goodsId : t.getAsJsonArray("goodsIds")) {
                JsonObject g = MineApi.goods(s, goodsId.getAsLong());
                if (g != null) {
                    goods.add(g);
                }
            }
            out.add("goodsInfoList", goods);
        }
        out.addProperty("createDate", createDate(t));
        out.addProperty("giveLike", voted(s, me, LIKE, id));
        out.addProperty("collected", me != 0 && s.find(BEHAVIORS, b -> isBehavior(b, me, ACT_COLLECT, id)) != null);
        out.addProperty("replys", replyCount(s, id));
        out.addProperty("isFollow", follows(s, me, Json.lng(t, "userId", 0)));
        out.addProperty("shareH5Link", "https://h5.renvonex.example/bbs/" + id);
        return out;
    }

    /** A page of a post's first-level replies, latest first, with hot ones on page 1. */
    private static JsonObject replies(Store s, long targetId, long me, int pageNum, int pageSize, int subLimit) {
        List<JsonObject> first = Store.sorted(s.where(REPLIES, r -> Json.lng(r, "targetId", 0) == targetId
                && Json.lng(r, "quoteId", 0) == 0 && visible(s, r, me)), "id", true);
        JsonObject out = new JsonObject();
        out.add("replys", withSubs(s, Store.page(first, pageNum, pageSize), me, subLimit));
        List<JsonObject> hot = first.stream().filter(r -> replyLikes(s, r) > 0)
                .sorted(Comparator.comparingLong(r -> -replyLikes(s, r))).limit(3).collect(Collectors.toList());
        out.add("hots", withSubs(s, pageNum == 1 ? hot : List.of(), me, subLimit));
        out.addProperty("allReplyCount", replyCount(s, targetId));
        out.addProperty("hasMore", (long) pageNum * pageSize < first.size());
        return out;
    }

    private static JsonArray withSubs(Store s, List<JsonObject> rows, long me, int subLimit) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject o = reply(s, r, me);
            List<JsonObject> subs = subReplies(s, Json.lng(r, "id", 0), me);
            o.addProperty("subReplyCount", subs.size());
            o.add("subReplyInfos", replyList(s, subs.subList(0, Math.min(subLimit, subs.size())), me));
            out.add(o);
        }
        return out;
    }

    private static JsonArray replyList(Store s, List<JsonObject> rows, long me) {
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(reply(s, r, me)));
        return out;
    }

    /** A reply (CommentBean): author, likes, and the reply it answers when under another one. */
    private static JsonObject reply(Store s, JsonObject r, long me) {
        long id = Json.lng(r, "id", 0);
        JsonObject out = Json.pick(r, "id", "targetId", "type", "userId", "content", "imgUrls", "createDate");
        out.addProperty("replyId", id);
        author(s, Json.lng(r, "userId", 0), out);
        JsonObject thread = s.byId(THREADS, Json.lng(r, "targetId", 0));
        out.addProperty("publishUserId", thread == null ? 0 : Json.lng(thread, "userId", 0));
        out.addProperty("likes", replyLikes(s, r));
        out.addProperty("giveLike", voted(s, me, REPLY_LIKE, id));
        out.addProperty("pointOff", me != 0);
        long answerId = Json.lng(r, "answerId", 0);
        JsonObject answered = answerId == 0 ? null : s.byId(REPLIES, answerId);
        if (answered != null) {
            JsonObject q = Json.pick(answered, "id", "userId");
            author(s, Json.lng(answered, "userId", 0), q);
            out.add("quoteReply", q);
        }
        return out;
    }

    private static List<JsonObject> subReplies(Store s, long quoteId, long me) {
        return Store.sorted(s.where(REPLIES, r -> Json.lng(r, "quoteId", 0) == quoteId && visible(s, r, me)), "id", false);
    }

    /** Fills userName, avatarUrl, honorList and showingBadge of the user into [out]. */
    static void author(Store s, long userId, JsonObject out) {
        JsonObject u = s.byId(Store.USERS, userId);
        out.addProperty("userName", u == null ? "" : Json.str(u, "nickName"));
        out.addProperty("avatarUrl", u == null ? "" : Json.str(u, "avatarUrl"));
        out.add("honorList", u == null || !u.has("honorList") ? new JsonArray() : u.get("honorList"));
        out.add("showingBadge", CommunityUserApi.showingBadge(s, userId));
    }

    // ---- data rules

    private static boolean visible(Store s, JsonObject r, long me) {
        return Json.integer(r, "status", 1) != 0 && !voted(s, me, HIDE, Json.lng(r, "id", 0));
    }

    private static long replyLikes(Store s, JsonObject r) {
        return s.count(VOTES, v -> Json.integer(v, "type", -1) == REPLY_LIKE && Json.same(v.get("targetId"), r.get("id")));
    }

    private static long replyCount(Store s, long targetId) {
        return s.count(REPLIES, r -> Json.lng(r, "targetId", 0) == targetId && Json.integer(r, "status", 1) != 0);
    }

    static boolean voted(Store s, long me, int type, long targetId) {
        return me != 0 && s.find(VOTES, v -> Json.lng(v, "userId", 0) == me && Json.integer(v, "type", -1) == type
                && Json.lng(v, "targetId", 0) == targetId) != null;
    }

    static void toggle(Store s, long me, int type, long targetId, boolean add) {
        if (add && !voted(s, me, type, targetId)) {
            s.insert(VOTES, Json.obj("userId", me, "targetId", targetId, "type", type));
        } else if (!add) {
            s.deleteWhere(VOTES, v -> Json.lng(v, "userId", 0) == me && Json.integer(v, "type", -1) == type
                    && Json.lng(v, "targetId", 0) == targetId);
        }
    }

    /** Adds (latest first) or removes a post of the viewer's favourites or history. */
    private static void behave(Store s, long me, int action, JsonObject post, boolean add) {
        long id = Json.lng(post, "id", 0);
        s.deleteWhere(BEHAVIORS, b -> isBehavior(b, me, action, id));
        if (add) {
            s.insert(BEHAVIORS, Json.obj("userId", me, "type", 1, "actionType", action, "time", now(), "thread", post));
        }
    }

    private static boolean isBehavior(JsonObject b, long me, int action, long threadId) {
        JsonObject thread = Json.asObject(b.get("thread"));
        return Json.lng(b, "userId", 0) == me && Json.integer(b, "type", -1) == 1
                && Json.integer(b, "actionType", -1) == action && thread != null && Json.lng(thread, "id", 0) == threadId;
    }

    static boolean follows(Store s, long me, long userId) {
        return me != 0 && s.find(FOLLOWS, f -> Json.lng(f, "userId", 0) == me && Json.lng(f, "targetUserId", 0) == userId) != null;
    }

    /** "yyyy-MM-dd HH:mm" of the post (from createTime, in seconds, for feed rows). */
    static String createDate(JsonObject t) {
        String date = Json.str(t, "createDate");
        if (date == null && t.has("createTime")) {
            date = LocalDateTime.ofEpochSecond(Json.lng(t, "createTime", 0), 0, java.time.ZoneOffset.ofHours(8)).format(TIME);
        }
        return date == null ? "" : date;
    }

    /** The topics of a post: its topicIds, and the tags (a published post's topic) that name a topic. */
    private static List<Long> topicIds(Store s, JsonObject t) {
        List<Long> out = new ArrayList<>();
        for (String field : new String[] {"topicIds", "tags"}) {
            JsonArray ids = Json.array(t, field);
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                Long topicId = Json.toLong(id);
                if (topicId != null && !out.contains(topicId) && (field.equals("topicIds") || s.byId(CommunityUserApi.TOPICS, topicId) != null)) {
                    out.add(topicId);
                }
            }
        }
        return out;
    }

    /** 1 log, 2 article (a row without bbstype: feed type 2 is an article). */
    static int bbstype(JsonObject t) {
        return t.has("bbstype") ? Json.integer(t, "bbstype", 1) : Json.integer(t, "type", 1) == 2 ? 2 : 1;
    }

    private static JsonObject liveThread(Store s, long id) {
        JsonObject t = s.byId(THREADS, id);
        if (t == null || Json.integer(t, "status", 1) == 0) {
            throw new ApiError("ALERT_MESSAGE", "帖子已删除或下架");
        }
        return t;
    }

    private static JsonObject liveReply(Store s, long id) {
        JsonObject r = s.byId(REPLIES, id);
        if (r == null || Json.integer(r, "status", 1) == 0) {
            throw new ApiError("404", "评论已删除");
        }
        return r;
    }

    static long viewer(Call call) {
        JsonObject u = call.user();
        return u == null ? 0 : Json.lng(u, "id", 0);
    }

    private static boolean isAdmin(JsonObject user) {
        return Json.integer(user, "adminType", 0) == 1;
    }

    private static void requireAdmin(Call call) {
        if (!isAdmin(call.requireUser())) {
            throw new ApiError("403", "没有管理权限");
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

}
