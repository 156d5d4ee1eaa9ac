/*
 * Binds an order item layout made of a good's name, price, count and image, order pay and status
 * texts, an arrival date, price totals with their tip labels, and a shop name, photo and type tag.
 * Each field is looked up once by id on the root given to bind. The binding stores no order data.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_order_book_item. */
public class BbOrderBookItemBinding extends PlainBinding {
    @NonNull public final TextView goodNameTv;
    @NonNull public final TextView topicPrice;
    @NonNull public final TextView goodNumTv;
    /**
     * One of two ImageViews here; the other holds the shop photo.
     */
    @NonNull public final ImageView imgGoods;
    @NonNull public final TextView numTv;
    @NonNull public final TextView orderPayTv;
    @NonNull public final TextView orderStatusTv;
    @NonNull public final TextView arriveDateTv;
    @NonNull public final TextView allPriceTipTv;
    @NonNull public final TextView allPriceTv;
    @NonNull public final TextView realPriceTipTv;
    @NonNull public final TextView payPriceTv;
    @NonNull public final TextView shopNameTv;
    /**
     * The assignments follow the field order, and their order has no effect because each lookup is
     * independent.
     */
    @NonNull public final ImageView imgShopPhoto;
    @NonNull public final TextView orderTypeTag;

    /**
     * Each assignment casts the found view to its field's type, so a mismatched view type under
     * any of these ids throws ClassCastException while binding.
     */
    private BbOrderBookItemBinding(@NonNull View root) {
        super(root);
        goodNameTv = root.findViewById(R.id.goodNameTv);
        topicPrice = root.findViewById(R.id.topicPrice);
        goodNumTv = root.findViewById(R.id.goodNumTv);
        imgGoods = root.findViewById(R.id.imgGoods);
        numTv = root.findViewById(R.id.numTv);
        orderPayTv = root.findViewById(R.id.orderPayTv);
        orderStatusTv = root.findViewById(R.id.orderStatusTv);
        arriveDateTv = root.findViewById(R.id.arriveDateTv);
        allPriceTipTv = root.findViewById(R.id.allPriceTipTv);
        allPriceTv = root.findViewById(R.id.allPriceTv);
        realPriceTipTv = root.findViewById(R.id.realPriceTipTv);
        payPriceTv = root.findViewById(R.id.payPriceTv);
        shopNameTv = root.findViewById(R.id.shopNameTv);
        imgShopPhoto = root.findViewById(R.id.imgShopPhoto);
        orderTypeTag = root.findViewById(R.id.orderTypeTag);
    }

    /**
     * A new binding is built per call and repeats all fifteen lookups.
     */
    @NonNull
    public static BbOrderBookItemBinding bind(@NonNull View root) {
        return new BbOrderBookItemBinding(root);
    }
}
