/*
 * Binds a cart row built on the daimajia SwipeLayout: the swipe container, a delete view, and the
 * goods area with its image, name and price, all found once in an inflated root.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.daimajia.swipe.SwipeLayout;
import com.renvonex.zao.R;

/** Binding of layout bb_cart_empty_item. */
public class BbCartEmptyItemBinding extends PlainBinding {
    @NonNull public final SwipeLayout swipe;
    /**
     * deleteBtn and goodsLayout are plain View fields, so no cast can fail for them, whatever view
     * class the layout uses.
     */
    @NonNull public final View deleteBtn;
    @NonNull public final View goodsLayout;
    @NonNull public final ImageView goodsImg;
    @NonNull public final TextView goodNameTv;
    @NonNull public final TextView topicPrice;

    private BbCartEmptyItemBinding(@NonNull View root) {
        super(root);
        swipe = root.findViewById(R.id.swipe);
        deleteBtn = root.findViewById(R.id.deleteBtn);
        goodsLayout = root.findViewById(R.id.goodsLayout);
        goodsImg = root.findViewById(R.id.goodsImg);
        goodNameTv = root.findViewById(R.id.goodNameTv);
        topicPrice = root.findViewById(R.id.topicPrice);
    }

    @NonNull
    public static BbCartEmptyItemBinding bind(@NonNull View root) {
        return new BbCartEmptyItemBinding(root);
    }
}
