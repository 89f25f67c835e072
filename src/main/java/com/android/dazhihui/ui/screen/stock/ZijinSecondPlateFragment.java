package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;

/**
 * 资金 page of the self-stock "more" screen for blocks (mode 1004, 行业板块/概念板块): net main-fund inflow of each block, inflow and outflow, its share of the turnover and the block's leading stock.
 */
public class ZijinSecondPlateFragment extends RankTableFragment {
    static final String[] HEADERS = {"名称", "涨幅%", "净额", "流入", "流出", "占成交额%", "成交额", "领涨股"};
    static final int[] SORT_IDS = {0, 1, 17, 27, 28, 15, 3, 0};
    /** 3402 property: volume unit, volume, ratio, turnover, speed, fund flow (bit 8), block leader (bit 13). */
    public static final long PROPERTY = 0x20002179L;

    public static ZijinSecondPlateFragment newInstance(Bundle arguments) {
        ZijinSecondPlateFragment fragment = new ZijinSecondPlateFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String[] getHeaders() {
        return HEADERS;
    }

    @Override
    protected int[] getSortIds() {
        return SORT_IDS;
    }

    @Override
    protected long getProperty() {
        return PROPERTY;
    }
}
