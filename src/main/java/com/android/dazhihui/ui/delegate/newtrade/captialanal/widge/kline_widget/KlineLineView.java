/*
 * Draws a candlestick chart with a five-step price axis, labels for the lowest and highest visible
 * prices, moving-average lines, a shaded date band and trade-mark icons, and handles touches on
 * it. The holder KlineView set through setHolder supplies colours, widths, the visible window,
 * averages and the mark list, and onDraw caches its StockVo for onTouchEvent to reuse. Every
 * vertical position goes through toScreenY against the minValue..maxValue range, so those fields
 * must hold the visible range before drawing. A tap on a mark icon toggles its selection, keeps at
 * most one entry selected and reports the change to the listener. Outside the NORMAL display
 * model, touches also move the crosshair index and hide the move view 1.5 s after release.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;


import com.android.dazhihui.SettingManager;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Inherits paint and bgLineColor from the base class, and overrides its initPaint, onDraw,
 * onTouchEvent and drawGrid hooks.
 */
public class KlineLineView extends KlineStockChartBaseView {
    /**
     * May stay null; onTouchEvent checks it before reporting a selection change.
     */
    public BtsChangedListener btsListener;
    /**
     * Starts at -1 and is set on ACTION_DOWN; the tap test in onTouchEvent measures the up point
     * against it.
     */
    public float downX;
    public float downY;
    /**
     * onTouchEvent posts this on release or cancel and removes it on down or move, so the move
     * view hides only 1500 ms after the last finger lift.
     */
    public Runnable hideMoveViewTask;
    /**
     * Must be assigned through setHolder before the first draw or touch, because onDraw and
     * onTouchEvent both read it without a null check.
     */
    public KlineView klineView;
    /**
     * Scratch path for the ex-rights triangles; it is reset before each marker so outlines never
     * chain together.
     */
    public Path path = new Path();
    /**
     * Scratch rectangle filled by getTextBounds for axis, low and high label measurements.
     */
    public Rect textBounds = new Rect();
    /**
     * Raw x of the latest touch event, passed to updateScreenIndex after every event outside the
     * NORMAL model.
     */
    public int touchX;
    public float upX;
    public float upY;
    /**
     * Upper end of the price range used for every y conversion; it starts at the int minimum and
     * nothing in this class updates it.
     */
    public long maxValue = Integer.MIN_VALUE;
    /**
     * Lower end of that range, starting at the int maximum; moving averages are scaled against ten
     * times this value.
     */
    public long minValue = 2147483647L;
    /**
     * Font size base in pixels (6 dp) for the candle text ladder in onDraw, which adds up to 18 to
     * it.
     */
    public float baseTextSize;
    /**
     * Default stroke width (1 dp); it is also the minimum candle body width and the width restored
     * after each wick.
     */
    public float strokeWidth;
    /**
     * Thin, medium, large and extra-large wick widths (1, 1.2, 1.4 and 1.6 dp), picked by how wide
     * a candle slot is.
     */
    public float thinStroke;
    public float mediumStroke;
    public float largeStroke;
    public float extraLargeStroke;
    /**
     * Mark icons, decoded and scaled on first use and then reused: unselected icons at 0.4 scale,
     * selected ones at 0.5. Drawing and hit testing read the same bitmaps, so the tap zones match
     * what is shown.
     */
    public Bitmap bmpBuyUnselected;
    public Bitmap bmpBuySelected;
    public Bitmap bmpSellUnselected;
    public Bitmap bmpSellSelected;
    public Bitmap bmpTUnselected;
    public Bitmap bmpTSelected;
    public Bitmap bmpQUnselected;
    public Bitmap bmpQSelected;
    /**
     * initPaint overwrites both entries; nothing else in this class reads the array.
     */
    public int[] gradientColors = {-409087, -829460};
    /**
     * Reserved space above the candles; setAverageViewHeight and initPaint both assign it, so
     * whichever runs last wins.
     */
    public int topMargin;
    public int bottomMargin;
    /**
     * Width kept free on the right for the price axis; setRightDistance and initPaint both assign
     * it.
     */
    public int rightMargin;
    /**
     * Pixel size for the axis, low and high labels.
     */
    public int textSize;
    /**
     * Colour of the low and high labels and their leader lines.
     */
    public int textColor;
    /**
     * Fill for ex-rights markers of every type except 2, which uses exRights2Color.
     */
    public int exRightsColor;
    public int exRights2Color;
    /**
     * Refreshed from the holder at the start of each onDraw; onTouchEvent uses the copy from the
     * last draw.
     */
    public StockVo stockVo;

    /**
     * Callback fired after a tap changes which mark is selected.
     */
    public interface BtsChangedListener {
        /**
         * date and type are columns 0 and 1 of the first selected mark entry, or both null when
         * the tap left nothing selected.
         */
        void onSelectionChanged(String date, String type);
    }

    /**
     * The three constructors set up the same state: touch coordinates start at the -1 sentinel and
     * the hide task is created.
     */
    public KlineLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Path();
        new Path();
        this.downX = -1.0f;
        this.downY = -1.0f;
        this.upX = -1.0f;
        this.upY = -1.0f;
        // Passes 8, the value of View.GONE, to the holder's setMoveViewVisibility.
        this.hideMoveViewTask = new Runnable() {
            @Override
            public void run() {
                KlineLineView.this.klineView.setMoveViewVisibility(8);
            }
        };
    }

    public KlineLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Path();
        new Path();
        this.downX = -1.0f;
        this.downY = -1.0f;
        this.upX = -1.0f;
        this.upY = -1.0f;
        this.hideMoveViewTask = new Runnable() {
            @Override
            public void run() {
                KlineLineView.this.klineView.setMoveViewVisibility(8);
            }
        };
    }

    public KlineLineView(Context context) {
        super(context);
        new Path();
        new Path();
        this.downX = -1.0f;
        this.downY = -1.0f;
        this.upX = -1.0f;
        this.upY = -1.0f;
        this.hideMoveViewTask = new Runnable() {
            @Override
            public void run() {
                KlineLineView.this.klineView.setMoveViewVisibility(8);
            }
        };
    }

    /**
     * Sets the fixed colours, reads the margins and text size from dimension resources, and
     * converts the dp sizes for text and strokes to pixels.
     */
    @Override
    public void initPaint() {
        super.initPaint();
        LookFace lf = SettingManager.getInstance().getLookFace();
        // Guards the index writes below in case the array was replaced with null.
        if (this.gradientColors == null) {
            this.gradientColors = new int[2];
        }
        // These colours are constants and do not depend on the LookFace theme.
        this.textColor = -30720;
        this.exRightsColor = -6642515;
        this.exRights2Color = -6642515;
        this.gradientColors[0] = -3129345;
        this.gradientColors[1] = -12686651;
        BitmapFactory.decodeResource(getResources(), R.drawable.kline_dsignal_d_white);
        BitmapFactory.decodeResource(getResources(), R.drawable.kline_dsignal_s_white);
        // Resets the margins that setAverageViewHeight and setRightDistance may have changed.
        this.topMargin = getResources().getDimensionPixelSize(R.dimen.dip20);
        this.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip5);
        this.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip80);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so each value scales with screen density.
        this.baseTextSize = TypedValue.applyDimension(1, 6.0f, metrics);
        this.thinStroke = TypedValue.applyDimension(1, 1.0f, metrics);
        this.strokeWidth = TypedValue.applyDimension(1, 1.0f, metrics);
        this.mediumStroke = TypedValue.applyDimension(1, 1.2f, metrics);
        this.largeStroke = TypedValue.applyDimension(1, 1.4f, metrics);
        this.extraLargeStroke = TypedValue.applyDimension(1, 1.6f, metrics);
    }

    /**
     * Returns the field as it stands, which is the int minimum until a caller changes it.
     */
    public long getMaxValue() {
        return this.maxValue;
    }

    /**
     * Returns the field as it stands, which is the int maximum until a caller changes it.
     */
    public long getMinValue() {
        return this.minValue;
    }

    /**
     * Draws in a fixed order: axis labels, candles with ex-rights markers, low and high labels,
     * moving averages, the date band, unselected marks and then the selected mark. Later layers
     * paint over earlier ones. The whole pass returns early when the holder has no data model or
     * the model has no K rows.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer save; both early returns restore it, and the final restore at the end of the
        // method closes it.
        canvas.save();
        this.stockVo = this.klineView.getDataModel();
        if (this.stockVo == null) {
            canvas.restore();
            return;
        }
        int[][] data = this.stockVo.getKData();
        if (data == null || data.length <= 0) {
            canvas.restore();
            return;
        }
        // Clips everything to the padded content box before any sub-region is clipped further.
        int totalWidth = getWidth();
        int totalHeight = getHeight();
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int right = totalWidth - getPaddingRight();
        int bottom = totalHeight - getPaddingBottom();
        canvas.clipRect(left, top, right, bottom);
        // insets of the chart area: padding plus the reserved margins
        int topClip = getPaddingTop() + this.topMargin;
        int rightClip = getPaddingRight() + this.rightMargin;
        int bottomClip = getPaddingBottom() + this.bottomMargin;
        canvas.save();
        // Axis labels are right-aligned at the view's right edge, inside the area reserved by
        // rightMargin.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(this.klineView.getKlineRightPartColor());
        paint.setTextSize(this.textSize);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so drawing at y - ascent puts the top of the text at y.
        float startY = fontMetrics.ascent;
        // Measures all ten digits to get a height that fits any numeric label.
        paint.getTextBounds("1234567890", 0, 10, this.textBounds);
        // Spacing between the five labels, derived by ChartMath.gridStep from the text height and
        // the chart height minus 2 px.
        int gridStep = ChartMath.gridStep(this.textBounds.height(), 2, getHeight() - 2 - topClip - bottomClip, 4);
        int y = topClip + 1;
        int i = 0;
        while (true) {
            // Five labels for i = 0..4 against a divisor of 4; after the fifth, the save made for
            // this block is restored.
            if (i >= 5) {
                canvas.restore();
                break;
            }
            long max = this.maxValue;
            // Each label's value comes from ChartMath.scaleValue using the range width, the step i
            // out of 4 and maxValue.
            int value = (int) ChartMath.scaleValue(max - this.minValue, i, 4L, max);
            // A negative value ends the label loop early, so the remaining labels are not drawn.
            if (value < 0) {
                break;
            }
            // Formats the integer price with the model's decimal length.
            String priceLabel = Drawer.format(value, this.stockVo.getmDecimalLen());
            canvas.drawText(priceLabel, getWidth() - 1, y - startY, paint);
            y += gridStep;
            i++;
        }
        canvas.save();
        // Width of the candle area: the view width minus left padding, right padding and
        // rightMargin.
        int chartWidth = getWidth() - left - rightClip;
        int chartHeight = getHeight() - topClip - bottomClip;
        int kLineNumber = this.klineView.getKLineSize();
        int kLineStart = this.stockVo.getKLineOffset();
        this.stockVo.getBsTag();
        int[][] candleData = this.stockVo.getKData();
        int kLineWidth = this.klineView.getKLineWidth();
        int[] exrightFlag = this.stockVo.getExRightsId();
        int exrightType = StockVo.getExRights();
        float lineWidth = this.strokeWidth;
        // The body is one stroke narrower than its slot to leave a gap between neighbours, but
        // never narrower than one stroke.
        float candleWidth = kLineWidth - lineWidth;
        if (candleWidth < lineWidth) {
            candleWidth = lineWidth;
        }
        // Half the body width; wicks run through bodyLeft plus this, the body's centre.
        float lineWidthHalf = candleWidth / 2.0f;
        // The holder's default slot width, the reference for the text-size and stroke ladders
        // below.
        int circleSize = this.klineView.getDefaultKLineWidth();
        canvas.clipRect(left, topClip, getWidth() - rightClip, getHeight() - bottomClip);
        // Visible window is [kLineStart, kLineStart + kLineSize), cut at the end of the data.
        int endIndex = kLineStart + kLineNumber;
        if (endIndex > candleData.length) {
            endIndex = candleData.length;
        }
        // Example with circleSize 10 and base 6: width 7 or less gives 6, exactly 10 gives 10, 8,
        // 9 or 11..14 gives 14, 15..22 gives 20, and larger gives 24.
        int fontSize = (int) this.baseTextSize;
        int thinMaxWidth = circleSize - 3;
        if (kLineWidth <= thinMaxWidth) {
            paint.setTextSize(fontSize);
        } else if (kLineWidth == circleSize) {
            paint.setTextSize(fontSize + 4);
        } else if (kLineWidth <= circleSize + 4) {
            paint.setTextSize(fontSize + 8);
        } else if (kLineWidth <= circleSize + 12) {
            paint.setTextSize(fontSize + 14);
        } else {
            paint.setTextSize(fontSize + 18);
        }
        // [0]: lowest candle, [1]: highest candle; each as value, x, y
        int[][] candlePos = (int[][]) Array.newInstance(Integer.TYPE, 2, 3);
        paint.setTextAlign(Paint.Align.CENTER);
        // Set when a row with a zero in column 1 ends the candle loop; the low and high labels are
        // then skipped.
        boolean stopped = false;
        int candleIndex = kLineStart;
        while (true) {
            if (candleIndex >= endIndex) {
                break;
            }
            // Left pixel of this candle's slot, from ChartMath.candleLeft using the index within
            // the window.
            int bodyLeft = ChartMath.candleLeft(candleIndex, kLineStart, kLineWidth, left);
            // 1 marks a rising candle (column 1 below column 4) drawn in the up colour; 0 marks a
            // falling one.
            int itemColor = candleData[candleIndex][1] < candleData[candleIndex][4] ? 1 : 0;
            // A flat candle takes its colour from comparing column 4 with the previous row's
            // column 4: equal or higher counts as rising. The first row is skipped because it has
            // no previous row.
            if (candleIndex > 0 && candleData[candleIndex][1] == candleData[candleIndex][4]) {
                itemColor = candleData[candleIndex][4] >= candleData[candleIndex + (-1)][4] ? 1 : 0;
            }
            int color = itemColor != 0 ? this.klineView.getUpColor() : this.klineView.getDownColor();
            paint.setColor(color);
            // Screen y for columns 1 to 4 in order; the drawing code puts larger values higher on
            // screen.
            int[] ys = new int[4];
            for (int m = 0; m < 4; m++) {
                ys[m] = toScreenY(candleData[candleIndex][m + 1] - this.minValue, this.maxValue - this.minValue, topClip, chartHeight);
            }
            // A row with a zero in column 1 gets no wicks and ends the loop further down.
            if (candleData[candleIndex][1] != 0) {
                // Example with circleSize 10: widths 7 or less use thinStroke, 8..14 strokeWidth,
                // 15..18 mediumStroke, exactly 20 largeStroke, and 19 or 21 and up
                // extraLargeStroke.
                if (kLineWidth > thinMaxWidth) {
                    if (kLineWidth > circleSize + 4) {
                        if (kLineWidth > circleSize + 8) {
                            if (kLineWidth == circleSize + 10) {
                                paint.setStrokeWidth(this.largeStroke);
                            } else {
                                paint.setStrokeWidth(this.extraLargeStroke);
                            }
                        } else {
                            paint.setStrokeWidth(this.mediumStroke);
                        }
                    } else {
                        paint.setStrokeWidth(this.strokeWidth);
                    }
                } else {
                    paint.setStrokeWidth(this.thinStroke);
                }
                // Two wick segments, column 1 to column 3 and column 2 to column 4; the body drawn
                // afterwards covers any part that passes through it.
                canvas.drawLine(bodyLeft + lineWidthHalf, ys[0], bodyLeft + lineWidthHalf, ys[2], paint);
                canvas.drawLine(bodyLeft + lineWidthHalf, ys[1], bodyLeft + lineWidthHalf, ys[3], paint);
                // Restores the default width so the body outline and later lines are not drawn
                // with the wick width.
                paint.setStrokeWidth(this.strokeWidth);
            }
            // Zero means "not yet set". The >= comparison lets a later candle with an equal
            // column-3 value take over, so the low label goes on the rightmost tie.
            if (candlePos[0][0] == 0 || candlePos[0][0] >= candleData[candleIndex][3]) {
                candlePos[0][0] = candleData[candleIndex][3];
                candlePos[0][1] = (int) (bodyLeft + lineWidthHalf);
                candlePos[0][2] = ys[2];
            }
            // Same rule for the highest column-2 value: ties move the high label to the rightmost
            // candle.
            if (candlePos[1][0] == 0 || candlePos[1][0] <= candleData[candleIndex][2]) {
                candlePos[1][0] = candleData[candleIndex][2];
                candlePos[1][1] = (int) (bodyLeft + lineWidthHalf);
                candlePos[1][2] = ys[1];
            }
            if (itemColor == 0) {
                // A zero in column 1 restores the candle-area save and stops every remaining
                // candle and marker.
                if (candleData[candleIndex][1] == 0) {
                    canvas.restore();
                    stopped = true;
                    break;
                }
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                // The +1 keeps a body whose two ends meet at least one pixel tall.
                canvas.drawRect(bodyLeft, ys[0], bodyLeft + candleWidth, ys[3] + 1, paint);
            } else {
                if (candleData[candleIndex][1] == 0) {
                    canvas.restore();
                    stopped = true;
                    break;
                }
                // Rising bodies run from the column-4 y down to the column-1 y; a zero height is
                // forced to 1 so flat candles stay visible.
                int bodyHeight = ys[0] - ys[3];
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                paint.setColor(color);
                float leftAdjust = 0.0f;
                float rightAdjust = 0.0f;
                // Bodies no wider than a stroke are filled. Wider rising bodies are hollow
                // outlines inset 1 px on each side, so a 10 px body spans bodyLeft+1 to
                // bodyLeft+9.
                if (candleWidth <= this.strokeWidth) {
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    if (candleWidth - 1.0f > 0.0f) {
                        leftAdjust = 1.0f;
                        rightAdjust = 1.0f;
                    }
                    paint.setStyle(Paint.Style.STROKE);
                }
                canvas.drawRect(bodyLeft + leftAdjust, ys[3], (bodyLeft + candleWidth) - rightAdjust, ys[3] + bodyHeight, paint);
                // Back to FILL so the ex-rights markers and labels that follow are solid.
                paint.setStyle(Paint.Style.FILL);
                paint.setTypeface(Typeface.DEFAULT);
            }
            // Marks rows whose ex-rights flag is 1; the flag array may be shorter than the K data,
            // and rows past its end get no marker.
            if (exrightFlag != null && candleIndex < exrightFlag.length && exrightFlag[candleIndex] == 1) {
                // Marker box is circleSize + 5 px; with circleSize 10 that is 15 px, and the half,
                // 15 >> 1, is 7.
                int size = circleSize + 5;
                int sizeHalf = size >> 1;
                int exrightFlagX = bodyLeft + sizeHalf;
                // Markers sit on the bottom edge of the candle area.
                int exrightFlagY = topClip + 1 + chartHeight;
                this.path.reset();
                // Type 2 draws an upward triangle with its base on the bottom edge. Type 0 draws a
                // triangle pointing left, and any other type draws the mirror image pointing
                // right.
                if (exrightType == 2) {
                    paint.setColor(this.exRights2Color);
                    paint.setStyle(Paint.Style.FILL);
                    this.path.moveTo(exrightFlagX, exrightFlagY - size);
                    this.path.lineTo(exrightFlagX - sizeHalf, exrightFlagY);
                    this.path.lineTo(exrightFlagX + sizeHalf, exrightFlagY);
                    this.path.lineTo(exrightFlagX, exrightFlagY - size);
                    canvas.drawPath(this.path, paint);
                } else if (exrightType == 0) {
                    paint.setColor(this.exRightsColor);
                    paint.setStyle(Paint.Style.FILL);
                    this.path.moveTo(exrightFlagX - sizeHalf, exrightFlagY - sizeHalf);
                    this.path.lineTo(exrightFlagX + sizeHalf, exrightFlagY - size);
                    this.path.lineTo(exrightFlagX + sizeHalf, exrightFlagY);
                    this.path.lineTo(exrightFlagX - sizeHalf, exrightFlagY - sizeHalf);
                    canvas.drawPath(this.path, paint);
                } else {
                    paint.setColor(this.exRightsColor);
                    paint.setStyle(Paint.Style.FILL);
                    this.path.moveTo(exrightFlagX + sizeHalf, exrightFlagY - sizeHalf);
                    this.path.lineTo(exrightFlagX - sizeHalf, exrightFlagY - size);
                    this.path.lineTo(exrightFlagX - sizeHalf, exrightFlagY);
                    this.path.lineTo(exrightFlagX + sizeHalf, exrightFlagY - sizeHalf);
                    canvas.drawPath(this.path, paint);
                }
            }
            candleIndex++;
        }
        // Labels the lowest and highest visible prices with a short leader line, on whichever side
        // of the candle has room.
        if (!stopped) {
            paint.setStyle(Paint.Style.FILL);
            // Length of the leader line and the gap between the candle and its label.
            int markMargin = (int) getResources().getDimension(R.dimen.dip15);
            String lowLabel = Drawer.format(candlePos[0][0], this.stockVo.getmDecimalLen());
            paint.setTextSize(this.textSize);
            paint.getTextBounds(lowLabel, 0, lowLabel.length(), this.textBounds);
            int width = this.textBounds.width();
            paint.setColor(this.textColor);
            int fontH = this.textSize;
            // Puts the label right of the candle when it fits inside chartWidth. Example: x 300,
            // margin 30 and text width 60 reach 390; against a chartWidth of 380 the label goes on
            // the left, right-aligned.
            if (width + markMargin + candlePos[0][1] < chartWidth) {
                // The leader rises half a font height and the label's top sits one font height
                // above the low point, so the label clears the wick.
                canvas.drawLine(candlePos[0][1], candlePos[0][2], candlePos[0][1] + markMargin, candlePos[0][2] - (fontH / 2), paint);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(lowLabel, candlePos[0][1] + markMargin, (candlePos[0][2] - fontH) - paint.getFontMetrics().ascent, paint);
            } else {
                canvas.drawLine(candlePos[0][1], candlePos[0][2], candlePos[0][1] - markMargin, candlePos[0][2] - (fontH / 2), paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(lowLabel, candlePos[0][1] - markMargin, (candlePos[0][2] - fontH) - paint.getFontMetrics().ascent, paint);
            }
            String highLabel = Drawer.format(candlePos[1][0], this.stockVo.getmDecimalLen());
            paint.getTextBounds(highLabel, 0, highLabel.length(), this.textBounds);
            if (this.textBounds.width() + markMargin + candlePos[1][1] < chartWidth) {
                // The high leader drops half a font height and the label's top starts 1 px below
                // the high point, so the label hangs beneath it.
                canvas.drawLine(candlePos[1][1], candlePos[1][2], candlePos[1][1] + markMargin, candlePos[1][2] + (fontH / 2), paint);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(highLabel, markMargin + candlePos[1][1], (candlePos[1][2] + 1) - paint.getFontMetrics().ascent, paint);
            } else {
                canvas.drawLine(candlePos[1][1], candlePos[1][2], candlePos[1][1] - markMargin, candlePos[1][2] + (fontH / 2), paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(highLabel, candlePos[1][1] - markMargin, (candlePos[1][2] + 1) - paint.getFontMetrics().ascent, paint);
            }
            // Closes the candle-area save; when the loop stopped early that save was already
            // restored inside the loop.
            canvas.restore();
        }
        // Index model 7 turns the moving-average lines off.
        int indexModel = this.klineView.getIndexModel();
        this.stockVo = this.klineView.getDataModel();
        int maKLineNumber = this.klineView.getKLineSize();
        int maKLineStart = this.stockVo.getKLineOffset();
        int maKLineWidth = this.klineView.getKLineWidth();
        // Averages in avgData are on a scale ten times the K prices, so the range below is
        // multiplied by 10 to match.
        int[][] kDatas = this.stockVo.getKData();
        int[] mAs = this.klineView.getMAs();
        long[][] avgData = this.klineView.getAvgPrice();
        int[] colors = this.klineView.getAvgsColors();
        int maChartHeight = (getHeight() - topClip) - bottomClip;
        if (indexModel != 7 && avgData != null) {
            canvas.save();
            canvas.clipRect(left, topClip, getWidth() - rightClip, getHeight() - bottomClip);
            // One polyline per average period in mAs, each in the colour at the same index.
            for (int maIndex = 0; maIndex < mAs.length; maIndex++) {
                // Skips a period longer than the whole data set, because no point of it can exist.
                if (kDatas.length >= mAs[maIndex]) {
                    paint.setColor(colors[maIndex]);
                    // The first valid average for period p is at index p - 1. Example: with p = 5
                    // and offset 0, drawing starts at index 4.
                    int startIndex = Math.max(maKLineStart, mAs[maIndex] - 1);
                    // Once a start index passes the end of avgData, this period and all later ones
                    // are skipped.
                    if (startIndex >= avgData.length) {
                        break;
                    }
                    int candleWidthHalf = maKLineWidth / 2;
                    // Starting point equals the first loop point, so the first segment has zero
                    // length and just seeds prevX and prevY.
                    float prevX = ((startIndex - maKLineStart) * maKLineWidth) + candleWidthHalf + left;
                    int prevY = toScreenY(avgData[startIndex][maIndex] - (this.minValue * 10), (this.maxValue - this.minValue) * 10, topClip, maChartHeight);
                    int maEndIndex = maKLineStart + maKLineNumber;
                    if (maEndIndex > kDatas.length) {
                        maEndIndex = kDatas.length;
                    }
                    while (startIndex < maEndIndex) {
                        float x = ChartMath.candleCenterX(startIndex, maKLineStart, maKLineWidth, candleWidthHalf, left);
                        int pointY = toScreenY(avgData[startIndex][maIndex] - (this.minValue * 10), (this.maxValue - this.minValue) * 10, topClip, maChartHeight);
                        // A segment is drawn only when the current average is positive. The
                        // previous point still advances, so a gap may be followed by a segment
                        // from a zero point.
                        if (avgData[startIndex][maIndex] > 0) {
                            canvas.drawLine(prevX, prevY, x, pointY, paint);
                        }
                        startIndex++;
                        prevY = pointY;
                        prevX = x;
                    }
                }
            }
            canvas.restore();
        }
        // Shades the span between the holder's start and end date offsets; -1 means an offset is
        // unset, and nothing is shaded without an end offset that is on or after the first visible
        // candle.
        canvas.save();
        int bandKLineStart = this.klineView.getDataModel().getKLineOffset();
        int bandKLineWidth = this.klineView.getKLineWidth();
        int startDateOffset = this.klineView.getStartDateOffset();
        int endDateOffset = this.klineView.getEndDateOffset();
        int bandLeft = getPaddingLeft();
        if (endDateOffset != -1 && endDateOffset >= bandKLineStart) {
            paint.setColor(-1430208320);
            int dy = this.topMargin;
            int klineViewHeight = this.klineView.getKLineViewHeight();
            // The end line marks the end candle's right edge only while that candle is on screen.
            // The start line marks the start candle's left edge when the start is visible.
            if (endDateOffset < this.klineView.getKLineSize() + bandKLineStart) {
                float startXD = ChartMath.candleCenterX(endDateOffset, bandKLineStart, bandKLineWidth, bandLeft, bandKLineWidth);
                canvas.drawLine(startXD, dy, startXD, klineViewHeight, paint);
            }
            if (startDateOffset != -1 && startDateOffset >= bandKLineStart && startDateOffset <= this.klineView.getKLineSize() + bandKLineStart) {
                float leftLineXD = ChartMath.candleLeft(startDateOffset, bandKLineStart, bandKLineWidth, bandLeft);
                canvas.drawLine(leftLineXD, dy, leftLineXD, klineViewHeight, paint);
            }
            paint.setColor(1441129957);
            // Left edge is the content's left when the start is unset or scrolled off, otherwise
            // the start candle's left. The right edge is capped at the end of the last visible
            // slot.
            canvas.drawRect((startDateOffset == -1 || startDateOffset < bandKLineStart) ? bandLeft : ChartMath.candleLeft(startDateOffset, bandKLineStart, bandKLineWidth, bandLeft), dy, Math.min(ChartMath.candleCenterX(endDateOffset, bandKLineStart, bandKLineWidth, bandLeft, bandKLineWidth), (this.klineView.getKLineSize() * bandKLineWidth) + bandLeft), klineViewHeight, paint);
        }
        canvas.restore();
        // Draws the trade-mark icons in two passes so the selected icon ends up above every
        // unselected one.
        canvas.save();
        int markChartHeight = (getHeight() - topClip) - bottomClip;
        int markKLineNumber = this.klineView.getKLineSize();
        int markKLineStart = this.stockVo.getKLineOffset();
        int[][] markData = this.stockVo.getKData();
        int markKLineWidth = this.klineView.getKLineWidth();
        float markLineWidth = this.strokeWidth;
        // Same body width rule as the candle pass, so each icon is centred on its candle.
        float markCandleWidth = markKLineWidth - markLineWidth;
        if (markCandleWidth < markLineWidth) {
            markCandleWidth = markLineWidth;
        }
        canvas.clipRect(left, topClip, getWidth() - rightClip, getHeight() - bottomClip);
        int markEndIndex = markKLineStart + markKLineNumber;
        if (markEndIndex > markData.length) {
            markEndIndex = markData.length;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // Full opacity so the bitmaps are not faded by an alpha left on the shared paint.
        paint.setAlpha(255);
        // flag entries: [0] date, [1] mark type, [2] "1" when selected; unselected marks first
        for (int index = markKLineStart; index < markEndIndex; index++) {
            int bodyLeft = ChartMath.candleLeft(index, markKLineStart, markKLineWidth, left);
            int markItemColor = index > 0 ? markData[index][1] != markData[index][4] ? 1 : 0 : 1;
            int[] markYs = new int[4];
            for (int j = 0; j < 4; j++) {
                markYs[j] = toScreenY(markData[index][j + 1] - this.minValue, this.maxValue - this.minValue, topClip, markChartHeight);
            }
            // Each visible candle scans the whole mark list and draws every entry whose date
            // matches column 0 of its row.
            ArrayList<String[]> flagDate = this.klineView.getWtFlagData();
            if (flagDate != null && flagDate.size() > 0) {
                for (String[] strings : flagDate) {
                    String dateNow = strings[0].trim();
                    if (ChartMath.matchesDate(new StringBuilder(), this.stockVo.getKData()[index][0], "", dateNow)) {
                        // Types 1 and 3 sit at the column-3 y, pushed up when needed so the icon's
                        // bottom stays above the bottom margin.
                        if (strings[1].equals("1")) {
                            float btsY = markYs[2];
                            if (strings[2].equals("0")) {
                                if (this.bmpBuyUnselected == null) {
                                    this.bmpBuyUnselected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_buy_unselected)).getBitmap(), 0.4f, 0.4f);
                                }
                                if (btsY > (getHeight() - bottomClip) - this.bmpBuyUnselected.getHeight()) {
                                    btsY = (getHeight() - bottomClip) - this.bmpBuyUnselected.getHeight();
                                }
                                // Centres the icon on the candle body: half the body width from
                                // bodyLeft, minus half the bitmap width.
                                canvas.drawBitmap(this.bmpBuyUnselected, (markCandleWidth / 2.0f + bodyLeft) - (this.bmpBuyUnselected.getWidth() / 2), btsY, paint);
                            }
                        } else if (strings[1].equals("3")) {
                            float btsY = markYs[2];
                            if (strings[2].equals("0")) {
                                if (this.bmpQUnselected == null) {
                                    this.bmpQUnselected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_q_unselected)).getBitmap(), 0.4f, 0.4f);
                                }
                                if (btsY > (getHeight() - bottomClip) - this.bmpQUnselected.getHeight()) {
                                    btsY = (getHeight() - bottomClip) - this.bmpQUnselected.getHeight();
                                }
                                canvas.drawBitmap(this.bmpQUnselected, (markCandleWidth / 2.0f + bodyLeft) - (this.bmpQUnselected.getWidth() / 2), btsY, paint);
                            }
                        } else {
                            // Types 2 and 0 sit directly above the column-2 y and are pushed down
                            // to topClip when they would rise past the top margin.
                            if (strings[1].equals("2")) {
                                if (strings[2].equals("0")) {
                                    if (this.bmpSellUnselected == null) {
                                        this.bmpSellUnselected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_sell_unselected)).getBitmap(), 0.4f, 0.4f);
                                    }
                                    float btsY = markYs[1] - this.bmpSellUnselected.getHeight();
                                    if (btsY < topClip) {
                                        btsY = topClip;
                                    }
                                    canvas.drawBitmap(this.bmpSellUnselected, (markCandleWidth / 2.0f + bodyLeft) - (this.bmpSellUnselected.getWidth() / 2), btsY, paint);
                                }
                            } else if (strings[1].equals("0")) {
                                if (strings[2].equals("0")) {
                                    if (this.bmpTUnselected == null) {
                                        this.bmpTUnselected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_t_unselected)).getBitmap(), 0.4f, 0.4f);
                                    }
                                    float btsY = markYs[1] - this.bmpTUnselected.getHeight();
                                    if (btsY < topClip) {
                                        btsY = topClip;
                                    }
                                    canvas.drawBitmap(this.bmpTUnselected, (markCandleWidth / 2.0f + bodyLeft) - (this.bmpTUnselected.getWidth() / 2), btsY, paint);
                                }
                            }
                        }
                    }
                }
            }
        }
        // the selected mark is drawn last so it stays on top
        selectedLoop:
        for (int index = markKLineStart; index < markEndIndex; index++) {
            int bodyLeft = ChartMath.candleLeft(index, markKLineStart, markKLineWidth, left);
            int markItemColor = index > 0 ? markData[index][1] != markData[index][4] ? 1 : 0 : 1;
            int[] markYs = new int[4];
            for (int j = 0; j < 4; j++) {
                markYs[j] = toScreenY(markData[index][j + 1] - this.minValue, this.maxValue - this.minValue, topClip, markChartHeight);
            }
            ArrayList<String[]> flagDate = this.klineView.getWtFlagData();
            if (flagDate != null && flagDate.size() > 0) {
                for (String[] strings : flagDate) {
                    String dateNow = strings[0].trim();
                    if (ChartMath.matchesDate(new StringBuilder(), this.stockVo.getKData()[index][0], "", dateNow)) {
                        if (strings[1].equals("1")) {
                            float btsY = markYs[2];
                            // Only entries flagged "1" are drawn here; unselected entries were
                            // drawn in the first pass.
                            if (strings[2].equals("1")) {
                                if (this.bmpBuySelected == null) {
                                    this.bmpBuySelected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_buy_selected)).getBitmap(), 0.5f, 0.5f);
                                }
                                if (btsY > (getHeight() - bottomClip) - this.bmpBuySelected.getHeight()) {
                                    btsY = (getHeight() - bottomClip) - this.bmpBuySelected.getHeight();
                                }
                                canvas.drawBitmap(this.bmpBuySelected, (markCandleWidth / 2.0f + bodyLeft) - (this.bmpBuySelected.getWidth() / 2), btsY, paint);
                                // Leaves both loops; taps keep at most one entry selected, so at
                                // most one selected icon is expected.
                                break selectedLoop;
                            }
                        } else if (strings[1].equals("3")) {
                            float btsY = markYs[2];
                            if (strings[2].equals("1")) {
                                if (this.bmpQSelected == null) {
                                    this.bmpQSelected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_q_selected)).getBitmap(), 0.5f, 0.5f);
                                }
                                if (btsY > (getHeight() - bottomClip) - this.bmpQSelected.getHeight()) {
                                    btsY = (getHeight() - bottomClip) - this.bmpQSelected.getHeight();
                                }
                                canvas.drawBitmap(this.bmpQSelected, (markCandleWidth / 2.0f + bodyLeft) - (this.bmpQSelected.getWidth() / 2), btsY, paint);
                                break selectedLoop;
                            }
                        } else if (strings[1].equals("2")) {
                            if (strings[2].equals("1")) {
                                if (this.bmpSellSelected == null) {
                                    this.bmpSellSelected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_sell_selected)).getBitmap(), 0.5f, 0.5f);
                                }
                                float btsY = markYs[1] - this.bmpSellSelected.getHeight();
                                if (btsY < topClip) {
                                    btsY = topClip;
                                }
                                canvas.drawBitmap(this.bmpSellSelected, (markCandleWidth / 2.0f + bodyLeft) - (this.bmpSellSelected.getWidth() / 2), btsY, paint);
                                break selectedLoop;
                            }
                        } else if (strings[1].equals("0")) {
                            if (strings[2].equals("1")) {
                                if (this.bmpTSelected == null) {
                                    this.bmpTSelected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_t_selected)).getBitmap(), 0.5f, 0.5f);
                                }
                                float btsY = markYs[1] - this.bmpTSelected.getHeight();
                                if (btsY < topClip) {
                                    btsY = topClip;
                                }
                                canvas.drawBitmap(this.bmpTSelected, (markCandleWidth / 2.0f + bodyLeft) - (this.bmpTSelected.getWidth() / 2), btsY, paint);
                                break selectedLoop;
                            }
                        }
                    }
                }
            }
        }
        // Closes the mark-pass save and then the outer save from the top of onDraw.
        canvas.restore();
        canvas.restore();
    }

    /**
     * Tap handling runs first in every display model; the NORMAL check afterwards decides whether
     * crosshair tracking takes over.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the action switch so updateScreenIndex sees this event's x.
        this.touchX = (int) event.getX();
        // Raw action codes: 0 is ACTION_DOWN and 1 is ACTION_UP.
        switch (event.getAction()) {
            case 0:
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case 1:
                this.upX = event.getX();
                this.upY = event.getY();
                // a tap toggles the selection of the mark under it
                if (Math.abs(this.upX - this.downX) < 5.0f && Math.abs(this.upY - this.downY) < 5.0f) {
                    float touchPointX = this.upX;
                    float touchPointY = this.upY;
                    // The same height and top inset that onDraw uses, so toScreenY gives identical
                    // positions here.
                    int bottomHeight = getHeight() - getPaddingTop() - this.topMargin - getPaddingBottom() - this.bottomMargin;
                    int top = getPaddingTop() + this.topMargin;
                    int left = getPaddingLeft();
                    getPaddingRight();
                    int bottom = getPaddingBottom() + this.bottomMargin;
                    int kLineNumber = this.klineView.getKLineSize();
                    // Uses the StockVo cached by the last onDraw; a touch before any draw with
                    // data has no model to read.
                    int kLineStart = this.stockVo.getKLineOffset();
                    int[][] data = this.stockVo.getKData();
                    int kLineWidth = this.klineView.getKLineWidth();
                    float lineWidth = this.strokeWidth;
                    float candleWidth = kLineWidth - lineWidth;
                    if (candleWidth < lineWidth) {
                        candleWidth = lineWidth;
                    }
                    int endIndex = kLineStart + kLineNumber;
                    if (endIndex > data.length) {
                        endIndex = data.length;
                    }
                    paint.setTextAlign(Paint.Align.CENTER);
                    candleLoop:
                    for (int i = endIndex - 1; i >= kLineStart; i--) {
                        int left2 = ChartMath.candleLeft(i, kLineStart, kLineWidth, left);
                        int[] ys = new int[4];
                        for (int m = 0; m < 4; m++) {
                            ys[m] = toScreenY(data[i][m + 1] - this.minValue, this.maxValue - this.minValue, top, bottomHeight);
                        }
                        // The hit zone adds 10 px on each side of the body to make thin candles
                        // easier to tap.
                        if (touchPointX > left2 - 10 && touchPointX <= left2 + candleWidth + 10.0f) {
                            ArrayList<String[]> flagDate = this.klineView.getWtFlagData();
                            if (flagDate != null && flagDate.size() > 0) {
                                // Keeps the index j so the selection step below can clear every
                                // other entry.
                                for (int j = 0; j < flagDate.size(); j++) {
                                    String[] strings = flagDate.get(j);
                                    String dateNow = strings[0].trim();
                                    if (ChartMath.matchesDate(new StringBuilder(), this.stockVo.getKData()[i][0], "", dateNow)) {
                                        float btsY;
                                        float btsBottom;
                                        // Recomputes the icon's vertical extent with the same
                                        // bitmap, anchor and clamping as onDraw, choosing the
                                        // selected or unselected size from the entry's flag.
                                        if (strings[1].equals("1")) {
                                            btsY = ys[2];
                                            if (strings[2].equals("0")) {
                                                if (this.bmpBuyUnselected == null) {
                                                    this.bmpBuyUnselected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_buy_unselected)).getBitmap(), 0.4f, 0.4f);
                                                }
                                                if (btsY > (getHeight() - bottom) - (this.bmpBuyUnselected.getHeight() * 1.0f)) {
                                                    btsY = (getHeight() - bottom) - (this.bmpBuyUnselected.getHeight() * 1.0f);
                                                }
                                                btsBottom = this.bmpBuyUnselected.getHeight() * 1.0f + btsY;
                                            } else {
                                                if (this.bmpBuySelected == null) {
                                                    this.bmpBuySelected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_buy_selected)).getBitmap(), 0.5f, 0.5f);
                                                }
                                                if (btsY > (getHeight() - bottom) - (this.bmpBuySelected.getHeight() * 1.0f)) {
                                                    btsY = (getHeight() - bottom) - (this.bmpBuySelected.getHeight() * 1.0f);
                                                }
                                                btsBottom = this.bmpBuySelected.getHeight() * 1.0f + btsY;
                                            }
                                        } else if (strings[1].equals("3")) {
                                            btsY = ys[2];
                                            if (strings[2].equals("0")) {
                                                if (this.bmpQUnselected == null) {
                                                    this.bmpQUnselected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_q_unselected)).getBitmap(), 0.4f, 0.4f);
                                                }
                                                if (btsY > (getHeight() - bottom) - (this.bmpQUnselected.getHeight() * 1.0f)) {
                                                    btsY = (getHeight() - bottom) - (this.bmpQUnselected.getHeight() * 1.0f);
                                                }
                                                btsBottom = this.bmpQUnselected.getHeight() * 1.0f + btsY;
                                            } else {
                                                if (this.bmpQSelected == null) {
                                                    this.bmpQSelected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_q_selected)).getBitmap(), 0.5f, 0.5f);
                                                }
                                                if (btsY > (getHeight() - bottom) - (this.bmpQSelected.getHeight() * 1.0f)) {
                                                    btsY = (getHeight() - bottom) - (this.bmpQSelected.getHeight() * 1.0f);
                                                }
                                                btsBottom = this.bmpQSelected.getHeight() * 1.0f + btsY;
                                            }
                                        } else if (strings[1].equals("2")) {
                                            if (strings[2].equals("0")) {
                                                if (this.bmpSellUnselected == null) {
                                                    this.bmpSellUnselected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_sell_unselected)).getBitmap(), 0.4f, 0.4f);
                                                }
                                                float aboveHighY = ys[1] - (this.bmpSellUnselected.getHeight() * 1.0f);
                                                // Clamps to the top inset exactly as onDraw does
                                                // with topClip.
                                                btsY = aboveHighY < ((float) top) ? top : aboveHighY;
                                                btsBottom = this.bmpSellUnselected.getHeight() * 1.0f + btsY;
                                            } else {
                                                if (this.bmpSellSelected == null) {
                                                    this.bmpSellSelected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_sell_selected)).getBitmap(), 0.5f, 0.5f);
                                                }
                                                float aboveHighY = ys[1] - (this.bmpSellSelected.getHeight() * 1.0f);
                                                btsY = aboveHighY < ((float) top) ? top : aboveHighY;
                                                btsBottom = this.bmpSellSelected.getHeight() * 1.0f + btsY;
                                            }
                                        } else if (!strings[1].equals("0")) {
                                            btsY = 0.0f;
                                            btsBottom = 0.0f;
                                        } else {
                                            if (strings[2].equals("0")) {
                                                if (this.bmpTUnselected == null) {
                                                    this.bmpTUnselected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_t_unselected)).getBitmap(), 0.4f, 0.4f);
                                                }
                                                float aboveHighY = ys[1] - (this.bmpTUnselected.getHeight() * 1.0f);
                                                btsY = aboveHighY < ((float) top) ? top : aboveHighY;
                                                btsBottom = this.bmpTUnselected.getHeight() * 1.0f + btsY;
                                            } else {
                                                if (this.bmpTSelected == null) {
                                                    this.bmpTSelected = scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.captial_analysis_kline_t_selected)).getBitmap(), 0.5f, 0.5f);
                                                }
                                                float aboveHighY = ys[1] - (this.bmpTSelected.getHeight() * 1.0f);
                                                btsY = aboveHighY < ((float) top) ? top : aboveHighY;
                                                btsBottom = this.bmpTSelected.getHeight() * 1.0f + btsY;
                                            }
                                        }
                                        // Adds 10 px above and below the icon. The first entry
                                        // whose box contains the tap is toggled, and the scan
                                        // ends.
                                        if (touchPointY <= btsBottom + 10.0f && touchPointY >= btsY - 10.0f) {
                                            // Selecting an entry clears the flag on every other
                                            // entry, so at most one is selected; tapping a
                                            // selected entry clears it.
                                            if (strings[2].equals("0")) {
                                                strings[2] = "1";
                                                for (int k = 0; k < flagDate.size(); k++) {
                                                    if (k != j) {
                                                        flagDate.get(k)[2] = "0";
                                                    }
                                                }
                                            } else {
                                                strings[2] = "0";
                                            }
                                            if (this.btsListener != null) {
                                                // Reports the first entry flagged "1", which after
                                                // the toggle is the one just selected, or nulls when
                                                // the tap cleared the selection.
                                                Iterator<String[]> iterator = flagDate.iterator();
                                                String btsTime = null;
                                                String btsName = null;
                                                while (iterator.hasNext()) {
                                                    String[] entry = iterator.next();
                                                    if (entry[2].equals("1")) {
                                                        btsTime = entry[0];
                                                        btsName = entry[1];
                                                        break;
                                                    }
                                                }
                                                this.btsListener.onSelectionChanged(btsTime, btsName);
                                            }
                                            // Redraws so the icon swaps between its unselected and
                                            // selected bitmap.
                                            invalidate();
                                            break candleLoop;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
        // In the NORMAL model the base class handles the event and the crosshair is not moved.
        if (this.klineView.getDisplayModel() == KlineView.DisplayModel.NORMAL) {
            return super.onTouchEvent(event);
        }
        // The masked action treats 0 down and 2 move alike: the parent may not steal the gesture,
        // and a pending hide is cancelled. Codes 1 up and 3 cancel schedule the hide.
        switch (event.getAction() & 255) {
            case 0:
                getParent().requestDisallowInterceptTouchEvent(true);
                removeCallbacks(this.hideMoveViewTask);
                break;
            case 1:
                postDelayed(this.hideMoveViewTask, 1500L);
                break;
            case 2:
                getParent().requestDisallowInterceptTouchEvent(true);
                removeCallbacks(this.hideMoveViewTask);
                break;
            case 3:
                postDelayed(this.hideMoveViewTask, 1500L);
                break;
        }
        // Moves the crosshair for every event, including the release.
        updateScreenIndex(this.touchX);
        // Consumes the event so the rest of the gesture keeps coming to this view.
        return true;
    }

    /**
     * Converts an x pixel to a slot index inside the visible window. Example: x 250, left padding
     * 10 and width 12 give 240 / 12 = 20. Integer division rounds toward zero, so x just left of
     * the padding still maps to 0.
     */
    public final void updateScreenIndex(int mMoveX) {
        int curIndex = (mMoveX - getPaddingLeft()) / this.klineView.getKLineWidth();
        this.klineView.setScreenIndex(curIndex);
        // Asks the holder to redraw with the new index.
        this.klineView.refresh();
    }

    /**
     * Takes effect on the next draw; onDraw and drawGrid both read rightMargin each time.
     */
    public void setRightDistance(int distance) {
        this.rightMargin = distance;
    }

    /**
     * Moves the top of the chart area down by the given height for the next draw.
     */
    public void setAverageViewHeight(int height) {
        this.topMargin = height;
    }

    /**
     * Draws the frame and three dotted horizontal lines at the quarter marks of the chart height.
     */
    @Override
    public void drawGrid(Canvas canvas) {
        int totalWidth = getWidth();
        int totalHeight = getHeight();
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        canvas.save();
        paint.setColor(this.bgLineColor);
        paint.setStyle(Paint.Style.STROKE);
        // Saves the shared paint's stroke width so the 1 dp grid width does not leak into later
        // drawing.
        float savedWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        // Orientation 1 is portrait, which gets only a bottom rule; other orientations get a full
        // border.
        switch (getResources().getConfiguration().orientation) {
            case 1:
                canvas.drawLine(left, totalHeight - bottom, totalWidth - right, totalHeight - bottom, paint);
                break;
            default:
                canvas.drawRect(left, top, totalWidth - right, totalHeight - bottom, paint);
                break;
        }
        // Example: height 300, margins 20 and 5, no padding: (300 - 25) / 4 = 68, so lines at y
        // 88, 156 and 224.
        int lineHSpace = ((((totalHeight - this.topMargin) - this.bottomMargin) - top) - bottom) / 4;
        for (int line = 1; line <= 3; line++) {
            int y = (line * lineHSpace) + top + this.topMargin;
            // Dots are 1 px long, every 6 px, stopping before the area reserved by rightMargin.
            for (int x = left + 6; x < (totalWidth - right) - this.rightMargin; x += 6) {
                canvas.drawLine(x, y, x + 1, y, paint);
            }
        }
        paint.setStrokeWidth(savedWidth);
        canvas.restore();
    }

    /**
     * Offsets by top the value that ChartMath.scaleValue returns for value within max, passing
     * height - 1 as the pixel span.
     */
    public final int toScreenY(long value, long max, int top, int height) {
        return top + ((int) ChartMath.scaleValue(value, height - 1, max, height - 1));
    }

    /**
     * Returns a new bitmap scaled by the given factors with filtering on; callers keep the result
     * in a field so each icon is scaled only once.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Must be called before the view draws or receives touches, since both read the holder.
     */
    public void setHolder(KlineView holder) {
        this.klineView = holder;
    }

    /**
     * Passing null turns off selection reporting; tap toggling still happens.
     */
    public void setKlineBTSChangedListener(BtsChangedListener listener) {
        this.btsListener = listener;
    }
}
