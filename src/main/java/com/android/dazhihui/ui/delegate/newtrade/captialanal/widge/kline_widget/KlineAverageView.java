/*
 * Draws one row showing the moving-average values of the candle selected in a linked KlineView,
 * one coloured "period:value" cell per average. setHolder must be called first, because onDraw
 * draws nothing while klineView is null. On each draw it reads the average table, colours, periods
 * and data model from the KlineView. It then picks the row for the touched candle, or the last row
 * when none is touched, and shrinks the font until the largest value fits one cell. Finally it
 * spaces the cells evenly across the width after a reserved left margin.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;


import com.android.dazhihui.util.Drawer;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * K线均线的显示
 */

public class KlineAverageView extends View {
    /**
     * Supplies all drawn data; while it is null, onDraw only saves and restores the canvas.
     */
    public KlineView klineView;
    /**
     * Overwritten from klineView at the start of every draw, so setting it directly has no lasting
     * effect.
     */
    public StockVo stock;
    public int textSize;
    public Paint paint;
    public Rect textBounds = new Rect();

    public KlineAverageView(Context context) {
        super(context);
        initPaint();
    }

    public KlineAverageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public KlineAverageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        paint.setTextSize(textSize);
        getResources().getDimensionPixelSize(R.dimen.dip10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (klineView != null) {
            long[][] avgPrice = klineView.getAvgPrice();
            int[] kAvgColors = klineView.getAvgsColors();
            int[] mAs = klineView.getMAs();
            stock = klineView.getDataModel();
            if (avgPrice != null && stock != null) {
                // A screen index of -1 means no candle is selected, so the latest average row is
                // shown.
                int index = avgPrice.length - 1;
                if (klineView.getScreenIndex() != -1) {
                    // The screen index counts from the left edge of the visible window, so the
                    // K-line offset is added to get a data row, e.g. screen index 3 with offset
                    // 100 gives row 103.
                    index = klineView.getScreenIndex() + stock.getKLineOffset();
                }
                if (index > avgPrice.length - 1) {
                    index = avgPrice.length - 1;
                }
                long[] avgPriceTemp = avgPrice[index];
                int maxWidth = 0;
                int viewWidth = getWidth();
                //判断有几条均线
                int installTemNum = mAs.length;
                paint.getTextBounds("", 0, 2, textBounds);
                // Space kept free on the left is one and a half times the width of the measured
                // title text, and it is subtracted before the width is split into one cell per
                // period.
                int leftspaceWidth = (int) (1.5 * textBounds.width());
                //求每条均线要显示的宽度
                int averageWidth = (viewWidth - leftspaceWidth) / installTemNum;

                //求均线最大值
                long maxavg = avgPriceTemp[0];
                // The largest average is used as the widest string, so the single font size chosen
                // below fits every cell.
                for (long anAvgPriceTemp : avgPriceTemp) {
                    if (maxavg < anAvgPriceTemp) {
                        maxavg = anAvgPriceTemp;
                    }
                }
                //字符串拼接,得到宽度最大的字符串
                StringBuffer strMax = new StringBuffer();
                strMax.append(ChartMath.builderOf("").append(Drawer.formatPrice((int) Drawer.format56(maxavg), stock.getmDecimalLen())).toString());

                int tempTextSize = textSize;
                paint.setTypeface(Typeface.DEFAULT);
                paint.setFakeBoldText(false);
                paint.setTextSize(tempTextSize);
                paint.getTextBounds(strMax.toString(), 0, strMax.length(), textBounds);

                //判断文字大小
                maxWidth = textBounds.width();
                // Steps the font down 2 px at a time until the widest value is narrower than a
                // cell, stopping once the size reaches 2 or less; e.g. size 24 with text 70 px in
                // a 60 px cell tries 22, 20 and so on until it fits.
                while (maxWidth >= averageWidth && tempTextSize > 2) {
                    //使文字变得更小
                    tempTextSize -= 2;
                    paint.setTextSize(tempTextSize);
                    paint.getTextBounds(strMax.toString(), 0, strMax.length(), textBounds);
                    maxWidth = textBounds.width();
                }
                //画左边的标题
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(kAvgColors[0]);
                int startX = 2;
                // Centres the text block vertically, and drawText below subtracts the ascent so
                // that this value is the text's top rather than its baseline.
                int startY = (getHeight() - 2 - tempTextSize) >> 1;
                canvas.drawText("", startX, startY - paint.getFontMetrics().ascent, paint);
                // The first cell's centre sits half a cell past the left margin, because the
                // values are drawn with CENTER alignment.
                startX += averageWidth / 2 + leftspaceWidth;
                //画右边的“均线”的具体数值
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < installTemNum; i++) {
                    StringBuffer bufTemp = new StringBuffer();
                    //数据条数不足以计算该均线
                    if (index + 1 < mAs[i]) {
                        bufTemp.append(mAs[i] + ":--");
                    } else {
                        //显示均线
                        bufTemp.append(mAs[i] + ":" + Drawer.formatPrice((int) Drawer.format56(avgPriceTemp[i]), stock.getmDecimalLen()));
                    }
                    paint.setColor(kAvgColors[i]);
                    // Each cell is centred one cell width further right, and its colour comes from
                    // the same position in the colour array as the period.
                    canvas.drawText(bufTemp.toString(), startX + averageWidth * i, startY - paint.getFontMetrics().ascent, paint);
                }
            }
        }
        // Pairs with the save at the start of onDraw, so the paint changes here do not leak into
        // the canvas state.
        canvas.restore();
    }

    public void setHolder(KlineView klineView) {
        this.klineView = klineView;
    }

}
