/*
 * Default K-line chart settings for any IKChartContainer: the day period and its int value, offset
 * 0, adjustment disabled and no index supported. Only canShowExRight reads the container.
 */
package app.stock.chart.params;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.util.Functions;

public final class KChartContainerKt {

    public static KChartMiddleLayout.KLinePeriod getDefaultPeriod(IKChartContainer ctx) {
        return KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
    }

    public static int getDefaultPeriodValue(IKChartContainer ctx) {
        return KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue();
    }

    public static int getDefaultOffset(IKChartContainer ctx) {
        return 0;
    }

    /**
     * A container without a data model gives false; otherwise Functions.showExRightBtn decides
     * from the stock's type and market type.
     */
    public static boolean canShowExRight(IKChartContainer ctx) {
        StockVo dataModel = ctx.getDataModel();
        if (dataModel != null) {
            return Functions.showExRightBtn(dataModel.getType(), dataModel.getMarketType());
        }
        return false;
    }

    public static boolean isAdjustEnabled(IKChartContainer ctx) {
        return false;
    }

    public static boolean supportsIndex(IKChartContainer ctx, int index) {
        return false;
    }
}
