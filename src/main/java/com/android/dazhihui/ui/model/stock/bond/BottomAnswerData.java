package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * 应价方: the answering quotes (3373 of types 0 to 2) under the bond chart.
 * <p>
 * Rows come from {@link BondVo#getSell3373()}; {@link BaseBottomData} shows the newest
 * {@link BaseBottomData#MAX_DISPLAY_COUNT} of them, newest first.
 */
public class BottomAnswerData extends BaseBottomData<BondBiddingItem> {

    @Nullable
    @Override
    public SparseArray<BondBiddingItem> getDataArray() {
        BondVo vo = bondVo;
        if (vo == null) {
            return null;
        }
        BondArrayModel<BondBiddingItem> model = vo.getSell3373();
        return model != null ? model.getItems() : null;
    }
}
