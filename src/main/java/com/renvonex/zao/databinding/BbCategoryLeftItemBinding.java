/*
 * Wraps one row of the category left list and exposes its single TextView, displayNameTv, found
 * once in the inflated root.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_category_left_item. */
public class BbCategoryLeftItemBinding extends PlainBinding {
    @NonNull public final TextView displayNameTv;

    private BbCategoryLeftItemBinding(@NonNull View root) {
        super(root);
        displayNameTv = root.findViewById(R.id.displayNameTv);
    }

    /**
     * bind only wraps the view; it neither inflates it nor attaches it to a parent.
     */
    @NonNull
    public static BbCategoryLeftItemBinding bind(@NonNull View root) {
        return new BbCategoryLeftItemBinding(root);
    }
}
