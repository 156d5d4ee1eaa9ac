/*
 * A RecyclerView that logs the velocities of each fling before passing it to the default handling,
 * and keeps exceptions raised while intercepting touches from propagating.
 */
package com.renvonex.zao.ui.showwindow.test;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class DisableRecyclerView extends RecyclerView {

    public int lastX = 0;
    public int lastY = 0;


    public DisableRecyclerView(Context context) {
        super(context);
        initTouchConfig();
    }

    public DisableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchConfig();
    }

    public void initTouchConfig() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Logged at error level under the tag "lin"; super's result is then returned unchanged, so
        // scrolling behaves as in RecyclerView.
        Log.e("lin", "fling=" + velocityX + " y=" + velocityY);
        return super.fling(velocityX, velocityY);
    }

    // Exceptions thrown while intercepting are swallowed so the touch is simply not intercepted
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            return super.onInterceptTouchEvent(e);
        } catch (Exception exception) {
            // The stack trace is printed so the swallowed failure still leaves a record.
            exception.printStackTrace();
            return false;
        }

    }
}
