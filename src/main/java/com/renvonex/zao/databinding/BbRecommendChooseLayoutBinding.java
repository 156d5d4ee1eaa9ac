/*
 * Holds the project's GoodsSortLayout used as the choose view of the recommend section, looked up
 * by id under the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import com.renvonex.zao.view.GoodsSortLayout;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_recommend_choose_layout. */
public class BbRecommendChooseLayoutBinding extends PlainBinding {
    @NonNull public final GoodsSortLayout chooseView;

    private BbRecommendChooseLayoutBinding(@NonNull View root) {
        super(root);
        // The result is cast to GoodsSortLayout, so the layout must declare that class at this id
        // for construction to succeed.
        chooseView = root.findViewById(R.id.chooseView);
    }

    @NonNull
    public static BbRecommendChooseLayoutBinding bind(@NonNull View root) {
        return new BbRecommendChooseLayoutBinding(root);
    }
}
