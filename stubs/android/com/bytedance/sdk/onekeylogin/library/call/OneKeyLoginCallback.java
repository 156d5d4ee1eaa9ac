// Stand-in for the ByteDance one-key login SDK's OneKeyLoginCallback (served by no registry).
package com.bytedance.sdk.onekeylogin.library.call;

import android.os.Bundle;

public interface OneKeyLoginCallback {
    void onError(OneKeyLoginErrorResponse response);

    void onSuccess(Bundle bundle);
}
