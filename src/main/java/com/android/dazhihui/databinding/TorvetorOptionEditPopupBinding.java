/*
 * Holds the LinearLayout root of the option edit popup and nine required children: five TextViews
 * and four divider Views. inflate builds the tree from the layout resource and passes it to bind.
 * bind looks up each id in turn and, at the first null, throws a NullPointerException with that
 * id's resource name. Only when all nine are found does it cast the root and construct the
 * binding.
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
 * Binding for torvetor_option_edit_popup. Nine required children, none of them aliasing the root,
 * which must be a LinearLayout.
 */
public final class TorvetorOptionEditPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView delView;

  @NonNull
  public final TextView dgtlView;

  /**
   * The divider fields are plain View, so any view class placed at these ids satisfies the lookup.
   */
  @NonNull
  public final View divideLine1;

  @NonNull
  public final View divideLine2;

  @NonNull
  public final View divideLine3;

  @NonNull
  public final View divideLine4;

  @NonNull
  public final TextView moveView;

  @NonNull
  public final TextView tradeBuyView;

  @NonNull
  public final TextView tradeSellView;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private TorvetorOptionEditPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView delView,
      @NonNull TextView dgtlView, @NonNull View divideLine1, @NonNull View divideLine2,
      @NonNull View divideLine3, @NonNull View divideLine4, @NonNull TextView moveView,
      @NonNull TextView tradeBuyView, @NonNull TextView tradeSellView) {
    this.rootView = rootView;
    this.delView = delView;
    this.dgtlView = dgtlView;
    this.divideLine1 = divideLine1;
    this.divideLine2 = divideLine2;
    this.divideLine3 = divideLine3;
    this.divideLine4 = divideLine4;
    this.moveView = moveView;
    this.tradeBuyView = tradeBuyView;
    this.tradeSellView = tradeSellView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorOptionEditPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorOptionEditPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that inflate returns the popup's own root; addView then attaches it
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_option_edit_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorOptionEditPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow field order: if del_view and move_view are both absent, the message names
      // del_view, since the block exits at the first miss.
      id = R.id.del_view;
      TextView delView = rootView.findViewById(id);
      if (delView == null) {
        break missingId;
      }

      id = R.id.dgtl_view;
      TextView dgtlView = rootView.findViewById(id);
      if (dgtlView == null) {
        break missingId;
      }

      id = R.id.divide_line1;
      View divideLine1 = rootView.findViewById(id);
      if (divideLine1 == null) {
        break missingId;
      }

      id = R.id.divide_line2;
      View divideLine2 = rootView.findViewById(id);
      if (divideLine2 == null) {
        break missingId;
      }

      id = R.id.divide_line3;
      View divideLine3 = rootView.findViewById(id);
      if (divideLine3 == null) {
        break missingId;
      }

      id = R.id.divide_line4;
      View divideLine4 = rootView.findViewById(id);
      if (divideLine4 == null) {
        break missingId;
      }

      id = R.id.move_view;
      TextView moveView = rootView.findViewById(id);
      if (moveView == null) {
        break missingId;
      }

      id = R.id.trade_buy_view;
      TextView tradeBuyView = rootView.findViewById(id);
      if (tradeBuyView == null) {
        break missingId;
      }

      id = R.id.trade_sell_view;
      TextView tradeSellView = rootView.findViewById(id);
      if (tradeSellView == null) {
        break missingId;
      }

      // The root cast is deferred to here, so a root that is not a LinearLayout fails with
      // ClassCastException only after all nine lookups have succeeded.
      return new TorvetorOptionEditPopupBinding((LinearLayout) rootView, delView, dgtlView,
          divideLine1, divideLine2, divideLine3, divideLine4, moveView, tradeBuyView, tradeSellView);
    }
    // Only reachable via break, so id names the failed lookup; getResourceName renders it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
