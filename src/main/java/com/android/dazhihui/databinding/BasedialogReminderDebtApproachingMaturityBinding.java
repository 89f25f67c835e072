/*
 * Binds the basedialog_reminder_debt_approaching_maturity layout. Its ConstraintLayout root holds
 * a title, content text, a NestedScrollView, a check box with its tip text, a ConstraintLayout
 * named supplement, and text views named cancel, extension, repayment and repayment_vouchers. bind
 * looks up these ten child views one by one, in alphabetical order of their field names, and
 * builds the binding only when every one is present. The instance then keeps final references to
 * them, so later code never repeats the search.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class BasedialogReminderDebtApproachingMaturityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final AppCompatTextView checkTips;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView extension;

  @NonNull
  public final AppCompatTextView repayment;

  @NonNull
  public final AppCompatTextView repaymentVouchers;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * supplement is found by its own id, whereas rootView is the view handed to bind with no lookup.
   * Although both are ConstraintLayouts, getRoot always returns rootView.
   */
  @NonNull
  public final ConstraintLayout supplement;

  @NonNull
  public final AppCompatTextView title;

  private BasedialogReminderDebtApproachingMaturityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull CheckBox check,
      @NonNull AppCompatTextView checkTips, @NonNull AppCompatTextView content,
      @NonNull AppCompatTextView extension, @NonNull AppCompatTextView repayment,
      @NonNull AppCompatTextView repaymentVouchers, @NonNull NestedScrollView scroll,
      @NonNull ConstraintLayout supplement, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.check = check;
    this.checkTips = checkTips;
    this.content = content;
    this.extension = extension;
    this.repayment = repayment;
    this.repaymentVouchers = repaymentVouchers;
    this.scroll = scroll;
    this.supplement = supplement;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasedialogReminderDebtApproachingMaturityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container
    // and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasedialogReminderDebtApproachingMaturityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached by the inflater. The manual addView
    // below runs only on request, and before bind, so a failing bind still leaves the view in
    // parent.
    View root = inflater.inflate(R.layout.basedialog_reminder_debt_approaching_maturity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasedialogReminderDebtApproachingMaturityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Ten lookups run in the order written below, and the first null ends the block. If, say, both
    // extension and title are missing, the exception names extension, and title is reported only
    // after extension is restored.
    missingId: {
      id = R.id.cancel;
      AppCompatTextView cancel = (AppCompatTextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check;
      CheckBox check = (CheckBox) rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.check_tips;
      AppCompatTextView checkTips = (AppCompatTextView) rootView.findViewById(id);
      if (checkTips == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = (AppCompatTextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.extension;
      AppCompatTextView extension = (AppCompatTextView) rootView.findViewById(id);
      if (extension == null) {
        break missingId;
      }

      id = R.id.repayment;
      AppCompatTextView repayment = (AppCompatTextView) rootView.findViewById(id);
      if (repayment == null) {
        break missingId;
      }

      id = R.id.repayment_vouchers;
      AppCompatTextView repaymentVouchers = (AppCompatTextView) rootView.findViewById(id);
      if (repaymentVouchers == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = (NestedScrollView) rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.supplement;
      // findViewById also checks the view it is called on, so if the passed root itself carried
      // the supplement id, the root would be returned here and bound twice.
      ConstraintLayout supplement = (ConstraintLayout) rootView.findViewById(id);
      if (supplement == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order, which matches the lookup
      // order here. Swapping two AppCompatTextView arguments would still compile but put views in
      // the wrong fields.
      return new BasedialogReminderDebtApproachingMaturityBinding((ConstraintLayout) rootView, cancel,
          check, checkTips, content, extension, repayment, repaymentVouchers, scroll, supplement,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
