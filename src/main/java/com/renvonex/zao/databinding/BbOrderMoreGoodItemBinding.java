/*
 * Exposes the goods image of one row in the goods strip under four field names. It does one lookup
 * kind, by the goodsImgIv id, once per field.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_order_more_good_item. */
public class BbOrderMoreGoodItemBinding extends PlainBinding {
    @NonNull public final ImageView goodsIv;
    @NonNull public final ImageView goodsImgIv;
    @NonNull public final ImageView goodImageIv;
    @NonNull public final ImageView goodImg;

    private BbOrderMoreGoodItemBinding(@NonNull View root) {
        super(root);
        // All four fields get the view found by the goodsImgIv id, so they are one ImageView;
        // setting an image or listener through any of them affects what the others see.
        goodsIv = root.findViewById(R.id.goodsImgIv);
        goodsImgIv = root.findViewById(R.id.goodsImgIv);
        goodImageIv = root.findViewById(R.id.goodsImgIv);
        goodImg = root.findViewById(R.id.goodsImgIv);
    }

    @NonNull
    public static BbOrderMoreGoodItemBinding bind(@NonNull View root) {
        return new BbOrderMoreGoodItemBinding(root);
    }
}
