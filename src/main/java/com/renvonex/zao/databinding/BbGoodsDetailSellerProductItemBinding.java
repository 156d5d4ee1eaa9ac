/*
 * Binds an item layout showing a product image, name and price together with a seller avatar and
 * name, plus a divider view. Each field is looked up once by id on the root given to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_goods_detail_seller_product_item. */
public class BbGoodsDetailSellerProductItemBinding extends PlainBinding {
    /**
     * Typed as plain View, since only visibility or layout calls are possible on it without a
     * cast.
     */
    @NonNull public final View divide;
    @NonNull public final ImageView goodImage;
    @NonNull public final TextView goodName;
    @NonNull public final TextView goodPrice;
    @NonNull public final ImageView sellerAvatar;
    @NonNull public final TextView sellerName;

    /**
     * Each lookup casts to the declared field type; a mismatched view type under an id throws
     * ClassCastException while binding.
     */
    private BbGoodsDetailSellerProductItemBinding(@NonNull View root) {
        super(root);
        divide = root.findViewById(R.id.divide);
        goodImage = root.findViewById(R.id.goodImage);
        goodName = root.findViewById(R.id.goodName);
        goodPrice = root.findViewById(R.id.goodPrice);
        sellerAvatar = root.findViewById(R.id.sellerAvatar);
        sellerName = root.findViewById(R.id.sellerName);
    }

    @NonNull
    public static BbGoodsDetailSellerProductItemBinding bind(@NonNull View root) {
        return new BbGoodsDetailSellerProductItemBinding(root);
    }
}
