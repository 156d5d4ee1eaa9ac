/*
 * Draws a price as three pieces on one baseline: a currency symbol, the integer part and the
 * decimal part, each in its own text size. computeLayout splits the text, measures each piece with
 * the shared paint, and stores the x positions and a content size. onMeasure uses that content
 * size for wrap-content, and onDraw draws the pieces at the stored positions. setText reruns
 * computeLayout and then asks for a new layout, so the order is parse, then measure, then draw.
 */
package com.renvonex.zao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renvonex.zao.R;

import com.renvonex.middleware.util.DensityUtils2;

public class ZWPriceView extends View {

    public String text = null;
    /**
     * The -1 sentinels are replaced in readAttributes before the first layout.
     */
    public int symbolSize = - 1;
    public int integerSize = - 1;
    public int decimalSize = - 1;
    public String symbol = "￥";
    public String decimal = "";
    public String integerPart = "";
    /**
     * True only when the raw decimal part is exactly "0", as in "12.0"; "12.00" leaves it false.
     */
    public boolean decimalIsZero = false;
    /**
     * The x positions are set by computeLayout and read by onDraw; the symbol is drawn at startX.
     */
    public int startX = 0;
    public int integerX = 0;
    public int decimalX = 0;
    public int color = 0;
    public boolean strikeThrough = false;
    public boolean trimTrailingZeros = false;
    public Rect textBounds = new Rect();
    /**
     * Content size with padding, summed by measureSegment; onMeasure uses it under AT_MOST and
     * UNSPECIFIED.
     */
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public boolean hasSeparator = false;
    public Paint paint;
    public boolean showSymbol = true;
    /**
     * readAttributes overwrites this with false when the attribute is absent.
     */
    public boolean forceDecimal = true;

    public ZWPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint is created before the attributes are read and the layout is computed, because
        // measureSegment needs it.
        initialize(context, attrs);
    }

    public ZWPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZWPriceView(Context context) {
        this(context, null);
    }

    private void computeLayout() {
        int integerWidth = 0;
        int symbolWidth = 0;
        // Zeroed first because measureSegment adds to these totals.
        measuredWidth = 0;
        measuredHeight = 0;


        // Returns with a zero size after clearing integerPart and decimal; the x positions keep
        // their previous values.
        if (text == null || text.length() <= 0) {
            integerPart = "";
            decimal = "";
            return;
        }

        // Splits on a literal dot, so "1,299.50" gives "1,299" and "50", while "12." gives only
        // "12" because trailing empty pieces are dropped.
        final String parts[] = text.split("\\.");
        integerPart = parts[0];

        // A single leading ￥ is removed because the symbol is drawn separately.
        if (integerPart.length() > 0 && integerPart.charAt(0) == '￥') {
            integerPart = integerPart.substring(1);
        }

        // 如果包含逗号, 需要修改底部偏移.避免显示在一排
        if (integerPart.indexOf(",") >= 0) {
            hasSeparator = true;
        } else {
            hasSeparator = false;
        }

        decimal = parts.length > 1 ? parts[1] : "";

        if (decimal != null) {
            if (trimTrailingZeros) {
                // Trailing zeros are stripped only when trimTrailingZeros is true. For example,
                // "12.50" becomes ".5" and "12.00" drops its decimal entirely.
                decimal = decimal.replaceAll("0{1,}$", "");
            }

            decimalIsZero = false;
            // This test checks the untrimmed part, so "12.0" with trimming on gives an empty
            // decimal and decimalIsZero true.
            if (parts.length > 1 && parts[1] != null && parts[1].length() == 1 && parts[1].equals("0")) {
                decimalIsZero = true;
            }

            if (decimal != null && decimal.length() > 0) {
                // The point is prefixed here, so "50" is drawn as ".50".
                decimal = "." + decimal;
            }
        }

        startX = getPaddingLeft();

        // Without the symbol, integerX equals startX.
        if (showSymbol) symbolWidth = measureSegment(symbol, symbolSize);
        integerWidth = measureSegment(integerPart, integerSize);

        integerX = startX + symbolWidth;

        // Only a shown decimal adds its width to measuredWidth. With padding 0, a symbol of 10 px
        // and "12" at 20 px, integerX is 10 and decimalX is 30.
        if (shouldShowDecimal()) {
            int decimalWidth = measureSegment(decimal, decimalSize);
            decimalX = integerX + integerWidth;
        }

        // Padding is added after all pieces are summed.
        measuredWidth += getPaddingLeft() + getPaddingRight();
        measuredHeight += getPaddingTop() + getPaddingBottom();
    }


    /**
     * @param text The string that will be used when measuring the view (also used if the width or
     *             height is 'wrap content'
     * @param textSize The size of the text.
     * @return Text width
     */
    private int measureSegment(String text, int textSize) {
        // An empty piece measures 0 and leaves the totals unchanged.
        if (text == null || text.length() <= 0) return 0;

        paint.setTextSize(textSize);
        int textWidth = (int)paint.measureText(text);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        measuredWidth += textWidth;
        // Height is the tallest ink bounds among the pieces.
        measuredHeight = textBounds.height() > measuredHeight ? textBounds.height() : measuredHeight;

        return textWidth;
    }

    private void initialize(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        readAttributes(context, attrs);
        computeLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(color);

        if (strikeThrough) {
            int startX = getPaddingLeft();
            // The vertical midpoint of the content area, using integer division before the cast.
            float startY = (float)((getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / 2 + getPaddingTop());
            int stopX = getMeasuredWidth() - getPaddingRight();
            float stopY = startY;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }

        // The baseline sits on the bottom edge of the content area.
        int y = getMeasuredHeight() - getPaddingBottom();
        // 如果包含分隔符逗号, 需要向上偏转3dp
        if (hasSeparator) {
            y -= DensityUtils2.toPx(getContext(), 3);
        }
        if (showSymbol) {
            paint.setTextSize(symbolSize);
            // This startX is the field; the local in the strikeThrough block ended with that
            // block.
            canvas.drawText(symbol, startX, y, paint);
        }

        paint.setTextSize(integerSize);
        canvas.drawText(integerPart, integerX, y, paint);
        if (shouldShowDecimal()) {
            paint.setTextSize(decimalSize);
            canvas.drawText(decimal, decimalX, y, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = measureWidth(widthMeasureSpec);
        final int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // The parent has determined an exact size for the child.
                result = specSize;
                break;
            // Returns measuredWidth, limited to specSize.
            case MeasureSpec.AT_MOST:
                // The child can be as large as it wants up to the specified size.
                result = Math.min(measuredWidth, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                // The parent has not imposed any constraint on the child.
                result = measuredWidth;
                break;
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // The parent has determined an exact size for the child.
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // The child can be as large as it wants up to the specified size.
                result = Math.min(measuredHeight, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                // The parent has not imposed any constraint on the child.
                result = measuredHeight;
                break;
        }

        return result;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.CartPriceValue);
        // Attributes are read by position in the CartPriceValue styleable; sizes fall back to
        // defaultSize, which is 14 px when its own attribute is absent.
        int defaultSize = attributesArray.getDimensionPixelSize(7, 14);
        String text = attributesArray.getString(8);
        // The default is opaque 0xFFFFFF.
        int color = attributesArray.getColor(6, 0xFFFFFFFF);
        int symbolSize = attributesArray.getDimensionPixelSize(3, defaultSize);
        int integerSize = attributesArray.getDimensionPixelSize(2, defaultSize);
        int decimalSize = attributesArray.getDimensionPixelSize(0, defaultSize);
        boolean strikeThrough = attributesArray.getBoolean(5, false);
        boolean trimTrailingZeros = attributesArray.getBoolean(9, false);
        // These two flags are written to the fields directly; the others go through locals.
        showSymbol = attributesArray.getBoolean(1, true);
        forceDecimal = attributesArray.getBoolean(4, false);
        this.text = text;
        this.color = color;
        this.symbolSize = symbolSize;
        this.integerSize = integerSize;
        this.decimalSize = decimalSize;
        this.strikeThrough = strikeThrough;
        this.trimTrailingZeros = trimTrailingZeros;
        attributesArray.recycle();
    }

    public void setText(String text) {
        this.text = text;
        computeLayout();
        // Re-measuring is needed because the content size may have changed.
        requestLayout();
    }

    private boolean shouldShowDecimal() {
        // The decimal is hidden only when the raw decimal is "0" and forceDecimal is off: "12.0"
        // draws "12", while "12.00" draws "12.00" unless trimming empties it.
        return forceDecimal || ! decimalIsZero;
    }

}
