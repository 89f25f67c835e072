/*
 * Binds a RelativeLayout-rooted menu layout with a header, three image views, a RelativeLayout and
 * a TextView. inflate builds the tree and attaches it manually when requested. bind then resolves
 * the six required children in declaration order and stops at the first absent one. Only bind
 * calls the private constructor, so every instance carries all six views.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityAdvancePaymentMenuBinding implements ViewBinding {
  @NonNull
  public final DzhHeader addTitle;

  @NonNull
  public final ImageView imgAdvancePayment;

  @NonNull
  public final ImageView imgAdvancePaymentQueryDelegate;

  @NonNull
  public final ImageView imgAdvancePaymentQueryResult;

  @NonNull
  public final RelativeLayout rlAdvancePaymentDescription;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAdvancePaymentDescription;

  /**
   * Parameters follow the lookup order in bind, root first; adding a view means extending this
   * list, the fields and bind together.
   */
  private ActivityAdvancePaymentMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull DzhHeader addTitle, @NonNull ImageView imgAdvancePayment,
      @NonNull ImageView imgAdvancePaymentQueryDelegate,
      @NonNull ImageView imgAdvancePaymentQueryResult,
      @NonNull RelativeLayout rlAdvancePaymentDescription,
      @NonNull TextView tvAdvancePaymentDescription) {
    this.rootView = rootView;
    this.addTitle = addTitle;
    this.imgAdvancePayment = imgAdvancePayment;
    this.imgAdvancePaymentQueryDelegate = imgAdvancePaymentQueryDelegate;
    this.imgAdvancePaymentQueryResult = imgAdvancePaymentQueryResult;
    this.rlAdvancePaymentDescription = rlAdvancePaymentDescription;
    this.tvAdvancePaymentDescription = tvAdvancePaymentDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvancePaymentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching that delegates to the three-argument
    // form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvancePaymentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false here ensures bind receives the inflated root, not the parent that the
    // inflater would return when attaching.
    View root = inflater.inflate(R.layout.activity_advance_payment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvancePaymentMenuBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. For example, if img_advance_payment_query_result is
    // absent, three lookups succeed, the fourth breaks, and the message names that id.
    int id;
    missingId: {
      id = R.id.addTitle;
      DzhHeader addTitle = rootView.findViewById(id);
      if (addTitle == null) {
        break missingId;
      }

      id = R.id.img_advance_payment;
      ImageView imgAdvancePayment = rootView.findViewById(id);
      if (imgAdvancePayment == null) {
        break missingId;
      }

      id = R.id.img_advance_payment_query_delegate;
      ImageView imgAdvancePaymentQueryDelegate = rootView.findViewById(id);
      if (imgAdvancePaymentQueryDelegate == null) {
        break missingId;
      }

      id = R.id.img_advance_payment_query_result;
      ImageView imgAdvancePaymentQueryResult = rootView.findViewById(id);
      if (imgAdvancePaymentQueryResult == null) {
        break missingId;
      }

      id = R.id.rl_advance_payment_description;
      RelativeLayout rlAdvancePaymentDescription = rootView.findViewById(id);
      if (rlAdvancePaymentDescription == null) {
        break missingId;
      }

      id = R.id.tv_advance_payment_description;
      TextView tvAdvancePaymentDescription = rootView.findViewById(id);
      if (tvAdvancePaymentDescription == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a different root type throws ClassCastException rather
      // than the missing-view error.
      return new ActivityAdvancePaymentMenuBinding((RelativeLayout) rootView, addTitle,
          imgAdvancePayment, imgAdvancePaymentQueryDelegate, imgAdvancePaymentQueryResult,
          rlAdvancePaymentDescription, tvAdvancePaymentDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the resource name, and it is raised before any
    // binding object exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
