/*
 * Supplies the bidding series for a bond's left chart from the item model returned by getBond3374.
 * calcMaxAndMin points data at the model's items, sets count from the model, feeds each item's
 * price, rate and amount into checkItemMaxAndMin and marks the series calculated. The getters then
 * read items by position, and details are formatted through BondDataFormatUtilKt under render
 * priority 3.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.BondDataFormatUtilKt;

public class LeftBiddingData extends BaseIntermittentLeftData<BondBiddingItem> {
    public LeftBiddingData(@NonNull BondVo bondVo) {
        // Registers render priority 3, the only value updateMoveDetail formats details for.
        super(bondVo, BondConst.BondDeal.BIDDING,
                BondConst.BondMode.DEAL, new int[]{3});
    }

    @Override
    public void calcMaxAndMin(int start, int length) {
        clear();
        BondArrayModel model = vo.getBond3374();
        if (model != null) {
            // The scan stops at the smaller of the model total and start + length, e.g. start 0,
            // length 10 and total 6 give end 6, while count still takes the model's full count.
            int end = Math.min(model.getTotal(), start + length);
            this.data = model.getItems();
            this.count = model.getCount();
            // updateTexts runs only when at least one item falls in range.
            if (end > 0) {
                for (int i = start; i < end; i++) {
                    BondBiddingItem item = this.data.valueAt(i);
                    checkItemMaxAndMin(item.getPrice(), item.getRate(), item.getAmount());
                }
                updateTexts();
            }
            // calc becomes true even when end is 0, so getItemCount does not rescan an empty model
            // until calc is reset.
            calc = true;
        } else {
            this.data = null;
            this.count = 0;
        }
    }

    @Override
    public int getItemCount() {
        if (!calc) {
            BondArrayModel model = vo.getBond3374();
            calcMaxAndMin(0, model != null ? model.getCount() : 0);
        }
        return count;
    }

    @Override
    public int getTotalCount() {
        BondArrayModel model = vo.getBond3374();
        return model != null ? model.getTotal() : 0;
    }

    @Override
    public long getTime(int position) {
        return this.data.valueAt(position).getTime();
    }

    @Override
    public long getPrice(int position, int renderPriority) {
        BondBiddingItem item = this.data.valueAt(position);
        // A missing item reads as price 0.
        return item == null ? 0 : item.getPrice();
    }


    @Override
    public String formatPrice(long price) {
        Bond3374 model = vo.getBond3374();
        // Prices use the model's decimal count; without a model the text is "--".
        return model != null ? BondVo.formatPrice(price, model.getDecimal()) : "--";
    }

    @Override
    @Nullable
    public String updateMoveDetail(int position, @NonNull DetailDisplayData data, int renderPriority) {
        BondBiddingItem item = getItem(position);
        if (item == null)
            return null;

        // Priorities other than 3 leave the details untouched but still return the item's
        // formatted time.
        switch (renderPriority) {
            case 3:
                BondDataFormatUtilKt.formatBondBiddingDetail(item, data.names, data.details,
                        data.detailColors, vo.stockVo.getCp(), vo.stockVo.getmDecimalLen());
                break;
        }
        return BondVo.formatTime(item.getTime());
    }
}
