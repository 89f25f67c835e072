/*
 * Binds torvetor_fragment_market_main, exposing a MarketTabPageIndicator and a MyViewPager under a
 * RelativeLayout root. Both inflate overloads funnel into bind. bind looks up the two ids in order
 * and either returns a binding holding them or throws a NullPointerException naming the first
 * absent id. getRoot returns the RelativeLayout for attaching to the screen.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.torvetor.market.wight.MarketTabPageIndicator;

/**
 * Binds torvetor_fragment_market_main, which has a tab indicator and a view pager under a
 * RelativeLayout root.
 */
public final class TorvetorFragmentMarketMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MarketTabPageIndicator marketTab;

  @NonNull
  public final MyViewPager vpMarketMain;

  private TorvetorFragmentMarketMainBinding(@NonNull RelativeLayout rootView,
      @NonNull MarketTabPageIndicator marketTab, @NonNull MyViewPager vpMarketMain) {
    this.rootView = rootView;
    this.marketTab = marketTab;
    this.vpMarketMain = vpMarketMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentMarketMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentMarketMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, not the parent, so bind sees the
    // expected tree; attaching happens separately below.
    View root = inflater.inflate(R.layout.torvetor_fragment_market_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentMarketMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // market_tab is checked before vp_market_main, so if both are absent the message names
    // market_tab.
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

      // A root that is not a RelativeLayout fails here with ClassCastException, after both lookups
      // have passed.
      return new TorvetorFragmentMarketMainBinding((RelativeLayout) rootView, marketTab,
          vpMarketMain);
    }
    // This is reached only through a break, so id is the last failed lookup; getResourceName turns
    // it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
