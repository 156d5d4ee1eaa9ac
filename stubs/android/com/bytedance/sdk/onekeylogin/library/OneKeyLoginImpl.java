// Stand-in for the ByteDance one-key login SDK's service (served by no registry): no carrier
// service is reached, so the carrier is unknown and no number or token is ever given.
package com.bytedance.sdk.onekeylogin.library;

import android.content.Context;

import com.bytedance.sdk.onekeylogin.library.call.OneKeyLoginCallback;
import com.bytedance.sdk.onekeylogin.library.call.OneKeyLoginErrorResponse;

class OneKeyLoginImpl implements IOneKeyLoginService {
    OneKeyLoginImpl(Context context, OneKeyLoginConfig config) {
    }

    @Override
    public String getCarrier() {
        return "unknown";
    }

    @Override
    public void getSecretPhoneNumber(String carrier, OneKeyLoginCallback callback) {
        callback.onError(new OneKeyLoginErrorResponse("no carrier service"));
    }

    @Override
    public void getToken(String carrier, OneKeyLoginCallback callback) {
        callback.onError(new OneKeyLoginErrorResponse("no carrier service"));
    }
}
