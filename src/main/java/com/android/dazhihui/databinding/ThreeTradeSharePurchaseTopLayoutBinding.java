/*
 * Holds typed references to a check box, three linear layouts and a funds text view, each found by
 * id inside one inflated tree. Both inflate overloads build the tree unattached, optionally add it
 * to a parent, and pass it to bind. Bind resolves each child in a fixed order and throws on the
 * first one that is absent. The fields are final, so callers read them instead of repeating
 * lookups.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class ThreeTradeSharePurchaseTopLayoutBinding implements ViewBinding {
  @NonNull
  public final CheckBox cbShow;

  @NonNull
  public final LinearLayout llManualPurchase;

  @NonNull
  public final LinearLayout llMustRead;

  @NonNull
  public final LinearLayout llOneKeyPurchase;

  @NonNull
  public final TextView tvFunds;

  @NonNull
  private final LinearLayout rootView;

  private ThreeTradeSharePurchaseTopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbShow, @NonNull LinearLayout llManualPurchase,
      @NonNull LinearLayout llMustRead, @NonNull LinearLayout llOneKeyPurchase,
      @NonNull TextView tvFunds) {
    this.rootView = rootView;
    this.cbShow = cbShow;
    this.llManualPurchase = llManualPurchase;
    this.llMustRead = llMustRead;
    this.llOneKeyPurchase = llOneKeyPurchase;
    this.tvFunds = tvFunds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeTradeSharePurchaseTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeTradeSharePurchaseTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the new root, which bind needs, while the parent
    // only supplies layout params; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.three_trade_share_purchase_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeTradeSharePurchaseTopLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent the error names only
      // cbShow.
      id = R.id.cbShow;
      CheckBox cbShow = rootView.findViewById(id);
      if (cbShow == null) {
        break missingId;
      }

      id = R.id.llManualPurchase;
      LinearLayout llManualPurchase = rootView.findViewById(id);
      if (llManualPurchase == null) {
        break missingId;
      }

      id = R.id.llMustRead;
      LinearLayout llMustRead = rootView.findViewById(id);
      if (llMustRead == null) {
        break missingId;
      }

      id = R.id.llOneKeyPurchase;
      LinearLayout llOneKeyPurchase = rootView.findViewById(id);
      if (llOneKeyPurchase == null) {
        break missingId;
      }

      id = R.id.tvFunds;
      TextView tvFunds = rootView.findViewById(id);
      if (tvFunds == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other type throws ClassCastException here
      // instead of the missing-view error.
      return new ThreeTradeSharePurchaseTopLayoutBinding((LinearLayout) rootView, cbShow,
          llManualPurchase, llMustRead, llOneKeyPurchase, tvFunds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
