/*
 * A countdown card that shows the remaining days, hours, minutes and seconds, and hides itself
 * when the time runs out. initCountDown turns milliseconds into whole seconds and records a
 * deadline. It then starts a CountDownHandler chain in which each message carries the remaining
 * seconds and posts the next one a second later. Attaching and detaching the view pauses the chain
 * and rebuilds it from that deadline. When the count drops below zero, the handler hides the view
 * and invokes its finish callback.
 */
package com.zw.richeditor.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zw.richeditor.R
import core.base.base.util.TimeUtil
import java.lang.ref.WeakReference

class GoodCardTimerLayout : LinearLayout {
    var finishFunc: (() -> Unit)? = null
    /**
     * Set while a chain is running and cleared by the handler on finish; onAttachedToWindow
     * resumes only when it is set.
     */
    private var mIsCountDown = false
    /**
     * Deadline in elapsedRealtime milliseconds, so a resumed count is not shifted by changes to
     * the wall clock.
     */
    private var mEndTime = 0L

    lateinit var mcountDownHandler: CountDownHandler

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context?) {
        val layoutInflater = LayoutInflater.from(context)
        if (layoutInflater != null) {
            addView(layoutInflater.inflate(R.layout.bb_editor_card_timer, this, false))
        }
    }

    fun initCountDown(countDown: Int, textColorId: Int, tip: String?, txtSiz: Float, finishFun: (() -> Unit)? = null) {
        finishFunc = finishFun
        findViewById<TextView>(R.id.tipTv).visibility = View.GONE
        if (tip != null) {
            findViewById<TextView>(R.id.tipTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tipTv).text = tip
        }
        // Integer division drops the millisecond remainder: 125500 gives 125. Anything under 1000
        // gives 0, so no countdown starts and visibility is left unchanged.
        val countDownSec = countDown / 1000
        if (countDownSec > 0) {
            visibility = VISIBLE
            // Clears the previous handler's pending ticks so two chains never update the same
            // views.
            if (::mcountDownHandler.isInitialized) {
                mcountDownHandler.removeCallbacksAndMessages(null)
            }
            mcountDownHandler = CountDownHandler(this, finishFun)
            mEndTime = SystemClock.elapsedRealtime() + countDownSec * 1000L
            mIsCountDown = true
            // The first tick is handled on a later loop pass, so updateAllTime fills every field
            // now. Handler ticks rewrite only seconds except at a minute boundary.
            mcountDownHandler.sendEmptyMessage(countDownSec)
            updateAllTime(countDownSec, this)
        }
        setTextColor(textColorId, txtSiz)
    }

    fun setTextColor(textColorId: Int, txtSiz: Float) {
        findViewById<TextView>(R.id.tipTv).setTextColor(ContextCompat.getColor(context, textColorId))
        findViewById<TextView>(R.id.dayTv).setTextColor(ContextCompat.getColor(context, textColorId))
        findViewById<TextView>(R.id.hourTv).setTextColor(ContextCompat.getColor(context, textColorId))
        findViewById<TextView>(R.id.minTv).setTextColor(ContextCompat.getColor(context, textColorId))
        findViewById<TextView>(R.id.secTv).setTextColor(ContextCompat.getColor(context, textColorId))
        findViewById<TextView>(R.id.hmDivider).setTextColor(ContextCompat.getColor(context, textColorId))
        findViewById<TextView>(R.id.msDivider).setTextColor(ContextCompat.getColor(context, textColorId))
        // Text size goes only to the five text fields, in dip; the two dividers keep their size.
        findViewById<TextView>(R.id.tipTv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSiz)
        findViewById<TextView>(R.id.dayTv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSiz)
        findViewById<TextView>(R.id.hourTv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSiz)
        findViewById<TextView>(R.id.minTv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSiz)
        findViewById<TextView>(R.id.secTv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSiz)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mIsCountDown && ::mcountDownHandler.isInitialized) {
            mcountDownHandler.removeCallbacksAndMessages(null)
            // Division truncates toward zero, so being 500 ms past the end gives 0. The chain then
            // shows one more zero tick before -1 ends it.
            val remaining = ((mEndTime - SystemClock.elapsedRealtime()) / 1000).toInt()
            mcountDownHandler.sendEmptyMessage(if (remaining >= 0) remaining else -1)
            if (remaining >= 0) updateAllTime(remaining, this)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops ticking while off screen; onAttachedToWindow recomputes the remaining time instead
        // of replaying missed ticks.
        if (::mcountDownHandler.isInitialized) {
            mcountDownHandler.removeCallbacksAndMessages(null)
        }
        super.onDetachedFromWindow()
    }

    // Each message's "what" carries the remaining seconds; a negative value ends the countdown.
    class CountDownHandler(goodRecommendTimerLayout: GoodCardTimerLayout, var finishFunc: (() -> Unit)?) : Handler() {
        /**
         * A weak reference keeps queued delayed messages from holding the view. If the view has
         * been collected, the message is ignored and the chain stops.
         */
        var layoutRef: WeakReference<GoodCardTimerLayout>? = WeakReference(goodRecommendTimerLayout)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            this.layoutRef?.get()?.run {
                if (msg.what < 0) {
                    mcountDownHandler.removeCallbacksAndMessages(null)
                    mIsCountDown = false
                    visibility = View.GONE
                    this@CountDownHandler.finishFunc?.invoke()
                } else {
                    val sec = msg.what % 60
                    // A remainder of 59 means a minute just rolled over (for example 119), so
                    // days, hours and minutes are refreshed too. Other ticks only write the
                    // zero-padded seconds.
                    if (sec == 59) {
                        updateAllTime(msg.what, this)
                    } else {
                        if (sec > 9) {
                            findViewById<TextView>(R.id.secTv).text = sec.toString()
                        } else {
                            findViewById<TextView>(R.id.secTv).text = "0$sec"
                        }
                    }
                    mIsCountDown = true
                    val newMsg = Message.obtain()
                    newMsg.what = msg.what - 1
                    // Each step waits a fixed 1000 ms after handling, so the display can lag the
                    // deadline. It is only realigned on reattach.
                    mcountDownHandler.sendMessageDelayed(newMsg, 1000)
                }
            }
        }
    }

    fun updateAllTime(countDown: Int, timerLayout: GoodCardTimerLayout) {
        // Elements 0 to 3 of the split go to the day, hour, minute and second fields; an empty or
        // null day entry hides the day field.
        val countDownTime = TimeUtil.splitCountDown(countDown)
        if (!countDownTime[0].isNullOrEmpty()) {
            timerLayout.findViewById<TextView>(R.id.dayTv).text = countDownTime[0]
        } else {
            timerLayout.findViewById<TextView>(R.id.dayTv).visibility = View.GONE
        }
        timerLayout.findViewById<TextView>(R.id.hourTv).text = countDownTime[1]
        timerLayout.findViewById<TextView>(R.id.minTv).text = countDownTime[2]
        timerLayout.findViewById<TextView>(R.id.secTv).text = countDownTime[3]
    }
}
