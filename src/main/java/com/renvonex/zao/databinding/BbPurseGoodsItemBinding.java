/*
 * Holds the image, name and number views of one purse goods row, found by id under the root given
 * to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_purse_goods_item. */
public class BbPurseGoodsItemBinding extends PlainBinding {
    @NonNull public final ImageView goodImg;
    @NonNull public final TextView goodNameTv;
    @NonNull public final TextView goodNumTv;

    private BbPurseGoodsItemBinding(@NonNull View root) {
        super(root);
        // Lookups run once in the constructor; later changes to the view tree are not seen by
        // these final fields.
        goodImg = root.findViewById(R.id.goodImg);
        goodNameTv = root.findViewById(R.id.goodNameTv);
        goodNumTv = root.findViewById(R.id.goodNumTv);
    }

    @NonNull
    public static BbPurseGoodsItemBinding bind(@NonNull View root) {
        return new BbPurseGoodsItemBinding(root);
    }
}
