package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Collection;

/** Small Gson helpers for handlers: building answers and reading fields of stored rows. */
public final class Json {
    /** Writes nulls, so "data": null stays in the envelope. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Json() {
    }

    /** Any value as a JSON tree (null gives JsonNull). */
    public static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }

    /** An object from key/value pairs: {@code Json.obj("list", rows, "total", 3)}. */
    public static JsonObject obj(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("obj() takes key/value pairs");
        }
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** An array of the values' trees. */
    public static JsonArray arr(Collection<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(tree(v));
        }
        return a;
    }

    /** A deep copy, so an answer can be changed without changing the stored row. */
    public static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** A copy holding only the named fields that the object has. */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                out.add(f, o.get(f).deepCopy());
            }
        }
        return out;
    }

    // ---- reading fields (absent, null and wrong-typed fields give null / the default)

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    public static int integer(JsonObject o, String field, int def) {
        Long v = toLong(o == null ? null : o.get(field));
        return v == null ? def : v.intValue();
    }

    public static long lng(JsonObject o, String field, long def) {
        Long v = toLong(o == null ? null : o.get(field));
        return v == null ? def : v;
    }

    public static double dbl(JsonObject o, String field, double def) {
        Double v = toDouble(o == null ? null : o.get(field));
        return v == null ? def : v;
    }

    public static boolean bool(JsonObject o, String field, boolean def) {
        String s = str(o, field);
        return s == null || s.isEmpty() ? def : s.equalsIgnoreCase("true") || s.equals("1");
    }

    public static JsonArray array(JsonObject o, String field) {
        return asArray(o == null ? null : o.get(field));
    }

    /** A number or numeric string as a Long ("3", 3, 3.0), else null. */
    public static Long toLong(JsonElement e) {
        BigDecimal d = toDecimal(e);
        return d == null ? null : d.longValue();
    }

    /** A number or numeric string as a Double, else null. */
    public static Double toDouble(JsonElement e) {
        BigDecimal d = toDecimal(e);
        return d == null ? null : d.doubleValue();
    }

    /** A number or numeric string as a BigDecimal, else null. */
    public static BigDecimal toDecimal(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return null;
        }
        try {
            return new BigDecimal(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** An array, or a string holding one; else null. */
    public static JsonArray asArray(JsonElement e) {
        JsonElement v = parsedIfString(e);
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : null;
    }

    /** An object, or a string holding one; else null. */
    public static JsonObject asObject(JsonElement e) {
        JsonElement v = parsedIfString(e);
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
    }

    private static JsonElement parsedIfString(JsonElement e) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[") || s.startsWith("{")) {
                try {
                    return JsonParser.parseString(s);
                } catch (RuntimeException ex) {
                    return null;
                }
            }
        }
        return e;
    }

    /**
     * Whether a stored value equals a looked-for value, numbers compared by value whether they
     * are JSON numbers or strings (1, 1.0 and "1" are equal); null matches absent or null.
     */
    public static boolean same(JsonElement stored, Object wanted) {
        JsonElement w = wanted instanceof JsonElement ? (JsonElement) wanted : tree(wanted);
        boolean storedNull = stored == null || stored.isJsonNull();
        if (storedNull || w.isJsonNull()) {
            return storedNull && w.isJsonNull();
        }
        if (stored.isJsonPrimitive() && w.isJsonPrimitive()) {
            BigDecimal a = toDecimal(stored);
            BigDecimal b = toDecimal(w);
            if (a != null && b != null) {
                return a.compareTo(b) == 0;
            }
            return stored.getAsString().equals(w.getAsString());
        }
        return stored.equals(w);
    }
}
