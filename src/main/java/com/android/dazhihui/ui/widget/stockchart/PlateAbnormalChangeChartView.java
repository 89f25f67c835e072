/*
 * Draws an intraday price chart for a plate, with labelled markers for abnormal changes that the
 * user can select by tapping a label. setData stores the minute rows (column 0 a time value,
 * column 1 a price), derives a price range symmetric around the close price and posts a redraw.
 * onSizeChanged supplies the pixel size that every paint step scales to. onDraw paints the grid,
 * then the price line and the optional shaded area, then the markers, and last the axis labels.
 * The holder supplies the abnormal-change items for each time and keeps the selected "time+code"
 * key, and the label boxes placed during painting are kept in step with their keys so a tap can be
 * mapped back to an item.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

import java.util.ArrayList;
import java.util.List;

public class PlateAbnormalChangeChartView
        extends View {
    /**
     * Rows of [time, price]. Only the first mMinDataLength rows are read, while the array length
     * sets the horizontal scale through m2942TotalPoint.
     */
    private int[][] mMinData;
    private int mMinDataLength;

    /**
     * Chart range in raw price units. The paint methods treat a max of 0 as having no range, which
     * is the state clearData leaves.
     */
    private int mPriceMax;
    private int mPriceMin;
    private int mClosePrice;
    /**
     * Number of decimal places used when formatting prices for the axis labels.
     */
    private int mDecLen = 2;
    private int mLineColor;
    private int mMiddleColor;
    private int mDataAvarageColor;
    private int mDataZxjColor;
    private Paint mPaint;
    private Paint.FontMetrics mFontMetrics;
    private Context mContext;
    private int mTextSize;
    private int mWidth;
    private int mHeight;
    private int mPerHeight;
    private int mStockType = 0;
    /**
     * Number of horizontal slots across the width. setData replaces it with the data array length,
     * so a partly filled day draws only across the left part of the view.
     */
    private int m2942TotalPoint = 241;
    /**
     * Supplies the abnormal-change items for each time and owns the selected-item key. Marker
     * painting and tap selection need it to be set.
     */
    private PlateAbnormalChangeView mHolder;
    private Path mPathShadowLine = new Path();
    private Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int jbColor = 1285868287;
    private int jeColor = 1285868287;

    private int mRectFLeftRightPadding;

    private int mRectFTopBottomPadding;
    /**
     * Parallel lists rebuilt on every paint. Box i in rectFList belongs to key i in timeCodeList,
     * which is how a tapped box index becomes a selection key.
     */
    private List<RectF> rectFList = new ArrayList();
    private List<String> timeCodeList = new ArrayList();
    private int abnormalLineDefaultHeight;
    /**
     * Set as a side result of getRectFAndLineHeight and read straight after by the caller to draw
     * the leader line. A positive value means the box sits above the point and a negative value
     * means below it.
     */
    private int mCurrentLineHeight;
    /**
     * Index of the box under the last ACTION_DOWN, or -1 if there was none. ACTION_UP selects only
     * when it lands in the same box.
     */
    private int touchIndex;
    private int dotRadius;
    private float mLineWidth;
    private Path mDataZxjPath;
    /**
     * Number of stacked slots tried above the point, and the same number below it, when placing a
     * label box.
     */
    private int topMaxRectNum = 5;

    public PlateAbnormalChangeChartView(Context context) {
        this(context, null, 0);
    }

    public PlateAbnormalChangeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateAbnormalChangeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mContext = context;
        this.mTextSize = context.getResources().getDimensionPixelSize(R.dimen.font10);
        this.mPaint.setTextSize(this.mTextSize);

        this.dotRadius = getResources().getDimensionPixelOffset(R.dimen.dip3);
        this.abnormalLineDefaultHeight = getResources().getDimensionPixelOffset(R.dimen.dip10);
        this.mRectFLeftRightPadding = getResources().getDimensionPixelOffset(R.dimen.dip3);
        this.mRectFTopBottomPadding = getResources().getDimensionPixelOffset(R.dimen.dip2);
        initColor();
        this.mLineWidth = getResources().getDimension(R.dimen.dipOneHalf);
        // Line width steps down with screen width, and each tier uses a thinner line outside the
        // white look face. A screen width of 0 keeps the value from the dimension resource.
        if (SettingManager.getInstance().getScreenWidth() >= 1080) {
            this.mLineWidth = 4.0F;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.mLineWidth = 3.2F;
            }
        } else if (SettingManager.getInstance().getScreenWidth() >= 720) {
            this.mLineWidth = 2.6F;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.mLineWidth = 2.2F;
            }
        } else if (SettingManager.getInstance().getScreenWidth() != 0) {
            this.mLineWidth = 1.7F;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.mLineWidth = 1.55F;
            }
        }
    }

    /**
     * Colors are reloaded from SettingManager's current look face rather than from the argument.
     */
    public void changeLookFace(LookFace lookFace) {
        initColor();
        postInvalidate();
    }

    public void clearData() {
        // With the max at 0 and the data at null, paintPriceGragph and paintAbnormalChange return
        // early until new data arrives.
        this.mPriceMax = 0;
        this.mPriceMin = 0;
        this.mMinDataLength = 0;
        this.mMinData = null;
    }

    /**
     * Finds the min and max price, then widens the range symmetrically around the close price so
     * the close sits on the middle grid line.
     */
    private void getMaxAndMinValue() {
        if ((this.mMinData == null) || (this.mClosePrice == -1)) {
            return;
        }
        this.mPriceMax = Integer.MIN_VALUE;
        this.mPriceMin = Integer.MAX_VALUE;
        for (int i = 0;i < this.mMinDataLength;i++) {
            if (this.mMinData[i][1] > this.mPriceMax) {
                this.mPriceMax = this.mMinData[i][1];
            }
            if (this.mMinData[i][1] < this.mPriceMin) {
                this.mPriceMin = this.mMinData[i][1];
            }
        }
        // The larger distance from the close, on either side, sets the half range.
        int diff = Math.max(Math.abs(this.mPriceMax - this.mClosePrice), Math.abs(this.mPriceMin - this.mClosePrice));
        // When every price is zero, diff equals the close, and a fixed diff of 28 is used instead.
        if ((diff == this.mClosePrice) && (this.mPriceMax == 0) && (this.mPriceMin == 0)) {
            diff = 28;
        }
        int halfRange;
        // A zero close would divide by zero below, so a fixed range of 0 to 2 is used.
        if (this.mClosePrice == 0) {
            this.mPriceMax = 2;
            this.mPriceMin = 0;
        } else {
            // Rounds diff up to the next whole step of half a percent of the close. For example,
            // close 1000 and diff 37 give 37*200/1000 = 7, plus 1 is 8, and 8*1000/200 = 40, so
            // the range is 960 to 1040.
            halfRange = (diff * 100 * 2 / this.mClosePrice + 1) * this.mClosePrice / 200;
            this.mPriceMax = (this.mClosePrice + halfRange);
            this.mPriceMin = (this.mClosePrice - halfRange);
        }
        postInvalidate();
    }

    /**
     * Maps an offset above mPriceMin to a y coordinate measured down from the top, spread over
     * mHeight - 2 pixels. Negative offsets are clamped to the bottom, and results above the top
     * become 0. For mHeight 202, range 80 and offset 40: 40*200/80 = 100, giving y 100. Callers
     * add 2 to the result.
     */
    private float getPriceHeight(int offset, int range) {
        float offsetHeight;
        if (offset < 0) {
            offset = 0;
        }
        offsetHeight = offset * (this.mHeight - 2) * 1.0F / range;
        if (this.mHeight - 2 - offsetHeight > 0.0F) {
            return this.mHeight - offsetHeight - 2;
        }
        return 0;
    }

    // Places the label box above the point first, then below, skipping positions that leave the view or overlap existing boxes.
    private RectF getRectFAndLineHeight(float x, float y, float boxWidth, float boxHeight) {
        // With no boxes placed yet, the default slot above the point is used as it is, with no
        // horizontal clamping.
        this.mCurrentLineHeight = this.abnormalLineDefaultHeight;
        float top = y - this.mCurrentLineHeight - boxHeight;
        float rectRight = x + boxWidth;
        float bottom = y - this.mCurrentLineHeight;
        float left = x;
        float right = rectRight;
        boolean overlapping = true;
        RectF rect = null;
        if (rectFList.size() > 0) {
            // Slots 0 to topMaxRectNum-1 stack upward by one box height each, starting from the
            // default leader length. The remaining slots stack downward in the same way.
            for (int i = 0;i < this.topMaxRectNum * 2;i++) {
                if (i < this.topMaxRectNum) {
                    this.mCurrentLineHeight = (this.abnormalLineDefaultHeight + (int) (boxHeight * i));
                } else {
                    this.mCurrentLineHeight = (-this.abnormalLineDefaultHeight - (int) (boxHeight * (i - this.topMaxRectNum)));
                }
                if (this.mCurrentLineHeight < 0) {
                    top = y - this.mCurrentLineHeight;
                    bottom = y - this.mCurrentLineHeight + boxHeight;
                } else {
                    top = y - this.mCurrentLineHeight - boxHeight;
                    bottom = y - this.mCurrentLineHeight;
                }
                // Shifts the box so it stays within the left and right padding.
                if (x < getPaddingLeft()) {
                    left = getPaddingLeft();
                    right = left + boxWidth;
                } else if (rectRight > getWidth() - getPaddingRight()) {
                    right = getWidth() - getPaddingRight();
                    left = right - boxWidth;
                } else {
                    left = x;
                    right = rectRight;
                }
                rect = new RectF(left, top, right, bottom);
                // Once an upward slot pokes above the top padding, every higher slot would too, so
                // the index jumps to the first downward slot.
                if ((top < getPaddingTop()) && (i < this.topMaxRectNum)) {
                    i = this.topMaxRectNum - 1;
                } else {
                    if (bottom > getHeight() - getPaddingBottom()) {
                        continue;
                    }
                    // overlapping becomes false only when the box clears every existing box. The
                    // first overlap found ends the scan.
                    for (int j = 0;j < rectFList.size(); j++) {
                        if (rectFOverlap(rect, rectFList.get(j))) {
                            break;
                        }
                        if (j == rectFList.size() - 1) {
                            overlapping = false;
                            break;
                        }
                    }
                    if (overlapping){
                        continue;
                    }else
                        break;
                }
            }
            // If no slot fits, the overlap check is dropped. The slot one box height beyond the
            // first downward slot is taken, or, if that leaves the bottom padding, the default
            // upward slot.
            if (overlapping) {
                int i = 1;
                while (i <= this.topMaxRectNum * 2) {
                    if (i < this.topMaxRectNum) {
                        this.mCurrentLineHeight = (-this.abnormalLineDefaultHeight - (int) (boxHeight * i));
                    } else {
                        this.mCurrentLineHeight = (this.abnormalLineDefaultHeight + (int) (boxHeight * (i - this.topMaxRectNum)));
                    }
                    if (this.mCurrentLineHeight < 0) {
                        top = y - this.mCurrentLineHeight;
                        bottom = y - this.mCurrentLineHeight + boxHeight;
                    } else {
                        top = y - this.mCurrentLineHeight - boxHeight;
                        bottom = y - this.mCurrentLineHeight;
                    }
                    if (x < getPaddingLeft()) {
                        left = getPaddingLeft();
                        right = left + boxWidth;
                    } else if (rectRight > getWidth() - getPaddingRight()) {
                        right = getWidth() - getPaddingRight();
                        left = right - boxWidth;
                    } else {
                        left = x;
                        right = rectRight;
                    }
                    if ((top < getPaddingTop()) && (i < this.topMaxRectNum)) {
                        i = this.topMaxRectNum;
                        continue;
                    }
                    // Falls back to the default upward slot. left returns to x, and rectRight
                    // still holds x + boxWidth.
                    if (bottom > getHeight() - getPaddingBottom()) {
                        this.mCurrentLineHeight = this.abnormalLineDefaultHeight;
                        top = y - this.mCurrentLineHeight - boxHeight;
                        bottom = y - this.mCurrentLineHeight;
                        left = x;
                    } else {
                        rectRight = right;
                    }
                    rect = new RectF(left, top, rectRight, bottom);
                    break;
                }
            }
        }
        if (rect == null) {
            rect = new RectF(left, top, rectRight, bottom);
        }
        return rect;
    }

    /**
     * Returns the index of the first box whose interior strictly contains the point, or -1. Points
     * exactly on an edge do not count.
     */
    private int inOneRect(int x, int y) {
        if ((this.rectFList != null) && (this.rectFList.size() > 0)) {
            int i = 0;
            while (i < this.rectFList.size()) {
                if ((Math.abs(x - this.rectFList.get(i).centerX()) < this.rectFList.get(i).width() / 2.0F) && (Math.abs(y - this.rectFList.get(i).centerY()) < this.rectFList.get(i).height() / 2.0F)) {
                    return i;
                }
                i += 1;
            }
        }
        return -1;
    }

    private void initColor() {
        if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
            this.mLineColor = getResources().getColor(R.color.minute_bg_line_color);

            this.mMiddleColor = getResources().getColor(R.color.white);
            this.mDataAvarageColor = getResources().getColor(R.color.minute_default_jj_color);
            this.mDataZxjColor = getResources().getColor(R.color.minute_default_xj_color);
            return;
        }
        this.mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        this.mMiddleColor = getResources().getColor(R.color.black);
        this.mDataAvarageColor = getResources().getColor(R.color.minute_white_jj_color);
        this.mDataZxjColor = getResources().getColor(R.color.minute_white_xj_color);
    }

    /**
     * Draws three rows of labels: the max, midpoint and min prices on the left, and the percent
     * distances of the top and bottom rows from the close on the right. With max 1040, min 960 and
     * close 1000, the rows read 1040 with 4.0%, 1000, and 960 with -4.0%.
     */
    private void paintNumberWords(Canvas canvas) {
        if ((this.mMinData == null) || (this.mClosePrice == 0)) {
            return;
        }
        int i = 0;
        while (i < 3) {

            int price = this.mPriceMax - (this.mPriceMax - this.mPriceMin) * i / 2;
            // Negative prices get no label.
            if (price < 0) {
                i += 1;
                continue;
            }
            // Spreads the rows evenly from the top down to the height minus the text size.
            int textTop = (int) (2.0F + (this.mHeight - this.mPaint.getTextSize() - 5.0F) * i / 2.0F);
            String priceText = Drawer.format(price, this.mDecLen);
            int delta = price - this.mClosePrice;
            String percentText = String.format("%.1f", new Object[]{Float.valueOf(Math.abs(delta) * 100.0F / this.mClosePrice)}) + "%";
            // Only the bottom row gets a sign; the top row shows no plus.
            if (i == 2) {
                percentText = "-" + percentText;
            }
            if (this.mStockType == 0) {
                // Drops the last mDecLen + 1 characters of the formatted price.
                priceText = priceText.substring(0, priceText.length() - this.mDecLen - 1);
            }
            if (i < 1) {
                this.mPaint.setColor(-1099463);
            } else if (i == 1) {
                this.mPaint.setColor(this.mMiddleColor);
            } else {
                this.mPaint.setColor(-11753177);
            }
            this.mPaint.setTextAlign(Paint.Align.LEFT);
            this.mPaint.setStyle(Paint.Style.FILL);
            this.mFontMetrics = this.mPaint.getFontMetrics();
            canvas.drawText(priceText, 2.0F, textTop - this.mFontMetrics.ascent, this.mPaint);
            // The middle row has no percent text. With a symmetric range its price equals the
            // close.
            if (i != 1) {
                this.mPaint.setTextAlign(Paint.Align.RIGHT);
                this.mFontMetrics = this.mPaint.getFontMetrics();
                canvas.drawText(percentText, this.mWidth - 2, textTop - this.mFontMetrics.ascent, this.mPaint);
            }
            i += 1;
        }

    }

    /**
     * Two boxes overlap when their centres are no farther apart than half their summed widths and
     * half their summed heights. Boxes that only touch also count as overlapping.
     */
    private boolean rectFOverlap(RectF rect1, RectF rect2) {
        float dx = Math.abs(rect1.centerX() - rect2.centerX());
        float dy = Math.abs(rect1.centerY() - rect2.centerY());
        float halfHeights = (rect1.height() + rect2.height()) / 2.0F;
        if (!(dy > halfHeights) && !(dx > (rect1.width() + rect2.width()) / 2.0F)) {
            return true;
        }
        return false;
    }

    /**
     * Reuses both paths across paints. Without the reset, each paint would append its segments to
     * the previous ones.
     */
    public void initPath() {
        if (this.mDataZxjPath == null) {
            this.mDataZxjPath = new Path();
        } else {
            this.mDataZxjPath.reset();
        }
        if (this.mPathShadowLine == null) {
            this.mPathShadowLine = new Path();
            return;
        }
        this.mPathShadowLine.reset();
    }

    /**
     * Markers and labels are painted after the price line so they appear on top of it.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintFrame(canvas);
        paintPriceGragph(canvas);
        paintAbnormalChange(canvas);
        paintNumberWords(canvas);

    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // A quarter of the height. paintFrame places its horizontal lines at one, two and three
        // quarters.
        this.mPerHeight = ((h - 1) / 4);

    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Claiming an ACTION_DOWN that falls inside a box is what makes the matching
                // ACTION_UP reach this view.
                this.touchIndex = inOneRect(x, y);
                if (this.touchIndex != -1) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                int upIndex = inOneRect(x, y);
                // Selects only when press and release fall in the same box. The box index picks
                // the key from timeCodeList.
                if ((upIndex != -1) && (upIndex == this.touchIndex)) {
                    if (this.timeCodeList != null) {
                        this.mHolder.setSelectedChangeTime(this.timeCodeList.get(upIndex));
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void paintAbnormalChange(Canvas canvas) {
        // A max of 0 means there is no range yet. Without the holder there are no items to look
        // up.
        if ((this.mMinData == null) || (this.mPriceMax == 0) || (this.mHolder == null)) {
            return;
        }
        // Boxes are placed fresh on each paint, so overlap checks and tap hits see only the
        // current layout.
        this.rectFList.clear();
        this.timeCodeList.clear();
        AbnormalChangeVo.dataItem lastDrawnItem = null;
        for (int i = 0; i < this.mMinDataLength; i++) {
            // Uses the same x mapping as paintPriceGragph. With mWidth 483 and 241 slots, row 120
            // lands at 1 + 480*120/241, about 240.0.
            float x = 1.0F + ((1.0F * (this.mWidth - 2 - 1) * i) / this.m2942TotalPoint);
            float priceY = getPriceHeight(this.mMinData[i][1] - this.mPriceMin, this.mPriceMax - this.mPriceMin);
            List items = this.mHolder.getAbnormalChangeByTime(String.valueOf(this.mMinData[i][0]));
            float offsetY = 0;
            if ((items != null) && (items.size() > 0)) {
                // Only the first item listed for a time gets a marker.
                AbnormalChangeVo.dataItem item = (AbnormalChangeVo.dataItem) items.get(0);
                if ((item != null) && item.drawOnChartView()) {
                    this.mPaint.setColor(-1099463);
                    this.mPaint.setStyle(Paint.Style.FILL);
                    // The dot uses the same y (priceY + 2) as the price path's points.
                    canvas.drawCircle(x, offsetY + (priceY + 2), this.dotRadius, this.mPaint);
                    String name = item.name;
                    Rect textBounds = new Rect();
                    this.mPaint.getTextBounds(name, 0, name.length(), textBounds);
                    RectF box = getRectFAndLineHeight(x, offsetY + (priceY + 2), textBounds.width() + 2 * this.mRectFLeftRightPadding, textBounds.height() + 2 * this.mRectFTopBottomPadding);

                    // The leader line ends on the box's near edge, which is its bottom when the
                    // box is above and its top when it is below, because both use
                    // mCurrentLineHeight. The line keeps the stroke width that paintFrame left on
                    // the shared paint.
                    canvas.drawLine(x, offsetY + (priceY + 2), x, offsetY + (priceY + 2) - this.mCurrentLineHeight, this.mPaint);
                    this.mPaint.setStyle(Paint.Style.STROKE);
                    this.rectFList.add(box);
                    this.timeCodeList.add(item.time + "+" + item.code);
                    // The selected item's box is filled and its text drawn in a different color,
                    // so the selection stands out.
                    if ((item.time + "+" + item.code).equals(this.mHolder.getSelectedChangeTime())) {
                        this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                    canvas.drawRect(box, this.mPaint);

                    this.mPaint.setTextAlign(Paint.Align.LEFT);
                    this.mPaint.setStyle(Paint.Style.FILL);
                    this.mFontMetrics = this.mPaint.getFontMetrics();
                    if ((item.time + "+" + item.code).equals(this.mHolder.getSelectedChangeTime())) {
                        this.mPaint.setColor(-1);
                    } else {
                        this.mPaint.setColor(-1099463);
                    }
                    canvas.drawText(name, box.left + this.mRectFLeftRightPadding, box.top + this.mRectFTopBottomPadding - this.mFontMetrics.ascent - 3.0F, this.mPaint);

                    lastDrawnItem = item;
                }
            }
        }
        // When nothing is selected, the last marker drawn, which is the rightmost, becomes the
        // selection.
        if ((this.mHolder != null) && (TextUtils.isEmpty(this.mHolder.getSelectedChangeTime())) && (lastDrawnItem != null)) {
            this.mHolder.setSelectedChangeTime(lastDrawnItem.time + "+" + lastDrawnItem.code);
        }
    }

    /**
     * Draws a solid line at half height and dotted lines at one and three quarters, with a tick
     * every 6 px. It also draws three dotted vertical lines with a tick every 9 px.
     */
    public void paintFrame(Canvas canvas) {
        this.mPaint.setColor(this.mLineColor);
        this.mPaint.setStrokeWidth(2.0f);
        this.mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(1.0F, this.mPerHeight * 2, this.mWidth - 1, this.mPerHeight * 2, this.mPaint);
        int i = 1;
        while (i < this.mWidth - 3) {
            canvas.drawLine(i, this.mPerHeight, i, this.mPerHeight + 1, this.mPaint);
            i += 6;
        }
        i = 1;
        while (i < this.mWidth - 3) {
            canvas.drawLine(i, this.mPerHeight * 3, i, this.mPerHeight * 3 + 1, this.mPaint);
            i += 6;
        }
        i = 1;
        while (i <= 3) {
            // Places the vertical lines at quarter widths. For mWidth 402 they sit at x 101, 201
            // and 301.
            int x = (this.mWidth - 2) / 4 * i + 1;
            int y = 1;
            while (y < 0 + this.mHeight - 1) {
                canvas.drawLine(0 + x, y, 0 + x, y + 1, this.mPaint);
                y += 9;
            }
            i += 1;
        }
    }

    public void paintPriceGragph(Canvas canvas) {
        if ((this.mMinData == null) || (this.mPriceMax == 0)) {
            return;
        }
        initPath();

        float firstY = getPriceHeight(this.mMinData[0][1] - this.mPriceMin, this.mPriceMax - this.mPriceMin);
        // The shaded area starts at the bottom left, rises to the first price, follows the prices
        // and drops back to the bottom at the last x.
        this.mPaintShadowLine.setShader(new LinearGradient(1.0F, this.mHeight - 1, 1.0F, 1.0F, this.jeColor, this.jbColor, Shader.TileMode.MIRROR));
        this.mPathShadowLine.moveTo(1.0F, this.mHeight - 1);
        this.mPathShadowLine.lineTo(1.0F, firstY + 2);
        for (int i = 0; i < this.mMinDataLength; i++) {
            float x = 1.0F + ((1.0F * (this.mWidth - 2 - 1) * i) / this.m2942TotalPoint);
            float priceY = getPriceHeight(this.mMinData[i][1] - this.mPriceMin, this.mPriceMax - this.mPriceMin);
            float offsetY = 0;
            if (i == 0) {
                this.mDataZxjPath.moveTo(x, offsetY + (priceY + 2));
            } else {
                this.mDataZxjPath.lineTo(x, offsetY + (priceY + 2));

                this.mPathShadowLine.lineTo(x, offsetY + (priceY + 2));
            }
            if (i == this.mMinDataLength - 1) {
                this.mPathShadowLine.lineTo(x, this.mHeight - 1);
            }
        }
        // The shaded area is filled only in the white look face. The price line is drawn in every
        // face.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            this.mPathShadowLine.close();
            canvas.drawPath(this.mPathShadowLine, this.mPaintShadowLine);
        }

        // BaseFuction.mPaint4 is a shared static paint, so its style, color and width are set
        // again before each use.
        BaseFuction.mPaint4.setAntiAlias(true);
        BaseFuction.mPaint4.setStyle(Paint.Style.STROKE);
        BaseFuction.mPaint4.setColor(this.mDataZxjColor);
        BaseFuction.mPaint4.setStrokeWidth(this.mLineWidth);
        canvas.drawPath(this.mDataZxjPath, BaseFuction.mPaint4);
    }

    /**
     * Does not recompute the price range. getMaxAndMinValue runs only from setData, which also
     * replaces this value.
     */
    public void setClosePrice(int closePrice) {
        this.mClosePrice = closePrice;
    }

    public void setData(int[][] minData, int length, int closePrice, int decLen) {
        this.mMinData = minData;
        this.m2942TotalPoint = minData.length;
        this.mClosePrice = closePrice;
        this.mMinDataLength = length;
        this.mDecLen = decLen;
        // Computes the range and posts a redraw. The size from onSizeChanged is still needed
        // before anything is placed correctly.
        getMaxAndMinValue();
    }

    public void setHolder(PlateAbnormalChangeView holder) {
        this.mHolder = holder;
    }
}
