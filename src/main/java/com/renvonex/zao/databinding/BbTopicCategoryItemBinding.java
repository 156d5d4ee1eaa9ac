/*
 * Holds the icon, name, sign text and follow text of one user row in a topic category, each found
 * by id under the root when bind runs.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_topic_category_item. */
public class BbTopicCategoryItemBinding extends PlainBinding {
    @NonNull public final ImageView userIconIv;
    @NonNull public final TextView userNameTv;
    @NonNull public final TextView userSignTv;
    /**
     * attentionTv is a TextView, so the follow control is a text view that callers restyle for its
     * state and give a click listener.
     */
    @NonNull public final TextView attentionTv;

    private BbTopicCategoryItemBinding(@NonNull View root) {
        super(root);
        userIconIv = root.findViewById(R.id.userIconIv);
        userNameTv = root.findViewById(R.id.userNameTv);
        userSignTv = root.findViewById(R.id.userSignTv);
        attentionTv = root.findViewById(R.id.attentionTv);
    }

    @NonNull
    public static BbTopicCategoryItemBinding bind(@NonNull View root) {
        return new BbTopicCategoryItemBinding(root);
    }
}
