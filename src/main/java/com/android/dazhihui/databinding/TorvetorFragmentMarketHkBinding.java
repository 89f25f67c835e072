/*
 * Wraps torvetor_fragment_market_hk, whose root must be a FrameLayout holding a DzhRefreshListView
 * under dzh_listview. inflate creates the view tree, optionally adds it to a parent, and hands the
 * inflated root to bind. bind performs the single lookup and either returns the binding or throws
 * a NullPointerException naming the absent id.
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

/**
 * Binds torvetor_fragment_market_hk, which has one required list view under a FrameLayout root.
 */
public final class TorvetorFragmentMarketHkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DzhRefreshListView dzhListview;

  private TorvetorFragmentMarketHkBinding(@NonNull FrameLayout rootView,
      @NonNull DzhRefreshListView dzhListview) {
    this.rootView = rootView;
    this.dzhListview = dzhListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentMarketHkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentMarketHkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_market_hk, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentMarketHkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is only one lookup, so reaching the code after this block always means dzh_listview
    // was not found under the root.
    missingId: {
      id = R.id.dzh_listview;
      DzhRefreshListView dzhListview = rootView.findViewById(id);
      if (dzhListview == null) {
        break missingId;
      }

      return new TorvetorFragmentMarketHkBinding((FrameLayout) rootView, dzhListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
