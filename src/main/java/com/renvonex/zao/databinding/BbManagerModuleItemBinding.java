/*
 * Binds an item layout with an icon image, a name text and a notify text, each found by id on the
 * root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_manager_module_item. */
public class BbManagerModuleItemBinding extends PlainBinding {
    @NonNull public final ImageView iconIv;
    @NonNull public final TextView nameTv;
    /**
     * Declared as TextView, so the notifyView id must name a TextView or subclass, or binding
     * throws ClassCastException.
     */
    @NonNull public final TextView notifyView;

    private BbManagerModuleItemBinding(@NonNull View root) {
        super(root);
        iconIv = root.findViewById(R.id.iconIv);
        nameTv = root.findViewById(R.id.nameTv);
        notifyView = root.findViewById(R.id.notifyView);
    }

    @NonNull
    public static BbManagerModuleItemBinding bind(@NonNull View root) {
        return new BbManagerModuleItemBinding(root);
    }
}
