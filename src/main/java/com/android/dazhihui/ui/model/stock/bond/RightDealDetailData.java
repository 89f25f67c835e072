/*
 * Feeds the deal-detail list beside the bond's quote board from the model returned by
 * getLatestBond3353. Each position or count query re-reads that model into bond3353, so positions,
 * count and items follow the most recent model. format writes one item's fields into the shared
 * result and colors arrays under LABELS.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.BondDataFormatUtilKt;

import java.util.Arrays;

/**
 * 债券五档图的 交易明细数据
 */

public class RightDealDetailData extends BaseRightDetailData<BondDealItem> {
    // 时间 成交价 成交量 交易类型 成交单
    private static final String[] LABELS = {
            "时间", "成交价",
            "成交量", "交易类型",
            "成交单",
    };
    private Bond3353 bond3353;

    public RightDealDetailData(@NonNull BondConst.BondDeal deal, @Nullable BondVo bondVo) {
        // The base is sized by the label count, one slot in result per label.
        super(deal, bondVo, LABELS.length);
    }

    @Override
    public int getFirstPositionInTotal() {
        bond3353 = bondVo != null ? bondVo.getLatestBond3353() : null;
        return bond3353 != null ? bond3353.position : 0;
    }

    @Override
    public int getEndPositionInTotal() {
        bond3353 = bondVo != null ? bondVo.getLatestBond3353() : null;
        // The end is exclusive: position 20 with count 5 gives 25.
        return bond3353 != null ? (bond3353.position + bond3353.count) : 0;
    }

    @Override
    public int getItemCount() {
        bond3353 = bondVo != null ? bondVo.getLatestBond3353() : null;
        return bond3353 != null ? bond3353.count : 0;
    }

    @NonNull
    @Override
    public String[] format(@Nullable BondDealItem dealItem) {
        if (dealItem != null && bondVo != null) {
            BondDataFormatUtilKt.formatDealDetail(dealItem, LABELS, result, colors,
                    bondVo.stockVo.getCp(), bondVo.stockVo.getmDecimalLen());
        } else {
            // Without an item or a bondVo every slot is emptied instead of keeping the previous
            // item's text.
            Arrays.fill(result, "");
        }
        return result;
    }

    @Nullable
    @Override
    public BondDealItem getItemSource(int position) {
        // getItemCount refreshes bond3353 before the lookup below, so this call must come first.
        int count = getItemCount();
        if (bondVo == null || count == 0)
            return null;
        return bond3353.items.valueAt(position);
    }
}
