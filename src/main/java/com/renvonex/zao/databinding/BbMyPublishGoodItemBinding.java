/*
 * Binds an item layout for a published good with a head image, a status, name, view count and
 * price texts, and three action texts. Every field is found once by id on the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_my_publish_good_item. */
public class BbMyPublishGoodItemBinding extends PlainBinding {
    @NonNull public final ImageView ivHead;
    @NonNull public final TextView goodPublishStatue;
    @NonNull public final TextView goodName;
    @NonNull public final TextView goodLookNum;
    @NonNull public final TextView goodPrice;
    @NonNull public final TextView tvEdit;
    @NonNull public final TextView tvReductionPrice;
    @NonNull public final TextView tvFrequency;

    /**
     * Each lookup casts to its field's declared type, so a view of another type under one of these
     * ids throws ClassCastException here.
     */
    private BbMyPublishGoodItemBinding(@NonNull View root) {
        super(root);
        ivHead = root.findViewById(R.id.ivHead);
        goodPublishStatue = root.findViewById(R.id.goodPublishStatue);
        goodName = root.findViewById(R.id.goodName);
        goodLookNum = root.findViewById(R.id.goodLookNum);
        goodPrice = root.findViewById(R.id.goodPrice);
        tvEdit = root.findViewById(R.id.tvEdit);
        tvReductionPrice = root.findViewById(R.id.tvReductionPrice);
        tvFrequency = root.findViewById(R.id.tvFrequency);
    }

    /**
     * Each call creates a new instance, so a recycled item view bound again gets fresh lookups
     * over the same widgets.
     */
    @NonNull
    public static BbMyPublishGoodItemBinding bind(@NonNull View root) {
        return new BbMyPublishGoodItemBinding(root);
    }
}
