/*
 * Binds torvetor_fragment_market_tab_elder, with the same field names as the market tab binding,
 * under a FrameLayout root. bind looks up flContent, iv_head_bg, iv_search and tab_indicator in
 * order, and takes mainContent from the root itself. The first absent id ends the lookups with a
 * NullPointerException naming it. Both inflate overloads produce the view tree and pass it to
 * bind.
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

/**
 * Binds torvetor_fragment_market_tab_elder. It has the same fields as the market tab binding, except
 * flContent is a plain FrameLayout; mainContent is the root itself.
 */
public final class TorvetorFragmentMarketTabElderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view found under flContent is assigned through findViewById's generic return. If that view
   * is not a FrameLayout, the assignment throws ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivHeadBg;

  @NonNull
  public final AppCompatImageView ivSearch;

  /**
   * Refers to the same FrameLayout as the private root.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final NewTabIndicatorLayout tabIndicator;

  private TorvetorFragmentMarketTabElderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivHeadBg,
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
  public static TorvetorFragmentMarketTabElderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentMarketTabElderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching, if asked, is a separate addView, so
    // bind receives the layout root itself.
    View root = inflater.inflate(R.layout.torvetor_fragment_market_tab_elder, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentMarketTabElderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of checks decides which id is reported: flContent is checked first, so it is named
    // whenever it is absent, whatever else is missing.
    missingId: {
      id = R.id.flContent;
      FrameLayout flContent = rootView.findViewById(id);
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

      // This cast replaces a lookup, leaves id untouched and has no break. A root that is not a
      // FrameLayout throws ClassCastException here, before tab_indicator is checked.
      FrameLayout mainContent = (FrameLayout) rootView;

      id = R.id.tab_indicator;
      NewTabIndicatorLayout tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      return new TorvetorFragmentMarketTabElderBinding((FrameLayout) rootView, flContent, ivHeadBg,
          ivSearch, mainContent, tabIndicator);
    }
    // The message ends with the full resource name, for example package:id/iv_search when that
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
