/*
 * Draws a vertical letter index of A to Z plus # in equal-height rows and turns a finger's
 * vertical position into a letter. While a finger moves, each new letter under it is highlighted,
 * passed to the listener and shown in the optional TextView. Lifting or cancelling clears the
 * highlight, hides the TextView and removes the pressed background. selectedIndex links touch and
 * drawing: dispatchTouchEvent sets it and calls invalidate, and onDraw colors the matching row.
 */
package com.renvonex.zao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renvonex.middleware.util.DensityUtils;
import com.renvonex.zao.R;

import com.renvonex.middleware.util.PublishSuccessEvent;

/**
 * 自定义侧边字母索引栏
 */
public class SideBar extends View {

    //索引显示文字
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#" };
    // 文字大小
    public int textSize = DensityUtils.dip2px(getContext(), 11.0F);

    public OnTouchingLetterChangedListener listener;
    /**
     * A value of -1 means no letter is highlighted.
     */
    public int selectedIndex = -1;
    /**
     * Shared by every row; onDraw sets it up for each letter and resets it afterwards.
     */
    public Paint paint = new Paint();
    public TextView textView;


    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    //对外方法，设置需要显示的TextView
    public void setTextView(TextView textView) {
        // This TextView is shown with the current letter during a touch and hidden when the touch
        // ends.
        this.textView = textView;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Scales y over the full height: at height 540 with 27 letters, y 100 gives 5, the letter
        // F. The cast truncates toward zero, so y between -20 and 0 still gives 0, while y at or
        // past the height gives 27 or more and is skipped below.
        final int selectedIndex = (int) (y / getHeight() * LETTERS.length);
        // Every action except ACTION_UP and ACTION_CANCEL keeps the highlight. Only
        // ACTION_UP or ACTION_CANCEL clears the selection and hides the TextView.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            setBackgroundResource(R.drawable.bb_info_index_letter_click);

            // Reacts only when the row changes, so small moves within one row cause no repeat
            // callbacks; an out-of-range row leaves the previous highlight in place.
            if (oldSelectedIndex != selectedIndex && selectedIndex >= 0 && selectedIndex < LETTERS.length) {
                if (listener != null) {
                    Log.e("SideBar","slide   ======"+LETTERS[selectedIndex]+"     ,    "+selectedIndex);
                    listener.onTouchingLetterChanged(LETTERS[selectedIndex],selectedIndex);
                }
                if (textView != null) {
                    textView.setText(LETTERS[selectedIndex]);
                    textView.setVisibility(View.VISIBLE);
                }

                // Writes the field, which the local of the same name shadows in this method.
                this.selectedIndex = selectedIndex;
                invalidate();
            }
        } else {
            setBackground(new ColorDrawable(Color.TRANSPARENT));
            this.selectedIndex = - 1;
            invalidate();
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        }
        // Returning true without calling super consumes the whole gesture here, so onTouchEvent
        // and any OnTouchListener are not invoked.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        // Integer division: a height of 540 gives rows of 20 px, and 550 also gives 20, leaving 10
        // px blank at the bottom.
        final int singleHeight = getHeight() / LETTERS.length;
        String letter;

        for (int i = 0; i < LETTERS.length; i++) {
            letter = LETTERS[i];
            // Color, antialiasing and size are set again for each letter because the reset at the
            // end of the loop clears them.
            paint.setColor(PublishSuccessEvent.colorResolver.getColor(getContext(), R.color.color_999999));
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // Centres the letter horizontally from its measured width.
            float xPos = width / 2 - paint.measureText(letter) / 2;
            // The baseline sits at the bottom of row i, for example 20, 40 and 60 for rows 0, 1
            // and 2 at 20 px each.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letter, xPos, yPos, paint);
            // Clears the highlight color and fake bold so they do not carry into the next row.
            paint.reset();
        }
    }

    /**
     * Receives the letter and its index in LETTERS each time the touched row changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int position);
    }
}
