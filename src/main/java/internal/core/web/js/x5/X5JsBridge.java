package internal.core.web.js.x5;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages between the app and the page of an X5 web view. The page reaches the app through the
 * injected "X5JsBridge" interface ({"handlerName", "data", "callbackId"}, or {"responseId",
 * "responseData"} to answer the app); the app calls the page's handlers through
 * window.WebViewJavascriptBridge, which {@link #inject} defines once the page has loaded.
 */
public class X5JsBridge {
    /** Gets a message's data or a handler's answer. */
    public interface Callback {
        void onResult(Object data);
    }

    /** Handles a message from the page; {@code responder} answers it. */
    public interface Handler {
        void handle(Object data, Callback responder);
    }

    private static final String NAME = "X5JsBridge";
    private static final String PAGE_SIDE = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},id=0;function send(m){X5JsBridge.send(JSON.stringify(m))}"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,h){hs[n]=h},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){m.callbackId='cb_'+(++id);cbs[m.callbackId]=cb}send(m)},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=cbs[m.responseId];"
            + "delete cbs[m.responseId];if(c)c(m.responseData);return}"
            + "var r=function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d})};"
            + "var h=hs[m.handlerName];if(h)h(m.data,r);else r(null)}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'))})();";

    private final WebView webView;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Callback> pending = new HashMap<>();
    private final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
    private int nextId;

    public X5JsBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String message) {
                main.post(() -> receive(message));
            }
        }, NAME);
    }

    /** Defines the page side of the bridge; the web view client calls it when a page has loaded. */
    public void inject() {
        webView.evaluateJavascript(PAGE_SIDE, null);
    }

    /**
     * Exposes {@code target} to the page as a JavaScript interface named after its class;
     * {@code beforeWork} and {@code afterWork} get it before and after.
     */
    public void registerBridge(Object target, Callback beforeWork, Callback afterWork) {
        if (beforeWork != null) {
            beforeWork.onResult(target);
        }
        webView.addJavascriptInterface(target, target.getClass().getSimpleName());
        if (afterWork != null) {
            afterWork.onResult(target);
        }
    }

    public void registerHandler(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler {@code name}; {@code beforeWork} gets the message as sent. */
    public void callHandler(String name, Object data, Callback beforeWork, Callback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data);
            if (callback != null) {
                String id = "native_" + (++nextId);
                pending.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (beforeWork != null) {
            beforeWork.onResult(message);
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        webView.evaluateJavascript("window.WebViewJavascriptBridge&&"
                + "WebViewJavascriptBridge._handleMessageFromNative(" + message + ")", null);
    }

    private void receive(String text) {
        try {
            JSONObject message = new JSONObject(text);
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                Callback callback = pending.remove(responseId);
                if (callback != null) {
                    callback.onResult(message.opt("responseData"));
                }
                return;
            }
            Handler handler = handlers.get(message.optString("handlerName"));
            if (handler == null) {
                return;
            }
            String callbackId = message.optString("callbackId", null);
            handler.handle(message.opt("data"), callbackId == null ? null : data -> {
                try {
                    dispatch(new JSONObject().put("responseId", callbackId).put("responseData", data));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
