/*
 * Draws an indicator panel for a K-line chart. It shows either volume or turnover bars with
 * moving-average lines, or one of MACD, KDJ, RSI, BIAS, CCI, WR and DMA as polylines, selected by
 * an integer mode. Every series, the visible window, the bar width and the colours come from the
 * attached chart container; this view only scales and paints them. The volume and turnover paths
 * scale against maxima cached by resetMaxValue, so that must run for the current window before
 * drawing; the other indicators find their range on every draw. Each paint path draws
 * right-aligned axis labels, clips to the plot area, draws its lines, then a title row for the bar
 * at the container's screen index, and a tap advances to the next indicator.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IKChartColorStyle;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IStockChartFragment;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.StringUtils;

import java.lang.reflect.Array;

/**
 * The bound on F ties the container accepted by setHolder to a fragment that also implements
 * IStockChartFragment; the view itself only talks to the container through IKChartContainer.
 */
public class StockBondKChartParamView<F extends Fragment & IStockChartFragment> extends BaseStockBondKChartView implements View.OnClickListener {
    /**
     * Order of the tap cycle used by findNextParam: each tap moves one step to the right, DMA
     * wraps back to VOL, and any parameter not in this list also jumps to VOL.
     */
    private static final KParam[] PARAM_ARRAY = {KParam.VOL, KParam.CJE, KParam.MACD, KParam.KDJ, KParam.RSI, KParam.BIAS, KParam.CCI, KParam.WR, KParam.DMA};
    /**
     * Base text size read in init; the title row starts at this size, and the right-axis label
     * size in startIndex is reset to it before each shrink-to-fit pass.
     */
    private int mDefaultTextSize;
    private int mDip1;
    /**
     * Largest turnover in the visible window, written by resetCJEMaxAndMin and floored at 2;
     * paintCJEAvgLine and paintCjeRightPart both scale against it and never recompute it.
     */
    private long mMaxCjeValue;
    /**
     * Largest volume in the visible window, written by resetVolMaxAndMin and floored at 2; bars,
     * average lines and the three volume axis labels all scale to it, and it keeps its old value
     * until the next reset.
     */
    private long mMaxValue;
    /**
     * Scratch rectangle reused for every text measurement, so drawing does not allocate a Rect per
     * call; each measurement overwrites the previous one.
     */
    private final Rect mRect = new Rect();
    /**
     * Indicator selector read by onDraw; setKParam and getKParam convert between it and KParam.
     */
    private int mode;
    /**
     * Refreshed from the container at the start of every paint and reset path, and read later by
     * formatCje, so it always holds the model from the most recent lookup, possibly null.
     */
    private StockVo mStockVo;
    private int titleItemGap;
    /**
     * Set by checkText from the last title row drawn; while true, setFontMedium leaves the current
     * typeface in place when drawing values.
     */
    private boolean haveEnglishChar = false;

    public StockBondKChartParamView(Context context) {
        super(context);
    }

    public StockBondKChartParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondKChartParamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void changeColor(LookFace mLookFace) {
    }

    /**
     * Reads dimension resources, sets the default stroke, and registers this view as its own click
     * listener so that a tap cycles the indicator through onClick.
     */
    @Override
    public void init() {
        super.init();
        this.mDefaultTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        // startIndex serves in this class as the text size of the right-axis labels; the reset
        // methods may lower it later so the largest label fits the margin.
        this.startIndex = this.mDefaultTextSize;
        this.mDip1 = getResources().getDimensionPixelSize(R.dimen.dip1);
        this.titleItemGap = getResources().getDimensionPixelOffset(R.dimen.dip5);
        this.paint.setStrokeWidth((float) this.mDip1);
        this.paint.setStyle(Paint.Style.FILL);
        setOnClickListener(this);
        changeColor(SettingManager.getInstance().getLookFace());
    }

    /**
     * Draws the frame and a dashed horizontal midline on the shared paint, saving and restoring
     * both the canvas and the stroke width around it.
     */
    @Override
    public void drawBackground(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        canvas.save();
        this.paint.setColor(this.backgroundColor);
        this.paint.setStyle(Paint.Style.STROKE);
        float oldStrokeWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
        // Lines are inset one pixel from the padding; only the left, right and bottom edges are
        // drawn, so the top stays open.
        float startX = (float) (left + 1);
        float startY = (float) (top + 1);
        float stopY = (float) ((height - bottom) - 1);
        canvas.drawLine(startX, startY, startX, stopY, this.paint);
        float stopX = (float) ((width - right) - 1);
        canvas.drawLine(stopX, startY, stopX, stopY, this.paint);
        canvas.drawLine(startX, stopY, stopX, stopY, this.paint);
        // Vertical midpoint of the padded area; y2 shifts it from padding-relative to view
        // coordinates.
        int y = ((height - top) - bottom) / 2;
        int x = left + 6;
        int y2 = y + top;
        // dashed middle line: 2px dash every 6px
        while (true) {
            // Dashes start six pixels in from the left padding and stop where the right margin
            // reserved by visibleCount begins, the area where the axis labels are drawn.
            if (x >= (width - right) - this.visibleCount) {
                break;
            }
            float startXs = (float) x;
            int leftAdd = x + 2;
            canvas.drawLine(startXs, (float) y2, (float) leftAdd, (float) y2, this.paint);
            x = leftAdd + 4;
        }
        // The stroke width is put back because the same paint is reused by the indicator drawing
        // that follows in onDraw.
        this.paint.setStrokeWidth(oldStrokeWidth);
        canvas.restore();
    }

    @Override
    public void changeLookFace(LookFace mLookFace) {
        refreshBackgroundColor();
        changeColor(mLookFace);
        invalidate();
    }

    public void setMode(int mode) {
        // postInvalidate is used so the mode can be changed from a thread other than the UI
        // thread; it does not refresh the cached maxima, which needs resetMaxValue.
        this.mode = mode;
        postInvalidate();
    }

    public int getMode() {
        return this.mode;
    }

    public void setRightDistance(int rightDistance) {
        // Stores the right-margin width reserved for axis labels; the plot clip, the dashed
        // midline and the label-fit width all subtract it. It does not trigger a redraw by itself.
        this.visibleCount = rightDistance;
    }

    private void setFontMedium() {
        // Switches to the digital medium font only when the last title text had no letters, so
        // text containing letters keeps the typeface already on the paint.
        if (!this.haveEnglishChar) {
            DigitalFontManager.getInstance().setFontMedium(this.paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a container is attached.
        if (this.chartContainer != null) {
            canvas.save();
            // Mode 7 and any value not listed fall through and draw nothing beyond what the base
            // class draws.
            int mode = getMode();
            if (mode == 15) {
                paintCJEAvgLine(canvas);
            } else if (mode == 0) {
                paintVolAvgLine(canvas);
            } else if (mode == 1) {
                paintMacdLine(canvas);
            } else if (mode == 2) {
                paintKdjLine(canvas);
            } else if (mode == 3) {
                paintRsiLine(canvas);
            } else if (mode == 4) {
                paintBiasLine(canvas);
            } else if (mode == 5) {
                paintCciLine(canvas);
            } else if (mode == 6) {
                paintWR(canvas);
            } else if (mode == 8) {
                paintDMA(canvas);
            }
            canvas.restore();
        }
    }

    private int getPaintMode() {
        // Resolves mode 7 into 0 or 1 for resetMaxValue; every other mode is returned unchanged.
        // Example: mode 7 for a stock that StockHelper reports as an HS stock gives 0, so the
        // volume maximum is computed; a different stock in portrait gives 1, for which
        // resetMaxValue computes nothing.
        int paintMode;
        int mode = getMode();
        if (mode != 7) {
            return mode;
        }
        IKChartContainer container = this.chartContainer;
        // Side effect: refreshes mStockVo, setting it to null when no container is attached.
        this.mStockVo = container != null ? container.getDataModel() : null;
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            return mode;
        }
        // Configuration orientation 1 is portrait, so any other orientation also selects 0.
        if (StockHelper.isHsStock(stockVo.getType(), Functions.getMarket(this.mStockVo.getCode())) || StockHelper.isDPIndex(this.mStockVo.getCode()) || getResources().getConfiguration().orientation != 1) {
            paintMode = 0;
        } else {
            paintMode = 1;
        }
        return paintMode;
    }

    @Override
    public void resetMaxMinValue() {
        resetMaxValue();
    }

    /**
     * Attaches the container that supplies data, layout and colours; until it is set, every draw,
     * reset and click in this view does nothing.
     */
    public void setHolder(IKChartContainer<F> holder) {
        this.chartContainer = holder;
    }

    /**
     * Refreshes the cached maximum for the current paint mode and requests a redraw on every path
     * that has a container, including the early exits for a missing model or a missing series.
     * Paint modes other than 0 and 15 only redraw.
     */
    public void resetMaxValue() {
        IKChartContainer container = this.chartContainer;
        if (container != null) {
            this.mStockVo = container.getDataModel();
            StockVo stockVo = this.mStockVo;
            if (stockVo == null) {
                invalidate();
                return;
            }
            long[] vols = stockVo.getKVolData();
            long[] mKAmountData = this.mStockVo.getKAmountData();
            int[][] kData = this.mStockVo.getKData();
            int paintMode = getPaintMode();
            if (paintMode == 0) {
                if (vols == null) {
                    invalidate();
                    return;
                }
                resetVolMaxAndMin(vols, kData);
            } else if (paintMode == 15) {
                if (mKAmountData == null) {
                    invalidate();
                    return;
                }
                resetCJEMaxAndMin(mKAmountData, kData);
            }
            invalidate();
        }
    }

    private void resetVolMaxAndMin(long[] vols, int[][] kData) {
        // Scans the visible window, from kLineOffset for getKLineSize bars and capped at the bar
        // count, for the largest volume. Example: offset 10, window 60 and 65 bars scan indices 10
        // to 64.
        IKChartContainer container = this.chartContainer;
        if (container != null) {
            this.mMaxValue = 0;
            int kLineSize = container.getKLineSize();
            int kLineOffset = this.mStockVo.getKLineOffset();
            // The stop index is capped by kData, not by vols, so vols must be at least as long as
            // kData for the visible window.
            int stopIndex = Math.min(kLineSize + kLineOffset, kData.length);
            for (int i = kLineOffset; i < stopIndex; i++) {
                if (((long) 0) + vols[i] > this.mMaxValue) {
                    this.mMaxValue = ((long) 0) + vols[i];
                }
            }
            for (int i = kLineOffset; i < stopIndex; i++) {
                if (((long) 0) + vols[i] > this.mMaxValue) {
                    this.mMaxValue = ((long) 0) + vols[i];
                }
            }
            // A floor of 2 keeps the divisor in getTopDistance non-zero and makes the middle axis
            // label, max - max / 2, at least 1.
            if (this.mMaxValue < 2) {
                this.mMaxValue = 2;
            }
            this.startIndex = this.mDefaultTextSize;
            // The label must fit into the right margin minus half a bar width. The loop lowers
            // startIndex one step at a time; with a default of 30 it tries 30 down to 20, and if
            // 20 is still too wide the decrement leaves 19 and the loop ends there.
            float maxMargin = this.visibleCount - (this.chartContainer.getKLineWidth() / 2.0f);
            // shrink the text size until the max value fits into the right margin
            while (BaseFuction.stringWidthWithSize(String.valueOf(this.mMaxValue), this.startIndex, true) > maxMargin && --this.startIndex >= (this.mDefaultTextSize * 2) / 3) {
            }
        }
    }

    private void resetCJEMaxAndMin(long[] amounts, int[][] kData) {
        // Same scan and floor as resetVolMaxAndMin, but over turnover amounts, caching
        // mMaxCjeValue and fitting its width into the same right margin.
        IKChartContainer container = this.chartContainer;
        if (container != null) {
            this.mMaxCjeValue = 0;
            int kLineSize = container.getKLineSize();
            int kLineOffset = this.mStockVo.getKLineOffset();
            int stopIndex = Math.min(kLineSize + kLineOffset, kData.length);
            for (int i = kLineOffset; i < stopIndex; i++) {
                if (((long) 0) + amounts[i] > this.mMaxCjeValue) {
                    this.mMaxCjeValue = ((long) 0) + amounts[i];
                }
            }
            for (int i = kLineOffset; i < stopIndex; i++) {
                if (((long) 0) + amounts[i] > this.mMaxCjeValue) {
                    this.mMaxCjeValue = ((long) 0) + amounts[i];
                }
            }
            if (this.mMaxCjeValue < 2) {
                this.mMaxCjeValue = 2;
            }
            this.startIndex = this.mDefaultTextSize;
            float maxMargin = this.visibleCount - (this.chartContainer.getKLineWidth() / 2.0f);
            // The width test measures the raw digit string of the maximum, not the formatted label
            // that paintCjeRightPart later draws.
            while (BaseFuction.stringWidthWithSize(String.valueOf(this.mMaxCjeValue), this.startIndex, true) > maxMargin && --this.startIndex >= (this.mDefaultTextSize * 2) / 3) {
            }
        }
    }

    /**
     * Draws volume bars for the visible window, one moving-average line per volume parameter, the
     * three right-axis labels and the title row. It reads mMaxValue without recomputing it, so
     * resetMaxValue must have run for the current window and mode.
     */
    private void paintVolAvgLine(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        int[][] kData = stockVo.getKData();
        if (kData == null) {
            canvas.restore();
            return;
        }
        // Axis labels are drawn before the clip below, so they can land in the right margin that
        // the clip excludes.
        paintRightPart(this.mDip1, this.mDip1, canvas);
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        // The clip keeps bars and lines out of the right margin; it reaches one mDip1 beyond the
        // inset top and bottom, back to the padding edges.
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - bottom) - top;
        int kLineSize = this.chartContainer.getKLineSize();
        int kLineOffset = this.mStockVo.getKLineOffset();
        float kLineWidth = this.chartContainer.getKLineWidth();
        // Bars are one mDip1 narrower than their slot to leave a gap, but never narrower than
        // mDip1. Example: slot 8 px with mDip1 2 gives 6 px bars; a 2 px slot still gives 2 px.
        float barWidth = kLineWidth - this.mDip1;
        if (barWidth < this.mDip1) {
            barWidth = this.mDip1;
        }
        // End of the visible range, capped at the bar count; vols is indexed with the same i, so
        // it must cover kData.
        int maxIndex = Math.min(kLineSize + kLineOffset, kData.length);
        int currentMode = getMode();
        int cp = this.mStockVo.getCp();
        long[] vols = this.mStockVo.getKVolData();
        if (vols == null) {
            canvas.restore();
            return;
        }
        this.paint.setStrokeWidth((float) this.mDip1);
        for (int i = kLineOffset; i < maxIndex; i++) {
            float xLeft = (i - kLineOffset) * kLineWidth + left;
            int color = this.chartContainer.getVOLUpColor();
            boolean isUp = false;
            // Column 4 of each kData row is compared with the previous row, and a lower value
            // selects the down colour; the first bar compares with getCp instead. Equal values
            // count as up.
            if (i > 0 && kData[i][4] < kData[i - 1][4]) {
                color = this.chartContainer.getVOLDownColor();
            } else if (i == 0 && kData[i][4] < cp) {
                color = this.chartContainer.getVOLDownColor();
            } else {
                isUp = true;
            }
            long maxValue = this.mMaxValue;
            // Guards the division in getTopDistance; mMaxValue is 0 only before resetVolMaxAndMin
            // has run.
            if (maxValue == 0) {
                canvas.restore();
                return;
            }
            int y = (int) getTopDistance(vols[i], maxValue, top, requestHeight);
            if (isUp) {
                // Up bars are drawn as outlines when wider than mDip1, inset one pixel on each
                // side so the stroke stays inside the slot; at mDip1 or less they are filled.
                if (currentMode == 0 || currentMode == 7) {
                    float bStart = 0.0f;
                    float bEnd;
                    if (barWidth <= (float) this.mDip1) {
                        this.paint.setStyle(Paint.Style.FILL);
                        bEnd = 0.0f;
                    } else {
                        bEnd = 1.0f;
                        if (barWidth - 1.0f > 0.0f) {
                            bStart = 1.0f;
                        } else {
                            bEnd = 0.0f;
                        }
                        this.paint.setStyle(Paint.Style.STROKE);
                    }
                    this.paint.setColor(color);
                    canvas.drawRect(xLeft + bStart, (float) y, xLeft + barWidth - bEnd, (float) (getHeight() - this.mDip1), this.paint);
                }
            } else if (currentMode == 0 || currentMode == 7) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(color);
                canvas.drawRect(xLeft, (float) y, xLeft + barWidth, (float) (getHeight() - this.mDip1), this.paint);
            }
        }
        // avgVols is indexed by bar like kData, with one value per volume parameter in each row;
        // rgbs gives one colour per parameter.
        long[][] avgVols = this.chartContainer.getAvgVol();
        int[] rgbs = this.chartContainer.getAvgsColors();
        int[] paras = this.chartContainer.getVolParams();
        if (avgVols == null) {
            canvas.restore();
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        for (int idx = 0; idx < paras.length; idx++) {
            // A line is drawn only when there are at least as many bars as its period, starting at
            // the later of the window start and period - 1, the first index with a full period.
            // Example: period 5 with offset 0 starts at 4; with offset 20 it starts at 20.
            if (kData.length >= paras[idx] && avgVols.length > kLineOffset) {
                this.paint.setColor(rgbs[idx]);
                int hStart = Math.max(kLineOffset, paras[idx] - 1);
                float pointX = (hStart - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
                if (hStart < avgVols.length && idx < avgVols[hStart].length) {
                    // pointY is seeded with the first point, so the first segment has zero length;
                    // each later step joins the previous point to the current one.
                    int pointY = (int) getTopDistance(avgVols[hStart][idx], this.mMaxValue, top, requestHeight);
                    while (hStart < maxIndex && hStart < avgVols.length) {
                        float pointXs = (float) left + (hStart - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
                        int lastPointY = pointY;
                        pointY = (int) getTopDistance(avgVols[hStart][idx], this.mMaxValue, top, requestHeight);
                        // A segment ending on an average of zero or less is skipped, leaving a gap
                        // instead of a line down to the baseline.
                        if (avgVols[hStart][idx] > 0) {
                            canvas.drawLine(pointX, (float) lastPointY, pointXs, (float) pointY, this.paint);
                        }
                        hStart++;
                        pointX = pointXs;
                    }
                }
            }
        }
        // Title index: the last row by default; a screen index other than -1 counts from the
        // window start, so the offset is added, then the result is clamped to both arrays.
        // Example: screen index 3 and offset 40 give 43.
        int index = avgVols.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > avgVols.length - 1) {
            index = avgVols.length - 1;
        }
        if (index > vols.length - 1) {
            index = vols.length - 1;
        }
        String volText = formatLongNum(vols[index]);
        // One row for the VOL value plus one per parameter; the parameter rows are filled only
        // while both the manager's and the container's parameter lists still have entries.
        String[][] subTitle = (String[][]) Array.newInstance(String.class, paras.length + 1, 2);
        subTitle[0][0] = "VOL:";
        subTitle[0][1] = volText;
        long[] avgVolValues = avgVols[index];
        int[] volParams = KChartParamManager.getInstance().getVOLParams();
        int[] titleColors = new int[(rgbs.length + 1)];
        // The VOL row shares the first average's colour, so titleColors is shifted by one against
        // rgbs.
        titleColors[0] = rgbs[0];
        int i = 0;
        while (i < volParams.length && i < paras.length) {
            // Only the first average gets the MA prefix, giving labels such as "MA 5:", then
            // "10:", "20:".
            if (i == 0) {
                subTitle[i + 1][0] = "MA " + volParams[i] + ":";
            } else {
                subTitle[i + 1][0] = volParams[i] + ":";
            }
            subTitle[i + 1][1] = formatLongNum(avgVolValues[i]);
            titleColors[i + 1] = rgbs[i];
            i++;
        }
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, titleColors);
        canvas.restore();
    }

    /**
     * Shortens a count into a label with a ten-thousand or hundred-million suffix, using fewer
     * decimals as the number grows within each unit. Examples: 9999 stays whole; 123456 becomes
     * 12.3456 at two decimals with the ten-thousand suffix; 5000000 becomes 500 at one decimal.
     * Negative values fall into the first branch unscaled.
     */
    public static String formatLongNum(long num) {
        String priceString;
        if (num < 10000) {
            priceString = Drawer.formatNumber(num, 0);
        } else if (num < 1000000) {
            priceString = Drawer.formatNumber(((double) num) / 10000.0d, 2) + "万";
        } else if (num < 10000000) {
            priceString = Drawer.formatNumber(((double) num) / 10000.0d, 1) + "万";
        } else if (num < 100000000) {
            priceString = Drawer.formatNumber(((double) num) / 10000.0d, 0) + "万";
        } else if (String.valueOf(num).length() < 11) {
            priceString = Drawer.formatNumber(((double) num) / 1.0E8d, 2) + "亿";
        } else if (String.valueOf(num).length() == 11) {
            priceString = Drawer.formatNumber(((double) num) / 1.0E8d, 1) + "亿";
        } else {
            priceString = Drawer.formatNumber(((double) num) / 1.0E8d, 0) + "亿";
        }
        return priceString;
    }

    /**
     * Turnover counterpart of paintVolAvgLine: same bar layout, colouring and average lines, but
     * it reads amounts, scales to mMaxCjeValue, takes its periods from KChartParamManager and
     * formats values with formatCje.
     */
    private void paintCJEAvgLine(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        int[][] kData = stockVo.getKData();
        if (kData == null) {
            canvas.restore();
            return;
        }
        paintCjeRightPart(this.mDip1, this.mDip1, canvas);
        // Read once before drawing; if resetCJEMaxAndMin has not run this is 0, and the bar loop
        // below returns at its guard on the first visible bar.
        long maxValue = this.mMaxCjeValue;
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - bottom) - top;
        int kLineSize = this.chartContainer.getKLineSize();
        int kLineOffset = this.mStockVo.getKLineOffset();
        float kLineWidth = this.chartContainer.getKLineWidth();
        float barWidth = kLineWidth - this.mDip1;
        if (barWidth < this.mDip1) {
            barWidth = this.mDip1;
        }
        int maxIndex = Math.min(kLineSize + kLineOffset, kData.length);
        int currentMode = getMode();
        int cp = this.mStockVo.getCp();
        long[] cjes = this.mStockVo.getKAmountData();
        if (cjes == null) {
            canvas.restore();
            return;
        }
        this.paint.setStrokeWidth((float) this.mDip1);
        for (int i = kLineOffset; i < maxIndex; i++) {
            float xLeft = (i - kLineOffset) * kLineWidth + left;
            int color = this.chartContainer.getVOLUpColor();
            boolean isUp = false;
            if (i > 0 && kData[i][4] < kData[i - 1][4]) {
                color = this.chartContainer.getVOLDownColor();
            } else if (i == 0 && kData[i][4] < cp) {
                color = this.chartContainer.getVOLDownColor();
            } else {
                isUp = true;
            }
            if (maxValue == 0) {
                canvas.restore();
                return;
            }
            int y = (int) getTopDistance(cjes[i], maxValue, top, requestHeight);
            if (isUp) {
                // Bars are drawn only in mode 15, the mode for which onDraw calls this method.
                if (currentMode == 15) {
                    float bStart = 0.0f;
                    float bEnd;
                    if (barWidth <= (float) this.mDip1) {
                        this.paint.setStyle(Paint.Style.FILL);
                        bEnd = 0.0f;
                    } else {
                        bEnd = 1.0f;
                        if (barWidth - 1.0f > 0.0f) {
                            bStart = 1.0f;
                        } else {
                            bEnd = 0.0f;
                        }
                        this.paint.setStyle(Paint.Style.STROKE);
                    }
                    this.paint.setColor(color);
                    canvas.drawRect(xLeft + bStart, (float) y, xLeft + barWidth - bEnd, (float) (getHeight() - this.mDip1), this.paint);
                }
            } else if (currentMode == 15) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(color);
                canvas.drawRect(xLeft, (float) y, xLeft + barWidth, (float) (getHeight() - this.mDip1), this.paint);
            }
        }
        long[][] avgCjes = this.chartContainer.getAvgCje();
        int[] rgbs = this.chartContainer.getAvgsColors();
        // Unlike the volume path, the periods come from the shared parameter manager rather than
        // the container, and the same array drives both the lines and the title labels.
        int[] paras = KChartParamManager.getInstance().getCJEParams();
        if (avgCjes == null) {
            canvas.restore();
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < paras.length; i++) {
            if (kData.length >= paras[i] && avgCjes.length > kLineOffset) {
                this.paint.setColor(rgbs[i]);
                int hStart = Math.max(kLineOffset, paras[i] - 1);
                if (hStart < avgCjes.length) {
                    float pointX = (hStart - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
                    int pointY = (int) getTopDistance(avgCjes[hStart][i], maxValue, top, requestHeight);
                    while (hStart < maxIndex && hStart < avgCjes.length) {
                        float pointXs = (float) left + (hStart - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
                        int lastPointY = pointY;
                        pointY = (int) getTopDistance(avgCjes[hStart][i], maxValue, top, requestHeight);
                        if (avgCjes[hStart][i] > 0) {
                            canvas.drawLine(pointX, (float) lastPointY, pointXs, (float) pointY, this.paint);
                        }
                        hStart++;
                        pointX = pointXs;
                    }
                }
            }
        }
        // Same title-index rule as volume: the last row by default, screen index plus offset
        // otherwise, clamped to both the average and the amount arrays.
        int index = avgCjes.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > avgCjes.length - 1) {
            index = avgCjes.length - 1;
        }
        if (index > cjes.length - 1) {
            index = cjes.length - 1;
        }
        String cjeText = formatCje(cjes[index]);
        String[][] subTitle = (String[][]) Array.newInstance(String.class, paras.length + 1, 2);
        subTitle[0][0] = "成交额:";
        subTitle[0][1] = cjeText;
        long[] avgCjeValues = avgCjes[index];
        int[] cjeParams = KChartParamManager.getInstance().getCJEParams();
        int[] titleColors = new int[(rgbs.length + 1)];
        titleColors[0] = rgbs[0];
        int i = 0;
        while (i < cjeParams.length && i < paras.length) {
            if (i == 0) {
                subTitle[i + 1][0] = "MA " + cjeParams[i] + ":";
            } else {
                subTitle[i + 1][0] = cjeParams[i] + ":";
            }
            subTitle[i + 1][1] = formatCje(avgCjeValues[i]);
            titleColors[i + 1] = rgbs[i];
            i++;
        }
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, titleColors);
        canvas.restore();
    }

    /**
     * Scales both WR series together between their joint minimum and maximum in the visible window
     * and draws them as two polylines with two title rows.
     */
    private void paintWR(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        int kLineOffset = stockVo.getKLineOffset();
        int[][] wr = this.chartContainer.getWr();
        if (wr == null) {
            canvas.restore();
            return;
        }
        int endIndex = Math.min(this.chartContainer.getKLineSize() + kLineOffset, wr.length);
        int maxWr = 0;
        int minWr = Integer.MAX_VALUE;
        for (int i = kLineOffset; i < endIndex; i++) {
            if (maxWr < wr[i][0]) {
                maxWr = wr[i][0];
            }
            if (maxWr < wr[i][1]) {
                maxWr = wr[i][1];
            }
            if (minWr > wr[i][0]) {
                minWr = wr[i][0];
            }
            if (minWr > wr[i][1]) {
                minWr = wr[i][1];
            }
        }
        // A flat range, where every value is equal, gives zoom 0 and returns before any division.
        int wrZoom = maxWr - minWr;
        if (wrZoom == 0) {
            canvas.restore();
            return;
        }
        // Top, middle and bottom labels: maximum, integer midpoint and minimum, each formatted to
        // two decimals.
        String price1 = StockChartUtility.formatPrice(maxWr, 2);
        String price2 = StockChartUtility.formatPrice((maxWr + minWr) / 2, 2);
        String price3 = StockChartUtility.format(minWr, 2);
        paintRightPart(this.mDip1, this.mDip1, canvas, price1, price2, price3);
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - top) - bottom;
        float kLineWidth = this.chartContainer.getKLineWidth();
        int[] rgbs = this.chartContainer.getAvgsColors();
        boolean firstHasData = false;
        boolean secondHasData = false;
        // Loops to endIndex - 1 because each segment reads the next bar as well.
        for (int i = kLineOffset; i < endIndex - 1; i++) {
            float pointX = (i - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
            float pointXs = (float) left + ((i + 1) - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
            this.paint.setColor(rgbs[0]);
            int baseY = top + requestHeight;
            // Y is measured up from the bottom edge as (value - min) * height / zoom. Example: min
            // 10, zoom 80, height 100 and value 50 give 50 px above the bottom.
            int pointY = baseY - (wr[i][0] - minWr) * requestHeight / wrZoom;
            int pointY2 = baseY - (wr[i + 1][0] - minWr) * requestHeight / wrZoom;
            // Each series starts drawing at its first non-zero value; the flag latches, so later
            // zeros are still drawn.
            if (wr[i][0] != 0) {
                firstHasData = true;
            }
            if (firstHasData) {
                canvas.drawLine(pointX, (float) pointY, pointXs, (float) pointY2, this.paint);
            }
            this.paint.setColor(rgbs[1]);
            int pointY3 = baseY - (wr[i][1] - minWr) * requestHeight / wrZoom;
            int pointY4 = baseY - (wr[i + 1][1] - minWr) * requestHeight / wrZoom;
            if (wr[i][1] != 0) {
                secondHasData = true;
            }
            if (secondHasData) {
                canvas.drawLine(pointX, (float) pointY3, pointXs, (float) pointY4, this.paint);
            }
        }
        // Title index: last row by default, screen index plus offset otherwise, clamped to the
        // array.
        int index = wr.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > wr.length - 1) {
            index = wr.length - 1;
        }
        // Two rows that use the first two colours of rgbs directly, with no shift.
        String[][] subTitle = {new String[]{"WR1:", StockChartUtility.formatPrice(wr[index][0], 2)}, new String[]{"WR2:", StockChartUtility.formatPrice(wr[index][1], 2)}};
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, rgbs);
        canvas.restore();
    }

    /**
     * Draws the single CCI line scaled between its minimum and maximum over the visible window,
     * with a one-row title.
     */
    private void paintCciLine(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        int kLineOffset = stockVo.getKLineOffset();
        int[] cci = this.chartContainer.getCci();
        if (cci == null) {
            canvas.restore();
            return;
        }
        // The range ignores leading zeros: min is seeded from the first non-zero value, while max
        // starts at 0 and so is never negative. Example: 0, 0, -50, 120 gives min -50, max 120 and
        // zoom 170.
        int maxCci = 0;
        int minCci = 0;
        boolean firstNonZero = false;
        int endIndex = Math.min(this.chartContainer.getKLineSize() + kLineOffset, cci.length);
        for (int i = kLineOffset; i < endIndex; i++) {
            if (cci[i] != 0 && !firstNonZero) {
                minCci = cci[i];
                firstNonZero = true;
            }
            if (firstNonZero) {
                maxCci = Math.max(cci[i], maxCci);
                minCci = Math.min(cci[i], minCci);
            }
        }
        int cciZoom = maxCci - minCci;
        if (cciZoom == 0) {
            canvas.restore();
            return;
        }
        String price1 = StockChartUtility.formatPrice(maxCci, 1);
        String price2 = StockChartUtility.formatPrice((maxCci + minCci) / 2, 1);
        String price3 = StockChartUtility.formatPrice(minCci, 1);
        paintRightPart(this.mDip1, this.mDip1, canvas, price1, price2, price3);
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - top) - bottom;
        float kLineWidth = this.chartContainer.getKLineWidth();
        int[] rgbs = this.chartContainer.getAvgsColors();
        // Drawing also starts at the first non-zero value and then continues, zeros included.
        boolean secondNonZero = false;
        for (int i = kLineOffset; i < endIndex - 1; i++) {
            if (cci[i] != 0) {
                secondNonZero = true;
            }
            if (secondNonZero) {
                float pointX = (i - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
                float pointXs = (float) left + ((i + 1) - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
                int pointY = top + requestHeight;
                // Y is the bottom minus (value - min) * height / zoom; with the example range and
                // a height of 170, a value of 0 sits 50 px above the bottom.
                int pointY2 = pointY - ((cci[i] - minCci) * requestHeight) / cciZoom;
                int pointY3 = pointY - ((cci[i + 1] - minCci) * requestHeight) / cciZoom;
                this.paint.setColor(rgbs[0]);
                canvas.drawLine(pointX, (float) pointY2, pointXs, (float) pointY3, this.paint);
            }
        }
        int index = cci.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > cci.length - 1) {
            index = cci.length - 1;
        }
        String[][] subTitle = {new String[]{"CCI:", StockChartUtility.formatPrice(cci[index], 1)}};
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, rgbs);
        canvas.restore();
    }

    /**
     * Draws three BIAS series around a zero line placed by the joint range of all three over the
     * visible window.
     */
    private void paintBiasLine(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        int kLineOffset = stockVo.getKLineOffset();
        int[][] BIASInfos = this.chartContainer.getBias();
        if (BIASInfos == null) {
            canvas.restore();
            return;
        }
        int endIndex = Math.min(this.chartContainer.getKLineSize() + kLineOffset, BIASInfos.length);
        int maxData = 0;
        int minData = 0;
        // Rows where all three series are zero are skipped until the first row with any data,
        // after which every row counts; max and min start at 0, so the range always contains zero.
        boolean isHaveData = false;
        for (int i = kLineOffset; i < endIndex; i++) {
            if (!(BIASInfos[i][0] == 0 && BIASInfos[i][1] == 0 && BIASInfos[i][2] == 0)) {
                isHaveData = true;
            }
            if (isHaveData) {
                maxData = Math.max(Math.max(Math.max(BIASInfos[i][0], BIASInfos[i][1]), BIASInfos[i][2]), maxData);
                minData = Math.min(Math.min(Math.min(BIASInfos[i][0], BIASInfos[i][1]), BIASInfos[i][2]), minData);
            }
        }
        // Because max is at least 0 and min at most 0, this sum equals max - min.
        int zoom = Math.abs(maxData) + Math.abs(minData);
        if (zoom == 0) {
            canvas.restore();
            return;
        }
        String price1 = StockChartUtility.formatPrice(maxData, 1);
        String price2 = StockChartUtility.formatPrice((maxData + minData) / 2, 1);
        String price3 = StockChartUtility.formatPrice(minData, 1);
        paintRightPart(this.mDip1, this.mDip1, canvas, price1, price2, price3);
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - top) - bottom;
        // zeroY is the zero line's distance from the plot top, with min's share of the height
        // taken from the bottom. Example: height 100, max 30 and min -20 give zoom 50 and zeroY
        // 60, so 30 maps to the top and -20 to the bottom.
        int zeroY = minData < 0 ? requestHeight - ((Math.abs(minData) * requestHeight) / zoom) : requestHeight;
        float kLineWidth = this.chartContainer.getKLineWidth();
        int[] rgbs = this.chartContainer.getAvgsColors();
        boolean isHaveDrawData = false;
        for (int i = kLineOffset; i < endIndex - 1; i++) {
            if (!(BIASInfos[i][0] == 0 && BIASInfos[i][1] == 0 && BIASInfos[i][2] == 0)) {
                isHaveDrawData = true;
            }
            if (isHaveDrawData) {
                float pointX = (i - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
                float pointXs = (float) left + ((i + 1) - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
                // Values are plotted from the zero line, upward when positive.
                int pointY = (top + zeroY) - ((BIASInfos[i][0] * requestHeight) / zoom);
                int pointY2 = (top + zeroY) - ((BIASInfos[i + 1][0] * requestHeight) / zoom);
                this.paint.setColor(rgbs[0]);
                canvas.drawLine(pointX, (float) pointY, pointXs, (float) pointY2, this.paint);
                int pointY3 = (top + zeroY) - ((BIASInfos[i][1] * requestHeight) / zoom);
                int pointY4 = (top + zeroY) - ((BIASInfos[i + 1][1] * requestHeight) / zoom);
                this.paint.setColor(rgbs[1]);
                canvas.drawLine(pointX, (float) pointY3, pointXs, (float) pointY4, this.paint);
                int pointY5 = (top + zeroY) - ((BIASInfos[i][2] * requestHeight) / zoom);
                int pointY6 = (top + zeroY) - ((BIASInfos[i + 1][2] * requestHeight) / zoom);
                this.paint.setColor(rgbs[2]);
                canvas.drawLine(pointX, (float) pointY5, pointXs, (float) pointY6, this.paint);
            }
        }
        int index = BIASInfos.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > BIASInfos.length - 1) {
            index = BIASInfos.length - 1;
        }
        String[][] subTitle = {new String[]{"BIAS1:", StockChartUtility.formatPrice(BIASInfos[index][0], 1)}, new String[]{"BIAS2:", StockChartUtility.formatPrice(BIASInfos[index][1], 1)}, new String[]{"BIAS3:", StockChartUtility.formatPrice(BIASInfos[index][2], 1)}};
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, rgbs);
        canvas.restore();
    }

    /**
     * Draws the K, D and J lines scaled to their joint range in the visible window, or only fixed
     * axis labels when no KDJ data exists.
     */
    private void paintKdjLine(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        int kLineOffset = stockVo.getKLineOffset();
        int[][] kdj = this.chartContainer.getKdj();
        float kLineWidth = this.chartContainer.getKLineWidth();
        int[] rgbs = this.chartContainer.getAvgsColors();
        int kLineSize = this.chartContainer.getKLineSize();
        int endIndex;
        int minData;
        int maxData;
        // Without data the axis still shows constant labels, and the method returns after clipping
        // without lines or title.
        if (kdj == null) {
            String price1 = StockChartUtility.formatPrice(1000, 1);
            String price2 = StockChartUtility.formatPrice(500, 1);
            String price3 = StockChartUtility.format(0, 1);
            paintRightPart(this.mDip1, this.mDip1, canvas, price1, price2, price3);
            endIndex = 0;
            maxData = 0;
            minData = 0;
        } else {
            endIndex = Math.min(kLineSize + kLineOffset, kdj.length);
            minData = 0;
            maxData = 0;
            // The range starts at 0, so it always contains zero; values are held scaled by 100 and
            // divided back for labels, so 8012 shows as 80.1.
            for (int i = kLineOffset; i < endIndex; i++) {
                maxData = Math.max(Math.max(Math.max(maxData, kdj[i][0]), kdj[i][1]), kdj[i][2]);
                minData = Math.min(Math.min(Math.min(minData, kdj[i][0]), kdj[i][1]), kdj[i][2]);
            }
            String price1 = StockChartUtility.formatNumberWithDecimal(((float) maxData) / 100.0f, 1);
            String price2 = StockChartUtility.formatNumberWithDecimal((maxData + minData) / 2.0f / 100.0f, 1);
            String price3 = StockChartUtility.formatNumberWithDecimal(((float) minData) / 100.0f, 1);
            paintRightPart(this.mDip1, this.mDip1, canvas, price1, price2, price3);
        }
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - top) - bottom;
        if (kdj == null) {
            canvas.restore();
            return;
        }
        for (int i = kLineOffset; i < endIndex - 1; i++) {
            float pointX = (i - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
            float pointXs = (float) left + ((i + 1) - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
            // getKdjYPosition clamps each value into the plot, so no line leaves the vertical
            // range.
            int pointY = getKdjYPosition(top, requestHeight, (long) kdj[i][0], maxData, minData);
            int pointY2 = getKdjYPosition(top, requestHeight, (long) kdj[i + 1][0], maxData, minData);
            this.paint.setColor(rgbs[0]);
            canvas.drawLine(pointX, (float) pointY, pointXs, (float) pointY2, this.paint);
            int pointY3 = getKdjYPosition(top, requestHeight, (long) kdj[i][1], maxData, minData);
            int pointY4 = getKdjYPosition(top, requestHeight, (long) kdj[i + 1][1], maxData, minData);
            this.paint.setColor(rgbs[1]);
            canvas.drawLine(pointX, (float) pointY3, pointXs, (float) pointY4, this.paint);
            int pointY5 = getKdjYPosition(top, requestHeight, (long) kdj[i][2], maxData, minData);
            int pointY6 = getKdjYPosition(top, requestHeight, (long) kdj[i + 1][2], maxData, minData);
            this.paint.setColor(rgbs[2]);
            canvas.drawLine(pointX, (float) pointY5, pointXs, (float) pointY6, this.paint);
        }
        int index = kdj.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > kdj.length - 1) {
            index = kdj.length - 1;
        }
        String[][] subTitle = {new String[]{"K:", StockChartUtility.formatNumberWithDecimal(((float) kdj[index][0]) / 100.0f, 1)}, new String[]{"D:", StockChartUtility.formatNumberWithDecimal(((float) kdj[index][1]) / 100.0f, 1)}, new String[]{"J:", StockChartUtility.formatNumberWithDecimal(((float) kdj[index][2]) / 100.0f, 1)}};
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, rgbs);
        canvas.restore();
    }

    /**
     * Draws the DIFF and DEA lines and a histogram from a zero line, all scaled to the joint range
     * of columns 2, 3 and 4 in the visible window.
     */
    private void paintMacdLine(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        int kLineOffset = stockVo.getKLineOffset();
        int[][] macd = this.chartContainer.getMacd();
        if (macd == null) {
            canvas.restore();
            return;
        }
        int maxData = 0;
        int minData = 0;
        int endIndex = Math.min(this.chartContainer.getKLineSize() + kLineOffset, macd.length);
        for (int i = kLineOffset; i < endIndex; i++) {
            // Only columns 2, 3 and 4 take part, and both ends start at 0, so zero is always
            // inside the range.
            maxData = Math.max(Math.max(Math.max(macd[i][2], macd[i][3]), macd[i][4]), maxData);
            minData = Math.min(Math.min(Math.min(macd[i][2], macd[i][3]), macd[i][4]), minData);
        }
        int zoom = Math.abs(maxData) + Math.abs(minData);
        if (zoom == 0) {
            canvas.restore();
            return;
        }
        // Labels divide by 10 to the power of the decimal length plus one. Example: decimal length
        // 2 and a maximum of 1234 give 1.234, shown to two decimals.
        String price1 = StockChartUtility.formatNumberWithDecimal((float) (((double) maxData) / Math.pow(10.0d, (double) (this.mStockVo.getmDecimalLen() + 1))), 2);
        String price2 = StockChartUtility.formatNumberWithDecimal((float) (((double) ((maxData + minData) / 2)) / Math.pow(10.0d, (double) (this.mStockVo.getmDecimalLen() + 1))), 2);
        String price3 = StockChartUtility.formatNumberWithDecimal((float) (((double) minData) / Math.pow(10.0d, (double) (this.mStockVo.getmDecimalLen() + 1))), 2);
        paintRightPart(this.mDip1, this.mDip1, canvas, price1, price2, price3);
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - bottom) - top;
        int zeroY;
        // Same zero-line rule as BIAS. Example: height 100, max 60 and min -40 give zoom 100 and
        // zeroY 60.
        if (minData < 0) {
            float heightF = requestHeight;
            zeroY = (int) (heightF - heightF * 1.0f * Math.abs(minData) / zoom);
        } else {
            zeroY = requestHeight;
        }
        float kLineWidth = this.chartContainer.getKLineWidth();
        int[] rgbs = this.chartContainer.getAvgsColors();
        // This loop runs to endIndex so the last visible bar still gets a histogram bar. The two
        // lines stop one earlier, because each segment reads i + 1.
        for (int i = kLineOffset; i < endIndex; i++) {
            float pointX = (i - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
            float pointXs = (float) left + ((i + 1) - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
            if (i < endIndex - 1) {
                this.paint.setColor(rgbs[0]);
                float baseY = (float) (top + zeroY);
                float scale = requestHeight * 1.0f;
                canvas.drawLine(pointX, (float) (int) (baseY - macd[i][2] * scale / zoom), pointXs, (float) (int) (baseY - macd[i + 1][2] * scale / zoom), this.paint);
                this.paint.setColor(rgbs[1]);
                canvas.drawLine(pointX, (float) (int) (baseY - macd[i][3] * scale / zoom), pointXs, (float) (int) (baseY - scale * macd[i + 1][3] / zoom), this.paint);
            }
            int pointY2 = top + zeroY;
            // Positive histogram values use the up colour, zero and negative the down colour; each
            // bar runs from the zero line by value * height / zoom, upward when positive.
            if (macd[i][4] > 0) {
                this.paint.setColor(this.chartContainer.getUpColor());
            } else {
                this.paint.setColor(this.chartContainer.getDownColor());
            }
            canvas.drawLine(pointX, (float) pointY2, pointX, ((float) pointY2) - requestHeight * 1.0f * macd[i][4] / zoom, this.paint);
        }
        int index = macd.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > macd.length - 1) {
            index = macd.length - 1;
        }
        // Title values use the same divisor as the axis labels, for the bar picked by the screen
        // index.
        String[][] subTitle = {new String[]{"DIFF:", StockChartUtility.formatNumberWithDecimal((float) (((double) macd[index][2]) / Math.pow(10.0d, (double) (this.mStockVo.getmDecimalLen() + 1))), 2)}, new String[]{"DEA:", StockChartUtility.formatNumberWithDecimal((float) (((double) macd[index][3]) / Math.pow(10.0d, (double) (this.mStockVo.getmDecimalLen() + 1))), 2)}, new String[]{"MACD:", StockChartUtility.formatNumberWithDecimal((float) (((double) macd[index][4]) / Math.pow(10.0d, (double) (this.mStockVo.getmDecimalLen() + 1))), 2)}};
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, rgbs);
        canvas.restore();
    }

    /**
     * Draws three RSI lines on a fixed scale of 0 to 1000 stored units, so no range scan is
     * needed.
     */
    private void paintRsiLine(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        // The axis labels are constant and drawn even when no RSI data exists.
        String price1 = StockChartUtility.formatPrice(1000, 1);
        String price2 = StockChartUtility.formatPrice(500, 1);
        String price3 = StockChartUtility.format(0, 1);
        paintRightPart(this.mDip1, this.mDip1, canvas, price1, price2, price3);
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - top) - bottom;
        int kLineOffset = stockVo.getKLineOffset();
        int[][] rsi = this.chartContainer.getRsi();
        float kLineWidth = this.chartContainer.getKLineWidth();
        int[] rgbs = this.chartContainer.getAvgsColors();
        if (rsi == null) {
            canvas.restore();
            return;
        }
        int endIndex = Math.min(this.chartContainer.getKLineSize() + kLineOffset, rsi.length);
        for (int i = kLineOffset; i < endIndex - 1; i++) {
            float pointX = (i - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
            float pointXs = (float) left + ((i + 1) - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
            // Y is the bottom minus value * height / 1000. Example: 650 with height 100 sits 65 px
            // above the bottom.
            int pointY = (top + requestHeight) - ((rsi[i][0] * requestHeight) / 1000);
            int pointY2 = (top + requestHeight) - ((rsi[i + 1][0] * requestHeight) / 1000);
            this.paint.setColor(rgbs[0]);
            canvas.drawLine(pointX, (float) pointY, pointXs, (float) pointY2, this.paint);
            int pointY3 = (top + requestHeight) - ((rsi[i][1] * requestHeight) / 1000);
            int pointY4 = (top + requestHeight) - ((rsi[i + 1][1] * requestHeight) / 1000);
            this.paint.setColor(rgbs[1]);
            canvas.drawLine(pointX, (float) pointY3, pointXs, (float) pointY4, this.paint);
            int pointY5 = (top + requestHeight) - ((rsi[i][2] * requestHeight) / 1000);
            // Only the third series is clamped, to one pixel inside the plot, when it leaves
            // 0..1000; the first two are plotted as computed.
            if (rsi[i][2] > 1000) {
                pointY5 = top + 1;
            } else if (rsi[i][2] < 0) {
                pointY5 = (top + requestHeight) - 1;
            }
            int pointY6 = (top + requestHeight) - ((rsi[i + 1][2] * requestHeight) / 1000);
            if (rsi[i + 1][2] > 1000) {
                pointY6 = top + 1;
            } else if (rsi[i + 1][2] < 0) {
                pointY6 = (top + requestHeight) - 1;
            }
            this.paint.setColor(rgbs[2]);
            canvas.drawLine(pointX, (float) pointY5, pointXs, (float) pointY6, this.paint);
        }
        int index = rsi.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > rsi.length - 1) {
            index = rsi.length - 1;
        }
        String[][] subTitle = {new String[]{"RSI1:", StockChartUtility.formatPrice(rsi[index][0], 1)}, new String[]{"RSI2:", StockChartUtility.formatPrice(rsi[index][1], 1)}, new String[]{"RSI3:", StockChartUtility.formatPrice(rsi[index][2], 1)}};
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, rgbs);
        canvas.restore();
    }

    /**
     * Draws two DMA lines scaled between their joint minimum and maximum, or a title of dashes
     * when there is no data or the range is flat.
     */
    private void paintDMA(Canvas canvas) {
        if (this.chartContainer == null) {
            return;
        }
        canvas.save();
        this.mStockVo = this.chartContainer.getDataModel();
        StockVo stockVo = this.mStockVo;
        if (stockVo == null) {
            canvas.restore();
            return;
        }
        int[][] dma = this.chartContainer.getDma();
        int kLineOffset = stockVo.getKLineOffset();
        // The canvas is restored before the placeholder title is drawn, and no clip has been set
        // yet at this point.
        if (dma == null) {
            canvas.restore();
            showEmptyDMADetails(canvas);
            return;
        }
        int maxData = 0;
        int minData = Integer.MAX_VALUE;
        int endIndex = Math.min(this.chartContainer.getKLineSize() + kLineOffset, dma.length);
        for (int i = kLineOffset; i < endIndex; i++) {
            if (maxData < dma[i][0]) {
                maxData = dma[i][0];
            }
            if (maxData < dma[i][1]) {
                maxData = dma[i][1];
            }
            if (minData > dma[i][0]) {
                minData = dma[i][0];
            }
            if (minData > dma[i][1]) {
                minData = dma[i][1];
            }
        }
        int zoom = maxData - minData;
        if (zoom == 0) {
            canvas.restore();
            showEmptyDMADetails(canvas);
            return;
        }
        // Labels divide by 10 to the power of the decimal length. Example: decimal length 2 and
        // 1550 give 15.5, shown to two decimals.
        String price1 = StockChartUtility.formatNumberWithDecimal((float) (((double) maxData) / Math.pow(10.0d, (double) this.mStockVo.getmDecimalLen())), 2);
        String price2 = StockChartUtility.formatNumberWithDecimal((float) (((double) ((maxData + minData) / 2)) / Math.pow(10.0d, (double) this.mStockVo.getmDecimalLen())), 2);
        String price3 = StockChartUtility.formatNumberWithDecimal((float) (((double) minData) / Math.pow(10.0d, (double) this.mStockVo.getmDecimalLen())), 2);
        paintRightPart(this.mDip1, this.mDip1, canvas, price1, price2, price3);
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop() + this.mDip1;
        int right = getPaddingRight() + this.visibleCount;
        int bottom = getPaddingBottom() + this.mDip1;
        canvas.clipRect(left, top - this.mDip1, width - right, height - bottom + this.mDip1);
        int requestHeight = (height - top) - bottom;
        float kLineWidth = this.chartContainer.getKLineWidth();
        int[] rgbs = this.chartContainer.getAvgsColors();
        for (int i = kLineOffset; i < endIndex - 1; i++) {
            float pointX = (i - kLineOffset) * kLineWidth + (float) left + kLineWidth / 2.0f;
            float pointXs = (float) left + ((i + 1) - kLineOffset) * kLineWidth + kLineWidth / 2.0f;
            // The first series is drawn only from absolute bar index 50 and the second from 60,
            // whatever the window offset.
            if (i >= 50) {
                this.paint.setColor(rgbs[0]);
                int pointY = (top + requestHeight) - (((dma[i][0] - minData) * requestHeight) / zoom);
                int pointY2 = (top + requestHeight) - (((dma[i + 1][0] - minData) * requestHeight) / zoom);
                canvas.drawLine(pointX, (float) pointY, pointXs, (float) pointY2, this.paint);
                if (i >= 60) {
                    this.paint.setColor(rgbs[1]);
                    int pointY4 = (top + requestHeight) - (((dma[i][1] - minData) * requestHeight) / zoom);
                    int pointY5 = (top + requestHeight) - (((dma[i + 1][1] - minData) * requestHeight) / zoom);
                    canvas.drawLine(pointX, (float) pointY4, pointXs, (float) pointY5, this.paint);
                }
            }
        }
        int index = dma.length - 1;
        if (this.chartContainer.getScreenIndex() != -1) {
            index = this.chartContainer.getScreenIndex() + kLineOffset;
        }
        if (index > dma.length - 1) {
            index = dma.length - 1;
        }
        String[][] subTitle = {new String[]{"DDD:", StockChartUtility.formatNumberWithDecimal((float) (((double) dma[index][0]) / Math.pow(10.0d, (double) this.mStockVo.getmDecimalLen())), 2)}, new String[]{"AMA:", StockChartUtility.formatNumberWithDecimal((float) (((double) dma[index][1]) / Math.pow(10.0d, (double) this.mStockVo.getmDecimalLen())), 2)}};
        displayMiddleLayoutIndexDetailByScreenIndex(canvas, subTitle, rgbs);
        canvas.restore();
    }

    /**
     * Draws the three volume axis labels, right-aligned at the view's right edge, at the label
     * size held in startIndex.
     */
    private void paintRightPart(int top, int bottom, Canvas canvas) {
        if (this.chartContainer != null) {
            canvas.save();
            Typeface typeface = this.paint.getTypeface();
            DigitalFontManager.getInstance().setFontMedium(this.paint);
            this.paint.setTextAlign(Paint.Align.RIGHT);
            this.paint.setColor(this.chartContainer.getKlineRightPartColor());
            this.paint.setTextSize((float) this.startIndex);
            this.paint.setStyle(Paint.Style.FILL);
            float ascent = this.paint.getFontMetrics().ascent;
            this.paint.getTextBounds("1234567890", 0, 10, this.mRect);
            int rectHeight = this.mRect.height();
            // The usable height drops the insets and two pixels, and yDiff keeps one and a half
            // text heights clear for the bottom label. Example: view 100, insets 1 and digit
            // height 10 give 96 and 81, so labels sit at 2, 42 and 82.
            int height = ((getHeight() - 2) - top) - bottom;
            double textHeight = (double) rectHeight;
            Double.isNaN(textHeight);
            double drawHeight = (double) height;
            Double.isNaN(drawHeight);
            int yDiff = (int) (drawHeight - (textHeight * 1.5d));
            int y1 = top + 1;
            for (int i = 0; i < 3; i++) {
                long mStartValue = this.mMaxValue;
                // Labels are max, max - max / 2 and max - max, so the last is always 0. Example:
                // max 5 gives 5, 3 and 0 in integer arithmetic. Subtracting the negative ascent
                // puts each label's top at y1.
                canvas.drawText(formatLongNum(mStartValue - ((((long) i) * mStartValue) / 2)), (float) (getWidth() - 1), ((float) y1) - ascent, this.paint);
                y1 += yDiff / 2;
            }
            // The typeface is restored because the shared paint is used next for bars and titles.
            this.paint.setTypeface(typeface);
            canvas.restore();
        }
    }

    /**
     * Same layout as the volume labels, but with the turnover maximum and formatCje.
     */
    private void paintCjeRightPart(int top, int bottom, Canvas canvas) {
        if (this.chartContainer != null) {
            canvas.save();
            long mStartValue = this.mMaxCjeValue;
            Typeface typeface = this.paint.getTypeface();
            DigitalFontManager.getInstance().setFontMedium(this.paint);
            this.paint.setTextAlign(Paint.Align.RIGHT);
            this.paint.setColor(this.chartContainer.getKlineRightPartColor());
            this.paint.setTextSize((float) this.startIndex);
            this.paint.setStyle(Paint.Style.FILL);
            float ascent = this.paint.getFontMetrics().ascent;
            this.paint.getTextBounds("1234567890", 0, 10, this.mRect);
            int rectHeight = this.mRect.height();
            int height = ((getHeight() - 2) - top) - bottom;
            double textHeight = (double) rectHeight;
            Double.isNaN(textHeight);
            double drawHeight = (double) height;
            Double.isNaN(drawHeight);
            int yDiff = (int) (drawHeight - (textHeight * 1.5d));
            int y1 = top + 1;
            for (int i = 0; i < 3; i++) {
                canvas.drawText(formatCje(mStartValue - ((((long) i) * mStartValue) / 2)), (float) (getWidth() - 1), ((float) y1) - ascent, this.paint);
                y1 += yDiff / 2;
            }
            this.paint.setTypeface(typeface);
            canvas.restore();
        }
    }

    private String formatCje(long cjeValue) {
        // Zero returns "0" directly. Unless the model is a self index, the stored amount is scaled
        // by 10,000 by appending four zeros before formatting, so 123 becomes "1230000"; a self
        // index is formatted as stored.
        if (cjeValue == 0) {
            return "0";
        }
        StockVo stockVo = this.mStockVo;
        if (stockVo == null || !stockVo.isSelfIndex()) {
            return Functions.formatVol(cjeValue + "0000");
        }
        return Functions.formatVol(String.valueOf(cjeValue));
    }

    /**
     * Draws three labels already formatted by the caller, at the same three positions as the
     * volume labels.
     */
    private void paintRightPart(int top, int bottom, Canvas canvas, String textMax, String textMiddle, String textMin) {
        if (this.chartContainer != null) {
            canvas.save();
            this.paint.setTextAlign(Paint.Align.RIGHT);
            Typeface typeface = this.paint.getTypeface();
            DigitalFontManager.getInstance().setFontMedium(this.paint);
            this.paint.setColor(this.chartContainer.getKlineRightPartColor());
            this.paint.setTextSize((float) this.startIndex);
            this.paint.setStyle(Paint.Style.FILL);
            float ascent = this.paint.getFontMetrics().ascent;
            this.paint.getTextBounds("1234567890", 0, 10, this.mRect);
            int rectHeight = this.mRect.height();
            int height = ((getHeight() - 2) - top) - bottom;
            double textHeight = (double) rectHeight;
            Double.isNaN(textHeight);
            double drawHeight = (double) height;
            Double.isNaN(drawHeight);
            int yDiff = (int) (drawHeight - (textHeight * 1.5d));
            int y1 = top + 1;
            canvas.drawText(textMax, (float) (getWidth() - 1), ((float) y1) - ascent, this.paint);
            int y2 = y1 + (yDiff / 2);
            canvas.drawText(textMiddle, (float) (getWidth() - 1), ((float) y2) - ascent, this.paint);
            canvas.drawText(textMin, (float) (getWidth() - 1), ((float) (y2 + (yDiff / 2))) - ascent, this.paint);
            this.paint.setTypeface(typeface);
            canvas.restore();
        }
    }

    private void checkText(String text) {
        // Records whether the title text contains letters, which controls setFontMedium for the
        // rest of this title row.
        this.haveEnglishChar = StringUtils.judgeContainsLetterStr(text);
    }

    /**
     * With no rows or a negative screen index, draws only the indicator name and its parameter
     * text at the default size. Otherwise it draws the name, then the key and value pairs after
     * it, shrinking the text until their combined width fits what is left of the view.
     */
    private void displayMiddleLayoutIndexDetailByScreenIndex(Canvas canvas, String[][] subTitle, int[] colors) {
        IKChartContainer container = this.chartContainer;
        if (container == null) {
            return;
        }
        this.paint.setTextAlign(Paint.Align.LEFT);
        KParam kParams = getKParam();
        if (subTitle == null || container.getScreenIndex() < 0) {
            String title = kParams.name + " " + container.getParamsText(kParams);
            this.paint.setTextSize((float) this.mDefaultTextSize);
            this.paint.setColor(container.getKlineRightPartColor());
            canvas.drawText(title, (float) getPaddingLeft(), ((float) getPaddingTop()) - this.paint.ascent(), this.paint);
            return;
        }
        String name = kParams.name;
        int y = getPaddingTop() + 1;
        int textSize = this.mDefaultTextSize;
        this.paint.setTextSize((float) textSize);
        this.paint.setColor(container.getKlineRightPartColor());
        canvas.drawText(name, (float) getPaddingLeft(), ((float) y) - this.paint.ascent(), this.paint);
        // x starts after the name and one gap; the name stays at the default size even if the rows
        // shrink.
        float x = this.paint.measureText(name) + (float) this.titleItemGap;
        StringBuilder keyTextBuilder = new StringBuilder();
        StringBuilder valTextBuilder = new StringBuilder();
        // Builds one string of all keys and one of all values, each with a hyphen per non-empty
        // value, so the total width can be measured in the typeface each part is drawn with.
        for (String[] row : subTitle) {
            keyTextBuilder.append(row[0]);
            if (!TextUtils.isEmpty(row[1])) {
                keyTextBuilder.append("-");
                valTextBuilder.append("-");
            }
            valTextBuilder.append(row[1]);
        }
        // Letters anywhere in the keys or values stop setFontMedium from switching the values to
        // the digital font.
        checkText(keyTextBuilder.toString() + valTextBuilder.toString());
        Typeface type = this.paint.getTypeface();
        this.paint.setTypeface(type);
        String keyText = keyTextBuilder.toString();
        this.paint.getTextBounds(keyText, 0, keyText.length(), this.mRect);
        int keyNameLen = this.mRect.width();
        setFontMedium();
        String valText = valTextBuilder.toString();
        this.paint.getTextBounds(valText, 0, valText.length(), this.mRect);
        // Total width is keys plus values plus one gap between neighbouring rows.
        int width = keyNameLen + this.mRect.width() + (this.titleItemGap * (subTitle.length - 1));
        // shrink the text size until all titles fit into the remaining width
        while (width >= getWidth() - x && --textSize > 0) {
            this.paint.setTextSize((float) textSize);
            this.paint.setTypeface(type);
            this.paint.getTextBounds(keyText, 0, keyText.length(), this.mRect);
            int shrunkKeyNameLen = this.mRect.width();
            setFontMedium();
            this.paint.getTextBounds(valText, 0, valText.length(), this.mRect);
            width = (this.titleItemGap * (subTitle.length - 1)) + shrunkKeyNameLen + this.mRect.width();
        }
        for (int i = 0; i < subTitle.length; i++) {
            this.paint.setColor(colors[i]);
            String key = subTitle[i][0] + " ";
            // Each key is measured with a hyphen appended because getTextBounds covers only drawn
            // glyphs, so a trailing space would add no width; the hyphen's width becomes the
            // spacing.
            String keyMeasure = subTitle[i][0] + "-";
            this.paint.setTypeface(type);
            canvas.drawText(key, x, ((float) y) - this.paint.getFontMetrics().ascent, this.paint);
            this.paint.getTextBounds(keyMeasure, 0, keyMeasure.length(), this.mRect);
            x += (float) this.mRect.width();
            // Rows with an empty value advance only past the key and get no extra gap.
            if (!TextUtils.isEmpty(subTitle[i][1])) {
                String val = subTitle[i][1] + " ";
                String valMeasure = subTitle[i][1] + "-";
                setFontMedium();
                canvas.drawText(val, x, ((float) y) - this.paint.getFontMetrics().ascent, this.paint);
                this.paint.getTextBounds(valMeasure, 0, valMeasure.length(), this.mRect);
                x += (float) (this.mRect.width() + this.titleItemGap);
            }
        }
        this.paint.setTypeface(type);
    }

    private void showEmptyDMADetails(Canvas canvas) {
        // Shows the DMA title with dashes for both values, using the container's average colours.
        IKChartColorStyle colorStyle = this.chartContainer;
        if (colorStyle != null) {
            String[][] title = {new String[]{"DDD:", "--"}, new String[]{"AMA:", "--"}};
            displayMiddleLayoutIndexDetailByScreenIndex(canvas, title, colorStyle.getAvgsColors());
        }
    }

    /**
     * Maps a value to a y between top, at max, and top + height, at min, clamping values outside
     * the range; equal max and min fall to the bottom. Example: top 0, height 100, max 8000, min 0
     * and value 2000 give 75.
     */
    private int getKdjYPosition(int top, int requestHeight, long currentData, int maxData, int minData) {
        if (currentData >= ((long) maxData)) {
            return top;
        }
        if (currentData <= ((long) minData)) {
            return top + requestHeight;
        }
        if (maxData == minData) {
            return top + requestHeight;
        }
        return (int) (((float) top) + (((float) (((long) maxData) - currentData)) * 1.0f * ((float) requestHeight)) / ((float) (maxData - minData)));
    }

    @Override
    public void onClick(View v) {
        if (this.chartContainer != null) {
            this.chartContainer.changeParam(findNextParam(getKParam()), getPosition());
            resetMaxMinValue();
        }
    }

    /**
     * Returns the entry after kParam in PARAM_ARRAY. Example: VOL gives CJE, while DMA, the last
     * entry, wraps to VOL.
     */
    private KParam findNextParam(KParam kParam) {
        int current = -1;
        for (int i = 0; i < PARAM_ARRAY.length; i++) {
            if (kParam == PARAM_ARRAY[i]) {
                current = i;
                break;
            }
        }
        int next = 0;
        if (current >= 0 && current + 1 < PARAM_ARRAY.length) {
            next = current + 1;
        }
        return PARAM_ARRAY[next];
    }

    /**
     * Maps a value in 0..max to a y from top + height - 1 at 0 up to top at max, with the product
     * taken in long. Example: top 2, height 101, max 100 and value 50 give 52.
     */
    private long getTopDistance(long assist, long maxValue, int top, int height) {
        return (((long) top) + ((long) (height - 1))) - ((((long) (height - 1)) * assist) / maxValue);
    }

    @Override
    public void setKParam(@NonNull KParam kParam) {
        setMode(kParam.getMode());
    }

    @Override
    @NonNull
    public KParam getKParam() {
        return KParam.getKParam(getMode());
    }
}
