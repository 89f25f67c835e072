/*
 * Fallback panel for any stock the factory does not route elsewhere. Its titles come from one of
 * two resource arrays, chosen by typeface, and the base initialization does the rest.
 */
package com.android.dazhihui.ui.screen.stock.details;

import com.android.dazhihui.R;
import com.torvetor.home.set.TypeFaceManager;

public class DefaultHandIcap extends AbstractHandicap {

    @Override
    public String[] marketDataTitles() {
        if (handicapTitles == null) {
            if(TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                handicapTitles = getResources().getStringArray(R.array.minute_stock_detail_array);
            } else {
                handicapTitles = getResources().getStringArray(R.array.minute_stock_detail_array_large);
            }
        }
        return handicapTitles;
    }
}
