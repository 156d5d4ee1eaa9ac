/*
 * Binds an item layout for a good in a dialog: a name, a coupon price and sign, a pay sign, a
 * price and sign, a count text and an image. Each field is found once by id on the root passed to
 * bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_order_good_dlg_item. */
public class BbOrderGoodDlgItemBinding extends PlainBinding {
    @NonNull public final TextView goodNameTv;
    /**
     * The coupon, pay and price values each have a separate sign TextView, so amount and sign are
     * set apart.
     */
    @NonNull public final TextView couponPrice;
    @NonNull public final TextView couponSign;
    @NonNull public final TextView paySign;
    @NonNull public final TextView topicPrice;
    @NonNull public final TextView topicSign;
    @NonNull public final TextView goodNumTv;
    @NonNull public final ImageView goodsImage;

    private BbOrderGoodDlgItemBinding(@NonNull View root) {
        super(root);
        goodNameTv = root.findViewById(R.id.goodNameTv);
        couponPrice = root.findViewById(R.id.couponPrice);
        couponSign = root.findViewById(R.id.couponSign);
        paySign = root.findViewById(R.id.paySign);
        topicPrice = root.findViewById(R.id.topicPrice);
        topicSign = root.findViewById(R.id.topicSign);
        goodNumTv = root.findViewById(R.id.goodNumTv);
        goodsImage = root.findViewById(R.id.goodsImage);
    }

    @NonNull
    public static BbOrderGoodDlgItemBinding bind(@NonNull View root) {
        return new BbOrderGoodDlgItemBinding(root);
    }
}
