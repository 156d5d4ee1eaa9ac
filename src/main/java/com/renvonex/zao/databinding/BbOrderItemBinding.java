/*
 * Binds an order item layout that holds both a single-good block and a multiple-goods block, plus
 * order totals, action texts, pay state and shop details. Each field is looked up once by id on
 * the root passed to bind. The binding holds no state, so choosing which block to show and filling
 * the texts is left to the caller.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;

/** Binding of layout bb_order_item. */
public class BbOrderItemBinding extends PlainBinding {
    /**
     * Container of the multiple-goods block; typed as plain View, so only View methods such as
     * visibility apply without a cast.
     */
    @NonNull public final View multiplyGoodLayout;
    /**
     * Container of the single-good block, also a plain View.
     */
    @NonNull public final View signleGoodLayout;
    @NonNull public final TextView goodNameTv;
    @NonNull public final TextView topicPrice;
    @NonNull public final TextView goodNumTv;
    @NonNull public final ImageView goodImageIv;
    @NonNull public final TextView numTv;
    @NonNull public final TextView orderRefuneStateTv;
    /**
     * goodCountBg is a plain View that sits beside goodCountTv, the text that carries the count.
     */
    @NonNull public final View goodCountBg;
    @NonNull public final TextView goodCountTv;
    /**
     * The nested list gets no adapter or layout manager here; the caller sets both.
     */
    @NonNull public final RecyclerView goodsRecyclerView;
    /**
     * multiGoodsClickView is typed as View, so only View methods such as click listeners apply to
     * it without a cast.
     */
    @NonNull public final View multiGoodsClickView;
    @NonNull public final TextView multiGoodsOrderRefuneStateTv;
    @NonNull public final TextView couponPriceTv;
    @NonNull public final TextView couponTipTv;
    @NonNull public final TextView allPriceTv;
    @NonNull public final TextView payPriceTv;
    @NonNull public final TextView orderAddressTv;
    @NonNull public final TextView orderDeleteTv;
    @NonNull public final TextView buyMakesureGetgood;
    @NonNull public final TextView orderBuyTv;
    @NonNull public final TextView gotoBoxTv;
    @NonNull public final TextView orderStatusTv;
    @NonNull public final TextView orderPayTv;
    /**
     * payLayout is a plain View, separate from the orderPayTv text, so each is set on its own.
     */
    @NonNull public final View payLayout;
    @NonNull public final ImageView shopLogoIv;
    @NonNull public final TextView shopNameTv;
    @NonNull public final TextView orderTypeTag;

    /**
     * Every field, including those of the block the caller hides, is looked up on this root; an
     * absent id leaves its field null and a mismatched view type throws ClassCastException.
     */
    private BbOrderItemBinding(@NonNull View root) {
        super(root);
        multiplyGoodLayout = root.findViewById(R.id.multiplyGoodLayout);
        signleGoodLayout = root.findViewById(R.id.signleGoodLayout);
        goodNameTv = root.findViewById(R.id.goodNameTv);
        topicPrice = root.findViewById(R.id.topicPrice);
        goodNumTv = root.findViewById(R.id.goodNumTv);
        goodImageIv = root.findViewById(R.id.goodImageIv);
        numTv = root.findViewById(R.id.numTv);
        orderRefuneStateTv = root.findViewById(R.id.orderRefuneStateTv);
        goodCountBg = root.findViewById(R.id.goodCountBg);
        goodCountTv = root.findViewById(R.id.goodCountTv);
        goodsRecyclerView = root.findViewById(R.id.goodsRecyclerView);
        multiGoodsClickView = root.findViewById(R.id.multiGoodsClickView);
        multiGoodsOrderRefuneStateTv = root.findViewById(R.id.multiGoodsOrderRefuneStateTv);
        couponPriceTv = root.findViewById(R.id.couponPriceTv);
        couponTipTv = root.findViewById(R.id.couponTipTv);
        allPriceTv = root.findViewById(R.id.allPriceTv);
        payPriceTv = root.findViewById(R.id.payPriceTv);
        orderAddressTv = root.findViewById(R.id.orderAddressTv);
        orderDeleteTv = root.findViewById(R.id.orderDeleteTv);
        buyMakesureGetgood = root.findViewById(R.id.buyMakesureGetgood);
        orderBuyTv = root.findViewById(R.id.orderBuyTv);
        gotoBoxTv = root.findViewById(R.id.gotoBoxTv);
        orderStatusTv = root.findViewById(R.id.orderStatusTv);
        orderPayTv = root.findViewById(R.id.orderPayTv);
        payLayout = root.findViewById(R.id.payLayout);
        shopLogoIv = root.findViewById(R.id.shopLogoIv);
        shopNameTv = root.findViewById(R.id.shopNameTv);
        orderTypeTag = root.findViewById(R.id.orderTypeTag);
    }

    /**
     * A new binding is built per call and all twenty-eight lookups run again on the given root.
     */
    @NonNull
    public static BbOrderItemBinding bind(@NonNull View root) {
        return new BbOrderItemBinding(root);
    }
}
