/*
 * Looks up the name text, selection image and intro text of one logistic option row under the
 * given root, and keeps them as final fields. The constructor is private, so bind is the way to
 * get an instance.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_order_logistic_item. */
public class BbOrderLogisticItemBinding extends PlainBinding {
    @NonNull public final TextView displayNameTv;
    @NonNull public final ImageView selectIv;
    @NonNull public final TextView introTv;

    private BbOrderLogisticItemBinding(@NonNull View root) {
        super(root);
        displayNameTv = root.findViewById(R.id.displayNameTv);
        selectIv = root.findViewById(R.id.selectIv);
        introTv = root.findViewById(R.id.introTv);
    }

    /**
     * Each call makes a new object, and the PlainBinding constructor tags the root with it, so
     * binding the same root again replaces that tag.
     */
    @NonNull
    public static BbOrderLogisticItemBinding bind(@NonNull View root) {
        return new BbOrderLogisticItemBinding(root);
    }
}
