/*
 * Keeps the views of one image cell in the publish grid: the image, its delete icon, the video
 * marker and three text labels. Each is found by id under the root when bind runs, and callers
 * switch their visibility per cell.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_publish_img_item. */
public class BbPublishImgItemBinding extends PlainBinding {
    @NonNull public final ImageView imgIv;
    @NonNull public final ImageView imgDelIv;
    @NonNull public final ImageView videoIv;
    @NonNull public final TextView loadingTipTv;
    @NonNull public final TextView addImageTv;
    @NonNull public final TextView firstPageTv;

    private BbPublishImgItemBinding(@NonNull View root) {
        super(root);
        // All six lookups use distinct ids, so each field is its own view, unlike the bindings
        // that point several fields at one id.
        imgIv = root.findViewById(R.id.imgIv);
        imgDelIv = root.findViewById(R.id.imgDelIv);
        videoIv = root.findViewById(R.id.videoIv);
        loadingTipTv = root.findViewById(R.id.loadingTipTv);
        addImageTv = root.findViewById(R.id.addImageTv);
        firstPageTv = root.findViewById(R.id.firstPageTv);
    }

    @NonNull
    public static BbPublishImgItemBinding bind(@NonNull View root) {
        return new BbPublishImgItemBinding(root);
    }
}
