/*
 * Gives typed references to the views of a dialog layout (close, item image, price text, clear,
 * edit field and confirm), each looked up by id on the root passed to bind. Several public fields
 * are aliases that point at one view object, so writing through any alias changes the same widget.
 * An instance comes only from bind, which runs the private constructor once per call.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_custom_dialog. */
public class BbCustomDialogBinding extends PlainBinding {
    /**
     * closeImage and ivClose are filled from the same id, so both names refer to one ImageView.
     */
    @NonNull public final ImageView closeImage;
    @NonNull public final ImageView ivClose;
    @NonNull public final ImageView goodImage;
    /**
     * goodImage, goodsImage and ivGoodsLogo all come from the goodImage id and are the same view.
     */
    @NonNull public final ImageView goodsImage;
    @NonNull public final ImageView ivGoodsLogo;
    @NonNull public final TextView priceText;
    @NonNull public final TextView tvPrice;
    @NonNull public final ImageView clearImage;
    @NonNull public final ImageView ivClear;
    @NonNull public final EditText priceEdit;
    @NonNull public final EditText etcEdit;
    @NonNull public final EditText goodChangePriceEdit;
    @NonNull public final TextView confirmText;
    @NonNull public final TextView tvConfirm;

    private BbCustomDialogBinding(@NonNull View root) {
        super(root);
        closeImage = root.findViewById(R.id.closeImage);
        ivClose = root.findViewById(R.id.closeImage);
        goodImage = root.findViewById(R.id.goodImage);
        goodsImage = root.findViewById(R.id.goodImage);
        ivGoodsLogo = root.findViewById(R.id.goodImage);
        priceText = root.findViewById(R.id.priceText);
        tvPrice = root.findViewById(R.id.priceText);
        clearImage = root.findViewById(R.id.clearImage);
        ivClear = root.findViewById(R.id.clearImage);
        // priceEdit and etcEdit both look up good_change_price_edit, so they hold the same
        // EditText.
        priceEdit = root.findViewById(R.id.good_change_price_edit);
        etcEdit = root.findViewById(R.id.good_change_price_edit);
        // Copies the reference found for etcEdit rather than searching again, so all three edit
        // fields stay one object.
        goodChangePriceEdit = etcEdit;
        confirmText = root.findViewById(R.id.confirmText);
        tvConfirm = root.findViewById(R.id.confirmText);
    }

    /**
     * Each call builds a new binding and repeats every lookup, so binding one root twice gives two
     * objects over the same views.
     */
    @NonNull
    public static BbCustomDialogBinding bind(@NonNull View root) {
        return new BbCustomDialogBinding(root);
    }
}
