/*
 * Draws the crosshair over the minute price chart at the holder's current screen index. The
 * crosshair is a horizontal line at that point's price, a vertical line at its x, and a boxed time
 * label just below the price view. The holder supplies the data model, the price range, the price
 * array and the price view's size, so setHolder must be called before anything is drawn. Colours
 * and line width follow the LookFace passed to initColor.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BaseFuction;

public class StockBondMinMoveLineView<F extends Fragment & IStockBondFragment> extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last height from onSizeChanged. It sets where the vertical line ends.
     */
    private int mHeight;
    private IMinChartContainer<F> mHolder;
    private int mLineColor;
    private float mLineWidth;
    private int mTextColor;
    private int mTextRectColor;
    private int mTextRectFillColor;
    private int mTextSize;
    private int priceViewLeftMargin;
    /**
     * Created on first use and reused on every draw.
     */
    private RectF textRect;

    public StockBondMinMoveLineView(Context context) {
        super(context);
        init();
    }

    public StockBondMinMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockBondMinMoveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The box is the text width plus 5 px on each side. It starts at the bottom of the price view
     * and is one text size plus the font's bottom deep. It is filled, then outlined, then the text
     * is drawn centred on x.
     */
    private void drawTimeText(Canvas canvas, float x, String text, int width) {
        if (this.textRect == null) {
            this.textRect = new RectF();
        }
        this.textRect.set((x - (((float) width) / 2.0f)) - 5.0f, (float) (this.mHolder.getTreadPriceViewHeight() + getPaddingTop()), ((((float) width) / 2.0f) + x) + 5.0f, ((float) ((this.mHolder.getTreadPriceViewHeight() + getPaddingTop()) + this.mTextSize)) + this.mPaint.getFontMetrics().bottom);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mTextRectFillColor);
        canvas.drawRect(this.textRect, this.mPaint);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setColor(this.mTextRectColor);
        canvas.drawRect(this.textRect, this.mPaint);
        this.mPaint.setColor(this.mTextColor);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, ((float) (this.mHolder.getTreadPriceViewHeight() + getPaddingTop())) - this.mPaint.getFontMetrics().ascent, this.mPaint);
    }

    private int getLeftStart() {
        return 0;
    }

    /**
     * Maps a price offset above the minimum to a y in the price view. Example: height 200, diff
     * 100, v 50 gives 200 - 50*198/100 - 2 = 99. Negative offsets count as 0, and results below 0
     * become 0. A zero diff gives an infinite or NaN float, which also ends as 0.
     */
    private float getTopPaddingByRatio(int v, int priceDiff) {
        int height = this.mHolder.getTreadPriceView().getHeight();
        float price = ((float) height) - ((float) (v < 0 ? 0 : v)) * 1.0f * ((float) (height - 2)) / ((float) priceDiff) - 2.0f;
        return price > 0.0f ? price : 0.0f;
    }

    private void init() {
        this.mTextSize = getResources().getDimensionPixelSize(R.dimen.font11);
        this.priceViewLeftMargin = getResources().getDimensionPixelSize(R.dimen.min_chart_left_margin);
        try {
            // Any exception from the call is ignored and
            // drawing goes on.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
        initColor(SettingManager.getInstance().getLookFace());
    }

    public void changeLookFace(LookFace mode) {
        initColor(mode);
    }

    /**
     * BLACK gets one palette with a 1.8 px line. Every other LookFace gets the second palette with
     * a 2.1 px line.
     */
    public void initColor(LookFace mode) {
        if (mode == LookFace.BLACK) {
            this.mLineColor = -2628628;
            this.mTextColor = -4932146;
            this.mTextRectColor = -14801348;
            this.mTextRectFillColor = -14801348;
            this.mLineWidth = 1.8f;
        } else {
            this.mLineColor = -12686651;
            this.mTextColor = -14540254;
            this.mTextRectColor = -12686651;
            this.mTextRectFillColor = -1;
            this.mLineWidth = 2.1f;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mHolder != null) {
            StockVo dataModel = this.mHolder.getDataModel();
            if (dataModel != null) {
                boolean isRightDistance = this.mHolder.ismRightDistanceType();
                int screenIndex = this.mHolder.getScreenIndex();
                // Draws only while the screen index falls inside the loaded points.
                if (screenIndex >= 0 && screenIndex < dataModel.getMinLength()) {
                    canvas.save();
                    int right = this.mHolder.getTreadPriceViewWidth();
                    int left = getPaddingLeft();
                    int rightMargin = getPaddingRight();
                    if (left == 0) {
                        left = 1;
                    }
                    int maxValue = this.mHolder.getMinChartTreadPriceMaxValue();
                    int minValue = this.mHolder.getMinChartTreadPriceMinValue();
                    int[] midData = this.mHolder.getMinChartTreadCurrentPrice();
                    if (midData == null) {
                        canvas.restore();
                        return;
                    }
                    // For an index inside the session, the price array must also cover it, or
                    // nothing is drawn.
                    if (screenIndex < dataModel.getMinTotalPoint()) {
                        if (screenIndex >= midData.length) {
                            canvas.restore();
                            return;
                        }
                    }
                    int diff = maxValue - minValue;
                    int price = midData[screenIndex];
                    int totalPoint = dataModel.getMinTotalPoint();
                    int leftStart = getLeftStart();
                    if (isRightDistance) {
                        right -= this.mHolder.getRightDistance();
                    }
                    // Same slot spacing as the volume bars, but in float. Example: 300 px span,
                    // 240 points, index 119 gives left + 150.
                    float x = ((float) (leftStart + left)) + (((((float) (right - left)) * 1.0f) * ((float) (screenIndex + 1))) / ((float) totalPoint));
                    float y = getTopPaddingByRatio(price - minValue, diff);
                    this.mPaint.setColor(this.mLineColor);
                    this.mPaint.setStyle(Paint.Style.FILL);
                    this.mPaint.setStrokeWidth(this.mLineWidth);
                    // The horizontal line runs from leftStart to leftStart plus the price view
                    // width.
                    canvas.drawLine((float) leftStart, y, (float) (leftStart + right), y, this.mPaint);
                    canvas.drawLine(x, (float) getPaddingTop(), x, (float) ((this.mHeight - getPaddingBottom()) - 0), this.mPaint);
                    this.mPaint.setTextSize((float) this.mTextSize);
                    this.mPaint.setStyle(Paint.Style.STROKE);
                    String date = StockChartUtility.formatTime(dataModel.getMinData()[screenIndex][0]);
                    int width = BaseFuction.stringWidthWithSize(date, this.mTextSize);
                    // Keep the time label inside the view horizontally
                    if (x - (((float) width) / 2.0f) < 5.0f) {
                        x = (((float) width) / 2.0f) + 5.0f;
                    } else if (x + (((float) width) / 2.0f) + 5.0f > ((float) (getWidth() - rightMargin))) {
                        x = ((float) (getWidth() - rightMargin)) - ((((float) width) / 2.0f) + 5.0f);
                    }
                    drawTimeText(canvas, x, date, width);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mHeight = h;
    }

    /**
     * Must be called before drawing. While it is null, onDraw draws nothing.
     */
    public void setHolder(IMinChartContainer<F> params) {
        this.mHolder = params;
    }
}
