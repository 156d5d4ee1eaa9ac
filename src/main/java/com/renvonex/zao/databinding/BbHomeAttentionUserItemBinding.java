/*
 * Binds a user item layout holding an attention text, an avatar image, a badge icon, a name text
 * and a sign text. Each is looked up once by id on the root passed to bind, and the binding itself
 * sets no content.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_home_attention_user_item. */
public class BbHomeAttentionUserItemBinding extends PlainBinding {
    /**
     * attentionTv is a TextView, so its label and click handling are configured by the caller.
     */
    @NonNull public final TextView attentionTv;
    @NonNull public final ImageView userAvatarIv;
    @NonNull public final ImageView authenIcon;
    @NonNull public final TextView userNameTv;
    @NonNull public final TextView userSignTv;

    /**
     * Lookups search root and its descendants; an id absent from that tree leaves its field null.
     */
    private BbHomeAttentionUserItemBinding(@NonNull View root) {
        super(root);
        attentionTv = root.findViewById(R.id.attentionTv);
        userAvatarIv = root.findViewById(R.id.userAvatarIv);
        authenIcon = root.findViewById(R.id.authenIcon);
        userNameTv = root.findViewById(R.id.userNameTv);
        userSignTv = root.findViewById(R.id.userSignTv);
    }

    @NonNull
    public static BbHomeAttentionUserItemBinding bind(@NonNull View root) {
        return new BbHomeAttentionUserItemBinding(root);
    }
}
