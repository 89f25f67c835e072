/*
 * Wraps an inflated view tree whose root is a LinearLayout holding one required TextView, and
 * exposes both as typed final fields. Either inflate overload builds the tree from the layout
 * resource and passes it to bind. bind casts the root, looks up tv_txt, and calls the private
 * constructor once. bind can also be called directly on a view inflated elsewhere.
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

/**
 * Binding for torvetor_market_norecord_view_stub. The root doubles as llNorecord, so the layout root
 * must be a LinearLayout.
 */
public final class TorvetorMarketNorecordViewStubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance that getRoot returns, because bind fills both from the one cast of rootView.
   */
  @NonNull
  public final LinearLayout llNorecord;

  @NonNull
  public final TextView tvTxt;

  private TorvetorMarketNorecordViewStubBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNorecord, @NonNull TextView tvTxt) {
    this.rootView = rootView;
    this.llNorecord = llNorecord;
    this.tvTxt = tvTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorMarketNorecordViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorMarketNorecordViewStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand below lets a non-null parent supply layout params while
    // keeping attachment optional; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.torvetor_market_norecord_view_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorMarketNorecordViewStubBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before the only lookup, so a root of any other type fails with
      // ClassCastException, not the missing-id message.
      LinearLayout llNorecord = (LinearLayout) rootView;

      id = R.id.tv_txt;
      TextView tvTxt = rootView.findViewById(id);
      if (tvTxt == null) {
        break missingId;
      }

      return new TorvetorMarketNorecordViewStubBinding((LinearLayout) rootView, llNorecord, tvTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
