/*
 * Wraps an already inflated row of the box leave log and keeps direct references to its layouts,
 * texts, images and a RecyclerView. The constructor does every lookup once, so a holder that keeps
 * this binding avoids searching the view tree again on each rebind. bind is only a factory and
 * adds no behaviour.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvonex.zao.R;

/** Binding of layout bb_box_leave_log_item. */
public class BbBoxLeaveLogItemBinding extends PlainBinding {
    /**
     * Typed as plain View, like signleGoodLayout and payLayout, so any view class the layout puts
     * under these ids is accepted without a cast.
     */
    @NonNull public final View multiplyGoodLayout;
    @NonNull public final View signleGoodLayout;
    @NonNull public final TextView goodNameTv;
    @NonNull public final TextView topicPrice;
    @NonNull public final TextView goodNumTv;
    @NonNull public final ImageView goodImg;
    @NonNull public final TextView numTv;
    @NonNull public final TextView goodCountTv;
    /**
     * The binding gives this RecyclerView no layout manager or adapter; whoever fills the row must
     * set both before it shows items.
     */
    @NonNull public final RecyclerView goodRv;
    @NonNull public final TextView couponPriceTv;
    @NonNull public final TextView couponTipTv;
    @NonNull public final TextView allPriceTv;
    @NonNull public final TextView payPriceTv;
    @NonNull public final TextView orderAddressTv;
    @NonNull public final TextView orderBuyTv;
    @NonNull public final TextView buyMakesureGetgood;
    @NonNull public final TextView orderDeleteTv;
    @NonNull public final TextView orderStatusTv;
    @NonNull public final TextView orderPayTv;
    @NonNull public final View payLayout;
    @NonNull public final TextView orderRefuneStateTv;
    @NonNull public final TextView gotoBoxTv;
    @NonNull public final ImageView CtoCBuyIv;
    @NonNull public final ImageView shopLogoIv;
    @NonNull public final TextView shopNameTv;
    @NonNull public final TextView sendGoodsTime;

    /**
     * Each findViewById searches the whole tree under root and returns the first view with that
     * id, so ids must be unique within this layout for the fields to point at the intended views.
     */
    private BbBoxLeaveLogItemBinding(@NonNull View root) {
        super(root);
        multiplyGoodLayout = root.findViewById(R.id.multiplyGoodLayout);
        signleGoodLayout = root.findViewById(R.id.signleGoodLayout);
        goodNameTv = root.findViewById(R.id.goodNameTv);
        topicPrice = root.findViewById(R.id.topicPrice);
        goodNumTv = root.findViewById(R.id.goodNumTv);
        goodImg = root.findViewById(R.id.goodImg);
        numTv = root.findViewById(R.id.numTv);
        goodCountTv = root.findViewById(R.id.goodCountTv);
        goodRv = root.findViewById(R.id.goodRv);
        couponPriceTv = root.findViewById(R.id.couponPriceTv);
        couponTipTv = root.findViewById(R.id.couponTipTv);
        allPriceTv = root.findViewById(R.id.allPriceTv);
        payPriceTv = root.findViewById(R.id.payPriceTv);
        orderAddressTv = root.findViewById(R.id.orderAddressTv);
        orderBuyTv = root.findViewById(R.id.orderBuyTv);
        buyMakesureGetgood = root.findViewById(R.id.buyMakesureGetgood);
        orderDeleteTv = root.findViewById(R.id.orderDeleteTv);
        orderStatusTv = root.findViewById(R.id.orderStatusTv);
        orderPayTv = root.findViewById(R.id.orderPayTv);
        payLayout = root.findViewById(R.id.payLayout);
        orderRefuneStateTv = root.findViewById(R.id.orderRefuneStateTv);
        gotoBoxTv = root.findViewById(R.id.gotoBoxTv);
        CtoCBuyIv = root.findViewById(R.id.CtoCBuyIv);
        shopLogoIv = root.findViewById(R.id.shopLogoIv);
        shopNameTv = root.findViewById(R.id.shopNameTv);
        sendGoodsTime = root.findViewById(R.id.sendGoodsTime);
    }

    /**
     * Wraps a view inflated elsewhere; calling bind twice on the same root makes two bindings
     * whose fields refer to the same views.
     */
    @NonNull
    public static BbBoxLeaveLogItemBinding bind(@NonNull View root) {
        return new BbBoxLeaveLogItemBinding(root);
    }
}
