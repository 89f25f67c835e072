package com.android.dazhihui.ui.strategy.robot;

import com.android.dazhihui.ui.screen.BaseFragment;

public class StrategyPayBillFragment extends BaseFragment {
}
