package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * 申报信息: the declared quotes (3356) under the bond chart.
 * <p>
 * Rows come from {@link BondVo#getLatestBond3356()}; {@link BaseBottomData} shows the newest
 * {@link BaseBottomData#MAX_DISPLAY_COUNT} of them, newest first.
 */
public class BottomQuoteData extends BaseBottomData<BondQuoteItem> {

    @Nullable
    @Override
    public SparseArray<BondQuoteItem> getDataArray() {
        BondVo vo = bondVo;
        if (vo == null) {
            return null;
        }
        BondArrayModel<BondQuoteItem> model = vo.getLatestBond3356();
        return model != null ? model.getItems() : null;
    }
}
