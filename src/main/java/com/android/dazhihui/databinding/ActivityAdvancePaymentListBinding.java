/*
 * Binds a LinearLayout-rooted layout with seven required children: a header, a search edit text, a
 * clear image, three container layouts and a RecyclerView. inflate builds the tree and passes it
 * to bind, which resolves the children in a fixed order and throws on the first one missing. The
 * RecyclerView is only located here; any adapter or layout manager has to be attached by the
 * caller.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityAdvancePaymentListBinding implements ViewBinding {
  @NonNull
  public final DzhHeader advancePaymentListHead;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final LinearLayout inputEtView;

  @NonNull
  public final LinearLayout paymentLl;

  @NonNull
  public final RecyclerView paymentRl;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlSearch;

  /**
   * Private and called only from bind, so an instance never holds a null field.
   */
  private ActivityAdvancePaymentListBinding(@NonNull LinearLayout rootView,
      @NonNull DzhHeader advancePaymentListHead, @NonNull EditText etSearch,
      @NonNull ImageView imgClear, @NonNull LinearLayout inputEtView,
      @NonNull LinearLayout paymentLl, @NonNull RecyclerView paymentRl,
      @NonNull RelativeLayout rlSearch) {
    this.rootView = rootView;
    this.advancePaymentListHead = advancePaymentListHead;
    this.etSearch = etSearch;
    this.imgClear = imgClear;
    this.inputEtView = inputEtView;
    this.paymentLl = paymentLl;
    this.paymentRl = paymentRl;
    this.rlSearch = rlSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvancePaymentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root layout params from the XML are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvancePaymentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; the manual addView below does the attaching, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_advance_payment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvancePaymentListBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so the exception after the block names the failing
    // view.
    int id;
    missingId: {
      id = R.id.advance_payment_list_head;
      DzhHeader advancePaymentListHead = rootView.findViewById(id);
      if (advancePaymentListHead == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.img_clear;
      ImageView imgClear = rootView.findViewById(id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.inputEtView;
      LinearLayout inputEtView = rootView.findViewById(id);
      if (inputEtView == null) {
        break missingId;
      }

      id = R.id.payment_ll;
      LinearLayout paymentLl = rootView.findViewById(id);
      if (paymentLl == null) {
        break missingId;
      }

      id = R.id.payment_rl;
      // findViewById's generic result is cast to RecyclerView here; a view of another type under
      // this id throws ClassCastException.
      RecyclerView paymentRl = rootView.findViewById(id);
      if (paymentRl == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      return new ActivityAdvancePaymentListBinding((LinearLayout) rootView, advancePaymentListHead,
          etSearch, imgClear, inputEtView, paymentLl, paymentRl, rlSearch);
    }
    // Runs only after a break; getResourceName turns the id into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
