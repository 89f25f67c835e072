package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 自选 page of the market tab: the watch list ({@link HomeViewFragment}) as a child page. The
 * market pages keep this page alive (not destroyed when its tab is left) and forward show,
 * hide, refresh and skin changes to the list.
 */
public class SelfStockHomeFragment extends BaseFragment {
    private static final int CONTAINER_ID = View.generateViewId();
    protected HomeViewFragment mHomeViewFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTAINER_ID);
        mRootView = root;
        mHomeViewFragment = (HomeViewFragment) getChildFragmentManager().findFragmentByTag("home_view");
        if (mHomeViewFragment == null) {
            mHomeViewFragment = new HomeViewFragment();
            getChildFragmentManager().beginTransaction()
                    .add(CONTAINER_ID, mHomeViewFragment, "home_view")
                    .commitAllowingStateLoss();
        }
        return root;
    }

    @Override
    public void show() {
        super.show();
        if (mHomeViewFragment != null && mHomeViewFragment.isAdded()) {
            mHomeViewFragment.show();
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (mHomeViewFragment != null && mHomeViewFragment.isAdded()) {
            mHomeViewFragment.beforeHidden();
        }
    }

    @Override
    public void refresh() {
        if (mHomeViewFragment != null) {
            mHomeViewFragment.refresh2955();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mHomeViewFragment != null && mHomeViewFragment.isAdded()) {
            mHomeViewFragment.changeLookFace(lookFace);
        }
    }
}
