/*
 * Holds the shared logic for the left-side bond price panel: sizing, the three-row price/rate
 * labels and the mapping between touch x positions and data points. The constructor reads the text
 * size and chooses a stroke width from screen width and theme. leftData is set through
 * setBondDealData, and getX, getY and updateMoveDetail all turn a touch x into a clamped item
 * index. They use equal slots of (area.width() - 1) / totalCount pixels.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView;
import com.android.dazhihui.ui.widget.stockchart.bond.PriceColor;
import com.android.dazhihui.util.BondConst;

public abstract class BasePriceDrawer extends BaseBondDrawer {
    private static final int SCREEN_WIDTH_XXHDPI = 1080;
    private static final int SCREEN_WIDTH_XHDPI = 720;
    private static final int ITEM_COUNT = 3;
    /**
     * Pixel size read from the subMenuFontWidth dimension; drawText uses it both as the label size
     * and to reserve space for the bottom row.
     */
    public final int mTextSize;
    public float mLineWidth;
    public final BondConst.BondMode mode;
    public final BondConst.BondDeal dealType;
    public final BondTimeView bondTimeView;
    @Nullable
    public BaseLeftData leftData;
    @NonNull
    public final PriceColor skin;
    /**
     * Starts true only under the WHITE look face; setNeedDrawShadow can change it later.
     */
    public boolean needDrawShadow;

    public BasePriceDrawer(@NonNull Context context, @NonNull BondConst.BondMode mode, @NonNull BondConst.BondDeal dealType, @Nullable BondTimeView bondTimeView, @NonNull PriceColor skin) {
        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.mode = mode;
        this.dealType = dealType;
        this.bondTimeView = bondTimeView;
        this.skin = skin;
        getStrokeLineWidth(context);
        needDrawShadow = SettingManager.getInstance().getLookFace() == LookFace.WHITE;
    }

    /**
     * At 1080 px or wider the width is 3.2 for either theme. From 720 px it is 2.3 for WHITE and
     * 2.2 otherwise. Any other non-zero width gives 1.7 or 1.55, and a width of 0 leaves
     * mLineWidth at 0.
     */
    private void getStrokeLineWidth(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth >= SCREEN_WIDTH_XXHDPI) {
            if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                mLineWidth = 3.2f;
            } else {
                mLineWidth = 3.2f;
            }
        } else if (screenWidth >= SCREEN_WIDTH_XHDPI) {
            if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                mLineWidth = 2.3f;
            } else {
                mLineWidth = 2.2f;
            }
        } else if (screenWidth != 0) {
            if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                mLineWidth = 1.7f;
            } else {
                mLineWidth = 1.55f;
            }
        }
    }

    public void setBondDealData(BaseLeftData mBondDealDataCache) {
        leftData = mBondDealDataCache;
    }

    public void setNeedDrawShadow(boolean needDrawShadow) {
        this.needDrawShadow = needDrawShadow;
    }

    public void drawText(@NonNull Canvas canvas, @NonNull Paint mPaint, @NonNull BaseLeftData leftData) {
        int width = area.width();
        int height = area.height();
        final int drawHeight = height;
        final int marginTopAndBottom = 5;
        // Leaves room for one text height plus a 5 px margin, so the last row still fits inside
        // the area.
        int contentHeight = drawHeight - mTextSize - marginTopAndBottom;
        int pricePadding = 2;
        mPaint.setFakeBoldText(false);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        int spaceTop;
        // Captured after the DEFAULT typeface is set, so the restore below puts DEFAULT back once
        // the digital font has been used.
        Typeface tempTypeface = mPaint.getTypeface();
        DigitalFontManager.getInstance().setFontMedium(mPaint);
        String[] nameArray = leftData.getPriceTexts();
        String[] valueArray = leftData.getRateTexts();
        // Nothing is drawn unless both arrays hold at least three entries; only the first three
        // are used.
        if (nameArray != null && nameArray.length >= ITEM_COUNT
                && valueArray != null && valueArray.length >= ITEM_COUNT) {
            for (int i = 0; i < ITEM_COUNT; i ++) {
                //2是上下pading
                spaceTop = (contentHeight) * i / (ITEM_COUNT - 1) + pricePadding;
                String pn = nameArray[i];
                String pv =valueArray[i];
                // With three items, row 0 uses the up colour, row 1 the close colour and row 2 the
                // down colour.
                if (i < ITEM_COUNT - 2) {//上
                    mPaint.setColor(skin.getUpPriceColor());
                } else if (i == ITEM_COUNT - 2) {//中
                    mPaint.setColor(skin.getClosePriceColor());
                } else {//下
                    mPaint.setColor(skin.getDownPriceColor());
                }
                //left name
                int left = 2;
                mPaint.setTextAlign(Paint.Align.LEFT);
                // FontMetrics ascent is negative, so subtracting it puts the text's top at
                // spaceTop.
                canvas.drawText(pn, left, spaceTop - mPaint.getFontMetrics().ascent, mPaint);
                //right value
                int right = width - 2;
                // The middle row shows only its name; no value is drawn on the right.
                if (i != 1) {
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(pv, right, spaceTop - mPaint.getFontMetrics().ascent, mPaint);
                }
            }
            mPaint.setTypeface(tempTypeface);
        }
    }

    /**
     * 获取画线的起始点Y坐标
     *
     * @param maxLeftValue 表示最大值与最小值的差
     */
    private float getTopPaddingByRatio(long press, long maxLeftValue) {
        // Negative offsets are clamped to 0 so the point never falls below the bottom edge.
        if (press < 0) {
            press = 0;
        }
        int height = area.height();
        // Maps the offset linearly between height - 2 and 0. For example, height 102, press 50 and
        // range 100 give 102 - 50 - 2 = 50. A result at or below 0 is clamped to 0.
        float padding = height - 1.0F * (press) * (height - 2) / maxLeftValue - 2;
        if (padding > 0) {
            return padding;
        } else {
            return 0;
        }
    }

    /**
     * 获取Y坐标
     */
    public int getY(float width, float height) {
        // Without data it returns -area.height(). The height argument is not used; width is the
        // touch x.
        int result = -area.height();
        if (leftData != null && leftData.getItemCount() != 0) {
            float mLengthPerSpace = (area.width() - 1) / (leftData.getTotalCount() * 1.0F);
            // The touch x is turned into a slot index and clamped to [0, itemCount - 1], so
            // touches past the last drawn point snap to it.
            int position = (int) (width / mLengthPerSpace);
            if (position < 0) {
                position = 0;
            }
            if (position >= leftData.getItemCount()) {
                position = leftData.getItemCount() - 1;
            }
            long data = leftData.getMax(1) - leftData.getMin(1);
            result = (int) getTopPaddingByRatio(leftData.getPrice(position, 0) - leftData.getMin(1), data);
        }
        return result;
    }

    /**
     * 获取X坐标
     */
    public int getX(float width) {
        // Without data it returns -area.width().
        int result = -area.width();
        if (leftData != null && leftData.getItemCount() != 0) {
            float mLengthPerSpace = (area.width() - 1) / (leftData.getTotalCount() * 1.0F);
            int position = (int) (width / mLengthPerSpace);
            if (position < 0) {
                position = 0;
            }
            if (position >= leftData.getItemCount()) {
                position = leftData.getItemCount() - 1;
            }
            // The index is shifted by one, so the result is the slot's right edge plus 1. For
            // example, area width 401 and total 100 give 4 px slots; touch x 10 is slot 2, giving
            // 4 × 3 + 1 = 13.
            position += 1;
            result = (int) (mLengthPerSpace * position + 1);
        }
        return result;
    }

    /**
     * 更新移动详情
     */
    @Nullable
    public String updateMoveDetail(float width, @NonNull DetailDisplayData detailData, @BondConst.Price int selectedLine) {
        // Returns null when no data is set; otherwise leftData fills detailData for the clamped
        // slot and selected line and supplies the returned name.
        String name = null;
        if (leftData != null) {
            float mLengthPerSpace = (area.width() - 1) / (leftData.getTotalCount() * 1.0F);
            int position = (int) (width / mLengthPerSpace);
            if (position < 0) {
                position = 0;
            }
            if (position >= leftData.getItemCount()) {
                position = leftData.getItemCount() - 1;
            }
            name = leftData.updateMoveDetail(position, detailData, selectedLine);
        }
        return name;
    }
}
