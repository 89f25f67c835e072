/*
 * Binds the layout_create_bitmap_fixed layout, which has the same shape as
 * LayoutCreateBitmapBinding: a FrameLayout root, a View with id indicator and a TabTextView. Only
 * the inflated layout resource differs, so each class must be paired with its own layout when bind
 * is called directly.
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
import com.android.dazhihui.ui.widget.TabTextView;

public final class LayoutCreateBitmapFixedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View indicator;

  @NonNull
  public final TabTextView tabTextView;

  private LayoutCreateBitmapFixedBinding(@NonNull FrameLayout rootView, @NonNull View indicator,
      @NonNull TabTextView tabTextView) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tabTextView = tabTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreateBitmapFixedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreateBitmapFixedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching waits for addView, so inflate passes the
    // frame root itself to bind.
    View root = inflater.inflate(R.layout.layout_create_bitmap_fixed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreateBitmapFixedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // If indicator is absent, the error names it and tabTextView is never looked up.
    missingId: {
      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tabTextView;
      TabTextView tabTextView = rootView.findViewById(id);
      if (tabTextView == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root; any other root throws ClassCastException here.
      return new LayoutCreateBitmapFixedBinding((FrameLayout) rootView, indicator, tabTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
