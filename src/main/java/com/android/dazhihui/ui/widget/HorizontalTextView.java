/*
 * Draws its text as a vertical column: an icon centered at the top, then each character stacked
 * downward and centered horizontally. onDraw lowers the text size one unit at a time until the
 * icon and all characters fit the height minus padding. It then drops the size by a further 4 for
 * type 0 or 6 otherwise. Nothing is drawn until an icon is set and the text is non-empty, and
 * super.onDraw is never called. The color comes from setTextColor, which is kept for this painting
 * only.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.dazhihui.R;

public class HorizontalTextView extends TextView {

    /**
     * The mDip values are read from resources only in the (Context, AttributeSet) constructor,
     * which XML inflation uses; the other constructors leave them 0.
     */
    private int mDip6;
    private int mDip5;
    private int mDip8;
    private int mWidth;
    private int mHeight;

    private int mDip2;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mTopDrawable;
    private Drawable mBottomDrawable;
    private int mColor;
    /**
     * 0 uses dip5 padding and a 4-unit cut; any other value uses dip2 padding, a 6-unit cut and
     * halved spacing.
     */
    private int mType = 0;

    public HorizontalTextView(Context context) {
        super(context);
    }

    public HorizontalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDip5 = context.getResources().getDimensionPixelOffset(R.dimen.dip5);
        mDip6 = context.getResources().getDimensionPixelOffset(R.dimen.dip6);
        mDip8 = context.getResources().getDimensionPixelOffset(R.dimen.dip8);
        mDip2 = context.getResources().getDimensionPixelOffset(R.dimen.dip2);
    }

    public HorizontalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.mWidth = this.getWidth();
        this.mHeight = this.getHeight();

        String text = this.getText().toString();

        char[] chars = text.toCharArray();
        int size = text.length();

        if (this.mTopDrawable != null && size > 0) {
            // The icon is drawn at 22/30 of its minimum width. For width 60 and minimum width 30,
            // the icon is 22 wide and pos is (60 - 22) / 2 = 19.
            int pos = (this.mWidth - 22 * this.mTopDrawable.getMinimumWidth() / 30) / 2;

            int txtSize = (int) this.getTextSize();
            this.mPaint.setTextSize(txtSize);
            Rect bounds = new Rect();
            // Only the first character is measured, and its height stands in for every character.
            this.mPaint.getTextBounds(text.substring(0, 1), 0, 1, bounds);
            int charHeight = bounds.height();
            int charWidth = bounds.width();
            int spaceHeight;
            int padding;
            if (this.mType == 0) {
                spaceHeight = mDip2;
                padding = mDip5;
            } else {
                spaceHeight = mDip2;
                padding = mDip2;
            }
            int txtH = spaceHeight;

            // 逐步缩小字号，直到图标和文字能放入控件高度
            while (txtSize > 0 && (charHeight + txtH) * size + this.mTopDrawable.getMinimumHeight() > this.mHeight - (2 * padding)) {
                txtSize--;
                this.mPaint.setTextSize(txtSize);
                this.mPaint.getTextBounds(text.substring(0, 1), 0, 1, bounds);
                charHeight = bounds.height();
                charWidth = bounds.width();
            }
            if (this.mType == 0) {
                txtSize -= 4;
            } else {
                txtSize -= 6;
            }
            this.mPaint.setTextSize(txtSize);

            int paddingTop = 2 * padding;

            this.mTopDrawable.setBounds(pos, paddingTop, pos + 22 * this.mTopDrawable.getMinimumWidth() / 30, paddingTop + 22 * this.mTopDrawable.getMinimumHeight() / 30);

            this.mTopDrawable.draw(canvas);

            // Ascent is negative, so subtracting it pushes the first baseline below a point 5/6 of
            // the icon's minimum height under the top padding.
            int fontHeight = (int) this.mPaint.getFontMetrics().ascent;

            int tmpY = paddingTop + 5 * this.mTopDrawable.getMinimumHeight() / 6 - fontHeight;
            // 竖排的，文字居中
            this.mPaint.setTextAlign(Paint.Align.CENTER);
            this.mPaint.setColor(this.mColor);
            String str = "tmpY:" + tmpY;

            if (this.mType == 1) {
                spaceHeight = spaceHeight / 2;
            }

            // The first character advances only by the spacing; each later one advances by spacing
            // plus the text size. Starting from T with spacing s and size z, the baselines fall at
            // T+s, T+2s+z, and so on.
            for (int i = 0; i < size; i++) {
                str = "tmpY:" + tmpY;

                if (i == 0) {
                    tmpY += spaceHeight;
                } else {
                    tmpY += spaceHeight + txtSize;
                }
                canvas.drawText(String.valueOf(chars[i]), this.mWidth / 2, tmpY, this.mPaint);
            }
        }

    }

    public void setBottomDrawable(Drawable bottomDrawable) {
        this.mTopDrawable = bottomDrawable;
    }

    @Override
    public void setTextColor(int color) {
        this.mColor = color;
    }

    public void setTopDrawable(Drawable topDrawable) {
        // postInvalidate schedules a redraw and may be called from any thread.
        this.mTopDrawable = topDrawable;
        this.postInvalidate();
    }

    public void setType(int type) {
        // Does not invalidate; takes effect on the next draw.
        mType = type;
    }

}
