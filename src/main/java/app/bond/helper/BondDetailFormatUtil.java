/*
 * Formats one switch-view item: the item at position is fetched from the data and passed back
 * through that same data's format method.
 */
package app.bond.helper;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;

public final class BondDetailFormatUtil {

    @NonNull
    public static String[] formatItemSource(IBondDetailSwitchView.IBondDetailSwitchViewData data, int position) {
        return data.format(data.getItemSource(position));
    }
}
