package com.android.dazhihui.ui.screen.stock.market;

public class MarketUSHKFragment extends MarketBaseFragment {
}
