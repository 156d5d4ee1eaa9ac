/*
 * Holds one ImageView, found by the goodsImage id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_good_thread_item. */
public class BbGoodThreadItemBinding extends PlainBinding {
    @NonNull public final ImageView goodsImage;

    private BbGoodThreadItemBinding(@NonNull View root) {
        super(root);
        goodsImage = root.findViewById(R.id.goodsImage);
    }

    /**
     * A new binding is made on every call, so the lookup runs again each time.
     */
    @NonNull
    public static BbGoodThreadItemBinding bind(@NonNull View root) {
        return new BbGoodThreadItemBinding(root);
    }
}
