/*
 * Binds torvetor_ggt_bottom, whose whole layout is one ShapeButton, so the binding holds only that
 * root and has no child views to look up.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

public final class TorvetorGgtBottomBinding implements ViewBinding {
  @NonNull
  private final ShapeButton rootView;

  private TorvetorGgtBottomBinding(@NonNull ShapeButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShapeButton getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorGgtBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorGgtBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.torvetor_ggt_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorGgtBottomBinding bind(@NonNull View rootView) {
    // With no child ids to check, this null test is the only check before the cast; a non-null
    // view that is not a ShapeButton fails in the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TorvetorGgtBottomBinding((ShapeButton) rootView);
  }
}
