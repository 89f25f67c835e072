/*
 * Binds the item_debt layout: a LinearLayout root and four AutoFitTextView children, each resolved
 * by id and held as a final field. Both inflate overloads end in bind, so a layout that lacks any
 * of the four ids fails when the binding is created, not later when the field is used.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.AutoFitTextView;

public final class ItemDebtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoFitTextView tvDqrq;

  @NonNull
  public final AutoFitTextView tvLsh;

  @NonNull
  public final AutoFitTextView tvZqdm;

  @NonNull
  public final AutoFitTextView tvZqmc;

  private ItemDebtBinding(@NonNull LinearLayout rootView, @NonNull AutoFitTextView tvDqrq,
      @NonNull AutoFitTextView tvLsh, @NonNull AutoFitTextView tvZqdm,
      @NonNull AutoFitTextView tvZqmc) {
    this.rootView = rootView;
    this.tvDqrq = tvDqrq;
    this.tvLsh = tvLsh;
    this.tvZqdm = tvZqdm;
    this.tvZqmc = tvZqmc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching waits for addView below, so
    // attachToParent true with a null parent throws a NullPointerException at that call.
    View root = inflater.inflate(R.layout.item_debt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebtBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out with id still set, so the first absent id in field order is the
    // one reported. For example, if tv_lsh and tv_zqmc are both missing, the message names tv_lsh.
    missingId: {
      id = R.id.tv_dqrq;
      AutoFitTextView tvDqrq = rootView.findViewById(id);
      if (tvDqrq == null) {
        break missingId;
      }

      id = R.id.tv_lsh;
      AutoFitTextView tvLsh = rootView.findViewById(id);
      if (tvLsh == null) {
        break missingId;
      }

      id = R.id.tv_zqdm;
      AutoFitTextView tvZqdm = rootView.findViewById(id);
      if (tvZqdm == null) {
        break missingId;
      }

      id = R.id.tv_zqmc;
      AutoFitTextView tvZqmc = rootView.findViewById(id);
      if (tvZqmc == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after all four
      // children were found.
      return new ItemDebtBinding((LinearLayout) rootView, tvDqrq, tvLsh, tvZqdm, tvZqmc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
