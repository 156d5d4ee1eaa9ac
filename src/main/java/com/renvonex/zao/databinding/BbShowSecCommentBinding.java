/*
 * Holds the list of second-level comments and a slot for its adapter.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.middleware.adapter.DispatchAdapter;
import com.renvonex.zao.R;

/** Binding of layout bb_show_sec_comment. */
public class BbShowSecCommentBinding extends PlainBinding {
    @NonNull public final RecyclerView secCommentRv;
    /**
     * The adapter field is not final and the constructor never sets it, so it stays null until a
     * caller assigns one.
     */
    public DispatchAdapter adapter;

    private BbShowSecCommentBinding(@NonNull View root) {
        super(root);
        secCommentRv = root.findViewById(R.id.secCommentRv);
    }

    @NonNull
    public static BbShowSecCommentBinding bind(@NonNull View root) {
        return new BbShowSecCommentBinding(root);
    }
}
