/*
 * Keeps the shop name, logo, goods count, goods list and order status views of one shop block,
 * each found by id under the root passed to bind. Callers fill the list and texts through these
 * fields after binding.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;

/** Binding of layout bb_order_more_good. */
public class BbOrderMoreGoodBinding extends PlainBinding {
    @NonNull public final TextView shopNameTv;
    @NonNull public final ImageView shopLogo;
    @NonNull public final ImageView shopLogoIv;
    @NonNull public final TextView goodCountTv;
    @NonNull public final RecyclerView goodsRv;
    @NonNull public final TextView orderStatusTv;

    private BbOrderMoreGoodBinding(@NonNull View root) {
        super(root);
        shopNameTv = root.findViewById(R.id.shopNameTv);
        // Both shopLogo and shopLogoIv are looked up with the shopLogoIv id, so they hold the same
        // ImageView and a change made through one shows through the other.
        shopLogo = root.findViewById(R.id.shopLogoIv);
        shopLogoIv = root.findViewById(R.id.shopLogoIv);
        goodCountTv = root.findViewById(R.id.goodCountTv);
        goodsRv = root.findViewById(R.id.goodsRv);
        orderStatusTv = root.findViewById(R.id.orderStatusTv);
    }

    @NonNull
    public static BbOrderMoreGoodBinding bind(@NonNull View root) {
        return new BbOrderMoreGoodBinding(root);
    }
}
