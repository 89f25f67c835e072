/*
 * Draws a vertical index strip of # and A to Z and reports which letter a finger is over.
 * dispatchTouchEvent maps the touch height to a slot and calls the registered listener when the
 * slot changes. It records the slot in selectedIndex and the touch state in pressed. onDraw reads
 * both fields to tint the background while pressed and to highlight the selected letter.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;

public class MyLetterListView extends View {
    public OnTouchingLetterChangedListener listener;
    /**
     * Holds 27 entries. Both touch mapping and drawing divide the height by this length, so
     * changing the array changes every slot's size.
     */
    public String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no letter is highlighted; up and cancel reset it to -1.
     */
    public int selectedIndex = -1;
    public Paint paint = new Paint();
    public boolean pressed = false;

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float f = getResources().getDimensionPixelSize(R.dimen.font_mini);
        this.paint.setTextSize(f);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float f = getResources().getDimensionPixelSize(R.dimen.font_mini);
        this.paint.setTextSize(f);
    }

    public MyLetterListView(Context context) {
        super(context);
        float f = getResources().getDimensionPixelSize(R.dimen.font_mini);
        this.paint.setTextSize(f);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelectIndex = this.selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Truncates the touch fraction into a slot: with height 540 and y 100, 100 / 540 * 27
        // gives 5, which is E. Out-of-range indices fail the checks below, and so does index 0,
        // because they require an index greater than 0.
        int letterIndex = (int) ((y / getHeight()) * this.letters.length);
        // The cases are 0 = down, 1 = up, 2 = move and 3 = cancel. Other actions leave pressed
        // and the selection as they are.
        switch (action) {
            case 0:
                this.pressed = true;
                // Notifies only when the slot changed and a listener is set; without a listener,
                // the selection is not updated either.
                if (oldSelectIndex != letterIndex && listener != null && letterIndex > 0 && letterIndex < this.letters.length) {
                    listener.onTouchingLetterChanged(this.letters[letterIndex]);
                    this.selectedIndex = letterIndex;
                    invalidate();
                    break;
                }
                break;
            case 1:
            case 3:
                this.pressed = false;
                this.selectedIndex = -1;
                invalidate();
                break;
            case 2:
                if (oldSelectIndex != letterIndex && listener != null && letterIndex > 0 && letterIndex < this.letters.length) {
                    listener.onTouchingLetterChanged(this.letters[letterIndex]);
                    this.selectedIndex = letterIndex;
                    invalidate();
                    break;
                }
                break;
        }
        // Returning true without calling super consumes every event here, so onTouchEvent and any
        // touch listener on this view are not reached.
        return true;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.pressed) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: height 540 gives 20 pixels per slot, and letter i is drawn with its
        // baseline at the bottom of its slot, (i + 1) * 20.
        int singleHeight = height / this.letters.length;
        for (int i = 0; i < this.letters.length; i++) {
            // Resets the paint on each pass so the selected letter's highlight does not carry over
            // to the next one; -1 is opaque white.
            this.paint.setColor(-1);
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setFakeBoldText(false);
            this.paint.setAntiAlias(true);
            if (i == this.selectedIndex) {
                this.paint.setColor(Color.parseColor("#3399ff"));
                this.paint.setFakeBoldText(true);
            }
            // Centres each letter horizontally by subtracting half its measured width from the
            // view's middle.
            float xPos = (width / 2) - (this.paint.measureText(this.letters[i]) / 2.0f);
            canvas.drawText(this.letters[i], xPos, (i * singleHeight) + singleHeight, this.paint);
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String str);
    }
}
