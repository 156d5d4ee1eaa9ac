/*
 * Binds a module layout with a RecyclerView, a type name text and a further view, each found by id
 * on the root given to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_manager_module. */
public class BbManagerModuleBinding extends PlainBinding {
    @NonNull public final RecyclerView moduleRv;
    @NonNull public final TextView typeNameTv;
    /**
     * Typed as plain View, so only View methods such as click listeners or visibility apply
     * without a cast.
     */
    @NonNull public final View moreRootview;

    private BbManagerModuleBinding(@NonNull View root) {
        super(root);
        moduleRv = root.findViewById(R.id.moduleRv);
        typeNameTv = root.findViewById(R.id.typeNameTv);
        moreRootview = root.findViewById(R.id.moreRootview);
    }

    @NonNull
    public static BbManagerModuleBinding bind(@NonNull View root) {
        return new BbManagerModuleBinding(root);
    }
}
