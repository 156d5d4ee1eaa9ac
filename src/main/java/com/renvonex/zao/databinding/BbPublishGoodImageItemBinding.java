/*
 * Holds the single image view of one published goods image cell, found by its id under the root
 * passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_publish_good_image_item. */
public class BbPublishGoodImageItemBinding extends PlainBinding {
    @NonNull public final ImageView publishGoodImg;

    private BbPublishGoodImageItemBinding(@NonNull View root) {
        super(root);
        publishGoodImg = root.findViewById(R.id.publishGoodImg);
    }

    @NonNull
    public static BbPublishGoodImageItemBinding bind(@NonNull View root) {
        return new BbPublishGoodImageItemBinding(root);
    }
}
