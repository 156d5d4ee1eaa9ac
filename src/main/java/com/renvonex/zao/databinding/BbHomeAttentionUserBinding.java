/*
 * Binds a layout with a RecyclerView and a TextView, each found by id on the root given to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_home_attention_user. */
public class BbHomeAttentionUserBinding extends PlainBinding {
    @NonNull public final RecyclerView categoryRv;
    /**
     * Declared as TextView, so the userDelIv id must name a TextView or subclass, or binding
     * throws ClassCastException.
     */
    @NonNull public final TextView userDelIv;

    private BbHomeAttentionUserBinding(@NonNull View root) {
        super(root);
        categoryRv = root.findViewById(R.id.categoryRv);
        userDelIv = root.findViewById(R.id.userDelIv);
    }

    @NonNull
    public static BbHomeAttentionUserBinding bind(@NonNull View root) {
        return new BbHomeAttentionUserBinding(root);
    }
}
