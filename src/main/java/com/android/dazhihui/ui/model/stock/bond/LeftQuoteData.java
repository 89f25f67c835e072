/*
 * Supplies the two-sided quote series from the getBond3356 model. Each item contributes a buy
 * price and a sell price, both fed into the shared extremes with their yields and volumes, so the
 * price axis spans both sides. Render priority 1 selects the buy side and 2 the sell side in
 * getPrice and updateMoveDetail, which formats the item with the matching label pair and returns
 * its declare time. getItemCount runs the scan lazily.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.BondDataFormatUtilKt;

public class LeftQuoteData extends BaseIntermittentLeftData<BondQuoteItem> {
    // 买价 买量
    private static final String[] LABEL_BUY = {"报买价", "买量"};
    // 卖价 卖量
    private static final String[] LABEL_SELL = {"报卖价", "卖量"};

    public LeftQuoteData(@NonNull BondVo bondVo, @NonNull BondConst.BondDeal deal) {
        // Registers priorities 1 and 2, one per side, matching the cases in getPrice and
        // updateMoveDetail.
        super(bondVo, deal, BondConst.BondMode.QUOTE, new int[]{1, 2});
    }

    @Override
    public void calcMaxAndMin(int start, int length) {
        clear();
        BondArrayModel model = vo.getBond3356();
        if (model != null) {
            // The end is bounded by the model total rather than count, e.g. start 0, length 20 and
            // total 12 give end 12, and every index below end is read.
            int end = Math.min(model.total, start + length);
            this.data = model.items;
            this.count = model.count;
            if (end > 0) {
                for (int i = start; i < end; i++) {
                    BondQuoteItem item = this.data.valueAt(i);
                    // Buy and sell are checked separately, so one item can set both the high and
                    // the low.
                    checkItemMaxAndMin(item.buyPrice, item.buyYieldRate, item.buyVolume);
                    checkItemMaxAndMin(item.sellPrice, item.sellYieldRate, item.sellVolume);
                }
                updateTexts();
            }
            // calc becomes true even when no item was scanned.
            calc = true;
        } else {
            this.data = null;
            this.count = 0;
        }
    }

    @Override
    public int getItemCount() {
        if (!calc) {
            BondArrayModel model = vo.getBond3356();
            calcMaxAndMin(0, model != null ? model.count : 0);
        }
        return count;
    }

    @Override
    public int getTotalCount() {
        BondArrayModel model = vo.getBond3356();
        return model != null ? model.total : 0;
    }

    @Override
    public long getTime(int position) {
        return this.data.valueAt(position).declareTime;
    }

    @Override
    public long getPrice(int position, int renderPriority) {
        BondQuoteItem item = getItem(position);
        // A missing item reads as price 0.
        if (item == null)
            return 0;
        switch (renderPriority) {
            case 1:
                return item.buyPrice;
            case 2:
                return item.sellPrice;
            // Priorities other than 1 and 2 read as price 0.
            default:
                return 0;
        }
    }

    @Override
    public String formatPrice(long price) {
        Bond3356 bond3356 = vo.getBond3356();
        // Without a model the price text is "--".
        return bond3356 != null ? BondVo.formatPrice(price, bond3356.decimal) : "--";
    }

    @Override
    public String updateMoveDetail(int position, @NonNull DetailDisplayData data, int renderPriority) {
        BondQuoteItem item = getItem(position);
        if (item == null)
            return null;
        // Other priorities leave the details unchanged but still return the declare time.
        switch (renderPriority) {
            case 1:
                BondDataFormatUtilKt.formatQuoteDetail(item, LABEL_BUY, data.details, data.detailColors,
                        vo.stockVo.getCp(), vo.stockVo.getmDecimalLen());
                break;
            case 2:
                BondDataFormatUtilKt.formatQuoteDetail(item, LABEL_SELL, data.details, data.detailColors,
                        vo.stockVo.getCp(), vo.stockVo.getmDecimalLen());
                break;
        }
        return BondVo.formatTime(item.declareTime);
    }
}
