package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * One request as a handler sees it: the method name, the parameters (JSON body merged with the
 * query parameters), the signed-in user (from the "token" header) and the store.
 *
 * <p>Parameter getters are lenient the way the app sends values: numbers may arrive as JSON
 * numbers or strings ("10"), and a null or "" value counts as absent. Required getters throw
 * {@link ApiError#badParam}.
 */
public final class Call {
    public static final int DEFAULT_PAGE_SIZE = 10;

    private final String method;
    private final JsonObject params;
    private final Map<String, List<String>> headers;
    private final Store store;

    public Call(String method, JsonObject params, Map<String, List<String>> headers, Store store) {
        this.method = method;
        this.params = params;
        this.headers = headers;
        this.store = store;
    }

    public String method() {
        return method;
    }

    public JsonObject params() {
        return params;
    }

    public Store store() {
        return store;
    }

    /** The first value of a request header, or null (names are case-insensitive). */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The "token" header, or null. */
    public String token() {
        return header("token");
    }

    /** The signed-in user's row in "users", or null when the token is absent or unknown. */
    public JsonObject user() {
        return store.userByToken(token());
    }

    /** The signed-in user, or {@link ApiError#notLoggedIn()} ("401"). */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw ApiError.notLoggedIn();
        }
        return user;
    }

    /** The signed-in user's id ("401" when not signed in). */
    public long userId() {
        return Json.lng(requireUser(), "id", 0);
    }

    // ---- parameters

    /** Whether the parameter is present with a non-null, non-empty value. */
    public boolean has(String name) {
        JsonElement e = params.get(name);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    public JsonElement get(String name) {
        return params.get(name);
    }

    /** The parameter as a string ("" stays ""), or null when absent. */
    public String str(String name) {
        return Json.str(params, name);
    }

    public String str(String name, String def) {
        String s = str(name);
        return s == null ? def : s;
    }

    /** The parameter as a non-empty string, else {@link ApiError#badParam}. */
    public String requireStr(String name) {
        if (!has(name)) {
            throw ApiError.badParam(name);
        }
        return str(name);
    }

    /** The parameter as an Integer, or null when absent. */
    public Integer optInt(String name) {
        Long v = optLong(name);
        return v == null ? null : v.intValue();
    }

    public int integer(String name, int def) {
        Integer v = optInt(name);
        return v == null ? def : v;
    }

    public int integer(String name) {
        Integer v = optInt(name);
        if (v == null) {
            throw ApiError.badParam(name);
        }
        return v;
    }

    /** The parameter as a Long, or null when absent ({@link ApiError#badParam} when not a number). */
    public Long optLong(String name) {
        if (!has(name)) {
            return null;
        }
        Long v = Json.toLong(params.get(name));
        if (v == null) {
            throw ApiError.badParam(name);
        }
        return v;
    }

    public long lng(String name, long def) {
        Long v = optLong(name);
        return v == null ? def : v;
    }

    public long lng(String name) {
        Long v = optLong(name);
        if (v == null) {
            throw ApiError.badParam(name);
        }
        return v;
    }

    /** The parameter as a Double, or null when absent ({@link ApiError#badParam} when not a number). */
    public Double optDouble(String name) {
        if (!has(name)) {
            return null;
        }
        Double v = Json.toDouble(params.get(name));
        if (v == null) {
            throw ApiError.badParam(name);
        }
        return v;
    }

    public double dbl(String name, double def) {
        Double v = optDouble(name);
        return v == null ? def : v;
    }

    /** true / "true" / 1 / "1" are true; absent gives def. */
    public boolean bool(String name, boolean def) {
        if (!has(name)) {
            return def;
        }
        String s = params.get(name).getAsString();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    /** The parameter as a JSON array, or null (a JSON string holding an array is parsed). */
    public JsonArray array(String name) {
        return Json.asArray(params.get(name));
    }

    /** The parameter as a JSON object, or null (a JSON string holding an object is parsed). */
    public JsonObject object(String name) {
        return Json.asObject(params.get(name));
    }

    // ---- paging

    /** "pageNum", 1-based, 1 when absent. */
    public int pageNum() {
        return Math.max(1, integer("pageNum", 1));
    }

    /** "pageSize", {@link #DEFAULT_PAGE_SIZE} when absent. */
    public int pageSize() {
        int size = integer("pageSize", DEFAULT_PAGE_SIZE);
        return size > 0 ? size : DEFAULT_PAGE_SIZE;
    }

    /** The page of rows that pageNum/pageSize ask for. */
    public <T> List<T> page(List<T> rows) {
        return Store.page(rows, pageNum(), pageSize());
    }
}
