/*
 * Keeps the views of one home feed card: the content block with title, media marker and image, the
 * user name, avatar and badge, and the save and like controls. Each is found by id under the root
 * when bind runs; the binding sets no values itself.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout home_goods_item. */
public class HomeGoodsItemBinding extends PlainBinding {
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final TextView topicTitle;
    /**
     * videoIv is typed TextView, so the view at that id must be a TextView or the cast on
     * assignment throws ClassCastException.
     */
    @NonNull public final TextView videoIv;
    @NonNull public final ImageView topicIv;
    @NonNull public final TextView userNameTv;
    @NonNull public final ImageView avatarIv;
    @NonNull public final ImageView authenIcon;
    @NonNull public final TextView userSaveTv;
    @NonNull public final ImageView homeLikeIv;
    /**
     * likeLayout wraps homeLikeIv, so a listener on the layout catches taps on the icon and its
     * surroundings.
     */
    @NonNull public final LinearLayout likeLayout;

    private HomeGoodsItemBinding(@NonNull View root) {
        super(root);
        // Lookups search the root and its descendants, so each card in a list finds only its own
        // views.
        contentLayout = root.findViewById(R.id.contentLayout);
        topicTitle = root.findViewById(R.id.topicTitle);
        videoIv = root.findViewById(R.id.videoIv);
        topicIv = root.findViewById(R.id.topicIv);
        userNameTv = root.findViewById(R.id.userNameTv);
        avatarIv = root.findViewById(R.id.avatarIv);
        authenIcon = root.findViewById(R.id.authenIcon);
        userSaveTv = root.findViewById(R.id.userSaveTv);
        homeLikeIv = root.findViewById(R.id.homeLikeIv);
        likeLayout = root.findViewById(R.id.likeLayout);
    }

    @NonNull
    public static HomeGoodsItemBinding bind(@NonNull View root) {
        return new HomeGoodsItemBinding(root);
    }
}
