// Stand-in for the Alibaba Baichuan trade SDK (AlibcTradeSDK), which no registry serves.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    /** The stand-in is ready at once. */
    public static void asyncInit(Application app, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }
}
