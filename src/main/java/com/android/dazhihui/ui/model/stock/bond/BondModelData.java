/*
 * Holds the latest BondVo for a view. update replaces it, even with null, and clear drops it, so
 * getBondVo can return null.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.Nullable;

import com.android.dazhihui.ui.widget.stockchart.bond.IViewData;

public class BondModelData implements IViewData<BondVo> {
    @Nullable public BondVo bondVo;

    @Override public void update(@Nullable BondVo vo) {
        bondVo = vo;
    }

    @Override public void clear() {
        bondVo = null;
    }

    @Nullable public BondVo getBondVo() {
        return bondVo;
    }
}
