package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The stand-in's in-memory data: named collections of JSON objects ("rows"), loaded from every
 * {@code *.json} file of the data folder. Each file is an object whose keys are collection names
 * and whose values are arrays of rows; a collection named in two files holds the rows of both.
 * Rows are identified by a numeric "id" field.
 *
 * <p>Queries return the stored rows themselves (changing one changes the store); copy with
 * {@link Json#copy} before shaping an answer that must not touch the data. Every method is
 * thread-safe. Tokens of signed-in users live beside the collections.
 */
public final class Store {
    /** System property naming the data folder; default {@code stubs/server/data} under the working directory. */
    public static final String DATA_DIR_PROPERTY = "zao.server.data";
    public static final String USERS = "users";

    private final Path dataDir;
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** A store over the given data folder (null: starts empty), loaded at once. */
    public Store(Path dataDir) {
        this.dataDir = dataDir;
        reset();
    }

    /** The data folder from {@value #DATA_DIR_PROPERTY}, else {@code stubs/server/data}. */
    public static Path defaultDataDir() {
        String dir = System.getProperty(DATA_DIR_PROPERTY);
        return Paths.get(dir != null ? dir : "stubs/server/data").toAbsolutePath();
    }

    // ---- whole store

    /**
     * Drops all data and loads the data files again. Tokens stay valid: requests that pages of an
     * earlier session still send are answered as their user's, not as signed out.
     */
    public synchronized void reset() {
        Map<String, Long> sessions = new HashMap<>(tokens);
        clearAll();
        tokens.putAll(sessions);
        if (dataDir == null) {
            return;
        }
        if (!Files.isDirectory(dataDir)) {
            throw new IllegalStateException("stub server data folder not found: " + dataDir
                    + " (run from the project folder or set -D" + DATA_DIR_PROPERTY + ")");
        }
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(dataDir, "*.json")) {
            dir.forEach(files::add);
        } catch (IOException e) {
            throw new IllegalStateException("cannot list " + dataDir, e);
        }
        files.sort(null);
        for (Path file : files) {
            load(file);
        }
    }

    private void load(Path file) {
        JsonElement root;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read stub data " + file + ": " + e.getMessage(), e);
        }
        if (!root.isJsonObject()) {
            throw new IllegalStateException(file + ": expected an object of collections");
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonArray()) {
                throw new IllegalStateException(file + ": collection " + e.getKey() + " is not an array");
            }
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                if (!row.isJsonObject()) {
                    throw new IllegalStateException(file + ": a row of " + e.getKey() + " is not an object");
                }
                put(e.getKey(), row.getAsJsonObject());
            }
        }
    }

    /** Drops all data and tokens, loading nothing. */
    public synchronized void clearAll() {
        collections.clear();
        tokens.clear();
        files.clear();
    }

    /** Empties one collection. */
    public synchronized void clear(String collection) {
        collections.remove(collection);
    }

    public synchronized Set<String> collectionNames() {
        return new TreeSet<>(collections.keySet());
    }

    private List<JsonObject> rows(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    // ---- queries

    /** All rows of a collection in stored order (a new list of the stored rows; empty if none). */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> rows = collections.get(collection);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    /** The rows whose field equals the value (see {@link Json#same}: 1, 1.0 and "1" are equal). */
    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        return where(collection, row -> Json.same(row.get(field), value));
    }

    /** The rows that the test accepts. */
    public synchronized List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : list(collection)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field equals the value, or null. */
    public synchronized JsonObject find(String collection, String field, Object value) {
        return find(collection, row -> Json.same(row.get(field), value));
    }

    /** The first row that the test accepts, or null. */
    public synchronized JsonObject find(String collection, Predicate<JsonObject> test) {
        for (JsonObject row : list(collection)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** The row with this id, or null. */
    public synchronized JsonObject byId(String collection, Object id) {
        return find(collection, "id", id);
    }

    public synchronized int count(String collection, Predicate<JsonObject> test) {
        return where(collection, test).size();
    }

    // ---- changes

    /** One more than the largest numeric id of the collection (1 when empty). */
    public synchronized long nextId(String collection) {
        long max = 0;
        for (JsonObject row : list(collection)) {
            max = Math.max(max, Json.lng(row, "id", 0));
        }
        return max + 1;
    }

    /** Stores a copy of the row under a new id ({@link #nextId}) and returns the stored row. */
    public synchronized JsonObject insert(String collection, JsonObject row) {
        JsonObject stored = row.deepCopy();
        stored.addProperty("id", nextId(collection));
        rows(collection).add(stored);
        return stored;
    }

    /**
     * Stores a copy of the row and returns the stored row: with an "id", it replaces the row of
     * that id (or is added with it); without one, it gets a new id. For tests putting their data.
     */
    public synchronized JsonObject put(String collection, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull()) {
            return insert(collection, row);
        }
        JsonObject stored = row.deepCopy();
        List<JsonObject> rows = rows(collection);
        for (int i = 0; i < rows.size(); i++) {
            if (Json.same(rows.get(i).get("id"), stored.get("id"))) {
                rows.set(i, stored);
                return stored;
            }
        }
        rows.add(stored);
        return stored;
    }

    /** Puts each row (see {@link #put}). */
    public synchronized void putAll(String collection, JsonArray rows) {
        for (JsonElement row : rows) {
            put(collection, row.getAsJsonObject());
        }
    }

    /** Sets the given fields on the row of this id; returns the row, or null when there is none. */
    public synchronized JsonObject update(String collection, Object id, JsonObject changes) {
        JsonObject row = byId(collection, id);
        if (row != null) {
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (!e.getKey().equals("id")) {
                    row.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return row;
    }

    /** Removes the row of this id; whether there was one. */
    public synchronized boolean delete(String collection, Object id) {
        return deleteWhere(collection, row -> Json.same(row.get("id"), id)) > 0;
    }

    /** Removes the rows that the test accepts; how many. */
    public synchronized int deleteWhere(String collection, Predicate<JsonObject> test) {
        List<JsonObject> rows = collections.get(collection);
        if (rows == null) {
            return 0;
        }
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    // ---- users and tokens

    /** Signs the user (a row of "users") in: a new token that the "token" header then names. */
    public synchronized String signIn(JsonObject user) {
        return signIn(Json.lng(user, "id", 0));
    }

    /** Signs the user of this id in; throws if "users" has no such row. */
    public synchronized String signIn(long userId) {
        if (byId(USERS, userId) == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** Ends the token's session. */
    public synchronized void signOut(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** The user row the token belongs to, or null. */
    public synchronized JsonObject userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : byId(USERS, id);
    }

    // ---- uploaded files

    /** Keeps an uploaded file; returns its key ("<n>/<name>", the name reduced to safe characters). */
    public synchronized String putFile(String name, byte[] content) {
        String key = (files.size() + 1) + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, content);
        return key;
    }

    /** The content of an uploaded file, or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    // ---- list helpers

    /** Orders by a field: numbers (or numeric strings) by value, else as strings; missing last. */
    public static Comparator<JsonObject> order(String field) {
        return (a, b) -> compare(a.get(field), b.get(field));
    }

    /** A sorted copy of the rows by a field, ascending or descending (missing values last either way). */
    public static List<JsonObject> sorted(List<JsonObject> rows, String field, boolean descending) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> {
            JsonElement x = a.get(field);
            JsonElement y = b.get(field);
            boolean xMissing = x == null || x.isJsonNull();
            boolean yMissing = y == null || y.isJsonNull();
            if (xMissing || yMissing) {
                return Boolean.compare(xMissing, yMissing);
            }
            int c = compare(x, y);
            return descending ? -c : c;
        });
        return out;
    }

    private static int compare(JsonElement x, JsonElement y) {
        boolean xMissing = x == null || x.isJsonNull();
        boolean yMissing = y == null || y.isJsonNull();
        if (xMissing || yMissing) {
            return Boolean.compare(xMissing, yMissing);
        }
        BigDecimal a = Json.toDecimal(x);
        BigDecimal b = Json.toDecimal(y);
        if (a != null && b != null) {
            return a.compareTo(b);
        }
        if (x.isJsonPrimitive() && y.isJsonPrimitive()) {
            return x.getAsString().compareTo(y.getAsString());
        }
        return x.toString().compareTo(y.toString());
    }

    /** Page pageNum (1-based) of pageSize rows; empty past the end. */
    public static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
        int from = (int) Math.min(rows.size(), (long) Math.max(0, pageNum - 1) * Math.max(1, pageSize));
        int to = (int) Math.min(rows.size(), (long) from + Math.max(1, pageSize));
        return new ArrayList<>(rows.subList(from, to));
    }
}
