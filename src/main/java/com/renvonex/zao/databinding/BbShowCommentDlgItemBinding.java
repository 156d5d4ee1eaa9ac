/*
 * Keeps every view of one comment row in the comment dialog: the avatar column, the name line with
 * badge and tags, the content text, up to three images, the date and "view all" texts, and the
 * like control. Each is found by id under the root when bind runs, in one pass in the constructor.
 * Callers fill texts, load images and toggle visibility through these fields; the binding itself
 * sets no values.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_show_comment_dlg_item. */
public class BbShowCommentDlgItemBinding extends PlainBinding {
    /**
     * leftLayout is typed as a plain View, so only View methods reach it through this field,
     * whatever container the layout uses there.
     */
    @NonNull public final View leftLayout;
    @NonNull public final ImageView userIconIv;
    @NonNull public final ImageView authenIcon;
    @NonNull public final LinearLayout middleLayout;
    @NonNull public final TextView usernameTv;
    @NonNull public final ImageView badgeIv;
    /**
     * userTagLz is a TextView despite its ending; the cast on assignment requires the view at that
     * id to be one.
     */
    @NonNull public final TextView userTagLz;
    @NonNull public final ImageView userHotIv;
    @NonNull public final TextView userContentTv;
    @NonNull public final LinearLayout imageLayout;
    /**
     * The row has exactly three image slots; a comment with more images can show at most three
     * through these fields.
     */
    @NonNull public final ImageView imageIv1;
    @NonNull public final ImageView imageIv2;
    @NonNull public final ImageView imageIv3;
    @NonNull public final TextView userDataTv;
    @NonNull public final TextView viewAllCommentTv;
    /**
     * The like layout and its icon and text are separate fields, so a click listener can sit on
     * the layout while the icon and count change independently.
     */
    @NonNull public final LinearLayout userLikeLayout;
    @NonNull public final ImageView userLikeIv;
    @NonNull public final TextView userLikeTv;

    private BbShowCommentDlgItemBinding(@NonNull View root) {
        super(root);
        leftLayout = root.findViewById(R.id.leftLayout);
        userIconIv = root.findViewById(R.id.userIconIv);
        authenIcon = root.findViewById(R.id.authenIcon);
        middleLayout = root.findViewById(R.id.middleLayout);
        usernameTv = root.findViewById(R.id.usernameTv);
        badgeIv = root.findViewById(R.id.badgeIv);
        userTagLz = root.findViewById(R.id.userTagLz);
        userHotIv = root.findViewById(R.id.userHotIv);
        userContentTv = root.findViewById(R.id.userContentTv);
        imageLayout = root.findViewById(R.id.imageLayout);
        imageIv1 = root.findViewById(R.id.imageIv1);
        imageIv2 = root.findViewById(R.id.imageIv2);
        imageIv3 = root.findViewById(R.id.imageIv3);
        userDataTv = root.findViewById(R.id.userDataTv);
        viewAllCommentTv = root.findViewById(R.id.viewAllCommentTv);
        userLikeLayout = root.findViewById(R.id.userLikeLayout);
        userLikeIv = root.findViewById(R.id.userLikeIv);
        userLikeTv = root.findViewById(R.id.userLikeTv);
    }

    @NonNull
    public static BbShowCommentDlgItemBinding bind(@NonNull View root) {
        return new BbShowCommentDlgItemBinding(root);
    }
}
