package com.torvetor.market.option;

import com.android.dazhihui.ui.screen.BaseFragment;

public class RecentBrowseStockFragment extends BaseFragment {
}
