package com.renvonex.middleware.dispatch;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvonex.middleware.adapter.DispatchAdapter;

import java.util.List;

/**
 * Creates and binds the rows of one view type of a {@link DispatchAdapter}; the adapter hands each
 * row's value to the dispatcher registered for the row's type.
 */
public abstract class ItemDispatcher {
    private final Context dispatcherContext;
    private DispatchAdapter owner;

    public ItemDispatcher(Context context) {
        this.dispatcherContext = context;
    }

    public Context getContext() {
        return dispatcherContext;
    }

    public abstract RecyclerView.ViewHolder createHolder(ViewGroup parent);

    public abstract void bindHolder(RecyclerView.ViewHolder holder, int position, Object data);

    /** Bind with the adapter's partial-update payloads; a plain bind unless overridden. */
    public void bindHolder(RecyclerView.ViewHolder holder, int position, Object data, List<Object> payloads) {
        bindHolder(holder, position, data);
    }

    /** Whether the row spans every column of a grid. */
    public boolean isFullScreen() {
        return false;
    }

    /** The adapter this dispatcher is registered with. */
    public DispatchAdapter getAdapter() {
        return owner;
    }

    public void setAdapter(DispatchAdapter adapter) {
        owner = adapter;
    }
}
