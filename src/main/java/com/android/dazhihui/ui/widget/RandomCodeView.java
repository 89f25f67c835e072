/*
 * The constructor sets up the paints, draws the first code and makes a tap call resetRandomCode.
 * newCode fills the code string and the random angles, line positions and colours. onDraw only
 * reads these values, so the picture changes when a new code is drawn, not on every redraw.
 * getRandomCode returns the string currently shown.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.util.RandomNum;

import java.security.SecureRandom;

/**
 * Picture verification code drawn on the phone: four random digits, each slightly turned, over a
 * few noise lines. A tap draws a new code and tells the {@link RandomCodeChanged} listener.
 */
public class RandomCodeView extends View {

    private static final SecureRandom RANDOM = new SecureRandom();
    private String mCode;
    /**
     * Angles and line colours are reused by character index modulo four, so a code of any length
     * can be drawn.
     */
    private final float[] mAngles = new float[4];
    /**
     * Each noise line holds x1, y1, x2, y2 as fractions from 0 to 1 of the view's width and
     * height, so the lines scale with the view.
     */
    private final float[][] mLines = new float[4][4];
    private final int[] mLineColors = new int[4];
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RandomCodeChanged mListener;

    public RandomCodeView(Context context) {
        this(context, null);
    }

    public RandomCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        mTextPaint.setFakeBoldText(true);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        newCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRandomCode();
            }
        });
    }

    private void newCode() {
        mCode = RandomNum.getrandom();
        for (int i = 0; i < mAngles.length; i++) {
            // Angles are whole degrees from -15 to 15.
            mAngles[i] = RANDOM.nextInt(31) - 15;
        }
        for (int i = 0; i < mLines.length; i++) {
            for (int j = 0; j < 4; j++) {
                mLines[i][j] = RANDOM.nextFloat();
            }
            // Each channel stays below 200, which keeps the lines and digits darker than the light
            // grey background.
            mLineColors[i] = Color.rgb(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200));
        }
    }

    /** Draws a new code. */
    public void resetRandomCode() {
        newCode();
        invalidate();
        if (mListener != null) {
            mListener.onRandomCodeChanged();
        }
    }

    public String getRandomCode() {
        return mCode;
    }

    public void setRandomCodeChanged(RandomCodeChanged listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The natural size is 4.5 text heights wide and 1.8 high. With 20sp at density 2 (40
        // pixels) that is 180 by 72 pixels.
        int w = (int) (mTextPaint.getTextSize() * 4.5f);
        int h = (int) (mTextPaint.getTextSize() * 1.8f);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(0xFFF2F2F2);
        for (int i = 0; i < mLines.length; i++) {
            mLinePaint.setColor(mLineColors[i]);
            canvas.drawLine(mLines[i][0] * w, mLines[i][1] * h, mLines[i][2] * w, mLines[i][3] * h, mLinePaint);
        }
        // Each character gets an equal slice of the width and is centred in it.
        float cell = w / (float) mCode.length();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // This baseline centres the glyph box vertically.
        float baseline = h / 2f - (fm.ascent + fm.descent) / 2f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mCode.length(); i++) {
            float cx = cell * i + cell / 2f;
            canvas.save();
            // Rotating about the character's centre turns it in place. save and restore keep the
            // turn from carrying over to the next character.
            canvas.rotate(mAngles[i % mAngles.length], cx, h / 2f);
            mTextPaint.setColor(mLineColors[i % mLineColors.length]);
            canvas.drawText(String.valueOf(mCode.charAt(i)), cx, baseline, mTextPaint);
            canvas.restore();
        }
    }

    /** A new code was drawn. */
    public interface RandomCodeChanged {
        void onRandomCodeChanged();
    }
}
