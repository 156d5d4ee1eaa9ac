/*
 * Holds the tag list of the topic tag section, found by its id under the root when bind runs.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;

/** Binding of layout bb_show_topic_tag_layout. */
public class BbShowTopicTagLayoutBinding extends PlainBinding {
    @NonNull public final RecyclerView tagRv;

    private BbShowTopicTagLayoutBinding(@NonNull View root) {
        super(root);
        tagRv = root.findViewById(R.id.tagRv);
    }

    @NonNull
    public static BbShowTopicTagLayoutBinding bind(@NonNull View root) {
        return new BbShowTopicTagLayoutBinding(root);
    }
}
