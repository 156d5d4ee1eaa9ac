package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A stand-in for the app's shop server, which cannot be had: a small HTTP server on a free
 * loopback port that answers the calls of the app's Retrofit interface
 * ({@code com.renvonex.zao.net.PayService}) from in-memory data. Tests and the start command run
 * it in-process; the app finds it through the system property {@code zao.server.url}, which
 * {@code lib.base.common.env.EnvManager} reads as its base URL.
 *
 * <h2>Requests and answers</h2>
 * Every PayService method posts to a path of its own name under the base URL
 * ({@code http://127.0.0.1:PORT/appapi/1/}); the server dispatches on the LAST path segment.
 * The parameters are the JSON body (an object) merged with the query parameters (strings; a
 * query parameter wins over a body field of the same name). Answers are the app's envelope
 * ({@code com.renvonex.zao.bean.BaseRespBean}): {"code": "200", "errorMsg": "", "data": ...}.
 * A handler that throws {@link ApiError}(code, message) answers {"code": code, "errorMsg":
 * message, "data": null}; "401" means not logged in. An unknown method answers HTTP 404, a body
 * that is not a JSON object HTTP 400, a handler crash HTTP 500 (with its stack trace on stderr).
 * {@code -Dzao.server.log=true} prints each call.
 *
 * <h2>Data</h2>
 * {@link Store}: collections of JSON rows loaded at start from every {@code stubs/server/data/*.json}
 * (relative to the working directory, or {@code -Dzao.server.data=<folder>}). Tests put their own
 * data through {@code StubServer.shared().store()}: {@code reset()} (back to the files),
 * {@code clearAll()}, {@code clear(collection)}, {@code put(collection, row)}; and sign a user in
 * with {@code store().signIn(userId)}, whose token the app then sends in the "token" header.
 *
 * <h2>Adding handlers</h2>
 * One class per app area in package {@code server.api} (stubs/server/server/api/XxxApi.java),
 * its data in stubs/server/data/xxx.json. Every {@code public static} method of such a class
 * that takes one {@link Call} is the handler of the API method of the same name; it is found at
 * start, nothing to register. It returns the envelope's data (a JsonObject, a List, a Map, a
 * bean, or null) or throws {@link ApiError}:
 * <pre>{@code
 * public final class CartApi {
 *     public static Object getCartList(Call call) {
 *         long userId = call.userId();                      // "401" when not signed in
 *         List<JsonObject> rows = call.store().where("cartItems", "userId", userId);
 *         rows = Store.sorted(rows, "addTime", true);
 *         return Json.obj("list", call.page(rows), "total", rows.size());
 *     }
 * }
 * }</pre>
 * Helpers that take a {@link Call} must not be public static (make them private). Two handlers
 * of one name stop the start with an error. {@link #on} registers a handler by hand.
 */
public final class StubServer {
    /** The path the base URL ends with. */
    public static final String BASE_PATH = "/appapi/1/";
    /** The system property that the app reads its base URL from. */
    public static final String URL_PROPERTY = "zao.server.url";
    /** Uploaded files are served under this path: {@code GET /files/<key>} (see {@link Store#putFile}). */
    public static final String FILES_PATH = "/files/";
    /** The package whose classes hold the handlers. */
    public static final String API_PACKAGE = "server.api";

    private static StubServer shared;

    private final Store store;
    private volatile boolean down;
    private final Map<String, Handler> handlers = new TreeMap<>();
    private final Map<String, String> handlerOwners = new TreeMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private final boolean log = Boolean.getBoolean("zao.server.log");

    private StubServer(Store store) {
        this.store = store;
    }

    /**
     * The server shared by the tests and the start command: started on first use (once per
     * class loader), and {@value #URL_PROPERTY} set to its {@link #url()}.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = start();
            System.setProperty(URL_PROPERTY, shared.url());
        }
        return shared;
    }

    /** A new server on the data of {@link Store#defaultDataDir()}. */
    public static StubServer start() {
        return start(new Store(Store.defaultDataDir()));
    }

    /** A new server on the given store, with every handler of {@value #API_PACKAGE}. */
    public static StubServer start(Store store) {
        StubServer server = new StubServer(store);
        server.registerApis();
        server.listen();
        return server;
    }

    /** The base URL, ending in "/": {@code http://127.0.0.1:PORT/appapi/1/}. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    public Store store() {
        return store;
    }

    /** The API methods served. */
    public Set<String> methods() {
        synchronized (handlers) {
            return new TreeSet<>(handlers.keySet());
        }
    }

    /** Serves an API method with a handler (fails if the method has one). */
    public StubServer on(String method, Handler handler) {
        return on(method, handler, "on()");
    }

    private StubServer on(String method, Handler handler, String owner) {
        synchronized (handlers) {
            if (handlers.containsKey(method)) {
                throw new IllegalStateException("API method " + method + " has two handlers: "
                        + handlerOwners.get(method) + " and " + owner);
            }
            handlers.put(method, handler);
            handlerOwners.put(method, owner);
        }
        return this;
    }

    /** While down, every call answers HTTP 503, as a server that is out of service. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (StubServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the stub server", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        // The dispatcher thread takes its daemon flag from the thread that starts it: a daemon
        // one, so the server never keeps the JVM alive.
        Thread starter = new Thread(http::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- requests

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(FILES_PATH)) {
                byte[] content = store.file(path.substring(FILES_PATH.length()));
                exchange.sendResponseHeaders(content == null ? 404 : 200, content == null ? -1 : content.length);
                if (content != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(content);
                    }
                }
                return;
            }
            String method = path.replaceAll("/+$", "");
            method = method.substring(method.lastIndexOf('/') + 1);
            if (down) {
                reply(exchange, 503, envelope("503", "service unavailable", null), method);
                return;
            }
            Handler handler;
            synchronized (handlers) {
                handler = handlers.get(method);
            }
            if (handler == null) {
                reply(exchange, 404, envelope("404", "unknown API method: " + method, null), method);
                return;
            }
            JsonObject params;
            try {
                params = params(exchange);
            } catch (JsonParseException | IllegalStateException e) {
                reply(exchange, 400, envelope("400", "body is not a JSON object: " + e.getMessage(), null), method);
                return;
            }
            Call call = new Call(method, params, exchange.getRequestHeaders(), store);
            JsonObject answer;
            int status = 200;
            try {
                answer = envelope("200", "", Json.tree(handler.handle(call)));
            } catch (ApiError e) {
                answer = envelope(e.code(), e.getMessage(), null);
            } catch (RuntimeException e) {
                System.err.println("stub server: " + method + " failed with " + params);
                e.printStackTrace();
                status = 500;
                answer = envelope("500", String.valueOf(e), null);
            }
            if (log) {
                System.err.println("stub server: " + method + " " + params + " -> " + answer.get("code"));
            }
            reply(exchange, status, answer, method);
        } finally {
            exchange.close();
        }
    }

    private static JsonObject params(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) {
                throw new IllegalStateException(body);
            }
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.addProperty(name, value);
            }
        }
        return params;
    }

    private static JsonObject envelope(String code, String errorMsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("errorMsg", errorMsg);
        o.add("data", Json.tree(data));
        return o;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject answer, String method) throws IOException {
        byte[] bytes = Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- handler discovery

    private void registerApis() {
        ClassLoader loader = StubServer.class.getClassLoader();
        for (String className : apiClassNames(loader)) {
            Class<?> type;
            try {
                type = Class.forName(className, true, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (Method m : type.getDeclaredMethods()) {
                int mod = m.getModifiers();
                if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && m.getParameterCount() == 1
                        && m.getParameterTypes()[0] == Call.class) {
                    on(m.getName(), call -> invoke(m, call), type.getSimpleName() + "." + m.getName());
                }
            }
        }
    }

    private static Object invoke(Method m, Call call) {
        try {
            return m.invoke(null, call);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top-level classes of {@value #API_PACKAGE} on the class path (folders and jars). */
    private static Set<String> apiClassNames(ClassLoader loader) {
        String dir = API_PACKAGE.replace('.', '/');
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(dir);
            for (URL root : Collections.list(roots)) {
                if ("file".equals(root.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(root.getPath(), StandardCharsets.UTF_8)).listFiles();
                    for (File f : files == null ? new File[0] : files) {
                        addClass(names, f.getName());
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    URLConnection connection = root.openConnection();
                    JarFile jar = ((JarURLConnection) connection).getJarFile();
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        String name = entry.getName();
                        if (name.startsWith(dir + "/") && name.indexOf('/', dir.length() + 1) < 0) {
                            addClass(names, name.substring(dir.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot list " + API_PACKAGE, e);
        }
        return names;
    }

    private static void addClass(Set<String> names, String fileName) {
        if (fileName.endsWith(".class") && !fileName.contains("$")) {
            names.add(API_PACKAGE + "." + fileName.substring(0, fileName.length() - ".class".length()));
        }
    }

    /** Runs the shared server until stopped (for trying calls with curl). */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = shared();
        System.out.println(server.url() + "  (" + server.methods().size() + " API methods)");
        Thread.currentThread().join();
    }
}
