/*
 * Looks up the badge wall group item's three TextViews and GridView once, from an already inflated
 * root, and keeps them in public final fields; it inflates nothing and sets no text or adapter.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_badge_wall_group_item. */
public class BbBadgeWallGroupItemBinding extends PlainBinding {
    @NonNull public final TextView groupNameTv;
    @NonNull public final TextView badgeGetTv;
    @NonNull public final TextView badgeTotalTv;
    @NonNull public final GridView gridview;

    /**
     * Private, so bind is the only way in; each id must name a view of the field's type, or the
     * cast in the assignment throws ClassCastException.
     */
    private BbBadgeWallGroupItemBinding(@NonNull View root) {
        super(root);
        groupNameTv = root.findViewById(R.id.groupNameTv);
        badgeGetTv = root.findViewById(R.id.badgeGetTv);
        badgeTotalTv = root.findViewById(R.id.badgeTotalTv);
        gridview = root.findViewById(R.id.gridview);
    }

    @NonNull
    public static BbBadgeWallGroupItemBinding bind(@NonNull View root) {
        return new BbBadgeWallGroupItemBinding(root);
    }
}
