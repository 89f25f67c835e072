/*
 * Draws a candlestick chart with moving-average lines, a price scale and a legend, from rows of
 * integer prices passed to updateData. updateData stores the rows, builds the averages with doAvg,
 * picks the window of newest rows that fits the width, and then calls resetMaxMinValue.
 * resetMaxMinValue sets the vertical range and text size, then invalidates. onDraw first draws the
 * frame. Then it draws the legend, the right-hand scale, the candles and the average lines, all
 * mapped through the shared mMinValue/mMaxValue range and the mOffset/mKLineSize window. The
 * mPaint object is shared by every paint method, so each one sets its own style, colour, size and
 * alignment before drawing.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

public class KChartLineWidgetView extends View {
    /**
     * One row per data row and one column per period in mMAs. Each value is the average times 10,
     * for one extra digit. Rows before a period's first full window stay 0.
     */
    private long[][] mAvgPrice;
    private int mAvgHeight;
    private int mBottomInnerPadding;
    private int mInnerPadding;
    private int mRightDistance;
    private float mDip6;
    private float mDip1;
    /**
     * Sentinels that resetMaxMinValue resets so that the first visible value replaces them.
     */
    private long mMaxValue = -2147483648L;
    private long mMinValue = 2147483647L;
    private int mDecimalLen;
    private Rect mRect;
    private int[] mMAs;
    private int[] mAvgsColors;
    private int mUpColor;
    private int mDownColor;
    private int mLineCol;
    private int mMinMaxPriceColor;
    private int mKlineRightPartColor;
    private int mGap;
    private int mTextSize;
    private int mDefaultTextSize;
    private int mKLineSize;
    /**
     * Index of the first data row shown; the visible window is [mOffset, min(mOffset + mKLineSize,
     * length)).
     */
    private int mOffset;
    private int klineWidth;
    /**
     * Each row is read at columns 1 to 4. Column 2 is the high, column 3 the low, column 4 feeds
     * the averages, and column 1 is compared with column 4 to choose the colour.
     */
    private int[][] mKData;
    private Paint mPaint;


    public KChartLineWidgetView(Context context) {
        this(context, null);

    }

    public KChartLineWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KChartLineWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mRect = new Rect();

        // Periods ascend. paintMALine relies on that when it breaks out of its loop, and
        // getRequestKDataLen uses index 3 as the longest one.
        this.mMAs = new int[] { 5, 10, 20, 30 };

        // Four entries, one per period, because readLookFaceColor overwrites indices 0 to 3 in
        // place.
        this.mAvgsColors = new int[] { -1, -409087, -65281, -16711936 };

        this.mUpColor = -1369560;
        this.mDownColor = -11753174;

        this.mKlineRightPartColor = -5127978;
        this.mDecimalLen = 2;

        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        init();
    }

    private void init() {
        // Replaces the default colours set in the constructor with the palette for the current
        // theme.
        readLookFaceColor(SettingManager.getInstance()
                .getLookFace());
        this.mPaint.setAntiAlias(true);
        this.mAvgHeight = getResources().getDimensionPixelSize(com.android.dazhihui.R.dimen.dip12);
        this.mBottomInnerPadding = getResources().getDimensionPixelSize(com.android.dazhihui.R.dimen.dip2);
        this.mInnerPadding = getResources().getDimensionPixelSize(com.android.dazhihui.R.dimen.dip5);
        this.mRightDistance = getResources().getDimensionPixelSize(com.android.dazhihui.R.dimen.dip30);
        this.mGap = getResources().getDimensionPixelOffset(com.android.dazhihui.R.dimen.dip2);
        this.mDefaultTextSize = getResources().getDimensionPixelSize(com.android.dazhihui.R.dimen.font8);
        this.mTextSize = this.mDefaultTextSize;
        this.klineWidth = getResources().getDimensionPixelSize(com.android.dazhihui.R.dimen.dip4);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Float pixel sizes used for candle widths, stroke widths and label text.
        this.mDip6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, dm);
        this.mDip1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, dm);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame and grid are drawn even when there is no data, so an empty view still shows
        // its outline.
        paintFrame(canvas);
        if ((this.mKData == null) || (this.mKData.length <= 0)) {
            return;
        }

        canvas.save();
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        // Keeps all drawing inside the padding. The restore below undoes this clip for the next
        // frame.
        canvas.clipRect(paddingLeft, paddingTop, width -
                getPaddingRight(), height - getPaddingBottom());
        // The top band of mAvgHeight holds the legend and the right strip of mRightDistance holds
        // the price scale, so candles and lines are laid out inside what remains.
        int marginTop = getPaddingTop() + this.mAvgHeight;
        int marginBottom = getPaddingBottom() + this.mBottomInnerPadding;
        int marginRight = getPaddingRight() + this.mRightDistance;

        paintMA(canvas);
        paintRightPart(marginTop, marginBottom, canvas);
        paintKline(paddingLeft, marginTop, marginRight, marginBottom, canvas);
        paintMALine(paddingLeft, marginTop, marginRight, marginBottom, canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or an unchanged width leaves the window as it is.
        if ((w == 0) || (w == oldw)) {
            return;
        }

        resetKLineSize(w);
        if (this.mKData != null) {
            // Scrolls to show the newest rows. For example, 150 rows with 100 that fit gives an
            // offset of 50.
            this.mOffset = Math.max(0, this.mKData.length - this.mKLineSize);
        }
        resetMaxMinValue();
    }

    private void resetKLineSize(int width) {
        // Counts how many candle slots fit left of the price strip. For example, width 400, no
        // padding, strip 90 and slot 12 gives 310 / 12 = 25.
        this.mKLineSize = ((width - getPaddingLeft() - getPaddingRight() - this.mRightDistance) / this.klineWidth);

    }

    /**
     * Uses a running sum per period. It adds the newest column-4 value and drops the one that
     * leaves the window. Once j reaches period - 1, min(j + 1, period) is the period. For example,
     * period 5 with values 100, 102, 104, 106, 108 gives sum 520 at j = 4 and a stored average of
     * 5200 / 5 = 1040.
     */
    private void doAvg(int[][] data) {
        this.mAvgPrice = new long[data.length][this.mMAs.length];
        for (int i = 0; i < this.mMAs.length; i++) {
            long sum = 0L;
            for (int j = 0; j < data.length; j++) {
                if (j >= this.mMAs[i]) {
                    sum -= data[(j - this.mMAs[i])][4];
                }
                sum += data[j][4];
                if (j >= this.mMAs[i] - 1) {
                    this.mAvgPrice[j][i] = (10L * sum / Math.min(j + 1, this.mMAs[i]));
                }
            }
        }
    }

    /**
     * Maps a value, already offset by the minimum, onto a band of the given height, with larger
     * values higher up. Value 0 lands on the bottom pixel. For example, height 101 and value equal
     * to half the range gives 100 - 50 = 50 below topDistance. resetMaxMinValue keeps the range at
     * 4 or more, so this never divides by zero.
     */
    private int getTopDistance(long value, long maxminge, int topDistance, int height) {
        return (int) ((height - 1) - (height - 1) * value / maxminge) + topDistance;
    }

    private void paintKline(int leftDistance, int topDistance, int rightDistance, int bottomDistance, Canvas canvas) {
        canvas.save();
        int _width = getWidth() - leftDistance - rightDistance;
        int _height = getHeight() - topDistance - bottomDistance;

        // The body is one dip narrower than the slot, leaving a gap between candles, but never
        // narrower than one dip.
        float candleLinePointW = this.klineWidth - this.mDip1;
        if (candleLinePointW < this.mDip1) {
            candleLinePointW = this.mDip1;
        }

        float marginW = candleLinePointW / 2.0F;

        // With the NR setting on, the clip reaches into the inner padding above and below,
        // matching the taller grid in paintFrame.
        if (KChartParamManager.getInstance().getIsNROn())
            canvas.clipRect(leftDistance, topDistance - this.mInnerPadding - this.mBottomInnerPadding,
                    getWidth() - rightDistance, getHeight() - bottomDistance + this.mInnerPadding + this.mBottomInnerPadding);
        else {
            canvas.clipRect(leftDistance, topDistance, getWidth() -
                    rightDistance, getHeight() - bottomDistance);
        }

        // Stops at the end of the data when the window would run past it.
        int endIndex = this.mKLineSize + this.mOffset > this.mKData.length ? this.mKData.length : this.mKLineSize +
                this.mOffset;
        // mm[0]: lowest low (price, x, y); mm[1]: highest high (price, x, y)
        int[][] mm = new int[2][3];

        // This size is overwritten by mTextSize before any label is drawn.
        int priceLabelTextSize = (int) this.mDip6;
        float maxNumberGap = 4.0F;

        this.mPaint.setTextSize(priceLabelTextSize + maxNumberGap);

        this.mPaint.setStrokeWidth(this.mDip1);
        this.mPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = this.mOffset; i < endIndex; i++) {
            int left = leftDistance + (i - this.mOffset) * this.klineWidth;

            boolean isUp = this.mKData[i][1] < this.mKData[i][4];

            // When column 1 equals column 4, the colour follows whether column 4 rose or held
            // against the previous row. On row 0 such a candle counts as down.
            if ((i > 0) && (this.mKData[i][1] == this.mKData[i][4])) {
                isUp = this.mKData[i][4] >= this.mKData[(i - 1)][4];
            }

            int color = isUp ? this.mUpColor : this.mDownColor;
            this.mPaint.setColor(color);

            int[] p = new int[4];
            // p[0] to p[3] are the screen y values of columns 1 to 4 of this row.
            for (int index = 0; index < 4; index++) {
                p[index] = getTopDistance(this.mKData[i][(index + 1)] - this.mMinValue, this.mMaxValue -
                        this.mMinValue, topDistance, _height);
            }

            // Rows whose column 1 is zero get no wick. The two segments join column 1 to the low
            // and the high to column 4, and the body covers the span between them.
            if (this.mKData[i][1] != 0) {
                canvas.drawLine(left + marginW, p[0], left + marginW, p[2], this.mPaint);

                canvas.drawLine(left + marginW, p[1], left + marginW, p[3], this.mPaint);
            }

            // 0 marks "not yet set". The >= and <= comparisons make ties go to the later candle,
            // so the label points at the rightmost extreme.
            if ((mm[0][0] == 0) ||
                    (mm[0][0] >= this.mKData[i][3])) {
                mm[0][0] = this.mKData[i][3];
                mm[0][1] = ((int) (left + marginW));
                mm[0][2] = p[2];
            }

            if ((mm[1][0] == 0) ||
                    (mm[1][0] <= this.mKData[i][2])) {
                mm[1][0] = this.mKData[i][2];
                mm[1][1] = ((int) (left + marginW));
                mm[1][2] = p[1];
            }
            int height;
            if (isUp) {
                // p[0] is below p[3] on screen for a rising row. A flat row that counts as up gets
                // a height of 1 so it stays visible.
                height = p[0] - p[3];
                if (height == 0) {
                    height = 1;
                }
                this.mPaint.setColor(color);
                // A body of one dip or less is filled. A wider body is outlined and inset by 1 px
                // on each side, so it appears hollow.
                if (candleLinePointW <= this.mDip1) {
                    this.mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(left, p[3], left + candleLinePointW, p[3] + height, this.mPaint);
                } else {
                    this.mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(left + (candleLinePointW - 1.0F > 0.0F ? 1.0F : 0.0F), p[3], left + candleLinePointW - (candleLinePointW - 1.0F > 0.0F ? 1.0F : 0.0F), p[3] + height, this.mPaint);
                }

                this.mPaint.setStyle(Paint.Style.FILL);
            } else {
                this.mPaint.setColor(color);
                this.mPaint.setStyle(Paint.Style.FILL);
                // For a falling or flat row, p[0] is at or above p[3], and the +1 keeps even a
                // flat body at least one pixel tall.
                canvas.drawRect(left, p[0], left + candleLinePointW, p[3] + 1, this.mPaint);
            }

        }


        this.mPaint.setStyle(Paint.Style.FILL);

        int labelLen = (int) getResources().getDimension(com.android.dazhihui.R.dimen.dip15);
        String lowestStr = StockChartUtility.format(mm[0][0], this.mDecimalLen);

        this.mPaint.setTextSize(this.mTextSize);

        this.mPaint.getTextBounds(lowestStr, 0, lowestStr.length(), this.mRect);
        int lowestStrWidth = this.mRect.width();
        this.mPaint.setColor(this.mMinMaxPriceColor);
        // The label goes to the right of the lowest point when its text and leader fit inside the
        // chart width, otherwise to the left with right-aligned text. The leader rises half a text
        // height so the text sits just above the point.
        if (lowestStrWidth + labelLen + mm[0][1] < _width) {
            canvas.drawLine(mm[0][1], mm[0][2], mm[0][1] + labelLen, mm[0][2] - this.mTextSize / 2, this.mPaint);

            this.mPaint.setTextAlign(Paint.Align.LEFT);
            // Subtracting the ascent, which is negative, turns the intended top of the text into a
            // baseline.
            canvas.drawText(lowestStr, mm[0][1] + labelLen, mm[0][2] - this.mTextSize - this.mPaint.getFontMetrics().ascent, this.mPaint);
        } else {
            canvas.drawLine(mm[0][1], mm[0][2], mm[0][1] - labelLen, mm[0][2] - this.mTextSize / 2, this.mPaint);

            this.mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(lowestStr, mm[0][1] - labelLen, mm[0][2] - this.mTextSize - this.mPaint.getFontMetrics().ascent, this.mPaint);
        }

        String highestStr = StockChartUtility.format(mm[1][0], this.mDecimalLen);
        this.mPaint.getTextBounds(highestStr, 0, highestStr.length(), this.mRect);
        int highestStrWidth = this.mRect.width();
        // Same side choice as the low label, but the leader drops below the highest point so the
        // text hangs under it.
        if (highestStrWidth + labelLen + mm[1][1] < _width) {
            canvas.drawLine(mm[1][1], mm[1][2], mm[1][1] + labelLen, mm[1][2] + this.mTextSize / 2, this.mPaint);

            this.mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(highestStr, labelLen + mm[1][1], mm[1][2] + 1 - this.mPaint.getFontMetrics().ascent, this.mPaint);
        } else {
            canvas.drawLine(mm[1][1], mm[1][2], mm[1][1] - labelLen, mm[1][2] + this.mTextSize / 2, this.mPaint);

            this.mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(highestStr, mm[1][1] - labelLen, mm[1][2] + 1 - this.mPaint.getFontMetrics().ascent, this.mPaint);
        }

        canvas.restore();
    }

    private void paintMALine(int leftDistance, int topDistance, int rightDistance, int bottomDistance, Canvas canvas) {
        // The color array is indexed in step with the periods, so colour i draws the line for
        // period i.
        int[] MAData = this.mMAs;
        int[] MAColor = this.mAvgsColors;
        int _height = getHeight() - topDistance - bottomDistance;
        if (this.mAvgPrice == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(leftDistance, topDistance, getWidth() - rightDistance, getHeight() - bottomDistance);

        this.mPaint.setStrokeWidth(this.mDip1);
        this.mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < MAData.length; i++) {
            int day = MAData[i];

            // A period with more days than there are rows has no averages, so its line is skipped.
            if (this.mKData.length >= day) {
                this.mPaint.setColor(MAColor[i]);

                // A line starts at the later of the first visible row and the first row with a
                // full window. For example, period 20 with offset 5 starts at row 19.
                int startIndex = Math.max(this.mOffset, day - 1);

                // Because periods ascend, a start past the end also rules out every later period,
                // hence break rather than continue.
                if (startIndex >= this.mAvgPrice.length) {
                    break;
                }

                int tempStartIndex = startIndex;
                tempStartIndex -= this.mOffset;
                // The first point is the same as the first loop point, so the first segment has
                // zero length and each later one joins consecutive slot centres.
                float tempX = leftDistance + tempStartIndex * this.klineWidth + this.klineWidth / 2;

                // Averages are stored times 10, so the minimum and range are scaled by 10 to
                // match.
                int tempY = getTopDistance(this.mAvgPrice[startIndex][i] - 10L * this.mMinValue, 10L * (this.mMaxValue - this.mMinValue), topDistance, _height);

                int maxIndex = this.mKLineSize + this.mOffset > this.mKData.length ? this.mKData.length : this.mKLineSize +
                        this.mOffset;
                while (startIndex < maxIndex) {
                    if (startIndex >= this.mAvgPrice.length) {
                        break;
                    }
                    int _startIndex = startIndex;
                    _startIndex -= this.mOffset;
                    float _X = leftDistance + _startIndex * this.klineWidth + this.klineWidth / 2;

                    int _Y = getTopDistance(this.mAvgPrice[startIndex][i] - 10L * this.mMinValue, 10L * (this.mMaxValue - this.mMinValue), topDistance, _height);

                    canvas.drawLine(tempX, tempY, _X, _Y, this.mPaint);

                    startIndex++;
                    tempX = _X;
                    tempY = _Y;
                }

            }

        }

        canvas.restore();
    }

    private void paintRightPart(int topDistance, int bottomDistance, Canvas canvas) {
        canvas.save();
        this.mPaint.setTextAlign(Paint.Align.RIGHT);
        this.mPaint.setColor(this.mKlineRightPartColor);
        this.mPaint.setTextSize(this.mTextSize);
        this.mPaint.setStyle(Paint.Style.FILL);
        float top = this.mPaint.getFontMetrics().ascent;

        // The height of a digit string sets the label height used for vertical placement.
        this.mPaint.getTextBounds("1234567890", 0, "1234567890".length(), this.mRect);

        int height = this.mRect.height();
        // Splits the plot height into four equal steps, giving five label positions.
        int gap = (getHeight() - 2 - topDistance - bottomDistance) / 4;
        for (int index = 0; index < 5; index++) {
            // Steps from the maximum down to the minimum in quarters. For example, max 1100 and
            // min 1000 give 1100, 1075, 1050, 1025, 1000.
            int val = (int) (this.mMaxValue - (this.mMaxValue - this.mMinValue) * index / 4L);
            String valueString = StockChartUtility.format(val, this.mDecimalLen);
            int y;
            // The top label is pinned under the top margin and the bottom label above the bottom
            // margin, so neither is cut off. The middle three are centred on their grid lines.
            if (index == 0)
                y = topDistance + 1;
            else if (index == 4)
                y = getHeight() - bottomDistance - height - 1;
            else {
                y = topDistance + gap * index - height / 2;
            }
            // Right-aligned at the view edge. Subtracting the negative ascent turns the computed
            // top into a baseline.
            canvas.drawText(valueString, getWidth() - 1, y - top, this.mPaint);
        }
        canvas.restore();
    }

    private void paintFrame(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        canvas.save();

        this.mPaint.setColor(this.mLineCol);


        this.mPaint.setStyle(Paint.Style.STROKE);
        // Saves the caller's stroke width so it can be put back after the frame and grid change
        // it.
        float w = this.mPaint.getStrokeWidth();
        this.mPaint.setStrokeWidth(getResources().getDimensionPixelSize(com.android.dazhihui.R.dimen.stock_chart_line_width));
        // Inset by 1 px so the border stroke is not clipped at the padding edge.
        canvas.drawRect(paddingLeft + 1, paddingTop + 1, width - paddingRight - 1, height - paddingBottom - 1, this.mPaint);


        this.mPaint.setStrokeWidth(getResources().getDimensionPixelSize(com.android.dazhihui.R.dimen.dip1));
        // Three grid lines divide the plot area below the legend band into quarters. With the NR
        // setting on, the inner padding is taken off both ends first.
        int yStep = (height - this.mAvgHeight - this.mBottomInnerPadding - paddingTop -
                paddingBottom) / 4;
        if (KChartParamManager.getInstance()
                .getIsNROn()) {
            yStep = (height - this.mAvgHeight - this.mInnerPadding * 2 - this.mBottomInnerPadding - paddingTop -
                    paddingBottom) / 4;
        }

        for (int y = 1; y <= 3; y++) {
            int yTop = paddingTop + this.mAvgHeight + y * yStep;
            if (KChartParamManager.getInstance()
                    .getIsNROn()) {
                yTop = paddingTop + this.mAvgHeight + this.mInnerPadding + y * yStep;
            }

            // Dashes are 2 px long and start every 6 px, stopping before the price strip.
            for (int x = paddingLeft + 6; x < width - paddingRight - this.mRightDistance; x += 6) {
                int xLen = x + 2;

                canvas.drawLine(x, yTop, xLen, yTop, this.mPaint);
            }
        }

        this.mPaint.setStrokeWidth(w);
        canvas.restore();
    }

    private void paintMA(Canvas canvas) {
        if ((this.mAvgPrice == null) || (this.mAvgPrice.length == 0)) {
            return;
        }
        // The legend shows the averages of the newest row.
        int cur = this.mAvgPrice.length - 1;
        long[] ma = this.mAvgPrice[cur];
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        int maDat = this.mMAs.length;

        int size = this.mTextSize;

        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setTextSize(size);
        this.mPaint.getTextBounds("MA", 0, "MA".length(), this.mRect);
        int textWidth = this.mRect.width();

        // Uses the largest current average as a sample entry, so the widest likely value sets the
        // font size.
        long maxmmge = ma[0];
        for (long l : ma) {
            if (maxmmge < l) {
                maxmmge = l;
            }
        }


        StringBuffer sb = new StringBuffer();
        sb.append("20:" + StockChartUtility.format((int) Drawer.format56(maxmmge), this.mDecimalLen));
        this.mPaint.getTextBounds(sb.toString(), 0, sb.length(), this.mRect);
        int dataTextWidth = this.mRect.width();
        // Shrinks the font 2 px at a time until one sample entry per period, plus the "MA" label
        // and gaps, fits the inner width.
        while ((dataTextWidth + this.mGap) * maDat >= width - textWidth - this.mGap) {
            size -= 2;
            this.mPaint.setTextSize(size);
            this.mPaint.getTextBounds(sb.toString(), 0, sb.length(), this.mRect);
            dataTextWidth = this.mRect.width();
        }
        this.mPaint.setTextAlign(Paint.Align.LEFT);
        this.mPaint.setColor(this.mAvgsColors[0]);
        int align = this.mGap + getPaddingLeft();
        // Places the text top to centre the shrunken font inside the legend band. The ascent is
        // then subtracted to get a baseline.
        float textHeight = (this.mAvgHeight - 2 - size) >> 1;
        canvas.drawText("MA", align, textHeight - this.mPaint.getFontMetrics().ascent, this.mPaint);
        align += textWidth + this.mGap;
        for (int i = 0; i < maDat; i++) {
            sb = new StringBuffer();
            // When there are fewer rows than the period, that average was never computed, so "--"
            // is shown.
            if (cur + 1 < this.mMAs[i])
                sb.append(this.mMAs[i] + ":--");
            else {
                sb.append(this.mMAs[i] + ":" + StockChartUtility.format((int) Drawer.format56(ma[i]), this.mDecimalLen));
            }
            this.mPaint.setColor(this.mAvgsColors[i]);

            canvas.drawText(sb.toString(), align, textHeight - this.mPaint.getFontMetrics().ascent, this.mPaint);
            this.mPaint.getTextBounds(sb.toString(), 0, sb.length(), this.mRect);
            // Each entry starts after the measured width of the previous one, so entries of
            // different lengths do not overlap.
            align += this.mGap + this.mRect.width();
        }
    }

    private void readLookFaceColor(LookFace lookface) {
        // The WHITE theme gets its own palette and every other theme shares the second one. The
        // average colours are written into the existing array.
        if (lookface == LookFace.WHITE) {
            this.mLineCol = getResources().getColor(com.android.dazhihui.R.color.minute_bg_line_color_white);
            this.mMinMaxPriceColor = -30720;
            this.mUpColor = -1900544;
            this.mDownColor = -14901175;
            this.mKlineRightPartColor = -13421773;
            this.mAvgsColors[0] = -13421773;
            this.mAvgsColors[1] = -1604334;
            this.mAvgsColors[2] = -13727002;
            this.mAvgsColors[3] = -3397226;
        } else {
            this.mMinMaxPriceColor = -409087;
            this.mLineCol = getResources().getColor(com.android.dazhihui.R.color.minute_bg_line_color);

            this.mUpColor = -2409662;
            this.mDownColor = -16608458;
            this.mKlineRightPartColor = -5127978;
            this.mAvgsColors[0] = -1;
            this.mAvgsColors[1] = -409087;
            this.mAvgsColors[2] = -65281;
            this.mAvgsColors[3] = -16711936;
        }
    }

    public void updateData(int[][] data, int decimalLength) {
        this.mKData = data;
        this.mDecimalLen = decimalLength;
        // Averages are rebuilt before the range, because resetMaxMinValue includes them in the min
        // and max.
        doAvg(data);

        // Before the first layout mKLineSize is 0, and onSizeChanged recomputes this offset once
        // the width is known.
        this.mOffset = Math.max(0, this.mKData.length - this.mKLineSize);

        resetMaxMinValue();
    }

    public void resetMaxMinValue() {
        this.mMaxValue = -2147483648L;
        this.mMinValue = 2147483647L;
        if (this.mKData == null) {
            invalidate();
            return;
        }
        // Only the visible window sets the range, so scrolling or resizing changes the vertical
        // scale.
        int lastIndex = this.mOffset + this.mKLineSize > this.mKData.length ? this.mKData.length : this.mOffset +
                this.mKLineSize;
        for (int i = this.mOffset; i < lastIndex; i++) {
            if (this.mKData[i][2] > this.mMaxValue) {
                this.mMaxValue = this.mKData[i][2];
            }

            if (this.mKData[i][3] < this.mMinValue) {
                this.mMinValue = this.mKData[i][3];
            }

            // A zero high is replaced with column 4 in the caller's array. This happens after the
            // max check for this row, so it only affects drawing.
            if (this.mKData[i][2] == 0) {
                this.mKData[i][2] = this.mKData[i][4];
            }

            // Averages can widen the range too. They are divided by 10 to undo the scaling, and a
            // zero average is left out of the minimum because it means "not yet computed".
            if ((this.mAvgPrice == null) || (i >= this.mAvgPrice.length)) continue;
            for (int j = 0; j < this.mAvgPrice[0].length; j++) {
                if (this.mMaxValue < this.mAvgPrice[i][j] / 10L) {
                    this.mMaxValue = (this.mAvgPrice[i][j] / 10L);
                }

                if ((this.mMinValue <= this.mAvgPrice[i][j] / 10L) || (this.mAvgPrice[i][j] == 0L))
                    continue;
                this.mMinValue = (this.mAvgPrice[i][j] / 10L);
            }

        }

        // Keeps the span at least 4, so the quarter steps of the scale differ and getTopDistance
        // never divides by zero. For example, max = min = 1000 gives min 996.
        if (this.mMaxValue - this.mMinValue < 4L) {
            this.mMinValue = (this.mMaxValue - 4L);
        }
        this.mTextSize = this.mDefaultTextSize;
        // Shrinks the font by 1 until the raw maximum fits in the price strip less half a slot. It
        // stops once the size falls below two-thirds of the default; for example, default 24 stops
        // at 15.
        while (BaseFuction.stringWidthWithSize(String.valueOf(this.mMaxValue), this.mTextSize) > this.mRightDistance - this.klineWidth / 2) {
            this.mTextSize -= 1;
            if (this.mTextSize < this.mDefaultTextSize * 2 / 3) {
                break;
            }
        }

        invalidate();
    }

    public void setRightDistance(int rightDistance) {
        // Only stored here; mKLineSize is recomputed from it on the next width change.
        this.mRightDistance = rightDistance;
    }

    public int getRequestKDataLen() {
        int len = 150;
        if (this.mKLineSize > 0) {
            // Asks for the visible count plus the longest period so the first visible candle has a
            // full average, capped at 150. For example, 100 visible gives 130 and 140 visible
            // gives 150. Before layout it returns 150.
            len = this.mKLineSize + this.mMAs[3] < 150 ? this.mKLineSize + this.mMAs[3] : 150;
        }
        return len;
    }

    public void changeLookFace(LookFace lookface) {
        readLookFaceColor(lookface);
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    /**
     * Synchronized with onDraw so that a draw in progress does not see the arrays cleared partway
     * through. The frame is still drawn after clearing.
     */
    public synchronized void clearData() {
        this.mKData = null;
        this.mAvgPrice = null;
        postInvalidate();
    }
}
