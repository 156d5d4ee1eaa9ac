/*
 * Gives typed access to an image and a name text in an item layout, found by id on the root passed
 * to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_emoj_item. */
public class BbEmojItemBinding extends PlainBinding {
    @NonNull public final ImageView emojIv;
    @NonNull public final TextView emojNameTv;

    private BbEmojItemBinding(@NonNull View root) {
        super(root);
        emojIv = root.findViewById(R.id.emojIv);
        emojNameTv = root.findViewById(R.id.emojNameTv);
    }

    /**
     * Nothing is cached: each call runs both lookups again on the given root.
     */
    @NonNull
    public static BbEmojItemBinding bind(@NonNull View root) {
        return new BbEmojItemBinding(root);
    }
}
