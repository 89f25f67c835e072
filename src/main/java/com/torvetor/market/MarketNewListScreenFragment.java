/*
 * Wraps a MarketListScreenFragment as a child fragment inside a plain FrameLayout, so that it can
 * sit where a market page is expected. The child gets a copy of this page's arguments. It is
 * looked up by the "list" tag before a new one is created, so a restored fragment manager does not
 * get a second list. The title bar, refreshes, show and hide, sub-market switches and skin changes
 * are forwarded to the child. A header that arrives before the child exists is kept and handed
 * over in onCreateView.
 */
package com.torvetor.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The full, sortable list of one market in the new market style (可转债 tabs, 港股通 tabs, the
 * new market list screens). The list itself is a {@link MarketListScreenFragment} with the same
 * arguments ("market_vo", "child_index", "sequenceID", "SortType", "bkStockCode"); this page
 * hosts it and passes on refreshes, sub-market switches, the title bar and skin changes.
 */
public class MarketNewListScreenFragment extends MarketNewBaseFragment {
    /**
     * Generated once per process and shared by every instance, so the child is always added to
     * this id.
     */
    private static final int CONTAINER_ID = View.generateViewId();
    private MarketListScreenFragment mList;
    private DzhHeader mHeader;

    public static MarketNewListScreenFragment newInstance(Bundle bundle) {
        MarketNewListScreenFragment fragment = new MarketNewListScreenFragment();
        // A null bundle is replaced by an empty one, so arguments() never has to fall back for
        // pages built here.
        fragment.setBundle(bundle == null ? new Bundle() : bundle);
        return fragment;
    }

    /**
     * The bundle set with setBundle is preferred, then the fragment arguments, then an empty
     * bundle. The result is never null.
     */
    private Bundle arguments() {
        Bundle b = getBundle();
        if (b == null) {
            b = getArguments();
        }
        return b == null ? new Bundle() : b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTAINER_ID);
        rootView = root;
        mRootView = root;
        // After recreation the child fragment manager already holds the list, so it is reused
        // instead of being added again.
        mList = (MarketListScreenFragment) getChildFragmentManager().findFragmentByTag("list");
        if (mList == null) {
            // The child gets its own copy of the arguments, so later changes to one bundle do not
            // reach the other.
            mList = MarketListScreenFragment.newInstance(new Bundle(arguments()));
            getChildFragmentManager().beginTransaction()
                    .add(CONTAINER_ID, mList, "list")
                    .commitAllowingStateLoss();
        }
        // Covers a header that was delivered before the child existed.
        if (mHeader != null) {
            mList.getTitle(mHeader);
        }
        return root;
    }

    public MarketVo getMarketVo() {
        // Before the view exists, the market comes straight from the "market_vo" argument.
        return mList != null ? mList.getMarketVo() : (MarketVo) arguments().getParcelable("market_vo");
    }

    @Override
    public void refresh() {
        // The add transaction is committed asynchronously, so the child can exist without being
        // added yet. Refreshes in that window are dropped.
        if (mList != null && mList.isAdded()) {
            mList.refresh();
        }
    }

    @Override
    public void changeSubMarketIndex(int index) {
        if (mList != null) {
            mList.changeSubMarketIndex(index);
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
        // The base class also keeps the header for its own progress indicator.
        super.getTitle(header);
        mHeader = header;
        if (mList != null) {
            mList.getTitle(header);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mList != null && mList.isAdded()) {
            mList.show();
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (mList != null && mList.isAdded()) {
            mList.beforeHidden();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mList != null && mList.isAdded()) {
            mList.changeLookFace(lookFace);
        }
    }
}
