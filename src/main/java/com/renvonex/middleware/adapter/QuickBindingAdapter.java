/*
 * Adds nothing to BindingAdapter: the constructor passes the context, layout and bind function
 * straight through, so both classes behave alike.
 */
package com.renvonex.middleware.adapter;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/** {@link BindingAdapter} under the name other lists use. */
public class QuickBindingAdapter<B extends ViewDataBinding, T> extends BindingAdapter<B, T> {
    public QuickBindingAdapter(Context context, int layoutId, Function4<BindingHolder<B>, B, T, Integer, Unit> bind) {
        super(context, layoutId, bind);
    }
}
