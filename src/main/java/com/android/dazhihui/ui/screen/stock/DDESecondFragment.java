package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;

/**
 * DDE page of the self-stock "more" screen (mode 1003): big-order indicators (DDX) with the main fund flow of 沪深A股/沪深京 or of the industry/concept blocks.
 */
public class DDESecondFragment extends RankTableFragment {
    static final String[] HEADERS = {"名称", "最新", "涨幅%", "DDX", "净额", "流入", "流出", "成交额"};
    static final int[] SORT_IDS = {0, 4, 1, 10, 17, 27, 28, 3};
    /** 3402 property: as StockSecondFragment plus fund flow (bit 8) and DDX/DDY/DDZ (bit 11). */
    public static final long PROPERTY = 0x20008979L;

    public static DDESecondFragment newInstance(Bundle arguments) {
        DDESecondFragment fragment = new DDESecondFragment();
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
