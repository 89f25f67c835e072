/*
 * Holds the color palette for drawing the stock and bond header, the detail panel and the K-line,
 * and serves all three color-style interfaces from one object. A shared instance is created when
 * the class loads and takes the theme stored in SettingManager. changeLookFace refills every
 * field, either for the white theme or for any other value, and callers read the colors through
 * plain getters. Because the fields are overwritten in place, readers pick up a new theme on their
 * next getter call.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.content.res.Resources;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IKChartColorStyle;
import com.android.dazhihui.ui.widget.linkage.HeaderDetailView;
import com.android.dazhihui.ui.widget.linkage.HeaderPriceView;

public class StockBondColorStyle implements HeaderPriceView.StockBondHeaderColorStyle,HeaderDetailView.HeaderDetailColorStyle, IKChartColorStyle {
    /**
     * Created eagerly, so the constructor reads SettingManager and the application resources when
     * the class is first used.
     */
    private static final StockBondColorStyle instance = new StockBondColorStyle();
    private int nameColor;
    private int detailNameColor;
    private int defaultDetailColor;
    private int priceUpColor;
    private int priceDownColor;
    private int priceEqualColor;
    /**
     * Returned by reference from getAvgsColors; changeLookFace rewrites its ten slots in place, so
     * an array a caller already holds shows the new theme as well.
     */
    private int[] mAvgsColors=new int[]{0xFFffffff, 0xFFF9C201, 0xFFff00ff, 0xFF00ff00, 0xFF3E6AC5, 0xFFC67710,0xFFffffff,0xFFF9C201, 0xFFff00ff, 0xFF00ff00};
    /**
     * These starting values are replaced in the constructor, because both branches of
     * changeLookFace assign every one of these fields.
     */
    private int mTextColor      = 0xFFB9D1;
    private int mUpColor        = 0xFFEB1A28;
    private int mDownColor      = 0xFF4CA92A;
    private int mVOLUpColor     = 0xCDEB1A28;
    private int mVOLDownColor   = 0xCD4CA92A;
    private int mKlineRightPartColor	  = 0xFFB1C0D6;
    private int mMoveLineColor = 0xFFFFFFFF;
    private int detailQueueCenterLineColor;
    private int detailQueueSelectedRectColor;

    public StockBondColorStyle() {
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    public static StockBondColorStyle getInstance() {
        return instance;
    }

    /**
     * Any value other than WHITE, null included, selects the dark palette. Returning this lets a
     * caller switch the theme and read a color in one expression.
     */
    public StockBondColorStyle changeLookFace(LookFace lookFace) {
        Resources resources = DzhApplication.getAppInstance().getResources();
        if (lookFace == LookFace.WHITE) {
            nameColor = resources.getColor(R.color.white_style_text_black);
            defaultDetailColor = resources.getColor(R.color.white_style_text_black);
            // The three price colors are the same in both themes; only the text, line and average
            // colors differ.
            priceUpColor = 0xFFEF3939;
            priceDownColor = 0xFF1EAC4E;
            priceEqualColor = 0xFF999999;
            detailNameColor = 0xFF000000;
            mAvgsColors[0]=0xFF333333;
            mAvgsColors[1]=0xFFFF9100;
            mAvgsColors[2]=0xFF1C65F7;
            mAvgsColors[3]=0xFFCB2995;
            mAvgsColors[4]=0xFF0287B5;
            mAvgsColors[5]=0xFFFF4F50;
            mAvgsColors[6]=0xFF3ECD6F;
            mAvgsColors[7]=0xFFC8750C;
            mAvgsColors[8]=0xFF25D9FF;
            mAvgsColors[9]=0xFF6A02B5;

            mTextColor      = 0xFF333333;
            mUpColor        = 0xFFE30000;
            mDownColor      = 0xFF1CA049;
            mVOLUpColor     = 0xFFE30000;
            mVOLDownColor   = 0xFF1CA049;
            mKlineRightPartColor  = 0xFF333333;
            mMoveLineColor = 0xFF3E6AC5;
            detailQueueCenterLineColor = resources.getColor(R.color.minute_bg_line_color_white);
            detailQueueSelectedRectColor = 0xFFFFA200;

        } else {
            nameColor = resources.getColor(R.color.black_style_text_white);
            defaultDetailColor = resources.getColor(R.color.black_style_text_white);
            priceUpColor = 0xFFEF3939;
            priceDownColor = 0xFF1EAC4E;
            priceEqualColor = 0xFF999999;
            detailNameColor = 0xFFFFFFFF;
            mAvgsColors[0]=0xFFE4E9FE;
            mAvgsColors[1]=0xFFFF9100;
            mAvgsColors[2]=0xFF3A9DFF;
            mAvgsColors[3]=0xFFCB2995;
            mAvgsColors[4]=0xFF0287B5;
            mAvgsColors[5]=0xFFFF4F50;
            mAvgsColors[6]=0xFF3ECD6F;
            mAvgsColors[7]=0xFFB66600;
            mAvgsColors[8]=0xFF25D9FF;
            mAvgsColors[9]=0xFF9616F1;

            mTextColor      = 0xFFAAB9D1;
            mUpColor        = 0xFFDB3B42;
            mDownColor      = 0xFF029336;
            // An alpha byte of 0xCD (205 of 255) makes the volume bars slightly translucent in
            // this theme, while the white theme uses opaque ones.
            mVOLUpColor     = 0xCDDB3B42;
            mVOLDownColor   = 0xCD029336;
            mKlineRightPartColor	  = 0xFFB1C0D6;
            mMoveLineColor = 0xFFFFFFFF;
            detailQueueCenterLineColor = resources.getColor(R.color.minute_bg_line_color);
            detailQueueSelectedRectColor = 0xFFF7F910;
        }
        return this;
    }

    @Override
    public int getStockNameColor() {
        return nameColor;
    }

    @Override
    public int getStockPriceColor(float up) {
        if (up == 0) {
            return priceEqualColor;
        } else if (up > 0) {
            return priceUpColor;
        } else {
            return priceDownColor;
        }
    }

    @Override
    public int getDefaultDetailColor() {
        return defaultDetailColor;
    }

    @Override
    public int getDetailNameColor() {
        return detailNameColor;
    }

    @Override
    public int[] getAvgsColors() {
        return mAvgsColors;
    }

    @Override
    public int getTextColor() {
        return mTextColor;
    }

    @Override
    public int getUpColor() {
        return mUpColor;
    }

    @Override
    public int getDownColor() {
        return mDownColor;
    }

    @Override
    public int getVOLUpColor() {
        return mVOLUpColor;
    }

    @Override
    public int getVOLDownColor() {
        return mVOLDownColor;
    }

    @Override
    public int getKlineRightPartColor() {
        return mKlineRightPartColor;
    }

    @Override
    public int getMoveLineColor(){
        return mMoveLineColor;
    }

    public int getDetailQueueCenterLineColor() {
        return detailQueueCenterLineColor;
    }

    public int getDetailQueueSelectedRectColor(){
        return detailQueueSelectedRectColor;
    }
}
