/*
 * Holds the content text and the three-image strip of one second-level comment row, each found by
 * id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_show_sec_comment_item. */
public class BbShowSecCommentItemBinding extends PlainBinding {
    @NonNull public final TextView userContentTv;
    @NonNull public final LinearLayout imageLayout;
    /**
     * The three image views are fixed slots; callers hide the ones they do not fill, and the strip
     * layout can be hidden as a whole.
     */
    @NonNull public final ImageView iv1;
    @NonNull public final ImageView iv2;
    @NonNull public final ImageView iv3;

    private BbShowSecCommentItemBinding(@NonNull View root) {
        super(root);
        userContentTv = root.findViewById(R.id.userContentTv);
        imageLayout = root.findViewById(R.id.imageLayout);
        iv1 = root.findViewById(R.id.iv1);
        iv2 = root.findViewById(R.id.iv2);
        iv3 = root.findViewById(R.id.iv3);
    }

    @NonNull
    public static BbShowSecCommentItemBinding bind(@NonNull View root) {
        return new BbShowSecCommentItemBinding(root);
    }
}
