/*
 * Binds approriateness_sh_rate_bond_tip_layout: a LinearLayout root holding an input field and
 * three text views, msg, tv_price and tv_valuation. Both inflate variants route through bind. bind
 * resolves all four views before building the object, and the fields are final, so each reference
 * stays fixed for the binding's lifetime.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class ApproriatenessShRateBondTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvValuation;

  private ApproriatenessShRateBondTipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edit, @NonNull TextView msg, @NonNull TextView tvPrice,
      @NonNull TextView tvValuation) {
    this.rootView = rootView;
    this.edit = edit;
    this.msg = msg;
    this.tvPrice = tvPrice;
    this.tvValuation = tvValuation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproriatenessShRateBondTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproriatenessShRateBondTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens in the next step, so a
    // null parent is valid only when attachToParent is false.
    View root = inflater.inflate(R.layout.approriateness_sh_rate_bond_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproriatenessShRateBondTipLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // edit is cast to EditText, while the other three only need TextView. A plain TextView under
      // this id would therefore throw ClassCastException here, before msg is searched.
      id = R.id.edit;
      EditText edit = (EditText) rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = (TextView) rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_valuation;
      TextView tvValuation = (TextView) rootView.findViewById(id);
      if (tvValuation == null) {
        break missingId;
      }

      return new ApproriatenessShRateBondTipLayoutBinding((LinearLayout) rootView, edit, msg,
          tvPrice, tvValuation);
    }
    // This line is reached only through a break, with id still holding the lookup that returned
    // null. Any views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
