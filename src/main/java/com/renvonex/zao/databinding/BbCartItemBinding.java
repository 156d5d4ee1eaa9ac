/*
 * Keeps references to the views of a cart row inside a SwipeLayout: a delete view, a choose area
 * with its icon, the goods content and texts, and the count controls. The binding registers no
 * listeners and sets no state, so a caller must wire clicks and fill in values.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.daimajia.swipe.SwipeLayout;
import com.renvonex.zao.R;

/** Binding of layout bb_cart_item. */
public class BbCartItemBinding extends PlainBinding {
    @NonNull public final SwipeLayout swipe;
    @NonNull public final View deleteLayout;
    @NonNull public final View chooseLayout;
    @NonNull public final ImageView chooseIv;
    @NonNull public final View goodContentLayout;
    @NonNull public final ImageView goodIv;
    @NonNull public final TextView goodNameTv;
    @NonNull public final TextView goodTipTv;
    @NonNull public final TextView topicSign;
    @NonNull public final TextView topicPrice;
    @NonNull public final View goodNumLayout;
    /**
     * Both goodNumDevIvRootview and goodNumDevIv, and likewise the Add pair, are exposed, so a
     * caller can attach a click to the wrapper or to the icon; the binding attaches none.
     */
    @NonNull public final View goodNumDevIvRootview;
    @NonNull public final ImageView goodNumDevIv;
    @NonNull public final TextView goodNumTv;
    @NonNull public final View goodNumAddIvRootview;
    @NonNull public final ImageView goodNumAddIv;
    @NonNull public final TextView goodInvalidation;

    /**
     * All seventeen lookups happen once here; a recycled row that keeps this binding reuses them
     * instead of searching the tree on each bind.
     */
    private BbCartItemBinding(@NonNull View root) {
        super(root);
        swipe = root.findViewById(R.id.swipe);
        deleteLayout = root.findViewById(R.id.deleteLayout);
        chooseLayout = root.findViewById(R.id.chooseLayout);
        chooseIv = root.findViewById(R.id.chooseIv);
        goodContentLayout = root.findViewById(R.id.goodContentLayout);
        goodIv = root.findViewById(R.id.goodIv);
        goodNameTv = root.findViewById(R.id.goodNameTv);
        goodTipTv = root.findViewById(R.id.goodTipTv);
        topicSign = root.findViewById(R.id.topicSign);
        topicPrice = root.findViewById(R.id.topicPrice);
        goodNumLayout = root.findViewById(R.id.goodNumLayout);
        goodNumDevIvRootview = root.findViewById(R.id.goodNumDevIvRootview);
        goodNumDevIv = root.findViewById(R.id.goodNumDevIv);
        goodNumTv = root.findViewById(R.id.goodNumTv);
        goodNumAddIvRootview = root.findViewById(R.id.goodNumAddIvRootview);
        goodNumAddIv = root.findViewById(R.id.goodNumAddIv);
        goodInvalidation = root.findViewById(R.id.goodInvalidation);
    }

    @NonNull
    public static BbCartItemBinding bind(@NonNull View root) {
        return new BbCartItemBinding(root);
    }
}
