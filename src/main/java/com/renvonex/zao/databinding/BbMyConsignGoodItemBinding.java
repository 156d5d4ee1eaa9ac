/*
 * Binds an item layout for a listed good: an image, name, status text, price text, a more-options
 * image and a change-price button. Each field is found once by id on the root given to bind and
 * holds no data of its own.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_my_consign_good_item. */
public class BbMyConsignGoodItemBinding extends PlainBinding {
    @NonNull public final ImageView goodImg;
    @NonNull public final TextView goodName;
    @NonNull public final TextView goodPublishStatue;
    @NonNull public final TextView goodPriceTv;
    /**
     * An ImageView rather than a button, so click handling is attached to it by the caller.
     */
    @NonNull public final ImageView goodMoreIv;
    @NonNull public final TextView changePriceBtn;

    /**
     * A missing id leaves its field null, because findViewById returns null and no check follows.
     */
    private BbMyConsignGoodItemBinding(@NonNull View root) {
        super(root);
        goodImg = root.findViewById(R.id.goodImg);
        goodName = root.findViewById(R.id.goodName);
        goodPublishStatue = root.findViewById(R.id.goodPublishStatue);
        goodPriceTv = root.findViewById(R.id.goodPriceTv);
        goodMoreIv = root.findViewById(R.id.goodMoreIv);
        changePriceBtn = root.findViewById(R.id.changePriceBtn);
    }

    @NonNull
    public static BbMyConsignGoodItemBinding bind(@NonNull View root) {
        return new BbMyConsignGoodItemBinding(root);
    }
}
