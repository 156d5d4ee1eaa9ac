// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;

import java.util.ArrayList;
import java.util.List;

/** The kit's entry: the app context and the chat controllers that draw custom messages. */
public final class TUIKit {
    private static Context appContext;
    private static final List<TUIChatControllerListener> chatControllers = new ArrayList<>();

    private TUIKit() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void addChatController(TUIChatControllerListener controller) {
        if (!chatControllers.contains(controller)) {
            chatControllers.add(controller);
        }
    }

    public static List<TUIChatControllerListener> getChatControllers() {
        return chatControllers;
    }
}
