/*
 * Gives typed access to the single ImageView in advance_payment_list_title_layout, under a
 * RelativeLayout root. inflate builds that layout and passes it to bind. bind fails with a
 * NullPointerException naming img_advance_title if that view is absent, so a returned binding
 * never holds a null image view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class AdvancePaymentListTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAdvanceTitle;

  private AdvancePaymentListTitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAdvanceTitle) {
    this.rootView = rootView;
    this.imgAdvanceTitle = imgAdvanceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancePaymentListTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancePaymentListTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The root is added to parent by hand
    // below, and only when requested, after the inflater has used parent for layout params.
    View root = inflater.inflate(R.layout.advance_payment_list_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancePaymentListTitleLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.img_advance_title;
      ImageView imgAdvanceTitle = (ImageView) rootView.findViewById(id);
      if (imgAdvanceTitle == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so a tree whose root is another layout type throws
      // ClassCastException here even though img_advance_title exists.
      return new AdvancePaymentListTitleLayoutBinding((RelativeLayout) rootView, imgAdvanceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
