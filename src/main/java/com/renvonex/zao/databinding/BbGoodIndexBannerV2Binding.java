/*
 * Binds a banner layout made of a ViewPager, an indicator LinearLayout and an entry TextView, each
 * found by id on the root given to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_good_index_banner_v2. */
public class BbGoodIndexBannerV2Binding extends PlainBinding {
    @NonNull public final ViewPager viewPager;
    /**
     * The binding does no wiring: adding indicator children or keeping them in step with the
     * pager's page is left to the caller.
     */
    @NonNull public final LinearLayout indicatorLayout;
    @NonNull public final TextView mallEntry;

    private BbGoodIndexBannerV2Binding(@NonNull View root) {
        super(root);
        viewPager = root.findViewById(R.id.viewPager);
        indicatorLayout = root.findViewById(R.id.indicatorLayout);
        mallEntry = root.findViewById(R.id.mallEntry);
    }

    @NonNull
    public static BbGoodIndexBannerV2Binding bind(@NonNull View root) {
        return new BbGoodIndexBannerV2Binding(root);
    }
}
