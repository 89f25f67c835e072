/*
 * Holds the DzhRefreshListView and the USHKNewIndicatorLayout of the
 * market_new_style_three_plate_layout layout, under a FrameLayout root. Each inflate overload
 * inflates the layout and calls bind. bind checks dzh_listview and then hide_indicator, and throws
 * on the first one that is missing.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.torvetor.market.wight.USHKNewIndicatorLayout;

public final class MarketNewStyleThreePlateLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DzhRefreshListView dzhListview;

  @NonNull
  public final USHKNewIndicatorLayout hideIndicator;

  private MarketNewStyleThreePlateLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull DzhRefreshListView dzhListview, @NonNull USHKNewIndicatorLayout hideIndicator) {
    this.rootView = rootView;
    this.dzhListview = dzhListview;
    this.hideIndicator = hideIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketNewStyleThreePlateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketNewStyleThreePlateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so this returns the inflated root itself, and parent only lends
    // layout params. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.market_new_style_three_plate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketNewStyleThreePlateLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both ids are absent, only dzh_listview is reported: its lookup comes first and breaks out
    // before hide_indicator is tried.
    missingId: {
      id = R.id.dzh_listview;
      DzhRefreshListView dzhListview = rootView.findViewById(id);
      if (dzhListview == null) {
        break missingId;
      }

      id = R.id.hide_indicator;
      USHKNewIndicatorLayout hideIndicator = rootView.findViewById(id);
      if (hideIndicator == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after both lookups succeed; another root type throws
      // ClassCastException here.
      return new MarketNewStyleThreePlateLayoutBinding((FrameLayout) rootView, dzhListview,
          hideIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
