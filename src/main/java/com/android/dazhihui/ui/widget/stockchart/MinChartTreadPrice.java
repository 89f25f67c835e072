/*
 * Draws the price panel of an intraday minute chart: a dotted grid, the price line and the
 * average-price line scaled between a maximum and a minimum price, optional up/down bars, a filled
 * area under the price in the white face, and price and percentage labels. When the after-hours
 * part is enabled, the right side of the panel gets a tinted band, and the after-hours prices from
 * Stock3301Vo continue the line from the point where the intraday curve ends. Each onDraw reads a
 * fresh StockVo from the MinChartContainer passed to setHolder. It copies that model's price,
 * average and volume arrays and its price range into fields, which getDetailByIndex and the
 * getters then read. resetDataModel can rebuild those arrays directly from the raw minute rows.
 * initPaint and initColor choose colours, text size and line width from the current LookFace and
 * the screen width.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.StockHelper;

import java.util.Map;

/**
 * 分时走势里的价格图
 */
public class MinChartTreadPrice extends MinStockChartBaseView {
    /** 均价 */
    private int[] mAvgPrice;
    /** 当前价 */
    private int[] mCurrentPrice;
    /** 当前"量" */
    private int[] mDataDeals;
    /** 当前 大值 */
    private int mMaxPrice;
    /** 当前 小值 */
    private int mMinPrice;
    /** 最大 xpoint的位置 */
    private int mode;
    /** 字体大小px */
    private int mTextSize;
    /** 线 的宽度 */
    private float mLineWidth;
    /** 昨收的颜色 */
    private int cpColor;
    /** 均价和当前价 的颜色 */
    private int jjColor, xjColor;
    /** 向上 的颜色 */
    private int upColor;
    /** 向下 的颜色 */
    private int downColor;

    /** 当前的皮肤 */
    private LookFace mLookFace;

    /** 左边距，为0时取1 **/
    private int leftPadding;

    // 科创板盘后区域背景色
    private int keChuangPanHouBgColor, keChuangPanHouDashColor, timeTextColor;

    /**
     * Both ends of the shadow gradient use the same value, so the area under the price line is
     * filled with one uniform colour.
     */
    private final int jbColor = 0x4CA4CAFF;
    private final int jeColor = 0x4CA4CAFF;

    private DashPathEffect dashPathEffect;

    /**
     * In the white face, the shadow path runs from the bottom-left corner up to the first price,
     * follows the price curve, drops back to the bottom at the last point and is closed, so this
     * paint fills the area under the curve.
     */
    private final Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);;
    /**
     * These paths are reset and rebuilt on every onDraw; the after-hours section resets mPricePath
     * again and reuses it for its own line.
     */
    private final Path mPricePath = new Path();
    private final Path mAvgPath = new Path();
    private final Rect mRect = new Rect();
    private final Path mPathShadowLine = new Path();
    private final Paint mPaintCirlCle = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 三板报价点位
    private Map<Integer, Integer> mSanBanPriceMap;
    /**
     * Raw minute rows, kept only while the three-board pricing mode is active in onDraw. Column 0
     * is the key into mSanBanPriceMap, and column 3 decides whether a minute gets a dot.
     */
    private int[][] mMinData;

    /**
     * Created on the first draw in the white face and reused afterwards, so its end point comes
     * from the range in effect at that first draw.
     */
    private LinearGradient linearGradient;

    /**
     * Refreshed from getWidth() at the start of each onDraw and used for every X coordinate
     * computed there.
     */
    private int width,height;
    private Bitmap oneTuDrawable,twoTuDrawable,oneTuDrawable2,twoTuDrawable2;
    private int topPadding;
    /** The minute container this chart belongs to (set with setHolder). */
    private MinChartContainer mContainer;

    /**
     * Keeps its own reference besides passing it to the base class, because onDraw,
     * getDetailByIndex and resetDataModel all read the data model through the container.
     */
    @Override
    public void setHolder(MinChartContainer minChartContainer) {
        super.setHolder(minChartContainer);
        mContainer = minChartContainer;
    }

    public MinChartTreadPrice(Context context) {
        super(context);
    }

    public MinChartTreadPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinChartTreadPrice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取量的位置的坐标
     */
    private int getHeightIndex(int height) {
        // Maps a signed bar value to a Y just above or below the middle line. For a height of 401
        // the baseline is 201, and a value of 60 gives 201 - 60*98/120 = 152; negative values land
        // below the middle.
        int totalHeight = getHeight();
        return ((totalHeight - 1) >> 1) + 1 - (height * ((totalHeight >> 2) - 2) / 120);
    }

    /**
     * Converts a price offset above the minimum into a Y coordinate. Offset 0 gives height-2 (the
     * bottom), and an offset equal to the range gives 0 (the top). For height 302, range 100 and
     * offset 50: 302 - 50*300/100 - 2 = 150. Negative offsets are clamped to 0, and results at or
     * below 0 return 0. A zero range yields infinity or NaN in float math, so it also returns 0.
     */
    private float getTopPaddingByRatio(int divisor, int dividend){
        int height = getHeight();

        int d = divisor < 0 ? 0 : divisor;
        float f = height - d *1.0f*(height - 2)/dividend - 2;
        if (f > 0){
            return f;
        }
        return 0;
    }

    private void resetMaxAndMinIfNeed(){
        // Reads getStock3301Vo() without a null check, so callers must make sure the after-hours
        // object exists.
        int sanbanHigh = stockVo.getStock3301Vo().getMaxPrice();
        int sanbanLow = stockVo.getStock3301Vo().getMinPrice();
        // The range is widened only when an after-hours extreme falls outside it, and it is then
        // made symmetric around getCp(). Example: getCp()=1000, range 980..1050, after-hours
        // 990..1100; the largest deviation is 100, so the range becomes 900..1100.
        if(sanbanHigh > mMaxPrice || sanbanLow < mMinPrice){
            // 计算科创板盘后梯度
            int centerPrice = stockVo.getCp();
            int max = Math.max(Math.max(Math.abs(sanbanHigh - centerPrice), Math.abs(mMaxPrice - centerPrice)), Math
                    .max(Math.abs(sanbanLow - centerPrice), Math
                            .abs(mMinPrice - centerPrice)));
            mMaxPrice = centerPrice + max;
            mMinPrice = centerPrice - max;
        }
    }

    @Override
    public void initPaint() {
        super.initPaint();
        // initColor runs first and sets its own line width; the screen-width block below then
        // overrides it, so the values here are the ones that take effect after initPaint.
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        initColor(lookFace);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        mLineWidth = getResources().getDimension(R.dimen.dipOneHalf);

        oneTuDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img);
        twoTuDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img);
        oneTuDrawable2 = BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img2);
        twoTuDrawable2 = BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img2);

        topPadding = getResources().getDimensionPixelOffset(R.dimen.dip10);

        // Thinner lines are used on narrower screens and outside the white face. A screen width of
        // 0 leaves the dimension-based width from above in place.
        if (SettingManager.getInstance().getScreenWidth() >= 1080) {
            mLineWidth = 4.0f;
            if(SettingManager.getInstance().getLookFace() != LookFace.WHITE){
                mLineWidth = 3.2f;
            }
        } else if (SettingManager.getInstance().getScreenWidth() >= 720) {
            mLineWidth = 2.6f;
            if(SettingManager.getInstance().getLookFace() != LookFace.WHITE){
                mLineWidth = 2.2f;
            }
        } else if (SettingManager.getInstance().getScreenWidth() != 0){
            mLineWidth = 1.7f;
            if(SettingManager.getInstance().getLookFace() != LookFace.WHITE){
                mLineWidth = 1.55f;
            }
        }
    }

    @Override
    public void paintBackground(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth();
        // A zero left padding is raised to 1 here and in onDraw, so X positions computed from
        // leftPadding match between the background and the curves.
        leftPadding = getPaddingLeft();
        if (leftPadding == 0){
            leftPadding = 1;
        }
        int bottom = getHeight();
        int top = getPaddingTop();
        int rightPaddding = getPaddingRight();
        int bottomPaddding = getPaddingBottom();
        canvas.save();
        float keChuangPointX = 0;
        // 科创板盘后区域画背景色，分界处画一条虚线
        boolean keChuangEnabled = isKeChuangEnabled();
        if (keChuangEnabled) {
            if (keChuangEnabled) {
                // The boundary sits at the share of intraday points among all points. For width
                // 602, leftPadding 1, 240 intraday and 30 after-hours points: 1 + 599*240/270 ≈
                // 533.4. onDraw derives the same X, so the band starts exactly where the intraday
                // curve ends.
                keChuangPointX = leftPadding + (right - 2 - leftPadding) * 1.0f * stockVo.getMinTotalPoint() / (stockVo.getMinTotalPoint() + stockVo.getKeChuangPoint());
            } else {
                keChuangPointX = getWidth();
            }

            if (keChuangPointX < right - rightPaddding) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(keChuangPanHouBgColor);
                canvas.drawRect(keChuangPointX, 0, getWidth(), getHeight(), paint);
            }
        }

        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        // The caller's stroke width is saved here and restored after the grid, because the same
        // paint is shared with the other drawing code.
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        canvas.drawLine(left, top, right - rightPaddding, top, paint);
        canvas.drawLine(left, bottom - bottomPaddding, right - rightPaddding, bottom - bottomPaddding, paint);
        // The panel is split into four columns and four rows, and only the three inner lines of
        // each direction are drawn in the loop below.
        int cellWidth = (right - left - rightPaddding) / 4;
        int cellHeight = (bottom - top - bottomPaddding) / 4;

        // 最后一根竖线中间画点线，而不是顶头到尾的线
        // 横线还是正常的横线
        int bottomEnd, rightEnd;
        if (keChuangEnabled) {
            // With an after-hours band, the four columns divide only the intraday part left of the
            // boundary, while horizontal lines still run to the right edge.
            cellWidth = (int) ((keChuangPointX - left) / 4f);
            rightEnd = right - rightPaddding;
            bottomEnd = bottom - bottomPaddding;
        } else {
            rightEnd = right - rightPaddding;
            bottomEnd = bottom - bottomPaddding;
        }

        paint.setStyle(Style.FILL);
        // Row i=1 is the middle line and is drawn solid at two thirds of the stroke width; rows 0
        // and 2 are dotted.
        for (int i = 0; i < 3; i++) {
            paint.setStrokeWidth(strokeWidth);
            // 画横着的分隔线
            if (i == 1) {
                paint.setStrokeWidth(strokeWidth * 2f / 3f);
                canvas.drawLine(left, top + cellHeight * 2, rightEnd, top + cellHeight * 2, paint);
            } else {
                int y = top + cellHeight * (i + 1);
                // 画虚线
                for (int l2 = left + 6; l2 < rightEnd; l2 += 6) {
                    canvas.drawLine(l2, y, l2 + 1, y, paint);
                }
            }

            // 画竖着的分隔线
            int x = left + cellWidth * (i + 1);
            // Vertical separators use 1-pixel segments every 9 pixels, drawn in the same grid
            // colour.
            for (int l2 = top + 6; l2 < bottomEnd; l2 += 9) {
                canvas.drawLine(x, l2, x, l2 + 1, paint);
            }
        }

        // The boundary line uses 2-pixel segments every 9 pixels so it stands apart from the grid
        // separators.
        if (keChuangEnabled && keChuangPointX < rightEnd) {
            for (int y = top + 6; y < bottomEnd; y += 9) {
                canvas.drawLine(keChuangPointX, y, keChuangPointX, y + 2, paint);
            }
        }

        paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    public int[] getCurrentPrices() {
        return mCurrentPrice;
    }

    /**
     * Returns rows of {value, colour}: five rows (time, price, getCp(), average, volume) for an
     * intraday index, or four rows (time, price, getCp(), volume) for an after-hours index. It
     * returns null when there is no model or no minute data.
     */
    public int[][] getDetailByIndex(int index) {
        int[][] detail = null;
        // The shared stockVo field is overwritten with the container's current model, and the
        // price arrays come from the last onDraw or resetDataModel.
        stockVo = mContainer.getDataModel();
        if (stockVo != null && stockVo.getMinData() != null) {
            int[][] minData = stockVo.getMinData();
            int zuoshou = (int) stockVo.getCp();
            int dangqianjia = 0;
            Stock3301Vo.Item item = null;
            // An intraday index reads mCurrentPrice, mAvgPrice and mDataDeals directly, so it must
            // be within their length. The time falls back to 0 when minData is shorter than the
            // index.
            if (index < stockVo.getMinTotalPoint()) {
                detail = new int[5][2];
                dangqianjia = mCurrentPrice[index];
                int time = 0;
                if (minData != null && index < minData.length) {
                    time = minData[index][0];
                }
                detail[0][0] = time;
            } else {
                detail = new int[4][2];
                // After-hours points are looked up by screen index. When no item is found, the
                // price falls back to getZxj() and the time to 0.
                item = stockVo.getStock3301Vo().getItemByScreenIndex(index);
                if (item != null) {
                    dangqianjia = item.getPrice();
                } else {
                    dangqianjia = stockVo.getZxj();
                }
                int time = item != null ? item.getTime() : 0;
                detail[0][0] = time;
            }
            // 时间
            detail[0][1] = 0xFFFFFF00;

            /* 将三板点位的现价显示为实时最新的三板点位的 最新价 */
            if (DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isShenSanBan(stockVo.getMarketType()) && stockVo.getTransferWay() == 67) {
                if (mSanBanPriceMap != null && mSanBanPriceMap.size() != 0) {
                    // For a minute whose column 3 is 0, this walks back to the nearest earlier
                    // minute with a three-board quote and uses that quote. If none is found down
                    // to index 0, it uses the first current price.
                    if (minData[index][3] == 0) {
                        for (int i = index; i >= 0; i--) {
                            if (mSanBanPriceMap.get(mMinData[i][0]) != null) {
                                dangqianjia = mSanBanPriceMap.get(mMinData[i][0]);
                                break;
                            }
                            if (i == 0) {
                                dangqianjia = mCurrentPrice[0];
                                break;
                            }
                        }
                    }
                }
            }

            // 当前价
            detail[1][0] = dangqianjia;
            // Both the price row and the getCp() row are coloured from the same comparison of the
            // price against getCp().
            detail[1][1] = StockChartUtility.getFiveColor(dangqianjia, zuoshou);
            // 昨收
            detail[2][0] = zuoshou;
            detail[2][1] = StockChartUtility.getFiveColor(dangqianjia, zuoshou);

            // Only intraday indexes have an average and a per-minute volume from the cached
            // arrays; an average row stays 0 when mAvgPrice is null.
            if (index < stockVo.getMinTotalPoint()) {

                // 均价
                if (mAvgPrice != null) {
                    int jiaojia = mAvgPrice[index];
                    detail[3][0] = jiaojia;
                    detail[3][1] = StockChartUtility.getFiveColor(jiaojia, zuoshou);
                }
                // 成交量
                if (mDataDeals != null) {
                    detail[4][0] = mDataDeals[index];
                }
                // 成交量不用涨跌色
                detail[4][1] = 0xFFFFFF00;
                // 黑白模式颜色反转
                if (mLookFace == LookFace.WHITE) {
                    detail[0][1] = 0xFF222222;
                    detail[4][1] = 0xFF222222;
                }
            } else {
                boolean flag = false;
                // On this flag, and when getSzyLevel2Limit allows it, the after-hours volume comes
                // from getVolumn(); otherwise it comes from getDeltaVol(), but only if mDataDeals
                // is set. The long is cast to int, and row 3 stays 0 when neither path applies.
                if (DzhConstCustom.getFlag() == 8646) {
                    if (StockChartFragment.getSzyLevel2Limit(stockVo)) {
                        flag = true;
                        long dealVol = item != null ? item.getVolumn() : 0;
                        detail[3][0] = (int) dealVol;//量：成交量
                    }
                }

                if (!flag && mDataDeals != null) {
                    long dealVol = item != null ? item.getDeltaVol() : 0;
                    detail[3][0] = (int) dealVol;//量：成交量
                }
                detail[3][1] = 0xFFFFFF00;

                // 黑白模式颜色反转
                if (mLookFace == LookFace.WHITE) {
                    detail[0][1] = 0xFF222222;
                    detail[3][1] = 0xFF222222;
                }
            }
        }
        return detail;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    /**
     * 初始化 颜色
     */
    public void initColor(LookFace style) {
        // BLACK gets its own palette; every other LookFace uses the white-face palette.
        this.mLookFace = style;
        if (style == LookFace.BLACK) {
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
            cpColor = getResources().getColor(R.color.white);
            jjColor = getResources().getColor(R.color.minute_default_jj_color);
            xjColor = getResources().getColor(R.color.minute_default_xj_color);
            keChuangPanHouBgColor = getResources().getColor(R.color.kechuang_min_bg_black);
            keChuangPanHouDashColor = getResources().getColor(R.color.kechuang_dash_black);
            timeTextColor = getResources().getColor(R.color.kechuang_time_black);

            upColor = 0xFFFF424A;
            downColor = (int) 0xFF3BAB59;
        } else {
            cpColor = getResources().getColor(R.color.minute_white_top_text);
            jjColor = getResources().getColor(R.color.minute_white_jj_color);
            xjColor = getResources().getColor(R.color.minute_white_xj_color);
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);

            upColor = 0xFFEF3939;
            downColor = 0xFF01AA3B;
            keChuangPanHouBgColor = getResources().getColor(R.color.kechuang_min_bg_white);
            keChuangPanHouDashColor = getResources().getColor(R.color.kechuang_dash_white);
            timeTextColor = getResources().getColor(R.color.kechuang_time_white);
        }
        // Same thresholds as initPaint, but non-white faces at 1080 pixels or more get 3.6 here;
        // initPaint overrides this right after calling initColor.
        if (SettingManager.getInstance().getScreenWidth() >= 1080) {
            mLineWidth = 4.0f;
            if(SettingManager.getInstance().getLookFace() != LookFace.WHITE){
                mLineWidth = 3.6f;
            }
        } else if (SettingManager.getInstance().getScreenWidth() >= 720) {
            mLineWidth = 2.6f;
            if(SettingManager.getInstance().getLookFace() != LookFace.WHITE){
                mLineWidth = 2.2f;
            }
        } else if (SettingManager.getInstance().getScreenWidth() != 0){
            mLineWidth = 1.7f;
            if(SettingManager.getInstance().getLookFace() != LookFace.WHITE){
                mLineWidth = 1.55f;
            }
        }
        // Rebuilds the base background for the current size and schedules a redraw, which through
        // the postInvalidate override also refreshes the container's before-trade view.
        updateBackgroundColor(getWidth(), getHeight());
        postInvalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a container, a model or minute data, or while
        // isTouchSelectable() is true.
        if (mContainer == null) {
            return;
        }
        stockVo = this.mContainer.getDataModel();
        if (stockVo == null) {
            return;
        }
        if (stockVo.getMinData() == null) {
            return;
        }
        if (isTouchSelectable()) {
            return;
        }

        // The three-board mode decides whether prices come from the reference-price map keyed by
        // minute time, instead of from the current-price array.
        boolean isShenSanBan = DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isShenSanBan(stockVo.getMarketType()) && stockVo.getTransferWay() == 67;
        if (isShenSanBan) {
            mSanBanPriceMap = stockVo.getSanBanReferencesPriceMap();
            mMinData = stockVo.getMinData();
        } else {
            mSanBanPriceMap = null;
            mMinData = null;
        }

        // These fields are replaced from the model on every draw, so values set by resetDataModel
        // last only until the next onDraw.
        this.mCurrentPrice = stockVo.getCurrentData();
        this.mAvgPrice = stockVo.getmAveragePrice();
        this.mMaxPrice = stockVo.getMinChartMaxShowPrice();
        this.mMinPrice = stockVo.getMinChartMinShowPrice();
        // 算出当前成 交量
        this.mDataDeals = stockVo.getTradeVolum();
        canvas.save();
        width = getWidth();
        leftPadding = getPaddingLeft();
        if (leftPadding == 0){
            leftPadding = 1;
        }
        if (stockVo != null && mCurrentPrice != null) {

            boolean enableKeChuang = isKeChuangEnabled();

            // The after-hours prices can widen the range only when the after-hours part is enabled
            // and has data.
            if (enableKeChuang && hasStock3301Data()) {
                resetMaxAndMinIfNeed();
            }

            mPricePath.reset();
            mAvgPath.reset();
            mPathShadowLine.reset();
            int minChartMaxShowPrice = 0;
            int height = getHeight();

            // This gradient is replaced by linearGradient in the white face, and the shadow is
            // drawn only there.
            mPaintShadowLine.setShader(new LinearGradient(leftPadding,height - 1,leftPadding,1,jbColor,jeColor, Shader.TileMode.MIRROR));

            mPathShadowLine.moveTo(leftPadding,height - 1);

            // This range is the divisor for every Y mapping, so a zero range places all points at
            // the top.
            minChartMaxShowPrice = mMaxPrice - mMinPrice;

            //边界值
            float bottomFloat = getTopPaddingByRatio(mCurrentPrice[0] - mMinPrice, minChartMaxShowPrice);
            mPathShadowLine.lineTo(leftPadding,bottomFloat);

            boolean isLightColor = false;
            LookFace color = SettingManager.getInstance().getLookFace();
            if(color == LookFace.WHITE){
                isLightColor = true;
            }

            if(isLightColor){
                if(linearGradient == null){
                    linearGradient = new LinearGradient(leftPadding,height - 1,leftPadding,getTopPaddingByRatio(stockVo.getmUp() - mMinPrice, minChartMaxShowPrice),jbColor,jeColor, Shader.TileMode.MIRROR);
                }
                mPaintShadowLine.setShader(linearGradient);
            }

            // 分时数据的总长度
            int validMinLen = stockVo.getMinLength();
            // 当前价数据的长度低于正常的长度
            if (mCurrentPrice.length < validMinLen) {
                canvas.restore();
                return;
            }
            int type = stockVo.getType();
            // 画当前价 和 均价
            int totalPoints = stockVo.getMinTotalPoint() + (enableKeChuang ? stockVo.getKeChuangPoint() : 0);
            // 盘后区域开始的点
            float keChuangPointX = 0;
            if (enableKeChuang) {
                // Total points include the after-hours points when enabled, so intraday X
                // positions shrink to leave room for the band. Without it, the boundary is the
                // view width.
                keChuangPointX = leftPadding + (width - 2 - leftPadding) * 1.0f * stockVo.getMinTotalPoint() / totalPoints;
            } else {
                keChuangPointX = getWidth();
            }

            // Despite the name, this holds the Y of the last intraday point (index
            // getMinTotalPoint()-1). It stays -1 when the data has not reached that point yet.
            float drawExtraPointX = -1;
            int drawExtraPointinterval = stockVo.getMinTotalPoint() - 1;
            // 当前价格分时
            float priceY = bottomFloat;
            for (int i = 0, len = validMinLen; i < len; i++) {
                // Point i sits at the (i+1)-th slot. For width 602, leftPadding 1 and 240 points:
                // i=0 gives 1 + 599/240 ≈ 3.5, and i=239 gives 600.
                float x = (leftPadding + (width - 2 - leftPadding) * 1.0f * (i + 1) / totalPoints);
                // 盘中价格
                if (isShenSanBan && mSanBanPriceMap != null && mSanBanPriceMap.size() != 0 && mMinData != null) {
                    // 没有对应的三板报价时沿用上一个点
                    if (mMinData.length > i && mMinData[i] != null && mMinData[i].length > 0) {
                        // When a minute has no quote in the map, priceY keeps the previous value,
                        // starting from the first current price, so the line runs flat.
                        Integer p = mSanBanPriceMap.get(mMinData[i][0]);
                        if (p != null) {
                            priceY = getTopPaddingByRatio(p - mMinPrice, minChartMaxShowPrice);
                        }
                    }
                } else {
                    priceY = getTopPaddingByRatio(mCurrentPrice[i] - mMinPrice, minChartMaxShowPrice);
                }

                // The average line is built from mAvgPrice for every point, even when it is not
                // drawn later.
                float jiajia = getTopPaddingByRatio(mAvgPrice[i] - mMinPrice, minChartMaxShowPrice);
                // 当前最后一个点的坐标
                if (i == drawExtraPointinterval) {
                    drawExtraPointX = priceY;
                }

                if (i == 0) {
                    mPricePath.moveTo(x, priceY);
                    mAvgPath.moveTo(x, jiajia);
                } else {
                    // Every point after the first is shifted down by 2 pixels in all three paths;
                    // the starting moveTo points are not.
                    mPricePath.lineTo(x, priceY + 2.0f);
                    mAvgPath.lineTo(x, jiajia + 2.0f);
                    mPathShadowLine.lineTo(x,priceY + 2.0f);
                }
                // For type 0 a bar is drawn per point from getHeightIndex(value) to the middle
                // baseline, in one colour for values of zero or more and another for negative
                // values.
                int[] hsZdNum = stockVo.getHsZdNum();
                if (type == 0) {
                    if (hsZdNum != null && hsZdNum.length > 0 && i < hsZdNum.length) {
                        int vHeightY = getHeightIndex(hsZdNum[i]);
                        int heightVColor = 0;
                        if (hsZdNum[i] >= 0) {
                            heightVColor = 0xFFFF0101;
                        } else {
                            heightVColor = 0xFF4CA927;
                        }
                        paint.setColor(heightVColor);
                        canvas.drawLine(x, vHeightY, x, (this.getHeight() - 1) / 2 + 1, paint);
                    }
                }

                // The shadow path drops back to the bottom edge at the last drawn point so that
                // close() produces a filled area.
                if (i == validMinLen - 1){
                    mPathShadowLine.lineTo(x, height - 1);
                }
            }

            if(isLightColor){
                mPathShadowLine.close();
                canvas.drawPath(mPathShadowLine,mPaintShadowLine);
            }

            float strokeWidth = paint.getStrokeWidth();
            paint.setAntiAlias(true);
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(mLineWidth);
            paint.setColor(jjColor);

            boolean needTransformFor20200107 = DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isShenSanBan(stockVo.getMarketType()) && stockVo.getTransferWay() == 67;
            // The average line is hidden in the three-board mode and for the stocks that
            // isShuangHaiXianHuo reports.
            if (!needTransformFor20200107 && !StockHelper.isShuangHaiXianHuo(stockVo)) {
                canvas.drawPath(mAvgPath, paint);
            }
            paint.setColor(xjColor);
            canvas.drawPath(mPricePath, paint);

            // Dots mark minutes whose column 3 is positive. They sit at the current-price height,
            // not the three-board quote height, with the same 2-pixel shift as the line.
            if (isShenSanBan && mSanBanPriceMap != null && mSanBanPriceMap.size() != 0) {
                paint.setStyle(Style.FILL);
                paint.setColor(0xFFFF0000);
                for (int i = 0, len = validMinLen; i < len; i++) {
                    float x = (leftPadding + (width - 2 - leftPadding) * 1.0f * (i + 1) / totalPoints);
                    float y = getTopPaddingByRatio(mCurrentPrice[i] - mMinPrice, minChartMaxShowPrice);
                    if (mMinData == null || i >= mMinData.length || mMinData[i] == null || mMinData[i][3] <= 0) {
                        // 成交量为0
                        continue;
                    }
                    // 画圆点
                    canvas.drawCircle(x, y + 2.0f, 6.0f, paint);
                }
            }

            // 恢复画笔
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Style.FILL);

            // The stroke width restored just above is set to 2 again before the after-hours
            // section, which sets its own width before drawing.
            paint.setStrokeWidth(2.0f);

            // 如果科创板盘后有数据，则画科创板的盘后分时图
            if (hasStock3301Data()) {
                // The after-hours line starts at the boundary X and at the end height of the
                // intraday line. If that point was not reached, it starts at the first after-hours
                // price.
                Stock3301Vo stock3301 = stockVo.getStock3301Vo();
                mPricePath.reset();
                mPathShadowLine.reset();

                boolean hasDrawExtraPoint = drawExtraPointX >= 0;
                if (!hasDrawExtraPoint) {
                    // 没有盘中最后一个点时，从盘后第一个价格开始
                    drawExtraPointX = getTopPaddingByRatio(stock3301.getPrice(0) - mMinPrice, minChartMaxShowPrice);
                }
                int keChuangPoint = stockVo.getKeChuangPoint();
                int count = stock3301.getCount();

                mPricePath.moveTo(keChuangPointX, drawExtraPointX);

                if (isLightColor){
                    mPathShadowLine.moveTo(keChuangPointX,height - 1);
                    mPathShadowLine.lineTo(keChuangPointX,drawExtraPointX);
                }


                for (int i = 0; i < count; i++) {
                    // After-hours points divide the space from the boundary to the full width into
                    // getKeChuangPoint() slots. With the boundary at 533.4, width 602 and 30
                    // slots, i=0 is at about 535.7 and i=29 at 602.
                    float x = keChuangPointX + (width - keChuangPointX) * 1.0f * (i + 1) / keChuangPoint;
                    float y = getTopPaddingByRatio(stock3301.getPrice(i) - mMinPrice, minChartMaxShowPrice);
                    mPricePath.lineTo(x, y + 2.0f);
                    if (isLightColor){
                        mPathShadowLine.lineTo(x,y + 2.0f);

                        if (i == count - 1){
                            mPathShadowLine.lineTo(x, height - 1);
                        }
                    }
                }

                if (isLightColor){
                    mPathShadowLine.close();
                    canvas.drawPath(mPathShadowLine,mPaintShadowLine);
                }

                paint.setAntiAlias(true);
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(mLineWidth);
                paint.setColor(xjColor);
                canvas.drawPath(mPricePath, paint);
            }

            // These strings are measured into mRect only; the bottom label drawn later comes from
            // the loop below.
            int low = mMinPrice;
            int zs = stockVo.getCp();
            String lowPriceStr = StockChartUtility.format(low, stockVo.getmDecimalLen());
            String lowRateStr;
            if (zs != 0) {
                // The percentage is truncated to one decimal: a minimum of 950 against 1000 gives
                // 50*100/1000*10 = 50, which becomes "-5.0%".
                int temp = (int) (Math.abs(low - zs) * 100.0f / zs * 10.0f);
                lowRateStr = "-" + (temp / 10.0 + "%");
            } else {
                lowRateStr = "--";
            }

            if (stockVo.getType() == 0) {
                // Type 0 drops the decimal point and the decimals, so "12.34" with two decimals
                // becomes "12".
                lowPriceStr = lowPriceStr.substring(0,
                        (lowPriceStr.length() - stockVo.getmDecimalLen() - 1));
            }
            int priceMaxX = mTextSize;
            paint.setFakeBoldText(false);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setStrokeWidth(0);
            paint.setStyle(Style.FILL);
            paint.setTextSize(priceMaxX);
            paint.getTextBounds(lowRateStr, 0, lowRateStr.length(), mRect);
            paint.getTextBounds(lowPriceStr, 0, lowPriceStr.length(), mRect);
            // Integer X where the intraday part ends, with no left padding, e.g. 602*240/270 =
            // 535; the rate labels are right-aligned just left of it.
            mode = width * stockVo.getMinTotalPoint() / totalPoints;
            // 画数字
            int tag = 0;

            for (int i = 0; i < 3; i++) {
                // Rows 0, 1 and 2 label the maximum, the midpoint and the minimum. For height 300
                // and text size 30 their tops are at 2, 134 and 267.
                tag = mMaxPrice - minChartMaxShowPrice * i / 2;
                int y = (height - priceMaxX - 5) * i / 2 + 2;
                String s = StockChartUtility.format(tag, stockVo.getmDecimalLen());
                String tempRate = "--";
                if (zs != 0) {
                    // Rates are shown only for the top and bottom rows, and the bottom one gets a
                    // minus sign; without a getCp() value they stay "--".
                    tempRate = String.format("%.1f", (Math.abs(tag - zs) * 100.0f / zs)) + "%";
                    if (i == 2) {
                        tempRate = "-" + tempRate;
                    }
                }
                if (stockVo.getType() == 0) {
                    s = s.substring(0, s.length() - stockVo.getmDecimalLen() - 1);
                }
                if (i < 1) {
                    paint.setColor(upColor);
                } else if (i == 1) {
                    paint.setColor(cpColor);
                } else {
                    paint.setColor(downColor);
                }
                paint.setTextAlign(Align.LEFT);
                canvas.drawText(s, 2, y - paint.getFontMetrics().ascent, paint);
                if (i != 1) {
                    if (i == 2 && enableKeChuang) {
                        paint.setTextAlign(Align.RIGHT);
                        paint.getTextBounds("15:30", 0, "15:30".length(), mRect);
                        // The text size is shrunk one pixel at a time until "15:30" fits inside
                        // the after-hours band, minus two line widths, or until it reaches the
                        // line width.
                        while (mRect.width() > getWidth() - keChuangPointX - mLineWidth * 2 && priceMaxX > mLineWidth) {
                            priceMaxX--;
                            paint.setTextSize(priceMaxX);
                            paint.getTextBounds("15:30", 0, "15:30".length(), mRect);
                        }
                        paint.setColor(timeTextColor);
                        // The Y offset of half the size difference keeps the smaller time text
                        // centred within the normal label row.
                        canvas.drawText("15:30", getWidth(), y + (mTextSize - priceMaxX) / 2 - paint.getFontMetrics().ascent,
                                paint);

                        // With RIGHT alignment still set, the latest-close time ends exactly at
                        // the boundary, and mRect keeps its width for placing the rate label.
                        String latestClose = StockChartUtility.formatTime(stockVo.getMinLatestColse());
                        paint.getTextBounds(latestClose, 0, latestClose.length(), mRect);
                        canvas.drawText(latestClose, keChuangPointX, y + (mTextSize - priceMaxX) / 2 - paint.getFontMetrics().ascent,
                                paint);
                        paint.setTextSize(mTextSize);

                        paint.setColor(downColor);
                        // At full text size, the bottom rate is drawn left of the latest-close
                        // time, separated by two line widths, and the shared right-side rate is
                        // skipped.
                        canvas.drawText(tempRate, keChuangPointX - mRect.width() - mLineWidth * 2, y - paint.getFontMetrics().ascent
                                , paint);
                        continue;
                    }
                    paint.setTextAlign(Align.RIGHT);
                    canvas.drawText(tempRate, mode - 2, y - paint.getFontMetrics().ascent, paint);
                }
            }

            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The container is asked to resize its cost view only when the height changes to a
        // positive value.
        if (h > 0 && h != oldh) {
            if (mContainer != null) {
                mContainer.updateCostViewHeight();
            }
        }
    }

    @Override
    public void postInvalidate() {
        // Every postInvalidate, including the one from initColor, first refreshes the container's
        // before-trade view.
        if (mContainer != null) {
            mContainer.updateBoforeTradeView();
        }
        super.postInvalidate();
    }

    public void resetDataModel() {
        if (mContainer != null) {
            stockVo = mContainer.getDataModel();
            if (stockVo == null) {
                return;
            }
            // Rebuilds the cached arrays from the raw minute rows: column 1 is the price, column 2
            // the average and column 3 the first volume. It then lets the after-hours extremes
            // widen the range, which needs getStock3301Vo() to be present.
            int[][] minData = stockVo.getMinData();
            if (minData != null) {
                // The arrays are reallocated only when their length differs from the row count;
                // the loop runs to getMinLength(), which must not exceed that count.
                if (mAvgPrice == null || mAvgPrice.length != minData.length) {
                    this.mAvgPrice = new int[minData.length];
                    this.mCurrentPrice = new int[minData.length];
                    this.mDataDeals = new int[minData.length];
                }

                // Later volumes are differences of the cumulative totals: totals 100, 250, 400
                // give 150 and 150 for the second and third minutes.
                long[] volume = stockVo.getMinTradeVolum();
                for (int i = 0; i < stockVo.getMinLength(); i++) {
                    // 当前价格
                    mCurrentPrice[i] = minData[i][1];
                    mAvgPrice[i] = minData[i][2];

                    if (i == 0) {
                        // 当前成交量
                        mDataDeals[i] = minData[i][3];
                    } else {
                        // 当前成交量
                        mDataDeals[i] = (int) (volume[i] - volume[i - 1]);
                    }
                }

                // 以防价格跳动，重新设置last的值
                resetMaxAndMinIfNeed();
            }
        }
        invalidate();
    }

}
