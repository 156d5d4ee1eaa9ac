/*
 * Holds the list and the tip text of the logistic type layout, both looked up by id under the root
 * when bind runs. The binding configures nothing on the list; it only hands back the view for
 * callers to set up.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;

/** Binding of layout bb_order_logistic_type_layout. */
public class BbOrderLogisticTypeLayoutBinding extends PlainBinding {
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView logisticTip;

    private BbOrderLogisticTypeLayoutBinding(@NonNull View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        logisticTip = root.findViewById(R.id.logisticTip);
    }

    @NonNull
    public static BbOrderLogisticTypeLayoutBinding bind(@NonNull View root) {
        return new BbOrderLogisticTypeLayoutBinding(root);
    }
}
