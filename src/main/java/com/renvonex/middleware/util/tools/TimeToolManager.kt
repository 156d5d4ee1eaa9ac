package com.renvonex.middleware.util.tools

import android.os.Handler
import android.os.Looper

/** Ticks on the main thread: each listener's [TimeChangeListener.onTimeChange] after a delay, then every period. */
class TimeToolManager private constructor() {

    interface TimeChangeListener {
        fun onTimeChange()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val ticks = HashMap<TimeChangeListener, Runnable>()

    /** Starts (or restarts) the ticks of [listener]: first after [delay] ms, then every [period] ms. */
    fun addTimeChangeListener(listener: TimeChangeListener, delay: Long, period: Long) {
        removeTimeChangeListener(listener)
        val tick = object : Runnable {
            override fun run() {
                listener.onTimeChange()
                if (ticks[listener] === this) handler.postDelayed(this, period)
            }
        }
        ticks[listener] = tick
        handler.postDelayed(tick, delay)
    }

    fun addListener(listener: TimeChangeListener, delay: Int, period: Int) =
        addTimeChangeListener(listener, delay.toLong(), period.toLong())

    fun removeTimeChangeListener(listener: TimeChangeListener) {
        ticks.remove(listener)?.let { handler.removeCallbacks(it) }
    }

    fun removeListener(listener: TimeChangeListener) = removeTimeChangeListener(listener)

    companion object {
        private val instance = TimeToolManager()

        @JvmStatic
        fun getInstance(): TimeToolManager = instance
    }
}
