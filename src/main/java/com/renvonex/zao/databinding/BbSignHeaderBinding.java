/*
 * Keeps the header views of the sign-in screen: the user image and name, the login prompt, the
 * sign time and day texts, the day list and the sign button. Each is found by id under the root
 * when bind runs, and callers fill them after binding.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;

/** Binding of layout bb_sign_header. */
public class BbSignHeaderBinding extends PlainBinding {
    @NonNull public final ImageView userIv;
    @NonNull public final TextView userNameTv;
    /**
     * loginLayout is typed TextView, so the view at that id must be a TextView or the cast on
     * assignment throws.
     */
    @NonNull public final TextView loginLayout;
    @NonNull public final TextView signTimeTv;
    @NonNull public final TextView signDayTipTv;
    @NonNull public final TextView signDayNumTv;
    @NonNull public final TextView signTipTv;
    @NonNull public final RecyclerView signRv;
    /**
     * signBtn is a TextView, so a click listener set on it turns the text itself into the button.
     */
    @NonNull public final TextView signBtn;

    private BbSignHeaderBinding(@NonNull View root) {
        super(root);
        userIv = root.findViewById(R.id.userIv);
        userNameTv = root.findViewById(R.id.userNameTv);
        loginLayout = root.findViewById(R.id.loginLayout);
        signTimeTv = root.findViewById(R.id.signTimeTv);
        signDayTipTv = root.findViewById(R.id.signDayTipTv);
        signDayNumTv = root.findViewById(R.id.signDayNumTv);
        signTipTv = root.findViewById(R.id.signTipTv);
        // signRv holds cells bound with BbSignHeaderItemBinding when the caller's adapter inflates
        // that layout.
        signRv = root.findViewById(R.id.signRv);
        signBtn = root.findViewById(R.id.signBtn);
    }

    @NonNull
    public static BbSignHeaderBinding bind(@NonNull View root) {
        return new BbSignHeaderBinding(root);
    }
}
