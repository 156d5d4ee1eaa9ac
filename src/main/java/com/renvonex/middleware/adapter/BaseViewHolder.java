package com.renvonex.middleware.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Plain RecyclerView holder that item dispatchers extend. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The view with {@code id} in this row. */
    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
