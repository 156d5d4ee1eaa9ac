/*
 * A RecyclerView for use inside a ViewPager2. Before each touch event is handled, it walks up its
 * ancestors and asks any ViewPager2 it finds to stop intercepting, so the gesture stays with this
 * list. findNestedRecyclerView does a depth-limited search for a RecyclerView among descendants.
 */
package com.renvonex.zao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class PagerRecyclerView extends RecyclerView {
    private int pagePosition = -1;

    public PagerRecyclerView(Context context) {
        super(context);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean scrollLocked = true;

    public void disallowPagerIntercept(ViewParent view, int count) {
        // Bounds the climb: starting from count 1, the parents of this view and of its next eight
        // ancestors are checked, nine levels in all, before count reaches 10.
        if (count >= 10 || view == null) {
            return;
        }
        if (view.getParent() != null && view.getParent() instanceof ViewPager2) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        disallowPagerIntercept(view.getParent(), count + 1);
    }

    //寻找到嵌套RecyclerView
    public RecyclerView findNestedRecyclerView(ViewGroup view, int count) {
        // Starting at 0, this searches children, grandchildren and great-grandchildren
        // depth-first, so a match inside an earlier child wins over a later direct child.
        if (count == 3) {
            return null;
        }
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = view.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView recycler = findNestedRecyclerView((ViewGroup) child, count + 1);
                if (recycler == null) {
                    continue;
                }
                if (recycler instanceof RecyclerView) {
                    return recycler;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Re-issued on every event, since a ViewGroup clears this request when a new gesture
        // starts.
        disallowPagerIntercept(this, 1);
        return super.dispatchTouchEvent(ev);
    }

    public void setScrollLock(boolean scrollLock) {
        this.scrollLocked = scrollLock;
    }
}
