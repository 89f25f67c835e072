/*
 * Panel for the REITs branch. Its titles load lazily from a single resource array, and the base
 * initialization sizes and fills the values and colors.
 */
package com.android.dazhihui.ui.screen.stock.details;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class REITsHandicap extends AbstractHandicap {

    @Override
    public void fillValueAndColor(StockVo vo) {
        super.fillValueAndColor(vo);
    }

    @Override
    public String[] marketDataTitles() {
        if (handicapTitles == null) {
            handicapTitles = getResources().getStringArray(R.array.public_offering_reits);
        }
        return handicapTitles;
    }
}
