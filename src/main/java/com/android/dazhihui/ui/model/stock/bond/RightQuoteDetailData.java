/*
 * Supplies the rows of a bond quote detail table by reading the bond's latest Bond3356 snapshot
 * and turning each quote item into seven formatted cells. Each position or count getter re-reads
 * that snapshot into the shared bond3356 field, and the item lookups then index into that field,
 * so a lookup must refresh it through getItemCount first.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.BondDataFormatUtilKt;

import java.util.Arrays;

public class RightQuoteDetailData extends BaseRightDetailData<BondQuoteItem> {

    private static final String[] LABELS = {"时间", "报买价", "买量", "报卖价", "卖量", "交易类型", "成交单"};
    private Bond3356 bond3356;

    /**
     * The base constructor receives LABELS.length, which ties it to the seven columns.
     */
    public RightQuoteDetailData(@NonNull BondConst.BondDeal bondDeal, @Nullable BondVo bondVo) {
        super(bondDeal, bondVo, LABELS.length);
    }

    @Override
    public int getEndPositionInTotal() {
        final BondVo bondVo1 = bondVo;
        bond3356 = (bondVo1 != null) ? bondVo1.getLatestBond3356() : null;
        // The end is exclusive: position 40 with count 20 gives 60.
        return bond3356 != null ? bond3356.position + bond3356.count : 0;
    }

    @Override
    public int getFirstPositionInTotal() {
        final BondVo bondVo1 = bondVo;
        bond3356 = (bondVo1 != null) ? bondVo1.getLatestBond3356() : null;
        return bond3356 != null ? bond3356.position : 0;
    }

    @Override
    public int getItemCount() {
        final BondVo bondVo1 = bondVo;
        bond3356 = (bondVo1 != null) ? bondVo1.getLatestBond3356() : null;
        return bond3356 != null ? bond3356.count : 0;
    }

    public BondQuoteItem getItemSourceData(int position) {
        final int itemCount = getItemCount();
        if (bondVo != null && itemCount != 0) {
            // This reads the snapshot that getItemCount stored just above.
            return bond3356.items.valueAt(position);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public String[] format(@Nullable BondQuoteItem shiftItem) {
        final BondVo bondVo1 = bondVo;
        if (shiftItem != null && bondVo1 != null) {
            final StockVo stockVo = bondVo1.stockVo;

            // Cells start as "--" so that any column the formatter leaves unset still shows a
            // placeholder.
            Arrays.fill(result, "--");

            BondDataFormatUtilKt.formatQuoteDetail(shiftItem, LABELS, result, colors,
                    stockVo.getCp(), stockVo.getmDecimalLen());
        } else {
            // With no item or no bond, every cell is blank instead of a placeholder.
            Arrays.fill(result, "");
        }
        return result;
    }

    @Nullable
    @Override
    public BondQuoteItem getItemSource(int pos) {
        final int itemCount = getItemCount();
        if (bondVo != null && itemCount != 0) {
            return bond3356.items.valueAt(pos);
        } else {
            return null;
        }
    }
}
