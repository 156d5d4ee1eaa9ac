/*
 * Holds the coupon list of the sign-in coupon section, found by its id under the root passed to
 * bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;

/** Binding of layout bb_sign_coupon. */
public class BbSignCouponBinding extends PlainBinding {
    @NonNull public final RecyclerView couponRv;

    private BbSignCouponBinding(@NonNull View root) {
        super(root);
        couponRv = root.findViewById(R.id.couponRv);
    }

    @NonNull
    public static BbSignCouponBinding bind(@NonNull View root) {
        return new BbSignCouponBinding(root);
    }
}
