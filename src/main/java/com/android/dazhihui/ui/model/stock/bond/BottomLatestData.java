/*
 * Shows at most five rows from the owning BondVo's 3354 packet, taking the last five when it holds
 * more, and keeps no list of its own.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;

/**
 * 最新成交数据
 *
 */

public class BottomLatestData extends BaseBottomData<BondQuoteItem> {
    /**
     * 最新成交
     */
    @Nullable
    private Bond3354 bond3354;

    @Override
    public int getItemCount() {
        // The packet is re-read from bondVo on every call, so getItemData also works on the
        // current one.
        bond3354 = bondVo != null ? bondVo.getBond3354(false) : null;
        int size = bond3354 == null ? 0 : bond3354.count;
        return Math.min(size, 5);
    }

    @Nullable
    @Override
    public BondQuoteItem getItemData(int index) {
        int itemCount = getItemCount();
        // For example, with count 8, index 0 maps to item 3 and index 4 to item 7, the last five
        // entries.
        return bond3354 == null || itemCount == 0 ? null :
                bond3354.items.get(bond3354.count > 5 ? bond3354.count - 5 + index : index);
    }

    @Override
    public SparseArray<BondQuoteItem> getDataArray() {
        // Returns no array; rows are served only through getItemData.
        return null;
    }

    @Nullable
    @Override
    public DetailDisplayData getRightDetailData() {
        return null;
    }


    @Override
    public void clear() {
        super.clear();
        // Drops the cached packet reference along with the base-class state.
        bond3354 = null;
    }
}
