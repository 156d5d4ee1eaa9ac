/*
 * Holds the five text views of one purse change row: goods name, amount, settle type, settle
 * status and creation date. Each is looked up by id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_purse_change_item_layout. */
public class BbPurseChangeItemLayoutBinding extends PlainBinding {
    @NonNull public final TextView goodsNameTv;
    @NonNull public final TextView amountTv;
    @NonNull public final TextView settleTypeTv;
    @NonNull public final TextView settleStatus;
    @NonNull public final TextView createDateTv;

    private BbPurseChangeItemLayoutBinding(@NonNull View root) {
        super(root);
        goodsNameTv = root.findViewById(R.id.goodsNameTv);
        amountTv = root.findViewById(R.id.amountTv);
        settleTypeTv = root.findViewById(R.id.settleTypeTv);
        // The id here is settleStatus, with no Tv ending; the view there still has to be a
        // TextView, because the lookup result is cast to the field type.
        settleStatus = root.findViewById(R.id.settleStatus);
        createDateTv = root.findViewById(R.id.createDateTv);
    }

    @NonNull
    public static BbPurseChangeItemLayoutBinding bind(@NonNull View root) {
        return new BbPurseChangeItemLayoutBinding(root);
    }
}
