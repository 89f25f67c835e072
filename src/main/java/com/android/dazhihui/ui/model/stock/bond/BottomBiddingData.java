package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * 竞买方: the buy-side bidding quotes (3373 of type 3) under the bond chart.
 * <p>
 * Rows come from {@link BondVo#getBuy3373()}; {@link BaseBottomData} shows the newest
 * {@link BaseBottomData#MAX_DISPLAY_COUNT} of them, newest first.
 */
public class BottomBiddingData extends BaseBottomData<BondBiddingItem> {

    @Nullable
    @Override
    public SparseArray<BondBiddingItem> getDataArray() {
        BondVo vo = bondVo;
        if (vo == null) {
            return null;
        }
        BondArrayModel<BondBiddingItem> model = vo.getBuy3373();
        return model != null ? model.getItems() : null;
    }
}
