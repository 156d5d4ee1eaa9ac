/*
 * Holds one TextView, found by the tabTextview id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_item_search_goods_quick_catagory. */
public class BbItemSearchGoodsQuickCatagoryBinding extends PlainBinding {
    @NonNull public final TextView tabTextview;

    private BbItemSearchGoodsQuickCatagoryBinding(@NonNull View root) {
        super(root);
        tabTextview = root.findViewById(R.id.tabTextview);
    }

    /**
     * Each call builds a new binding and runs the lookup again on the given root.
     */
    @NonNull
    public static BbItemSearchGoodsQuickCatagoryBinding bind(@NonNull View root) {
        return new BbItemSearchGoodsQuickCatagoryBinding(root);
    }
}
