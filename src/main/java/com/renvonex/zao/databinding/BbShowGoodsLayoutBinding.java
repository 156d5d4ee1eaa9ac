/*
 * Holds the goods list of the show goods section, found by its id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvonex.zao.R;

/** Binding of layout bb_show_goods_layout. */
public class BbShowGoodsLayoutBinding extends PlainBinding {
    @NonNull public final RecyclerView showGoodsRv;

    private BbShowGoodsLayoutBinding(@NonNull View root) {
        super(root);
        showGoodsRv = root.findViewById(R.id.showGoodsRv);
    }

    @NonNull
    public static BbShowGoodsLayoutBinding bind(@NonNull View root) {
        return new BbShowGoodsLayoutBinding(root);
    }
}
