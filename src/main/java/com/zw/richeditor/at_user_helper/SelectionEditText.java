/*
 * Edit text that passes every selection change to an optional single listener and to a list of
 * listeners that is created on first use. The listener set through setOnSelectionChangeListener is
 * called first, then the list in the order listeners were added. Until the first add, remove and
 * clear do nothing because the list is still null.
 */
package com.zw.richeditor.at_user_helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class SelectionEditText extends AppCompatEditText {

    public OnSelectionChangeListener selectionListener;
    /**
     * Created by the first addSelectionListener call. Duplicates are allowed, so a listener added
     * twice is called twice per change.
     */
    public List<OnSelectionChangeListener> selectionListeners;

    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSelectionListener(OnSelectionChangeListener listener) {
        if (selectionListeners == null) {
            selectionListeners = new ArrayList<>();
        }
        selectionListeners.add(listener);
    }

    public void removeSelectionListener(OnSelectionChangeListener listener) {
        if (selectionListeners != null) {
            selectionListeners.remove(listener);
        }
    }

    public void clearSelectionListeners() {
        if (selectionListeners != null) {
            selectionListeners.clear();
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged2(selStart, selEnd);
        }
        if (selectionListeners != null) {
            // The size is read on every pass. A listener added to the list during a callback is
            // therefore also called in this same dispatch.
            for (int i = 0; i < selectionListeners.size(); i++) {
                selectionListeners.get(i).onSelectionChanged2(selStart, selEnd);
            }
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged2(int selStart, int selEnd);
    }
}
