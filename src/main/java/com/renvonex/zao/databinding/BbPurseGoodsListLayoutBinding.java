/*
 * Holds the one list view of the purse goods section, found by its id under the root when bind
 * runs.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvonex.zao.R;

/** Binding of layout bb_purse_goods_list_layout. */
public class BbPurseGoodsListLayoutBinding extends PlainBinding {
    @NonNull public final RecyclerView recyclerView;

    private BbPurseGoodsListLayoutBinding(@NonNull View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    public static BbPurseGoodsListLayoutBinding bind(@NonNull View root) {
        return new BbPurseGoodsListLayoutBinding(root);
    }
}
