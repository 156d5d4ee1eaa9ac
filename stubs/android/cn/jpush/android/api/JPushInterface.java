// Stand-in for JPush's JPushInterface (cn.jpush.android.api, an SDK no registry serves for this
// build): no push service runs, so the device has no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
