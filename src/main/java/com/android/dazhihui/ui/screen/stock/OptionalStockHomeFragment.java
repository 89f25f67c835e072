package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.screen.BaseFragment;

public class OptionalStockHomeFragment extends BaseFragment {
}
