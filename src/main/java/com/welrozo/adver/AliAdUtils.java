/*
 * Opens pages through the Baichuan trade SDK. init starts the SDK's asynchronous setup and sets
 * the static initialized flag only on success. openTaobao refuses until then and checks that the
 * package com.taobao.taobao has a launch intent. It then builds the show and taoke parameters and
 * opens either a product detail page by id or a URL. The outcome is reported through
 * ResultListener.
 */
package com.welrozo.adver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

import java.util.HashMap;
import java.util.Map;

public class AliAdUtils {
    public static final String logTag = "Alibc_kun";
    /**
     * Written from the SDK success callback and read by openTaobao. It stays false after a failed
     * init and is never reset, so until a successful init every openTaobao call reports false.
     */
    public static boolean initialized = false;

    /**
     * asyncInit returns before setup finishes, so openTaobao calls made in the meantime still see
     * initialized as false.
     */
    public static void init(Application app) {
        //sdk初始化
        AlibcTradeSDK.asyncInit(app, new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int code, String msg) {
                //初始化失败
                Log.e("kun", "error=初始化失败 code:" + code + " msg:" + msg);
            }

            @Override
            public void onSuccess() {
                //初始化成功
                initialized = true;
                Log.e("kun", "百川电商初始化成功");
            }
        });
    }

    /**
     * A null activity returns without calling listener at all, unlike the other early exits, which
     * report false. Otherwise the listener receives one result from either the early checks or the
     * SDK callback.
     */
    public static void openTaobao(Activity activity, String url, String id, ResultListener listener) {
        if (!initialized) {
            listener.onResult(false);
            return;
        }
        if (activity == null)
            return;

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case the method reports false before touching the trade SDK.
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
        if (intent == null) {
            listener.onResult(false);
            return;
        }
        // One set of show parameters is shared by both the detail and URL branches.
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        //设置页面打开方式
        alibcShowParams.setOpenType(OpenType.Native);
        //设置打开页面的客户端类型
        alibcShowParams.setClientType("taobao");
        //设置使用手淘打开页面时的回退url
        alibcShowParams.setBackUrl("alisdk://");
        //设置页面拉起失败后的处理方式
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);

        String TAOKE_PID = "YOUR_TAOKE_PID";
        String AD_ZONE_ID = "YOUR_ADZONE_ID";

        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid(TAOKE_PID);
        alibcTaokeParams.setAdzoneid(AD_ZONE_ID);

        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APP_KEY");
        // Passed empty to both open calls.
        Map<String, String> exParams = new HashMap<>();

        // id takes priority: a non-null id opens the detail page with biz code "detail" and
        // ignores url. For example, id "123" with any url opens the detail page. Only a null id
        // falls through to opening url.
        if (id != null) {
            AlibcDetailPage detailPage = new AlibcDetailPage(id);
            //打开商品详情
            AlibcTrade.openByBizCode(
                    activity,
                    detailPage,
                    null,
                    null,
                    null,
                    "detail",
                    alibcShowParams,
                    alibcTaokeParams,
                    exParams,
                    new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult result) {
                            // A successful open reports true. onFailure logs the code and message
                            // under logTag and reports false.
                            AlibcLogger.i(logTag, "open detail page success");
                            listener.onResult(true);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            AlibcLogger.e(logTag, "code=" + code + ", msg=" + msg);
                            listener.onResult(false);
                        }
                    });
        } else {
            // url is passed unchanged, including when it is null.
            String url1 = url;
            AlibcTrade.openByUrl(activity, "trade", url1, null,
                    new WebViewClient(),
                    new WebChromeClient(),
                    alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult result) {
                            // Same reporting as the detail branch: true on success, false with the
                            // code and message logged on failure.
                            AlibcLogger.i(logTag, "request success");
                            listener.onResult(true);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            AlibcLogger.e(logTag, "code=" + code + ", msg=" + msg);
                            listener.onResult(false);
                        }
                    });
        }
    }

    public interface ResultListener {
        void onResult(boolean result);
    }
}
