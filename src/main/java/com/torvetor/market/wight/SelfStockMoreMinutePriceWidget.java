/*
 * Draws a compact intraday price chart: a dashed grid, a latest-price line and an average-price
 * line scaled between a caller-supplied maximum and minimum, optional per-point rise/fall count
 * bars around the middle line, price and percent labels, and start and end time labels. Callers
 * push data in through the setters (price arrays, point count, max/min, close price, times) and
 * the view only renders it. onSizeChanged derives the frame and side column sizes that every paint
 * method relies on. onDraw paints the frame, the curves (which repaint the frame over the shaded
 * area), the labels and the times, in that order. All steps share one Paint, so each step sets the
 * colour, style and size it needs before drawing.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

public class SelfStockMoreMinutePriceWidget extends View {
    private int mStockType = 0;
    /**
     * Total number of slots across the frame width; x positions divide by it, so with the default
     * 241 the last slot lands just short of the right edge.
     */
    private int m2942TotalPoint = 241;
    private int[] mDataTimes;
    private int[] mDataZxj;
    private int[] mDataAvarage;
    private int[] mDataCj;

    private long[] mTradeData;
    private long mMaxTradeVol;
    private int mHasTag;
    private int mPriceMax, mPriceMin, mClosePrice, max2;
    private int mFrameHeight;
    private int mTradeVolDataLength;
    private int mWidth, mHeight;
    private int mRightVolWidth;
    private int mBottomTimeHeight;
    private int mDecLen;
    private int mVolUpColor;
    private int mVolDownColor;
    private int mTextSize;
    private int mBottomTxtGap;

    private int mFrameWidth;
    private int mPerHeight;
    private int mDottedLineGap;
    private int mDottedLineWidth;
    private int mLineColor;
    private int mMiddleColor;
    private int mTimeColor;
    private int mDataAvarageColor, mDataZxjColor;
    private float mLineWidth;

    private boolean disBorders;
    private Path mDataZxjPath, mDataAvaragePath, mPathShadowLine;

    private Paint mPaint;
    private Paint mPaintShadowLine;
    private Paint.FontMetrics mFontMetrics;

    private int firstOpen, latestClose;
    private int[] mHsZdNum;
    private Context mContext;
    private LookFace mLookface;
    private boolean needDrawShadow;
    private LinearGradient linearGradient;

    /**
     * Both gradient ends use the same translucent colour, so the shaded area below the price line
     * has a uniform tint.
     */
    private int jbColor = 0x4CA4CAFF, jeColor = 0x4CA4CAFF;

    private Rect mRect;

    public SelfStockMoreMinutePriceWidget(Context context) {
        this(context, null);
    }

    public SelfStockMoreMinutePriceWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfStockMoreMinutePriceWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        disBorders = false;
        mDottedLineGap = 4;
        mDottedLineWidth = 4;
        mBottomTxtGap = 6;
        mRect = new Rect();
        needDrawShadow = true;
        mLookface = SettingManager.getInstance().getLookFace();
        mTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.font10);
        mPaint.setTextSize(mTextSize);
        initColor();
        mLineWidth = getResources().getDimension(R.dimen.dip1);
        // Line width depends on screen width and theme
        int pixWidth = getResources().getDisplayMetrics().widthPixels;
        if (pixWidth >= 1080) {
            mLineWidth = 3.0f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 2.6f;
            }
        } else if (pixWidth >= 720) {
            mLineWidth = 2.3f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 2.0f;
            }
        } else if (pixWidth != 0) {
            mLineWidth = 1.7f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 1.55f;
            }
        }
    }

    /**
     * Sizes the right label column and the bottom time strip from the bounds of a five-digit
     * string. For example, a 300x200 view with a 40x14 text box gives frameWidth 260, frameHeight
     * 180 and a quarter height of (180-1)/4 = 44.
     */
    private void calculateSize() {
        mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.font10));
        mPaint.getTextBounds("00000", 0, "00000".length(), mRect);
        mRightVolWidth = mRect.width();
        mBottomTimeHeight = mRect.height() + mBottomTxtGap;
        mFrameHeight = mHeight - mBottomTimeHeight;
        mFrameWidth = mWidth - mRightVolWidth;
        mPerHeight = (mFrameHeight - 1) / 4;
    }

    public void setStockType(int stockType) {
        mStockType = stockType;
    }

    /**
     * Reloads the theme colours and schedules a redraw; postInvalidate can also be called from
     * threads other than the UI thread.
     */
    public void changeLookFace(LookFace lookface) {
        mLookface = lookface;
        initColor();
        postInvalidate();
    }

    private void initColor() {
        if (mLookface == LookFace.BLACK) {
            mLineColor = getResources().getColor(R.color.theme_black_self_stock_group_divider);
            mMiddleColor = getResources().getColor(R.color.theme_black_index_right_text);
            mDataAvarageColor = this.getResources().getColor(R.color.minute_default_jj_color);
            mDataZxjColor = this.getResources().getColor(R.color.minute_default_xj_color);
            mVolUpColor = 0xff832b31;
            mVolDownColor = 0xff0b613d;
            mTimeColor = getResources().getColor(R.color.theme_black_index_right_text);
        } else {
            mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            mMiddleColor = getResources().getColor(R.color.captial_trend_buttom_text);
            mDataAvarageColor = this.getResources().getColor(R.color.minute_white_jj_color);
            mDataZxjColor = this.getResources().getColor(R.color.minute_white_xj_color);
            mVolUpColor = 0xffef9497;
            mVolDownColor = 0xff78cba3;
            mTimeColor = getResources().getColor(R.color.captial_trend_buttom_text);
        }
    }

    /**
     * Changes the denominator used to space points horizontally in paintPriceGragph.
     */
    public void set2942TotalPoint(int totalPoint) {
        m2942TotalPoint = totalPoint;
    }

    /**
     * Resets the max volume to zero, which getMaxValue needs, because it only ever raises
     * mMaxTradeVol. Times, close price and the trade-time arrays are kept.
     */
    public void clearData() {
        mPriceMax = mPriceMin = 0;
        mMaxTradeVol = 0;
        mTradeVolDataLength = 0;
        mTradeData = null;
        mHasTag = 0;
        mDataAvarage = null;
        mDataZxj = null;
        firstOpen = 0;
        latestClose = 0;
        mHsZdNum = null;
    }

    public int getLength() {
        return mTradeVolDataLength;
    }

    /**
     * Number of points drawn. Both the latest-price and the average arrays must hold at least this
     * many entries.
     */
    public void setLength(int length) {
        mTradeVolDataLength = length;
    }

    /**
     * Scans the volume array and raises mMaxTradeVol to its largest entry, starting from whatever
     * value is already stored.
     */
    public void getMaxValue() {
        if (mTradeData != null && mTradeData.length >= 0) {
            for (int i = 0; i < mTradeData.length; i++) {
                if (mTradeData[i] > mMaxTradeVol) {
                    mMaxTradeVol = mTradeData[i];
                }
            }
        }
    }

    public void setMaxAndMin(int max, int min) {
        mPriceMax = max;
        mPriceMin = min;
    }

    public void setClosePrice(int price) {
        mClosePrice = price;
    }

    /**
     * Scales a volume into a bar that grows upward from two pixels above the frame bottom, using
     * up to half the frame height minus four pixels. When the maximum is zero the scaled height is
     * ignored and the bar base is returned.
     */
    private int getYBegin(int v) {
        long max = mMaxTradeVol;
        int timeHeight = (int) (mFrameHeight / 2 - 4);
        int height = (int) ((v * 1.0f / max) * timeHeight);
        if (max == 0) {
            return mFrameHeight - 2;
        } else {
            return mFrameHeight - 2 - height;
        }
    }

    // Y coordinate of a rise/fall count bar, measured from the frame's middle line
    private int getHeightIndex(int index){
        // Integer arithmetic with a step of frameHeight/4 - 2 per 120 units. For example, with
        // frameHeight 180 the middle is 90, and an index of 120 gives 90 - 120*43/120 = 47.
        // Negative counts land below the middle.
        return (((mFrameHeight-1) >> 1))+1-index*((mFrameHeight>>2)-2)/120;
    }

    // Maps a price offset within the range h to a y coordinate in the frame
    private float getPriceHeight(int p, int h) {
        // Offsets below the minimum are clamped to the bottom.
        if (p < 0) {
            p = 0;
        }
        // Linear scale over frameHeight - 2 pixels, inverted because canvas y grows downward. For
        // example, with frameHeight 180, h 1000 and p 500, pr = 89 and y = 89. Results at or above
        // the top clamp to 0.
        float pr = p * (mFrameHeight - 2) * 1.0f / h;
        if (mFrameHeight - 2 - pr > 0) {
            return mFrameHeight - pr - 2;
        }

        return 0;
    }

    /**
     * Latest-price series; it must be set together with the average series or nothing is painted.
     */
    public void setData(int[] data2) {
        mDataZxj = data2;
    }

    public void setLatestClose(int data) {
        latestClose = data;
    }

    public void setFirstOpen(int data) {
        firstOpen = data;
    }

    public void setHsZdNum(int[] data) {
        mHsZdNum = data;
    }

    public void setdecLen(int mDecLen) {
        this.mDecLen = mDecLen;
    }

    public void setTradeData(long[] tradedata) {
        mTradeData = tradedata;
    }

    public void setDataAverage(int[] dataAverage) {
        mDataAvarage = dataAverage;
    }

    public void setDetailstag(int detailstag) {
        mHasTag = detailstag;
    }

    public void setDisBorders(boolean dis) {
        disBorders = dis;
    }

    /**
     * Zero counts as an up move.
     */
    public int getVolColor(int volnum) {
        return volnum >= 0 ? mVolUpColor : mVolDownColor;
    }

    public void setDataTimes(int[] dataTimes) {
        mDataTimes = dataTimes;
    }

    public void setDataCj(int[] datacj) {
        mDataCj = datacj;
    }

    public void setNeedDrawShadow(boolean draw) {
        needDrawShadow = draw;
    }


    /**
     * Reuses existing Path objects by resetting them, so repeated draws do not allocate new paths.
     */
    public void initPath() {
        if (mDataZxjPath == null) {
            mDataZxjPath = new Path();
        } else {
            mDataZxjPath.reset();
        }
        if (mDataAvaragePath == null) {
            mDataAvaragePath = new Path();
        } else {
            mDataAvaragePath.reset();
        }
        if (mPathShadowLine == null) {
            mPathShadowLine = new Path();
        } else {
            mPathShadowLine.reset();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintFrame(canvas);
        paintPriceGragph(canvas);
        paintNumberWords(canvas);
        paintBottomDateTimes(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        calculateSize();
    }

    public void paintFrame(Canvas canvas) {
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);
        if (!disBorders) {
            canvas.drawRect(1, 1, mWidth - 1, mFrameHeight - 1,
                    mPaint);
        }
        // A solid line at the middle of the four bands, at 2 * mPerHeight.
        canvas.drawLine(1, 2 * mPerHeight, mFrameWidth - 2, 2 * mPerHeight,
                mPaint);

        // Dashed lines at the first and third quarter, with 4-pixel dashes on an 8-pixel stride.
        for (int x = 1; x < mFrameWidth - mDottedLineGap; x += mDottedLineGap
                + mDottedLineWidth) {
            canvas.drawLine(x, mPerHeight, x + mDottedLineGap,
                    mPerHeight + 1, mPaint);
        }
        for (int x = 1; x < mFrameWidth - mDottedLineGap; x += mDottedLineGap
                + mDottedLineWidth) {
            canvas.drawLine(x, 3 * mPerHeight, x + mDottedLineGap, 3
                    * mPerHeight + 1, mPaint);
        }
        // Vertical dashed lines at each quarter of the frame width; the fourth one sits at the
        // frame's right edge, next to the label column.
        for (int i = 1; i <= 4; i++) {
            int index = (mFrameWidth - 2) / 4 * i + 1;
            for (int y = 1; y < mFrameHeight + 0 - mDottedLineGap; y += mDottedLineGap
                    + mDottedLineWidth)
                canvas.drawLine(index, y, index, y + mDottedLineGap, mPaint);
        }
    }

    private void paintNumberWords(Canvas canvas) {
        // Labels are skipped when the close price is zero, which would otherwise be the divisor of
        // the percentages below.
        if (mDataAvarage == null || mDataZxj == null || mClosePrice == 0) {
            return;
        }
        int len = 5;
        Typeface oldTypeface = mPaint.getTypeface();
        for (int i = 0; i < len; i++) {
            // Five prices step down from max to min by quarters. The top two are red, the centre
            // uses the theme middle colour and the bottom two are green.
            int p = mPriceMax - (mPriceMax - mPriceMin) * i / 4;
            if (p < 0) {
                continue;
            }
            String tv = Drawer.formatPrice(Drawer.format(p, mDecLen));
            mPaint.setColor(i < 2 ? 0xffef3939 : (i == 2 ? mMiddleColor
                    : 0xff4ca927));
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setStyle(Paint.Style.FILL);

            int size = mContext.getResources().getDimensionPixelSize(
                    R.dimen.font10);
            mPaint.setTextSize(size);
            int x;
            mPaint.getTextBounds(tv, 0, tv.length(), mRect);
            x = mRect.width();
            // Shrink the text until it fits into the right price column
            while (mRightVolWidth - 2 < x) {
                mPaint.setTextSize(--size);
                mPaint.getTextBounds(tv, 0, tv.length(), mRect);
                x = mRect.width();
            }
            mFontMetrics = mPaint.getFontMetrics();

            // Spreads the label tops from y=2 down to frameHeight - textSize - 3; subtracting the
            // ascent turns each top into a baseline.
            int y = (int) ((mFrameHeight - mPaint.getTextSize() - 5) * i / 4f + 2);
            x = mFrameWidth - 4 + (mRightVolWidth / 2 - x / 2);
            DigitalFontManager.getInstance().setFontRegular(mPaint);
            canvas.drawText(tv, x, y - mFontMetrics.ascent, mPaint);

        }

        // The percent labels use the smaller font8 size. paintBottomDateTimes sets its own size
        // afterwards.
        mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.font8));

        for (int i = 0; i < 3; i++) {
            int p = mPriceMax - (mPriceMax - mPriceMin) * i / 2;
            if (p < 0) {
                continue;
            }

            int y = (int) ((mFrameHeight - mPaint.getTextSize() - 5) * i / 2f + 2);
            // Distance from the close price as a percentage with one decimal. For example, close
            // 1000 and max 1050 gives "5.0%". The bottom value gets a leading minus, because abs
            // drops the sign.
            String str = String.format("%.1f", Math.abs(p - mClosePrice) * 100.0f / mClosePrice) + "%";
            if (i == 2) {
                str = "-" + str;
            }
            mPaint.setColor(i < 1 ? 0xffef3939 : (i == 1 ? mMiddleColor
                    : 0xff4ca927));
            mPaint.setStyle(Paint.Style.FILL);

            mFontMetrics = mPaint.getFontMetrics();

            DigitalFontManager.getInstance().setFontRegular(mPaint);
            // Only the top and bottom percentages are drawn on the left edge; the middle one is
            // computed but skipped.
            if (i != 1) {
                canvas.drawText(str, 2,
                        y - mFontMetrics.ascent, mPaint);
            }

        }
        mPaint.setTypeface(oldTypeface);
    }

    public void paintPriceGragph(Canvas canvas) {

        if (mDataAvarage == null || mDataZxj == null || mPriceMax == 0) {
            return;
        }
        initPath();
        // The shaded outline starts at the bottom-left corner and rises to the first price.
        float yStart = getPriceHeight(mDataZxj[0] - mPriceMin, mPriceMax
                - mPriceMin);
        // The gradient is built only once, from the frame height at that moment.
        if (linearGradient == null) {
            linearGradient = new LinearGradient(1, mFrameHeight - 1, 1, 1, jeColor, jbColor, Shader.TileMode.MIRROR);
        }
        mPaintShadowLine.setShader(linearGradient);
        mPathShadowLine.moveTo(1, mFrameHeight - 1);
        mPathShadowLine.lineTo(1, yStart);
        for (int i = 0; i < mTradeVolDataLength; i++) {
            // Spreads points over frameWidth - 3 pixels. For example, with frameWidth 485 and 241
            // slots each point advances 2 pixels.
            float x = (1.0f * (mFrameWidth - 2 - 1)) * i
                    / m2942TotalPoint
                    + 1;
            float y1 = getPriceHeight(mDataZxj[i] - mPriceMin, mPriceMax
                    - mPriceMin);
            float y2 = getPriceHeight(mDataAvarage[i] - mPriceMin, mPriceMax
                    - mPriceMin);
            if (i == 0) {
                mDataZxjPath.moveTo(x, y1);
                mDataAvaragePath.moveTo(x, y2);
            } else {
                // Every segment after the first is drawn one pixel lower than its computed y.
                mDataZxjPath.lineTo(x, 1 + 0 + y1);
                mDataAvaragePath.lineTo(x, 1 + 0 + y2);
                mPathShadowLine.lineTo(x, 1 + 0 + y1);
            }
            // A count bar is drawn for each point that has an entry, from its scaled height to the
            // middle line: green when negative, red otherwise.
            if (mHsZdNum != null && mHsZdNum.length > 0 && i < mHsZdNum.length) {
                int end = getHeightIndex(mHsZdNum[i]);
                mPaint.setColor(mHsZdNum[i] < 0 ? 0xff4ca927 : 0xffff0101);
                canvas.drawLine(x, end, x, 1 + ((mFrameHeight + 0 - 1) / 2), mPaint);
            }
        }
        // Drops the outline to the bottom at the last point's x and closes it, so the fill covers
        // the area under the price line.
        mPathShadowLine.lineTo(1.0f * (mFrameWidth - 2 - 1) * Math.max(mTradeVolDataLength - 1, 0)
                / m2942TotalPoint + 1, mFrameHeight - 1);
        mPathShadowLine.close();
        // The fill is painted only in the white theme, and only when shading is enabled.
        if (needDrawShadow && mLookface == LookFace.WHITE) {
            canvas.drawPath(mPathShadowLine, mPaintShadowLine);
        }

        // The grid is painted again so that it shows over the fill; the two curves are drawn last,
        // on top.
        paintFrame(canvas);
        // The shared paint is fully configured here before use, since its state comes from
        // elsewhere.
        BaseFuction.mPaint4.setAntiAlias(true);
        BaseFuction.mPaint4.setStyle(Paint.Style.STROKE);
        BaseFuction.mPaint4.setColor(mDataZxjColor);
        BaseFuction.mPaint4.setStrokeWidth(mLineWidth);
        canvas.drawPath(mDataZxjPath, BaseFuction.mPaint4);
        BaseFuction.mPaint4.setColor(mDataAvarageColor);
        canvas.drawPath(mDataAvaragePath, BaseFuction.mPaint4);
    }


    /**
     * Draws the first open time at the left and the latest close time right-aligned to the frame
     * edge, with their tops at the frame bottom. Zero values give empty strings, so nothing
     * visible is drawn.
     */
    private void paintBottomDateTimes(Canvas canvas) {
        Typeface oldTypeface = mPaint.getTypeface();
        mPaint.setColor(mTimeColor);

        mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.font10));

        mPaint.setStyle(Paint.Style.FILL);
        mFontMetrics = mPaint.getFontMetrics();

        String left = firstOpen != 0 ? StockChartUtility.formatTime(firstOpen) : "";
        DigitalFontManager.getInstance().setFontRegular(mPaint);

        canvas.drawText(left, 1,
                mFrameHeight - mFontMetrics.ascent, mPaint);


        String right = latestClose != 0 ? StockChartUtility.formatTime(latestClose) : "";
        mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.font10));
        mPaint.getTextBounds(right, 0, right.length(), mRect);
        canvas.drawText(right, mFrameWidth - mRect.width(), mFrameHeight - mFontMetrics.ascent, mPaint);
        mPaint.setTypeface(oldTypeface);
    }

}
