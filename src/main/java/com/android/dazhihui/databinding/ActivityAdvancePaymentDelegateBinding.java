/*
 * Binds a RelativeLayout-rooted form layout and exposes eleven required children: a header, a
 * button, an edit text, a LinearLayout, a drop-down field and six text views. inflate builds the
 * tree and defers to bind. bind resolves each child in turn and builds the instance only when
 * every lookup succeeds; otherwise it throws, naming the first absent id. All fields are final and
 * are assigned once in the constructor.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityAdvancePaymentDelegateBinding implements ViewBinding {
  @NonNull
  public final DzhHeader advancePaymentListHead;

  @NonNull
  public final Button btnPaymentDelegate;

  @NonNull
  public final EditText etPaymentMoney;

  @NonNull
  public final LinearLayout llReferenceMoney;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DropDownEditTextView stockAccount;

  @NonNull
  public final TextView tvMotionCode;

  @NonNull
  public final CustomTextView tvMotionName;

  @NonNull
  public final TextView tvReferenceMoney;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final CustomTextView tvStockName;

  @NonNull
  public final TextView tvStockholderCode;

  /**
   * Private, so bind is the only way to get an instance; its arguments arrive in the order bind
   * resolved them, with the root first.
   */
  private ActivityAdvancePaymentDelegateBinding(@NonNull RelativeLayout rootView,
      @NonNull DzhHeader advancePaymentListHead, @NonNull Button btnPaymentDelegate,
      @NonNull EditText etPaymentMoney, @NonNull LinearLayout llReferenceMoney,
      @NonNull DropDownEditTextView stockAccount, @NonNull TextView tvMotionCode,
      @NonNull CustomTextView tvMotionName, @NonNull TextView tvReferenceMoney,
      @NonNull TextView tvStockCode, @NonNull CustomTextView tvStockName,
      @NonNull TextView tvStockholderCode) {
    this.rootView = rootView;
    this.advancePaymentListHead = advancePaymentListHead;
    this.btnPaymentDelegate = btnPaymentDelegate;
    this.etPaymentMoney = etPaymentMoney;
    this.llReferenceMoney = llReferenceMoney;
    this.stockAccount = stockAccount;
    this.tvMotionCode = tvMotionCode;
    this.tvMotionName = tvMotionName;
    this.tvReferenceMoney = tvReferenceMoney;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvStockholderCode = tvStockholderCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvancePaymentDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvancePaymentDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the result pointing at the layout root. With true the
    // inflater would return the parent instead, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_advance_payment_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvancePaymentDelegateBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so after any break the variable identifies that
    // view. For example, if only tv_motion_name is absent, the six earlier lookups succeed, the
    // break fires at the seventh, and the message names tv_motion_name.
    int id;
    missingId: {
      id = R.id.advance_payment_list_head;
      DzhHeader advancePaymentListHead = rootView.findViewById(id);
      if (advancePaymentListHead == null) {
        break missingId;
      }

      id = R.id.btn_payment_delegate;
      Button btnPaymentDelegate = rootView.findViewById(id);
      if (btnPaymentDelegate == null) {
        break missingId;
      }

      id = R.id.et_payment_money;
      EditText etPaymentMoney = rootView.findViewById(id);
      if (etPaymentMoney == null) {
        break missingId;
      }

      id = R.id.ll_reference_money;
      LinearLayout llReferenceMoney = rootView.findViewById(id);
      if (llReferenceMoney == null) {
        break missingId;
      }

      id = R.id.stock_account;
      DropDownEditTextView stockAccount = rootView.findViewById(id);
      if (stockAccount == null) {
        break missingId;
      }

      id = R.id.tv_motion_code;
      TextView tvMotionCode = rootView.findViewById(id);
      if (tvMotionCode == null) {
        break missingId;
      }

      id = R.id.tv_motion_name;
      // findViewById's generic result is cast implicitly to CustomTextView here, so a view of
      // another class under this id throws ClassCastException at this line.
      CustomTextView tvMotionName = rootView.findViewById(id);
      if (tvMotionName == null) {
        break missingId;
      }

      id = R.id.tv_reference_money;
      TextView tvReferenceMoney = rootView.findViewById(id);
      if (tvReferenceMoney == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      CustomTextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stockholder_code;
      TextView tvStockholderCode = rootView.findViewById(id);
      if (tvStockholderCode == null) {
        break missingId;
      }

      // Reached only once all eleven lookups are non-null; the root cast assumes the layout's top
      // element is a RelativeLayout.
      return new ActivityAdvancePaymentDelegateBinding((RelativeLayout) rootView,
          advancePaymentListHead, btnPaymentDelegate, etPaymentMoney, llReferenceMoney,
          stockAccount, tvMotionCode, tvMotionName, tvReferenceMoney, tvStockCode, tvStockName,
          tvStockholderCode);
    }
    // getResourceName yields a package-qualified name, which makes the failing view identifiable
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
