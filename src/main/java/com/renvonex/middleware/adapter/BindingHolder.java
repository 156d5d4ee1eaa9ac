package com.renvonex.middleware.adapter;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Holder of one data-bound row: keeps the row's binding. */
public class BindingHolder<B extends ViewDataBinding> extends BaseViewHolder {
    private final B rowBinding;

    public BindingHolder(@NonNull B binding) {
        super(binding.getRoot());
        rowBinding = binding;
    }

    public B getBinding() {
        return rowBinding;
    }
}
