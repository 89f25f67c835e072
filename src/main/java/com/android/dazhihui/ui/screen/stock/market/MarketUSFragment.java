package com.android.dazhihui.ui.screen.stock.market;

public class MarketUSFragment extends MarketBaseFragment {
}
