/*
 * Finds the GoodsSortLayout of the brand choice layout in an inflated root and exposes it as
 * sortLayout; nothing is configured here.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;

import com.renvonex.zao.view.GoodsSortLayout;
import com.renvonex.zao.R;

/** Binding of layout bb_brand_choose_layout. */
public class BbBrandChooseLayoutBinding extends PlainBinding {
    @NonNull public final GoodsSortLayout sortLayout;

    private BbBrandChooseLayoutBinding(@NonNull View root) {
        super(root);
        // If the view under this id is not a GoodsSortLayout, the implicit cast throws
        // ClassCastException here.
        sortLayout = root.findViewById(R.id.sortLayout);
    }

    @NonNull
    public static BbBrandChooseLayoutBinding bind(@NonNull View root) {
        return new BbBrandChooseLayoutBinding(root);
    }
}
