/*
 * Binds a layout pairing a ViewPager with a position TextView, both looked up by id on the root
 * given to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.renvonex.zao.R;

/** Binding of layout bb_goods_detail_banner. */
public class BbGoodsDetailBannerBinding extends PlainBinding {
    @NonNull public final ViewPager viewPager;
    /**
     * The binding does not link this text to the pager; updating it when the page changes is up to
     * the caller.
     */
    @NonNull public final TextView detailTopicPosTv;

    private BbGoodsDetailBannerBinding(@NonNull View root) {
        super(root);
        viewPager = root.findViewById(R.id.viewPager);
        detailTopicPosTv = root.findViewById(R.id.detailTopicPosTv);
    }

    @NonNull
    public static BbGoodsDetailBannerBinding bind(@NonNull View root) {
        return new BbGoodsDetailBannerBinding(root);
    }
}
