/*
 * Draws a two-row stock header: the name on top, and below it either a price line (latest price,
 * signed change, percent change) or the code followed by coloured tag badges. Callers push data
 * through setNameCode, setStockVo, setPriceInfo, setHasRong and setShowPrice, and onDraw reads the
 * StockVo again on every pass to build a fresh tag list. The font sizes shrink until both rows fit
 * the view's height and the name fits its width. When the code and the badges together are wider
 * than the view, the badges scroll left under an opaque code box and pause once per cycle. A
 * single Paint is shared by all drawing steps.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.PaintUtils;
import com.android.dazhihui.util.StockAttributeUtil;
import com.android.dazhihui.util.StockHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时 扭带标题头
 */
public class StockChartHeaderTitleView extends View {

    /**
     * Texts for the two rows, each starting as the "--" placeholder. mName and mCode come from
     * setNameCode. mZx, mZf and mZd come from setPriceInfo, but onDraw overwrites them from
     * mStockVo whenever one is set.
     */
    private String mName = "--";
    private String mCode = "--";
    private String mZx = "--";
    private String mZf = "--";
    private String mZd = "--";

    private final Resources mRes;
    /**
     * Fallback size that onMeasure uses when the height spec is not EXACTLY; mMinWidth is the
     * matching fallback for the width.
     */
    private final int mMinHeight;
    private final int mMinWidth;
    private final int mBigSize;// 上方大号字体大小
    private final int mSmallSize;// 下方小号字体大小
    /**
     * Text size for the tag badges, used both to measure their labels and to draw them.
     */
    private final int mSmallerSize;
    private final int mNameColor = Color.WHITE;
    /**
     * Colour of the code text in the scrolling layout.
     */
    private final int mCodeColor = Color.WHITE;
    /**
     * Shared by every draw step. Each step sets its own size, colour, alignment and style because
     * the previous step leaves them changed, and getTextWidth changes the text size as a side
     * effect.
     */
    private final Paint mPaint;

    /**
     * Set by setHasRong. It adds the MARKET_RONG badge in several branches and selects the isRong
     * branch of onDraw when no earlier branch matches.
     */
    private boolean isRong;
    /**
     * Vertical margin in px, counted twice (once above, once below) by the height-fitting loop in
     * onDraw.
     */
    private final int top;

    /**
     * Badge labels. drawTagText matches them by exact text to choose badge colours, so a label
     * with no case of its own falls to the default colour.
     */
    private static final String MARKET_HU = "沪";
    private static final String MARKET_SHEN = "深";
    private static final String MARKET_GONG = "共";
    private static final String MARKET_BJ = "北交所";
    private static final String MARKET_RONG = "R";
    private static final String STATE_ZHU_CE = "注册";
    private static final String STATE_SZ_DELIST = "新退";
    private static final String SHANGHAI_STOCK_EXCHANGE_CLOUD = "上证云";
    private static final String CATEGORY_CDR = "CDR";
    private static final String CATEGORY_GDR = "GDR";
    private static final String CATEGORY_T_0 = "T+0";
    private static final String CATEGORY_SANBANJINGXUAN = "精选";
    private static final String CATEGORY_SANBANBASE = "基础";
    private static final String CATEGORY_CHUANGXIN = "创新";
    private static final String STATE_SHANG_SHI_CHU_QI = "上市初期";
    private static final String TAG_KUO = "扩";
    public static final String TYPE_SHUANG_JING = "双竞";
    public static final String TYPE_DA_ZONG_JIAO_YI = "大宗交易";
    public static final String TYPE_JI_HE_JING_JIA = "集合竞价";
    public static final String TYPE_LIAN_XU_JING_JIA = "集合+连续";
    public static final String TYPE_XIE_YI = "协议";
    public static final String TYPE_ZUO_SHI = "做市";
    public static final String TYPE_JING_JIA = "竞价";
    public static final String TYPE_QI_TA = "其他";
    public static final String TYPE_ZHANG_DIE_XIAN_ZHI = "±20%";
    private static final String STATE_BOND_MZQS = "满足强赎";
    private static final String STATE_BOND_KZG = "可转股";
    private static final String STATE_BOND_KHS = "可回售";
    private static final String STATE_CHUXI = "除息";
    private static final String STATE_CHUQUAN = "除权";
    private static final String STATE_CHUQUANCHUXI = "除权除息";
    public static final String CATEGORY_DUAN = "断";
    private static final String CATEGORY_KECHUANG = "科创";
    /**
     * Placeholder for a missing name, code or price value; the price colour test also compares
     * against it to choose the neutral grey.
     */
    private static final String EMPTY = "--";


    /**
     * Default badge background in drawTagText.
     */
    private final int orangeColor;
    private final Bitmap mHkRongBitmap;
    private final int mRongRectColor = 0xffff8800;
    private final int mKeChuangBgColor = 0xffff4f4f;
    /**
     * Background for badges whose text has no case in drawTagText, such as bond category names
     * taken from StockVo.
     */
    private final int bondTypeColor;
    /**
     * refresh replaces this with the add or delete image, depending on whether mRelCode is a
     * self-selected stock; getAddImgWight reports its width.
     */
    private Bitmap mAddBitmap;
    /**
     * Scratch rectangle filled by getTextBounds, read right after each measurement.
     */
    private final Rect mRect;
    /**
     * Reused for every badge rectangle in drawTagText instead of allocating a new one per tag per
     * frame.
     */
    private Rect mRongDstRect = new Rect(0, 0, 0, 0);
    /**
     * One dip in px, the unit for badge padding and gaps.
     */
    private final int mDip1;
    private final int mMinDip;
    private LookFace mLookFace;
    private StockVo mStockVo;
    /**
     * 原始代码或者关联代码
     */
    private String mRelCode = "";
    /**
     * 是否显示价格信息
     */
    private boolean isShowPrice = false;
    /**
     * Gap in px between the centred change value and the price and percent texts on either side of
     * it.
     */
    private final int dip5;

    public StockChartHeaderTitleView(Context context) {
        this(context, null);
    }

    public StockChartHeaderTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads all sizes, colours and images from resources once. isStarting is set true so the first
     * overflowing tag row starts scrolling at once, and changeLookFace seeds mLookFace from the
     * current setting.
     */
    public StockChartHeaderTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mRes = context.getResources();
        mRongDstRect = new Rect(0, 0, 0, 0);
        mMinHeight = mRes.getDimensionPixelSize(R.dimen.tlineMinHeight);
        mMinWidth = mRes.getDimensionPixelSize(R.dimen.tlineMinWidth);
        mBigSize = mRes.getDimensionPixelSize(R.dimen.font18);
        mSmallSize = mRes.getDimensionPixelSize(R.dimen.font14);
        mSmallerSize = mRes.getDimensionPixelSize(R.dimen.font10);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        orangeColor = getResources().getColor(R.color.orange);
        mHkRongBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(mRes, R.drawable.hk_rong_bg));
        mAddBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(mRes, R.drawable.minute_title_add));
        top = mRes.getDimensionPixelSize(R.dimen.dip10);

        mRect = new Rect();
        mDip1 = getResources().getDimensionPixelSize(R.dimen.dip1);
        mMinDip = getResources().getDimensionPixelSize(R.dimen.dip68);
        dip5 = getResources().getDimensionPixelOffset(R.dimen.dip5);
        bondTypeColor = getResources().getColor(R.color.bond_type_bg_color);
        isStarting = true;
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    /**
     * Repaints only when the face actually changes. mLookFace drives the badge and code-box
     * colours, while the price colours and refresh read the setting directly.
     */
    public void changeLookFace(LookFace lookFace) {
        if (this.mLookFace != lookFace) {
            this.mLookFace = lookFace;
            postInvalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the tag list on detach. onDraw creates a new list whenever it finds null, so
        // drawing after a reattach still works.
        if (tagList != null) {
            tagList.clear();
            tagList = null;
        }
    }

    /**
     * Row spacing itemHeight is one third of the height left after both font sizes. For example, a
     * height of 100 with sizes 30 and 20 gives (100 - 50) / 3 = 16, so the name block starts at 16
     * and the second row at 16 * 2 + 30 = 62.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // 上方大号字体大小
        int topTxtSize = this.mBigSize;
        // 下方小号字体大小
        int bottomTxtSize = this.mSmallSize;
        // 股票数据存在
        if (mStockVo != null) {
            // 最新
            mZx = mStockVo.getCurrentValue();
            // 涨幅 百分比
            mZf = mStockVo.getZf();
            // A positive change value gets a leading plus and an unparseable one becomes "--". For
            // example, "0.35" becomes "+0.35", while "-0.2" stays as it is.
            mZd = mStockVo.getZfValue();
            if (!TextUtils.isEmpty(mZd)) {
                try {
                    double d = Double.parseDouble(mZd);
                    if (d > 0) {
                        mZd = "+" + mZd;
                    }
                } catch (Exception e) {
                    mZd = "--";
                }
            }
        }
        // Empty or null strings from the StockVo getters fall back to the placeholder, so the
        // later measure and equals calls always have text.
        if (TextUtils.isEmpty(mZd)) {
            mZd = "--";
        }
        if (TextUtils.isEmpty(mZx)) {
            mZx = "--";
        }
        if (TextUtils.isEmpty(mZf)) {
            mZf = "--";
        }
        // 大小字体高度总和超出可用高度时，同时缩小大小字体
        while (height < (bottomTxtSize + topTxtSize + 2 * this.top)) {
            // For example, with height 50, margin 10 and sizes 27 and 21, the total 27 + 21 + 20 =
            // 68 exceeds 50. Both sizes drop nine times, to 18 and 12, where 30 + 20 = 50 no
            // longer exceeds the height.
            bottomTxtSize--;
            topTxtSize--;
        }
        // Resets the style that drawTagText leaves as FILL_AND_STROKE from the previous frame.
        mPaint.setStyle(Paint.Style.FILL);

        if (!TextUtils.isEmpty(mName)) {
            // 缩小大号字体，直到名称能放进控件宽度
            do {
                // The size drops before the first measurement, so the name ends at least one px
                // below the height-fitted size. The loop stops once the measured bounds are no
                // wider than the view.
                topTxtSize--;
                mPaint.setTextSize(topTxtSize);
                mPaint.getTextBounds(mName, 0, mName.length(), mRect);
            } while (mRect.width() > width);
        }
        // Draws one px smaller than the last size that fitted. When mName is empty the fitting
        // loop is skipped, so this is simply topTxtSize - 1.
        mPaint.setTextSize(topTxtSize - 1);
        // 名称居中时的起始X
        int nameX = (width - mRect.width()) / 2;
        // 剩余高度的三分之一作为行间距
        int itemHeight = (height - topTxtSize - bottomTxtSize) / 3;
        int mTextCenterY = itemHeight;
        mPaint.setTextAlign(Align.CENTER);
        // The placeholder is set only after the fitting loop, so an empty name is drawn at the
        // height-fitted size minus one.
        if (TextUtils.isEmpty(mName)) {
            mName = EMPTY;
        }
        float baseLine;
        // -1 is opaque white as an ARGB int.
        mPaint.setColor(-1);
        //绘制股票名称
        canvas.drawText(mName, width / 2, mTextCenterY - mPaint.getFontMetrics().ascent + mDip1, mPaint);

        if (isShowPrice) {
            // Neutral grey for "--" or zero, a rise colour for positive values and a fall colour
            // for negative ones. When DzhConstCustom.getFlag() returns 0x21C2 and the white face
            // is set, a second pair of colours replaces both. Float.valueOf accepts the leading
            // plus added earlier.
            int zdColor;
            if (mZd.equals(EMPTY) || Float.valueOf(mZd) == 0) {
                zdColor = 0xff989898;
            } else if (Float.valueOf(mZd) > 0) {
                if (DzhConstCustom.getFlag() == 0x21C2 && SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                    zdColor = 0xffA80F00;
                } else {
                    zdColor = 0xffDD0000;
                }
            } else {
                if (DzhConstCustom.getFlag() == 0x21C2 && SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                    zdColor = 0xff006C0C;
                } else {
                    zdColor = 0xff0DB800;
                }
            }
            mPaint.setColor(zdColor);
            // Starts one above bottomTxtSize because the do-while decrements first, so the first
            // size tried is bottomTxtSize itself.
            int mZdSize = bottomTxtSize + 1;
            // Shrinks until each side fits into half the width, since zx ends and zf starts half
            // the change width plus dip5 from the centre. For example, with width 300, a change 40
            // px wide and dip5 = 10, zx and zf may each be at most 150 - 20 - 10 = 120 px wide.
            do {
                mZdSize--;
                mPaint.setTextSize(mZdSize);
            } while (PaintUtils.measure(mPaint, mZf).width() + PaintUtils.measure(mPaint, mZd).width() / 2 + dip5 > width / 2
                    || PaintUtils.measure(mPaint, mZx).width() + PaintUtils.measure(mPaint, mZd).width() / 2 + dip5 > width / 2);
            mPaint.setTextSize(mZdSize);
            mPaint.setTextAlign(Align.CENTER);
            // The price row starts where the code row would: two row gaps plus the name size below
            // the top.
            baseLine = mTextCenterY * 2 + topTxtSize;
            // The price line sits on a band of its own, white or the black face's header colour, whichever its colour reads
            // better on: no single header ground lets both the rise and the fall colour read at 4.5:1.
            float side = mPaint.measureText(mZd) / 2 + 2 * dip5;
            mPaint.setColor(androidx.core.graphics.ColorUtils.calculateContrast(zdColor, Color.WHITE) > androidx.core.graphics.ColorUtils.calculateContrast(zdColor, 0xff1e2128) ? Color.WHITE : 0xff1e2128);
            // Spans horizontally from about one dip5 beyond the left end of zx to about one dip5
            // beyond the right end of zf. Vertically it reaches one dip past the text's ascent and
            // descent.
            canvas.drawRect(width / 2 - side - mPaint.measureText(mZx), baseLine - mDip1, width / 2 + side + mPaint.measureText(mZf), baseLine - mPaint.getFontMetrics().ascent + mPaint.getFontMetrics().descent + mDip1, mPaint);
            mPaint.setColor(zdColor);
            //绘制涨幅字
            canvas.drawText(mZd, width / 2, baseLine - mPaint.getFontMetrics().ascent, mPaint);
            // The change text's bounds decide where the price and the percent start, each one dip5
            // away from its edge.
            mPaint.getTextBounds(mZd, 0, mZd.length(), mRect);
            int centerX = width / 2;
            mPaint.setTextAlign(Align.RIGHT);
            //最新价
            canvas.drawText(mZx, centerX - dip5 - mRect.width() / 2, baseLine - mPaint.getFontMetrics().ascent, mPaint);
            mPaint.setTextAlign(Align.LEFT);
            //涨跌百分比
            canvas.drawText(mZf, centerX + dip5 + mRect.width() / 2, baseLine - mPaint.getFontMetrics().ascent, mPaint);
        } else {
            // The else-if chain picks one tag rule set per draw, and the first matching test wins.
            // The order of the list is the left-to-right badge order.
            if (mStockVo != null && (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) || StockHelper.isGDR_Base(mStockVo.getStockExtendedStatus())
                    || StockHelper.isChuangYeBan(mStockVo) || StockHelper.isBjsStock(mStockVo.getCode()))) {
                // draw bottom for flag
                int width1 = getTextWidth(bottomTxtSize, mCode);
                float btm = mPaint.getFontMetrics().descent;
                float top = mPaint.getFontMetrics().ascent;
                if (null == tagList) {
                    tagList = new ArrayList<String>();
                } else {
                    tagList.clear();
                }
                if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())) {
                    tagList.add(CATEGORY_KECHUANG);
                }
                // The MARKET_BJ badge is added here only when getType() is non-zero.
                if (StockHelper.isBjsStock(mStockVo.getCode()) && mStockVo.getType() != 0) {
                    tagList.add(MARKET_BJ);
                }
                if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())) {
                    tagList.add(CATEGORY_CDR);
                }
                if (StockHelper.isRegistrationSystem(mStockVo.getStockExtendedStatus())) {
                    tagList.add(STATE_ZHU_CE);
                }
                if (isRong) {
                    tagList.add(MARKET_RONG);
                }
                if (StockHelper.isChuangYeBanShangShiChuQi(mStockVo.getStockExtendedStatus())) {
                    tagList.add(STATE_SHANG_SHI_CHU_QI);
                }
                if (StockHelper.isGDR_Base(mStockVo.getStockExtendedStatus())) {
                    tagList.add(CATEGORY_GDR);
                }
                if (StockHelper.is20PercentLimit(mStockVo)) {
                    tagList.add(TYPE_ZHANG_DIE_XIAN_ZHI);
                }
                if (StockAttributeUtil.hasLongName(mStockVo)) {
                    tagList.add(TAG_KUO);
                }
                // Added after this branch's other tags, so that badge sits at the end of the row.
                addSzyTag();
                drawTags(canvas, topTxtSize, bottomTxtSize, itemHeight, tagList);
            } else if (StockHelper.isXinTui(mStockVo)) {
                //新退市 状态
                if (null == tagList) {
                    tagList = new ArrayList<String>();
                } else {
                    tagList.clear();
                }
                // The delisting label leads this set, ahead of the margin, registration and
                // long-name tags.
                tagList.add(STATE_SZ_DELIST);
                if (isRong) {
                    tagList.add(MARKET_RONG);
                }
                if (StockHelper.isZhuCe(mStockVo.getStockExtendedStatus())) {
                    tagList.add(STATE_ZHU_CE);
                }
                if (StockAttributeUtil.hasLongName(mStockVo)) {
                    tagList.add(TAG_KUO);
                }
                addSzyTag();
                drawTags(canvas, topTxtSize, bottomTxtSize, itemHeight, tagList);
            } else if (StockHelper.is20PercentLimit(mStockVo)) {
                //±20%
                if (null == tagList) {
                    tagList = new ArrayList<String>();
                } else {
                    tagList.clear();
                }
                if (isRong) {
                    tagList.add(MARKET_RONG);
                }
                if (StockAttributeUtil.hasLongName(mStockVo)) {
                    tagList.add(TAG_KUO);
                }
                // Here the ±20% label follows the margin and long-name tags, whereas in the first
                // branch it precedes TAG_KUO.
                tagList.add(TYPE_ZHANG_DIE_XIAN_ZHI);
                addSzyTag();
                drawTags(canvas, topTxtSize, bottomTxtSize, itemHeight, tagList);
            } else if (isRong) {
                //融资融券+标签
                if (null == tagList) {
                    tagList = new ArrayList<String>();
                } else {
                    tagList.clear();
                }
                // The margin label leads this set.
                tagList.add(MARKET_RONG);
                if (mStockVo != null && StockHelper.isChuangYeBanShangShiChuQi(mStockVo.getStockExtendedStatus())) {
                    tagList.add(STATE_SHANG_SHI_CHU_QI);
                }
                if (mStockVo != null && StockHelper.isZhuCe(mStockVo.getStockExtendedStatus())) {
                    tagList.add(STATE_ZHU_CE);
                }
                if (StockAttributeUtil.hasLongName(mStockVo)) {
                    tagList.add(TAG_KUO);
                }
                addSzyTag();
                drawTags(canvas, topTxtSize, bottomTxtSize, itemHeight, tagList);
            } else {
                // Holds the tier label chosen by getStockExtendRank. Ranks 2 and 1 map to
                // CATEGORY_CHUANGXIN and CATEGORY_SANBANBASE. Rank 3 maps to MARKET_BJ or
                // CATEGORY_SANBANJINGXUAN, depending on isSupportBJStockExchange, and any other
                // rank gives no tier badge.
                String depositary = "";
                //三板股票（代码以SO开头）
                if (DzhConstCustom.isSupportThreeMarketStock20200107() && mStockVo != null && !TextUtils.isEmpty(mStockVo.getCode()) && mStockVo.getCode().startsWith("SO")) {
                    if (mStockVo.getStockExtendRank() == 2) {
                        depositary = CATEGORY_CHUANGXIN;
                    } else if (mStockVo.getStockExtendRank() == 1) {
                        depositary = CATEGORY_SANBANBASE;
                    } else if (mStockVo.getStockExtendRank() == 3) {
                        if (DzhConstCustom.isSupportBJStockExchange()) {
                            depositary = MARKET_BJ;
                        } else {
                            depositary = CATEGORY_SANBANJINGXUAN;
                        }
                    }
                    // Each getTransferWay code maps to a trading-type label; a code with no match
                    // leaves it empty and adds no badge.
                    String type = "";
                    if (mStockVo.getTransferWay() == 84) {
                        type = TYPE_DA_ZONG_JIAO_YI;
                    } else if (mStockVo.getTransferWay() == 77) {
                        type = TYPE_ZUO_SHI;
                    } else if (mStockVo.getTransferWay() == 66) {
                        // The first clause requires BJ support, so the ternary always yields
                        // MARKET_BJ here. Rank 3 with BJ support therefore gets no type badge, and
                        // every other case gets TYPE_LIAN_XU_JING_JIA.
                        if (DzhConstCustom.isSupportBJStockExchange() && TextUtils.equals(depositary, !DzhConstCustom.isSupportBJStockExchange() ? CATEGORY_SANBANJINGXUAN : MARKET_BJ)) {
                            type = "";
                        } else {
                            type = TYPE_LIAN_XU_JING_JIA;
                        }
                    } else if (mStockVo.getTransferWay() == 67) {
                        if (DzhConstCustom.isSupportThreeMarketStock20200107()) {
                            type = TYPE_JI_HE_JING_JIA;
                        } else {
                            type = TYPE_JING_JIA;
                        }
                    } else if (mStockVo.getTransferWay() == 48) {
                        type = TYPE_QI_TA;
                    }
                    // draw bottom for flag
                    int width1 = getTextWidth(bottomTxtSize, mCode);
                    float btm = mPaint.getFontMetrics().descent;
                    float top = mPaint.getFontMetrics().ascent;
                    if (null == tagList) {
                        tagList = new ArrayList<String>();
                    } else {
                        tagList.clear();
                    }
                    if (!TextUtils.isEmpty(depositary)) {
                        tagList.add(depositary);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        tagList.add(type);
                    }
                    // Bits 6 and 7 of the status word choose the combined state badge. 0x40 alone
                    // gives STATE_CHUQUAN, 0x80 alone gives STATE_CHUXI, both (0xC0) give
                    // STATE_CHUQUANCHUXI, and neither adds no badge.
                    int tagType = mStockVo.getmStockStatus();
                    boolean isCX = ((tagType >> 6) & 0x01) == 1;// 除权
                    boolean isCQ = ((tagType >> 7) & 0x01) == 1;// 除息
                    String CXorCQ = null;
                    if (isCX) {
                        if (isCQ) {
                            CXorCQ = STATE_CHUQUANCHUXI;
                        } else {
                            CXorCQ = STATE_CHUQUAN;
                        }
                    } else if (isCQ) {
                        CXorCQ = STATE_CHUXI;
                    }
                    if (CXorCQ != null) {
                        tagList.add(CXorCQ);
                    }
                    if (StockAttributeUtil.hasLongName(mStockVo)) {
                        tagList.add(TAG_KUO);
                    }
                    addSzyTag();
                    //判断是否满足强赎
                    if (mStockVo != null && Functions.isMeetForceRedem(mStockVo)) {
                        tagList.add(STATE_BOND_MZQS);
                    }
                    if (mStockVo != null && StockHelper.isTZero(mStockVo.getStockExtendedStatus())) {
                        tagList.add(CATEGORY_T_0);
                    }

                    if (StockHelper.isBondCanConvert(mStockVo)) {
                        tagList.add(STATE_BOND_KZG);
                    }

                    if (StockHelper.isBondCanResale(mStockVo)) {
                        tagList.add(STATE_BOND_KHS);
                    }

                    drawTags(canvas, topTxtSize, bottomTxtSize, itemHeight, tagList);
                } else if (mStockVo != null && (mStockVo.getStockExtendRank() == 1 || mStockVo.getStockExtendRank() == 2)) {
                    if (null == tagList) {
                        tagList = new ArrayList<String>();
                    } else {
                        tagList.clear();
                    }
                    if (mStockVo.getStockExtendRank() == 2) {
                        tagList.add(CATEGORY_CHUANGXIN);
                    } else {
                        tagList.add(CATEGORY_SANBANBASE);
                    }
                    if (mStockVo.getTransferWay() == 84) {
                        tagList.add(TYPE_XIE_YI);
                    } else if (mStockVo.getTransferWay() == 77) {
                        tagList.add(TYPE_ZUO_SHI);
                    } else if (mStockVo.getTransferWay() == 67) {
                        tagList.add(TYPE_JING_JIA);
                    }
                    if (StockAttributeUtil.hasLongName(mStockVo)) {
                        tagList.add(TAG_KUO);
                    }
                    addSzyTag();
                    drawTags(canvas, topTxtSize, bottomTxtSize, itemHeight, tagList);
                } else if (StockChartFragment.getGGTStatus(mStockVo) != -1 || StockChartFragment.getIsCircuitStock(mStockVo)) {
                    if (null == tagList) {
                        tagList = new ArrayList<String>();
                    } else {
                        tagList.clear();
                    }
                    int ggtStatus = StockChartFragment.getGGTStatus(mStockVo);
                    String name = "";
                    switch (ggtStatus) {
                        case 0:
                            name = MARKET_GONG;
                            break;
                        case 1:
                            name = MARKET_HU;
                            break;
                        case 2:
                            name = MARKET_SHEN;
                            break;
                    }
                    if (!TextUtils.isEmpty(name)) {
                        tagList.add(name);
                    }
                    if (StockChartFragment.getIsCircuitStock(mStockVo)) {
                        tagList.add(CATEGORY_DUAN);
                    }
                    if (StockAttributeUtil.hasLongName(mStockVo)) {
                        tagList.add(TAG_KUO);
                    }
                    addSzyTag();
                    drawTags(canvas, topTxtSize, bottomTxtSize, itemHeight, tagList);
                } else {
                    if (null == tagList) {
                        tagList = new ArrayList<String>();
                    } else {
                        tagList.clear();
                    }

                    // The bond category text comes from the typeName of the bond 3360 item when
                    // both levels are present. It has no case in drawTagText, so it gets
                    // bondTypeColor.
                    if (mStockVo != null && StockHelper.isBondNewStyle(mStockVo)) {
                        String bondCategory = null;
                        if (mStockVo.getBondVo().getBond3360() != null && mStockVo.getBondVo().getBond3360().item != null) {
                            bondCategory = mStockVo.getBondVo().getBond3360().item.typeName;
                        }
                        if (!TextUtils.isEmpty(bondCategory)) {
                            tagList.add(bondCategory);
                        }
                    }

                    if (mStockVo != null && StockHelper.isCDR(mStockVo.getStockExtendedStatus())) {
                        tagList.add(CATEGORY_CDR);
                    }

                    if (mStockVo != null && StockHelper.isChuangYeBanShangShiChuQi(mStockVo.getStockExtendedStatus())) {
                        tagList.add(STATE_SHANG_SHI_CHU_QI);
                    }

                    if (mStockVo != null && StockHelper.isZhuCe(mStockVo.getStockExtendedStatus())) {
                        tagList.add(STATE_ZHU_CE);
                    }

                    if (StockAttributeUtil.hasLongName(mStockVo)) {
                        tagList.add(TAG_KUO);
                    }

                    if (StockHelper.isBondCanConvert(mStockVo)) {
                        tagList.add(STATE_BOND_KZG);
                    }

                    if (StockHelper.isBondCanResale(mStockVo)) {
                        tagList.add(STATE_BOND_KHS);
                    }

                    if (Functions.isMeetForceRedem(mStockVo)) {
                        tagList.add(STATE_BOND_MZQS);
                    }

                    if (mStockVo != null && StockHelper.isTZero(mStockVo.getStockExtendedStatus())) {
                        tagList.add(CATEGORY_T_0);
                    }
                    addSzyTag();
                    // A self index returns after the list is built but before drawTags, so its
                    // second row shows neither the code nor any badge.
                    if (mStockVo != null && mStockVo.isSelfIndex()) {
                        return;
                    }
                    drawTags(canvas, topTxtSize, bottomTxtSize, itemHeight, tagList);
                }
            }
        }
    }

    /**
     * 扭带文字开始位置
     */
    private int drawTextX = 0;
    private static final String CATEGORY_HSAGDR = "GDR";

    /**
     * 扭带 滚动
     */
    private void drawTags(Canvas canvas, int topTxtSize, int bottomTxtSize, int itemHeight, @NonNull List<String> tagList) {
        // With no tags the code is drawn alone, centred in the second row, and nothing scrolls;
        // drawTextX keeps its last value.
        if (tagList.isEmpty()) {
            mPaint.setTextSize(bottomTxtSize);
            mPaint.setTextAlign(Align.CENTER);
            if (TextUtils.isEmpty(mCode)) {
                mCode = EMPTY;
            }
            mPaint.setColor(-1);
            canvas.drawText(mCode, getWidth() / 2f, itemHeight * 2 + topTxtSize - mPaint.getFontMetrics().ascent, mPaint);
            return;
        }
        int width = getWidth();
        // draw bottom for flag
        int width1 = getTextWidth(bottomTxtSize, mCode);
        float baseLine = itemHeight * 2 + topTxtSize;
        // top1 lies the code font's descent below the row top, and bottom1 lies one px below the
        // code's baseline; drawTagText then widens both by 3 px.
        int top1 = (int) (mPaint.getFontMetrics().descent + baseLine) - 1;
        int bottom1 = (int) (baseLine - mPaint.getFontMetrics().ascent) + 1;
        // 计算各标签宽度及标签总宽度
        int size = tagList.size();
        // The width array is reused across frames and reallocated only when the tag count changes.
        if (tagWidth == null || size != tagWidth.length) {
            tagWidth = new int[size];
        }
        int tagsWidth = (size - 1) * 10;// 每两个标签之间留 10 像素间隔
        for (int i = 0; i < size; i++) {
            tagWidth[i] = getTextWidth(mSmallerSize, tagList.get(i));
            // The estimate adds each label width plus five dips. For example, two labels 20 and 30
            // px wide with a 2 px dip give 10 + 30 + 40 = 80.
            tagsWidth += tagWidth[i] + mDip1 * 5;
        }
        // When the code plus the estimated tags fit, the row is drawn static and centred;
        // otherwise the tags scroll.
        if (tagsWidth + width1 <= width) {
            int gap = mDip1 * 3;
            // Left start of the centred group. For example, width 300, a code 60 wide and tags 80
            // wide give (300 - 60 - 80) / 2 = 80.
            int fontStartXb = (width - width1 - tagsWidth) / 2;
            mPaint.setTextSize(bottomTxtSize);
            mPaint.setTextAlign(Align.LEFT);
            canvas.drawText(mCode, fontStartXb, baseLine - mPaint.getFontMetrics().ascent, mPaint);
            fontStartXb += width1 + gap;
            mPaint.setTextSize(mSmallerSize);
            int textOffset = mDip1 * 4;
            for (int i = 0; i < size; i++) {
                // Each badge spans its label width plus four dips of padding, and the next badge
                // starts four dips after its right edge.
                int w = tagWidth[i] + fontStartXb + textOffset;
                drawTagText(canvas, tagList.get(i), fontStartXb, top1, w, bottom1);
                fontStartXb = w + mDip1 * 4;
            }
        } else {
            // The scroll offset shifts every badge left by drawTextX. The badges start just right
            // of the code, as in the static layout, but with two dips of padding and three-dip
            // gaps.
            int fontStartXb = -drawTextX;
            fontStartXb += width1 + mDip1 * 3;
            mPaint.setTextSize(mSmallerSize);
            int textOffset = mDip1 * 2;
            for (int i = 0; i < size; i++) {
                int w = tagWidth[i] + fontStartXb + textOffset;
                drawTagText(canvas, tagList.get(i), fontStartXb, top1, w, bottom1);
                fontStartXb = w + mDip1 * 3;
            }
            // Drawn after the badges, so an opaque box in the face's header colour covers any
            // badge that has scrolled under the code; the code is then drawn at x = 0.
            mPaint.setColor(mLookFace == LookFace.WHITE ? 0xff1E46B4 : 0xff2E3137);
            canvas.drawRect(0, top1 - 6, width1 + mDip1 * 2, bottom1 + 6, mPaint);
            mPaint.setColor(mCodeColor);
            mPaint.setTextSize(bottomTxtSize);
            mPaint.setTextAlign(Align.LEFT);
            canvas.drawText(mCode, 0, baseLine - mPaint.getFontMetrics().ascent, mPaint);
            // While a pause is pending isStarting is false, so any redraw in that time keeps the
            // offset and schedules nothing more.
            if (!isStarting) {
                return;
            }
            // With integer steps of scrollTile = 1 this catches drawTextX == 1. The ticker pauses
            // for waitTime ms, then jumps to 2 and resumes, so it pauses once per cycle.
            if (drawTextX > 0 && drawTextX < 2) {
                postDelayed(() -> {
                    drawTextX = 2;
                    isStarting = true;
                    invalidate();
                }, waitTime);
                isStarting = false;
                return;
            }
            // Each frame advances by scrollTile and requests another frame. Past tagsWidth the
            // offset wraps to -width + width1 + 3 dips, which puts the first badge's left edge at
            // exactly x = width, so the badges re-enter from the right and pause again when the
            // offset passes 1.
            drawTextX += scrollTile;
            if (drawTextX > tagsWidth) {
                drawTextX = -width + width1 + mDip1 * 3;
            }
            invalidate();
        }
    }
    /**
     * 扭带文字是否继续滚动
     */
    private boolean isStarting;
    /**
     * 等待时间 3000毫秒
     */
    private long waitTime = 3000;
    /**
     * 扭带动画 卷动 递增值 默认为1
     */
    private int scrollTile = 1;

    /**
     * Rebuilt by onDraw on each draw, with its order giving the badge order; it is set to null on
     * detach.
     */
    private List<String> tagList;

    /**
     * Label widths in px from the latest drawTags pass, indexed like tagList.
     */
    private int[] tagWidth;

    /**
     * Returns the bounds width of the text at the given size, and leaves that size set on mPaint.
     */
    private int getTextWidth(int bottomTxtSize, @NonNull String mCode) {
        mPaint.setTextSize(bottomTxtSize);
        mPaint.getTextBounds(mCode, 0, mCode.length(), mRect);
        return mRect.width();
    }

    /**
     * 绘制扭带文字
     */
    private void drawTagText(@NonNull Canvas canvas, @NonNull String string, int left, int top, int right, int bottom) {
        // The rectangle extends 3 px above top and 3 px below bottom, so each badge is taller than
        // its text band.
        if (mRongDstRect == null) {
            mRongDstRect = new Rect(left, top - 3, right, bottom + 3);
        } else {
            mRongDstRect.set(left, top - 3, right, bottom + 3);
        }
        // Starts as orangeColor with white text; each label with a case below overrides one or
        // both.
        int color = orangeColor;
        int textColor = Color.WHITE;
        switch (string) {
            case MARKET_HU: {
                // On the non-white faces most coloured badges switch to black text, and the three
                // market badges also use a different background there.
                if (mLookFace == LookFace.WHITE) {
                    color = 0xff8851DB;
                } else {
                    textColor = Color.BLACK;
                    color = 0xffB390E8;
                }
                break;
            }
            case MARKET_SHEN: {
                if (mLookFace == LookFace.WHITE) {
                    color = 0xffBC7B0A;
                } else {
                    textColor = Color.BLACK;
                    color = 0xffFFC600;
                }
                break;
            }
            case MARKET_GONG: {
                if (mLookFace == LookFace.WHITE) {
                    color = 0xff4A90E8;
                } else {
                    textColor = Color.BLACK;
                    color = 0xff90B7E8;
                }
                break;
            }
            case MARKET_RONG: {
                if (mLookFace == LookFace.WHITE) {
                    color = 0xffff8800;
                } else {
                    color = 0xffff8800;
                    textColor = Color.BLACK;
                }
                break;
            }
            case CATEGORY_DUAN: {
                if (mLookFace == LookFace.WHITE) {
                    color = 0xffE81857;
                } else {
                    textColor = Color.BLACK;
                    color = 0xffFF1C7C;
                }
                break;
            }
            case STATE_ZHU_CE:
            case STATE_SZ_DELIST:
            case SHANGHAI_STOCK_EXCHANGE_CLOUD:
            case STATE_BOND_KZG:
            case STATE_BOND_KHS:
            case STATE_BOND_MZQS:{
                color = getResources().getColor(R.color.red);
                break;
            }
            case MARKET_BJ:
            case CATEGORY_SANBANBASE:
            case CATEGORY_CHUANGXIN:
            case CATEGORY_SANBANJINGXUAN: {
                color = getResources().getColor(R.color.red);
                break;
            }
            case TYPE_DA_ZONG_JIAO_YI:
            case TYPE_XIE_YI:
            case CATEGORY_CDR:
            case TYPE_QI_TA:
            case TYPE_JI_HE_JING_JIA:
            case TYPE_ZUO_SHI:
            case STATE_CHUQUANCHUXI:
            case TYPE_SHUANG_JING: {
                if(DzhConstCustom.isSupportThreeMarketStock20200107()) {
                    color=orangeColor;
                }
                break;
            }
            case CATEGORY_GDR: {
                if (mLookFace == LookFace.WHITE) {
                    color = 0xffff8800;
                } else {
                    textColor = Color.BLACK;
                    color = 0xffff8800;
                }
                break;
            }
            case CATEGORY_KECHUANG:
            case STATE_SHANG_SHI_CHU_QI:{
                if (mLookFace == LookFace.WHITE) {
                    color = 0xFFFF4F4F;
                } else {
                    textColor = Color.BLACK;
                    color = 0xFFFF4F4F;
                }
                break;
            }
            case TYPE_ZHANG_DIE_XIAN_ZHI:{
                if (mLookFace == LookFace.WHITE) {
                    color = 0xFFFF4F4F;
                } else {
                    textColor = Color.BLACK;
                    color = 0xFFFF4F4F;
                }
                break;
            }
            // 扩
            case TAG_KUO: {
                if (mLookFace == LookFace.WHITE) {
                    color = 0xFFFF4F4F;
                } else {
                    textColor = Color.BLACK;
                    color = 0xFFFF4F4F;
                }
                break;
            }
            // T+0
            case CATEGORY_T_0: {
                color = getResources().getColor(R.color.color_7460E8);
                break;
            }

            default:{
                color = bondTypeColor;
                break;
            }
        }
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 绘制扭带背景
        canvas.drawRect(mRongDstRect, mPaint);
        mPaint.setColor(textColor);
        // The text is centred horizontally in the badge. Its baseline sits half the small font's
        // descent above bottom, plus one px, with mPaint still at mSmallerSize from drawTags.
        mPaint.setTextAlign(Align.CENTER);
        // 绘制扭带文字
        canvas.drawText(string, (left + right) / 2f, bottom - mPaint.descent() / 2 + 1, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        int width;
        // Only an EXACTLY height is taken as given; otherwise the height is the smaller of
        // mMinHeight and the offered size.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = Math.min(mMinHeight, heightSize);
        }
        // The width choice also follows the height mode. With an exact height the offered width is
        // used; otherwise it is the smaller of mMinWidth and the offered width.
        if (heightMode != MeasureSpec.EXACTLY) {
            width = Math.min(mMinWidth, widthSize);
        } else {
            width = widthSize;
        }
        this.setMeasuredDimension(width, height);
    }

    public void refresh() {
        // Uses the delete image when mRelCode is already in the self-stock list and the add image
        // otherwise. Each has a BLACK-face variant and a variant for the other faces, chosen from
        // the current setting before the redraw.
        if (StockController.getInstance().getSelfStockManager().exitSelfStock(mRelCode)) {
            if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                mAddBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(mRes, R.drawable.minute_title_del));
            } else {
                mAddBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(mRes, R.drawable.white_minute_title_del));
            }
        } else {
            if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                mAddBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(mRes, R.drawable.minute_title_add));
            } else {
                mAddBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(mRes, R.drawable.white_minute_title_add));
            }
        }
        invalidate();
    }

    /**
     * 设置名称和代码
     */
    public void setNameCode(String name, String code) {
        // mRelCode keeps the raw code for refresh, while mCode shows the result of
        // Functions.getRealCode for display.
        this.mName = name;
        this.mRelCode = code;
        // With no name but a code, the name is read from PreferencesManager.getString under
        // "keyboard_selfstock_name", with mRelCode as the second argument. Only an empty result
        // becomes "--".
        if (TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mRelCode)) {
            mName = PreferencesManager.getInstance().getString("keyboard_selfstock_name", mRelCode);
            if (TextUtils.isEmpty(mName)) {
                mName = "--";
            }
        }
        mCode = Functions.getRealCode(code);
        invalidate();
    }

    public void addSzyTag() {
        // Appends SHANGHAI_STOCK_EXCHANGE_CLOUD when Functions.checkSzy accepts mStockVo and the
        // stored "szy_switch" value is non-zero, with 0 when it is absent. It writes to tagList
        // without creating it, so it must run after the list exists, as every onDraw branch
        // ensures.
        int szyStatus = MarketDataBase.getInstance().getInt("szy_switch", 0);
        if (Functions.checkSzy(mStockVo)) {
            if (szyStatus != 0) {
                tagList.add(SHANGHAI_STOCK_EXCHANGE_CLOUD);
            }
        }
    }

    public void setHasRong(boolean isRong) {
        // Redraws at once so the margin badge appears or disappears on the next frame.
        this.isRong = isRong;
        invalidate();
    }


    /**
     * 设置价格信息
     *
     * @param zx 最新
     * @param zf 涨跌幅 百分比
     * @param zd 涨幅 价格
     */
    public void setPriceInfo(String zx, String zf, String zd) {
        // These values are kept for drawing, but onDraw replaces them from mStockVo whenever one
        // is set, so they show only while no StockVo is attached.
        mZx = zx;
        mZf = zf;
        mZd = zd;
        if (!TextUtils.isEmpty(mZd)) {
            try {
                double d = Double.parseDouble(mZd);
                if (Double.valueOf(d) > 0) {
                    mZd = "+" + mZd;
                }
            } catch (Exception e) {
                mZd = "--";
            }
        }
        postInvalidate();
    }

    public void setShowPrice(boolean b) {
        // Switches the second row between the price line and the code with badges, redrawing only
        // on a change.
        if (this.isShowPrice != b) {
            this.isShowPrice = b;
            postInvalidate();
        }

    }

    public void updateView() {
        // Redraws only while the price line is shown; the badge row is not refreshed by this call.
        if (isShowPrice) {
            postInvalidate();
        }
    }

    public int getAddImgWight() {
        // Width of the current add or delete image, as set by the constructor or by refresh.
        return this.mAddBitmap.getWidth();
    }

    public void setStockVo(StockVo stockVo){
        // Stores the StockVo without invalidating, so its prices and tags take effect on the next
        // draw.
        this.mStockVo=stockVo;
    }

}
