/*
 * Adds getProxy, which must return a non-null data container; the indicator getters below repeat
 * the inherited declarations unchanged.
 */
package com.android.dazhihui.ui.screen.view;

import androidx.annotation.NonNull;

public interface IKChartParamDataProxy extends IKChartParamDataContainer {
    @NonNull
    IKChartParamDataContainer getProxy();

    long[][] getAvgCje();

    long[][] getAvgPrice();

    long[][] getAvgVol();

    int[][] getBias();

    int[] getCci();

    int[][] getDma();

    int[][] getKdj();

    int[][] getMacd();

    int[][] getRsi();

    int[][] getWr();
}
