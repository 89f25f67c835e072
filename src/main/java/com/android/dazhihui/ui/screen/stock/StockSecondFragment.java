package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;

/**
 * 行情 page of the self-stock "more" screen (mode 1002): the quotes of 沪深A股/沪深京 or of the industry/concept blocks, sortable by every quote column.
 */
public class StockSecondFragment extends RankTableFragment {
    static final String[] HEADERS = {"名称", "最新", "涨幅%", "涨跌", "涨速%", "换手%", "量比", "成交额"};
    static final int[] SORT_IDS = {0, 4, 1, 2, 25, 21, 20, 3};
    /** 3402 property: volume unit, volume, volume ratio, turnover, speed, loan flag (bits 0, 3, 4, 5, 6, 15). */
    public static final long PROPERTY = 0x20008079L;

    public static StockSecondFragment newInstance(Bundle arguments) {
        StockSecondFragment fragment = new StockSecondFragment();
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
