/*
 * Holds the shop name, shop logo, order status and goods list views of a shop block, each looked
 * up by id under the root when bind runs. It makes the same lookups as BbOrderMoreGoodBinding,
 * except for the count text and that class's second logo field.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;

/** Binding of layout bb_order_more_good_list. */
public class BbOrderMoreGoodListBinding extends PlainBinding {
    @NonNull public final TextView shopNameTv;
    @NonNull public final ImageView shopLogoIv;
    @NonNull public final TextView orderStatusTv;
    @NonNull public final RecyclerView goodsRv;

    private BbOrderMoreGoodListBinding(@NonNull View root) {
        super(root);
        shopNameTv = root.findViewById(R.id.shopNameTv);
        shopLogoIv = root.findViewById(R.id.shopLogoIv);
        orderStatusTv = root.findViewById(R.id.orderStatusTv);
        goodsRv = root.findViewById(R.id.goodsRv);
    }

    @NonNull
    public static BbOrderMoreGoodListBinding bind(@NonNull View root) {
        return new BbOrderMoreGoodListBinding(root);
    }
}
