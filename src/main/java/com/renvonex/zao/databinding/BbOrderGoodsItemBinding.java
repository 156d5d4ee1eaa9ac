/*
 * Binds an item layout for a good in an order with two price texts, two pay-amount texts, a name,
 * a count, an icon image and a service text. Each field is looked up once by id on the root given
 * to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_order_goods_item. */
public class BbOrderGoodsItemBinding extends PlainBinding {
    @NonNull public final TextView topicPrice;
    /**
     * The price and the pay amount each use two TextViews, one plain and one Small, so a value can
     * be split across two text sizes.
     */
    @NonNull public final TextView topicPriceSmall;
    @NonNull public final TextView topicPricePayAmount;
    @NonNull public final TextView topicPriceSmallPayAmount;
    @NonNull public final TextView goodNameTv;
    @NonNull public final TextView goodNumTv;
    @NonNull public final ImageView goodIconIv;
    @NonNull public final TextView goServiceTv;

    /**
     * Each lookup casts to its field's declared type, so a view of another type under one of these
     * ids throws ClassCastException.
     */
    private BbOrderGoodsItemBinding(@NonNull View root) {
        super(root);
        topicPrice = root.findViewById(R.id.topicPrice);
        topicPriceSmall = root.findViewById(R.id.topicPriceSmall);
        topicPricePayAmount = root.findViewById(R.id.topicPricePayAmount);
        topicPriceSmallPayAmount = root.findViewById(R.id.topicPriceSmallPayAmount);
        goodNameTv = root.findViewById(R.id.goodNameTv);
        goodNumTv = root.findViewById(R.id.goodNumTv);
        goodIconIv = root.findViewById(R.id.goodIconIv);
        goServiceTv = root.findViewById(R.id.goServiceTv);
    }

    @NonNull
    public static BbOrderGoodsItemBinding bind(@NonNull View root) {
        return new BbOrderGoodsItemBinding(root);
    }
}
