/*
 * Holds the views of the comment dialog layout: a title bar and close icon, a loading FrameLayout,
 * a SmartRefreshLayout around a RecyclerView, a top group header, and an input row with an avatar
 * and input text. All twelve are found once in the constructor, so the code that drives the dialog
 * reaches them as fields.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of layout bb_comment_dlg. */
public class BbCommentDlgBinding extends PlainBinding {
    @NonNull public final ConstraintLayout commentMainLayout;
    @NonNull public final TextView commentTitleTv;
    @NonNull public final ImageView closeIv;
    @NonNull public final FrameLayout loadingLayout;
    /**
     * SmartRefreshLayout comes from the scwang refresh library; its refresh and load-more
     * listeners, like the RecyclerView's adapter, are left to the caller.
     */
    @NonNull public final SmartRefreshLayout refreshLayout;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final LinearLayout topLayout;
    @NonNull public final TextView commentGroupNameTv;
    @NonNull public final ImageView hotIconIv;
    @NonNull public final LinearLayout commentInputLayout;
    @NonNull public final ImageView avatarIv;
    @NonNull public final TextView inputTv;

    /**
     * Lookups follow field order and each assignment casts to the field's type, so a layout change
     * that swaps a view's class breaks bind with ClassCastException.
     */
    private BbCommentDlgBinding(@NonNull View root) {
        super(root);
        commentMainLayout = root.findViewById(R.id.commentMainLayout);
        commentTitleTv = root.findViewById(R.id.commentTitleTv);
        closeIv = root.findViewById(R.id.closeIv);
        loadingLayout = root.findViewById(R.id.loadingLayout);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        topLayout = root.findViewById(R.id.topLayout);
        commentGroupNameTv = root.findViewById(R.id.commentGroupNameTv);
        hotIconIv = root.findViewById(R.id.hotIconIv);
        commentInputLayout = root.findViewById(R.id.commentInputLayout);
        avatarIv = root.findViewById(R.id.avatarIv);
        inputTv = root.findViewById(R.id.inputTv);
    }

    @NonNull
    public static BbCommentDlgBinding bind(@NonNull View root) {
        return new BbCommentDlgBinding(root);
    }
}
