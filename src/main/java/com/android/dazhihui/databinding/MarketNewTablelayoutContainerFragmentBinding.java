/*
 * Holds the fragment_container FrameLayout and the vb_title_indicator ViewStub of the
 * market_new_tablelayout_container_fragment layout, under a LinearLayout root. The inflate
 * overloads inflate that layout and call bind. bind finds both ids in order and throws naming the
 * first one missing.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class MarketNewTablelayoutContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * This field refers to the stub itself, not to what it inflates. ViewStub.inflate() takes the
   * stub out of the hierarchy, so bind has to run while the stub is still in place, or its lookup
   * will not return it.
   */
  @NonNull
  public final ViewStub vbTitleIndicator;

  private MarketNewTablelayoutContainerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ViewStub vbTitleIndicator) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.vbTitleIndicator = vbTitleIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketNewTablelayoutContainerFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketNewTablelayoutContainerFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the inflated root, which
    // bind expects. A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.market_new_tablelayout_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketNewTablelayoutContainerFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.vb_title_indicator;
      ViewStub vbTitleIndicator = rootView.findViewById(id);
      if (vbTitleIndicator == null) {
        break missingId;
      }

      // The cast runs after both lookups; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new MarketNewTablelayoutContainerFragmentBinding((LinearLayout) rootView,
          fragmentContainer, vbTitleIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
