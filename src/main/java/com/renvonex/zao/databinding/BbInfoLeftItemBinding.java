/*
 * Holds one TextView, found by the leftNameTv id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_info_left_item. */
public class BbInfoLeftItemBinding extends PlainBinding {
    @NonNull public final TextView leftNameTv;

    private BbInfoLeftItemBinding(@NonNull View root) {
        super(root);
        leftNameTv = root.findViewById(R.id.leftNameTv);
    }

    /**
     * A new instance is returned on every call; nothing is cached.
     */
    @NonNull
    public static BbInfoLeftItemBinding bind(@NonNull View root) {
        return new BbInfoLeftItemBinding(root);
    }
}
