/*
 * Holds bond tab selection state: a deal type starting at ALL and a mode starting at DEAL. The
 * onChange methods overwrite the values, the getPrevious getters read them back, and reset
 * restores both starting values.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.util.BondConst;

/**
 * 债券Tab选择器,用于保存选择状态
 */

public class TabSelection {

    private static final BondConst.BondDeal DEFAULT = BondConst.BondDeal.ALL;
    private BondConst.BondDeal bondDeal = DEFAULT;
    private BondConst.BondMode bondMode = BondConst.BondMode.DEAL;

    @NonNull
    public BondConst.BondDeal getPreviousBondDeal() {
        return bondDeal;
    }

    @Nullable
    public BondConst.BondMode getPreviousBondMode() {
        return bondMode;
    }

    public void onChangeBondDealType(@NonNull BondConst.BondDeal bondDeal) {
        this.bondDeal = bondDeal;
    }

    public void onChangeBondMode(@NonNull BondConst.BondMode bondMode) {
        this.bondMode = bondMode;
    }

    /**
     * Must use the same values as the field initializers, so a reset object matches a freshly
     * created one.
     */
    public void reset() {
        this.bondDeal = DEFAULT;
        this.bondMode = BondConst.BondMode.DEAL;
    }
}
