/*
 * Holds the RecyclerView found by the publishList id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_my_publish_list. */
public class BbMyPublishListBinding extends PlainBinding {
    @NonNull public final RecyclerView publishList;

    private BbMyPublishListBinding(@NonNull View root) {
        super(root);
        publishList = root.findViewById(R.id.publishList);
    }

    /**
     * BbMyPublishGoodBinding uses the same id name; ids are app-wide, so each class finds
     * whichever view carries it under its own root.
     */
    @NonNull
    public static BbMyPublishListBinding bind(@NonNull View root) {
        return new BbMyPublishListBinding(root);
    }
}
