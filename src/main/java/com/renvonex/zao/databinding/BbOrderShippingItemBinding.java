/*
 * Keeps the name text and check image of one shipping option row, found by id under the root given
 * to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_order_shipping_item. */
public class BbOrderShippingItemBinding extends PlainBinding {
    @NonNull public final TextView displayNameTv;
    @NonNull public final ImageView checkIv;

    /**
     * The lookups search the root and its descendants only, so views with the same ids in sibling
     * rows are never picked up.
     */
    private BbOrderShippingItemBinding(@NonNull View root) {
        super(root);
        displayNameTv = root.findViewById(R.id.displayNameTv);
        checkIv = root.findViewById(R.id.checkIv);
    }

    @NonNull
    public static BbOrderShippingItemBinding bind(@NonNull View root) {
        return new BbOrderShippingItemBinding(root);
    }
}
