package com.torvetor.market;

import com.android.dazhihui.ui.screen.BaseFragment;

public class MarketNewBaseFragment extends BaseFragment {
}
