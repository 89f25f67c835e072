/*
 * Draws three left-aligned lines of text: a name, a bold price, and a bold pair of change values
 * joined by two spaces. Each line starts at its own preset pixel size and shrinks one pixel at a
 * time until it fits the view's width. init loads the sizes and gaps from dimension resources
 * once, onMeasure adds them up into a fixed height, and onDraw places each line below the previous
 * one using those same preset sizes. The setters only store values and call postInvalidate, so the
 * next frame picks them up. nameColor and priceColor stay 0 (fully transparent) until their
 * setters run.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;

public class MarketIndexAutoScaleView extends View {
    private Paint paint;
    private String name = "--";
    private String price = "--";
    private String zd = "--";
    private String zf = "--";
    /**
     * Starting text sizes in pixels. dividerHeight is the gap after the name line and
     * dividerHeight2 the gap after the price line.
     */
    private int nameSize, priceSize, zdSize, dividerHeight, dividerHeight2;
    /**
     * height is the running top offset of the next line inside onDraw, and size is the current
     * line's text size as it shrinks.
     */
    private int height, size;
    private int nameColor, priceColor;
    /**
     * Used both when measuring zd and zf together for fit and when finding where zf starts, so the
     * two stay consistent.
     */
    private String SPACE = "  ";

    public MarketIndexAutoScaleView(Context context) {
        super(context);
        init();
    }

    public MarketIndexAutoScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketIndexAutoScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MarketIndexAutoScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // getDimensionPixelOffset truncates the gaps to whole pixels, while getDimensionPixelSize
        // for the text sizes rounds and keeps any nonzero size at least 1 px.
        dividerHeight = getResources().getDimensionPixelOffset(R.dimen.dip5);
        dividerHeight2 = getResources().getDimensionPixelOffset(R.dimen.dip1);
        nameSize = getResources().getDimensionPixelSize(R.dimen.dip14);
        priceSize = getResources().getDimensionPixelSize(R.dimen.dip21);
        zdSize = getResources().getDimensionPixelSize(R.dimen.dip13);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        size = nameSize;
        paint.setFakeBoldText(false);
        paint.setTextSize(size);
        paint.setColor(nameColor);
        // Example: with width 100 and a name measuring 112 px at size 14, the size drops 13, 12,
        // and so on until the first size whose measured width is at most 100.
        while (paint.measureText(name) > width) {
            paint.setTextSize(--size);
        }
        // drawText takes a baseline, so y = -ascent puts the top of the glyphs at the view's top
        // edge.
        canvas.drawText(name, 0, -paint.ascent(), paint);
        // Advances by the preset nameSize, not the shrunken size, so rows keep fixed positions
        // that match the height from onMeasure.
        height = nameSize;
        paint.setColor(priceColor);
        height += dividerHeight;
        paint.setFakeBoldText(true);
        size = priceSize;
        paint.setTextSize(size);

        while (paint.measureText(price) > width) {
            paint.setTextSize(--size);
        }
        canvas.drawText(price, 0, height - paint.ascent(), paint);
        height += priceSize;

        height += dividerHeight2;
        paint.setFakeBoldText(true);
        size = zdSize;
        paint.setTextSize(size);

        // zd and zf shrink together to one shared size, so they fit side by side.
        while (paint.measureText(zd + SPACE + zf) > width) {
            paint.setTextSize(--size);
        }
        canvas.drawText(zd + SPACE, 0, height - paint.ascent(), paint);
        // zf starts at the measured width of zd plus the spaces at the shrunk size, so the two
        // calls line up like one string; both draw in priceColor because the color is not changed
        // after the price.
        canvas.drawText(zf, paint.measureText(zd + SPACE), height - paint.ascent(), paint);
    }

    /**
     * 高度为三行文字与两个间隔之和
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: at density 2 the height is 28 + 42 + 26 + 10 + 2 = 108 px, whatever text is
        // set, while the width stays as super.onMeasure chose.
        setMeasuredDimension(getMeasuredWidth(), nameSize + priceSize + zdSize + dividerHeight + dividerHeight2);
    }

    public void setName(String name) {
        this.name = name;
        postInvalidate();
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
        postInvalidate();
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
        postInvalidate();
    }

    public void setText(String name, String price, String zd, String zf) {
        this.name = name;
        this.price = price;
        this.zd = zd;
        this.zf = zf;
        postInvalidate();
    }
}
