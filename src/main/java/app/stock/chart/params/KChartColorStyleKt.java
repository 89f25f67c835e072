/*
 * Chart colors for any IKChartColorStyle, all taken from the StockBondColorStyle singleton. Every
 * method ignores its argument, so all callers get the same values, and each call asks the
 * singleton again, so a change there shows up on the next call. Each method returns one color int,
 * except getAvgsColors2, which returns the singleton's array as it is.
 */
package app.stock.chart.params;

import com.android.dazhihui.ui.screen.stock.linkage.StockBondColorStyle;
import com.android.dazhihui.ui.screen.view.IKChartColorStyle;

public final class KChartColorStyleKt {

    public static int getUpColor2(IKChartColorStyle ctx) {
        return StockBondColorStyle.getInstance().getUpColor();
    }

    public static int getDownColor2(IKChartColorStyle ctx) {
        return StockBondColorStyle.getInstance().getDownColor();
    }

    public static int getVolUpColor(IKChartColorStyle ctx) {
        return StockBondColorStyle.getInstance().getVOLUpColor();
    }

    public static int getVolDownColor(IKChartColorStyle ctx) {
        return StockBondColorStyle.getInstance().getVOLDownColor();
    }

    public static int getMoveLineColor2(IKChartColorStyle ctx) {
        return StockBondColorStyle.getInstance().getMoveLineColor();
    }

    public static int getTextColor2(IKChartColorStyle ctx) {
        return StockBondColorStyle.getInstance().getTextColor();
    }

    public static int[] getAvgsColors2(IKChartColorStyle ctx) {
        return StockBondColorStyle.getInstance().getAvgsColors();
    }

    public static int getKlineRightPartColor2(IKChartColorStyle ctx) {
        return StockBondColorStyle.getInstance().getKlineRightPartColor();
    }
}
