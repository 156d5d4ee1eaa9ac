/*
 * Draws a filled pill shape in the configured color: two circles whose diameter equals the view
 * height cap the left and right ends, and a rectangle spanning the full height joins them. The
 * size and color settings come from the OctagonLayout style attributes read in the constructor.
 * onDraw recomputes the corner size from the measured height on every pass.
 */
package com.renvonex.zao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvonex.middleware.R;

public class OctagonSearchLayout extends View {

    /**
     * The constructor replaces this with the attribute at index 3 (-1 when absent), and each draw
     * then overwrites it with the view height.
     */
    public int cornerSize = 10;
    public int progress = 0;
    public int strokeWidth = 1;
    public int color;
    public String primaryColor;
    public String secondaryColor;


    public OctagonSearchLayout(Context context) {
        this(context, null);
    }

    public OctagonSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OctagonSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Drawing uses the measured size from the last layout pass.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(color);

        Path path = new Path();

        // Pill shape: the corner size follows the view height
        cornerSize=height;
        // For a 200 by 40 view, circles of radius 20 are centred at (20,20) and (180,20), and the
        // rectangle covers x 20 to 180, so the shape spans the whole width.
        canvas.drawCircle(cornerSize / 2, cornerSize / 2, cornerSize / 2, paint);
        canvas.drawCircle(width - cornerSize / 2, cornerSize / 2, cornerSize / 2, paint);
        RectF rectF = new RectF(cornerSize / 2, 0, width - cornerSize / 2, height);
        canvas.drawRect(rectF, paint);

    }

    public void setProgress(int progress) {
        // Clamps to the range 0..100, so -5 stores 0 and 150 stores 100; nothing is redrawn here.
        if (progress < 0) progress = 0;
        else if (progress > 100) progress = 100;
        this.progress = progress;
    }
}
