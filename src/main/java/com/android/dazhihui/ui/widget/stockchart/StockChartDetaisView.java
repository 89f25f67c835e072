/*
 * Draws a stock detail strip: a grid of label/value pairs on the left, and on the right a boxed
 * "盘口" toggle button with an up or down arrow. Nothing is drawn until setHolder supplies a
 * StockChartContainer. Each onDraw reads the current StockVo from that holder and picks a label
 * set and value formatter by code, type, market and font mode. It then writes the pairs in two
 * rows of two or three columns. initColor, changeDzhTypeFace and setDetailPopShow only change
 * colors, spacing or arrow state, and take effect on the next draw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockChartDetailsUtil;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.home.set.TypeFaceManager;

import java.util.Arrays;

public class StockChartDetaisView extends View {

    /**
     * 绘图工具
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 资源
     */
    private final Resources resources;
    /**
     * 模式
     */
    private final int mode = 0;

    private final Rect mRect = new Rect();
    private final int mIncSize;
    private final int mMinSize;
    /**
     * 右边的偏移
     */
    private final int rightofft;
    /**
     * 右侧盘口按钮的背景
     */
    private final Drawable mRightPictDrawable;
    private final Drawable mRightPictUp;
    private final Drawable mRightPictDown;
    /**
     * 大字字号
     */
    private final int mBigTextSize;
    /**
     * 小字字号
     */
    private final int mTextSmallSize;
    private int[] m2939Data;
    private final String[] mStrs;
    private final int mDip1;
    private final String[] mStockDetails;
    private final String[] mStockDetailsLarge;
    private final String[] mPlateDetails;
    private final String[] mFundDetails;
    private final String[] mIndexDetails;
    /**
     * 港股详情标签
     */
    private final String[] mHkTopDetails;
    private final String[] mHkTopDetailsLarge;
    private final String[] mHkStockDetails;
    /**
     * 科创板数据
     */
    private final String[] mKeChuang;
    /**
     * Fifteen-dip size used as the left margin of the first column and subtracted once more when
     * the column width is computed.
     */
    private final int dip15;
    private final int dip25;
    private final int dip2;
    /**
     * 行间距
     */
    private int gap;
    /**
     * 文字颜色
     */
    private int textColor = 0xFF888888;
    /**
     * 数据的颜色
     */
    private int mDataTextColor;
    private int hsColor, numberColor;
    /**
     * 缓冲区
     */
    private final Rect rect = new Rect();
    /**
     * 当前字号
     */
    private int mTextSize;
    /**
     * Set by setDataModel and clearData, but onDraw overwrites it with the holder's model before
     * any use, so the holder is what is drawn.
     */
    private StockVo mStockVo;
    // 详情数据
    private final String[] detailsData = new String[6];
    /**
     * Chooses the arrow in the 盘口 box: false draws mRightPictDown, true draws mRightPictUp.
     */
    private boolean showDetailPop = false;
    /**
     * 可转债标签
     */
    private String[] mConvertibleBond;
    /**
     * Labels for the current draw. onDraw reassigns mDetailsChar from the stock type; it must hold
     * at least as many entries as the column count s that is chosen alongside it.
     */
    private String[] mDetailsChar, mIndexDetailsChar;
    /**
     * Font size for the 盘口 characters; it also sets the box geometry, because the box width is
     * twice this value and its height is derived from it.
     */
    private int mPanKouTextSize;
    /**
     * Source of the data model; onDraw returns at once while this is null.
     */
    private StockChartContainer mHolder;

    public StockChartDetaisView(Context context) {
        this(context, null);
    }

    public StockChartDetaisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads every dimension, drawable and label array once. The large and elder typefaces get a
     * wider row gap and a bigger 盘口 font than the normal typeface. The same choice is redone in
     * changeDzhTypeFace.
     */
    public StockChartDetaisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resources = context.getResources();
        mIncSize = resources.getDimensionPixelSize(R.dimen.tlineInc);
        mMinSize = resources.getDimensionPixelSize(R.dimen.tlineMin);
        rightofft = resources.getDimensionPixelOffset(R.dimen.dip10);
        mRightPictDrawable = getResources().getDrawable(R.drawable.stockchart_detais_bt_bg);
        mRightPictUp = getResources().getDrawable(R.drawable.stockchart_detail_up);
        mRightPictDown = getResources().getDrawable(R.drawable.stockchart_detail_down);
        mTextSmallSize = resources.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        mBigTextSize = resources.getDimensionPixelSize(R.dimen.tlinePrice);
        if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
            gap = resources.getDimensionPixelOffset(R.dimen.dip30);
            mPanKouTextSize = resources.getDimensionPixelSize(R.dimen.font15);
        } else {
            gap = resources.getDimensionPixelOffset(R.dimen.dip8);
            mPanKouTextSize = resources.getDimensionPixelSize(R.dimen.font10);
        }
        mStrs = resources.getStringArray(R.array.minutectrl_label);
        mDip1 = resources.getDimensionPixelSize(R.dimen.dip1);
        mStockDetails = resources.getStringArray(R.array.stock_details_array_hot);
        mStockDetailsLarge = resources.getStringArray(R.array.stock_details_array_hot_large);
        mPlateDetails = resources.getStringArray(R.array.minute_detail_array_plate);
        mFundDetails = resources.getStringArray(R.array.minute_detail_array_fund);
        mIndexDetails = resources.getStringArray(R.array.minute_detail_array_index);
        mDetailsChar = resources.getStringArray(R.array.stock_details_array);// 默认相对老版
        mHkTopDetails = resources.getStringArray(R.array.stock_hk_details_array);
        mHkTopDetailsLarge = resources.getStringArray(R.array.stock_hk_details_array_large);
        mHkStockDetails = resources.getStringArray(R.array.stock_hk_stock_details_array);
        mKeChuang = resources.getStringArray(R.array.stock_chart_details_top_kechuang);
        dip15 = resources.getDimensionPixelSize(R.dimen.dip15);
        dip25 = resources.getDimensionPixelSize(R.dimen.dip25);
        dip2 = resources.getDimensionPixelSize(R.dimen.dip2);

        // 初始化颜色
        initColor(SettingManager.getInstance().getLookFace());
    }

    /**
     * Drops the last four characters and keeps the next two after a dot, e.g. "123456" gives
     * "12.34". Input shorter than four characters returns "--". Input of exactly four gives ".12"
     * for "1234".
     */
    private String StringToBill(String str) {
        int i = str.length();
        StringBuffer sb = new StringBuffer(str);
        if (i - 4 < 0) {
            return "--";
        }
        sb.delete(i - 4, i);       //delete(int start,int end)从下标start开始删除到end
        sb.append(".").append(str.substring(i - 4, i - 4 + 2));
        return sb.toString();
    }

    /**
     * Same idea as StringToBill but scaled by eight digits: "123456789" gives "1.23". It needs at
     * least eight characters, because delete and substring are called with index length minus
     * eight. The only caller reaches it for strings of nine or more.
     */
    private String StringToBillDouble(String str) {
        int i = str.length();
        StringBuffer sb = new StringBuffer(str);
        sb.delete(i - 8, i);       //delete(int start,int end)从下标start开始删除到end
        sb.append(".").append(str.substring(i - 8, i - 8 + 2));
        return sb.toString();
    }

    /**
     * 计算单位
     */
    private String formatVol(String str) {
        // Picks a unit from the digit count alone and truncates without rounding. Lengths 5–6 keep
        // two decimals of 万 ("123456" → "12.34万"), 7 keeps one ("1234567" → "123.4万"), 8 keeps
        // none ("12345678" → "1234万"). The same pattern repeats for 亿 at 9–12 ("123456789" →
        // "1.23亿") and for 万亿 at 13–14. Shorter than five or longer than fourteen comes back
        // unchanged.
        int i = str.length();
        StringBuffer sb = new StringBuffer(str);

        if (i >= 5 && i < 7) {
            sb.delete(i - 4, i);
            sb.append(".").append(str.substring(i - 4, i - 4 + 2));
            sb.append("万");
            return sb.toString();
        } else if (i >= 7 && i < 8) {
            sb.delete(i - 4, i);
            sb.append(".").append(str.charAt(i - 4));
            sb.append("万");
            return sb.toString();
        } else if (i >= 8 && i < 9) {
            sb.delete(i - 4, i);
            sb.append("万");
            return sb.toString();
        } else if (i >= 9 && i < 11) {
            sb.delete(i - 8, i);
            sb.append(".").append(str.substring(i - 8, i - 8 + 2));
            sb.append("亿");
            return sb.toString();
        } else if (i >= 11 && i < 12) {
            sb.delete(i - 8, i);
            sb.append(".").append(str.charAt(i - 8));
            sb.append("亿");
            return sb.toString();
        } else if (i >= 12 && i < 13) {
            sb.delete(i - 8, i);
            sb.append("亿");
            return sb.toString();
        } else if (i >= 13 && i < 15) {
            sb.delete(i - 12, i);
            sb.append(".").append(str.substring(i - 12, i - 12 + 2));
            sb.append("万亿");
            return sb.toString();
        } else {
            return str;
        }
    }

    /**
     * Recomputes the row gap and 盘口 font size for the current typeface setting, but does not
     * invalidate. The new spacing shows on the next redraw triggered elsewhere.
     */
    public void changeDzhTypeFace() {
        if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
            gap = getResources().getDimensionPixelOffset(R.dimen.dip30);
            mPanKouTextSize = getResources().getDimensionPixelSize(R.dimen.font15);
        } else {
            gap = getResources().getDimensionPixelOffset(R.dimen.dip8);
            mPanKouTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
        }
    }

    /**
     * 清楚所有数据
     */
    public void clearData() {
        // onDraw reloads mStockVo from mHolder, so the redraw posted here still shows the holder's
        // data while a holder is set.
        mStockVo = null;

        postInvalidate();
    }

    /**
     * 初始化颜色,根据外观调整
     *
     * @param face
     */
    public void initColor(LookFace face) {
        // Only LookFace.BLACK gets the lighter text colors; every other face uses the dark ones.
        // Labels use textColor and values use mDataTextColor.
        if (face == LookFace.BLACK) {
            this.mDataTextColor = 0xFFC0C0C0;
            this.textColor = 0xFF82878F;
        } else {
            this.mDataTextColor = 0xFF222222;
            this.textColor = 0xFF666666;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both guards return before anything is painted, so with no holder or no model the view
        // stays blank apart from the superclass drawing.
        if (mHolder == null) return;

        mStockVo = mHolder.getDataModel();

        if (mStockVo == null) return;

        final int width = getWidth();
        final int height = getHeight();

        // 盘口
        final int slat = dip15;
        // Box geometry all derives from the 盘口 font size. For pictW 30 and dip2 6: pictInc is 24
        // and pictH is 120 + 96/7 = 133 with integer division.
        final int pictW = mPanKouTextSize;
        final int pictInc = pictW - dip2;
        final int pictH = pictW * 4 + pictInc * 4 / 7;
        mTextSize = mTextSmallSize;

        // 绘制盒子
        final int pattub = pictW * 2;
        // The box is pictH tall and centered vertically: the top is (height − pictH)/2 and the
        // bottom is (height + pictH)/2. For height 200 and pictH 133, that is 33 to 166. Its right
        // edge sits rightofft in from the view edge and it spans pattub, twice the font size.
        final int top = (height - pictH) / 2;
        final int pattb = height + pictH;
        mRightPictDrawable.setBounds(width - this.rightofft - pattub, top, width - this.rightofft, pattb / 2);
        mRightPictDrawable.draw(canvas);

        mPaint.setTextSize(mPanKouTextSize);
        mPaint.setColor(0xFF3E6AC5);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Both characters are centered in the box horizontally by backing off half the font size.
        // The ascent is negative, so subtracting it moves the baseline down by the glyph height.
        // "口" starts one box width (pattub) below the top.
        canvas.drawText("盘", width - rightofft - pattub / 2 - mPanKouTextSize / 2, top + mPanKouTextSize / 2 - mPaint.getFontMetrics().ascent, mPaint);
        canvas.drawText("口", width - rightofft - pattub / 2 - mPanKouTextSize / 2, top + pattub - mPaint.getFontMetrics().ascent, mPaint);

        if (!showDetailPop) {
            // The arrow is pictInc wide and centered horizontally in the box. It runs from 3.5
            // font sizes below the box top to half a font size above the box bottom.
            mRightPictDown.setBounds(width - rightofft - pattub / 2 - pictInc / 2, top + mPanKouTextSize * 3 + mPanKouTextSize / 2, width - rightofft - pattub / 2 + pictInc / 2, (pattb - pictW) / 2);
            mRightPictDown.draw(canvas);
        } else {
            mRightPictUp.setBounds(width - rightofft - pattub / 2 - pictInc / 2, top + mPanKouTextSize * 3 + mPanKouTextSize / 2, width - rightofft - pattub / 2 + pictInc / 2, (pattb - pictW) / 2);
            mRightPictUp.draw(canvas);
        }

        // The bold typeface set for 盘口 must be reset here, or every label and value below would
        // draw bold.
        mPaint.setTypeface(Typeface.DEFAULT);

        // 字号过大时逐步缩小，直到四行能放下
        final int gap2 = gap / 2;
        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds("最高", 0, 2, rect);
        int size = rect.height();

        // Shrinks one pixel at a time until four glyph heights plus 2.5 half-gaps fit in the view
        // height, stopping at size zero. The text size set from this loop is replaced before
        // drawing. What the grid keeps is rect's final height, which sets the vertical step
        // between rows.
        while (height - size * 4 - gap2 * 5 / 2 < 0 && mTextSize > 0) {
            mTextSize--;
            mPaint.setTextSize(mTextSize);
            mPaint.getTextBounds("最高", 0, 2, rect);
            size = rect.height();
        }

        mPaint.setTextSize(mTextSize);

        int s;
        int dataL; // 左边数据的起始位置
        final int h = 0;

        // Prefilling with "--" means any slot a branch leaves unset, such as indices 4 and 5 in
        // four-value layouts, draws as a placeholder.
        Arrays.fill(detailsData, "--");

        String currenctCapital = Drawer.formatVolumn(mStockVo.getCirculationValue02());
        String totalMarkerCapital = Drawer.formatVolumn(mStockVo.getTotalMarketValue02());

        String totalValue = mStockVo.getTotalMarketValue();
        String currentValue = mStockVo.getCirculationValue();

        // For indices and plates, the market values are rebuilt from the 02 variants, treating the
        // formatted number as counted in 万. Nine or more digits become 万亿 via StringToBillDouble
        // ("123456789" → "1.23万亿"). Five to eight digits go through Functions.StringToWan with 亿.
        // Shorter non-"0" strings just get 万. "0" or null becomes "--".
        if (StockHelper.isIndexOrPlate(mStockVo.getType(), mStockVo.getMarketType())) {
            if (totalMarkerCapital != null) {
                if (totalMarkerCapital.length() >= 9) {
                    totalValue = StringToBillDouble(totalMarkerCapital) + "万亿";
                } else if (totalMarkerCapital.length() >= 5) {
                    totalValue = Functions.StringToWan(totalMarkerCapital) + "亿";
                } else {
                    if (!totalMarkerCapital.equals("0")) {
                        totalValue = totalMarkerCapital + "万";
                    } else {
                        totalValue = "--";
                    }
                }
            } else {
                totalValue = "--";
            }

            if (currenctCapital != null) {
                if (currenctCapital.length() >= 9) {
                    currentValue = StringToBillDouble(currenctCapital) + "万亿";
                } else if (currenctCapital.length() >= 5) {
                    currentValue = Functions.StringToWan(currenctCapital) + "亿";
                } else {
                    if (!currenctCapital.equals("0")) {
                        currentValue = currenctCapital + "万";
                    } else {
                        currentValue = "--";
                    }
                }
            } else {
                currentValue = "--";
            }

        }
        // The branch order matters. Plate is matched by code before the type-based index/plate
        // test. Fund types 10, 42, 11 and 2 are carved out of the fund branch so that they fall
        // into the stock branch below. Anything unmatched ends up in the last two label sets,
        // chosen by typeface.
        if (StockHelper.isPlateStock(mStockVo.getCode())) {
            //板块行情
            mDetailsChar = mPlateDetails;

            detailsData[0] = Drawer.formatPrice(mStockVo.getmOp(), mStockVo.getmDecimalLen());       //开盘
            detailsData[1] = Drawer.formatPrice(mStockVo.getCp(), mStockVo.getmDecimalLen());  //昨收
            // The turnover amount is multiplied by 10000 before formatVol, so formatVol's
            // digit-count thresholds pick 万, 亿 or 万亿 from the scaled value.
            detailsData[2] = formatVol(Drawer.formatVolumn(Drawer.parseLong(mStockVo.getmTotalAmount()) * 10000L));    //成交额
            detailsData[3] = formatVol(Drawer.formatVolumn(mStockVo.getmVol()));                    //成交量
            s = 4;
        } else if (StockHelper.isIndexOrPlate(mStockVo.getType(), mStockVo.getMarketType())) {
            mDetailsChar = mIndexDetails;

            detailsData[0] = formatVol(Drawer.formatVolumn(Drawer.parseLong(mStockVo.getmTotalAmount()) * 10000L));    //成交额
            detailsData[1] = formatVol(Drawer.formatVolumn(mStockVo.getmVol()));
            detailsData[2] = totalValue;
            detailsData[3] = currentValue;
            s = 4;
        } else if (StockHelper.isFundStock(mStockVo.getType()) && mStockVo.getType() != 10 && mStockVo.getType() != 42 && mStockVo.getType() != 11 && mStockVo.getType() != 2) {
            mDetailsChar = mFundDetails;

            detailsData[0] = Drawer.formatVolumn(mStockVo.getmTotalAmount()) + "万";
            // The fund branch reads three fields of getApi2994Data() directly, without a null
            // check on that object.
            detailsData[1] = mStockVo.getApi2994Data().hideProfit;
            detailsData[2] = mStockVo.getApi2994Data().premiumPrice + "%";
            detailsData[3] = mStockVo.getApi2994Data().priceLeverage;
            s = 4;
        } else if (mStockVo.getType() == 3) {// 如果是债券后修改模板值
            if (StockHelper.isBondNewStyle(mStockVo)) {
                if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
                    mDetailsChar = new String[]{"最高", "利率", "期限", "余额"};
                    s = 4;
                } else {
                    mDetailsChar = new String[]{"最高", "利率", "期限", "今开", "最低", "余额"};
                    s = 6;
                }
            } else {
                if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
                    mDetailsChar = new String[]{"最高", "昨收", "面额", "换手"};
                    s = 4;
                } else {
                    mDetailsChar = new String[]{"最高", "最低", "今开", "昨收", "面额", "换手"};
                    s = 6;
                }
            }
            StockChartDetailsUtil.fillValue(mStockVo, mDetailsChar, detailsData);
        } else if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType()) || mStockVo.getType() == 10 || mStockVo.getType() == 42 || mStockVo.getType() == 11 || mStockVo.getType() == 2) {
            // Large and elder fonts show four values in two columns. The 外盘 slot stays "--" unless
            // getmData2939 is present; then formatRate is given volume plus element 6 of that
            // array, and element 6 alone.
            if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
                mDetailsChar = mStockDetailsLarge;
                detailsData[0] = StockChartUtility.formatPrice(mStockVo.getmUp(), mStockVo.getmDecimalLen());
                detailsData[1] = StockChartUtility.formatPrice(mStockVo.getmDp(), mStockVo.getmDecimalLen());

                // 外盘
                detailsData[2] = "--";
                if (mStockVo.getmData2939() != null) {
                    long minVol = StockChartUtility.parseLong(mStockVo.getmData2939()[6]);
                    detailsData[2] = StockChartUtility.formatRate((mStockVo.getmVol() + minVol), StockChartUtility.parseLong(mStockVo.getmData2939()[6]));
                }
                // In the large-font layout the total market value does not depend on the 2939 data.
                detailsData[3] = mStockVo.getTotalMarketValue();// 总市值
                s = 4;
            } else if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) || mStockVo.isKStock) {
                mDetailsChar = mKeChuang;
                StockChartDetailsUtil.fillValue(mStockVo, mKeChuang, detailsData);
                s = 6;
            } else {
                mDetailsChar = mStockDetails;

                detailsData[0] = StockChartUtility.formatPrice(mStockVo.getmUp(), mStockVo.getmDecimalLen());
                detailsData[1] = StockChartUtility.formatPrice(mStockVo.getmDp(), mStockVo.getmDecimalLen());

                detailsData[2] = mStockVo.getTotalMarketValue();// 总市值
                // 外盘
                detailsData[3] = "--";
                if (mStockVo.getmData2939() != null) {
                    long minVol = StockChartUtility.parseLong(mStockVo.getmData2939()[6]);
                    detailsData[3] = StockChartUtility.formatRate((mStockVo.getmVol() + minVol), StockChartUtility.parseLong(mStockVo.getmData2939()[6]));
                }
                // 成交量
                String Volume = Drawer.formatVolumn(mStockVo.getmVol());
                // Volumes of five or more formatted digits are passed through
                // Functions.StringToWan and suffixed with 万. Shorter ones stay as plain numbers.
                if (Volume.length() >= 5) {
                    Volume = Functions.StringToWan(Volume) + "万";
                }
                detailsData[4] = Volume;
                // The sixth value is always formatted to two decimals, regardless of the stock's
                // decimal length.
                detailsData[5] = StockChartUtility.formatPrice(mStockVo.getmLb(), 2);
                s = 6;
            }
        } else if (StockHelper.isConvertibleBond(mStockVo)) {
            // 是否是可转债
            if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
                mConvertibleBond = resources.getStringArray(R.array.stock_chart_details_top_convertible_bond_large);
                s = 4;
            } else {
                mConvertibleBond = resources.getStringArray(R.array.stock_chart_details_top_convertible_bond_normal);
                s = 6;
            }
            mDetailsChar = mConvertibleBond;
            StockChartDetailsUtil.fillValue(mStockVo, mDetailsChar, detailsData);
        } else if (StockHelper.isBondNewStyle(mStockVo)) {
            mDetailsChar = new String[]{"最高", "利率", "期限", "今开", "最低", "余额"};
            StockChartDetailsUtil.fillValue(mStockVo, mDetailsChar, detailsData);
            s = 6;
        } else if (!TypeFaceManager.INSTANCE.isNormalTypeFace()) {
            mDetailsChar = mHkTopDetailsLarge;
            detailsData[0] = StockChartUtility.formatPrice(mStockVo.getmUp(), mStockVo.getmDecimalLen());
            detailsData[1] = StockChartUtility.formatPrice(mStockVo.getmDp(), mStockVo.getmDecimalLen());
            detailsData[2] = StockChartUtility.formatPrice(mStockVo.getmOp(), mStockVo.getmDecimalLen());
            detailsData[3] = StockChartUtility.formatPrice(mStockVo.getCp(), mStockVo.getmDecimalLen());
            s = 4;
        } else {
            mDetailsChar = mHkTopDetails;
            detailsData[0] = StockChartUtility.formatPrice(mStockVo.getmUp(), mStockVo.getmDecimalLen());
            detailsData[1] = StockChartUtility.formatPrice(mStockVo.getmDp(), mStockVo.getmDecimalLen());
            detailsData[2] = StockChartUtility.formatPrice(mStockVo.getmOp(), mStockVo.getmDecimalLen());
            detailsData[3] = StockChartUtility.formatPrice(mStockVo.getCp(), mStockVo.getmDecimalLen());
            detailsData[4] = StockChartUtility.formatPrice(mStockVo.getmJj(), mStockVo.getmDecimalLen());
            // 振幅
            detailsData[5] = StockChartUtility.formatPercent2(mStockVo.getmUp() - mStockVo.getmDp(), mStockVo.getCp());
            s = 6;
        }

        // Labels are translated only when the extended status, shifted right by 34, has a clear
        // low bit, and the stock is not an SH/SZ convertible bond. translateLabels receives the
        // array itself, which may be one of the shared label fields.
        if ((mStockVo.getStockExtendedStatus() >> 34 & 1) == 0 && !StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
            //根据股票类型显示详情翻译
            Functions.translateLabels(mDetailsChar, mStockVo);
        }
        // Column width is the width left after both right offsets, the box and the left margin,
        // split over s/2 columns. For width 1080, rightofft 30, pattub 60 and dip15 45: 915/3 =
        // 305 for six values, or 457 for four.
        int w1 = (width - 2 * rightofft - pattub - dip15) / (s / 2); // 宽度
        if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {//放大版
            // The label and value font comes from a fixed resource by typeface, not from
            // mTextSize. The baseline offset below uses this font's ascent.
            mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_medium));
        } else {
            mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_smallest));
        }
        mPaint.setColor(textColor);
        final int baseline = (int) mPaint.getFontMetrics().ascent;
        // 左一
        dataL = slat;
        // 第一层
        mPaint.setColor(textColor);
        // Four text lines stack down each column: label 1, value 1, label 2, value 2. Each line
        // sits gap2/2 plus rect's glyph height below the previous one. The first baseline is
        // gap2/2 below the top, shifted by the ascent.
        canvas.drawText(mDetailsChar[0], dataL, h + gap2 / 2 - baseline, mPaint);
        mPaint.setColor(mDataTextColor);
        canvas.drawText(detailsData[0], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height(), mPaint);
        // 第二层
        mPaint.setColor(textColor);
        canvas.drawText(mDetailsChar[1], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height() + gap2 / 2 + rect.height(), mPaint);
        mPaint.setColor(mDataTextColor);
        canvas.drawText(detailsData[1], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height() + gap2 / 2 + rect.height() + gap2 / 2 + rect.height(), mPaint);

        // 第一层
        dataL += w1;
        mPaint.setColor(textColor);
        canvas.drawText(mDetailsChar[2], dataL, h + gap2 / 2 - baseline, mPaint);
        mPaint.setColor(mDataTextColor);
        canvas.drawText(detailsData[2], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height(), mPaint);
        // 第二层
        mPaint.setColor(textColor);
        canvas.drawText(mDetailsChar[3], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height() + gap2 / 2 + rect.height(), mPaint);
        mPaint.setColor(mDataTextColor);
        canvas.drawText(detailsData[3], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height() + gap2 / 2 + rect.height() + gap2 / 2 + rect.height(), mPaint);

        // Four-value layouts stop after two columns, so label arrays of length four are never
        // indexed at 4 or 5.
        if (s == 4) {
            return;
        }

        // 第一层
        dataL += w1;
        mPaint.setColor(textColor);
        canvas.drawText(mDetailsChar[4], dataL, h + gap2 / 2 - baseline, mPaint);
        mPaint.setColor(mDataTextColor);
        canvas.drawText(detailsData[4], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height(), mPaint);
        // 第二层
        mPaint.setColor(textColor);
        canvas.drawText(mDetailsChar[5], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height() + gap2 / 2 + rect.height(), mPaint);
        mPaint.setColor(mDataTextColor);
        canvas.drawText(detailsData[5], dataL, h + gap2 / 2 - baseline + gap2 / 2 + rect.height() + gap2 / 2 + rect.height() + gap2 / 2 + rect.height(), mPaint);
    }

    /**
     * 绘制边框
     *
     * @param canvas
     */
    public void paintFrame(Canvas canvas) {
        // Only the stroke width is saved and restored on the shared paint. The color and the
        // STROKE style set here stay on mPaint afterwards.
        canvas.save();
        final float stroke = mPaint.getStrokeWidth();
        mPaint.setColor(0xFF3A3A3B);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        canvas.drawRect(2, 1, getWidth(), getHeight(), mPaint);
        mPaint.setStrokeWidth(stroke);
        canvas.restore();
    }

    /**
     * 整个绘制区域的控件模型
     */
    public void setDataModel(StockVo mStockVo) {
        // onDraw replaces this model with mHolder.getDataModel() before use, so it only matters
        // until the next draw reads the holder.
        this.mStockVo = mStockVo;
        postInvalidate();
    }


    public void setDetailPopShow(boolean isShow) {
        // Redraws only on an actual change, so repeated calls with the same state cost nothing.
        if (showDetailPop != isShow) {
            showDetailPop = isShow;
            postInvalidate();
        }
    }

    /**
     * Must be called before anything is drawn, because onDraw pulls its model from this holder on
     * every pass.
     */
    public void setHolder(StockChartContainer holder) {
        this.mHolder = holder;
    }
}
