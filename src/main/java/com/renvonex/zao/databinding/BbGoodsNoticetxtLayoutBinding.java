/*
 * Holds the RecyclerView found by the recyclerView id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvonex.zao.R;

/** Binding of layout bb_goods_noticetxt_layout. */
public class BbGoodsNoticetxtLayoutBinding extends PlainBinding {
    @NonNull public final RecyclerView recyclerView;

    private BbGoodsNoticetxtLayoutBinding(@NonNull View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    /**
     * Every call makes a new binding and repeats the lookup on the given root.
     */
    @NonNull
    public static BbGoodsNoticetxtLayoutBinding bind(@NonNull View root) {
        return new BbGoodsNoticetxtLayoutBinding(root);
    }
}
