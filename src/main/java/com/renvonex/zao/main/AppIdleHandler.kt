package com.renvonex.zao.main

import android.os.MessageQueue
import com.renvonex.zao.app.MainApplication

/**
 * Defers initWhenIdle until the message queue it is registered with first goes idle.
 */
class AppIdleHandler(val application: MainApplication) : MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        application.initWhenIdle()
        // Run once: returning false removes this handler from the queue
        return false
    }
}
