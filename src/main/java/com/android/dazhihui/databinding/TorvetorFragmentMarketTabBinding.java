/*
 * Binds torvetor_fragment_market_tab: a TopRadiusView content area, a header image, a search icon
 * and a NewTabIndicatorLayout under a FrameLayout root. bind resolves flContent, iv_head_bg,
 * iv_search and tab_indicator by id in that order. mainContent is filled from the root itself, so
 * rootView and mainContent refer to the same object. Any absent id stops the lookups and raises a
 * NullPointerException naming that id. inflate builds the tree and delegates to bind.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.wight.NewTabIndicatorLayout;
import com.torvetor.widget.TopRadiusView;

/**
 * Binds torvetor_fragment_market_tab. mainContent and the private root are the same FrameLayout
 * object, exposed under two names.
 */
public final class TorvetorFragmentMarketTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TopRadiusView flContent;

  @NonNull
  public final ImageView ivHeadBg;

  @NonNull
  public final AppCompatImageView ivSearch;

  /**
   * This is the same object as the private root; no id lookup backs it, so it can never be
   * reported as missing.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final NewTabIndicatorLayout tabIndicator;

  private TorvetorFragmentMarketTabBinding(@NonNull FrameLayout rootView,
      @NonNull TopRadiusView flContent, @NonNull ImageView ivHeadBg,
      @NonNull AppCompatImageView ivSearch, @NonNull FrameLayout mainContent,
      @NonNull NewTabIndicatorLayout tabIndicator) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivHeadBg = ivHeadBg;
    this.ivSearch = ivSearch;
    this.mainContent = mainContent;
    this.tabIndicator = tabIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentMarketTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentMarketTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind; the parent
    // contributes only layout params.
    View root = inflater.inflate(R.layout.torvetor_fragment_market_tab, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentMarketTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first null; if both iv_head_bg and
    // tab_indicator are absent, only iv_head_bg is named.
    missingId: {
      id = R.id.flContent;
      TopRadiusView flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      ImageView ivHeadBg = rootView.findViewById(id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      // No break follows this step. If the root is not a FrameLayout, the cast throws
      // ClassCastException here, before tab_indicator is ever checked.
      FrameLayout mainContent = (FrameLayout) rootView;

      id = R.id.tab_indicator;
      NewTabIndicatorLayout tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      return new TorvetorFragmentMarketTabBinding((FrameLayout) rootView, flContent, ivHeadBg,
          ivSearch, mainContent, tabIndicator);
    }
    // id still holds the id whose lookup returned null, because each check breaks right after
    // assigning it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
