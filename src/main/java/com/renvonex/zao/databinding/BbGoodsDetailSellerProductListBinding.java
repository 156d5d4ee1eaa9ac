/*
 * Holds the RecyclerView found by the sellerProductList id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvonex.zao.R;

/** Binding of layout bb_goods_detail_seller_product_list. */
public class BbGoodsDetailSellerProductListBinding extends PlainBinding {
    @NonNull public final RecyclerView sellerProductList;

    private BbGoodsDetailSellerProductListBinding(@NonNull View root) {
        super(root);
        sellerProductList = root.findViewById(R.id.sellerProductList);
    }

    /**
     * Builds a fresh binding on each call; callers that need the same instance must keep the one
     * returned.
     */
    @NonNull
    public static BbGoodsDetailSellerProductListBinding bind(@NonNull View root) {
        return new BbGoodsDetailSellerProductListBinding(root);
    }
}
