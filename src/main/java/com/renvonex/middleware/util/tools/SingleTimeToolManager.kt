package com.renvonex.middleware.util.tools

import android.os.Handler
import android.os.Looper

/** A ticker on the main thread: calls its one listener every period until cancelled. */
class SingleTimeToolManager {

    /** Hears each tick. */
    interface SingleTimeChangeListener {
        fun onTimeChange()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    /** Ticks [listener] every [period] ms, the first time after [delay] ms; replaces a running ticker. */
    fun start(listener: SingleTimeChangeListener, period: Long, delay: Long) {
        cancel()
        val next = object : Runnable {
            override fun run() {
                handler.postDelayed(this, period)
                listener.onTimeChange()
            }
        }
        tick = next
        handler.postDelayed(next, delay)
    }

    fun cancel() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }

    fun release() = cancel()
}
