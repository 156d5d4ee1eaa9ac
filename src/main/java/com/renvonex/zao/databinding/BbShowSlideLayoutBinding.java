/*
 * Holds the list and item divider of the show slide section, plus a slot for the list's adapter.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.middleware.adapter.DispatchAdapter;
import com.renvonex.zao.R;

/** Binding of layout bb_show_slide_layout. */
public class BbShowSlideLayoutBinding extends PlainBinding {
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final View itemDivider;
    /**
     * The adapter is left null by the constructor and is not final, so it is whatever a caller
     * last stored there.
     */
    public DispatchAdapter adapter;

    private BbShowSlideLayoutBinding(@NonNull View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        itemDivider = root.findViewById(R.id.itemDivider);
    }

    @NonNull
    public static BbShowSlideLayoutBinding bind(@NonNull View root) {
        return new BbShowSlideLayoutBinding(root);
    }
}
