/*
 * Keeps the coupon image, day count text and tip text of one sign-in coupon cell, each found by id
 * under the root when bind runs.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_sign_coupon_item. */
public class BbSignCouponItemBinding extends PlainBinding {
    @NonNull public final ImageView couponIv;
    @NonNull public final TextView signDayNumTv;
    @NonNull public final TextView couponTipTv;

    private BbSignCouponItemBinding(@NonNull View root) {
        super(root);
        couponIv = root.findViewById(R.id.couponIv);
        // signDayNumTv shares its id name with a field in BbSignHeaderBinding, but each lookup is
        // scoped to its own root, so the two never find each other's view.
        signDayNumTv = root.findViewById(R.id.signDayNumTv);
        couponTipTv = root.findViewById(R.id.couponTipTv);
    }

    @NonNull
    public static BbSignCouponItemBinding bind(@NonNull View root) {
        return new BbSignCouponItemBinding(root);
    }
}
