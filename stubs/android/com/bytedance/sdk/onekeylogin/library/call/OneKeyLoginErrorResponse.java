// Stand-in for the ByteDance one-key login SDK's OneKeyLoginErrorResponse (served by no registry).
package com.bytedance.sdk.onekeylogin.library.call;

public class OneKeyLoginErrorResponse {
    public final String platformErrorMsg;

    public OneKeyLoginErrorResponse(String platformErrorMsg) {
        this.platformErrorMsg = platformErrorMsg;
    }
}
