/*
 * Keeps one process-wide login service as a lazily created singleton. init builds it once under a
 * class lock, and getService returns it, or logs an error and returns null until init has run.
 */
package com.bytedance.sdk.onekeylogin.library;

import android.content.Context;

import com.bytedance.sdk.onekeylogin.library.log.Logger;

public final class OneKeyLogin {
  public static volatile IOneKeyLoginService service;
  public static boolean debug;

  public static IOneKeyLoginService getService() {
    IOneKeyLoginService current = service;
    if (current != null) {
      return current;
    }
    Logger.error("SDK没有初始化，请先调用OneKeyLogin.init()方法进行初始化");
    return null;
  }

  public static void init(Context context, OneKeyLoginConfig oneKeyLoginConfig) {
    init(context, oneKeyLoginConfig, false);
  }

  /**
   * Double-checked locking: only the first successful call sets debug and creates the service, so
   * later calls with other configs or debug values are ignored.
   */
  public static void init(Context context, OneKeyLoginConfig oneKeyLoginConfig, boolean debug) {
    if (service == null) {
      synchronized (OneKeyLogin.class) {
        if (service == null) {
          OneKeyLogin.debug = debug;
          service = new OneKeyLoginImpl(context, oneKeyLoginConfig);
        }
      }
    }
  }

  public static boolean isDebug() {
    return debug;
  }
}
