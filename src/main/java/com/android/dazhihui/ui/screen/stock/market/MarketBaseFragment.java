package com.android.dazhihui.ui.screen.stock.market;

import com.android.dazhihui.ui.screen.BaseFragment;

public class MarketBaseFragment extends BaseFragment {
}
