/*
 * Holds the image and four text views of the topic header, found in an already inflated root, so a
 * page can fill the header without searching the tree again.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_btopic_header. */
public class BbBtopicHeaderBinding extends PlainBinding {
    @NonNull public final ImageView brandIv;
    @NonNull public final TextView brandTv;
    @NonNull public final TextView attentionTv;
    @NonNull public final TextView brandNumTv;
    @NonNull public final TextView brandDetailTv;

    /**
     * Lookups run once, in field order; the fields are final, so a new root needs a new bind call.
     */
    private BbBtopicHeaderBinding(@NonNull View root) {
        super(root);
        brandIv = root.findViewById(R.id.brandIv);
        brandTv = root.findViewById(R.id.brandTv);
        attentionTv = root.findViewById(R.id.attentionTv);
        brandNumTv = root.findViewById(R.id.brandNumTv);
        brandDetailTv = root.findViewById(R.id.brandDetailTv);
    }

    @NonNull
    public static BbBtopicHeaderBinding bind(@NonNull View root) {
        return new BbBtopicHeaderBinding(root);
    }
}
