package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;

public class ZijinSecondPlateFragment extends MarketBaseFragment {
}
