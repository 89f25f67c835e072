/*
 * Supplies the deal series for other deal types from the getBond3353 model. calcMaxAndMin points
 * data at the model items, feeds the price, rate and volume of the items in range into
 * checkItemMaxAndMin, refreshes texts and marks the series calculated. The getters then read items
 * by position, prices format with the model's price decimals, and details go through
 * BondDataFormatUtilKt.formatDealDetail.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.BondDataFormatUtilKt;

public class LeftOtherDealData extends BaseIntermittentLeftData<BondDealItem> {
    public LeftOtherDealData(@NonNull BondVo bondVo, @NonNull BondConst.BondDeal deal) {
        super(bondVo, deal, BondConst.BondMode.DEAL, new int[]{0});
    }

    @Override
    public void calcMaxAndMin(int start, int length) {
        clear();
        BondArrayModel model = vo.getBond3353();
        if (model != null) {
            // The range end is bounded by count rather than total, e.g. count 4, start 0 and
            // length 10 give end 4.
            int end = Math.min(model.count, start + length);
            this.data = model.items;
            this.count = model.count;
            if (end > 0) {
                for (int i = start; i < end; i++) {
                    BondDealItem item = this.data.valueAt(i);
                    checkItemMaxAndMin(item.price, item.rate, item.volume);
                }
            }
            // updateTexts runs whenever a model exists, even when no item is in range.
            updateTexts();
            calc = true;
        } else {
            this.data = null;
            this.count = 0;
        }
    }

    @Override
    public int getTotalCount() {
        BondArrayModel model = vo.getBond3353();
        // The total comes from the model, and is 0 without one.
        return model != null ? model.total : 0;
    }

    @Override
    public int getItemCount() {
        if (!calc) {
            BondArrayModel model = vo.getBond3353();
            calcMaxAndMin(0, model != null ? model.count : 0);
        }
        return count;
    }

    @Override
    public long getTime(int position) {
        return this.data.valueAt(position).time;
    }

    @Override
    public long getPrice(int position, int renderPriority) {
        return this.data.valueAt(position).price;
    }

    @Override
    public long getVolume(int position) {
        return this.data.valueAt(position).volume;
    }

    @Override
    public String formatPrice(long price) {
        Bond3353 model = vo.getBond3353();
        // Without a model the price text is "--".
        return model != null ? BondVo.formatPrice(price, model.getPriceDecimal()) : "--";
    }

    @Override
    public String updateMoveDetail(int position, @NonNull DetailDisplayData data, int renderPriority) {
        BondDealItem item = getItem(position);
        // A missing item fills no detail and returns null.
        if (item == null)
            return null;
        for (int i = 0; i < data.names.length; i++) {
            BondDataFormatUtilKt.formatDealDetail(item, data.names, data.details, data.detailColors,
                    vo.stockVo.getCp(), vo.stockVo.getmDecimalLen());
        }
        // Returns null; this series supplies no header string.
        return null;
    }
}
