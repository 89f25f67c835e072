package com.torvetor.market;

import com.android.dazhihui.ui.screen.stock.market.SelfStockMoreListFragment;

/**
 * The watch list as a table in the new market style (NewSelfStockMoneyParentFragment): the same
 * page as {@link SelfStockMoreListFragment}, whose {@link #mCurrentMode} (101 quotes, 106 big
 * orders, 107 fund flow, 1006 valuation) picks the columns.
 */
public class NewSelfStockMoreListFragment extends SelfStockMoreListFragment {
}
