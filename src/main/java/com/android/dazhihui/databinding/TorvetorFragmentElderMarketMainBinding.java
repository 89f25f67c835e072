/*
 * Binds the elder market main layout: inflate creates the tree from the resource, bind looks up
 * the MarketTabPageIndicator and then the MyViewPager by id, and the private constructor stores
 * both with the root. A binding is returned only if both children are present and the root cast
 * succeeds.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.torvetor.market.wight.MarketTabPageIndicator;
import com.torvetor.widget.TopRadiusView;

/**
 * Binds the tab indicator and pager of torvetor_fragment_elder_market_main. The root must be a
 * TopRadiusView.
 */
public final class TorvetorFragmentElderMarketMainBinding implements ViewBinding {
    @NonNull
    private final TopRadiusView rootView;

    @NonNull
    public final MarketTabPageIndicator marketTab;

    @NonNull
    public final MyViewPager vpMarketMain;

    private TorvetorFragmentElderMarketMainBinding(@NonNull TopRadiusView rootView,
            @NonNull MarketTabPageIndicator marketTab, @NonNull MyViewPager vpMarketMain) {
        this.rootView = rootView;
        this.marketTab = marketTab;
        this.vpMarketMain = vpMarketMain;
    }

    @Override
    @NonNull
    public TopRadiusView getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorFragmentElderMarketMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attaching, so the root gets no
        // LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorFragmentElderMarketMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the next line adds the root, so
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.torvetor_fragment_elder_market_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorFragmentElderMarketMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The tab is searched before the pager, so if both are absent the exception names
        // market_tab and the pager is never searched.
        missingId: {
            id = R.id.market_tab;
            MarketTabPageIndicator marketTab = rootView.findViewById(id);
            if (marketTab == null) {
                break missingId;
            }

            id = R.id.vp_market_main;
            MyViewPager vpMarketMain = rootView.findViewById(id);
            if (vpMarketMain == null) {
                break missingId;
            }

            // The cast to TopRadiusView comes only after both lookups succeed; any other root type
            // fails here with ClassCastException.
            return new TorvetorFragmentElderMarketMainBinding((TopRadiusView) rootView, marketTab,
                    vpMarketMain);
        }
        // id still holds the failed lookup, and getResourceName expands it to its full name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
