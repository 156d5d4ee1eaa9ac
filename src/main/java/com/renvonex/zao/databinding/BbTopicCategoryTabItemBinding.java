/*
 * Keeps the click area, icon, name and selection marker of one topic category tab, each found by
 * id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_topic_category_tab_item. */
public class BbTopicCategoryTabItemBinding extends PlainBinding {
    /**
     * Clicks go on the FrameLayout tabClickView, so the icon and name inside it share one touch
     * target.
     */
    @NonNull public final FrameLayout tabClickView;
    @NonNull public final ImageView tabIconIv;
    @NonNull public final TextView tabNameTv;
    /**
     * tabSelectView is a plain View, so any widget at that id fits and callers usually only toggle
     * its visibility.
     */
    @NonNull public final View tabSelectView;

    private BbTopicCategoryTabItemBinding(@NonNull View root) {
        super(root);
        tabClickView = root.findViewById(R.id.tabClickView);
        tabIconIv = root.findViewById(R.id.tabIconIv);
        tabNameTv = root.findViewById(R.id.tabNameTv);
        tabSelectView = root.findViewById(R.id.tabSelectView);
    }

    @NonNull
    public static BbTopicCategoryTabItemBinding bind(@NonNull View root) {
        return new BbTopicCategoryTabItemBinding(root);
    }
}
