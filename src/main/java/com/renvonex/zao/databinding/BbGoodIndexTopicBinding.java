/*
 * Binds a layout holding a RecyclerView, an indicator view and a FrameLayout, each found by id on
 * the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_good_index_topic. */
public class BbGoodIndexTopicBinding extends PlainBinding {
    @NonNull public final RecyclerView standLayout;
    /**
     * Typed only as View, so code holding this field gets only View methods unless it casts.
     */
    @NonNull public final View cIndicator;
    @NonNull public final FrameLayout indicatorLayout;

    private BbGoodIndexTopicBinding(@NonNull View root) {
        super(root);
        standLayout = root.findViewById(R.id.standLayout);
        cIndicator = root.findViewById(R.id.cIndicator);
        indicatorLayout = root.findViewById(R.id.indicatorLayout);
    }

    @NonNull
    public static BbGoodIndexTopicBinding bind(@NonNull View root) {
        return new BbGoodIndexTopicBinding(root);
    }
}
