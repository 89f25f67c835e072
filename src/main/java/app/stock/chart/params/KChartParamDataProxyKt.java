/*
 * Indicator data series, each read through the container's proxy. Every method calls
 * ctx.getProxy() again and returns what the proxy gives back, so a null proxy throws
 * NullPointerException. CCI comes as a one-dimensional int array, the other indicators as
 * two-dimensional int arrays, and the three average series as two-dimensional long arrays.
 */
package app.stock.chart.params;

import com.android.dazhihui.ui.screen.view.IKChartParamDataProxy;

public final class KChartParamDataProxyKt {

    public static int[] getCciData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getCci();
    }

    public static int[][] getKdjData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getKdj();
    }

    public static int[][] getBiasData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getBias();
    }

    public static int[][] getDmaData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getDma();
    }

    public static int[][] getMacdData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getMacd();
    }

    public static int[][] getRsiData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getRsi();
    }

    public static int[][] getWrData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getWr();
    }

    public static long[][] getAvgPriceData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getAvgPrice();
    }

    public static long[][] getAvgVolData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getAvgVol();
    }

    public static long[][] getAvgCjeData(IKChartParamDataProxy ctx) {
        return ctx.getProxy().getAvgCje();
    }
}
