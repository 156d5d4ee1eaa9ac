/*
 * Holds the RecyclerView found by the publishList id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_my_publish_good. */
public class BbMyPublishGoodBinding extends PlainBinding {
    @NonNull public final RecyclerView publishList;

    private BbMyPublishGoodBinding(@NonNull View root) {
        super(root);
        publishList = root.findViewById(R.id.publishList);
    }

    /**
     * Returns a new binding on each call; the lookup is not cached.
     */
    @NonNull
    public static BbMyPublishGoodBinding bind(@NonNull View root) {
        return new BbMyPublishGoodBinding(root);
    }
}
