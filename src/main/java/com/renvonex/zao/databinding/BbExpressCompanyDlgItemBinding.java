/*
 * Wraps one TextView, found by the companyTv id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_express_company_dlg_item. */
public class BbExpressCompanyDlgItemBinding extends PlainBinding {
    @NonNull public final TextView companyTv;

    /**
     * The generic findViewById result is cast to TextView on assignment, so a different view type
     * under that id throws ClassCastException here.
     */
    private BbExpressCompanyDlgItemBinding(@NonNull View root) {
        super(root);
        companyTv = root.findViewById(R.id.companyTv);
    }

    @NonNull
    public static BbExpressCompanyDlgItemBinding bind(@NonNull View root) {
        return new BbExpressCompanyDlgItemBinding(root);
    }
}
