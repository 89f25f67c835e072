package com.android.dazhihui.ui.screen.stock.market;

public class MarketIndexFragment extends MarketBaseFragment {
}
