/*
 * Supplies the colors a K-line chart draws with: rise and fall, volume bars, text, the moving
 * line, the right part and the averages.
 */
package com.android.dazhihui.ui.screen.view;

public interface IKChartColorStyle {
    int getUpColor();

    int getDownColor();

    int getVOLUpColor();

    int getVOLDownColor();

    int getTextColor();

    int getMoveLineColor();

    int getKlineRightPartColor();

    int[] getAvgsColors();
}
