package com.android.dazhihui.ui.screen.stock.market;

public class SelfStockMoreListFragment extends MarketBaseFragment {
}
