/*
 * Binds an item layout with a picture ImageView and a title TextView, found by id on the root
 * given to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_infos_index_item. */
public class BbInfosIndexItemBinding extends PlainBinding {
    @NonNull public final ImageView picture;
    @NonNull public final TextView topicTitle;

    /**
     * Each assignment casts the found view to the field's type, so a type mismatch fails here with
     * ClassCastException.
     */
    private BbInfosIndexItemBinding(@NonNull View root) {
        super(root);
        picture = root.findViewById(R.id.picture);
        topicTitle = root.findViewById(R.id.topicTitle);
    }

    @NonNull
    public static BbInfosIndexItemBinding bind(@NonNull View root) {
        return new BbInfosIndexItemBinding(root);
    }
}
