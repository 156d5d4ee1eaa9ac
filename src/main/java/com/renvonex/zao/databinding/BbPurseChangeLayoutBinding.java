/*
 * Keeps the list, title text, "all" text and divider of the purse change section, each found by id
 * under the root when bind runs.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvonex.zao.R;

/** Binding of layout bb_purse_change_layout. */
public class BbPurseChangeLayoutBinding extends PlainBinding {
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView detailTitle;
    @NonNull public final TextView allTv;
    /**
     * The divider is typed as a plain View, so any widget at that id fits and only View methods
     * such as visibility are available through it.
     */
    @NonNull public final View divider;

    private BbPurseChangeLayoutBinding(@NonNull View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        detailTitle = root.findViewById(R.id.detailTitle);
        allTv = root.findViewById(R.id.allTv);
        divider = root.findViewById(R.id.divider);
    }

    @NonNull
    public static BbPurseChangeLayoutBinding bind(@NonNull View root) {
        return new BbPurseChangeLayoutBinding(root);
    }
}
