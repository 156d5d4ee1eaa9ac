/*
 * Holds one share option cell: the cell itself, its icon and its title.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_share_item_dlg. */
public class BbShareItemDlgBinding extends PlainBinding {
    @NonNull public final View shareItem;
    @NonNull public final ImageView shareIcon;
    @NonNull public final TextView shareTitle;

    private BbShareItemDlgBinding(@NonNull View root) {
        super(root);
        // The item is the root itself rather than a lookup, so a listener set on shareItem covers
        // the whole cell.
        shareItem = root;
        shareIcon = root.findViewById(R.id.shareIcon);
        shareTitle = root.findViewById(R.id.shareTitle);
    }

    @NonNull
    public static BbShareItemDlgBinding bind(@NonNull View root) {
        return new BbShareItemDlgBinding(root);
    }
}
