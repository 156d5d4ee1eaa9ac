package server.api;

import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Login (ui/login). Data in data/login.json: "verifyCodes" {"id", "phone", "code", "sentAt" (ms)},
 * the SMS codes sent (tests read the code here); "accounts" {"id", "userName", "password",
 * "userId"}, Hupu accounts; "oauthAccounts" {"id", "userId", "oauthType", "oauthId", "nickName",
 * "img"}, third-party accounts bound to users; "carrierTokens" {"id", "token", "phone"}, what the
 * carriers' one-key service would answer for a token. A login answers the user's profile with a
 * new session token.
 */
public final class LoginApi {
    static final String CODES = "verifyCodes";
    static final String ACCOUNTS = "accounts";
    static final String OAUTH = "oauthAccounts";
    static final String CARRIER = "carrierTokens";
    static final long CODE_LIFE_MS = 5 * 60 * 1000;

    private LoginApi() {
    }

    /** Sends (stores) a new 6-digit code for the phone. */
    public static Object getVerfiyCode(Call call) {
        String phone = phone(call);
        call.store().deleteWhere(CODES, row -> phone.equals(Json.str(row, "phone")));
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        call.store().insert(CODES, Json.obj("phone", phone, "code", code, "sentAt", System.currentTimeMillis()));
        return null;
    }

    /** Phone + code; a new number registers. An "oauthsLoginCheckCodeDto" binds that account too. */
    public static Object loginOrRegist(Call call) {
        String phone = phone(call);
        String code = call.requireStr("code");
        JsonObject sent = call.store().find(CODES, row -> phone.equals(Json.str(row, "phone")));
        if (sent == null || !code.equals(Json.str(sent, "code"))
                || System.currentTimeMillis() - Json.lng(sent, "sentAt", 0) > CODE_LIFE_MS) {
            throw new ApiError(ApiError.BAD_PARAM, "验证码错误或已过期");
        }
        call.store().delete(CODES, sent.get("id"));
        JsonObject user = userOfPhone(call.store(), phone);
        JsonObject oauth = call.object("oauthsLoginCheckCodeDto");
        if (oauth != null) {
            bind(call.store(), user, oauth);
        }
        return session(call.store(), user);
    }

    /** One-key login: the carrier's token names the phone. */
    public static Object loginMyPhone(Call call) {
        String token = call.requireStr("token");
        JsonObject carrier = call.store().find(CARRIER, "token", token);
        if (carrier == null) {
            throw new ApiError(ApiError.BAD_PARAM, "一键登录失败，请使用其他方式登录");
        }
        return session(call.store(), userOfPhone(call.store(), Json.str(carrier, "phone")));
    }

    /**
     * A Hupu account ("hupuLoginDto": userName, password) or a third-party account
     * ("oauthsLoginDto"); a third-party account bound to nobody answers without a token.
     */
    public static Object oauthsLogin(Call call) {
        JsonObject hupu = call.object("hupuLoginDto");
        if (hupu != null) {
            JsonObject account = call.store().find(ACCOUNTS, row -> Json.str(row, "userName") != null
                    && Json.str(row, "userName").equals(Json.str(hupu, "userName"))
                    && Json.str(row, "password").equals(Json.str(hupu, "password")));
            if (account == null) {
                throw new ApiError(ApiError.BAD_PARAM, "账号或密码错误");
            }
            return session(call.store(), call.store().byId(Store.USERS, account.get("userId")));
        }
        JsonObject oauth = call.object("oauthsLoginDto");
        if (oauth == null || Json.str(oauth, "oauthId") == null || Json.str(oauth, "oauthId").isEmpty()) {
            throw ApiError.badParam("oauthsLoginDto");
        }
        JsonObject bound = oauthRow(call.store(), Json.str(oauth, "oauthType"), Json.str(oauth, "oauthId"));
        if (bound == null) {
            return Json.obj("oauthId", Json.str(oauth, "oauthId"), "oauthType", Json.str(oauth, "oauthType"),
                    "nickName", Json.str(oauth, "nickName"), "img", Json.str(oauth, "img"));
        }
        return session(call.store(), call.store().byId(Store.USERS, bound.get("userId")));
    }

    /** Binds a third-party account to the signed-in user. */
    public static Object bindAccount(Call call) {
        JsonObject user = call.requireUser();
        if (!call.has("oauthId") || !call.has("oauthType")) {
            throw ApiError.badParam("oauthId");
        }
        bind(call.store(), user, call.params());
        return null;
    }

    /** Unbinds the signed-in user's account of one type ("oauthType"). */
    public static Object unBindAccount(Call call) {
        long userId = call.userId();
        String type = call.requireStr("oauthType");
        if (call.store().deleteWhere(OAUTH, row -> Json.lng(row, "userId", 0) == userId
                && type.equals(Json.str(row, "oauthType"))) == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "未绑定该账号");
        }
        return null;
    }

    private static String phone(Call call) {
        String phone = call.requireStr("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_PARAM, "手机号格式不正确");
        }
        return phone;
    }

    private static JsonObject userOfPhone(Store store, String phone) {
        JsonObject user = store.find(Store.USERS, "phone", phone);
        if (user == null) {
            user = store.insert(Store.USERS, Json.obj("nickName", "用户" + phone.substring(7), "phone", phone,
                    "avatarUrl", null, "sex", 0, "adminType", 0));
        }
        return user;
    }

    private static JsonObject oauthRow(Store store, String type, String oauthId) {
        return store.find(OAUTH, row -> oauthId.equals(Json.str(row, "oauthId"))
                && String.valueOf(type).equals(Json.str(row, "oauthType")));
    }

    private static void bind(Store store, JsonObject user, JsonObject oauth) {
        long userId = Json.lng(user, "id", 0);
        JsonObject bound = oauthRow(store, Json.str(oauth, "oauthType"), Json.str(oauth, "oauthId"));
        if (bound != null && Json.lng(bound, "userId", 0) != userId) {
            throw new ApiError(ApiError.BAD_PARAM, "该账号已绑定其他用户");
        }
        store.deleteWhere(OAUTH, row -> Json.lng(row, "userId", 0) == userId
                && String.valueOf(Json.str(oauth, "oauthType")).equals(Json.str(row, "oauthType")));
        store.insert(OAUTH, Json.obj("userId", userId, "oauthType", Json.str(oauth, "oauthType"),
                "oauthId", Json.str(oauth, "oauthId"), "nickName", Json.str(oauth, "nickName"),
                "img", Json.str(oauth, "img")));
    }

    private static JsonObject session(Store store, JsonObject user) {
        JsonObject answer = Json.copy(user);
        answer.add("img", user.get("avatarUrl"));
        answer.addProperty("token", store.signIn(user));
        return answer;
    }
}
