package com.torvetor.eldermarket.option;

import com.android.dazhihui.ui.screen.BaseFragment;

public class ElderStockOptionFragment extends BaseFragment {
}
