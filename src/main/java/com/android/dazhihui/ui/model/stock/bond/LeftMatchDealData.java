/*
 * Supplies the matched-deal intraday series from the getBond3358 model. calcMaxAndMin copies its
 * row and volume arrays into shared fields, finds the price extremes, the largest volume and the
 * yields at those extremes, then fits the close price and refreshes texts. getItemCount runs the
 * scan lazily, the per-position getters read the stored arrays, and updateMoveDetail fills the
 * detail panel for one row by label. Unlike the all-deal series, the yield sits in column 3, its
 * presence comes from the model, and the scan ignores the start and length arguments.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Drawer;

public class LeftMatchDealData extends BaseSuccessiveLeftData {
    /**
     * Volumes index-aligned with the rows of data; null when the model has no rows.
     */
    private long[] volume;

    public LeftMatchDealData(@NonNull BondVo bondVo, @NonNull BondConst.BondDeal deal) {
        // Registers render priority 0; getPrice ignores the priority argument.
        super(bondVo, deal, BondConst.BondMode.DEAL, new int[]{0});
    }

    @Override
    public void calcMaxAndMin(int start, int length) {
        clear();
        Bond3358 model = vo.getBond3358();
        count = model != null ? model.count : 0;
        if (count > 0) {
            data = model.getData();
            volume = model.getTradeVolume();
            // When the model reports yields, column 3 of each row holds the yield.
            haveRate = model.haveRate();
            // Every row below count is scanned, whatever start and length are.
            for (int i = 0; i < count; i++) {
                int price = data[i][1];
                maxVolume = Math.max(maxVolume, volume[i]);
                // A strict comparison, so rows tying an extreme keep the yield of the earliest
                // such row.
                if (price > maxPriceValue) {
                    maxPriceValue = price;
                    if (haveRate)
                        rateMaxPrice = data[i][3];
                }
                if (price < minPriceValue) {
                    minPriceValue = price;
                    if (haveRate)
                        rateMinPrice = data[i][3];
                }
            }
            // Skipped for an empty model, and calc then stays false, so the next getItemCount
            // scans again.
            fitClosePrice(false);
            updateTexts();
            calc = true;
        } else {
            data = null;
            volume = null;
            haveRate = false;
        }
    }

    @Override
    public int getItemCount() {
        if (!calc) {
            Bond3358 model = vo.getBond3358();
            calcMaxAndMin(0, model != null ? model.count : 0);
        }
        return count;
    }

    @Override
    public int getTotalCount() {
        Bond3358 model = vo.getBond3358();
        // Without a model the axis still reports 241 slots.
        return model != null ? model.getTotalCount() : 241;
    }

    @Override
    public long getTime(int position) {
        // The per-position getters need a completed scan, and position must be below count.
        return data[position][0];
    }

    @Override
    public long getPrice(int position, int renderPriority) {
        return data[position][1];
    }

    @Override
    public int getAverage(int position) {
        return data[position][2];
    }

    @Override
    public long getVolume(int position) {
        return volume[position];
    }

    @Override
    @Nullable
    public DealTime getDealTime() {
        Bond3358 model = vo.getBond3358();
        // The deal time comes from the model and is null when there is none.
        return model != null ? model.dealTime : null;
    }

    @Override
    public String updateMoveDetail(int position, @NonNull DetailDisplayData data, int renderPriority) {
        // The parameter named data hides the field, so this.data is the row array.
        if (this.data == null)
            return null;
        for (int i = 0; i < data.names.length; i++) {
            // A position outside 0 to count-1 leaves every detail as it was.
            if (position < count && position >= 0) {
                switch (data.names[i]) {
                    case "时间":
                        data.details[i] = StockChartUtility.formatTime(this.data[position][0]);
                        break;
                    case "净价":
                        data.details[i] = formatPrice(this.data[position][1]);
                        data.detailColors[i] = Drawer.getColor4(this.data[position][1], vo.stockVo.getCp());
                        break;
                    case "均价":
                        data.details[i] = formatPrice(this.data[position][2]);
                        data.detailColors[i] = Drawer.getColor4(this.data[position][2], vo.stockVo.getCp());
                        break;
                    case "成交量":
                        data.details[i] = String.valueOf(volume[position]);
                        // Volume takes the colour of the row's price against the close price.
                        data.detailColors[i] = Drawer.getColor4(this.data[position][1], vo.stockVo.getCp());
                        break;
                    case "收益率":
                        // The yield slot is filled only when the model reports yields; otherwise
                        // it keeps its previous text.
                        if (haveRate) {
                            data.details[i] = BondVo.formatYieldRate(this.data[position][1], this.data[position][3]);
                            data.detailColors[i] = Drawer.getColor4(this.data[position][3]);
                        }
                        break;
                    default:
                        data.details[i] = "--";
                        break;
                }
            }
        }
        // Returns null on every path; no header string is supplied.
        return null;
    }
}
