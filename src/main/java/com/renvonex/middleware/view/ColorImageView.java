/*
 * Draws an image and can paint a translucent mask colour over it. Styled attributes set the filter
 * flag, filter type and mask colour at construction. onDraw paints the mask only when hasFilter is
 * on, filterType is FILTER_TYPE_NONE and showMask is on. It uses SRC_ATOP so that only the image's
 * opaque pixels are tinted.
 */
package com.renvonex.middleware.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.renvonex.middleware.R;

public class ColorImageView extends AppCompatImageView
{
    public static final int FILTER_TYPE_NONE = 0;
    public int defaultIndex = -1;
    public int lastIndex = -1;
    public boolean hasFilter = false;
    public boolean showMask = false;
    public int filterType = FILTER_TYPE_NONE;
    /**
     * ARGB value: alpha 0x66 is 102 of 255, so the default mask is black at about 40% opacity.
     */
    public int defaultMaskPercent = 0x66000000;             //蒙板的颜色
    public int maskPercent = defaultMaskPercent;


    public ColorImageView(Context context)
    {
        this(context, null);
    }

    public ColorImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorMaskView);
        if(ta != null) {
            hasFilter = ta.getBoolean(R.styleable.ColorMaskView_has_filter, false);
            filterType = ta.getInt(R.styleable.ColorMaskView_filter_type, FILTER_TYPE_NONE);
            // Despite its name, the value is used whole as an ARGB colour, not as a percentage.
            maskPercent = ta.getInt(R.styleable.ColorMaskView_mask_percent, defaultMaskPercent);
        }
        ta.recycle();
    }
    @Override
    public void onDraw(Canvas canvas)
    {
        // Any exception while drawing is swallowed without logging.
        try {
            super.onDraw(canvas);
            if(hasFilter) {
                switch(filterType) {
                    case FILTER_TYPE_NONE:
                        if(showMask)
                            canvas.drawColor(maskPercent, PorterDuff.Mode.SRC_ATOP);
                        break;
                }
            }
        }catch (Exception e){

        }


    }
    /**
     * Does not invalidate, so the new type shows only on the next redraw, for example after
     * setHasFilter or setbIsShowMask.
     */
    public void setFilterType(int type) {
        filterType = type;
    }
    public void setHasFilter(boolean pHasFilter) {
        hasFilter = pHasFilter;
        invalidate();
    }
    public void setbIsShowMask(boolean pIsShowMask) {
        showMask = pIsShowMask;
        invalidate();
    }
}
