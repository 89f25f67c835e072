/*
 * Draws a candlestick price chart for a window of bars that an IKChartContainer holder supplies.
 * Around the candles it adds moving-average lines, an MA legend row on top, five price labels in a
 * right-hand column, three time labels along the bottom, a dashed grid and ex-rights markers. The
 * holder owns the data model, the bar count and width, the MA settings and the cursor index; this
 * view reads them and writes back only a new screen index when touched in a non-NORMAL display
 * mode. resetMaxMinValue must run after the data or window changes, because every y coordinate in
 * the candle, MA and price-label painting is scaled against the mMinValue/mMaxValue range it sets.
 * onDraw paints candles, MA lines with the legend, and price labels in that order, while
 * drawBackground paints the frame, grid and time axis, all with one shared Paint whose typeface,
 * stroke or path effect several routines save and restore.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import android.view.View;
import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IKChartContainer.DisplayModel;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KChartUtil;
import com.android.dazhihui.util.StringUtils;

import java.util.Arrays;

public class StockBondKChartLineView extends BaseStockBondView {
    public static final String TAG = "KChartLineView";

    /**
     * Dash pattern for the grid lines, created on the first drawBackground call and reused after
     * that.
     */
    private PathEffect bgPathEffect;
    /**
     * Starting size for the price labels; resetMaxMinValue copies it into mTextSize and then
     * shrinks mTextSize until the largest price fits the right column.
     */
    private int mDefaultTextSize;
    /**
     * Last touch x in view pixels; showCursorModel reuses it to place the cursor again.
     */
    private int mLastTouchX;
    /**
     * Supplies the data model, window size, bar widths, MA settings, colors and cursor index;
     * onDraw and resetMaxMinValue dereference it without a null check, so setHolder must come
     * first.
     */
    private IKChartContainer mHolder;
    /**
     * Visible price range in kData units, with averages divided by 10; the inverted sentinels (max
     * at the int minimum, min at the int maximum) make the first compared bar replace both.
     */
    private long mMaxValue = Integer.MIN_VALUE;
    private long mMinValue = Integer.MAX_VALUE;
    private StockVo mStockVo;
    private int mTextSize;

    /**
     * Height of the legend band at the top; the plot and grid begin below it.
     */
    private int mAvgHeight;
    /**
     * Bottom inset for the grid rows; onDraw uses the larger of this and the time text size.
     */
    private int mBottomInnerPadding;
    private int mExRightsNoneSignalColor;
    private int mExRightsSignalColor;
    private int mMinMaxPriceColor;
    private int mQKColor;
    /**
     * Width of the right-hand price column, taken off the plot width by onDraw, the grid and the
     * time axis.
     */
    private int mRightDistance;
    private int timeTextColor;
    private int timeTextSize;
    /**
     * Pixel sizes converted from dp in init.
     */
    private float mDip6;
    private float mDip1Dot6;
    private float mDip1Dot4;
    private float mDip1Dot2;
    private float mDip1;
    private float mDipDot6;
    private float mDip4;

    /**
     * Scratch objects reused on every draw: mRect for text bounds, mPath for ex-rights triangles,
     * klinePath for single-line mode.
     */
    private final Rect mRect = new Rect();
    private final Path mPath = new Path();
    private final Path klinePath = new Path();
    // [0]: lowest price, x, y; [1]: highest price, x, y
    private final int[][] limitValues = new int[2][3];

    private LookFace lookFace;
    /**
     * Set by checkText; when true, setFontMedium leaves the current typeface in place.
     */
    private boolean haveEnglishChar = false;

    /**
     * Turns a touch x into a slot of the visible window by dividing the distance from the left
     * padding by the bar width; e.g. paddingLeft 10, width 8 and x 50 give 40/8 = 5. Truncation
     * turns -1.25 into -1, which the clamp lifts to 0; there is no upper clamp here.
     */
    private void changePosition(int x) {
        int screenIndex = (int) ((x - getPaddingLeft()) / this.mHolder.getKLineWidth());
        if (screenIndex < 0) {
            screenIndex = 0;
        }
        this.mHolder.setScreenIndex(screenIndex);
    }

    /**
     * Returns true when the MA period at position repeats an earlier entry, so paintMALine draws
     * each distinct period once; e.g. for {5, 10, 5} position 2 gives true, and position 0 always
     * gives false.
     */
    private boolean checkIgnorePaintLine(int[] maParams, int position) {
        boolean result = false;
        if (position <= 0) {
            return false;
        }
        int i = 0;
        while (true) {
            if (i < position) {
                if (maParams[i] == maParams[position]) {
                    result = true;
                    break;
                } else {
                    i++;
                }
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Records whether the text contains letters, which decides whether setFontMedium switches the
     * font.
     */
    private void checkText(String text) {
        this.haveEnglishChar = StringUtils.judgeContainsLetterStr(text);
    }

    /**
     * Draws the legend: the label "MA", then "period:value" for each average at the cursor bar, or
     * at the last row of avgPrice when the holder's screen index is -1.
     */
    private void displayTopLayoutIndexDetailByScreenIndex(Canvas canvas) {
        if (this.mHolder == null) {
            return;
        }
        this.paint.setTextAlign(Align.LEFT);
        long[][] avgPrice = this.mHolder.getAvgPrice();
        int[] avgsColors = this.mHolder.getAvgsColors();
        int[] maParams = this.mHolder.getMaParams();
        this.mStockVo = this.mHolder.getDataModel();
        if (avgPrice == null || avgPrice.length == 0 || this.mStockVo == null) {
            return;
        }
        int i = avgPrice.length - 1;
        // A screen index is a slot in the visible window; adding the kLine offset turns it into a
        // row of avgPrice, e.g. slot 3 with offset 100 reads row 103, clamped to the rows that
        // exist.
        if (this.mHolder.getScreenIndex() != -1) {
            i = this.mHolder.getScreenIndex() + this.mStockVo.getKLineOffset();
        }
        if (i > avgPrice.length - 1) {
            i = avgPrice.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        long[] values = avgPrice[i];
        Typeface oldTf = this.paint.getTypeface();
        int width = getWidth();
        int paramLen = maParams.length;
        // The width of "MA" is measured at the paint's current size, before the legend size is
        // chosen.
        this.paint.getTextBounds("MA", 0, 2, this.mRect);
        int maWidth = this.mRect.width();
        // A sample built from the largest period and the largest value in this row gives a
        // worst-case width for one entry; the loop indexes maParams by the row length, so maParams
        // needs at least as many entries as the row.
        long max = values[0];
        StringBuilder result = new StringBuilder();
        int maxMAParamValue = 1;
        for (int j = 0; j < values.length; j++) {
            if (max < values[j]) {
                max = values[j];
            }
            if (maxMAParamValue < maParams[j]) {
                maxMAParamValue = maParams[j];
            }
        }
        result.append(maxMAParamValue);
        result.append(":");
        result.append(StockChartUtility.format((int) Drawer.format56(max), this.mStockVo.getmDecimalLen()));
        int textSize = this.mTextSize;
        checkText("MA");
        setFontMedium();
        this.paint.setFakeBoldText(false);
        this.paint.setTextSize((float) textSize);
        this.paint.getTextBounds(result.toString(), 0, result.length(), this.mRect);
        int tmp = this.mRect.width();
        int space = (int) this.mDip6;
        // shrink the text until all MA values fit beside the "MA" label
        while ((tmp + space) * paramLen >= width - maWidth) {
            // Steps of 2 px; e.g. three entries 60 px wide with a 12 px gap need 216 px, so a 200
            // px space beside the label forces another step. A size below zero ends the loop even
            // if the text still does not fit.
            textSize -= 2;
            if (textSize < 0) {
                break;
            }
            this.paint.setTextSize((float) textSize);
            this.paint.getTextBounds(result.toString(), 0, result.length(), this.mRect);
            tmp = this.mRect.width();
        }
        this.paint.setTextAlign(Align.LEFT);
        this.paint.setColor(avgsColors[0]);
        int left = getPaddingLeft() + 1;
        int top = getPaddingTop() + 1;
        // "MA" is drawn in the typeface the paint had on entry; only the values after it may get
        // the medium digital font.
        this.paint.setTypeface(oldTf);
        canvas.drawText("MA", (float) left, ((float) top) - this.paint.getFontMetrics().ascent, this.paint);
        left += maWidth + space;
        setFontMedium();
        // Each entry is drawn in its MA color, and the next one starts after its measured width
        // plus the 6 dp gap, so spacing follows the real widths, not the sample width.
        for (int m = 0; m < paramLen; m++) {
            String maText = getMaText(values, maParams, i, m);
            this.paint.setColor(avgsColors[m]);
            canvas.drawText(maText, (float) left, ((float) top) - this.paint.getFontMetrics().ascent, this.paint);
            this.paint.getTextBounds(maText, 0, maText.length(), this.mRect);
            left += this.mRect.width() + space;
        }
        this.paint.setTypeface(oldTf);
    }

    /**
     * Draws three time labels under the plot: the first visible bar left-aligned at the plot's
     * left edge, the middle bar centered, and the last visible bar right-aligned, so the outer
     * labels stay inside the plot. Nothing is drawn when the offset is past the data or the first
     * label is empty.
     */
    private void drawTimeText(Canvas canvas) {
        if (this.mHolder == null) {
            return;
        }
        StockVo stock = this.mHolder.getDataModel();
        if (stock == null) {
            return;
        }
        int[][] kDatas = stock.getKData();
        int kline_size = this.mHolder.getKLineSize();
        int topY = stock.getKLineOffset();
        if (kDatas != null && topY < kDatas.length) {
            int bottom = getHeight() - getPaddingBottom();
            int left = getPaddingLeft();
            // dx is half the plot width without the price column; the labels sit at left, left +
            // dx and left + 2dx.
            int dx = (((getWidth() - getPaddingRight()) - this.mRightDistance) - getPaddingLeft()) / 2;
            String time = axisTime(kDatas[topY][0]);
            if (TextUtils.isEmpty(time)) {
                return;
            }
            int temp = this.timeTextSize;
            float textStroke = this.paint.getStrokeWidth();
            Typeface typeTmp = this.paint.getTypeface();
            DigitalFontManager.getInstance().setFontMedium(this.paint);
            this.paint.setTextSize((float) temp);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setStrokeWidth(0.0f);
            this.paint.setColor(this.timeTextColor);
            // Shrinks by 1 px until the first label is narrower than dx, stopping at size 1; only
            // the first label is measured.
            while (this.paint.measureText(time) >= ((float) dx)) {
                temp--;
                if (temp <= 0) {
                    break;
                }
                this.paint.setTextSize((float) temp);
            }
            this.paint.setTextAlign(Align.LEFT);
            for (int i = 0; i <= 2; i++) {
                int index = 0;
                if (i == 0) {
                    this.paint.setTextAlign(Align.LEFT);
                    index = topY;
                } else if (i == 2) {
                    index = (kline_size + topY) - 1;
                    this.paint.setTextAlign(Align.RIGHT);
                } else if (i == 1) {
                    // The middle index is topY plus half the bar count rounded up: 61 bars give
                    // topY + 31, 60 bars give topY + 30.
                    index = (((kline_size & 1) + kline_size) / 2) + topY;
                    this.paint.setTextAlign(Align.CENTER);
                }
                // When the window runs past the data, this label and any after it are skipped.
                if (index >= kDatas.length) {
                    break;
                }
                canvas.drawText(axisTime(kDatas[index][0]), (float) ((dx * i) + left), ((float) bottom) - this.paint.descent(), this.paint);
            }
            this.paint.setStrokeWidth(textStroke);
            this.paint.setTypeface(typeTmp);
        }
    }

    /** A bar's time on the axis: below a day it is the packed date and minute (Functions.getServerDay), else yyyyMMdd. */
    private String axisTime(int time) {
        return this.mHolder.getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()
                ? Functions.getKChartTime(time) : KChartUtil.getTextTime(time);
    }

    /**
     * Formats one legend entry as "period:value", or as "period:--" when row i has fewer than
     * period bars up to and including it; e.g. period 5 at row 3 covers only 4 bars and gives
     * "5:--", while row 4 shows the value. The index passed in is the absolute row, not the window
     * slot.
     */
    private String getMaText(long[] data, int[] maParams, int currentScreenIndex, int i) {
        StringBuffer sb = new StringBuffer();
        if (currentScreenIndex + 1 < maParams[i]) {
            sb.append(maParams[i]);
            sb.append(":");
            sb.append("--");
        } else {
            sb.append(maParams[i]);
            sb.append(":");
            sb.append(StockChartUtility.format((int) Drawer.format56(data[i]), this.mStockVo.getmDecimalLen()));
        }
        return sb.toString();
    }

    /**
     * Picks the stroke for wicks and the single line from how far the bar width is from the
     * default. With default 10: up to 7 gives mDipDot6, up to 14 gives 1 dp, up to 18 gives 1.2
     * dp, up to 20 gives 1.4 dp, and wider gives 1.6 dp. Because init gives mDipDot6 the same 1 dp
     * as mDip1, the two narrowest tiers look the same.
     */
    private float getStrokeWidth(float kLineWidth, int defaultKLineWidth) {
        float result;
        if (kLineWidth <= ((float) (defaultKLineWidth - 3))) {
            result = this.mDipDot6;
        } else if (kLineWidth <= ((float) (defaultKLineWidth + 4))) {
            result = this.mDip1;
        } else if (kLineWidth <= ((float) (defaultKLineWidth + 8))) {
            result = this.mDip1Dot2;
        } else if (kLineWidth <= ((float) (defaultKLineWidth + 10))) {
            result = this.mDip1Dot4;
        } else {
            result = this.mDip1Dot6;
        }
        return result;
    }

    /**
     * Maps a value that already has the minimum subtracted to a y inside a band of head pixels
     * starting at paddingTop: 0 lands on the bottom row and total on the top row. E.g. head 201,
     * total 200 and value 50 give 200 - 200*50/200 = 150, plus paddingTop. The product is taken in
     * long before the integer division truncates; total must not be zero, and resetMaxMinValue
     * keeps the range at 4 or more.
     */
    public static int getTopDistance(long value, long total, int paddingTop, int head) {
        return ((int) (((long) (head - 1)) - (((long) (head - 1)) * value) / total)) + paddingTop;
    }

    /**
     * Draws one candle per visible bar, from topY up to the smaller of topY plus the bar count and
     * the data length, and records the lowest and highest points as it goes. It then labels both
     * points with a short leader line. kData columns 1 to 4 are scaled into heights[0..3], with
     * columns 2 and 3 as the high and the low. In single-line mode the candles and wicks are
     * replaced by one polyline through column 4.
     */
    private void paintKline(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, Canvas canvas) {
        canvas.save();
        int usableWidth = (getWidth() - paddingLeft) - paddingRight;
        int usableHeight = (getHeight() - paddingTop) - paddingBottom;
        int kline_size = this.mHolder.getKLineSize();
        int topY = this.mStockVo.getKLineOffset();
        this.mStockVo.getBsTag();
        int[][] kDatas = this.mStockVo.getKData();
        float kLineWidth = this.mHolder.getKLineWidth();
        int[] exRights = this.mStockVo.getExRightsId();
        int exRightsType = StockVo.getExRights();
        // The body is the slot width minus 1 dp, which leaves a gap between neighbours, but never
        // narrower than 1 dp; spaceWidth puts the wick in the middle of the body.
        float lineWidth = kLineWidth - this.mDip1;
        if (lineWidth < this.mDip1) {
            lineWidth = this.mDip1;
        }
        float spaceWidth = lineWidth / 2.0f;
        int defaultKLineWidth = this.mHolder.getDefaultKLineWidth();
        // The clip reaches 1 dp above and below the plot so strokes on its top and bottom rows are
        // not cut.
        canvas.clipRect((float) paddingLeft, ((float) paddingTop) - this.mDip1, (float) (getWidth() - paddingRight), ((float) (getHeight() - paddingBottom)) + this.mDip1);
        int end = Math.min(topY + kline_size, kDatas.length);
        // Cleared on every draw; a zero price marks an empty slot.
        for (int[] fill : this.limitValues) {
            Arrays.fill(fill, 0);
        }
        setTextSize(kLineWidth, defaultKLineWidth);
        this.paint.setTextAlign(Align.CENTER);
        boolean drawSingleLine = this.mHolder.isDrawSingleLine();
        if (drawSingleLine) {
            this.klinePath.reset();
        }
        for (int i = topY; i < end; i++) {
            int color;
            // A bar is rising when column 1 is below column 4. When the two are equal, column 4 is
            // compared with the previous bar's: 1000 after 995 counts as rising, 990 after 995 as
            // falling. At data row 0, equal values count as falling.
            int up = kDatas[i][1] < kDatas[i][4] ? 1 : 0;
            if (i > 0 && kDatas[i][1] == kDatas[i][4]) {
                if (kDatas[i][4] >= kDatas[i - 1][4]) {
                    up = 1;
                } else {
                    up = 0;
                }
            }
            float startX = ((float) paddingLeft) + ((float) (i - topY)) * kLineWidth;
            if (up != 0) {
                color = this.mHolder.getUpColor();
            } else {
                color = this.mHolder.getDownColor();
            }
            int j;
            this.paint.setColor(color);
            int[] heights = new int[4];
            j = 0;
            while (j < 4) {
                heights[j] = getTopDistance(((long) kDatas[i][j + 1]) - this.mMinValue, this.mMaxValue - this.mMinValue, paddingTop, usableHeight);
                j++;
            }
            // Keeps the lowest column 3 and the highest column 2, with the slot-center x and the
            // matching y. Using >= and <= lets a later bar win ties, and a zero entry is always
            // replaced.
            if (this.limitValues[0][0] == 0 || this.limitValues[0][0] >= kDatas[i][3]) {
                this.limitValues[0][0] = kDatas[i][3];
                this.limitValues[0][1] = (int) (startX + spaceWidth);
                this.limitValues[0][2] = heights[2];
            }
            if (this.limitValues[1][0] == 0 || this.limitValues[1][0] <= kDatas[i][2]) {
                this.limitValues[1][0] = kDatas[i][2];
                this.limitValues[1][1] = (int) (startX + spaceWidth);
                this.limitValues[1][2] = heights[1];
            }
            if (drawSingleLine) {
                // The first point both starts and extends the path; points sit at each slot's left
                // edge, not its center.
                if (i == topY) {
                    this.klinePath.moveTo(startX, (float) heights[3]);
                }
                this.klinePath.lineTo(startX, (float) heights[3]);
            }
            // Wicks run from column 1 down to the low and from the high down to column 4, and a
            // bar whose column 1 is 0 gets no wick. The stroke goes back to 1 dp afterwards for
            // the body.
            if (!(kDatas[i][1] == 0 || drawSingleLine)) {
                float stoke = getStrokeWidth(kLineWidth, defaultKLineWidth);
                this.paint.setStrokeWidth(stoke);
                float lineStartX = startX + spaceWidth;
                float lineEndX = lineStartX;
                canvas.drawLine(lineStartX, (float) heights[0], lineEndX, (float) heights[2], this.paint);
                canvas.drawLine(lineStartX, (float) heights[1], lineEndX, (float) heights[3], this.paint);
                this.paint.setStrokeWidth(this.mDip1);
            }
            // A rising body is an outline inset 1 px on each side once it is wider than 1 dp, and
            // filled otherwise; its height is at least 1 px, so a flat bar still shows.
            if (up != 0 && !drawSingleLine) {
                int bodyHeight = heights[0] - heights[3];
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                this.paint.setColor(color);
                float offset = 0.0f;
                float sub = 0.0f;
                if (lineWidth <= this.mDip1) {
                    this.paint.setStyle(Paint.Style.FILL);
                } else {
                    if (lineWidth - 1.0f > 0.0f) {
                        offset = 1.0f;
                        sub = 1.0f;
                    } else {
                        sub = 0.0f;
                    }
                    this.paint.setStyle(Paint.Style.STROKE);
                }
                canvas.drawRect(startX + offset, (float) heights[3], (startX + lineWidth) - sub, (float) (heights[3] + bodyHeight), this.paint);
                this.paint.setStyle(Paint.Style.FILL);
            } else if (!drawSingleLine) {
                this.paint.setColor(color);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(startX, (float) heights[0], startX + lineWidth, (float) (heights[3] + 1), this.paint);
            }
            // The ex-rights marker is a triangle on the plot's bottom edge whose height is the
            // default bar width plus 5; e.g. default 10 gives 15 px with a half-height of 7. Type
            // 2 from StockVo.getExRights points up in the none-signal color, type 0 points left,
            // and any other type points right.
            if (!(exRights == null || i >= exRights.length)) {
                this.paint.setStyle(Paint.Style.FILL);
                if (exRights[i] == 1) {
                    int arrowHeight = defaultKLineWidth + 5;
                    int halfArrowHeight = arrowHeight >> 1;
                    float mid = startX + ((float) halfArrowHeight);
                    int bottom = usableHeight + 1 + paddingTop;
                    this.mPath.reset();
                    if (exRightsType == 2) {
                        this.paint.setColor(this.mExRightsNoneSignalColor);
                        this.mPath.moveTo(mid, (float) (bottom - arrowHeight));
                        this.mPath.lineTo(mid - ((float) halfArrowHeight), (float) bottom);
                        this.mPath.lineTo(((float) halfArrowHeight) + mid, (float) bottom);
                        this.mPath.lineTo(mid, (float) (bottom - arrowHeight));
                        canvas.drawPath(this.mPath, this.paint);
                    } else {
                        if (exRightsType == 0) {
                            this.paint.setColor(this.mExRightsSignalColor);
                            this.mPath.moveTo(mid - ((float) halfArrowHeight), (float) (bottom - halfArrowHeight));
                            this.mPath.lineTo(((float) halfArrowHeight) + mid, (float) (bottom - arrowHeight));
                            this.mPath.lineTo(((float) halfArrowHeight) + mid, (float) bottom);
                            this.mPath.lineTo(mid - ((float) halfArrowHeight), (float) (bottom - halfArrowHeight));
                            canvas.drawPath(this.mPath, this.paint);
                        } else {
                            this.paint.setColor(this.mExRightsSignalColor);
                            this.mPath.moveTo(mid + ((float) halfArrowHeight), (float) (bottom - halfArrowHeight));
                            this.mPath.lineTo(mid - ((float) halfArrowHeight), (float) (bottom - arrowHeight));
                            this.mPath.lineTo(mid - ((float) halfArrowHeight), (float) bottom);
                            this.mPath.lineTo(mid + ((float) halfArrowHeight), (float) (bottom - halfArrowHeight));
                            canvas.drawPath(this.mPath, this.paint);
                        }
                    }
                }
            }
        }
        // The single-line path is stroked once, after the loop, in the first MA color.
        if (drawSingleLine) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(getStrokeWidth(kLineWidth, defaultKLineWidth));
            int[] avgsColors = this.mHolder.getAvgsColors();
            this.paint.setColor(avgsColors[0]);
            canvas.drawPath(this.klinePath, this.paint);
        }
        this.paint.setStyle(Paint.Style.FILL);
        Typeface oldTf = this.paint.getTypeface();
        DigitalFontManager.getInstance().setFontMedium(this.paint);
        // Length of the leader line for the two extreme-price labels.
        int spaceLine = (int) getResources().getDimension(R.dimen.dip15);
        // maxString holds the lowest price from limitValues[0]. Its label goes above that point,
        // to the right if the point x plus text width and leader stays under usableWidth,
        // otherwise to the left and right-aligned.
        String maxString = StockChartUtility.format(this.limitValues[0][0], this.mStockVo.getmDecimalLen());
        this.paint.setTextSize((float) this.mTextSize);
        this.paint.getTextBounds(maxString, 0, maxString.length(), this.mRect);
        int xWidth = this.mRect.width();
        this.paint.setColor(this.mMinMaxPriceColor);
        int textSize = this.mTextSize;
        if ((this.limitValues[0][1] + xWidth) + spaceLine < usableWidth) {
            canvas.drawLine((float) this.limitValues[0][1], (float) this.limitValues[0][2], (float) (this.limitValues[0][1] + spaceLine), ((float) this.limitValues[0][2]) - (((float) textSize) / 2.0f), this.paint);
            this.paint.setTextAlign(Align.LEFT);
            canvas.drawText(maxString, (float) (this.limitValues[0][1] + spaceLine), ((float) this.limitValues[0][2]) - ((((float) textSize) * 1.5f) + this.paint.getFontMetrics().ascent), this.paint);
        } else {
            canvas.drawLine((float) this.limitValues[0][1], (float) this.limitValues[0][2], (float) (this.limitValues[0][1] - spaceLine), ((float) this.limitValues[0][2]) - (((float) textSize) / 2.0f), this.paint);
            this.paint.setTextAlign(Align.RIGHT);
            canvas.drawText(maxString, (float) (this.limitValues[0][1] - spaceLine), ((float) this.limitValues[0][2]) - ((((float) textSize) * 1.5f) + this.paint.getFontMetrics().ascent), this.paint);
        }
        // minString holds the highest price from limitValues[1]. Its label goes below that point,
        // toward the middle of the plot, with the same choice of side.
        String minString = StockChartUtility.format(this.limitValues[1][0], this.mStockVo.getmDecimalLen());
        this.paint.getTextBounds(minString, 0, minString.length(), this.mRect);
        if ((this.limitValues[1][1] + spaceLine) + this.mRect.width() < usableWidth) {
            canvas.drawLine((float) this.limitValues[1][1], (float) this.limitValues[1][2], (float) (this.limitValues[1][1] + spaceLine), ((float) this.limitValues[1][2]) + (((float) textSize) * 1.5f), this.paint);
            this.paint.setTextAlign(Align.LEFT);
            canvas.drawText(minString, (float) (this.limitValues[1][1] + spaceLine), ((float) this.limitValues[1][2]) + 1.0f + (((float) textSize) - this.paint.getFontMetrics().ascent), this.paint);
        } else {
            canvas.drawLine((float) this.limitValues[1][1], (float) this.limitValues[1][2], (float) (this.limitValues[1][1] - spaceLine), ((float) this.limitValues[1][2]) + (((float) textSize) * 1.5f), this.paint);
            this.paint.setTextAlign(Align.RIGHT);
            canvas.drawText(minString, (float) (this.limitValues[1][1] - spaceLine), ((float) this.limitValues[1][2]) + 1.0f + (((float) textSize) - this.paint.getFontMetrics().ascent), this.paint);
        }
        this.paint.setTypeface(oldTf);
        canvas.restore();
    }

    /**
     * Draws each average as a polyline through the slot centers of the visible bars and then the
     * legend. Without averages only the legend routine runs, and it returns at once on null. A
     * line is skipped in single-line mode, when the data has fewer bars than its period, and when
     * its period repeats an earlier one.
     */
    private void paintMALine(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, Canvas canvas) {
        this.mStockVo = this.mHolder.getDataModel();
        int head_size = this.mHolder.getKLineSize();
        int topY = this.mStockVo.getKLineOffset();
        float kLineWidth = this.mHolder.getKLineWidth();
        int[][] kDatas = this.mStockVo.getKData();
        int[] maParams = this.mHolder.getMaParams();
        long[][] avgPrice = this.mHolder.getAvgPrice();
        int[] avgsColors = this.mHolder.getAvgsColors();
        int usableHeight = (getHeight() - paddingTop) - paddingBottom;
        if (avgPrice == null) {
            displayTopLayoutIndexDetailByScreenIndex(canvas);
            return;
        }
        canvas.save();
        canvas.clipRect((float) paddingLeft, ((float) paddingTop) - this.mDip1, (float) (getWidth() - paddingRight), ((float) (getHeight() - paddingBottom)) + this.mDip1);
        this.paint.setStrokeWidth(this.mDip1);
        this.paint.setStyle(Paint.Style.FILL);
        boolean drawSingleLine = this.mHolder.isDrawSingleLine();
        for (int i = 0; i < maParams.length; i++) {
            if (!drawSingleLine && kDatas.length >= maParams[i] && !checkIgnorePaintLine(maParams, i)) {
                this.paint.setColor(avgsColors[i]);
                // The first row that holds a full period is period - 1; e.g. period 10 with topY 0
                // starts at row 9, partway across the plot. If that row is past avgPrice, the
                // break also skips every remaining average.
                int start = Math.max(topY, maParams[i] - 1);
                if (start >= avgPrice.length) {
                    break;
                }
                float halfWidth = kLineWidth / 2.0f;
                float startX = (((start - topY) * kLineWidth) + halfWidth) + ((float) paddingLeft);
                // average prices carry one more decimal digit than the price range
                int startY = getTopDistance(avgPrice[start][i] - (this.mMinValue * 10), (this.mMaxValue * 10) - (this.mMinValue * 10), paddingTop, usableHeight);
                int end = Math.min(topY + head_size, kDatas.length);
                int j = start;
                // The first segment has zero length because it starts and ends at the same point;
                // each later one joins two consecutive rows.
                while (j < end && j < avgPrice.length) {
                    float stopX = (((j - topY) * kLineWidth) + halfWidth) + ((float) paddingLeft);
                    int stopY = getTopDistance(avgPrice[j][i] - (this.mMinValue * 10), (this.mMaxValue * 10) - (this.mMinValue * 10), paddingTop, usableHeight);
                    canvas.drawLine(startX, (float) startY, stopX, (float) stopY, this.paint);
                    j++;
                    startX = stopX;
                    startY = stopY;
                }
            }
        }
        canvas.restore();
        displayTopLayoutIndexDetailByScreenIndex(canvas);
    }

    /**
     * Writes five evenly spaced prices down the right edge, right-aligned at width - 1, using max
     * - (max - min) * i / 4; e.g. max 1200 and min 1000 give 1200, 1150, 1100, 1050 and 1000. The
     * top label hangs from the plot top, the bottom one sits just above the plot bottom, and the
     * middle three are centered on their quarter lines; subtracting ascent makes startY the text's
     * top.
     */
    private void paintRightPart(int paddingTop, int paddingBottom, Canvas canvas) {
        canvas.save();
        this.paint.setTextAlign(Align.RIGHT);
        Typeface oldTf = this.paint.getTypeface();
        DigitalFontManager.getInstance().setFontMedium(this.paint);
        this.paint.setColor(this.timeTextColor);
        this.paint.setTextSize((float) this.mTextSize);
        this.paint.setStyle(Paint.Style.FILL);
        float yOffset = this.paint.getFontMetrics().ascent;
        int rectHeight = this.mTextSize;
        int hSpace = (((getHeight() - 2) - paddingTop) - paddingBottom) / 4;
        for (int i = 0; i < 5; i++) {
            String priceString = StockChartUtility.format((int) (this.mMaxValue - (((this.mMaxValue - this.mMinValue) * ((long) i)) / 4)), this.mStockVo.getmDecimalLen());
            int startY = i == 0 ? paddingTop + 1 : i == 4 ? (getHeight() - paddingBottom) - rectHeight - 1 : (hSpace * i) + paddingTop - (rectHeight / 2);
            canvas.drawText(priceString, (float) (getWidth() - 1), ((float) startY) - yOffset, this.paint);
        }
        this.paint.setTypeface(oldTf);
        canvas.restore();
    }

    /**
     * Chooses the theme colors: LookFace.WHITE gets one set and every other face gets the other;
     * the literals are packed ARGB ints.
     */
    private void readLookFaceColor(LookFace lookFace) {
        this.lookFace = lookFace;
        if (lookFace == LookFace.WHITE) {
            this.mMinMaxPriceColor = -30720;
            this.mExRightsSignalColor = -6642515;
            this.mExRightsNoneSignalColor = -6642515;
            this.mQKColor = -986891;
            this.timeTextColor = ResourcesCompat.getColor(getResources(), R.color.white_style_text_black2, null);
            return;
        }
        this.mMinMaxPriceColor = -409087;
        this.mExRightsSignalColor = -65281;
        this.mExRightsNoneSignalColor = -8947849;
        this.mQKColor = -14143429;
        this.timeTextColor = ResourcesCompat.getColor(getResources(), R.color.black_style_text_gray3, null);
    }

    /**
     * Applies the medium digital font only when the last checkText found no letters.
     */
    private void setFontMedium() {
        if (!this.haveEnglishChar) {
            DigitalFontManager.getInstance().setFontMedium(this.paint);
        }
    }

    /**
     * Sets the paint size from mDip6 and the bar width; with default 10, widths up to 7 get the
     * base size, exactly 10 gets +4, other widths up to 14 get +8, up to 22 get +14, and wider get
     * +16.
     */
    private void setTextSize(float kLineWidth, int defaultKLineWidth) {
        int tmp = (int) this.mDip6;
        if (kLineWidth <= ((float) (defaultKLineWidth - 3))) {
            this.paint.setTextSize((float) tmp);
        } else if (kLineWidth == ((float) defaultKLineWidth)) {
            this.paint.setTextSize((float) (tmp + 4));
        } else if (kLineWidth <= ((float) (defaultKLineWidth + 4))) {
            this.paint.setTextSize((float) (tmp + 8));
        } else if (kLineWidth <= ((float) (defaultKLineWidth + 12))) {
            this.paint.setTextSize((float) (tmp + 14));
        } else {
            this.paint.setTextSize((float) (tmp + 16));
        }
    }

    /**
     * Re-reads the theme colors, lets the base class refresh its background color, then redraws.
     */
    public void changeLookFace(LookFace lookFace) {
        readLookFaceColor(lookFace);
        refreshBackgroundColor();
        invalidate();
    }

    /**
     * Draws left and right borders in the background color and a top rule in a theme color under
     * the legend band, at paddingTop + mAvgHeight minus the stroke width. Dashed lines then split
     * the plot into four rows and four columns, and the time labels are drawn last.
     */
    @Override
    public void drawBackground(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        canvas.save();
        this.paint.setColor(this.backgroundColor);
        this.paint.setStyle(Paint.Style.STROKE);
        float tmp = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelOffset(R.dimen.stock_chart_line_width));
        int top = (int) (((float) paddingTop) - this.paint.getStrokeWidth() + ((float) this.mAvgHeight));
        int bottom = height - paddingBottom;
        int right = width - paddingRight;
        canvas.drawLine(((float) paddingLeft) + 1.0f, (float) top, ((float) paddingLeft) + 1.0f, ((float) bottom) - 1.0f, this.paint);
        canvas.drawLine(((float) right) - 1.0f, (float) top, ((float) right) - 1.0f, ((float) bottom) - 1.0f, this.paint);
        if (this.lookFace == LookFace.WHITE) {
            this.paint.setColor(ResourcesCompat.getColor(getResources(), R.color.white_style_gray6, null));
        } else {
            this.paint.setColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
        }
        canvas.drawLine(((float) paddingLeft) + 1.0f, (float) top, ((float) right) - 1.0f, (float) top, this.paint);
        this.paint.setColor(this.backgroundColor);
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        int hSpace = (((height - this.mAvgHeight) - this.mBottomInnerPadding) - paddingTop) - paddingBottom;
        hSpace /= 4;
        if (this.bgPathEffect == null) {
            // 2 px drawn, then a 4 px gap.
            this.bgPathEffect = new DashPathEffect(new float[]{2.0f, 4.0f}, 0.0f);
        }
        this.paint.setPathEffect(this.bgPathEffect);
        for (int i = 1; i <= 3; i++) {
            int y = (this.mAvgHeight + paddingTop) + (i * hSpace);
            canvas.drawLine(((float) paddingLeft) + 6.0f, (float) y, (float) ((right - this.mRightDistance)), (float) y, this.paint);
        }
        int imgWidth = (right - this.mRightDistance) - paddingLeft;
        imgWidth /= 4;
        // Column lines fall on each quarter of the plot width without the price column, so the
        // fourth lands on the plot's right edge.
        for (int i = 1; i <= 4; i++) {
            top = this.mAvgHeight + paddingTop;
            int x = (i * imgWidth) + paddingLeft;
            canvas.drawLine((float) x, (float) top, (float) x, (float) bottom, this.paint);
        }
        // Restoring the stroke and clearing the path effect keeps later drawing with the shared
        // paint solid.
        this.paint.setStrokeWidth(tmp);
        this.paint.setPathEffect(null);
        drawTimeText(canvas);
        canvas.restore();
    }

    /**
     * In NORMAL mode the holder decides whether the bars can move, with the direction negated; in
     * other modes, or without a holder, the View default applies.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (this.mHolder == null || this.mHolder.getDisplayModel() != DisplayModel.NORMAL) {
            return super.canScrollHorizontally(direction);
        }
        return this.mHolder.canMoveKline(-direction);
    }

    public long getMaxValue() {
        return this.mMaxValue;
    }

    public long getMinValue() {
        return this.mMinValue;
    }

    /**
     * Loads the theme colors and dimensions, converts the dp sizes to pixels, and draws through a
     * software layer.
     */
    @Override
    public void init() {
        super.init();
        readLookFaceColor(SettingManager.getInstance().getLookFace());
        Resources res = getResources();
        mBottomInnerPadding = res.getDimensionPixelSize(R.dimen.dip5);
        mDefaultTextSize = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        mTextSize = mDefaultTextSize;
        timeTextSize = res.getDimensionPixelSize(R.dimen.font10);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        // These fields hold dp sizes in pixels. mDipDot6 is set to 1 dp here.
        mDip6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, displayMetrics);
        mDip4 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, displayMetrics);
        mDipDot6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        mDip1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        mDip1Dot2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, displayMetrics);
        mDip1Dot4 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f, displayMetrics);
        mDip1Dot6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6f, displayMetrics);
    }

    /**
     * Draws nothing until the holder's model has at least one bar. The plot is the padded area
     * less the legend band at the top, the larger of the bottom inner padding and the time text
     * size at the bottom, and the price column at the right. Candles, MA lines with the legend,
     * then prices are painted in that order, so later layers sit on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        this.mStockVo = this.mHolder.getDataModel();
        if (this.mStockVo != null) {
            int[][] kdata = this.mStockVo.getKData();
            if (kdata != null && kdata.length > 0) {
                int width = getWidth();
                int height = getHeight();
                int paddingTop = getPaddingTop();
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                int paddingBottom = getPaddingBottom();
                canvas.clipRect((float) paddingLeft, ((float) paddingTop) - this.mDip1, (float) (width - paddingRight), ((float) (height - paddingBottom)) + this.mDip1);
                int chartTop = getPaddingTop() + this.mAvgHeight;
                int chartBottom = getPaddingBottom() + Math.max(this.mBottomInnerPadding, this.timeTextSize);
                int rightPadding = this.mRightDistance + getPaddingRight();
                paintKline(paddingLeft, chartTop, rightPadding, chartBottom, canvas);
                paintMALine(paddingLeft, chartTop, rightPadding, chartBottom, canvas);
                paintRightPart(chartTop, chartBottom, canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Only a new, positive width is passed to the holder through updateKLineViewWidth; height
     * changes do nothing here.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && w != oldw && this.mHolder != null) {
            this.mHolder.updateKLineViewWidth();
        }
    }

    /**
     * In NORMAL mode or without a holder, touches go to the View default. Otherwise every event
     * moves the cursor to the touch x: down (0) and move (2) stop the parent from intercepting and
     * cancel hiding of the move view, while up (1) and cancel (3) schedule it. Masking with 255
     * drops the pointer-index bits.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        this.mLastTouchX = (int) event.getX();
        if (this.mHolder == null || this.mHolder.getDisplayModel() == DisplayModel.NORMAL) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & 255) {
            case 0:
            case 2:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.mHolder != null) {
                    this.mHolder.cancelHideMoveView();
                }
                changePosition(this.mLastTouchX);
                return true;
            case 1:
            case 3:
                if (this.mHolder != null) {
                    this.mHolder.delayHideMoveView();
                }
                changePosition(this.mLastTouchX);
                return true;
            default:
                changePosition(this.mLastTouchX);
                return true;
        }
    }

    /**
     * Recomputes the visible price range and the price label size, then redraws. The range spans
     * columns 2 and 3 of the bars in the window, plus each average divided by 10 to match price
     * units; a zero average cannot lower the minimum. An empty model or data array leaves the
     * sentinels in place.
     */
    public void resetMaxMinValue() {
        this.mMaxValue = Integer.MIN_VALUE;
        this.mMinValue = Integer.MAX_VALUE;
        this.mStockVo = this.mHolder.getDataModel();
        if (this.mStockVo == null) {
            invalidate();
            return;
        }
        int head_size = this.mHolder.getKLineSize();
        int topY = this.mStockVo.getKLineOffset();
        int[][] kDatas = this.mStockVo.getKData();
        if (kDatas == null) {
            invalidate();
            return;
        }
        int end = Math.min(topY + head_size, kDatas.length);
        long[][] avgPrice = this.mHolder.getAvgPrice();
        boolean hasAvg = avgPrice != null;
        int i = topY;
        while (i < end) {
            if (((long) kDatas[i][2]) > this.mMaxValue) {
                this.mMaxValue = (long) kDatas[i][2];
            }
            if (((long) kDatas[i][3]) < this.mMinValue) {
                this.mMinValue = (long) kDatas[i][3];
            }
            // A bar whose column 2 is zero gets column 4 written into that slot, after this bar's
            // range check.
            if (kDatas[i][2] == 0) {
                kDatas[i][2] = kDatas[i][4];
            }
            if (hasAvg && i < avgPrice.length) {
                for (int j = 0; j < avgPrice[0].length; j++) {
                    if (this.mMaxValue < avgPrice[i][j] / 10) {
                        this.mMaxValue = avgPrice[i][j] / 10;
                    }
                    if (this.mMinValue > avgPrice[i][j] / 10 && avgPrice[i][j] != 0) {
                        this.mMinValue = avgPrice[i][j] / 10;
                    }
                }
            }
            i++;
        }
        // A range under 4 units is widened downward, e.g. max 1000 and min 998 become min 996,
        // which also keeps getTopDistance's divisor nonzero.
        if (this.mMaxValue - this.mMinValue < 4) {
            this.mMinValue = this.mMaxValue - 4;
        }
        this.mStockVo.setKChartStockDrawMaxMin((int) this.mMaxValue, (int) this.mMinValue);
        this.mTextSize = this.mDefaultTextSize;
        // Shrinks the price label size by 1 px until the max value fits the price column minus
        // half a bar. The decrement sits inside the condition, so it can end one below two thirds
        // of the default: default 30 ends at 19 if 20 is still too wide.
        int length = (int) (((float) this.mRightDistance) - (this.mHolder.getKLineWidth() / 2.0f));
        while (BaseFuction.stringWidthWithSize(String.valueOf(this.mMaxValue), this.mTextSize, true) > length && (this.mTextSize = this.mTextSize - 1) >= (this.mDefaultTextSize * 2) / 3) {
        }
        invalidate();
    }

    /**
     * Height of the legend band; the plot, grid and frame start this far below the top padding.
     */
    public void setAverageViewHeight(int height) {
        this.mAvgHeight = height;
    }

    public void setHolder(IKChartContainer holder) {
        this.mHolder = holder;
    }

    /**
     * Width of the right-hand price column.
     */
    public void setRightDistance(int rightDistance) {
        this.mRightDistance = rightDistance;
    }

    /**
     * Sends the last touch x to the holder again as the cursor slot.
     */
    public void showCursorModel() {
        changePosition(this.mLastTouchX);
    }

    public StockBondKChartLineView(Context context) {
        super(context);
    }

    public StockBondKChartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondKChartLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
