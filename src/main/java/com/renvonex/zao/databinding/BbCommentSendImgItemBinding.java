/*
 * Binds an image item of comment sending: the picture, a state text and a delete icon, looked up
 * once from an inflated root.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_comment_send_img_item. */
public class BbCommentSendImgItemBinding extends PlainBinding {
    @NonNull public final ImageView imgIv;
    @NonNull public final TextView stateTv;
    @NonNull public final ImageView delIv;

    /**
     * The three fields are final and set only here, so binding a different root requires a new
     * bind call.
     */
    private BbCommentSendImgItemBinding(@NonNull View root) {
        super(root);
        imgIv = root.findViewById(R.id.imgIv);
        stateTv = root.findViewById(R.id.stateTv);
        delIv = root.findViewById(R.id.delIv);
    }

    @NonNull
    public static BbCommentSendImgItemBinding bind(@NonNull View root) {
        return new BbCommentSendImgItemBinding(root);
    }
}
