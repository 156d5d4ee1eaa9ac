/*
 * Binds an item layout with an image and a title text, found by id on the root given to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_goods_index_category_item. */
public class BbGoodsIndexCategoryItemBinding extends PlainBinding {
    @NonNull public final ImageView topicImage;
    @NonNull public final TextView topicTitle;

    private BbGoodsIndexCategoryItemBinding(@NonNull View root) {
        super(root);
        topicImage = root.findViewById(R.id.topicImage);
        topicTitle = root.findViewById(R.id.topicTitle);
    }

    @NonNull
    public static BbGoodsIndexCategoryItemBinding bind(@NonNull View root) {
        return new BbGoodsIndexCategoryItemBinding(root);
    }
}
