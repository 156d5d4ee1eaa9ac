// Stand-in for daimajia SwipeLayout (com.daimajia:swipelayout), which no registry serves: a row
// whose drag view (e.g. a delete button) shows when the row is swiped towards the drag edge and
// hides when swiped back or closed.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Right }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * This stub never calls onUpdate or onHandRelease, while the library reports drag offsets
         * and the moment the finger is released.
         */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    /**
     * The show mode is stored but changes nothing here, unlike the library, where LayDown and
     * PullOut move the views differently.
     */
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge = DragEdge.Right;
    private View dragView;
    private boolean open;
    private float downX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    /** [child] is revealed by a swipe from [edge]. */
    public void addDrag(DragEdge edge, View child) {
        // Each call replaces the one drag view and its edge, whereas the library keeps a separate
        // drag view for each edge.
        dragEdge = edge;
        dragView = child;
        child.setVisibility(open ? VISIBLE : GONE);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        if (open || dragView == null) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        open = true;
        // Opening only switches the drag view to visible with no slide, while the library moves
        // the views into place.
        dragView.setVisibility(VISIBLE);
        for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
    }

    public void close() {
        if (!open) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        open = false;
        if (dragView != null) dragView.setVisibility(GONE);
        for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            boolean towardsEdge = dragEdge == DragEdge.Right ? dx < -touchSlop : dx > touchSlop;
            boolean awayFromEdge = dragEdge == DragEdge.Right ? dx > touchSlop : dx < -touchSlop;
            if (towardsEdge) open();
            else if (awayFromEdge) close();
        }
        return true;
    }
}
