/*
 * Draws a panel split into two halves by a horizontal line: the upper half for the first sell
 * level (卖一) and the lower half for the first buy level (买一). Each half shows a summary row
 * (price, volume, trade count, lots per trade) and a grid of up to 24 strings from its list.
 * setBuySellTenItem and setTradeList only store the arrays they are given, so the caller must
 * request a redraw separately. onSizeChanged records the area. onDraw then fits seven text rows
 * into each half and lays out that half's row and grid.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.dazhihui.R;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

public class TradeListCtrl extends View {
    /**
     * Buy level array: onDraw reads only index 1, as the volume in the buy summary row.
     */
    private String[] buy;
    private String[] buyList;
    /**
     * Index 0 is the price text and index 1 the trade count. While this is null, the buy half
     * draws only its title.
     */
    private String[] buydata;
    /**
     * colorBuy[0] colors the buy price and colorSell[9] the sell price, so colorSell needs at
     * least 10 entries.
     */
    private int[] colorBuy;
    private int[] colorSell;
    private int mHeight;
    private int mSupTextSize = 0;
    private int mTextSize = 0;
    private int mWidth;
    /**
     * Sell level array: onDraw reads index 19 as the sell volume, so it needs at least 20 entries
     * whenever selldata is set.
     */
    private String[] sell;
    private String[] sellList;
    private String[] selldata;

    private DisplayMetrics mDisplayMetrics = null;
    /**
     * Extra vertical pixels between grid rows. Each half's pass recomputes it from 1, so after
     * onDraw it holds the buy pass's value.
     */
    private int offTradeh = 1;

    public TradeListCtrl(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Returns volume divided by count with one decimal place, as text. A "-" in either input, or a
     * count of "0", yields "-", which also avoids division by zero. Any other non-numeric text
     * makes Integer.parseInt throw, and volume times ten must fit in an int.
     */
    private String getAverage(String volume, String count) {
        if (volume.equals("-") || count.equals("-") || count.equals("0")) {
            return "-";
        }
        // i is the quotient in tenths. 1234 over 5 gives 2468, which is above 999, so the result
        // is "246" with the decimal dropped. 35 over 10 gives 35, so "3.5". 3 over 10 gives 3, so
        // "0.3".
        int i = Integer.parseInt(volume) * 10 / Integer.parseInt(count);
        if (i > 999) {
            return "" + i / 10;
        }
        if (i > 9) {
            return "" + i / 10 + "." + i % 10;
        }
        return "0." + i;
    }

    /**
     * Lays everything out from mWidth and mHeight, which stay 0 until onSizeChanged runs. The sell
     * pass runs first, and both passes reuse offTradeh and the same Paint.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        BaseFuction.setClip(0, 0, this.mWidth, this.mHeight, canvas);
        BaseFuction.mPaint.setColor(-14277082);
        int h = this.mHeight;
        int centerX = this.mWidth / 2;
        int top = 0 + 0;
        // Two pixels are held back before halving. With h = 402, halfHeight is 200 and the divider
        // is drawn at y = 200.
        int halfHeight = (h - 2) / 2;
        // The sell title y is (halfHeight - mSupTextSize) / 2, for example 80 for halfHeight 200
        // and mSupTextSize 40. The buy title adds halfHeight to the same value.
        int titleY = 0 + ((halfHeight - this.mSupTextSize) >> 1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) this.mSupTextSize);
        paint.setColor(-14079703);
        paint.setFakeBoldText(true);
        BaseFuction.drawStringWithP("卖 一", centerX, titleY, Paint.Align.CENTER, canvas, paint);
        BaseFuction.drawStringWithP("买 一", this.mWidth / 2 + 0, top + halfHeight + ((halfHeight - this.mSupTextSize) >> 1), Paint.Align.CENTER, canvas, paint);
        BaseFuction.mPaint4.setColor(-10000537);
        int width = this.mWidth;
        BaseFuction.drawLine(0, top + halfHeight, 0 + width - 2, top + halfHeight, canvas);
        paint.setTextSize((float) this.mTextSize);
        paint.setFakeBoldText(false);
        if (this.selldata != null) {
            // Lots per trade comes from the sell volume sell[19] and the trade count selldata[1].
            // The four widths below are measured at mTextSize and drive the horizontal layout.
            String sellAverage = getAverage(this.sell[19], this.selldata[1]) + "手/笔";
            int sellPriceWidth = BaseFuction.stringWidthWithSize("卖一" + this.selldata[0], this.mTextSize);
            int sellVolumeWidth = BaseFuction.stringWidthWithSize("" + this.sell[19], this.mTextSize);
            int sellCountWidth = BaseFuction.stringWidthWithSize(this.selldata[1] + "笔", this.mTextSize);
            int sellAverageWidth = BaseFuction.stringWidthWithSize(sellAverage, this.mTextSize);
            // grow the row gap until seven rows no longer fit into half the height, then step back one
            this.offTradeh = 1;
            // With halfHeight 200 and mTextSize 20, the loop grows offTradeh while 200 -
            // 7*offTradeh - 140 stays non-negative. At 9 the value is -3, so offTradeh settles at
            // 8, rowHeight is 28 and seven rows fill 196 pixels. If even 1 does not fit, it drops
            // to 0.
            while (true) {
                if ((halfHeight - this.offTradeh * 7 - 7 * this.mTextSize) < 0) {
                    this.offTradeh = this.offTradeh - 1;
                    int rowHeight = this.offTradeh + this.mTextSize;
                    // Splits the leftover width into five gaps: one before each of the four
                    // columns and one after the last. Width 600 with columns 200, 80, 60 and 110
                    // wide leaves 150, so gap is 30.
                    int gap = (this.mWidth - sellPriceWidth - sellVolumeWidth - sellCountWidth - sellAverageWidth) / 5;
                    if (gap <= 0) {
                        gap = 2;
                        // When the columns are wider than the view, gap falls back to 2 px and the
                        // text is drawn 2 px smaller. Positions still use the widths measured at
                        // full size.
                        paint.setTextSize((float) (this.mTextSize - 2));
                    }
                    // The sell summary row sits just above the center divider. The buy row uses
                    // mHeight / 2 + 5, just below it.
                    int sellY = this.mHeight / 2 - this.mTextSize - 5;
                    paint.setColor(-4144960);
                    BaseFuction.drawStringWithP("卖一", gap, sellY, Paint.Align.LEFT, canvas, paint);
                    paint.setColor(this.colorSell[9]);
                    // The price starts after two text-size widths kept for the two-character
                    // label. Each later column starts after the previous column's measured width
                    // plus one more gap.
                    BaseFuction.drawStringWithP(this.selldata[0], this.mTextSize * 2 + gap, sellY, Paint.Align.LEFT, canvas, paint);
                    paint.setColor(-174);
                    BaseFuction.drawStringWithP(this.sell[19], gap * 2 + sellPriceWidth, sellY, Paint.Align.LEFT, canvas, paint);
                    paint.setColor(-4144960);
                    BaseFuction.drawStringWithP(this.selldata[1] + "笔", sellPriceWidth + gap * 3 + sellVolumeWidth, sellY, Paint.Align.LEFT, canvas, paint);
                    paint.setColor(-4144960);
                    BaseFuction.drawStringWithP(sellAverage, sellPriceWidth + gap * 4 + sellVolumeWidth + sellCountWidth, sellY, Paint.Align.LEFT, canvas, paint);
                    // Draws up to 24 entries in four columns, each mWidth / 4 wide with a 10 px
                    // inset. Rows are rowHeight apart, starting offTradeh from the top. Index 9 is
                    // column 1, row 2, at x = 10 + mWidth / 4. Because index stays below 24, index
                    // / 4 is at most 5 and the % 7 never wraps.
                    if (this.sellList != null) {
                        int index = 0;
                        while (true) {
                            if (index < 24 && index < this.sellList.length) {
                                BaseFuction.mPaint2.setColor(-16711936);
                                Drawer.drawNumber(canvas, this.sellList[index], 10 + index % 4 * (this.mWidth / 4), 0 + this.offTradeh + index / 4 % 7 * rowHeight, 20, this.mTextSize);
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                    break;
                } else {
                    this.offTradeh++;
                }
            }
        }
        // Repeats the sell layout with buy[1] as the volume and colorBuy[0] for the price. Its
        // spacing loop starts again from 1 with the same halfHeight, so both halves end with the
        // same offTradeh.
        if (this.buydata != null) {
            String buyAverage = getAverage(this.buy[1], this.buydata[1]) + "手/笔";
            int buyPriceWidth = BaseFuction.stringWidthWithSize("买一" + this.buydata[0], this.mTextSize);
            int buyVolumeWidth = BaseFuction.stringWidthWithSize("" + this.buy[1], this.mTextSize);
            int buyCountWidth = BaseFuction.stringWidthWithSize(this.buydata[1] + "笔", this.mTextSize);
            int buyAverageWidth = BaseFuction.stringWidthWithSize(buyAverage, this.mTextSize);
            this.offTradeh = 1;
            while (true) {
                if ((halfHeight - this.offTradeh * 7 - 7 * this.mTextSize) < 0) {
                    this.offTradeh = this.offTradeh - 1;
                    int rowHeight = this.offTradeh + this.mTextSize;
                    int gap = (this.mWidth - buyPriceWidth - buyVolumeWidth - buyCountWidth - buyAverageWidth) / 5;
                    if (gap <= 0) {
                        gap = 2;
                        paint.setTextSize((float) (this.mTextSize - 2));
                    }
                    paint.setColor(-4144960);
                    BaseFuction.drawStringWithP("买一", gap, this.mHeight / 2 + 5, Paint.Align.LEFT, canvas, paint);
                    paint.setColor(this.colorBuy[0]);
                    BaseFuction.drawStringWithP(this.buydata[0], gap + this.mTextSize * 2, this.mHeight / 2 + 5, Paint.Align.LEFT, canvas, paint);
                    paint.setColor(-174);
                    BaseFuction.drawStringWithP(this.buy[1], gap * 2 + buyPriceWidth, this.mHeight / 2 + 5, Paint.Align.LEFT, canvas, paint);
                    paint.setColor(-4144960);
                    BaseFuction.drawStringWithP(this.buydata[1] + "笔", buyPriceWidth + gap * 3 + buyVolumeWidth, this.mHeight / 2 + 5, Paint.Align.LEFT, canvas, paint);
                    paint.setColor(-4144960);
                    BaseFuction.drawStringWithP(buyAverage, buyPriceWidth + gap * 4 + buyVolumeWidth + buyCountWidth, this.mHeight / 2 + 5, Paint.Align.LEFT, canvas, paint);
                    if (this.buyList != null) {
                        int index = 0;
                        while (true) {
                            if (index < 24 && index < this.buyList.length) {
                                BaseFuction.mPaint2.setColor(-44462);
                                // The buy grid starts one rowHeight below the divider, at
                                // halfHeight + rowHeight, which leaves a row for the buy summary.
                                Drawer.drawNumber(canvas, this.buyList[index], 10 + index % 4 * (this.mWidth / 4), index / 4 % 7 * rowHeight + (0 + rowHeight + halfHeight), 20, this.mTextSize);
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                    return;
                } else {
                    this.offTradeh++;
                }
            }
        }
    }

    /**
     * In any mode other than MeasureSpec.EXACTLY (1073741824), the given size is capped. Width is
     * limited to 65% and height to 60% of the screen width, using display metrics read at
     * construction. On a 1080 px wide screen with AT_MOST 900 specs, the result is 702 by 648.
     */
    public void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        widthSpec = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        heightSpec = View.MeasureSpec.getSize(heightSpec);
        if (widthMode != 1073741824) {
            widthSpec = Math.min((int) (0.65D * this.mDisplayMetrics.widthPixels), widthSpec);
        }
        if (heightMode != 1073741824) {
            heightSpec = Math.min((int) (0.6D * this.mDisplayMetrics.widthPixels), heightSpec);
        }
        setMeasuredDimension(widthSpec, heightSpec);
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.mWidth = width;
        this.mHeight = height;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Only stores references. sell needs at least 20 entries and colorSell at least 10 before
     * onDraw runs with selldata set.
     */
    public void setBuySellTenItem(String[] buy, int[] colorBuy, String[] sell, int[] colorSell) {
        this.buy = buy;
        this.colorBuy = colorBuy;
        this.sell = sell;
        this.colorSell = colorSell;
    }

    /**
     * A null summary array hides that side's row and grid. A list may be null or any length; only
     * its first 24 entries are drawn.
     */
    public void setTradeList(String[] selldata, String[] sellList, String[] buydata, String[] buyList) {
        this.selldata = selldata;
        this.sellList = sellList;
        this.buydata = buydata;
        this.buyList = buyList;
    }

    public TradeListCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the default display metrics once, for onMeasure, and resolves both text sizes from
     * dimension resources. The shorter constructors delegate here.
     */
    public TradeListCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.mDisplayMetrics);
        Resources resources = context.getResources();
        this.mSupTextSize = resources.getDimensionPixelSize(R.dimen.font_superest);
        this.mTextSize = resources.getDimensionPixelSize(R.dimen.subMenuFontWidth);
    }
}
