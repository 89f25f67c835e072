/*
 * Wraps the hkus_index_grid_item layout, exposing its RelativeLayout root and the HKUSMinuteWidget
 * with id minute_widget. Either inflate overload creates the tree and passes it to bind. bind
 * checks for that widget and, if it is found, casts the root and builds the binding.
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
import com.torvetor.market.wight.HKUSMinuteWidget;

public final class HkusIndexGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HKUSMinuteWidget minuteWidget;

  private HkusIndexGridItemBinding(@NonNull RelativeLayout rootView,
      @NonNull HKUSMinuteWidget minuteWidget) {
    this.rootView = rootView;
    this.minuteWidget = minuteWidget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkusIndexGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HkusIndexGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so bind always receives the layout root itself; with
    // attachToRoot true, LayoutInflater would return the parent instead. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.hkus_index_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkusIndexGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.minute_widget;
      HKUSMinuteWidget minuteWidget = rootView.findViewById(id);
      if (minuteWidget == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException rather than
      // the missing-view NullPointerException below.
      return new HkusIndexGridItemBinding((RelativeLayout) rootView, minuteWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
