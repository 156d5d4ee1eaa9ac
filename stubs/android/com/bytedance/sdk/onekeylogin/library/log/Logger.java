// Stand-in for the ByteDance one-key login SDK's Logger (served by no registry).
package com.bytedance.sdk.onekeylogin.library.log;

import android.util.Log;

public class Logger {
    public static void error(String message) {
        Log.e("OneKeyLogin", message);
    }
}
