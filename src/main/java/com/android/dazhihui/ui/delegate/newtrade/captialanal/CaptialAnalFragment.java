package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.NormalScrollView;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.UpdateHeaderView;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * The capital-analysis page that CaptialAnalMainScreen hosts: a scrolling page with the update
 * header on top. Scrolling far down with a stock chosen switches it to its compact form
 * (NormalScrollView sets compact and calls refresh); the header fades out a while after the update
 * time is shown (UpdateHeaderView starts headerAnimation on headerView).
 * Arguments: "stockCode" (optional) picks the stock the page starts on.
 */
public class CaptialAnalFragment extends BaseFragment
        implements NormalScrollView.ScrollViewListener, UpdateHeaderView.RefreshListener {
    public String stockCode;
    public boolean compact;
    public View headerView;
    public Animation headerAnimation;
    public NormalScrollView scrollView;
    public LinearLayout contentLayout;

    public CaptialAnalFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            stockCode = args.getString("stockCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        scrollView = new NormalScrollView(getActivity());
        scrollView.setScrollViewListener(this);
        contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        UpdateHeaderView header = new UpdateHeaderView(getActivity(), null);
        header.setRefreshListener(this);
        headerView = header;
        headerAnimation = new AlphaAnimation(1f, 0f);
        headerAnimation.setDuration(500);
        headerAnimation.setFillAfter(true);
        contentLayout.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView = scrollView;
        return scrollView;
    }

    /** Lays the page out again for the current compact state: the compact form hides the header. */
    @Override
    public void refresh() {
        if (headerView != null) {
            headerView.setVisibility(compact ? View.GONE : View.VISIBLE);
        }
    }
}
