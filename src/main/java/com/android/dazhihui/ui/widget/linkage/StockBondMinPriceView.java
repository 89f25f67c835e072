/*
 * Draws an intraday minute chart from the data model held by `holder`: a bordered dashed grid, a
 * price line, an average-price line, optional per-minute bars, a shaded area under the price line
 * in the white look, and price and percentage axis labels. `onDraw` re-reads the model's arrays on
 * every frame and caches them in fields. `fillMinChartMoveDetailData` and its helpers later read
 * those cached arrays to fill a header row for a touched position, so they show what the last draw
 * used. When `isShenSanBan` is true and the transfer type is 'C', `onDraw` records the price drawn
 * at each point in `mJingJiaSanBanPrice`, and `saveCurrentPaintDate` forward-fills its gaps so the
 * header shows the same values as the line. Colours and stroke width come from `initColor`, which
 * `init` and `changeLookFace` call.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondColorStyle;
import com.android.dazhihui.ui.screen.view.IMinChartPriceView;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * F must be a Fragment that also implements IStockBondFragment; the base class owns `holder`,
 * `dataModel`, `paint` and `backgroundColor`, which every draw step here shares.
 */
public class StockBondMinPriceView<F extends Fragment & IStockBondFragment>
        extends BaseStockBondMinChartView<F>
        implements IMinChartPriceView {

    private static final String TAG = "MinChartTreadPrice===>";
    /**
     * These paths are reused across frames, and onDraw resets each one before it rebuilds it.
     */
    private final Path mPricePath = new Path();
    private final Path mAvgPath = new Path();
    private final Path iopvPath = new Path();
    private final Rect mRect = new Rect();
    /**
     * The two gradient ends use the same colour, so the fill under the price line comes out as one
     * uniform tint.
     */
    private final int jbColor = 0x33a4caff;
    private final int jeColor = 0x33a4caff;
    private final Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPathShadowLine = new Path();
    /**
     * The gradient is built on the first white-look draw from that frame's height and scale, and
     * later frames reuse it.
     */
    private LinearGradient linearGradient;
    /**
     * Holds one price per minute point, taken from getCurrentData on each onDraw; the header fill
     * methods and getCurrentPrices read it afterwards.
     */
    private int[] mCurrentPrice;
    /**
     * This array is non-null only in the isShenSanBan / 'C' mode and then matches mCurrentPrice in
     * length. Each slot holds the price drawn at that point, or zero where the line kept the
     * previous height, until saveCurrentPaintDate fills those zeros.
     */
    private int[] mJingJiaSanBanPrice;
    private int[] mAvgPrice;
    /**
     * Holds the per-minute volume counts from getTradeVolum; fillVol formats them.
     */
    private int[] mDataDeals;
    /**
     * These bound the vertical scale: the top of the chart maps to mMaxPrice and the bottom to
     * mMinPrice. resetMaxAndMainWithIOPV can widen them.
     */
    private int mMaxPrice, mMinPrice; // 当前的最大，最小价格
    // 颜色
    private int cpColor, upColor, downColor;
    /**
     * In onDraw, xjColor strokes the price path and jjColor strokes the average path.
     */
    private int xjColor, jjColor;
    private int iopvColor;
    private int topPadding;// 上边距
    /**
     * onDraw and drawBackground reset this from getPaddingLeft; a padding of zero becomes 1, so
     * the first x and the shadow path start one pixel inside the view.
     */
    private int leftPadding;// 左距
    /**
     * This is the stroke width for the price, average and IOPV lines. init sets it from a
     * dimension, and changeLineWidth then replaces it.
     */
    private float mLineWidth;
    private int mTextSize;
    private LookFace mLookFace;
    private int mode;

    public StockBondMinPriceView(Context context) {
        super(context);
    }

    public StockBondMinPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondMinPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks a stroke width from the screen width in pixels. A width of at least 1080 gives 3.2 in
     * every look. At least 720 gives 2.3 in the white look and 2.2 otherwise, so a 720-pixel
     * screen in a dark look gets 2.2. A narrower non-zero width gives 1.7 or 1.55.
     */
    private void changeLineWidth() {
        int w = getResources().getDisplayMetrics().widthPixels;
        if (w >= 1080) {
            // 1920*1080
            mLineWidth = 3.2f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 3.2f;
            }
        } else if (w >= 720) {
            // 1280*720
            mLineWidth = 2.3f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 2.2f;
            }
        } else if (w == 0) {
        } else {
            mLineWidth = 1.7f;
            if (SettingManager.getInstance().getLookFace() != LookFace.WHITE) {
                mLineWidth = 1.55f;
            }
        }
    }

    private boolean isShowIOPV() {
        return false;
    }

    /**
     * initColor must run first, because it also calls changeLineWidth; the final changeLineWidth
     * call then replaces the dimension-based width read on the line before it.
     */
    @Override
    public void init() {
        super.init();
        this.initColor(SettingManager.getInstance().getLookFace());
        mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        mLineWidth = getResources().getDimension(R.dimen.dipOneHalf);
        topPadding = getResources().getDimensionPixelOffset(R.dimen.dip10);
        changeLineWidth();
    }

    /**
     * Draws the left, bottom and top border lines, then dashed grid lines in backgroundColor.
     * There is no right border line. The method does nothing until holder is set.
     */
    @Override
    public void drawBackground(Canvas canvas) {
        if (holder == null) return;
        int chartStartX = this.getPaddingLeft();

        int screenTotalWidth = this.getWidth();
        leftPadding = getPaddingLeft();
        if (leftPadding == 0) {
            leftPadding = 1;
        }
        int screenTotalHeight = this.getHeight();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingRight();
        int paddingBottom = this.getPaddingBottom();

        int chartWidth = screenTotalWidth - chartStartX - paddingRight;
        int chartHeight = screenTotalHeight - paddingTop - paddingBottom;

        canvas.save();
        boolean rightGap = holder.ismRightDistanceType();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        float oldWidth = paint.getStrokeWidth();
        // The paint's stroke width is swapped for the grid dimension here and put back before
        // restore, because onDraw shares the same paint.
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.stock_chart_line_width));

        //画分时边框
        canvas.drawLine(chartStartX + 1, paddingTop + 1, chartStartX + 1, screenTotalHeight - paddingBottom - 1, paint);
        canvas.drawLine(chartStartX + 1, screenTotalHeight - paddingBottom - 1,
                screenTotalWidth - paddingRight - 1,
                screenTotalHeight - paddingBottom - 1, paint);
        canvas.drawLine(chartStartX + 1, paddingTop + 1,
                screenTotalWidth - paddingRight - 1,
                paddingTop + 1, paint);
        //【分割成4等份】
        int itemWidth = chartWidth / 4;
        int itemHeight = chartHeight / 4;

        if (rightGap) {
            itemWidth = (chartWidth - holder.getRightDistance()) / 4;
        }

        paint.setStyle(Paint.Style.FILL);
        int from = 0;
        int to = 0;

//        画横方向虚线
//        画纵方向虚线
        if (dataModel != null
                && StockHelper.isHKStock(dataModel.getType(),
                dataModel.getMarketType())) {
            // 港股按11等份画纵向虚线
            itemWidth = chartWidth / 11;
            int allItem;

            int[] lineX = new int[]{itemWidth * 2, itemWidth * 4, itemWidth * 5, itemWidth * 7, itemWidth * 9};
            // Each vertical line is a run of 2-pixel dashes every 9 pixels, starting 6 pixels
            // below the top padding and stopping at the bottom padding.
            for (int i = 0; i < 5; i++) {
                int drawX = lineX[i] + chartStartX;
                int y = paddingTop + 6;
                while (y < screenTotalHeight - paddingBottom) {
                    canvas.drawLine(drawX, y, drawX, y + 2, paint);
                    y += 9;
                }
            }

            // Three horizontal lines sit at 1/4, 2/4 and 3/4 of the height. The middle one is
            // solid, and the other two are 2-pixel dashes every 6 pixels, ending short of the
            // right distance when rightGap is set.
            for (int i = 0; i < 3; i++) {
                if (rightGap) {
                    allItem = chartWidth + chartStartX - holder.getRightDistance();
                } else {
                    allItem = chartWidth + chartStartX;
                }
                if (i == 1) {
                    from = paddingTop + itemHeight * 2;
                    canvas.drawLine(chartStartX, from, allItem, from, paint);
                } else {
                    from = paddingTop + (i + 1) * itemHeight;
                    int x = chartStartX + 6;
                    while (x < allItem) {
                        canvas.drawLine(x, from, x + 2, from, paint);
                        x += 6;
                    }
                }
            }
        } else {
            // The non-HK layout uses the same horizontal lines plus one dashed vertical line per
            // quarter, so three vertical lines split the width into four columns.
            for (int i = 0; i < 3; i++) {
                if (rightGap) {
                    to = chartWidth + chartStartX - holder.getRightDistance();
                } else {
                    to = chartWidth + chartStartX;
                }
                if (i == 1) {
                    from = paddingTop + itemHeight * 2;
                    canvas.drawLine(chartStartX, from, to, from, paint);
                } else {
                    from = paddingTop + (i + 1) * itemHeight;
                    int x = chartStartX + 6;
                    while (x < to) {
                        canvas.drawLine(x, from, x + 2, from, paint);
                        x += 6;
                    }
                }
                int x = chartStartX + (i + 1) * itemWidth;
                int y = paddingTop + 6;
                while (y < screenTotalHeight - paddingBottom) {
                    canvas.drawLine(x, y, x, y + 2, paint);
                    y += 9;
                }
            }
        }
        paint.setStrokeWidth(oldWidth);
        canvas.restore();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        this.initColor(lookFace);
    }

    /**
     * Resets every detail cell to the default colour and "--", then fills cells whose label is
     * exactly one of the five handled names; any other label keeps the defaults. A null model,
     * null minute data, no prices drawn yet, or a pos outside 0 to getMinTotalPoint()-1 leaves
     * every cell at "--".
     */
    public void fillMinChartMoveDetailData(int pos, HeaderDetailView.HeaderDisplayData data) {
        StockBondColorStyle style = StockBondColorStyle.getInstance();
        int nameColor = style.getDetailNameColor();
        Arrays.fill(data.nameColors, nameColor);
        int defaultColor = style.getDefaultDetailColor();
        Arrays.fill(data.detailColors, defaultColor);
        Arrays.fill(data.detailTexts, "--");
        // The model is re-read from holder so the header matches what the view holds now, but the
        // price arrays still come from the last onDraw.
        this.dataModel = holder.getDataModel();
        if (this.dataModel == null || this.dataModel.getMinData() == null) {
            return;
        }
        if (mCurrentPrice == null || pos < 0 || pos >= dataModel.getMinTotalPoint()) {
            return;
        }

        for (int i = 0; i < data.nameTexts.length; i++) {
            String name = data.nameTexts[i];
            switch (name) {
                case "时":
                    fillTime(pos, data, i);
                    break;
                case "均价":
                    fillAveragePrice(pos, data, i);
                    break;
                case "价":
                    fillPrice(pos, data, i);
                    break;
                case "涨幅":
                    fillRate(pos, data, i);
                    break;
                case "量":
                    fillVol(pos, data, i);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Formats column 0 of the minute row as the time, using yellow text in the dark looks and a
     * dark grey in the white look.
     */
    private void fillTime(int index, HeaderDetailView.HeaderDisplayData data, int i) {
        int[][] minData = this.dataModel.getMinData();
        if (minData != null && index < this.dataModel.getMinTotalPoint()) {
            String simpleMinTime = StockChartUtility.formatTime(minData[index][0]);
            data.detailTexts[i] = simpleMinTime;
        }
        data.detailColors[i] = Color.YELLOW;
        if (mLookFace == LookFace.WHITE) {
            data.detailColors[i] = 0xff222222;
        }
    }

    /**
     * The text and colour are set only when the average array exists; otherwise the cell keeps
     * "--". getFiveColor compares the price against the previous close from getCp.
     */
    private void fillAveragePrice(int index, HeaderDetailView.HeaderDisplayData data, int i) {
        if (index < dataModel.getMinTotalPoint()) {
            int closePrice = dataModel.getCp();
            if (mAvgPrice != null) {
                int avePrice = mAvgPrice[index];
                String price = StockChartUtility.formatPrice(avePrice, dataModel.getmDecimalLen());
                data.detailTexts[i] = price;
                data.detailColors[i] = StockChartUtility.getFiveColor(avePrice, closePrice);
            }
        }
    }

    /**
     * Shows the change of the point's price against the previous close. In the 'C' mode, the
     * forward-filled mJingJiaSanBanPrice value replaces the raw price, so the rate matches the
     * height of the drawn line at that point.
     */
    private void fillRate(int index, HeaderDetailView.HeaderDisplayData data, int i) {
        int closePrice = this.dataModel.getCp();
        int curPrice;
        if (index < dataModel.getMinTotalPoint()) {
            curPrice = mCurrentPrice[index];
        } else {
            curPrice = dataModel.getZxj();
        }
        if (StockHelper.isShenSanBan(dataModel.getMarketType()) && dataModel.getmTransferType() == 'C') {
            curPrice = mJingJiaSanBanPrice[index];
        }
        data.detailTexts[i] = StockChartUtility.formatRate(curPrice, closePrice);
        data.detailColors[i] = StockChartUtility.getFiveColor(curPrice, closePrice);
    }

    /**
     * Uses the same price choice as fillRate, formatted to getmDecimalLen decimals, so the price
     * cell and the rate cell always describe the same value.
     */
    private void fillPrice(int index, HeaderDetailView.HeaderDisplayData data, int i) {
        int closePrice = dataModel.getCp();
        int curPrice;
        if (index < dataModel.getMinTotalPoint()) {
            curPrice = mCurrentPrice[index];
        } else {
            curPrice = dataModel.getZxj();
        }
        if (StockHelper.isShenSanBan(dataModel.getMarketType()) && dataModel.getmTransferType() == 'C') {
            curPrice = mJingJiaSanBanPrice[index];
        }
        data.detailTexts[i] = StockChartUtility.formatPrice(curPrice, dataModel.getmDecimalLen());
        data.detailColors[i] = StockChartUtility.getFiveColor(curPrice, closePrice);
    }

    /**
     * Turns the raw volume count into a string, then formats it with KCVolManager or CybVolManager
     * when the stock matches isKeChuang or isChuangYeBan. The colour is set only for an in-range
     * index.
     */
    private void fillVol(int index, HeaderDetailView.HeaderDisplayData data, int i) {
        if (index < dataModel.getMinTotalPoint()) {
            if (mDataDeals != null) {
                String vol = String.valueOf(mDataDeals[index]);
                if (StockHelper.isKeChuang(dataModel)) {
                    vol = KCVolManager.formatVolume(vol, true);
                } else if (StockHelper.isChuangYeBan(dataModel)) {
                    vol = CybVolManager.formatVolume(vol,true);
                }
                data.detailTexts[i] = vol;
            }
            data.detailColors[i] = Color.YELLOW;
            if (mLookFace == LookFace.WHITE) {
                data.detailColors[i] = 0xff222222;
            }
        }
    }

    /**
     * Returns the array cached by the last onDraw; it is null before the first draw with data.
     */
    public int[] getCurrentPrices() {
        return mCurrentPrice;
    }


    /**
     * This is the scale top from the last onDraw, after any IOPV widening; it stays 0 before the
     * first draw.
     */
    public int getMaxPrice() {
        return mMaxPrice;
    }


    public int getMinPrice() {
        return mMinPrice;
    }


    /**
     * LookFace.BLACK selects the dark palette, and every other look falls through to the white
     * palette. The method then recomputes the line width and background, and queues a redraw with
     * postInvalidate, which Android allows to be called from any thread.
     */
    public void initColor(LookFace lookFace) {
        mLookFace = lookFace;
        Resources res = getResources();
        if (lookFace == LookFace.BLACK) {
            backgroundColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color,
                    null);
            cpColor = ResourcesCompat.getColor(res, R.color.white,
                    null);
            upColor = 0xffff424a;
            downColor = 0xff3bab59;
            jjColor = ResourcesCompat.getColor(res, R.color.minute_default_jj_color,
                    null);
            xjColor = ResourcesCompat.getColor(res, R.color.minute_default_xj_color,
                    null);
            iopvColor = ResourcesCompat.getColor(res, R.color.minute_default_iopv_color,
                    null);
        } else {
            cpColor = ResourcesCompat.getColor(res, R.color.minute_white_top_text,
                    null);
            upColor = 0xffef3939;
            downColor = 0xff01aa3b;
            jjColor = ResourcesCompat.getColor(res, R.color.minute_white_jj_color,
                    null);
            xjColor = ResourcesCompat.getColor(res, R.color.minute_white_xj_color,
                    null);
            backgroundColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color_white, null);
            iopvColor = ResourcesCompat.getColor(res, R.color.minute_white_iopv_color,
                    null);
        }
        changeLineWidth();
        refreshBackgroundColor();
        postInvalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();

    }

    /**
     * Each frame re-reads the model, rebuilds the paths from index 0 to getMinLength()-1, draws
     * the shade, bars, lines, dots and axis labels, then forward-fills the drawn-price array. If
     * there is no holder, model or minute data, nothing beyond the base draw happens and the
     * cached arrays keep their previous values.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (holder == null) return;
        this.dataModel = holder.getDataModel();
        if (dataModel == null) return;
        if (dataModel.getMinData() == null) return;
        boolean rightGap = holder.ismRightDistanceType();
        // In this mode, the reference-price map, keyed by column 0 of each minute row, and the raw
        // minute rows decide the height of each point instead of getCurrentData.
        boolean isShenSanBanPrice = StockHelper.isShenSanBan(dataModel.getMarketType()) && dataModel.getmTransferType() == 'C';
        Map<Integer, Integer> sbbFZXJMap = null;
        int[][] sanBanMinData = null;
        if (isShenSanBanPrice) {
            sbbFZXJMap = dataModel.getSanBanReferencesPriceMap();
            sanBanMinData = dataModel.getMinData();
        }
        mCurrentPrice = dataModel.getCurrentData();
        // The drawn-price array is reused and zeroed when its length still matches, so stale
        // prices from the last frame cannot leak into slots that this frame leaves empty.
        if (isShenSanBanPrice && mCurrentPrice != null && mCurrentPrice.length > 0) {
            if (mJingJiaSanBanPrice != null && mJingJiaSanBanPrice.length == mCurrentPrice.length) {
                //全部清空
                Arrays.fill(mJingJiaSanBanPrice, 0);
            } else {
                mJingJiaSanBanPrice = new int[mCurrentPrice.length];
            }
        } else {
            mJingJiaSanBanPrice = null;
        }
        mAvgPrice = dataModel.getmAveragePrice();
        mMaxPrice = dataModel.getMinChartMaxShowPrice();
        mMinPrice = dataModel.getMinChartMinShowPrice();
        mDataDeals = dataModel.getTradeVolum();
        canvas.save();
        //屏幕宽
        int screenTotalWidth = this.getWidth();

        leftPadding = getPaddingLeft();
        if (leftPadding == 0) {
            leftPadding = 1;
        }
        if (dataModel != null && mCurrentPrice != null) {
            if (mCurrentPrice.length > 0) {
                boolean needIopv = isDrawIopv();
                mPricePath.reset();
                mAvgPath.reset();
                iopvPath.reset();
                mPathShadowLine.reset();
                //屏幕高
                int screenTotalHeight = this.getHeight();
                // The shaded area starts at the bottom-left corner. It then rises to the first
                // point, follows the price line, and drops back to the bottom at the last point.
                mPathShadowLine.moveTo(leftPadding, screenTotalHeight - 1);
                // This is the price span that the view height maps onto, and getTopPaddingByRatio
                // divides by it.
                int pricedrvalue = mMaxPrice - mMinPrice;
                int currentPrice = mCurrentPrice[0];
                int senValue = currentPrice - mMinPrice;
                float temp = getTopPaddingByRatio(senValue, pricedrvalue);
                if (mJingJiaSanBanPrice != null) {
                    mJingJiaSanBanPrice[0] = currentPrice;
                }
                if (isShenSanBanPrice) {
                    if (sbbFZXJMap != null && sanBanMinData != null && sanBanMinData.length > 0
                            && sanBanMinData[0] != null && sanBanMinData[0].length > 0) {
                        // A reference-price entry for the first minute overrides mCurrentPrice[0]
                        // for both the starting height and the recorded drawn price.
                        Integer integer = sbbFZXJMap.get(sanBanMinData[0][0]);
                        if (integer != null) {
                            mJingJiaSanBanPrice[0] = integer;
                            currentPrice = integer;
                            senValue = currentPrice - mMinPrice;
                            temp = getTopPaddingByRatio(senValue, pricedrvalue);
                        }
                    }
                }
                mPathShadowLine.lineTo(leftPadding, temp);
                boolean isWhiteLook = SettingManager.getInstance().getLookFace() == LookFace.WHITE;
                if (isWhiteLook) {
                    if (linearGradient == null) {
                        // The gradient runs vertically from the bottom of the view to the height
                        // of getmUp on the current scale.
                        linearGradient = new LinearGradient(leftPadding, screenTotalHeight - 1
                                , leftPadding, getTopPaddingByRatio(dataModel.getmUp()
                                - mMinPrice, pricedrvalue), jbColor, jeColor
                                , Shader.TileMode.MIRROR);
                    }
                    mPaintShadowLine.setShader(linearGradient);
                }
                int length = dataModel.getMinLength();//已有时间总数
                int type = dataModel.getType();//类型
                int totalMinute = dataModel.getMinTotalPoint();//总的分钟数
                // The x spacing uses the full session length, not the number of points so far, so
                // a partial day fills only part of the width.
                int fixWidth = dataModel.getMinTotalPoint();
                //图像宽度
                int width = screenTotalWidth - leftPadding;
                if (rightGap) {
                    width = screenTotalWidth - leftPadding - holder.getRightDistance();//价格模型还有右间隙
                }
                int index = 0;
                // 没有新价格的点沿用上一个点的纵坐标
                float _d = temp;
                while (index < length) {//画价格
                    // This maps point index to x as leftPadding + width*(index+1)/fixWidth. With a
                    // width of 240 and fixWidth of 240, index 0 lands at leftPadding+1 and index
                    // 239 lands at the right edge of the price area.
                    float x = leftPadding + width * 1.0f * (index + 1) / fixWidth;
                    // A mapped reference price always moves the line. Without one, column 1 moves
                    // it only when it differs from the previous minute's column 1 or column 3 is
                    // positive. Otherwise the point reuses the previous height and its drawn-price
                    // slot stays 0 for later forward-filling.
                    if (isShenSanBanPrice) {
                        if (sbbFZXJMap != null && sanBanMinData != null) {
                            if (sanBanMinData.length > index && null != sanBanMinData[index]
                                    && sanBanMinData[index].length > 0) {
                                Integer integer = sbbFZXJMap.get(sanBanMinData[index][0]);
                                if (integer != null) {
                                    mJingJiaSanBanPrice[index] = integer;
                                    currentPrice = integer;
                                    senValue = currentPrice - mMinPrice;
                                    _d = getTopPaddingByRatio(senValue, pricedrvalue);
                                } else {
                                    //沪深三板
                                    int jj = sanBanMinData[index][1];
                                    if (index > 0 && (jj != sanBanMinData[index - 1][1]
                                            || sanBanMinData[index][3] > 0)) {
                                        mJingJiaSanBanPrice[index] = jj;
                                        currentPrice = jj;
                                        senValue = currentPrice - mMinPrice;
                                        _d = getTopPaddingByRatio(senValue, pricedrvalue);
                                    }
                                }
                            }
                        }
                    } else {
                        if (mJingJiaSanBanPrice != null) {
                            mJingJiaSanBanPrice[index] = mCurrentPrice[index];
                        }
                        // Outside the 'C' mode, every point uses its own current price, and the
                        // drawn-price array, if one exists, simply mirrors mCurrentPrice.
                        currentPrice = mCurrentPrice[index];
                        senValue = currentPrice - mMinPrice;
                        _d = getTopPaddingByRatio(senValue, pricedrvalue);
                    }
//                  坐标值
                    float y = _d;
                    if (index == 0) {//第一个
                        mPricePath.moveTo(x, y);
                    } else {
                        // Points after the first are placed 2 pixels below their computed y. The
                        // average path, the dots and the IOPV path apply the same shift.
                        mPricePath.lineTo(x, y + 2);
                        mPathShadowLine.lineTo(x, y + 2);
                    }
                    // The average path is built only when an average array exists and the stock is
                    // not isShuangHaiXianHuo.
                    if (null != mAvgPrice && !StockHelper.isShuangHaiXianHuo(dataModel)) {
//                        避免绘制不需要的分时线
                        senValue = mAvgPrice[index] - mMinPrice;
                        y = getTopPaddingByRatio(senValue, pricedrvalue);
                        if (index == 0) {
                            mAvgPath.moveTo(x, y);
                        } else {
                            mAvgPath.lineTo(x, y + 2);
                        }
                    }
                    int[] zljk = dataModel.getHsZdNum();
                    // For type 0 with getHsZdNum data, each point gets a vertical bar from the
                    // view's midline to getHeightIndex of its value. Negative values use a
                    // different colour from zero and positive ones.
                    if (type == 0
                            && zljk != null && zljk.length > 0 && index < zljk.length) {
                        int moveBottom = 0;
                        float lineStopY = 1 + (getHeight() - 1) / 2.0f;
                        float _di = getHeightIndex(zljk[index]);
                        moveBottom = (int) _di;
                        paint.setColor(0xffff0101);
                        if (1.0f * zljk[index] < 0) {
                            paint.setColor(0xff4ca927);
                        }
                        canvas.drawLine(x, moveBottom, x, lineStopY, paint);
                    }
                    // At the last point with data, the shadow path drops straight to the bottom,
                    // so close() then seals it along the bottom edge.
                    if (index == length - 1) {
                        mPathShadowLine.lineTo(x, screenTotalHeight - 1);
                    }
                    index = index + 1;
                }
                if (isWhiteLook) {
                    //渐变
                    mPathShadowLine.close();
                    canvas.drawPath(mPathShadowLine, mPaintShadowLine);
                }
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(mLineWidth);//线宽
//                添加非三板时的均价线
                paint.setColor(jjColor);//均价线颜色
                // The average line is stroked only outside the 'C' mode and for stocks that are
                // not isShuangHaiXianHuo; the price line is drawn in every case.
                if ((!(StockHelper.isShenSanBan(dataModel.getMarketType())
                        && dataModel.getmTransferType() == 'C'))
                        && !StockHelper.isShuangHaiXianHuo(dataModel)) {
                    canvas.drawPath(mAvgPath, paint);
                }
                paint.setColor(xjColor);//现价线颜色
                canvas.drawPath(this.mPricePath, paint);
                if (isShenSanBanPrice && sbbFZXJMap != null && sbbFZXJMap != null) {
//                    画红色点
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xffff0000);
                    int i = 0;
                    while (i < length) {
                        float x = leftPadding + width * 1.0f * (i + 1) / fixWidth;
                        if (i == 0 || mJingJiaSanBanPrice[i] != 0) {
                            currentPrice = mJingJiaSanBanPrice[i];
                        }
                        senValue = currentPrice - mMinPrice;
                        float y = getTopPaddingByRatio(senValue, pricedrvalue);
                        if (null != sanBanMinData) {
                            if (i < sanBanMinData.length && sanBanMinData[i] != null &&
                                    sanBanMinData[i][3] > 0) {
                                canvas.drawCircle(x, y + 2, 6, paint);
                            }
                        }
                        i++;
                    }
                }
                if (isShowIOPV() && needIopv) {
                    //绘画iopv线
                    drawIopv(canvas, pricedrvalue, fixWidth, width);
                }
                String maxStr = "--";
                int textSpaceWidth = 2;
//        无边距的画法
                if (rightGap) {
                    int tempPrice = mMinPrice;
                    String text = StockChartUtility.format(tempPrice
                            , dataModel.getmDecimalLen());
                    if (dataModel.getCp() != 0) {
                        int addRake = (int) (Math.abs(tempPrice - dataModel.getCp()) * 100.0F / Math.abs(dataModel.getCp())
                                * 10.0f);
                        maxStr = "-" + (addRake) / 10.0 + "%";
                    }
                    // For type 0, the decimal point and decimals are removed. For example, "12.34"
                    // with a decimal length of 2 is cut to its first 5-2-1 = 2 characters, giving
                    // "12".
                    if (dataModel.getType() == 0) {
                        //分时下坐标去掉小数部分
                        text = text.substring(0, text.length() - dataModel.getmDecimalLen() - 1);
                    }
                    int textSize = mTextSize;
                    paint.setFakeBoldText(false);
                    paint.setTypeface(Typeface.DEFAULT);
                    paint.setStrokeWidth(0);
                    // 设置填充
                    paint.setStyle(Paint.Style.FILL);

                    paint.setTextSize(textSize);
                    Typeface orignalTF = paint.getTypeface();
                    DigitalFontManager.getInstance().setFontMedium(paint);

                    paint.getTextBounds(maxStr, 0, maxStr.length(), mRect);
                    paint.getTextBounds(text, 0, text.length(), mRect);
                    // Both factors equal getMinTotalPoint, so this works out to the full view
                    // width, and right-aligned prices end at the right edge.
                    int maxStrWidth = screenTotalWidth * dataModel.getMinTotalPoint() / totalMinute;
                    for (int ii = 0; ii < 5; ii++) {
                        int offset;
                        // Even rows are spread so the top label starts at 2 and the bottom label
                        // ends about 3 pixels above the bottom, while odd rows are centred on
                        // their quarter line. For example, a height of 400 and a text size of 30
                        // give offsets of 2, 85, 182, 285 and 367.
                        if (ii == 0 || ii == 2 || ii == 4) {
                            offset = (screenTotalHeight - textSize - 5) * ii / 4 + 2;
                        } else {
                            offset = screenTotalHeight * ii / 4 + 2 - (textSize + 5) / 2;
                        }
                        // Label prices step down in integer quarters of the span. For example, a
                        // max of 1100 and a min of 900 give 1100, 1050, 1000, 950 and 900.
                        tempPrice = mMaxPrice - ii * pricedrvalue / 4;
                        text = StockChartUtility.format(tempPrice
                                , dataModel.getmDecimalLen());
                        if (dataModel.getCp() != 0) {
                            // The percentage is the absolute gap from the previous close, to one
                            // decimal. Its sign comes from the row, not from the value: the bottom
                            // row gets "-". A close of 1000 with a top price of 1100 shows
                            // "10.0%".
                            float add = Math.abs(tempPrice - dataModel.getCp()) * 100.0F / dataModel.getCp();
                            maxStr = String.format(Locale.CHINESE, "%.1f", add) + "%";
                            if (ii == 4) {
                                maxStr = "-" + maxStr;
                            }
                        } else {
                            maxStr = "";
                        }
                        if (dataModel.getType() == 0 && !TextUtils.isEmpty(text)) {
                            //分时下坐标去掉小数部分
                            text = text.substring(0, text.length() - dataModel.getmDecimalLen() - 1);
                        }
                        // The rows above the middle use upColor, the middle row, at the
                        // previous-close level, uses cpColor, and the rows below use downColor.
                        if (ii < 2) {
                            paint.setColor(upColor);
                        } else if (ii == 2) {
                            paint.setColor(cpColor);
                        } else {
                            paint.setColor(downColor);
                        }
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(text, maxStrWidth - textSpaceWidth, offset - paint.getFontMetrics().ascent, paint);
                        if (ii != 1 && ii != 2 && ii != 3) {
                            paint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(maxStr, textSpaceWidth, offset - paint.getFontMetrics().ascent, paint);
                        }
                    }
                    paint.setTypeface(orignalTF);
                } else {
                    int tempPrice = mMinPrice;
                    String text = StockChartUtility.format(tempPrice
                            , dataModel.getmDecimalLen());
                    if (dataModel.getCp() != 0) {
                        int addRate = (int) (Math.abs(tempPrice - dataModel.getCp()) * 100.0F / dataModel.getCp()
                                * 10.0f);
                        maxStr = "-" + (addRate) / 10.0 + "%";
                    }
                    int textSize = mTextSize;
                    if (dataModel.getType() == 0) {
                        //分时下坐标去掉小数部分
                        text = text.substring(0, text.length() - dataModel.getmDecimalLen() - 1);
                    }
                    paint.setFakeBoldText(false);
                    paint.setTypeface(Typeface.DEFAULT);
                    paint.setStrokeWidth(0);
                    // 设置填充
                    paint.setStyle(Paint.Style.FILL);

                    paint.setTextSize(textSize);
                    Typeface orignalTF = paint.getTypeface();
                    DigitalFontManager.getInstance().setFontMedium(paint);

                    paint.getTextBounds(maxStr, 0, maxStr.length(), mRect);
                    paint.getTextBounds(text, 0, text.length(), mRect);
                    int maxStrWidth = screenTotalWidth * dataModel.getMinTotalPoint() / totalMinute;
                    for (int ii = 0; ii < 3; ii++) {
                        // The offsets are spread over the height minus one text line. For example,
                        // a height of 400 and a text size of 30 give 2, 184 and 367.
                        int offset = (screenTotalHeight - textSize - 5) * ii / 2 + 2;
                        tempPrice = mMaxPrice - ii * pricedrvalue / 2;
                        text = StockChartUtility.format(tempPrice
                                , dataModel.getmDecimalLen());
                        if (dataModel.getCp() != 0) {
                            float add = Math.abs(tempPrice - dataModel.getCp()) * 100.0F / dataModel.getCp();
                            maxStr = String.format(Locale.CHINESE, "%.1f", add) + "%";
                            if (ii == 2) {
                                maxStr = "-" + maxStr;
                            }
                        } else {
                            maxStr = "";
                        }
                        if (dataModel.getType() == 0 && !TextUtils.isEmpty(text)) {
                            //分时下坐标去掉小数部分
                            text = text.substring(0, text.length() - dataModel.getmDecimalLen() - 1);
                        }
                        if (ii < 1) {
                            paint.setColor(upColor);
                        } else if (ii == 1) {
                            paint.setColor(cpColor);
                        } else {
                            paint.setColor(downColor);
                        }
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(text, textSpaceWidth, offset - paint.getFontMetrics().ascent, paint);
                        if (ii != 1) {
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(maxStr, maxStrWidth - textSpaceWidth, offset - paint.getFontMetrics().ascent, paint);
                        }
                    }
                    paint.setTypeface(orignalTF);
                }
            }
        }
        // Forward-filling happens after drawing, so the dots above see zeros for held points,
        // while the header methods see the carried prices.
        canvas.restore();
        saveCurrentPaintDate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();

    }

    /**
     * Maps a price offset above mMinPrice to y as height - v*(height-2)/span - 2, with negative v
     * raised to 0 and negative y raised to 0. With a height of 402 and a span of 200, v=0 gives
     * 400, v=100 gives 200, and v=200 or more gives 0.
     */
    private float getTopPaddingByRatio(int v, int pricedrvalue) {
        int screenTotalHeight = this.getHeight();
        if (v < 0) {
            v = 0;
        }
        float _d = (v) * 1.0f * (screenTotalHeight - 2) / pricedrvalue;
        float temp = screenTotalHeight - _d - 2;
        _d = (temp > 0 ? temp : 0f);
        return _d;
    }

    /**
     * Returns the midline minus v scaled so that 120 spans a quarter of the height less 2 pixels,
     * in integer arithmetic. A height of 401 gives a midline of 201, so v=120 gives 103 and v=-120
     * gives 299.
     */
    private int getHeightIndex(int v) {
//        equalParts 120
        return 1 + (getHeight() - 1) / 2 - v * ((int) (getHeight() / 4) - 2) / 120;
    }

    /**
     * Walks the IOPV array, replacing each non-positive entry after the first with the previous
     * entry, which changes the array in place. The result is true only if the last entry ends up
     * positive. In that case, the filled array is stored back and the price scale is widened to
     * cover it.
     */
    private boolean isDrawIopv() {
        boolean needIopv = false;
        needIopv = isShowIOPV();
        if (needIopv) {
            int[] preiopvs = dataModel.getPreIOPVArray();
            needIopv = false;
            if (null != preiopvs && preiopvs.length > 0) {
                for (int i = 0; i < preiopvs.length; i++) {
                    if (i > 0 && preiopvs[i] <= 0) {
                        preiopvs[i] = preiopvs[i - 1];
                    }
                    if (preiopvs[i] > 0) {
                        needIopv = true;
                    } else {
                        needIopv = false;
                    }
                }
                if (needIopv) {
                    dataModel.setPreIOPVArray(preiopvs);
                    resetMaxAndMainWithIOPV();
                }
            }
        }
        return needIopv;
    }

    /**
     * Raises mMaxPrice and lowers mMinPrice as needed, so every IOPV value falls inside the scale
     * that getTopPaddingByRatio uses.
     */
    private void resetMaxAndMainWithIOPV() {
        int[] iopvprice = dataModel.getPreIOPVArray();
        if (iopvprice != null) {
            int max = iopvprice[0];
            int main = iopvprice[0];
            for (int i = 0; i < iopvprice.length; i++) {
                max = max > iopvprice[i] ? max : iopvprice[i];
                mMinPrice = mMinPrice < iopvprice[i] ? mMinPrice : iopvprice[i];
            }
            mMinPrice = mMinPrice < main ? mMinPrice : main;
            mMaxPrice = mMaxPrice > max ? mMaxPrice : max;
        }
    }

    /**
     * Builds the IOPV path with the same x mapping and 2-pixel shift as the price path, so both
     * lines line up point for point. The path relies on onDraw having reset iopvPath earlier in
     * the frame.
     */
    private void drawIopv(Canvas canvas, int pricedrvalue, int fixWidth, int width) {
        int[] iopvprice = dataModel.getPreIOPVArray();
        if (iopvprice != null) {
            int index = 0;
            while (index < iopvprice.length) {//画iopv
                float x = leftPadding + width * 1.0f * (index + 1) / fixWidth;
                int senValue = iopvprice[index] - mMinPrice;
                float temp = getTopPaddingByRatio(senValue, pricedrvalue);
                if (index == 0) {//第一个
                    iopvPath.moveTo(x, temp);
                } else {
                    iopvPath.lineTo(x, temp + 2);
                }
                index++;
            }
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mLineWidth);//线宽
            paint.setColor(iopvColor);
            canvas.drawPath(iopvPath, paint);
        }
    }

    /**
     * Replaces each zero slot after the first with the slot before it. For example, [105, 0, 0,
     * 107] becomes [105, 105, 105, 107], so fillPrice and fillRate read the height the line held
     * at that point. This relies on onDraw sizing the array to mCurrentPrice.length.
     */
    private void saveCurrentPaintDate() {
        if (mJingJiaSanBanPrice != null && mCurrentPrice != null && mCurrentPrice.length > 0) {
            for (int i = 0; i < mCurrentPrice.length; i++) {
                if (i == 0) {
                    continue;
                }
                if (mJingJiaSanBanPrice[i] == 0) {
                    mJingJiaSanBanPrice[i] = mJingJiaSanBanPrice[i - 1];
                }
            }
        }

    }
}
