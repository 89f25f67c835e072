/*
 * Builds one vertical ScrollView holding five market widgets, and ties their data requests to the
 * page's visibility. startAll and stopAll are the only places that call start and stop on the
 * widgets, and the mStarted flag makes both calls idempotent. This matters because onResume, show
 * and setUserVisibleHint can each report the page as visible, and onPause, beforeHidden,
 * setUserVisibleHint(false) and onDestroyView can each report it as gone. Skin changes and
 * refreshes are fanned out to the same five widgets.
 */
package com.torvetor.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.wight.AbnormalAndShortThreadLayout;
import com.torvetor.market.wight.HSJComplexRankLayout;
import com.torvetor.market.wight.HSJGraphLayout;
import com.torvetor.market.wight.HSJPlateLayout;
import com.torvetor.market.wight.IndexTopScrollLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 沪深京 page of the market home (new market style, MarketMainFragment): one scrolling page of
 * the market's own widgets, top to bottom — the main indexes ({@link IndexTopScrollLayout}),
 * the up/down distribution ({@link HSJGraphLayout}), the hot blocks ({@link HSJPlateLayout}),
 * abnormal moves and short-line signals ({@link AbnormalAndShortThreadLayout}) and the
 * rankings ({@link HSJComplexRankLayout}). Each widget requests its own data; the page starts
 * them while it is shown and stops them when it is hidden or paused.
 */
public class ComplexFragment extends BaseFragment {
    /** Indexes on top of the page. */
    public static final List<String> INDEX_CODES = Arrays.asList(
            "SH000001", "SZ399001", "SZ399006", "SH000688", "BJ899050", "SH000300");

    private IndexTopScrollLayout mIndexTop;
    private HSJGraphLayout mGraph;
    private HSJPlateLayout mPlate;
    private AbnormalAndShortThreadLayout mAbnormal;
    private HSJComplexRankLayout mRank;
    /**
     * True between a startAll and the next stopAll. It stops the widgets being started twice or
     * stopped while already stopped.
     */
    private boolean mStarted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        ScrollView scroll = new ScrollView(c);
        LinearLayout content = new LinearLayout(c);
        content.setOrientation(LinearLayout.VERTICAL);
        mIndexTop = new IndexTopScrollLayout(c);
        // The index strip is given its codes once, when it is created, and before start can run.
        mIndexTop.initTopIndex(INDEX_CODES);
        content.addView(mIndexTop);
        mGraph = new HSJGraphLayout(c);
        content.addView(mGraph);
        mPlate = new HSJPlateLayout(c);
        content.addView(mPlate);
        mAbnormal = new AbnormalAndShortThreadLayout(c);
        content.addView(mAbnormal);
        mRank = new HSJComplexRankLayout(c);
        content.addView(mRank);
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView = scroll;
        return scroll;
    }

    private void startAll() {
        // All five widgets are created together in onCreateView, so one null check shows whether
        // the view exists yet. Calls made before that do nothing.
        if (mIndexTop == null || mStarted) {
            return;
        }
        mStarted = true;
        mIndexTop.start();
        mGraph.start();
        mPlate.start();
        mAbnormal.start();
        mRank.start();
    }

    private void stopAll() {
        if (mIndexTop == null || !mStarted) {
            return;
        }
        mStarted = false;
        mIndexTop.stop();
        mGraph.stop();
        mPlate.stop();
        mAbnormal.stop();
        mRank.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the widgets start only if the page is neither hidden nor an off-screen pager
        // page. Otherwise show or setUserVisibleHint starts them later.
        if (!isHidden() && getUserVisibleHint()) {
            startAll();
        }
    }

    @Override
    public void onPause() {
        // The widgets are stopped before the base pause runs, so no widget keeps requesting while
        // the page is in the background.
        stopAll();
        super.onPause();
    }

    @Override
    public void show() {
        super.show();
        startAll();
    }

    @Override
    public void beforeHidden() {
        stopAll();
        super.beforeHidden();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page made visible before it is resumed does not start here. onResume then finds the
        // hint true and starts it.
        if (isVisibleToUser && isResumed()) {
            startAll();
        } else if (!isVisibleToUser) {
            stopAll();
        }
    }

    @Override
    public void refresh() {
        // The stop/start pair restarts every widget's requests. The rankings widget also gets an
        // explicit refresh afterwards.
        stopAll();
        startAll();
        if (mRank != null) {
            mRank.refresh();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // A skin change that arrives before the view exists only reaches the base class. The
        // widgets are then built with their default look.
        if (mIndexTop == null || lookFace == null) {
            return;
        }
        mIndexTop.changeLookFace(lookFace);
        mGraph.changeLookface(lookFace);
        mPlate.changeLookFace(lookFace);
        mAbnormal.changeLookface(lookFace);
        mRank.changeLookface(lookFace);
    }

    @Override
    public void onDestroyView() {
        // The widgets are stopped first, and only the index strip then gets its own teardown call
        // before the base class releases the view.
        stopAll();
        if (mIndexTop != null) {
            mIndexTop.destory();
        }
        super.onDestroyView();
    }
}
