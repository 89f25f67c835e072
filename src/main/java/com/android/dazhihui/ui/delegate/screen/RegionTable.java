package com.android.dazhihui.ui.delegate.screen;

import com.android.dazhihui.ui.delegate.screen.newTrade.RegionTableSM;

/**
 * Branch (营业部) list of the trade login for the builds without SM trading: the zone and branch
 * lists of RegionTableSM, filled from the "Regions" extra or the branches of the dispatch
 * (DelegateController). Picking a branch hands it to the login (result 2). Without any branch
 * list there is none to ask the SM server for, so the screen just says so.
 */
public class RegionTable extends RegionTableSM {

    @Override
    public void connectSuccess() {
        getLoadingDialog().dismiss();
        showShortToast("读取营业部列表失败！");
    }

    @Override
    public void connectFailed() {
        connectSuccess();
    }
}
