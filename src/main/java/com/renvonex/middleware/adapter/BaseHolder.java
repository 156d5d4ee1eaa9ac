package com.renvonex.middleware.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/** Plain RecyclerView holder that item dispatchers extend. */
public class BaseHolder extends BaseViewHolder {
    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }
}
