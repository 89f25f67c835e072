package com.android.dazhihui.ui.screen.stock.market;

public class MarketGlobalFragment extends MarketBaseFragment {
}
