// Stand-in for the Alibaba Baichuan trade SDK (AlibcTrade): no Taobao app is reachable, so
// every open fails and the caller falls back to its web link.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    private static final int NOT_INSTALLED = -1;

    /**
     * Every argument except the callback is ignored here, whereas the real SDK opens the given
     * page, inside the given web view when one is passed.
     */
    public static int openByBizCode(Activity activity, AlibcDetailPage page, WebView webView, WebViewClient client,
                                    WebChromeClient chromeClient, String bizCode, AlibcShowParams showParams,
                                    AlibcTaokeParams taokeParams, Map<String, String> exParams,
                                    AlibcTradeCallback callback) {
        callback.onFailure(NOT_INSTALLED, "Taobao is not installed");
        return NOT_INSTALLED;
    }

    public static int openByUrl(Activity activity, String identity, String url, WebView webView, WebViewClient client,
                                WebChromeClient chromeClient, AlibcShowParams showParams,
                                AlibcTaokeParams taokeParams, Map<String, String> exParams,
                                AlibcTradeCallback callback) {
        callback.onFailure(NOT_INSTALLED, "Taobao is not installed");
        return NOT_INSTALLED;
    }
}
