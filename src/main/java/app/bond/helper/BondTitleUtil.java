/*
 * Title helpers for bond list views: drawBondTitle does nothing with its arguments, and
 * getDetailDisplayData always returns null, so callers must accept a null result.
 */
package app.bond.helper;

import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewTitleDrawer;

public final class BondTitleUtil {

    public static void drawBondTitle(BondListViewTitleDrawer.BondTitleData data, int leftOffset, int topOffset, int position) {
    }

    @Nullable
    public static DetailDisplayData getDetailDisplayData(BondListViewTitleDrawer.BondTitleData titleData) {
        return null;
    }
}
