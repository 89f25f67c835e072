/*
 * Reads every size once in the constructor into public final fields, grouped as title, menu, type
 * badge, latest quote, state badge and price ranges. The menu group is also exposed through the
 * TitleMenuDrawer.MenuSize getters at the end, which return the same stored values, so a
 * TitleMenuDrawer can take this object as its size source. Because the fields are final, a change
 * of density or dimens takes a new instance.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.content.res.Resources;

import com.android.dazhihui.R;

/**
 * Pixel sizes of the bond detail switch view (title bar, menu, latest quote, state and ten-range
 * parts), read once from the dimens. Text sizes are rounded, gaps and paddings use offsets. The
 * badge, gaps and paddings leave the lists' time, price and volume their room in the side panel (a
 * third of the chart's width, 120 dp on a 360 dp phone), and the header's captions fit beside each other;
 * the state badge beside 最新报价 has room for a four-character state (连续交易).
 */
public class BondDetailSwitchViewSize implements TitleMenuDrawer.MenuSize {

    /**
     * titleTextSize and detailTextSize are read from the same dimen, so they stay equal unless one
     * of the two reads is changed.
     */
    public final int titleHeight;
    public final int titleTextSize;
    public final int textSpace;
    public final int viewRightPadding;
    public final int detailTextSize;

    /**
     * Menu sizes, read by TitleMenuDrawer through the MenuSize getters; the selected and normal
     * text sizes come from different dimens so the selected entry can be drawn at its own size.
     */
    public final int menuHeight;
    public final int menuLeftPadding;
    public final int menuRightPadding;
    public final int menuTextSpace;
    public final int menuSelectedTextSize;
    public final int menuNormalTextSize;

    public final int typeRectLeft;
    public final int typeRectWidth;
    public final int typeRectRight;
    public final int typeRectHeight;
    public final int typeRectCorner;
    public final int typeTextSize;

    /**
     * Vertical paddings around the latest quote item and its text, and the margins left and right
     * of its price.
     */
    public final int latestItemVerticalPadding;
    public final int latestItemTextVerticalPadding;
    public final int latestPriceLeft;
    public final int latestPriceRight;
    public final int latestPriceTextSize;

    public final int stateRectHeight;
    public final int stateRectWidth;
    public final int stateRight;
    public final int stateTextPadding;
    public final int stateTextSize;

    public final int rangeTextSize;
    public final int rangeTextSpace;
    public final int rangeTextHorizontalPadding;
    public final int rangeDividerLineStroke;

    /**
     * Gaps, paddings and box sizes use getDimensionPixelOffset, which truncates toward zero, so a
     * dimen of 16.5 px becomes 16; text sizes use getDimensionPixelSize, which rounds and keeps a
     * non-zero dimen at least 1 px.
     */
    public BondDetailSwitchViewSize(Context context) {
        Resources res = context.getResources();
        titleHeight = res.getDimensionPixelOffset(R.dimen.dip30);
        titleTextSize = res.getDimensionPixelSize(R.dimen.font12);
        textSpace = res.getDimensionPixelOffset(R.dimen.dip3);
        viewRightPadding = res.getDimensionPixelOffset(R.dimen.dip5);
        detailTextSize = res.getDimensionPixelSize(R.dimen.font12);

        menuHeight = res.getDimensionPixelOffset(R.dimen.dip30);
        menuLeftPadding = res.getDimensionPixelOffset(R.dimen.dip10);
        menuRightPadding = res.getDimensionPixelOffset(R.dimen.dip10);
        menuTextSpace = res.getDimensionPixelOffset(R.dimen.dip15);
        menuSelectedTextSize = res.getDimensionPixelSize(R.dimen.font14);
        menuNormalTextSize = res.getDimensionPixelSize(R.dimen.font13);

        typeRectLeft = res.getDimensionPixelOffset(R.dimen.dip3);
        typeRectWidth = res.getDimensionPixelOffset(R.dimen.dip18);
        typeRectRight = res.getDimensionPixelOffset(R.dimen.dip3);
        typeRectHeight = res.getDimensionPixelOffset(R.dimen.dip16);
        typeRectCorner = res.getDimensionPixelOffset(R.dimen.dip2);
        typeTextSize = res.getDimensionPixelSize(R.dimen.font11);

        latestItemVerticalPadding = res.getDimensionPixelOffset(R.dimen.dip1);
        latestItemTextVerticalPadding = res.getDimensionPixelOffset(R.dimen.dip1);
        latestPriceLeft = res.getDimensionPixelOffset(R.dimen.dip10);
        latestPriceRight = res.getDimensionPixelOffset(R.dimen.dip4);
        latestPriceTextSize = res.getDimensionPixelSize(R.dimen.font14);

        stateRectHeight = res.getDimensionPixelOffset(R.dimen.dip18);
        stateRectWidth = res.getDimensionPixelOffset(R.dimen.dip50);
        stateRight = res.getDimensionPixelOffset(R.dimen.dip5);
        stateTextPadding = res.getDimensionPixelOffset(R.dimen.dip2);
        stateTextSize = res.getDimensionPixelSize(R.dimen.font11);

        rangeTextSize = res.getDimensionPixelSize(R.dimen.font12);
        rangeTextSpace = res.getDimensionPixelOffset(R.dimen.dip8);
        rangeTextHorizontalPadding = res.getDimensionPixelOffset(R.dimen.dip10);
        // A dimen that converts to less than one pixel, say 0.75 px on a low-density screen,
        // truncates to 0 with getDimensionPixelOffset; Math.max keeps the divider stroke at least
        // 1 px so it never has zero width.
        rangeDividerLineStroke = Math.max(1, res.getDimensionPixelOffset(R.dimen.dip1));
    }

    /**
     * The MenuSize getters hand out the menu fields unchanged, so reading a field or its getter
     * gives the same value.
     */
    @Override
    public int getMenuSelectedTextSize() {
        return menuSelectedTextSize;
    }

    @Override
    public int getMenuNormalTextSize() {
        return menuNormalTextSize;
    }

    @Override
    public int getMenuLeftPadding() {
        return menuLeftPadding;
    }

    @Override
    public int getMenuRightPadding() {
        return menuRightPadding;
    }

    @Override
    public int getMenuTextSpace() {
        return menuTextSpace;
    }
}
