/*
 * Binds an item layout with an image, a title text and a nested RecyclerView, each found by id on
 * the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_infos_right_item. */
public class BbInfosRightItemBinding extends PlainBinding {
    @NonNull public final ImageView rightSecondResImg;
    @NonNull public final TextView categoryRightTitleTv;
    /**
     * The nested list gets no adapter or layout manager here; the caller must set both before it
     * shows items.
     */
    @NonNull public final RecyclerView goodsRv;

    private BbInfosRightItemBinding(@NonNull View root) {
        super(root);
        rightSecondResImg = root.findViewById(R.id.rightSecondResImg);
        categoryRightTitleTv = root.findViewById(R.id.categoryRightTitleTv);
        goodsRv = root.findViewById(R.id.goodsRv);
    }

    @NonNull
    public static BbInfosRightItemBinding bind(@NonNull View root) {
        return new BbInfosRightItemBinding(root);
    }
}
