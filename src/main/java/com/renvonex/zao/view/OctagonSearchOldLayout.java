/*
 * Draws a filled octagon in the configured color by cutting the four corners of the view
 * diagonally, with the edges held 2 px inside the bounds. The corner size, stroke width and color
 * come from the OctagonLayout style attributes read in the constructor. onDraw builds a fresh path
 * from the measured size on every pass.
 */
package com.renvonex.zao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.renvonex.middleware.R;

public class OctagonSearchOldLayout extends View {

    /**
     * Cut length for each corner; the constructor sets it to -1 when the attribute at index 3 is
     * absent.
     */
    public int cornerSize = 10;
    public int progress = 0;
    public int strokeWidth = 1;
    public int color;
    public String primaryColor;
    public String secondaryColor;


    public OctagonSearchOldLayout(Context context) {
        this(context, null);
    }

    public OctagonSearchOldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OctagonSearchOldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the OctagonLayout styleable; a missing dimension
        // falls back to -1 and a missing color to opaque black.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OctagonLayout, defStyleAttr, 0);
        cornerSize = a.getDimensionPixelSize(3, -1);
        strokeWidth = a.getDimensionPixelSize(2, -1);
        color = a.getColor(1, 0xFF000000);
        a.recycle();

        init();
    }

    public void init() {
        resetColors();
    }

    public void resetColors() {
        primaryColor = "#99222c";
        secondaryColor = "#1F1F1F";
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(color);

        Path path = new Path();

        // Octagon with cut corners, inset by 2px
        path.moveTo(2, cornerSize);
        // Traced for a 100 by 40 view with cornerSize 10, the points run (2,10), (10,2), (88,2),
        // (98,10), (98,28), (88,38), (10,38), (2,28), clockwise from the left edge.
        path.lineTo(cornerSize, 2);
        path.lineTo(width - cornerSize - 2, 2);
        path.lineTo(width - 2, cornerSize);
        path.lineTo(width - 2, height - cornerSize - 2);
        path.lineTo(width - cornerSize - 2, height - 2);
        path.lineTo(cornerSize, height - 2);
        path.lineTo(2, height - cornerSize - 2);
        // Closing joins the last point back to the first, which forms the left edge.
        path.close();
        canvas.drawPath(path, paint);
    }

    public void setProgress(int progress) {
        // Clamps to the range 0..100, so -5 stores 0 and 150 stores 100; nothing is redrawn here.
        if (progress < 0) progress = 0;
        else if (progress > 100) progress = 100;
        this.progress = progress;
    }
}
