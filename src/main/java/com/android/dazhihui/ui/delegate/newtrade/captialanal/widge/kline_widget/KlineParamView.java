/*
 * Draws the volume pane under a K-line chart: one bar per visible item, three right-aligned scale
 * labels, moving-average lines, and a shaded band over a selected date range. A holding KlineView
 * supplies the data model, window size, item width, colors and average periods. It also receives
 * the current volume readings for its middle layout's title. updateMaxVolume must run after the
 * data or the window changes, because drawVolume scales every bar and label against maxVolume and
 * stops drawing bars while it is zero. The grid comes from the base class, usually as a cached
 * background bitmap.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.dazhihui.util.Drawer;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;

public class KlineParamView extends KlineStockChartBaseView {
    /**
     * When true, onDraw and drawVolume treat the holder's index model as 0, so volume is always
     * drawn.
     */
    public boolean indexOverride;
    /**
     * Width kept clear at the right edge for the scale labels; bars are clipped before it and the
     * dotted middle line stops before it.
     */
    public int rightDistance;
    public int strokeWidth;
    public StockVo stockVo;
    public int textSize;
    public Rect textBounds = new Rect();
    public KlineView holder;
    /**
     * Largest volume in the visible window, at least 2 once updateMaxVolume has found data; it is
     * the top of the scale.
     */
    public long maxVolume;

    public KlineParamView(Context context) {
        super(context);
    }

    /**
     * Portrait draws only the top and bottom border lines, landscape a full rectangle inside the
     * padding, and both add a dotted line at half the inner height. The stroke is set to one dip
     * for the grid and then restored, because the same paint is later used for bars.
     */
    @Override
    public void drawGrid(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        canvas.save();
        this.paint.setColor(this.bgLineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            canvas.drawLine((float) paddingLeft, (float) paddingTop, (float) (width - paddingRight), (float) paddingTop, this.paint);
            canvas.drawLine((float) paddingLeft, (float) (height - paddingBottom), (float) (width - paddingRight), (float) (height - paddingBottom), this.paint);
        } else {
            canvas.drawRect((float) paddingLeft, (float) paddingTop, (float) (width - paddingRight), (float) (height - paddingBottom), this.paint);
        }
        int halfHeight = ((height - paddingTop) - paddingBottom) / 2;
        int middleY = paddingTop + halfHeight;
        // Dots are one pixel long and 6 pixels apart: with paddingLeft 0 they sit at x = 6, 12, 18
        // and so on, until x reaches the right padding plus rightDistance.
        int nextX = paddingLeft + 6;
        // dotted middle line
        while (true) {
            int x = nextX;
            if (x >= (width - paddingRight) - this.rightDistance) {
                break;
            }
            canvas.drawLine((float) x, (float) middleY, (float) (x + 1), (float) middleY, this.paint);
            nextX = x + 6;
        }
        this.paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    /**
     * Runs from the base-class constructor, before this class's field initializers; the fields set
     * here have no initializers of their own, so their values survive construction.
     */
    @Override
    public void initPaint() {
        super.initPaint();
        this.rightDistance = getResources().getDimensionPixelSize(R.dimen.dip80);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.strokeWidth = getResources().getDimensionPixelSize(R.dimen.dip1);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws volume first and the date-range overlay on top of it. Index model 7 shows volume only
     * when the stock's type matches the type derived from its code, or when the code is special.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int indexModel = this.holder.getIndexModel();
        if (this.indexOverride) {
            indexModel = 0;
        }
        if (indexModel == 0) {
            drawVolume(canvas);
        } else if (indexModel == 7) {
            this.stockVo = this.holder.getDataModel();
            if (this.stockVo != null && (Functions.isTypeOf(this.stockVo.getType(), Functions.getCodeType(this.stockVo.getCode())) || Functions.isSpecialCode(this.stockVo.getCode()))) {
                drawVolume(canvas);
            }
        }
        // The model is read again here because the volume branch may not have run.
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo == null) {
            canvas.restore();
            return;
        }
        canvas.save();
        int kLineOffset = this.stockVo.getKLineOffset();
        int kLineWidth = this.holder.getKLineWidth();
        int startDateOffset = this.holder.getStartDateOffset();
        int endDateOffset = this.holder.getEndDateOffset();
        int paddingLeft = getPaddingLeft();
        // The overlay needs an end offset that is set (not -1) and not left of the first visible
        // item.
        if (!(endDateOffset == -1 || endDateOffset < kLineOffset)) {
            this.paint.setColor(-1430208320);
            int paddingTop = getPaddingTop();
            int paramViewVol = this.holder.getParamViewVol();
            // The end marker is drawn only while the end item lies inside the visible window of
            // getKLineSize items.
            if (endDateOffset < this.holder.getKLineSize() + kLineOffset) {
                float endX = (float) ChartMath.getItemX(endDateOffset, kLineOffset, kLineWidth, paddingLeft, kLineWidth);
                canvas.drawLine(endX, (float) paddingTop, endX, (float) paramViewVol, this.paint);
            }
            if (!(startDateOffset == -1 || startDateOffset < kLineOffset || startDateOffset > this.holder.getKLineSize() + kLineOffset)) {
                float startX = (float) ChartMath.getItemLeft(startDateOffset, kLineOffset, kLineWidth, paddingLeft);
                canvas.drawLine(startX, (float) paddingTop, startX, (float) paramViewVol, this.paint);
            }
            this.paint.setColor(1441129957);
            // An unset or off-screen start extends the band to the left padding.
            float rangeLeft = (startDateOffset == -1 || startDateOffset < kLineOffset)
                    ? (float) paddingLeft
                    : (float) ChartMath.getItemLeft(startDateOffset, kLineOffset, kLineWidth, paddingLeft);
            float rangeRight = (float) ChartMath.getItemX(endDateOffset, kLineOffset, kLineWidth, paddingLeft, kLineWidth);
            // The right edge is capped at the last visible item: with 50 items of width 10 and
            // paddingLeft 4, the band stops at x = 504.
            canvas.drawRect(rangeLeft, (float) paddingTop, Math.min(rangeRight, (float) ((this.holder.getKLineSize() * kLineWidth) + paddingLeft)), (float) paramViewVol, this.paint);
        }
        canvas.restore();
        canvas.restore();
    }

    public KlineParamView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public KlineParamView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Lets a caller force volume mode whatever the holder's index model is.
     */
    public KlineParamView(Context context, boolean indexOverride) {
        super(context);
        this.indexOverride = indexOverride;
    }

    /**
     * Must be set before the first draw; onDraw, drawVolume and updateMaxVolume use the holder
     * without a null check.
     */
    public void setHolder(KlineView klineView) {
        this.holder = klineView;
    }

    public void setRightDistance(int rightDistance) {
        this.rightDistance = rightDistance;
    }

    /**
     * Draws the scale labels, then one bar per visible item, then the moving-average lines, and
     * finally pushes the current volume and average readings to the holder's middle layout. It
     * returns early, with no bars, if the model or its K data is missing or if maxVolume is zero.
     */
    public final void drawVolume(Canvas canvas) {
        float interval;
        canvas.save();
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo == null) {
            canvas.restore();
            return;
        }
        int[][] kData = this.stockVo.getKData();
        if (kData == null) {
            canvas.restore();
            return;
        }
        int stroke = this.strokeWidth;
        canvas.save();
        this.paint.setTextAlign(Paint.Align.RIGHT);
        this.paint.setColor(this.holder.getKlineRightPartColor());
        this.paint.setTextSize((float) this.textSize);
        this.paint.setStyle(Paint.Style.FILL);
        float ascent = this.paint.getFontMetrics().ascent;
        this.paint.getTextBounds("1234567890", 0, 10, this.textBounds);
        int textHeight = this.textBounds.height();
        // The usable height leaves out a one-pixel margin and one stroke at both top and bottom.
        double height = (double) (getHeight() - 2 - stroke - stroke);
        // vertical step between the three scale labels
        int labelStep = ((int) (height - ((double) textHeight) * 1.5d)) / 2;
        int labelY = stroke + 1;
        int label = 0;
        // The labels show maxVolume, maxVolume minus its half, and 0: for maxVolume 1000 they read
        // 1000, 500 and 0, labelStep apart. Subtracting the ascent, which is negative, moves each
        // baseline below labelY so that the top of the text sits at labelY.
        while (label < 3) {
            canvas.drawText(formatVolume(this.maxVolume - ((((long) label) * this.maxVolume) / 2)), (float) (getWidth() - 1), ((float) labelY) - ascent, this.paint);
            label++;
            labelY += labelStep;
        }
        canvas.restore();
        int width = getWidth();
        int viewHeight = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop() + this.strokeWidth;
        int paddingRight = getPaddingRight() + this.rightDistance;
        int paddingBottom = getPaddingBottom() + this.strokeWidth;
        // Clips drawing to the area left of rightDistance, inside the stroke-adjusted padding; its
        // result serves as the chart height in getVolumeY.
        int chartHeight = ChartMath.clipChartArea(viewHeight, paddingBottom, canvas, paddingLeft, paddingTop, width - paddingRight, paddingBottom, paddingTop, viewHeight);
        int kLineSize = this.holder.getKLineSize();
        int kLineOffset = this.stockVo.getKLineOffset();
        int kLineWidth = this.holder.getKLineWidth();
        int barStroke = this.strokeWidth;
        // Bars are one stroke narrower than an item but never narrower than one stroke: kLineWidth
        // 10 with stroke 2 gives 8, and kLineWidth 3 gives 2.
        if (((float) (kLineWidth - barStroke)) >= ((float) barStroke)) {
            interval = (float) (kLineWidth - barStroke);
        } else {
            interval = (float) barStroke;
        }
        // The window ends at kLineOffset + kLineSize, cut to the data length when fewer items
        // remain.
        int endIndex = kLineSize + kLineOffset;
        if (kLineSize + kLineOffset > kData.length) {
            endIndex = kData.length;
        }
        int indexModel = this.holder.getIndexModel();
        if (this.indexOverride) {
            indexModel = 0;
        }
        int cp = this.stockVo.getCp();
        long[] kVolData = this.stockVo.getKVolData();
        this.paint.setStrokeWidth((float) this.strokeWidth);
        int index = kLineOffset;
        while (index < endIndex) {
            int barLeft = ChartMath.getItemLeft(index, kLineOffset, kLineWidth, paddingLeft);
            int upColor = this.holder.getUpColor();
            boolean rising = true;
            // An item is falling when its column 4 is below the previous item's; the first item
            // compares against getCp instead. Equal values count as rising.
            if (index <= 0 || kData[index][4] >= kData[index - 1][4]) {
                if (index == 0 && kData[index][4] < cp) {
                    upColor = this.holder.getDownColor();
                    rising = false;
                }
            } else {
                upColor = this.holder.getDownColor();
                rising = false;
            }
            // maxVolume stays 0 until updateMaxVolume has run with data, and bars cannot be scaled
            // against it, so drawing stops here.
            if (this.maxVolume == 0) {
                canvas.restore();
                return;
            }
            // Each bar runs from its scaled volume height down to the bottom stroke.
            int top = (int) getVolumeY(kVolData[index], this.maxVolume, paddingTop, chartHeight);
            if (rising) {
                if (indexModel == 0 || indexModel == 7) {
                    this.paint.setColor(upColor);
                    // rising bars are drawn hollow, inset by one pixel when wide enough
                    float inset = 0.0f;
                    // A bar no wider than the stroke has no room for an outline, so it is filled
                    // instead.
                    if (interval <= ((float) this.strokeWidth)) {
                        this.paint.setStyle(Paint.Style.FILL);
                    } else {
                        if (interval - 1.0f > 0.0f) {
                            inset = 1.0f;
                        }
                        this.paint.setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawRect(inset + ((float) barLeft), (float) top, (((float) barLeft) + interval) - inset, (float) (getHeight() - this.strokeWidth), this.paint);
                }
            } else if (indexModel == 0 || indexModel == 7) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(upColor);
                canvas.drawRect((float) barLeft, (float) top, ((float) barLeft) + interval, (float) (getHeight() - this.strokeWidth), this.paint);
            }
            index++;
        }
        // Each avgVol row is one item and each column one period in avgs; avgsColors needs at
        // least as many entries as avgs.
        long[][] avgVol = this.holder.getAvgVol();
        int[] avgsColors = this.holder.getAvgsColors();
        int[] avgs = this.holder.getAvgs();
        if (avgVol == null) {
            canvas.restore();
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        for (int avg = 0; avg < avgs.length; avg++) {
            // A period is drawn only when there are at least that many items and avgVol reaches
            // the visible window.
            if (kData.length >= avgs[avg] && avgVol.length > kLineOffset) {
                this.paint.setColor(avgsColors[avg]);
                // The line starts at the first index whose average covers a full period: a 5-item
                // average starts at index 4, or at kLineOffset if that comes later.
                int max = Math.max(kLineOffset, avgs[avg] - 1);
                int startLeft = ChartMath.getItemLeft(max, kLineOffset, kLineWidth, paddingLeft);
                int halfWidth = kLineWidth / 2;
                int y = (int) getVolumeY(avgVol[max][avg], this.maxVolume, paddingTop, chartHeight);
                int lastX = startLeft + halfWidth;
                for (int n = max; n < endIndex; n++) {
                    int x = ChartMath.getItemX(n, kLineOffset, kLineWidth, paddingLeft, halfWidth);
                    int lastY = y;
                    y = (int) getVolumeY(avgVol[n][avg], this.maxVolume, paddingTop, chartHeight);
                    // Zero or negative averages draw no segment, but lastX still advances, so the
                    // next segment starts from this item.
                    if (avgVol[n][avg] > 0) {
                        canvas.drawLine((float) lastX, (float) lastY, (float) x, (float) y, this.paint);
                    }
                    lastX = x;
                }
            }
        }
        // Outside index model 7, the readings for the selected item go to the middle layout title,
        // or those for the last item when none is selected.
        if (indexModel != 7) {
            int length = avgVol.length - 1;
            if (this.holder.getScreenIndex() != -1) {
                // The screen index counts from the window start; adding kLineOffset turns it into
                // a data index, which is then clamped to the last avgVol row.
                length = this.holder.getScreenIndex() + kLineOffset;
            }
            if (length > avgVol.length - 1) {
                length = avgVol.length - 1;
            }
            // Portrait shows only the volume; landscape adds a row for each average period with
            // its value.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                String[][] texts = new String[][]{new String[]{"", formatVolume(kVolData[length])}};
                this.holder.owner.indicatorBar.reset();
                KlineMiddleLayout middleLayout = this.holder.middleLayout;
                middleLayout.volumeTexts = texts;
                middleLayout.volumeColors = avgsColors;
                middleLayout.titleView.invalidate();
            } else {
                int row = length;
                int[] dims = new int[2];
                dims[1] = 2;
                dims[0] = avgs.length + 1;
                // texts has one row for the volume plus one per period, each holding a label and a
                // formatted value.
                String[][] texts = (String[][]) Array.newInstance(String.class, dims);
                texts[0][0] = "";
                texts[0][1] = formatVolume(kVolData[row]);
                long[] rowAvgVol = avgVol[row];
                int[] avgPeriods = this.holder.getAvgs();
                int[] colors = new int[(avgsColors.length + 1)];
                // The volume row borrows the first average's color, so colors is shifted by one
                // against avgsColors.
                colors[0] = avgsColors[0];
                for (int k = 0; k < avgPeriods.length; k++) {
                    if (k == 0) {
                        texts[k + 1][0] = ChartMath.concat(ChartMath.newBuilder(""), avgPeriods[k], "");
                    } else {
                        texts[k + 1][0] = ChartMath.concat(new StringBuilder(), avgPeriods[k], "");
                    }
                    texts[k + 1][1] = formatVolume(rowAvgVol[k]);
                    colors[k + 1] = avgsColors[k];
                }
                this.holder.owner.indicatorBar.reset();
                KlineMiddleLayout middleLayout = this.holder.middleLayout;
                middleLayout.volumeTexts = texts;
                middleLayout.volumeColors = colors;
                middleLayout.titleView.invalidate();
            }
        }
        canvas.restore();
    }

    /**
     * Picks the divisor and decimal places by magnitude. Below 10,000 it is a whole number; below
     * 1,000,000 it is divided by 10,000 with 2 decimals, so 123456 becomes 12.3456 before
     * formatting. Then come 1 and 0 decimals below 10,000,000 and 100,000,000, up to 10 digits
     * divided by 100,000,000 with 2 decimals, 11 digits with 1 decimal, and 12 or more digits with
     * 0.
     */
    public final String formatVolume(long volume) {
        String digits = String.valueOf(volume);
        if (volume < 10000) {
            return Drawer.formatNumber((double) volume, 0);
        }
        if (volume >= 10000 && volume < 1000000) {
            return ChartMath.formatDecimal(((double) volume) / 10000.0d, 2, new StringBuilder(), "");
        }
        if (volume >= 1000000 && volume < 10000000) {
            return ChartMath.formatDecimal(((double) volume) / 10000.0d, 1, new StringBuilder(), "");
        }
        if (volume >= 10000000 && volume < 100000000) {
            return ChartMath.formatDecimal(((double) volume) / 10000.0d, 0, new StringBuilder(), "");
        }
        if (volume >= 100000000 && digits.length() < 11) {
            return ChartMath.formatDecimal(((double) volume) / 1.0E8d, 2, new StringBuilder(), "");
        }
        // Reaching here, volume has 11 or more digits: 12 or more digits take 0 decimals, and
        // exactly 11 digits (25,000,000,000 gives 250) fall through to 1 decimal.
        if (digits.length() < 11 || digits.length() >= 12) {
            return ChartMath.formatDecimal(((double) volume) / 1.0E8d, 0, new StringBuilder(), "");
        }
        return ChartMath.formatDecimal(((double) volume) / 1.0E8d, 1, new StringBuilder(), "");
    }

    /**
     * Finds the largest volume in the visible window and repaints. The window is bounded by the K
     * data length, so kVolData must be at least as long as kData.
     */
    public void updateMaxVolume() {
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo == null) {
            return;
        }
        long[] kVolData = this.stockVo.getKVolData();
        int[][] kData = this.stockVo.getKData();
        if (kVolData == null) {
            return;
        }
        this.maxVolume = 0;
        int kLineSize = this.holder.getKLineSize();
        int kLineOffset = this.stockVo.getKLineOffset();
        int endIndex = kLineSize + kLineOffset;
        if (kLineSize + kLineOffset > kData.length) {
            endIndex = kData.length;
        }
        for (int index = kLineOffset; index < endIndex; index++) {
            if (kVolData[index] > this.maxVolume) {
                this.maxVolume = kVolData[index];
            }
        }
        // A floor of 2 keeps maxVolume nonzero when every visible volume is 0 or 1, so drawVolume
        // still draws the bars and labels.
        if (this.maxVolume < 2) {
            this.maxVolume = 2;
        }
        invalidate();
    }

    // maps a volume to its y coordinate inside the chart area
    public final long getVolumeY(long volume, long max, int top, int height) {
        // Passes height minus one as both range arguments to ChartMath.scaleValue, then shifts the
        // result down by the top padding.
        long range = height - 1;
        return ChartMath.scaleValue(volume, range, max, range) + top;
    }
}
