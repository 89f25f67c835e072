/*
 * Reports a bond's deal state to the latest-state drawer. The state text comes from getDealState
 * for the deal type fixed at construction, and the detail item comes from getBond3360. getState
 * folds the item's dealState code into three groups.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.widget.stockchart.bond.right.LatestStateDrawer;
import com.android.dazhihui.util.BondConst;

/**
 * 最近五档状态数据
 */

public class RightLatestStateData extends BondModelData implements LatestStateDrawer.IBondLatestQuoteStateData {
    private final BondConst.BondDeal deal;

    public RightLatestStateData(@NonNull BondConst.BondDeal deal, @Nullable BondVo bondVo) {
        this.deal = deal;
        this.bondVo = bondVo;
    }

    @NonNull
    @Override
    public String getDealState() {
        // Without a bondVo the state text is "--".
        return bondVo != null ? bondVo.getDealState(deal) : "--";
    }

    @Override
    @Nullable
    public BondDetailItem getDetailItem() {
        // Null when there is no bondVo, no model, or no item in the model.
        return bondVo == null || bondVo.getBond3360() == null ? null : bondVo.getBond3360().item;
    }

    @Override
    public int getState() {
        Bond3360 model = bondVo != null ? bondVo.getBond3360() : null;
        if (model != null && model.item != null) {
            // Codes 2 to 4 map to 1 and codes 5 and 6 to 2; any other code maps to 3, as does a
            // missing model or item, e.g. dealState 5 gives 2.
            switch (model.item.dealState) {
                case 2:
                case 3:
                case 4:
                    return 1;
                case 5:
                case 6:
                    return 2;
                default:
                    return 3;
            }
        }
        return 3;
    }
}
