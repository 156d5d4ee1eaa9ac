/*
 * Holds the views of the show detail section: the goods list, the title, the content block with
 * its text, shade and "open all" text, and the tag block with its list. Each is found by id under
 * the root when bind runs.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.renvonex.zao.R;

/** Binding of layout bb_show_detail_layout. */
public class BbShowDetailLayoutBinding extends PlainBinding {
    @NonNull public final RecyclerView showGoodsRv;
    @NonNull public final TextView showTitleTv;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final TextView showContentTv;
    /**
     * The shade is a plain View, so any widget at that id fits; callers show or hide it together
     * with openAllContentTv.
     */
    @NonNull public final View shadeLayout;
    @NonNull public final TextView openAllContentTv;
    @NonNull public final LinearLayout showTagLayout;
    @NonNull public final RecyclerView tagRv;

    private BbShowDetailLayoutBinding(@NonNull View root) {
        super(root);
        // Two of the fields are RecyclerViews; the binding only finds them, and adapters and
        // layout managers have to be set on them by the caller.
        showGoodsRv = root.findViewById(R.id.showGoodsRv);
        showTitleTv = root.findViewById(R.id.showTitleTv);
        contentLayout = root.findViewById(R.id.contentLayout);
        showContentTv = root.findViewById(R.id.showContentTv);
        shadeLayout = root.findViewById(R.id.shadeLayout);
        openAllContentTv = root.findViewById(R.id.openAllContentTv);
        showTagLayout = root.findViewById(R.id.showTagLayout);
        tagRv = root.findViewById(R.id.tagRv);
    }

    @NonNull
    public static BbShowDetailLayoutBinding bind(@NonNull View root) {
        return new BbShowDetailLayoutBinding(root);
    }
}
