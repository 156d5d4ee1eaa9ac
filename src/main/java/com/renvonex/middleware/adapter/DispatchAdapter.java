/*
 * Shows mixed rows in a RecyclerView by handing each row to the ItemDispatcher registered for its
 * type. Registration (addDispatcher and its aliases) links the dispatcher to this adapter and
 * files it under the type. getItemViewType reads each row's type, and holder creation and binding
 * look up the dispatcher by that type and pass it the row's value. A row whose type has no
 * dispatcher gets an empty placeholder view and is never bound. Under a
 * StaggeredGridLayoutManager, a row spans all columns when its dispatcher reports isFullScreen.
 */
package com.renvonex.middleware.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renvonex.middleware.dispatch.ItemDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows ({@link AdapterBeseBean}: value + type) are created and bound by
 * the {@link ItemDispatcher} registered for the row's type.
 */
public class DispatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context activity;
    /**
     * Keyed by view type; registering a second dispatcher for a type replaces the first, e.g. two
     * calls for type 3 leave only the later one.
     */
    private final SparseArray<ItemDispatcher> dispatchers = new SparseArray<>();
    private List<AdapterBeseBean> rows = new ArrayList<>();

    public DispatchAdapter(Context activity) {
        this.activity = activity;
    }

    /** Registers the dispatcher that shows the rows of {@code type}. */
    public DispatchAdapter addDispatcher(ItemDispatcher dispatcher, int type) {
        // Every registration alias ends here, so each registered dispatcher gets setAdapter(this)
        // once per call.
        dispatcher.setAdapter(this);
        dispatchers.put(type, dispatcher);
        return this;
    }

    public DispatchAdapter register(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter registerDispatcher(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addDispatch(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addType(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addItem(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addItemDispatch(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addItemDispatcher(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addItemPatch(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addItemProvider(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addHolder(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter addPresenter(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    public DispatchAdapter bindItem(ItemDispatcher dispatcher, int type) {
        return addDispatcher(dispatcher, type);
    }

    /**
     * Null when nothing is registered for type.
     */
    public ItemDispatcher getDispatcher(int type) {
        return dispatchers.get(type);
    }

    /** The rows shown; changes to this list show after a notify call. */
    public List<AdapterBeseBean> getDataList() {
        return rows;
    }

    /** Shows {@code list} (kept, not copied); null shows no rows. */
    @SuppressWarnings("unchecked")
    public void setDataList(List<? extends AdapterBeseBean> list) {
        // Unchecked cast: the caller's own list becomes the rows, so its later edits change what
        // is shown once notified; null becomes a new empty list.
        rows = list == null ? new ArrayList<>() : (List<AdapterBeseBean>) list;
    }

    public List<AdapterBeseBean> getData() {
        return getDataList();
    }

    public void setData(List<? extends AdapterBeseBean> list) {
        setDataList(list);
    }

    public List<AdapterBeseBean> getItems() {
        return getDataList();
    }

    public void setItems(List<? extends AdapterBeseBean> list) {
        setDataList(list);
    }

    public void setDataItems(List<? extends AdapterBeseBean> list) {
        setDataList(list);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type picks both the dispatcher that creates the holder and the one that binds
        // it, and RecyclerView reuses holders only between rows of equal type.
        return rows.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDispatcher dispatcher = dispatchers.get(viewType);
        if (dispatcher == null) {
            // a type nobody registered shows as an empty row
            return new BaseViewHolder(new View(parent.getContext()));
        }
        // The same dispatcher is found again by the row's type in onBindViewHolder, so it receives
        // holders it built itself.
        return dispatcher.createHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemDispatcher dispatcher = dispatchers.get(getItemViewType(position));
        // With no dispatcher, the holder is the placeholder from onCreateViewHolder and is left
        // unbound.
        if (dispatcher != null) {
            dispatcher.bindHolder(holder, position, rows.get(position).getValue());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Same lookup as the full bind, but the payload overload is called; RecyclerView passes an
        // empty payload list when it wants a full bind.
        ItemDispatcher dispatcher = dispatchers.get(getItemViewType(position));
        if (dispatcher != null) {
            dispatcher.bindHolder(holder, position, rows.get(position).getValue(), payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // NO_POSITION means the holder is not tied to a row of this adapter, so its span is left
        // as it is.
        int position = holder.getBindingAdapterPosition();
        // Only StaggeredGridLayoutManager params carry a full-span flag; under other layout
        // managers the row is not touched.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && position != RecyclerView.NO_POSITION) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(isFullScreen(position));
        }
    }

    private boolean isFullScreen(int position) {
        // A position at or past the end of the rows gives false instead of reading past the list.
        if (position >= rows.size()) {
            return false;
        }
        ItemDispatcher dispatcher = dispatchers.get(getItemViewType(position));
        // Rows without a dispatcher never span all columns.
        return dispatcher != null && dispatcher.isFullScreen();
    }
}
