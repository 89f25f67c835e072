/*
 * Base data for the switchable bond detail views. It holds the bond and deal type and allocates
 * text and color arrays of the given size, one slot per displayed entry. Display text for each
 * position comes from a formatting helper that receives this object. getItemSource gives null
 * unless a subclass overrides it.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.Nullable;

import app.bond.helper.BondDetailFormatUtil;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.BondConst;

/**
 * 债券; 所有详情视图切换数据基类
 */
public abstract class BaseRightDetailData<Item> implements IBondDetailSwitchView.IRefreshData<Item> {
    public final BondVo bondVo;

    public final BondConst.BondDeal deal;

    public final int[] colors;

    public final String[] result;
    /**
     * @param deal 交易类型
     * @param bondVo 债券类
     * @param size 展示项的数量
     */
    public BaseRightDetailData(BondConst.BondDeal deal, BondVo bondVo, int size) {
        this.deal = deal;
        this.bondVo = bondVo;
        // result and colors are created with the same length, so slot i of the text matches slot i
        // of the color.
        result = new String[size];
        colors = new int[size];
    }

    @Nullable
    @Override
    public Item getItemSource(int pos) {
        return null;
    }

    @Override
    public int[] getColors() {
        return colors;
    }

    @Override
    public String[] getItemDisplay(int pos) {
        // The helper gets this whole object plus the position and returns the strings to show.
        return BondDetailFormatUtil.formatItemSource(this, pos);
    }
}
