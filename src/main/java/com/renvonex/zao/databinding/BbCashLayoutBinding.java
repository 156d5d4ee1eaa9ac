/*
 * Exposes the views of the cash layout: two price texts, a pay button, and for each of the wx and
 * ali options a LinearLayout, a select icon and a label, all looked up once from an inflated root.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_cash_layout. */
public class BbCashLayoutBinding extends PlainBinding {
    @NonNull public final TextView goodPrice;
    @NonNull public final TextView totalPriceTv;
    /**
     * The binding keeps no selection state, so a caller that toggles wxSelectIcon and
     * aliSelectIcon must track which option is chosen itself.
     */
    @NonNull public final ImageView wxSelectIcon;
    @NonNull public final ImageView aliSelectIcon;
    @NonNull public final TextView payBtn;
    @NonNull public final LinearLayout payWechatLayout;
    @NonNull public final LinearLayout payAliLayout;
    @NonNull public final TextView wxLabel;
    @NonNull public final TextView aliLabel;

    /**
     * Nine lookups run in field order; an id bound to a view of a different type fails here with
     * ClassCastException.
     */
    private BbCashLayoutBinding(@NonNull View root) {
        super(root);
        goodPrice = root.findViewById(R.id.goodPrice);
        totalPriceTv = root.findViewById(R.id.totalPriceTv);
        wxSelectIcon = root.findViewById(R.id.wxSelectIcon);
        aliSelectIcon = root.findViewById(R.id.aliSelectIcon);
        payBtn = root.findViewById(R.id.payBtn);
        payWechatLayout = root.findViewById(R.id.payWechatLayout);
        payAliLayout = root.findViewById(R.id.payAliLayout);
        wxLabel = root.findViewById(R.id.wxLabel);
        aliLabel = root.findViewById(R.id.aliLabel);
    }

    @NonNull
    public static BbCashLayoutBinding bind(@NonNull View root) {
        return new BbCashLayoutBinding(root);
    }
}
