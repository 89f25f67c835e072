/*
 * Draws the five-day minute chart: a dotted grid with a solid middle line, then, for each day that
 * has data, an average-price path and a price path inside that day's fifth of the width, followed
 * by price labels on the left and percent labels on the right. The price range and data model are
 * read from the FiveDayChartContainer given to setHolder. When the container is not in NORMAL
 * display mode, touches become a (page, position) pair sent through setScreenIndexAndPage. A
 * delayed runnable then hides the move view 1500 ms after the finger lifts and resets the
 * selection. onDraw and changePosition rely on width, leftPadding and itemWidth as stored by
 * paintBackground.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 五日分时
 * 五日分时的实时价格线
 */
public class FiveDayTreadPriceView extends StockChartBaseView {

    private FiveDayChartContainer mHolder;
    private StockVo mStockVo;
    private int leftPadding; //距离屏幕左侧距离 2
    /**
     * 五日分时图上最大显示价格
     */
    private int mMaxPrice;

    /**
     * 五日分时图上最小显示价格
     */
    private int mMinPrice;
    /**
     * 现价线颜色
     */
    private int xjColor;
    /**
     * 均价线颜色
     */
    private int jjColor;

    /**
     * 五日分时默认线的宽度
     */
    private float mLineWidth;

    /**
     * 五日分时文字字体大小
     */
    private int mTextSize;
    private int width; //属于自身的宽度
    private int itemWidth; //一天的宽度
    private int[] mCurrentPrice;

    private int[] mAvgPrice;

    private int[] mDataDeals;

    private LookFace mLookFace;
    private Path mPricePath = new Path();
    private Path mAvgPath = new Path();
    /**
     * Colour of the middle price label on the left.
     */
    private int cpColor;
    /**
     * Holds the day currently being drawn by the onDraw loop.
     */
    private StockVo.FiveDayData mFiveDayData;
    private int topPadding; //文字距离顶部的边距

    public FiveDayTreadPriceView(Context context) {
        super(context);

    }

    public FiveDayTreadPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveDayTreadPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * initColor runs first, and its line width is then replaced here by screen-width tiers. At
     * 1080 px or more the width is 4, or 3.2 for themes other than WHITE. At 720 px or more it is
     * 2.6, or 2.2. At any other nonzero width it is 1.7, or 1.55. A screen width of 0 keeps the
     * dipOneHalf dimension.
     */
    @Override
    public void initPaint() {
        super.initPaint();
        initColor(SettingManager.getInstance().getLookFace());
        mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.mLineWidth = getResources().getDimension(R.dimen.dipOneHalf);
        topPadding = getResources().getDimensionPixelOffset(R.dimen.dip10);

        if (SettingManager.getInstance().getScreenWidth() >= 1080) { //当手机分辨率为1920之类
            mLineWidth = 4f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 3.2f;
            }
        } else if (SettingManager.getInstance().getScreenWidth() >= 720) {
            mLineWidth = 2.6f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 2.2f;
            }
        } else if (SettingManager.getInstance().getScreenWidth() != 0) {
            mLineWidth = 1.7f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 1.55f;
            }
        }
    }

    /**
     * Outlines the area inside the paddings and splits it into a 5-column by 4-row grid; the
     * width, leftPadding and itemWidth it stores are reused later.
     */
    @Override
    public void paintBackground(Canvas canvas) {
        width = getWidth();
        leftPadding = getPaddingLeft();
        if (leftPadding < 2) {
            leftPadding = 2;
        }
        int rightPadding = getPaddingRight();
        int height = getHeight();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();
        canvas.save();
        //画框，框内为1像素，故留出两个像素以便边框完全显示，另留出离两边各2个像素边距，共4像素
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        float currentStrokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        canvas.drawRect(leftPadding, topPadding, width - rightPadding, height - bottomPadding, paint);
        int treadPriceViewWidth = width - leftPadding - rightPadding;
        int singleWidth = treadPriceViewWidth / 5;
        int treadPriceViewHeight = height - bottomPadding - topPadding;
        int singleHeight = treadPriceViewHeight / 4;
        // One day's column width, shared with onDraw and changePosition.
        itemWidth = singleWidth;
        paint.setStyle(Paint.Style.FILL);

        //画价格的横向网格线
        int startY;
        // When i is 0 or 2, dotted lines are drawn at one quarter and three quarters of the
        // height. When i is 1, a solid line is drawn at half height, the level the middle price
        // label sits on.
        for (int i = 0; i < 3; i++) {
            if (i != 1) {
                paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
                startY = topPadding + (i + 1) * singleHeight;
                //画X方向的横线
                for (int j = leftPadding + 6; j < width - rightPadding; j += 6) {
                    // Each dot is 1 px long and repeats every 6 px.
                    canvas.drawLine(j, startY, j + 1, startY, paint);
                }
            } else {
                //画昨收实线
                paint.setStrokeWidth(currentStrokeWidth * 2 / 3);
                startY = topPadding + singleHeight * 2;

                canvas.drawLine(leftPadding, startY, width - rightPadding, startY, paint);
            }
        }
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        // Four dotted vertical separators between the five day columns.
        for (int i = 0; i < 4; i++) {
            int startX = leftPadding + (i + 1) * singleWidth;
            //画Y方向的竖线
            for (int j = topPadding + 6; j < height - bottomPadding; j += 6) {
                canvas.drawLine(startX, j, startX, j + 1, paint);
            }
        }
        // Restores the caller's stroke width after the grid.
        paint.setStrokeWidth(currentStrokeWidth);
        canvas.restore();
    }


    /**
     * Re-runs the position lookup at the last touched x.
     */
    public void changePosition() {
        changePosition(lastTouchX);
    }
    /**
     * -1 means no minute is selected; the hide runnable resets it to -1.
     */
    public int currentPosition = -1; //当前位置
    public int currentPage = -1;  //当前手指触摸页
    private int lastTouchX;
    /**
     * 获取图标上最大显示值
     */
    public int getMaxPrice() {
        return mMaxPrice;
    }

    /**
     * 获取图标上最小显示值
     */
    public int getMinPrice() {
        return mMinPrice;
    }

    /**
     * Colours follow the passed face (BLACK or any other), while the line width follows
     * SettingManager's face. The tiers match initPaint except the top one for themes other than
     * WHITE, which is 3.6 here.
     */
    public void initColor(LookFace mLookFace) {
        this.mLookFace = mLookFace;

        if (mLookFace == LookFace.BLACK) {//黑色主题
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
            this.cpColor = getResources().getColor(R.color.white);
            this.jjColor = getResources().getColor(R.color.minute_default_jj_color);
            this.xjColor = getResources().getColor(R.color.minute_default_xj_color);
        } else {
            this.cpColor = getResources().getColor(R.color.minute_white_top_text);
            this.jjColor = getResources().getColor(R.color.minute_white_jj_color);
            this.xjColor = getResources().getColor(R.color.minute_white_xj_color);
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
        }
        if (SettingManager.getInstance().getScreenWidth() >= 1080) { //当手机分辨率为1920之类
            mLineWidth = 4f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 3.6f;
            }
        } else if (SettingManager.getInstance().getScreenWidth() >= 720) {
            mLineWidth = 2.6f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 2.2f;
            }
        } else if (SettingManager.getInstance().getScreenWidth() != 0) {
            mLineWidth = 1.7f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 1.55f;
            }
        }
        updateBackgroundColor(getWidth(), getHeight());
        postInvalidate();
    }
    /**
     * Same mapping as the move line's, but against this view's own height. For example, height
     * 402, value 25 and range 100 give offset 100 and y 300.
     */
    private float getTopPaddingByRatio(int currentValue, int maxRange) {
        float d = 0;
        int height = getHeight();
        if (currentValue < 0) {
            currentValue = 0;
        }
        float offset = currentValue * (height - 2) * 1.0f / maxRange;
        d = height - offset - 2;
        if (d > 0) {
            return d;
        } else {
            return 0;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHolder == null) {
            return;
        }
        mStockVo = mHolder.getDataModel();
        if (mStockVo == null) {
            return;
        }

        // The displayed range is re-read from the holder on every draw; the move line and the
        // labels use the same values.
        mMaxPrice = mHolder.getFiveDayChartMaxShowPrice();
        mMinPrice = mHolder.getFiveDayChartMinShowPrice();
        if (mStockVo == null) {
            return;
        }
        canvas.save();
        float currentLineStrokeWidth = paint.getStrokeWidth();
        boolean hasData = false;
        float startY;
        float startAvgY;
        int maxRange = mMaxPrice - mMinPrice;

        // Day i is drawn in column i; days with no minute data are skipped but keep their column.
        for (int i = 0; i < mStockVo.getFiveDayDatas().length; i++) {
            StockVo.FiveDayData fiveDayData = mStockVo.getFiveDayDatas()[i];
            mFiveDayData = fiveDayData;
            if (fiveDayData == null || fiveDayData.mMinData == null || fiveDayData.mMinData.length <= 0) {
                continue; //跳过后面画线条
            }
            mAvgPath.reset();
            mPricePath.reset();
            float startX;

            for (int j = 0; j < mFiveDayData.mMinData.length; j++) {
                // Minute j sits at fraction j / length of (itemWidth - 2) inside its column, the
                // same formula the move line uses. Null minutes are skipped but still take their
                // slot.
                startX = leftPadding + itemWidth * i + (itemWidth - 2) * 1.0f * j / mFiveDayData.mMinData.length;
                if (mFiveDayData.mMinData[j] != null) {
                    // Index 1 holds the price and index 2 the average price.
                    startY = getTopPaddingByRatio(mFiveDayData.mMinData[j][1] - mMinPrice, maxRange); //获取价格对应的Y坐标
                    startAvgY = getTopPaddingByRatio(mFiveDayData.mMinData[j][2] - mMinPrice, maxRange); //获取均价对应的Y坐标
                    // Only the first non-null point starts a path; later points are drawn 2 px
                    // below their mapped y.
                    if (mPricePath.isEmpty()) {
                        mPricePath.moveTo(startX, startY); //移动到起点
                        mAvgPath.moveTo(startX, startAvgY); //移动到起点
                    } else {
                        mPricePath.lineTo(startX, startY + 2); //画线到绘制点
                        mAvgPath.lineTo(startX, startAvgY + 2);
                    }
                }
            }
            // The average path is drawn before the price path, so the price line lies on top.
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mLineWidth);
            paint.setColor(jjColor);
            canvas.drawPath(mAvgPath, paint);
            paint.setColor(xjColor);
            canvas.drawPath(mPricePath, paint);
            // Set once any day has drawn, which enables the labels below.
            hasData = true;
        }
        paint.setStrokeWidth(currentLineStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        //绘制左侧分时价格和右侧涨跌幅文字
        //数据有效才需要进行绘制
        if (hasData) {
            int top;
            String priceStr;
            int textSize = mTextSize;
            int offset = 5;
            paint.setTextSize(textSize);
            int cp = mStockVo.getFiveCp();
            // Labels for max, middle and min: showValue = max - i * range / 2. For example, max
            // 1100 and min 900 give 1100, 1000 and 900. Negative values are skipped.
            for (int i = 0; i < 3; i++) {
                int showValue = mMaxPrice - i * maxRange / 2;
                if(showValue<0){
                    continue;
                }
                // Row tops are spread over the height minus text size and offset. With height 305
                // and text size 20 they are 2, 142 and 282.
                top = (getHeight() - textSize - offset) * i / 2 + 2;
                priceStr = StockChartUtility.format(showValue, mStockVo.getmDecimalLen());
                // The percent is |showValue - cp| / cp with one decimal. For example, 1100 against
                // cp 1000 gives 10.0%.
                String vo = String.format("%.1f", (100f * Math.abs(showValue - cp) / cp)) + "%";

                // Only the bottom label gets a sign; the top one has none.
                if (i == 2) {//跌幅前加"-"
                    vo = "-" + vo;
                }
                // For type 0, the decimal point and decimals are cut off. For example, 10.00 with
                // decimal length 2 becomes 10.
                if (mStockVo.getType() == 0) {
                    priceStr = priceStr.substring(0, priceStr.length() - mStockVo.getmDecimalLen() - 1); //除去.00后面的字符串
                }

                // The top and bottom rows use fixed colours; the middle row uses the theme's
                // cpColor.
                if (i < 1) {
                    paint.setColor(0xffef3939);
                } else if (i == 1) {
                    paint.setColor(cpColor);
                } else {
                    paint.setColor(0xff4ca927);
                }
                paint.setTextAlign(Paint.Align.LEFT);
                // Baseline top - ascent puts the text's top at top.
                canvas.drawText(priceStr, 2, (float) top - paint.getFontMetrics().ascent, paint);

                // The middle row shows a price only, with no percent.
                if (i != 1) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(vo, width - 2, (float) top - paint.getFontMetrics().ascent, paint);
                }
            }
        }

        canvas.restore();
    }
    /**
     * lastTouchX is stored even in NORMAL mode, which passes the event to the base view. Every
     * other mode consumes all events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = lastTouchX = (int) event.getX();
        if(mHolder.getDisplayModel() == FiveDayChartContainer.MinDisplayModel.NORMAL){
            return super.onTouchEvent(event);
        }
        // 1500毫秒之后隐藏移动线和时间框
        int delayMillis = 1500;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // DOWN falls through to MOVE. Both stop the parent from intercepting, cancel a pending
            // hide and update the selection.
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                removeCallbacks(mRunnable);
                changePosition(x);
                break;
            // UP and CANCEL schedule the hide; a new DOWN removes it before it runs.
            case MotionEvent.ACTION_UP:
                postDelayed(mRunnable, delayMillis);
                break;
            case MotionEvent.ACTION_CANCEL:
                postDelayed(mRunnable, delayMillis);
                break;
            default:
                break;
        }
        return true;
    }
    /**
     * Resetting to -1 makes sure the next changePosition is not dropped as unchanged.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //隐藏移动线和时间框，同时清空当前位置
            mHolder.setMoveViewVisibility(View.GONE);
            currentPosition = -1;
            currentPage = -1;
            //重新绘制移动线和移动框
            postInvalidate();
        }
    };

    private void changePosition(int x) {
        mStockVo = mHolder.getDataModel();
        if (mStockVo == null)
            return;
        // Turns x into a day and a minute. With leftPadding 2, itemWidth 100 and x 253, page is 2;
        // with 240 minutes, position is 51 * 240 / 100 = 122.
        int page = (x - leftPadding) / itemWidth; //当前是哪一天的分时线
        if (page > mStockVo.getFiveDayDatas().length - 1) {
            page = mStockVo.getFiveDayDatas().length - 1;
        }

        int position = currentPosition;
        // startIndex is the first day with minute data and defaults to the last index.
        int startIndex = mStockVo.getFiveDayDatas().length - 1;
        //从前到后遍历一遍，取得数据起始位置
        for (int i = 0; i < mStockVo.getFiveDayDatas().length; i++) {
            if (mStockVo.getFiveDayDatas()[i] != null && mStockVo.getFiveDayDatas()[i].mMinData != null) {
                startIndex = i;
                break;
            }
        }
        //从后往前遍历一遍，取得数据最后位置
        int endIndex = 0;
        for (int i = mStockVo.getFiveDayDatas().length - 1; i >= 0; i--) {
            if (mStockVo.getFiveDayDatas()[i] != null && mStockVo.getFiveDayDatas()[i].mMinData != null) {
                endIndex = i;
                break;
            }
            endIndex = 0;
        }
        // If no day has data, startIndex stays at the last index and endIndex at 0, so this
        // returns whenever there are at least two days.
        if (endIndex < startIndex) {
            return;
        }
        // A touch left of the first data day snaps to that day's first minute. A touch right of
        // the last data day snaps to its last filled minute (minLen - 1). A middle day without
        // data keeps the previous position.
        if (page < startIndex) {
            page = startIndex;
            position = 0;
        } else if (page > endIndex) {
            page = endIndex;
            if (mStockVo.getFiveDayDatas()[page] != null) {
                position = mStockVo.getFiveDayDatas()[page].minLen - 1;
            }
        } else if (mStockVo.getFiveDayDatas()[page] != null && mStockVo.getFiveDayDatas()[page].mMinData != null) {
            // Position is clamped to the array length, then to minLen, then to at least 0, so it
            // never passes the filled minutes.
            int length = mStockVo.getFiveDayDatas()[page].mMinData.length;
            position = (x - leftPadding - itemWidth * page) * length / itemWidth;
            if (position > length - 1) {
                position = length - 1;
            }
            if (position > mStockVo.getFiveDayDatas()[page].minLen - 1) {
                position = mStockVo.getFiveDayDatas()[page].minLen - 1;
            }
            if (position < 0)
                position = 0;
        }

        //如果保存当前位置和当前屏幕与需要更新的相同，直接丢弃掉
        if (position == currentPosition && page == currentPage) {
            return;
        }
        // The new pair is stored and sent to the holder only when it changes, page first and
        // position second.
        currentPosition = position;
        currentPage = page;
        mHolder.setScreenIndexAndPage(page, position);
    }

    public void setHolder(FiveDayChartContainer mParent) {
        this.mHolder = mParent;
    }

}
