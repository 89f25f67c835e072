/*
 * Static checks on a market filter: isEligible combines three filter conditions, isValidStock
 * casts and delegates, and acceptAll ignores the filter entirely.
 */
package app.push.cloud.market;

import com.android.dazhihui.push.cloud.market.MarketFilter;
import com.android.dazhihui.ui.model.stock.StockVo;

public final class MarketFilterKt {

    /**
     * Checks run in order and stop at the first false, so haveLimit and support are not called for
     * a filter that is not showing.
     */
    public static boolean isEligible(MarketFilter filter, StockVo stockVo) {
        if (!filter.isShowing()) return false;
        if (!filter.haveLimit(stockVo)) return false;
        if (!filter.support(stockVo)) return false;
        return true;
    }

    public static boolean isValidStock(MarketFilter filter, Object stock) {
        // Throws ClassCastException when stock is not a StockVo.
        return filter.isValid((StockVo) stock);
    }

    public static boolean acceptAll(MarketFilter filter) {
        return true;
    }
}
