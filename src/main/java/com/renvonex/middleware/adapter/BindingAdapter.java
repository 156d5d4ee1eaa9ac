/*
 * Shows a list in a RecyclerView where every row inflates the same data-binding layout.
 * onCreateViewHolder inflates that layout into a binding held by a BindingHolder. onBindViewHolder
 * passes the holder, its binding, the item at that position and the position to the caller's bind
 * function. All the list getters and setters reach one rows field, which is the caller's own list
 * after setData, so changes show only after a notify call.
 */
package com.renvonex.middleware.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * A list adapter whose rows all use one data-bound layout; {@code bind(holder, binding, item,
 * position)} fills a row.
 */
public class BindingAdapter<B extends ViewDataBinding, T> extends RecyclerView.Adapter<BindingHolder<B>> {
    private final Context adapterContext;
    private final int layoutId;
    private final Function4<BindingHolder<B>, B, T, Integer, Unit> bind;
    /**
     * Starts empty, so getItemCount is 0 until a list is set; it is never null because setData
     * swaps null for a new list.
     */
    private List<T> rows = new ArrayList<>();

    public BindingAdapter(Context context, int layoutId, Function4<BindingHolder<B>, B, T, Integer, Unit> bind) {
        this.adapterContext = context;
        this.layoutId = layoutId;
        this.bind = bind;
    }

    public Context getContext() {
        return adapterContext;
    }

    /** The items shown; changes to this list show after a notify call. */
    public List<T> getData() {
        return rows;
    }

    /** Shows {@code list} (kept, not copied); null shows no rows. */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends T> list) {
        // Unchecked cast: the caller's list object itself becomes the rows, so later edits to it
        // change what binds.
        rows = list == null ? new ArrayList<>() : (List<T>) list;
    }

    public List<T> getDataList() {
        return getData();
    }

    public List<T> dataList() {
        return rows;
    }

    public List<T> getList() {
        return rows;
    }

    public void setList(List<? extends T> list) {
        setData(list);
    }

    public void updateList(List<? extends T> list) {
        setData(list);
    }

    public void updateData(List<? extends T> list) {
        setData(list);
    }

    public void setDatas(List<? extends T> list) {
        setData(list);
    }

    /** Adds {@code list} after the items shown. */
    public void addAll(List<? extends T> list) {
        // Appends to the current rows, which are the caller's list if one was set; no notify is
        // sent here.
        rows.addAll(list);
    }

    @NonNull
    @Override
    public BindingHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(adapterContext), layoutId, parent, false);
        return new BindingHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<B> holder, int position) {
        // The item is read from the current list by position, e.g. position 2 binds rows.get(2),
        // so a list that shrank without a notify makes this throw IndexOutOfBoundsException.
        bind.invoke(holder, holder.getBinding(), rows.get(position), position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
