/*
 * Static helpers over IBondDealData. calcBondMaxAndMin hands the index range to the data object's
 * own calcMaxAndMin. Every other method returns a fixed value whatever its arguments: null for
 * getDealTime and zero for the rest.
 */
package app.bond.helper;

import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondTouchView;

public final class BondDealDataUtil {

    /**
     * Both bounds pass through unchanged, so whether endIndex is inclusive is decided by
     * calcMaxAndMin.
     */
    public static void calcBondMaxAndMin(BaseBondTouchView.IBondDealData dealData, int startIndex, int endIndex) {
        dealData.calcMaxAndMin(startIndex, endIndex);
    }

    @Nullable
    public static DealTime getDealTime(BaseBondTouchView.IBondDealData dealData) {
        return null;
    }

    public static long getDealAmount(BaseBondTouchView.IBondDealData dealData, int index) {
        return 0;
    }

    public static long getDealVolume(BaseBondTouchView.IBondDealData dealData, int index) {
        return 0;
    }

    public static int getDealIndex(BaseBondTouchView.IBondDealData dealData, int index) {
        return 0;
    }

    /** Defaults of IBondDealData for data that keeps no time, volume or average per point. */
    public static long getTime(BaseBondTouchView.IBondDealData dealData, int index) {
        return 0;
    }

    public static long getVolume(BaseBondTouchView.IBondDealData dealData, int index) {
        return 0;
    }

    public static int getAverage(BaseBondTouchView.IBondDealData dealData, int index) {
        return 0;
    }
}
