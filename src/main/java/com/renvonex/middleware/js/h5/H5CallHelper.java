package com.renvonex.middleware.js.h5;

import com.renvonex.middleware.js.x5.X5Bridge;
import com.renvonex.middleware.js.x5.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The page's commands: the web page registers one {@link H5Handler} per command and binds them to
 * its web view; a command from the page goes to its listener with the command's parameters, and
 * the page gets the listener's status code back. {@code refreshBack} holds the page a reload
 * waits for.
 */
public final class H5CallHelper {
    private static final H5CallHelper INSTANCE = new H5CallHelper();

    private final List<H5Handler> handlers = new ArrayList<>();
    private String refreshBack;

    public static H5CallHelper getInstance() {
        return INSTANCE;
    }

    public String getRefreshBack() {
        return refreshBack;
    }

    public void setRefreshBack(String refreshBack) {
        this.refreshBack = refreshBack;
    }

    /** Starts a new set of commands. */
    public H5CallHelper registerHandlers() {
        handlers.clear();
        return this;
    }

    public H5CallHelper addHandler(H5Handler handler) {
        handlers.add(handler);
        return this;
    }

    public void bindWebView(X5WebView webView) {
        if (webView == null) {
            return;
        }
        for (H5Handler handler : handlers) {
            webView.registerHandler(handler.name, (data, responder) -> {
                Map<String, Object> params = params(data);
                if (responder == null) {
                    handler.listener.doRequest(handler.name, params);
                    return;
                }
                HandlerResult result = handler.listener.doRequest(handler.name, params, responder::onResult);
                try {
                    responder.onResult(new JSONObject().put("statusCode",
                            result.statusCode == null ? JSONObject.NULL : result.statusCode.code));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private static Map<String, Object> params(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        JSONObject json = null;
        try {
            json = data instanceof JSONObject ? (JSONObject) data
                    : data instanceof String ? new JSONObject((String) data) : null;
        } catch (JSONException e) {
            // not an object: no parameters
        }
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /** A command of the page and who handles it. */
    public static class H5Handler {
        final String name;
        final ReqListener listener;

        public H5Handler(String name, ReqListener listener) {
            this.name = name;
            this.listener = listener;
        }
    }

    public static class HandlerResult {
        public STATUSCODE statusCode;
    }

    public enum STATUSCODE {
        STATUS_CODE_200(200);

        final int code;

        STATUSCODE(int code) {
            this.code = code;
        }
    }

    public interface ReqListener {
        /** A command the page wants no answer to. */
        HandlerResult doRequest(String command, Map<String, Object> params);

        HandlerResult doRequest(String command, Map<String, Object> params, X5Bridge.WVJBResponseCallback callBack);
    }
}
