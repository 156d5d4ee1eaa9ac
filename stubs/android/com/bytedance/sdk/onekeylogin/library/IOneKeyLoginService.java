// Stand-in for the ByteDance one-key login SDK's IOneKeyLoginService (served by no registry).
package com.bytedance.sdk.onekeylogin.library;

import com.bytedance.sdk.onekeylogin.library.call.OneKeyLoginCallback;

public interface IOneKeyLoginService {
    /** "mobile", "telecom", "unicom", or another value when the SIM's carrier is unknown. */
    String getCarrier();

    void getSecretPhoneNumber(String carrier, OneKeyLoginCallback callback);

    void getToken(String carrier, OneKeyLoginCallback callback);
}
