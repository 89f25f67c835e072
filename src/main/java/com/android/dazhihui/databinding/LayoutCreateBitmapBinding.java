/*
 * Binds the layout_create_bitmap layout: a FrameLayout root holding a plain View with id indicator
 * and a TabTextView. inflate produces the root, and bind resolves both children, throwing a
 * NullPointerException that names the first id it cannot find.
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

public final class LayoutCreateBitmapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View indicator;

  @NonNull
  public final TabTextView tabTextView;

  private LayoutCreateBitmapBinding(@NonNull FrameLayout rootView, @NonNull View indicator,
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
  public static LayoutCreateBitmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreateBitmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView below performs the attach,
    // so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_create_bitmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreateBitmapBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // indicator is typed as a plain View, so whatever view carries that id is accepted. The
      // tabTextView lookup, by contrast, throws ClassCastException if its view is not a
      // TabTextView.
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

      return new LayoutCreateBitmapBinding((FrameLayout) rootView, indicator, tabTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
