package internal.core.web.js.x5;

import com.renvonex.middleware.js.x5.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** Loads links in place and sets up the page side of the bridge once a page has loaded. */
public class X5WebViewClient extends WebViewClient {
    private final X5WebView webView;

    public X5WebViewClient(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.bridge.inject();
    }
}
