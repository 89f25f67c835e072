package com.android.dazhihui.ui.strategy.robot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.stock.ScreenKit;

/**
 * 机器人委托 tab of the new-stock robot (NewRobotMain). The robot subscribes the new issues for the
 * account once its agreement is signed (StrategyProtocolScreen); its executed subscriptions are the
 * other tab (StrategyQueryFragment). The strategy service's address of this tab's own data is not
 * known to the app, so the tab shows that it has no entrusts to list.
 */
public class StrategyPayBillFragment extends DelegateBaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = ScreenKit.page(getActivity(), null);
        root.addView(ScreenKit.emptyView(getActivity(), "暂无机器人委托"));
        mRootView = root;
        return root;
    }
}
