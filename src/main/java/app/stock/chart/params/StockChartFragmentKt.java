package app.stock.chart.params;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.view.IStockChartFragment;

public final class StockChartFragmentKt {

    public static void onFragmentAttached(IStockChartFragment ctx) {
    }

    /**
     * Gives false for a null stock, when no user is logged in, or for any market type other than
     * 0, 1 and 6. Market 0 tests bit 8 of getLimitRight(), while 1 and 6 test bit 7. For example,
     * 256 gives 256 >> 8 & 1 = 1, so true for market 0, but 256 >> 7 & 1 = 0, so false for market
     * 1.
     */
    public static boolean hasLimitRight(StockVo stockVo) {
        boolean result = false;
        if (stockVo != null && UserManager.getInstance().isLogin()) {
            switch (stockVo.getMarketType()) {
                case 0:
                    result = (UserManager.getInstance().getLimitRight() >> 8 & 1) == 1;
                    break;

                case 6:
                case 1:
                    result = (UserManager.getInstance().getLimitRight() >> 7 & 1) == 1;
                    break;
            }
        }
       return result;
    }
}
