/*
 * Receives results the WeChat SDK routes back to the app. onCreate and onNewIntent pass the
 * incoming intent to an IWXAPI, which calls back onReq or onResp. A payment response is posted on
 * EventBus with the static payRequestCode and also sent to the static payCallback, so callers set
 * both before starting a payment.
 */
package com.renvonex.zao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvonex.zao.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.renvonex.zao.eventbus.bean.PayResultEvent;
import common.widget.listener.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    /**
     * These statics are shared by every instance and read only when a response arrives. Nothing
     * here clears them, so a later payment reports whatever values were last set.
     */
    public static int payRequestCode;
    public static ItemClickListener payCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent reflects the newest delivery.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // 微信给予第三方响应应用的回调
        Log.e("kun", "payCall=" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // 只处理支付结果的回调
        if (resp.getType() == 5) {
            Log.e("kun", "payBack=" + resp.getType() + " code=" + resp.errCode);
            EventBus.getDefault().post(new PayResultEvent(resp.errCode, payRequestCode));
            // Reads the static once, so the null check and the call see the same listener. The
            // boolean is true only when errCode is 0.
            ItemClickListener callback = payCallback;
            if (callback != null)
                callback.onItemClick(payRequestCode, resp.errCode == 0);
        }
        // Runs for every response, so the activity closes even for responses it does not forward.
        finish();
    }
}
