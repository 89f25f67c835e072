package com.android.dazhihui.ui.screen.stock.market;

public class MarketThreeBanFragment extends MarketBaseFragment {
}
