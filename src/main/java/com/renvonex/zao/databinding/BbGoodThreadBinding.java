/*
 * Holds the single RecyclerView found by the threadRv id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvonex.zao.R;

/** Binding of layout bb_good_thread. */
public class BbGoodThreadBinding extends PlainBinding {
    @NonNull public final RecyclerView threadRv;

    private BbGoodThreadBinding(@NonNull View root) {
        super(root);
        threadRv = root.findViewById(R.id.threadRv);
    }

    /**
     * Each call returns a new instance and repeats the lookup; no result is reused.
     */
    @NonNull
    public static BbGoodThreadBinding bind(@NonNull View root) {
        return new BbGoodThreadBinding(root);
    }
}
