// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app, an AAR no registry serves): no
// account is authorised; every request answers "6001" unless a test sets resultStatus and result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** What authV2 answers; only tests change them ("9000" and "auth_code=..." = authorised). */
    public static volatile String resultStatus = "6001";
    public static volatile String result = "";

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        return answer;
    }
}
