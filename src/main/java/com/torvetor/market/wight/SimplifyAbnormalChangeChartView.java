/*
 * Draws a compact intraday price chart and pins labelled boxes on it, one for each minute that has
 * an abnormal-change record, each box tied to its price point by a dot and a short leader line.
 * onDraw paints in a fixed order: grid, then the price line with its optional shaded fill, then
 * the boxes, then the price and percentage labels so they stay on top. Data arrives through
 * setData, and the AbnormalLayout holder supplies the change records for each minute and stores
 * which one is selected. Box placement searches above and below each point for a spot that avoids
 * the other boxes, dots and lines. Tapping a box passes that item's time+code key back to the
 * holder.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.android.dazhihui.util.Functions;
import com.torvetor.market.model.PlateMinData;

import java.util.ArrayList;
import java.util.List;

public class SimplifyAbnormalChangeChartView extends View {
    private Context mContext;
    public Paint textPaint;
    public int subTitleColor;

    /**
     * Minute data for the chart; paintPriceGragph, paintAbnormalChange2 and paintNumberWords each
     * read it and draw nothing from it while it is null or has a zero max price (zero close price
     * for the labels).
     */
    private PlateMinData data;
    // 上部价格窗口的高度
    private int mHeight, mWidth;
    // 一个小格子的高度
    private int mPerHeight;
    // 背景线和左边数字的颜色
    private int mLineColor, mMiddleColor;
    // 分时线颜色
    private int mDataZxjColor;
    /**
     * Never reassigned in this class, so paintNumberWords always trims the decimals from the left
     * price labels whenever decLen > 0.
     */
    private int mStockType = 0;
    private Paint mPaint, mPaintShadowLine;
    // 阴影线
    private Path mPathShadowLine;
    // 分时线的阴影颜色
    private int jbColor = 0x4CA4CAFF;
    private int jeColor = 0x4CA4CAFF;

    // 分时线
    private Path mDataZxjPath;

    /**
     * Stroke width of the price line, set from screen width in the constructor; the dimension
     * value is kept only when the reported width is 0.
     */
    private float mLineWidth;
    private Paint.FontMetrics mFontMetrics;
    private int mTextSize;

    /**
     * Holds the same RectF objects as the DrawData boxes, in drawing order, so an index from
     * inOneRect matches the same index in timeCodeList.
     */
    private List<RectF> rectFList = new ArrayList<>();

    /**
     * Pool of RectF objects that getRectFAndLineHeight takes from before allocating a new one.
     */
    private List<RectF> recycleList = new ArrayList<>();

    /**
     * Leader-line length that getRectFAndLineHeight leaves behind for its caller; positive means
     * the box sits above the point, negative means below.
     */
    private int mCurrentLineHeight;
    private AbnormalLayout mHolder;

    /**
     * Box index hit on ACTION_DOWN, or -1; ACTION_UP only selects when it lands on the same box.
     */
    private int touchIndex;
    /**
     * One "time+code" key per drawn box, filled in the same loop that adds each DrawData, so it
     * lines up with rectFList.
     */
    private List<String> timeCodeList = new ArrayList<>();

    /**
     * Number of step positions getRectFAndLineHeight tries on each side of the point before it
     * gives up.
     */
    private int topMaxRectNum = 5;

    /**
     * Layout record for one box: x,y is the price point, width/height is the measured text box,
     * rect is the chosen spot, and lineHeight is the signed distance from the point to the box
     * edge. Instances are pooled and reused across draws.
     */
    public class DrawData {
        public float x;
        public float y;
        public RectF rect = new RectF();
        public int color;
        public int lineHeight;
        public String[] texts = new String[2];
        public int textHeight;
        public int index;
        public boolean hasSecondLine;
        public float width;
        public float height;
        /**
         * Set from the first, strict placement attempt only; false means the box was placed under
         * the looser rules that ignore dots and leader lines.
         */
        public boolean placed;

        private DrawData() {
        }
    }

    /**
     * Scratch bounds for getTextBounds, reused so measuring text does not allocate.
     */
    private final Rect measureRect = new Rect();
    /**
     * Boxes for the current frame. Before each frame they are moved into recycleDataList, and
     * updateDrawingData takes entries back from the end of that list.
     */
    private List<DrawData>   drawingDataList = new ArrayList<>();
    private List<DrawData>   recycleDataList = new ArrayList<>();
    /**
     * Scratch rectangle shared by checkOverlayPoint and checkOverlayLine. Each call overwrites it,
     * so no caller may hold a value in it across another check.
     */
    private final RectF      temp            = new RectF();
    private       int        mRectFLeftRightPadding;
    private       int        mRectFTopBottomPadding;
    private       int        normalRedBg;
    private       int        normalGreenBg;
    private       int        selectedRedBg;
    private int selectedGreenBg;
    private int dotRadius;
    /**
     * Minimum distance between a price point and the near edge of its box; it also sets the
     * smallest search step in getRectAndLine.
     */
    private int abnormalLineDefaultHeight;

    /**
     * The argument is not read; the colours are looked up again from SettingManager's current look
     * face, and the view is then redrawn.
     */
    public void changeLookFace(LookFace lookFace) {
        initColor();
        postInvalidate();
    }

    /**
     * BLACK gets one palette; every other look face gets the white palette. The four box
     * backgrounds split red/green by fund direction and normal/selected by whether the item is the
     * holder's selection.
     */
    private void initColor() {
        Resources resource = getResources();
        if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
            mLineColor = resource.getColor(R.color.minute_bg_line_color);
            mMiddleColor = resource.getColor(R.color.white);
            mDataZxjColor = resource.getColor(R.color.minute_default_xj_color);

            normalRedBg = resource.getColor(R.color.plate_abnormal_change_red_normal_black);
            normalGreenBg = resource.getColor(R.color.plate_abnormal_change_green_normal_black);
            selectedRedBg = resource.getColor(R.color.plate_abnormal_change_red_selected_black);
            selectedGreenBg = resource.getColor(R.color.plate_abnormal_change_green_selected_black);

            subTitleColor = resource.getColor(R.color.sub_title_text_color_black);
        } else {
            mLineColor = resource.getColor(R.color.minute_bg_line_color_white);
            mMiddleColor = resource.getColor(R.color.black);
            mDataZxjColor = resource.getColor(R.color.minute_white_xj_color);

            normalRedBg = resource.getColor(R.color.plate_abnormal_change_red_normal_white);
            normalGreenBg = resource.getColor(R.color.plate_abnormal_change_green_normal_white);
            selectedRedBg = resource.getColor(R.color.plate_abnormal_change_red_selected_white);
            selectedGreenBg = resource.getColor(R.color.plate_abnormal_change_green_selected_white);

            subTitleColor = resource.getColor(R.color.plate_calendar_arrow_white);
        }
    }

    public SimplifyAbnormalChangeChartView(Context context) {
        this(context, null);
    }

    public SimplifyAbnormalChangeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paints and the shadow path exist before initColor and the size fields are set, so onDraw
     * can run once onSizeChanged has given mWidth and mHeight values.
     */
    public SimplifyAbnormalChangeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathShadowLine = new Path();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        try {
            // The software layer is requested through mPaint; any exception from the call is
            // ignored and the view then keeps its default layer.
            setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
        } catch (Exception ignored){
        }

        mContext = context;
        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.font9);
        mPaint.setTextSize(mTextSize);

        dotRadius = getResources().getDimensionPixelOffset(R.dimen.dip3);
        abnormalLineDefaultHeight = getResources().getDimensionPixelOffset(R.dimen.dip10);
        mRectFLeftRightPadding = getResources().getDimensionPixelOffset(R.dimen.dip3);
        mRectFTopBottomPadding = getResources().getDimensionPixelOffset(R.dimen.dip2);

        initColor();
        mLineWidth = getResources().getDimension(R.dimen.dipOneHalf);
        // Line width follows screen width in three tiers and is slightly thinner on dark faces,
        // e.g. a 1080-pixel screen gets 3 on WHITE and 2.6 otherwise.
        int screenPix = getResources().getDisplayMetrics().widthPixels;
        if (screenPix >= 1080) {
            mLineWidth = 3;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 2.6f;
            }
        } else if (screenPix >= 720) {
            mLineWidth = 2.3f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 2;
            }
        } else if (screenPix != 0) {
            mLineWidth = 1.7f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 1.55f;
            }
        }
    }

    /**
     * Positions a box of xWidth by heightDis near the point at topY. It starts above by the
     * default gap and clamps horizontally to the padding. When other boxes exist, it first tries
     * topMaxRectNum heights above at steps of heightDis, then the same number below. After that
     * comes a second mixed pass, and if that fails it falls back to the default spot above. The
     * chosen leader length is left in mCurrentLineHeight.
     */
    private RectF getRectFAndLineHeight(float baseLeft, float topY, float xWidth, float heightDis) {
        RectF rectF = null;
        mCurrentLineHeight = abnormalLineDefaultHeight;

        if (recycleList != null && recycleList.size() > 0) {
            rectF = recycleList.remove(0);
        } else {
            rectF = new RectF();
        }

        // 循环查找，避免被挡住和置顶
        rectF.set(0, 0, 0, 0);
        float left = baseLeft;
        float right = baseLeft + xWidth;
        float top = topY - mCurrentLineHeight - heightDis;
        float bottom = topY - mCurrentLineHeight;
        boolean isOverLap = true;
        // With no boxes placed yet, the default spot above the point is returned without any
        // search.
        if (rectFList.size() > 0) {
            // The first topMaxRectNum passes move the box upward, each one heightDis farther; the
            // rest place it below the point at growing distances.
            outer: for (int i = 0; i < topMaxRectNum * 2; i++) {
                if (i < topMaxRectNum) {
                    mCurrentLineHeight = abnormalLineDefaultHeight + (int)(i * heightDis);
                } else {
                    mCurrentLineHeight = -abnormalLineDefaultHeight - (int)((i - topMaxRectNum) * heightDis);
                }
                if (mCurrentLineHeight < 0) {
                    top = topY - mCurrentLineHeight;
                    bottom = topY - mCurrentLineHeight + heightDis;
                } else {
                    top = topY - mCurrentLineHeight - heightDis;
                    bottom = topY - mCurrentLineHeight;
                }
                if (baseLeft < getPaddingLeft()) {
                    left = getPaddingLeft();
                    right = left + xWidth;
                } else if (baseLeft + xWidth > getWidth() - getPaddingRight()) {
                    right = getWidth() - getPaddingRight();
                    left = right - xWidth;
                } else {
                    left = baseLeft;
                    right = baseLeft + xWidth;
                }

                rectF.set(left, top,right, bottom);

                // Once an upward spot pokes out of the top padding, higher spots will too, so the
                // index jumps straight to the downward attempts.
                if (top < getPaddingTop() && i < topMaxRectNum) {
                    i = topMaxRectNum - 1;
                    continue outer;
                }
                if (bottom > getHeight() - getPaddingBottom()) {
                    continue outer;
                }
                isOverLap = false;
                inner: for (int n = 0; n < rectFList.size(); n++) {
                    if (rectFOverlap(rectF, rectFList.get(n))) {
                        isOverLap = true;
                        break inner;
                    } else {
                        if (n == rectFList.size() - 1) {
                            isOverLap = false;
                            break inner;
                        }
                    }
                }
                if (isOverLap == true) {
                    continue outer;
                } else {
                    break outer;
                }
            }
            // Every spot overlapped something, so a second pass picks the first spot that fits
            // inside the padding and does not check overlap. If the bottom spills over, it goes
            // back to the default spot above.
            if (isOverLap) {
                outer: for (int i = 1; i <= topMaxRectNum * 2; i++) {
                    if (i < topMaxRectNum) {
                        mCurrentLineHeight = -abnormalLineDefaultHeight - (int)(i * heightDis);
                    } else {
                        mCurrentLineHeight = abnormalLineDefaultHeight + (int)((i - topMaxRectNum) * heightDis);
                    }
                    if (mCurrentLineHeight < 0) {
                        top = topY - mCurrentLineHeight;
                        bottom = topY - mCurrentLineHeight + heightDis;
                    } else {
                        top = topY - mCurrentLineHeight - heightDis;
                        bottom = topY - mCurrentLineHeight;
                    }
                    if (baseLeft < getPaddingLeft()) {
                        left = getPaddingLeft();
                        right = left + xWidth;
                    } else if (baseLeft + xWidth > getWidth() - getPaddingRight()) {
                        right = getWidth() - getPaddingRight();
                        left = right - xWidth;
                    } else {
                        left = baseLeft;
                        right = baseLeft + xWidth;
                    }
                    if (top < getPaddingTop() && i < topMaxRectNum) {
                        i = topMaxRectNum - 1;
                        continue outer;
                    }
                    if (bottom > getHeight() - getPaddingBottom()) {
                        // 放不下时回到默认位置
                        mCurrentLineHeight = abnormalLineDefaultHeight;
                        left = baseLeft;
                        right = baseLeft + xWidth;
                        top = topY - abnormalLineDefaultHeight - heightDis;
                        bottom = topY - abnormalLineDefaultHeight;
                    }
                    rectF.set(left, top, right, bottom);
                    break outer;
                }
            }
        }

        // Writes the final coordinates into the box; the loops leave the last tried or chosen
        // values in left, top, right and bottom.
        rectF.set(left, top, right, bottom);

        return rectF;
    }

    /**
     * Searches for a box position on a grid of step dis, trying spots above and below the point in
     * turn. Each spot that fits inside the padding is checked with valid. The method returns true
     * at the first spot that passes, and false once spots have gone past both the top and bottom
     * edges.
     */
    private boolean getRectAndLine(DrawData drawData, boolean forward, boolean checkOverLap) {
        float left  = drawData.x;
        float right = drawData.x + drawData.width;
        float xWidth = drawData.width;
        float heightDis = drawData.height;
        RectF rectF = drawData.rect;

        // Shifts the box sideways so it stays inside the horizontal padding while keeping its
        // width.
        if (left < getPaddingLeft()) {
            left = getPaddingLeft();
            right = left + xWidth;
        } else if (right > getWidth() - getPaddingRight()) {
            right = getWidth() - getPaddingRight();
            left = right - xWidth;
        }


        float baseY = drawData.y;

        // The step is the box height times 0.6 or the default gap, whichever is larger; e.g. a 30
        // px box with a 10 px gap steps by 18.
        int dis = (int) Math.max(abnormalLineDefaultHeight, 0.6f * heightDis);

        boolean topExceed = false;
        boolean bottomExceed = false;

        // 以 dis 为步长，在基准点上下交替查找可放置的位置
        for (int i = 1; ; i++) {
            // The base is baseY rounded down to a multiple of dis, and the offsets come from
            // integer math: -dis/2, +dis, -3dis/2, +2dis and so on. With baseY 100 and dis 10, the
            // tops go 95, 110, 85, 120.
            float  top  = (int) baseY / dis * dis + (i % 2 == 0 ? 1 : -1) * dis * i / 2;
            float  bottom = top + heightDis;
            // If the box is below the point, the value is baseY minus top, which is negative. If
            // the box is above, it is baseY minus bottom, which is positive. In both cases it is
            // the signed leader length that is drawn upward from the point.
            int baseHeight = (int) (top > baseY? baseY - top: baseY - bottom);

            // Spots closer than the default gap are skipped, and so are spots whose box spans the
            // point itself (top and bottom on opposite sides of baseY).
            if (Math.abs(baseHeight) < abnormalLineDefaultHeight ||
					(bottom - baseY) * 1.0f * (top - baseY) < 0) {
                continue;
            }

            // This is checked only after a spot has cleared the gap and span tests, so the search
            // ends on the first such spot after both edges have been exceeded.
            if (topExceed && bottomExceed) {
                return false;
            }


            if (top < getPaddingTop()) {
                topExceed = true;
                continue;
            } else if (bottom > getHeight() - getPaddingBottom()) {
                bottomExceed = true;
                continue;
            }

            // The line length is stored before valid runs, because checkOverlayLine reads the
            // candidate's rect and point during the check.
            drawData.lineHeight = baseHeight;
            rectF.set(left, top, right, bottom);
            boolean result = valid(drawData, forward, checkOverLap);
            if (result) {
                return true;
            }
        }
    }
    /**
     * Tries strict placement first, which also rules out covering other dots and crossing leader
     * lines. If that finds no spot, it retries with box-to-box overlap only, so a box is usually
     * placed even in crowded charts.
     */
    private void getRectAndLineHeight(DrawData drawData, boolean forward) {
        boolean result = getRectAndLine(drawData, forward, true);
        if (!result) {
            getRectAndLine(drawData, forward, false);
        }
        // Records whether the strict attempt succeeded; the loose retry's result is not stored.
        drawData.placed = result;
    }

    /**
     * A candidate must fit inside the vertical padding and pass checkValid against every other
     * box. The forward flag sets both the scan order and which leader line checkOverlayLine tests.
     */
    private boolean valid(DrawData drawData, boolean forward, boolean checkLineOverLap) {
        RectF rectF = drawData.rect;
        int i = drawData.index;
        if (rectF.top < getPaddingTop()) {
            return false;
        }
        if (rectF.bottom > getHeight() - getPaddingBottom()) {
            return false;
        }
        boolean result;
        int size = drawingDataList.size();
        if (forward) {
            for (int j = 0; j < size; j++) {
                result = checkValid(drawData, true, checkLineOverLap, rectF, i, j);
                if (!result) {
                    return false;
                }
            }
        } else {
            for (int j = size - 1; j >= 0; j--) {
                result = checkValid(drawData, false, checkLineOverLap, rectF, i, j);
                if (!result) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Compares one candidate with entry j. Entry j's dot is checked even when its box is still
     * empty. An empty box never blocks the candidate, and otherwise the two boxes must not
     * overlap.
     */
    private boolean checkValid(DrawData drawData, boolean forward, boolean checkLineOverLap, RectF rectF, int i, int j) {
        boolean result;
        DrawData data = drawingDataList.get(j);
        if (j == i) {
            return true;
        }
        if (checkLineOverLap) {
            result = checkOverlayPoint(rectF, data);
            if (result) {
                return false;
            }
        }
        // Entries not placed yet have an empty rect, which updateDrawingData sets, so they can
        // only block through their dot.
        if (data.rect.isEmpty()) {
            return true;
        }

        if (checkLineOverLap) {
            result = checkOverlayLine(drawData, forward, rectF, data);
            if (result) {
                return false;
            }
        }

        // Horizontal separation on either side settles the case quickly before the full
        // centre-distance test.
        if (rectF.left > data.rect.right) { // 生成的矩形在此矩形的右侧，不挡在一起
            return true;
        }
        if (rectF.right < data.rect.left) {
            return true;
        }
        if (!rectFOverlap(rectF, data.rect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when a leader line crosses a box. Forward mode tests the candidate's own line
     * against the other box; backward mode tests the other item's line against the candidate. Each
     * line is modelled as a zero-width rect from the point to the box top.
     */
    private boolean checkOverlayLine(DrawData drawData, boolean forward, RectF rectF, DrawData data) {
        // 线和点判断
        temp.set(data.x - dotRadius, data.y - dotRadius, data.x + dotRadius, data.y + dotRadius);
        // When the candidate covers the other item's dot, this method reports no crossing;
        // checkOverlayPoint is what rejects that case.
        if (rectFOverlap(rectF, temp)) {
            return false;
        }
        if (forward) {
            if (drawData.rect.top > drawData.y) {
                temp.set(drawData.x, drawData.y, drawData.x, drawData.rect.top);
            } else {
                temp.set(drawData.x, drawData.rect.top, drawData.x, drawData.y);
            }
            if (rectFOverlap(data.rect, temp)) {
                return true;
            }
        } else {
            if (data.rect.top > data.y) {
                temp.set(data.x, data.y, data.x, data.rect.top);
            } else {
                temp.set(data.x, data.rect.top, data.x, data.y);
            }
            if (rectFOverlap(rectF, temp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the other item's dot as a square of side 2*dotRadius centred on its point, and
     * returns true when the candidate box touches it.
     */
    private boolean checkOverlayPoint(RectF rectF, DrawData data) {
        temp.set(data.x - dotRadius, data.y - dotRadius, data.x + dotRadius, data.y + dotRadius);
        if (rectFOverlap(rectF, temp)) {
            return true;
        }
        return false;
    }

    /**
     * Two boxes overlap when their centres are no farther apart than half the sum of their sizes
     * on both axes. Touching edges count as overlap: 10-wide boxes with centres 10 apart give 10 >
     * 10, which is false, so they overlap.
     */
    private boolean rectFOverlap(RectF lhs, RectF rhs) {
        float newCentreX = Math.abs(lhs.centerX() - rhs.centerX());
        float newCentreY = Math.abs(lhs.centerY() - rhs.centerY());
        float Hight = (lhs.height() + rhs.height()) / 2;
        float Width = (lhs.width() + rhs.width()) / 2;
        if (newCentreY > Hight || newCentreX > Width) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first box in rectFList that strictly contains the point, or -1; a point on an
     * edge is not a hit.
     */
    private int inOneRect(int x, int y) {
        if (rectFList != null && rectFList.size() > 0) {
            for (int i = 0; i < rectFList.size(); i++) {
                if (Math.abs(x - rectFList.get(i).centerX()) < rectFList.get(i).width() / 2 && Math.abs(y - rectFList.get(i).centerY()) < rectFList.get(i).height() / 2) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    // --------------------------- Touch 事件
    // -------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps that both start and end on the same box are handled here; every other event
        // falls through to the default View handling.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Returning true on a hit claims the gesture, so the ACTION_UP for this box is
            // delivered to this view.
            touchIndex = inOneRect(x, y);
            if (touchIndex != -1) {
                return true;
            }
        }
            break;
        case MotionEvent.ACTION_UP: {
            int x = (int) event.getX();
            int y = (int) event.getY();

            int index = inOneRect(x, y);
            if (index != -1) {
                // The index is valid for timeCodeList because both lists are filled one-for-one in
                // paintAbnormalChange2.
                if (index == touchIndex) {
                    if (timeCodeList != null) {
                        mHolder.setSelectedChangeTime(timeCodeList.get(index), true);
                    }
                    return true;
                }
            }
        }
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    // ------------------------ 绘图操作方法 ---------------------------------

    public void paintAbnormalChange2(Canvas canvas) {
        // Rebuilds and draws all boxes on every frame: it collects records, places the boxes
        // forward, repairs unplaced ones backward, then draws. It needs data, a nonzero max price
        // and a holder.
        int[][] data = this.data != null ? this.data.minData : null;
        int maxPrice = this.data != null ? this.data.maxPrice : 0;
        if (data == null || maxPrice == 0 || mHolder == null) {
            return;
        }

        int mDataLen = this.data.dataLength;
        int mPlatDataLen = this.data.totalPoint;
        int mPriceMin = this.data.minPrice;
        int mPriceMax = this.data.maxPrice;

        // Old records go to the pool and are reused below, and the old rects are emptied so that
        // stale boxes cannot be hit before rectFList is refilled.
        recycleDataList.addAll(drawingDataList);
        drawingDataList.clear();
        for (RectF rectF : rectFList) {
            rectF.setEmpty();
        }

        rectFList.clear();
        timeCodeList.clear();

        int extremeHeight = mPriceMax - mPriceMin;
        AbnormalChangeVo.dataItem firstItem = null;
        for (int i = 0; i < mDataLen; i++) {
            // Spreads totalPoint slots across mWidth-3 pixels starting at 1; e.g. width 303, 240
            // slots, minute 120 gives x = 300*120/240+1 = 151. It matches paintPriceGragph so dots
            // sit on the line.
            float x = 1.0f * (mWidth - 2 - 1) * i / mPlatDataLen + 1;
            float y = getPriceHeight(data[i][1] - mPriceMin, extremeHeight);
            // Looks up records by the minute's time value and uses only the first one; minutes
            // with no drawable record get no box.
            List<AbnormalChangeVo.dataItem> item = mHolder.getAbnormalChangeByTime(String.valueOf(data[i][0]));
            if (null == item || item.size() == 0) {
                continue;
            }
            AbnormalChangeVo.dataItem dataItem = item.get(0);
            if (dataItem == null) {
                continue;
            }
            if (!dataItem.drawOnChartView()) {
                continue;
            }
            timeCodeList.add(dataItem.time + "+" + dataItem.code);
            updateDrawingData(x, y, dataItem);
            // Assigned on every drawn minute, so after the loop this holds the last item drawn,
            // not the first.
            firstItem = dataItem;
        }

        // Placement runs in list order, so each box is checked against the boxes before it, and
        // later boxes still have empty rects.
        int size = drawingDataList.size();
        for (int i = 0; i < size; i++) {
            DrawData drawData = drawingDataList.get(i);
            drawData.index = i;
            getRectAndLineHeight(drawData, true);

            rectFList.add(drawData.rect);
        }

        // From the end backward, each box that failed strict placement is placed again in backward
        // mode, inside a loop that runs once for each earlier entry. That loop also clears the
        // placed flags of the earlier entries.
        for (int i = size - 1; i >= 0; i--) {
            DrawData drawData = drawingDataList.get(i);
            if (!drawData.placed) {
                for (int j = 0; j < i; j++) {
                    drawingDataList.get(j).placed = false;
                    getRectAndLineHeight(drawData, false);
                }
            }
        }

        // Each item is painted in its box colour as dot, leader line and filled box, and then the
        // text is painted in white on top.
        for (int i = 0; i < size; i++) {
            DrawData drawData = drawingDataList.get(i);
            mPaint.setColor(drawData.color);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(drawData.x, drawData.y, dotRadius, mPaint);

            // The line runs from the point by lineHeight: upward to the bottom of a box above, or
            // downward to the top of a box below, since lineHeight is negative there.
            canvas.drawLine(drawData.x, drawData.y, drawData.x, drawData.y - drawData.lineHeight, mPaint);

            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(drawData.rect, mPaint);

            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setStyle(Paint.Style.FILL);
            mFontMetrics = mPaint.getFontMetrics();
            mPaint.setColor(Color.WHITE);
            // The baseline sits one padding below the box top, minus the font ascent, nudged up 3
            // px; the second line is one text height and one more padding lower.
            canvas.drawText(drawData.texts[0], drawData.rect.centerX(), drawData.rect.top + mRectFTopBottomPadding - mFontMetrics.ascent -3, mPaint);
            if (drawData.hasSecondLine) {
                canvas.drawText(drawData.texts[1], drawData.rect.centerX(), drawData.rect.top + drawData.textHeight + 2 * mRectFTopBottomPadding - mFontMetrics.ascent -3, mPaint);
            }

        }

        // When the holder has no selection yet, this selects the last drawn item with false as the
        // second argument, whereas a tap passes true.
        if (mHolder != null && TextUtils.isEmpty(mHolder.getSelectedChangeTime()) && firstItem != null) {
            mHolder.setSelectedChangeTime(firstItem.time+"+"+firstItem.code, false);
        }

    }

    /**
     * Takes a pooled or new record, fills in its point, colour and text, and measures the box
     * size; the rect stays empty until placement runs.
     */
    private void updateDrawingData(float x,  float y, AbnormalChangeVo.dataItem dataItem) {
        DrawData drawData;
        if (recycleDataList.size() > 0) {
            drawData = recycleDataList.remove(recycleDataList.size() - 1);
        } else {
            drawData = new DrawData();
        }
        drawData.x = x;
        // The 2 px offset matches the y + 2 used for the price path in paintPriceGragph.
        drawData.y = y + 2;

        // The box is coloured as selected when its "time+code" key equals the holder's current
        // selection, with red or green taken from the item's fund flag.
        if ((dataItem.time+"+"+dataItem.code).equals(mHolder.getSelectedChangeTime())) {
            if (dataItem.isFund5AmountRed()) {
                drawData.color = selectedRedBg;
            } else {
                drawData.color = selectedGreenBg;
            }
        } else {
            if (dataItem.isFund5AmountRed()) {
                drawData.color = normalRedBg;
            } else {
                drawData.color = normalGreenBg;
            }
        }

        String text1 = dataItem.name;
        String text2 = dataItem.fund5AmountSigned;
        mPaint.getTextBounds(text1, 0, text1.length(), measureRect);
        int textWidth1 = measureRect.width();
        int textHeight1 = measureRect.height();

        mPaint.getTextBounds(text2, 0, text2.length(), measureRect);
        int textWidth2 = measureRect.width();
        int textHeight2 = measureRect.height();

        // The box is the wider text plus side padding. Its height is the first text plus top and
        // bottom padding, plus another padding and the second text when that text has height; e.g.
        // 8+8 px text with padding 2 gives 22.
        int newWidth = Math.max(textWidth1, textWidth2) + 2 * mRectFLeftRightPadding;
        int newHeight = (textHeight2 > 0 ? mRectFTopBottomPadding + textHeight2 : 0) + textHeight1 + 2* mRectFTopBottomPadding;

        drawData.texts[0] = text1;
        drawData.texts[1] = text2;
        drawData.textHeight = textHeight1;
        drawData.width = newWidth;
        drawData.height = newHeight;
        // The second line is drawn only when its measured width is positive, which an empty amount
        // string does not have.
        drawData.hasSecondLine = textWidth2 > 0;

        drawData.rect.setEmpty();

        drawingDataList.add(drawData);
    }

    /**
     * Reuses the two path objects across frames, clearing them instead of allocating new ones on
     * each draw.
     */
    public void initPath() {
        if (null == this.mDataZxjPath) {
            this.mDataZxjPath = new Path();
        } else {
            this.mDataZxjPath.reset();
        }
        if (null == this.mPathShadowLine) {
            this.mPathShadowLine = new Path();
        } else {
            this.mPathShadowLine.reset();
        }

    }

    /**
     * The order matters: later layers paint over earlier ones, so the number labels are kept last.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景框
        paintFrame(canvas);
        // 画分时线
        paintPriceGragph(canvas);

        // 画异动分类2
        paintAbnormalChange2(canvas);

        // 画分时的数字，要最后画
        paintNumberWords(canvas);
    }

    /**
     * Maps a price offset from the minimum to a y coordinate, with larger offsets drawn higher.
     * Negative offsets are clamped to the bottom and offsets at or above the range return 0. With
     * mHeight 202 and range 100, offset 50 gives 202-100-2 = 100.
     */
    private float getPriceHeight(int price, int extremeHeight) {
        if (price < 0) {
            price = 0;
        }
        float y = price * (mHeight - 2) * 1.0f / extremeHeight;
        if (mHeight - 2 - y > 0) {
            return mHeight - y - 2;
        } else {
            return 0;
        }
    }

    // 画分时线
    public void paintPriceGragph(Canvas canvas) {
        // Without usable data, only a centred loading message is drawn and neither path is built.
        int[][] data = this.data != null ? this.data.minData : null;
        int maxPrice = this.data != null ? this.data.maxPrice : 0;
        if (data == null || maxPrice == 0) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setColor(subTitleColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(Functions.dip2px(mContext, 10));
            canvas.drawText("数据初始化中...", mWidth / 2, mHeight / 2, textPaint);
            return;
        }
        initPath();

        int mDataLen = this.data.dataLength;
        int mPlatDataLen = this.data.totalPoint;
        int mPriceMin = this.data.minPrice;
        int mPriceMax = this.data.maxPrice;

        // The first price point, where the shadow outline rises from the bottom-left corner.
        float sjH = getPriceHeight(data[0][1] - mPriceMin, mPriceMax - mPriceMin);

        //分时线的阴影
        mPaintShadowLine.setShader(new LinearGradient(1, mHeight - 1, 1, 1, jeColor, jbColor, Shader.TileMode.MIRROR));
        // The shadow outline goes from the bottom-left corner up to the first price, then follows
        // every later price, and drops to the bottom at the last x.
        mPathShadowLine.moveTo(1, mHeight - 1);
        mPathShadowLine.lineTo(1, sjH + 2);
        for (int i = 0; i < mDataLen; i++) {
            float x = 1.0f * (mWidth - 2 - 1) * i / mPlatDataLen + 1;
            float y = getPriceHeight(data[i][1] - mPriceMin, mPriceMax - mPriceMin);
            if (i == 0) {
                mDataZxjPath.moveTo(x, 0 + y + 2);
            } else {
                mDataZxjPath.lineTo(x, 0 + y + 2);
                mPathShadowLine.lineTo(x, 0 + y + 2);
            }
            if (i == mDataLen - 1) {
                mPathShadowLine.lineTo(x, mHeight - 1);
            }
        }
        // The shaded fill is drawn only on the WHITE face; the price line itself is drawn on every
        // face.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            mPathShadowLine.close();
            canvas.drawPath(mPathShadowLine, mPaintShadowLine);
        }
        // This paint is a static field of BaseFuction, so every property used here is set again
        // before drawing rather than relying on its earlier state.
        BaseFuction.mPaint4.setAntiAlias(true);
        BaseFuction.mPaint4.setStyle(Paint.Style.STROKE);
        BaseFuction.mPaint4.setColor(mDataZxjColor);
        BaseFuction.mPaint4.setStrokeWidth(mLineWidth);
        canvas.drawPath(mDataZxjPath, BaseFuction.mPaint4);
    }

    // 画白边公共方法
    public void paintFrame(Canvas canvas) {
        // The grid has four rows of mPerHeight. There is a solid line at the middle (row 2) and
        // along the bottom, and 1 px dashes every 6 px at rows 1 and 3.
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);

        canvas.drawLine(1, mPerHeight * 2, mWidth - 1, mPerHeight * 2, mPaint);

        canvas.drawLine(1, (getHeight() - 1), mWidth - 1, getHeight() - 2 + 1, mPaint);
        for (int i = 1; i < mWidth - 3; i += 6) {
            canvas.drawLine(i, mPerHeight, i, mPerHeight + 1, mPaint);
        }
        for (int i = 1; i < mWidth - 3; i += 6) {
            canvas.drawLine(i, mPerHeight * 3, i, mPerHeight * 3 + 1, mPaint);
        }

        int width = 0;
        // 横线中竖线
        for (int i = 1; i <= 3; i++) {
            // Three vertical dashed lines split the width into quarters, with a 1 px dash every 9
            // px down the height.
            width = (mWidth - 2) / 4 * i + 1;
            for (int j = 1; j < mHeight + 0 - 1; j += 9) {
                canvas.drawLine(0 + width, j, 0 + width, j + 1, mPaint);
            }
        }

    }

    // 画分时左边的价格和右边的涨跌幅，中间一条不画涨跌幅
    private void paintNumberWords(Canvas canvas) {
        // Draws three rows of labels, for the max, mid and min prices. Each row has the price on
        // the left, and the top and bottom rows also have the percent distance from the close
        // price on the right.
        int[][] data = this.data != null ? this.data.minData : null;
        int closePrice = this.data != null ? this.data.closePrice : 0;
        if (data == null || closePrice == 0) {
            return;
        }
        int decLen = this.data.decLen;
        int maxPrice = this.data.maxPrice;
        int minPrice = this.data.minPrice;

        int price = 0;
        String leftStr = "";
        String rightStr = "";
        float rade = 0f;

        // Row i takes price max - range*i/2 in integer math and a top at (mHeight - textSize -
        // 5)*i/2 + 2, so the three rows are spread from the top to just above the bottom.
        for (int i = 0; i < 3; i++) {
            price = maxPrice - (maxPrice - minPrice) * i / 2;
            int ii = (int) ((mHeight - mPaint.getTextSize() - 2 - 3) * i / 2 + 2);
            leftStr = Drawer.format(price, decLen);
            // The percentage is an absolute difference; the minus sign for the bottom row is added
            // as text.
            rade = 100f * Math.abs((price - closePrice)) / Math.abs(closePrice);
            rightStr = String.format("%.1f", rade) + "%";
            if (i == 2) {
                rightStr = "-" + rightStr;
            }
            // Drops the last decLen + 1 characters, which removes a decimal point and its decLen
            // digits when the formatted string ends in them.
            if (mStockType == 0 && decLen > 0) {
                leftStr = leftStr.substring(0, leftStr.length() - decLen - 1);
            }
            if (i < 1) {
                mPaint.setColor(0xffef3939);
            } else if (i == 1) {
                mPaint.setColor(mMiddleColor);
            } else {
                mPaint.setColor(0xff4ca927);
            }

            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setStyle(Paint.Style.FILL);
            mFontMetrics = mPaint.getFontMetrics();
            canvas.drawText(leftStr, 2, ii - mFontMetrics.ascent, mPaint);

            // The middle row shows no percentage.
            if (i != 1) {
                mPaint.setTextAlign(Paint.Align.RIGHT);
                mFontMetrics = mPaint.getFontMetrics();
                canvas.drawText(rightStr, mWidth - 2, ii - mFontMetrics.ascent, mPaint);
            }
        }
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
        // Splits the height into four grid rows, used by paintFrame; e.g. a 201 px view gives rows
        // of 50.
        mPerHeight = (mHeight - 1) / 4;
    }

    public void setHolder(AbnormalLayout holder) {
        this.mHolder = holder;
    }

    public void setData(PlateMinData data) {
        this.data = data;
        postInvalidate();
    }

    /**
     * minData must not be null, because its length becomes totalPoint, the number of x slots.
     * dataLength is the count of filled minutes that get drawn. A holder object is created on
     * first use and then updated in place.
     */
    public void setData(int[][] minData, int dataLength, int closePrice, int decLen, int maxPrice, int minPrice) {
        if (this.data == null) {
            this.data = new PlateMinData();
        }
        this.data.minData = minData;
        this.data.totalPoint = minData.length;
        this.data.closePrice = closePrice;
        this.data.dataLength = dataLength;
        this.data.decLen = decLen;
        this.data.maxPrice = maxPrice;
        this.data.minPrice = minPrice;
        postInvalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }
}
