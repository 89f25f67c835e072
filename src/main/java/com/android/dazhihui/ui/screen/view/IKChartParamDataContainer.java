/*
 * Declares indicator results and their period parameters for the K-line chart: price, volume and
 * turnover averages as long arrays, and BIAS, CCI, DMA, KDJ, MACD, RSI and WR as int arrays.
 */
package com.android.dazhihui.ui.screen.view;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.widget.kchart.KParam;

public interface IKChartParamDataContainer {
    long[][] getAvgCje();

    long[][] getAvgPrice();

    long[][] getAvgVol();

    int[][] getBias();

    int[] getCci();

    int[][] getDma();

    int[] getParams(KParam kParam);

    String getParamsText(KParam kParam);

    int[][] getKdj();

    int[][] getMacd();

    int[][] getRsi();

    int[][] getWr();

    /**
     * Every parameter getter is marked non-null, so callers may index the returned array without a
     * null check.
     */
    @NonNull
    int[] getBiasParams();

    @NonNull
    int[] getCciParams();

    @NonNull
    int[] getCjeParams();

    @NonNull
    int[] getDmaParams();

    @NonNull
    int[] getKdjParams();

    @NonNull
    int[] getMaParams();

    @NonNull
    int[] getMacdParams();

    @NonNull
    int[] getRsiParams();

    @NonNull
    int[] getVolParams();

    @NonNull
    int[] getWrParams();
}
