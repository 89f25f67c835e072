/*
 * Both inflate overloads funnel into bind, which finds one child by ID and throws naming it if
 * absent. Otherwise bind wraps that child together with the root that getRoot returns.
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
import com.torvetor.market.option.view.OptionStockMoreMinuteItem;

/**
 * Binds torvetor_fragment_option_index, which has one required child under a FrameLayout root.
 */
public final class TorvetorFragmentOptionIndexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OptionStockMoreMinuteItem optionStockMoreMinuteItem;

  private TorvetorFragmentOptionIndexBinding(@NonNull FrameLayout rootView,
      @NonNull OptionStockMoreMinuteItem optionStockMoreMinuteItem) {
    this.rootView = rootView;
    this.optionStockMoreMinuteItem = optionStockMoreMinuteItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentOptionIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentOptionIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attachToParent is handled by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_option_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentOptionIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and its descendants; a view found under this ID but of
      // another class throws ClassCastException here, not the NullPointerException below.
      id = R.id.option_stock_more_minute_item;
      OptionStockMoreMinuteItem optionStockMoreMinuteItem = (OptionStockMoreMinuteItem) rootView.findViewById(id);
      if (optionStockMoreMinuteItem == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new TorvetorFragmentOptionIndexBinding((FrameLayout) rootView, optionStockMoreMinuteItem);
    }
    // Only reached when the single lookup found nothing, so the message always names
    // option_stock_more_minute_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
