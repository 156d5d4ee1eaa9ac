/*
 * Keeps the background frame, info image, coupon image and day text of one sign-in day cell, each
 * found by id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_sign_header_item. */
public class BbSignHeaderItemBinding extends PlainBinding {
    /**
     * signBg is a FrameLayout, so callers can change its background per day without touching the
     * image and text inside it.
     */
    @NonNull public final FrameLayout signBg;
    @NonNull public final ImageView signInfoIv;
    @NonNull public final ImageView couponIv;
    @NonNull public final TextView signDayTv;

    private BbSignHeaderItemBinding(@NonNull View root) {
        super(root);
        signBg = root.findViewById(R.id.signBg);
        signInfoIv = root.findViewById(R.id.signInfoIv);
        couponIv = root.findViewById(R.id.couponIv);
        signDayTv = root.findViewById(R.id.signDayTv);
    }

    @NonNull
    public static BbSignHeaderItemBinding bind(@NonNull View root) {
        return new BbSignHeaderItemBinding(root);
    }
}
