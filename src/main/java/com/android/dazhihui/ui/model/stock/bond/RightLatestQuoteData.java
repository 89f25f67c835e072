/*
 * Exposes up to five latest quote rows from getBond3354(false) to the latest-quote drawer.
 * getItemCount refreshes items from the model on each call and caps the count at five, e.g. 8
 * items give 5 and 3 give 3. getItemData reads the list cached by that last call.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.Nullable;

import com.android.dazhihui.ui.widget.stockchart.bond.right.LatestQuoteDrawer;

import java.util.List;

/**
 * 最近的五档数据
 */

public class RightLatestQuoteData extends BondModelData implements LatestQuoteDrawer.ILatestQuoteData {
    public List<BondQuoteItem> items;

    public RightLatestQuoteData(@Nullable BondVo bondVo) {
        this.bondVo = bondVo;
    }

    @Override
    public void clear() {
        super.clear();
        // Drops the cached list so that getItemData returns null until getItemCount runs again.
        items = null;
    }

    @Override
    public int getItemCount() {
        Bond3354 bond3354 = bondVo != null ? bondVo.getBond3354(false) : null;
        items = bond3354 != null ? bond3354.items : null;
        return Math.min(items != null ? items.size() : 0, 5);
    }

    @Override
    @Nullable
    public BondQuoteItem getItemData(int position) {
        return items != null && items.size() != 0 ? items.get(position) : null;
    }
}
