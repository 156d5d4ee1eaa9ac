/*
 * Holds the name text of one show tag cell, found by its id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_show_tag_item. */
public class BbShowTagItemBinding extends PlainBinding {
    @NonNull public final TextView tagNameTv;

    private BbShowTagItemBinding(@NonNull View root) {
        super(root);
        tagNameTv = root.findViewById(R.id.tagNameTv);
    }

    @NonNull
    public static BbShowTagItemBinding bind(@NonNull View root) {
        return new BbShowTagItemBinding(root);
    }
}
