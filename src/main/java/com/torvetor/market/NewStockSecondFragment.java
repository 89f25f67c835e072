package com.torvetor.market;

import android.os.Bundle;

import com.android.dazhihui.ui.screen.stock.StockSecondFragment;

/**
 * 行情 table of the self-stock "more" pages in the new market style: the quotes of 沪深A股/沪深京
 * or of the industry/concept blocks ("market_vo", "plate_list_sequence"), as
 * {@link StockSecondFragment}.
 */
public class NewStockSecondFragment extends StockSecondFragment {

    public static NewStockSecondFragment newInstance(Bundle arguments) {
        NewStockSecondFragment fragment = new NewStockSecondFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
