package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * 成交信息: the deals (3353) under the bond chart.
 * <p>
 * Rows come from {@link BondVo#getLatestBond3353()}; {@link BaseBottomData} shows the newest
 * {@link BaseBottomData#MAX_DISPLAY_COUNT} of them, newest first.
 */
public class BottomDealData extends BaseBottomData<BondDealItem> {

    @Nullable
    @Override
    public SparseArray<BondDealItem> getDataArray() {
        BondVo vo = bondVo;
        if (vo == null) {
            return null;
        }
        BondArrayModel<BondDealItem> model = vo.getLatestBond3353();
        return model != null ? model.getItems() : null;
    }
}
