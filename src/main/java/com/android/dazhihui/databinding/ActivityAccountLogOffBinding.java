/*
 * Wraps a LinearLayout-rooted layout holding a header widget and a text view, and resolves both
 * into fields. inflate creates the view tree, attaches it manually when asked, and hands it to
 * bind, which checks each required view before building the instance.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityAccountLogOffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DzhHeader addTitle;

  @NonNull
  public final TextView accountLogOffTvDescribe;

  /**
   * Takes the text view before the header, the reverse of the field declaration order; bind passes
   * its arguments in this same order.
   */
  private ActivityAccountLogOffBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountLogOffTvDescribe, @NonNull DzhHeader addTitle) {
    this.rootView = rootView;
    this.accountLogOffTvDescribe = accountLogOffTvDescribe;
    this.addTitle = addTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountLogOffBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the layout root's params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_log_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountLogOffBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_log_off_tv_describe;
      TextView accountLogOffTvDescribe = rootView.findViewById(id);
      if (accountLogOffTvDescribe == null) {
        break missingId;
      }

      // Looked up only after the text view is found; if both are absent, the error names the text
      // view.
      id = R.id.addTitle;
      DzhHeader addTitle = rootView.findViewById(id);
      if (addTitle == null) {
        break missingId;
      }

      return new ActivityAccountLogOffBinding((LinearLayout) rootView, accountLogOffTvDescribe,
          addTitle);
    }
    // getResourceName converts the stored id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
