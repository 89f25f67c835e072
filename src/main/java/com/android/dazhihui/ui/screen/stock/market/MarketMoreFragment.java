package com.android.dazhihui.ui.screen.stock.market;

public class MarketMoreFragment extends MarketBaseFragment {
}
