/*
 * Gives a calendar row's two TextViews, looked up once from an inflated root through bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.renvonex.zao.R;

/** Binding of layout bb_calendar_item. */
public class BbCalendarItemBinding extends PlainBinding {
    @NonNull public final TextView calendarNameTv;
    @NonNull public final TextView calendarMouthTv;

    /**
     * If a view with either id is not a TextView, this constructor throws ClassCastException.
     */
    private BbCalendarItemBinding(@NonNull View root) {
        super(root);
        calendarNameTv = root.findViewById(R.id.calendarNameTv);
        calendarMouthTv = root.findViewById(R.id.calendarMouthTv);
    }

    @NonNull
    public static BbCalendarItemBinding bind(@NonNull View root) {
        return new BbCalendarItemBinding(root);
    }
}
