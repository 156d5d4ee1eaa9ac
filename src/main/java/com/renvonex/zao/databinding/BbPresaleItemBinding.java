/*
 * Holds the image, name, date and price views of one presale row, each found by id under the root
 * when bind runs.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_presale_item. */
public class BbPresaleItemBinding extends PlainBinding {
    @NonNull public final ImageView itemIv;
    @NonNull public final TextView nameTv;
    @NonNull public final TextView dateTv;
    @NonNull public final TextView priceTv;

    /**
     * Each generic findViewById result is cast to the field's type on assignment, so a view of
     * another type at one of these ids makes construction throw ClassCastException.
     */
    private BbPresaleItemBinding(@NonNull View root) {
        super(root);
        itemIv = root.findViewById(R.id.itemIv);
        nameTv = root.findViewById(R.id.nameTv);
        dateTv = root.findViewById(R.id.dateTv);
        priceTv = root.findViewById(R.id.priceTv);
    }

    @NonNull
    public static BbPresaleItemBinding bind(@NonNull View root) {
        return new BbPresaleItemBinding(root);
    }
}
