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
     * Each row holds a time code at index 0 and a price at index 1; only the first mMinDataLength
     * rows are valid.
     */
    private int[][] mMinData;
    private int mMinDataLength;

    private int mPriceMax;
    private int mPriceMin;
    private int mClosePrice;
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
     * Number of x slots across the width; setData sets it to the array length, so a partly filled
     * array draws only part of the width.
     */
    private int m2942TotalPoint = 241;
    private PlateAbnormalChangeView mHolder;
    private Path mPathShadowLine = new Path();
    private Paint mPaintShadowLine = new Paint(1);
    private int jbColor = 1285868287;
    private int jeColor = 1285868287;

    private int mRectFLeftRightPadding;

    private int mRectFTopBottomPadding;
    private List<RectF> rectFList = new ArrayList();
    private List<String> timeCodeList = new ArrayList();
    private int abnormalLineDefaultHeight;
    private int mCurrentLineHeight;
    private int touchIndex;
    private int dotRadius;
    private float mLineWidth;
    private Path mDataZxjPath;
    private int topMaxRectNum = 5;

    public PlateAbnormalChangeChartView(Context paramContext) {
        this(paramContext, null, 0);
    }

    public PlateAbnormalChangeChartView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public PlateAbnormalChangeChartView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.mPaint = new Paint(1);
        this.mContext = paramContext;
        this.mTextSize = paramContext.getResources().getDimensionPixelSize(R.dimen.font10);
        this.mPaint.setTextSize(this.mTextSize);

        this.dotRadius = getResources().getDimensionPixelOffset(R.dimen.dip3);
        this.abnormalLineDefaultHeight = getResources().getDimensionPixelOffset(R.dimen.dip10);
        this.mRectFLeftRightPadding = getResources().getDimensionPixelOffset(R.dimen.dip3);
        this.mRectFTopBottomPadding = getResources().getDimensionPixelOffset(R.dimen.dip2);
        initColor();
        this.mLineWidth = getResources().getDimension(R.dimen.dipOneHalf);
        // Stroke width follows screen width and is thinner on non-white faces; a screen width of 0
        // keeps the dimension value.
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

    public void changeLookFace(LookFace paramLookFace) {
        initColor();
        postInvalidate();
    }

    /**
     * Zero max makes the price line and the labels skip painting; this does not redraw by itself.
     */
    public void clearData() {
        this.mPriceMax = 0;
        this.mPriceMin = 0;
        this.mMinDataLength = 0;
        this.mMinData = null;
    }

    /**
     * Builds a range centred on the close price so the close always sits on the middle grid line.
     */
    private void getMaxAndMinValue() {
        // A close of -1 leaves the previous range untouched.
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
        int diff = Math.max(Math.abs(this.mPriceMax - this.mClosePrice), Math.abs(this.mPriceMin - this.mClosePrice));
        // Every price zero makes diff equal the close; a fixed spread is used instead.
        if ((diff == this.mClosePrice) && (this.mPriceMax == 0) && (this.mPriceMin == 0)) {
            diff = 28;
        }
        int i1;
        if (this.mClosePrice == 0) {
            this.mPriceMax = 2;
            this.mPriceMin = 0;
        } else {
            i1 = (diff * 100 * 2 / this.mClosePrice + 1) * this.mClosePrice / 200;
            this.mPriceMax = (this.mClosePrice + i1);
            this.mPriceMin = (this.mClosePrice - i1);
        }
        postInvalidate();
    }

    /**
     * Maps an offset above the range minimum to a y, keeping a 2px bottom margin. Example: height
     * 202, range 100, offset 50 gives 100; offset 0 gives 200. Offsets below zero or above the
     * range clamp to the bottom or to 0.
     */
    private float getPriceHeight(int paramInt1, int paramInt2) {
        float f1;
        if (paramInt1 < 0) {
            paramInt1 = 0;
        }
        f1 = paramInt1 * (this.mHeight - 2) * 1.0F / paramInt2;
        paramInt2 = this.mHeight;
        if (paramInt2 - 2 - f1 > 0.0F) {
            return paramInt2 - f1 - 2;
        }
        return 0;
    }

    // Places the label box above the point first, then below, skipping positions that leave the view or overlap existing boxes.
    private RectF getRectFAndLineHeight(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
        // With no boxes placed yet, this default spot above the point is used without clamping to
        // the padding.
        this.mCurrentLineHeight = this.abnormalLineDefaultHeight;
        float f3 = paramFloat2 - this.mCurrentLineHeight - paramFloat4;
        float f2 = paramFloat1 + paramFloat3;
        float f4 = paramFloat2 - this.mCurrentLineHeight;
        float f1 = paramFloat1;
        float right = f2;
        boolean gsxms = true;
        RectF localRectF = null;
        if (rectFList.size() > 0) {
            // Tries heights above first, then below. Example: default 10 and box height 16 tries
            // 10, 26, 42, 58, 74, then -10, -26 and so on.
            for (int i = 0;i < this.topMaxRectNum * 2;i++) {
                if (i < this.topMaxRectNum) {
                    this.mCurrentLineHeight = (this.abnormalLineDefaultHeight + (int) (paramFloat4 * i));
                } else {
                    this.mCurrentLineHeight = (-this.abnormalLineDefaultHeight - (int) (paramFloat4 * (i - this.topMaxRectNum)));
                }
                if (this.mCurrentLineHeight < 0) {
                    f3 = paramFloat2 - this.mCurrentLineHeight;
                    f4 = paramFloat2 - this.mCurrentLineHeight + paramFloat4;
                } else {
                    f3 = paramFloat2 - this.mCurrentLineHeight - paramFloat4;
                    f4 = paramFloat2 - this.mCurrentLineHeight;
                }
                // Slides the box sideways to stay inside the horizontal padding while keeping its
                // width.
                if (paramFloat1 < getPaddingLeft()) {
                    f1 = getPaddingLeft();
                    right = f1 + paramFloat3;
                } else if (f2 > getWidth() - getPaddingRight()) {
                    right = getWidth() - getPaddingRight();
                    f1 = right - paramFloat3;
                } else {
                    f1 = paramFloat1;
                    right = f2;
                }
                localRectF = new RectF(f1, f3, right, f4);
                // Once a box above leaves the top, higher ones would too, so the loop jumps to the
                // positions below.
                if ((f3 < getPaddingTop()) && (i < this.topMaxRectNum)) {
                    i = this.topMaxRectNum - 1;
                } else {
                    if (f4 > getHeight() - getPaddingBottom()) {
                        continue;
                    }
                    // A candidate is accepted only if it overlaps none of the boxes already placed
                    // in this draw.
                    for (int j = 0;j < rectFList.size(); j++) {
                        if (rectFOverlap(localRectF, (RectF) rectFList.get(j))) {
                            break;
                        }
                        if (j == rectFList.size() - 1) {
                            gsxms = false;
                            break;
                        }
                    }
                    if (gsxms){
                        continue;
                    }else
                        break;
                }
            }
            // Every candidate overlapped: take the first usable one anyway. If it leaves the
            // bottom, fall back to the default spot above, accepting the overlap.
            if (gsxms) {
                int i = 1;
                while (i <= this.topMaxRectNum * 2) {
                    if (i < this.topMaxRectNum) {
                        this.mCurrentLineHeight = (-this.abnormalLineDefaultHeight - (int) (paramFloat4 * i));
                    } else {
                        this.mCurrentLineHeight = (this.abnormalLineDefaultHeight + (int) (paramFloat4 * (i - this.topMaxRectNum)));
                    }
                    if (this.mCurrentLineHeight < 0) {
                        f3 = paramFloat2 - this.mCurrentLineHeight;
                        f4 = paramFloat2 - this.mCurrentLineHeight + paramFloat4;
                    } else {
                        f3 = paramFloat2 - this.mCurrentLineHeight - paramFloat4;
                        f4 = paramFloat2 - this.mCurrentLineHeight;
                    }
                    if (paramFloat1 < getPaddingLeft()) {
                        f1 = getPaddingLeft();
                        right = f1 + paramFloat3;
                    } else if (f2 > getWidth() - getPaddingRight()) {
                        right = getWidth() - getPaddingRight();
                        f1 = right - paramFloat3;
                    } else {
                        f1 = paramFloat1;
                        right = f2;
                    }
                    if ((f3 < getPaddingTop()) && (i < this.topMaxRectNum)) {
                        i = this.topMaxRectNum;
                        continue;
                    }
                    if (f4 > getHeight() - getPaddingBottom()) {
                        this.mCurrentLineHeight = this.abnormalLineDefaultHeight;
                        f3 = paramFloat2 - this.mCurrentLineHeight - paramFloat4;
                        f4 = paramFloat2 - this.mCurrentLineHeight;
                        f1 = paramFloat1;
                    } else {
                        f2 = right;
                    }
                    localRectF = new RectF(f1, f3, f2, f4);
                    break;
                }
            }
        }
        if (localRectF == null) {
            localRectF = new RectF(f1, f3, f2, f4);
        }
        return localRectF;
    }

    /**
     * Returns the index of the first box that strictly contains the point, or -1. Edges do not
     * count.
     */
    private int inOneRect(int paramInt1, int paramInt2) {
        if ((this.rectFList != null) && (this.rectFList.size() > 0)) {
            int i = 0;
            while (i < this.rectFList.size()) {
                if ((Math.abs(paramInt1 - ((RectF) this.rectFList.get(i)).centerX()) < ((RectF) this.rectFList.get(i)).width() / 2.0F) && (Math.abs(paramInt2 - ((RectF) this.rectFList.get(i)).centerY()) < ((RectF) this.rectFList.get(i)).height() / 2.0F)) {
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
     * Draws three price labels: maximum at the top, the middle value (the close) and minimum at
     * the bottom. Percent labels for top and bottom are relative to the close.
     */
    private void paintNumberWords(Canvas paramCanvas) {
        if ((this.mMinData == null) || (this.mClosePrice == 0)) {
            return;
        }
        int i = 0;
        while (i < 3) {

            int j = this.mPriceMax - (this.mPriceMax - this.mPriceMin) * i / 2;
            if (j < 0) {
                i += 1;
                continue;
            }
            // Label rows step evenly from y=2 down to one text height above the bottom.
            int k = (int) (2.0F + (this.mHeight - this.mPaint.getTextSize() - 5.0F) * i / 2.0F);
            String GuPiaoJieFang = Drawer.format(j, this.mDecLen);
            int m = j - this.mClosePrice;
            String str = String.format("%.1f", new Object[]{Float.valueOf(Math.abs(m) * 100.0F / this.mClosePrice)}) + "%";
            if (i == 2) {
                str = "-" + str;
            }
            // Cuts the decimal point and decimals. Example: "12.34" with 2 decimals becomes "12".
            if (this.mStockType == 0) {
                GuPiaoJieFang = GuPiaoJieFang.substring(0, GuPiaoJieFang.length() - this.mDecLen - 1);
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
            paramCanvas.drawText(GuPiaoJieFang, 2.0F, k - this.mFontMetrics.ascent, this.mPaint);
            if (i != 1) {
                this.mPaint.setTextAlign(Paint.Align.RIGHT);
                this.mFontMetrics = this.mPaint.getFontMetrics();
                paramCanvas.drawText(str, this.mWidth - 2, k - this.mFontMetrics.ascent, this.mPaint);
            }
            i += 1;
        }

    }

    /**
     * Boxes overlap when the centre distance on both axes is at most half the summed sizes.
     * Touching edges count as overlap.
     */
    private boolean rectFOverlap(RectF paramRectF1, RectF paramRectF2) {
        float f1 = Math.abs(paramRectF1.centerX() - paramRectF2.centerX());
        float f2 = Math.abs(paramRectF1.centerY() - paramRectF2.centerY());
        float f3 = (paramRectF1.height() + paramRectF2.height()) / 2.0F;
        if (!(f2 > f3) && !(f1 > (paramRectF1.width() + paramRectF2.width()) / 2.0F)) {
            return true;
        }
        return false;
    }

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
     * Abnormal-change boxes are placed after the price line and before the labels. Labels are
     * drawn last, on top.
     */
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        paintFrame(paramCanvas);
        paintPriceGragph(paramCanvas);
        paintAbnormalChange(paramCanvas);
        paintNumberWords(paramCanvas);

    }

    public void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);

    }

    public void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        this.mWidth = paramInt1;
        this.mHeight = paramInt2;
        // Quarter height used for the grid lines.
        this.mPerHeight = ((paramInt2 - 1) / 4);

    }

    public boolean onTouchEvent(MotionEvent event) {
        int i = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (i) {
            // Claiming ACTION_DOWN inside a box makes sure the matching ACTION_UP reaches this
            // view.
            case 0:
                this.touchIndex = inOneRect(x, y);
                if (this.touchIndex != -1) {
                    return true;
                }
                break;
            case 1:
                // Selects only when the finger lifts in the same box it went down in. The box
                // index is also the index into timeCodeList.
                int j = inOneRect(x, y);
                if ((j != -1) && (j == this.touchIndex)) {
                    if (this.timeCodeList != null) {
                        this.mHolder.setSelectedChangeTime((String) this.timeCodeList.get(j));
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void paintAbnormalChange(Canvas canvas) {
        if ((this.mMinData == null) || (this.mPriceMax == 0) || (this.mHolder == null)) {
            return;
        }
        // Both lists are rebuilt together each draw, so their indexes stay aligned for touch
        // lookups. Placement depends on them being cleared first.
        this.rectFList.clear();
        this.timeCodeList.clear();
        AbnormalChangeVo.dataItem localDataItem2 = null;
        for (int i = 0; i < this.mMinDataLength; i++) {
            // Example: width 244 with 241 points puts point 120 at 1 + 241 * 120 / 241 = 121.
            float f1 = 1.0F + ((1.0F * (this.mWidth - 2 - 1) * i) / this.m2942TotalPoint);
            float f2 = getPriceHeight(this.mMinData[i][1] - this.mPriceMin, this.mPriceMax - this.mPriceMin);
            List localList = this.mHolder.getAbnormalChangeByTime(String.valueOf(this.mMinData[i][0]));
            float f3 = 0;
            if ((localList != null) && (localList.size() > 0)) {
                // Only the first item at a time is drawn.
                AbnormalChangeVo.dataItem localDataItem1 = (AbnormalChangeVo.dataItem) localList.get(0);
                if ((localDataItem1 != null) && localDataItem1.drawOnChartView()) {
                    this.mPaint.setColor(-1099463);
                    this.mPaint.setStyle(Paint.Style.FILL);
                    // The dot uses the same y (f2 + 2) as the price path's points.
                    canvas.drawCircle(f1, f3 + (f2 + 2), this.dotRadius, this.mPaint);
                    String str = localDataItem1.name;
                    Rect localRect = new Rect();
                    this.mPaint.getTextBounds(str, 0, str.length(), localRect);
                    RectF localRectF = getRectFAndLineHeight(f1, f3 + (f2 + 2), localRect.width() + 2 * this.mRectFLeftRightPadding, localRect.height() + 2 * this.mRectFTopBottomPadding);

                    canvas.drawLine(f1, f3 + (f2 + 2), f1, f3 + (f2 + 2) - this.mCurrentLineHeight, this.mPaint);
                    this.mPaint.setStyle(Paint.Style.STROKE);
                    // Boxes are placed left to right, so later boxes move to avoid earlier ones.
                    this.rectFList.add(localRectF);
                    this.timeCodeList.add(localDataItem1.time + "+" + localDataItem1.code);
                    // The selected item's box is filled, so its text is drawn in opaque white
                    // (-1).
                    if ((localDataItem1.time + "+" + localDataItem1.code).equals(this.mHolder.getSelectedChangeTime())) {
                        this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                    canvas.drawRect(localRectF, this.mPaint);

                    this.mPaint.setTextAlign(Paint.Align.LEFT);
                    this.mPaint.setStyle(Paint.Style.FILL);
                    this.mFontMetrics = this.mPaint.getFontMetrics();
                    if ((localDataItem1.time + "+" + localDataItem1.code).equals(this.mHolder.getSelectedChangeTime())) {
                        this.mPaint.setColor(-1);
                    } else {
                        this.mPaint.setColor(-1099463);
                    }
                    canvas.drawText(str, localRectF.left + this.mRectFLeftRightPadding, localRectF.top + this.mRectFTopBottomPadding - this.mFontMetrics.ascent - 3.0F, this.mPaint);

                    localDataItem2 = localDataItem1;
                }
            }
        }
        // With nothing selected yet, the last drawn item becomes the selection.
        if ((this.mHolder != null) && (TextUtils.isEmpty(this.mHolder.getSelectedChangeTime())) && (localDataItem2 != null)) {
            this.mHolder.setSelectedChangeTime(localDataItem2.time + "+" + localDataItem2.code);
        }
    }

    /**
     * Draws a solid middle line, dotted quarter lines every 6px, and three dotted vertical lines
     * every 9px.
     */
    public void paintFrame(Canvas paramCanvas) {
        this.mPaint.setColor(this.mLineColor);
        this.mPaint.setStrokeWidth(2.0f);
        this.mPaint.setStyle(Paint.Style.STROKE);
        paramCanvas.drawLine(1.0F, this.mPerHeight * 2, this.mWidth - 1, this.mPerHeight * 2, this.mPaint);
        int i = 1;
        while (i < this.mWidth - 3) {
            paramCanvas.drawLine(i, this.mPerHeight, i, this.mPerHeight + 1, this.mPaint);
            i += 6;
        }
        i = 1;
        while (i < this.mWidth - 3) {
            paramCanvas.drawLine(i, this.mPerHeight * 3, i, this.mPerHeight * 3 + 1, this.mPaint);
            i += 6;
        }
        i = 1;
        while (i <= 3) {
            int j = (this.mWidth - 2) / 4 * i + 1;
            int k = 1;
            while (k < 0 + this.mHeight - 1) {
                paramCanvas.drawLine(0 + j, k, 0 + j, k + 1, this.mPaint);
                k += 9;
            }
            i += 1;
        }
    }

    public void paintPriceGragph(Canvas canvas) {
        if ((this.mMinData == null) || (this.mPriceMax == 0)) {
            return;
        }
        // Paths are reset each draw so points don't accumulate.
        initPath();

        float f = getPriceHeight(this.mMinData[0][1] - this.mPriceMin, this.mPriceMax - this.mPriceMin);
        // The shadow outline runs from the bottom left up to the first price, along the curve,
        // down at the last point, and is closed into a fill.
        this.mPaintShadowLine.setShader(new LinearGradient(1.0F, this.mHeight - 1, 1.0F, 1.0F, this.jeColor, this.jbColor, Shader.TileMode.MIRROR));
        this.mPathShadowLine.moveTo(1.0F, this.mHeight - 1);
        this.mPathShadowLine.lineTo(1.0F, f + 2);
        for (int i = 0; i < this.mMinDataLength; i++) {
            float x = 1.0F + ((1.0F * (this.mWidth - 2 - 1) * i) / this.m2942TotalPoint);
            float f2 = getPriceHeight(this.mMinData[i][1] - this.mPriceMin, this.mPriceMax - this.mPriceMin);
            float f3 = 0;
            if (i == 0) {
                this.mDataZxjPath.moveTo(x, f3 + (f2 + 2));
            } else {
                this.mDataZxjPath.lineTo(x, f3 + (f2 + 2));

                this.mPathShadowLine.lineTo(x, f3 + (f2 + 2));
            }
            if (i == this.mMinDataLength - 1) {
                this.mPathShadowLine.lineTo(x, this.mHeight - 1);
            }
        }
        // The filled area is only drawn on the white face.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            this.mPathShadowLine.close();
            canvas.drawPath(this.mPathShadowLine, this.mPaintShadowLine);
        }

        // The paint is shared, so every stroke property is set again before use.
        BaseFuction.mPaint4.setAntiAlias(true);
        BaseFuction.mPaint4.setStyle(Paint.Style.STROKE);
        BaseFuction.mPaint4.setColor(this.mDataZxjColor);
        BaseFuction.mPaint4.setStrokeWidth(this.mLineWidth);
        canvas.drawPath(this.mDataZxjPath, BaseFuction.mPaint4);
    }

    public void setClosePrice(int paramInt) {
        this.mClosePrice = paramInt;
    }

    /**
     * Argument 2 is the close price and is stored before the range is computed, because the range
     * needs it. Argument 1 must not exceed the array length.
     */
    public void setData(int[][] paramArrayOfInt, int paramInt1, int paramInt2, int paramInt3) {
        this.mMinData = paramArrayOfInt;
        this.m2942TotalPoint = paramArrayOfInt.length;
        this.mClosePrice = paramInt2;
        this.mMinDataLength = paramInt1;
        this.mDecLen = paramInt3;
        getMaxAndMinValue();
    }

    public void setHolder(PlateAbnormalChangeView paramHolder) {
        this.mHolder = paramHolder;
    }
}
