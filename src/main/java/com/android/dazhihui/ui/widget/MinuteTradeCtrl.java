/*
 * Draws a buy and sell order queue panel. A vertical label made of four characters (optionally
 * with a unit label as a fifth line) sits in the center column, sell entries fill a grid on the
 * left half and buy entries fill a grid on the right half. Data arrives through setTradeList and
 * is read only in onDraw. The view measures itself from the display metrics captured in the
 * constructor and keeps its size from onSizeChanged. The holder chain supplies the stock, which
 * decides the alternate cell drawing and the extra label.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

public class MinuteTradeCtrl extends View {
    /**
     * Only the list arrays are drawn; the data arrays are only tested for null before their side
     * is drawn.
     */
    private String[] buyList, buydata, sellList, selldata;
    private int colorBuy, colorSell, mWidth, mHeight;
    private int colorText;

    private MinChartContainer mHolder;

    public MinChartContainer getHolder() {
        return mHolder;
    }

    public void setHolder(MinChartContainer holder) {
        this.mHolder = holder;
    }

    private int mSupTextSize = 0;
    private int mTextSize = 0;
    private DisplayMetrics mDisplayMetrics = null;

    /**
     * Number of grid rows per side. Each row has four cells, so a side shows at most mLine * 4
     * cells.
     */
    private int mLine = 4;

    private int colorBg = 0xFF676767;

    /**
     * Padding in pixels, used as both the outer margin and the gap beside the center label.
     */
    private int gapY;

    public MinuteTradeCtrl(Context context) {
        this(context, null);
    }

    private int colorLine;
    private Bitmap mOpenBuyBitmap;//开多图片
    private Bitmap mOpenSellBitmap;//开空图片

    public MinuteTradeCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Display metrics are read here once, so later screen changes do not affect the measuring caps
     * in onMeasure.
     */
    public MinuteTradeCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();
        display.getMetrics(mDisplayMetrics);
        Resources res = context.getResources();
        mSupTextSize = res.getDimensionPixelSize(R.dimen.font_superest);
        mTextSize = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        gapY = res.getDimensionPixelSize(R.dimen.dip5);
        colorLine = getResources().getColor(R.color.minute_bg_line_color);
        mOpenBuyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.minte_trade_open_buy);
        mOpenSellBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.minte_trade_open_sell);
        initColor(SettingManager.getInstance().getLookFace());
    }

    /**
     * 计算两个数的比例，保留一位小数
     */
    private String getAverage(String inside, String outside) {
        if (inside.equals("-") || outside.equals("-"))
            return "-";
        if (outside.equals("0"))
            return "-";
        // The ratio is scaled by ten so one decimal digit survives integer division. For example,
        // 7 and 2 give 35, shown as "3.5"; 1 and 4 give 2, shown as "0.2"; 200 and 1 give 2000,
        // shown as "200" with the decimal dropped.
        int total = Integer.parseInt(inside) * 10 / Integer.parseInt(outside);
        if (total > 999)
            return String.valueOf(total / 10);
        else if (total > 9)
            return new StringBuffer().append(total / 10).append(".").append(total % 10).toString();
        else
            return new StringBuffer().append("0.").append(total).toString();
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Only the lists are cleared, which makes onDraw stop after the center labels.
        sellList = null;
        buyList = null;
        postInvalidate();
    }

    /**
     * The BLACK look face and every other face each set all four colors, so no color keeps a value
     * from the previous face.
     */
    public void initColor(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            colorText = this.getResources().getColor(R.color.white);
            colorBg = 0xFF676767;
            colorBuy = 0xFFEB1A28;
            colorSell = 0xFF4CA92A;
        } else {
            colorText = 0xFF222222;
            colorBg = 0xFFD6D6D6;
            colorBuy = 0xFFEF3939;
            colorSell = 0xFF4CA92A;
        }
        postInvalidate();
    }

    /**
     * Updated only inside onDraw and only when a stock is found, so the getter reports the state
     * from the last draw, and the previous value remains if the stock later becomes null.
     */
    private boolean keChuangStyle=false;

    public boolean isKeChuangStyle() {
        return keChuangStyle;
    }

    /**
     * The label spacing splits the leftover height evenly. With a height of 200, a text size of 30
     * and four labels, step = (200 - 120) / 5 = 16, so the labels sit at y = 16, 62, 108 and 154.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int mViewW = this.mWidth;
        int mViewH = this.mHeight;
        BaseFuction.setClip(0, 0, mViewW, mViewH, canvas);
        paintFrame(canvas);

        BaseFuction.mPaint.setColor(0xff262626);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mSupTextSize);
        mPaint.setColor(0xff292929);

        mPaint.setFakeBoldText(true);
        mPaint.setTextSize(mTextSize);
        mPaint.setFakeBoldText(false);
        //根据stockType判断是否额外绘制单位标签
        StockVo stock = null;
        boolean stockType = false;
        // Every link of the holder chain is null-checked, so without a holder the panel uses the
        // plain four-label layout.
        if (mHolder != null && mHolder.getHolder() != null && mHolder.getHolder().getHolder() != null) {
            stock = mHolder.getHolder().getHolder().getStockVo();
            if (stock != null){
                keChuangStyle=StockHelper.isKeChuang(stock.getStockExtendedStatus());
            }
            if(keChuangStyle){
                stockType = KCVolManager.shouldChangeLable();
            }
        }
        // The unit label is drawn as a fifth line only when the stock matches the special style
        // and KCVolManager allows the label change.
        int count = stockType? 5 : 4;
        int step = (mViewH - mTextSize * count) / (count + 1);
        BaseFuction.mPaint2.setTextSize(mTextSize);
        BaseFuction.mPaint2.setColor(colorText);
        BaseFuction.drawStringWithP("买", mViewW / 2, step, Align.CENTER, canvas, BaseFuction.mPaint2);
        BaseFuction.drawStringWithP("卖", mViewW / 2, step * 2 + mTextSize, Align.CENTER, canvas, BaseFuction.mPaint2);
        BaseFuction.drawStringWithP("队", mViewW / 2, step * 3 + mTextSize * 2, Align.CENTER, canvas, BaseFuction.mPaint2);
        BaseFuction.drawStringWithP("列", mViewW / 2, step * 4 + mTextSize * 3, Align.CENTER, canvas, BaseFuction.mPaint2);
        String stockLable = Functions.translateLabel("(股)",stock);
        if (stockType) {
            BaseFuction.drawStringWithP(stockLable, mViewW / 2, step * 5 + mTextSize * 4, Align.CENTER, canvas, BaseFuction.mPaint2);
        }
        // With no lists, only the background and center labels are drawn.
        if (sellList == null && buyList == null) {
            return;
        }

        String lable = stockType ? stockLable : "买";
        int textWidth = BaseFuction.stringWidthWithPaint(lable, BaseFuction.mPaint2);
        // The width of one grid column is a quarter of the half-width left after the label and
        // padding. For example, a width of 400, a label width of 30 and gapY of 10 give (200 - 15
        // - 20) / 4 = 41.
        int startx = (mViewW / 2 - textWidth / 2 - gapY * 2) / 4;
        // Row height; with a height of 200 and gapY of 10, h = 180 / 4 = 45.
        int h = (mViewH - gapY * 2) / (mLine);
        // 没有卖盘数据时买盘从顶部开始绘制
        int offsetY = gapY;
        if (selldata != null && sellList != null) {
            // Cell i sits in column i % 4 and row i / 4. Cell 0 holds the title and list item k
            // goes in cell k + 1, so the list is read with an offset of one.
            for (int i = 0; i < mLine * 4; i++) {
                // The loop stops after the cell that shows the last list item, so a short list
                // leaves the remaining cells empty.
                if ((i - 1) >= sellList.length) {
                    break;
                }
                BaseFuction.mPaint2.setColor(colorSell);
                if (i == 0) {
                    Drawer.drawNumber(canvas, "卖一", gapY + startx + (i % 4) * startx, gapY + 0 + (i / 4 % mLine)
                            * h, 8, mTextSize);
                } else if (mLine == 4 && i == mLine * 4 - 1) {
                    canvas.drawBitmap(mOpenSellBitmap, gapY + startx + (i % 4) * startx - mOpenSellBitmap.getWidth(), gapY + 0 + (i / 4 % mLine)
                            * h, BaseFuction.mPaint2);
                } else if (keChuangStyle) {
                    Drawer.drawNumberCenterVertical(canvas, sellList[i - 1], gapY + startx + (i % 4) * startx,
                            gapY + 0 + (i / 4 % mLine) * h, 8, mTextSize,startx);
                } else {
                    Drawer.drawNumber(canvas, sellList[i - 1], gapY + startx + (i % 4) * startx, gapY + 0 + (i / 4 % mLine)
                            * h, 8, mTextSize);
                }
            }
        } else {
            // Without sell data, the buy grid starts at the very top instead of below the margin.
            offsetY = 0;
        }

        if (buydata == null || buyList == null) {
            return;
        }
        // The buy grid starts just right of the center label, mirroring the sell side's left-hand
        // start.
        int x = mViewW / 2 + textWidth / 2 + gapY;
        // Uses the same cell layout as the sell loop, but the bitmap is drawn from the column edge
        // rightward and not shifted.
        for (int i = 0; i < mLine * 4; i++) {
            if ((i - 1) >= buyList.length) {
                return;
            }
            BaseFuction.mPaint2.setColor(colorBuy);
            if (i == 0) {
                Drawer.drawNumber(canvas, "买一", x + (i % 4) * startx, offsetY + 0 + (i / 4 % mLine) * h, 4,
                        mTextSize);
            } else if (mLine == 4 && i == mLine * 4 - 1) {
                canvas.drawBitmap(mOpenBuyBitmap, x + (i % 4) * startx, offsetY + 0 + (i / 4 % mLine) * h, BaseFuction.mPaint2);
            } else if (keChuangStyle) {
                Drawer.drawNumberCenterVertical(canvas, buyList[i - 1], x + (i % 4) * startx, offsetY + 0 + (i / 4 % mLine)
                        * h, 4, mTextSize,startx);
            } else {
                Drawer.drawNumber(canvas, buyList[i - 1], x + (i % 4) * startx, offsetY + 0 + (i / 4 % mLine) * h, 4,
                        mTextSize);
            }
        }

    }

    /**
     * When the size is not exact, the width is capped at 65% of the display width and the height
     * at 60% of the display width (not its height).
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = Math.min((int) (mDisplayMetrics.widthPixels * 0.65), widthSize);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = Math.min((int) (mDisplayMetrics.widthPixels * 0.6), heightSize);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    /**
     * Sets the shared BaseFuction paint color before drawing the rectangle, because drawRect takes
     * no paint argument here.
     */
    public void paintFrame(Canvas canvas) {
        BaseFuction.mPaint.setColor(colorBg);
        int x = 2;
        int y = 1;
        int width = mWidth - 2;
        int height = mHeight - 2;
        BaseFuction.drawRect(x, y, width, height, canvas);
        BaseFuction.mPaint4.setColor(0xff676767);
    }

    /**
     * 设置显示行数
     */
    public void setLine(int line) {
        // A redraw is requested so the new row count takes effect at once.
        this.mLine = line;
        postInvalidate();
    }

    /**
     * No redraw is requested, so callers must invalidate the view for new arrays to appear.
     */
    public void setTradeList(String[] selldata, String[] sellList, String[] buydata, String[] buyList) {
        this.selldata = selldata;
        this.sellList = sellList;
        this.buydata = buydata;
        this.buyList = buyList;
    }
}
