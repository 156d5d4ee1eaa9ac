/*
 * Binds a notice item layout with a title text, an intro text, an expand icon and a spacer view.
 * All four are found by id on the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_goods_notice_text_item. */
public class BbGoodsNoticeTextItemBinding extends PlainBinding {
    @NonNull public final TextView nTitleTv;
    @NonNull public final TextView nIntroTv;
    /**
     * The binding holds no expanded state; toggling the icon and intro text is done by the caller.
     */
    @NonNull public final ImageView expendIcon;
    /**
     * Typed as plain View, so only View methods such as visibility changes apply without a cast.
     */
    @NonNull public final View lastIntroSpace;

    private BbGoodsNoticeTextItemBinding(@NonNull View root) {
        super(root);
        nTitleTv = root.findViewById(R.id.nTitleTv);
        nIntroTv = root.findViewById(R.id.nIntroTv);
        expendIcon = root.findViewById(R.id.expendIcon);
        lastIntroSpace = root.findViewById(R.id.lastIntroSpace);
    }

    @NonNull
    public static BbGoodsNoticeTextItemBinding bind(@NonNull View root) {
        return new BbGoodsNoticeTextItemBinding(root);
    }
}
