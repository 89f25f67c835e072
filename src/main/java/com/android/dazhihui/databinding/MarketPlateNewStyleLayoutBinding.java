/*
 * Holds the ShapeButton and the DzhRefreshListView of the market_plate_new_style_layout layout,
 * under a RelativeLayout root. The inflate overloads inflate the layout and call bind. bind finds
 * btn_allPlate and then dzh_listview, and throws naming the first one missing.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.hjq.shape.view.ShapeButton;

public final class MarketPlateNewStyleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This view is looked up by the id btn_allPlate. The lookup result is cast to ShapeButton, so a
   * view of another class under that id throws ClassCastException in bind.
   */
  @NonNull
  public final ShapeButton btnAllPlate;

  @NonNull
  public final DzhRefreshListView dzhListview;

  private MarketPlateNewStyleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeButton btnAllPlate, @NonNull DzhRefreshListView dzhListview) {
    this.rootView = rootView;
    this.btnAllPlate = btnAllPlate;
    this.dzhListview = dzhListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketPlateNewStyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketPlateNewStyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching is left to addView below, so the
    // return value stays the inflated root; that call throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.market_plate_new_style_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketPlateNewStyleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_allPlate;
      ShapeButton btnAllPlate = rootView.findViewById(id);
      if (btnAllPlate == null) {
        break missingId;
      }

      id = R.id.dzh_listview;
      DzhRefreshListView dzhListview = rootView.findViewById(id);
      if (dzhListview == null) {
        break missingId;
      }

      return new MarketPlateNewStyleLayoutBinding((RelativeLayout) rootView, btnAllPlate,
          dzhListview);
    }
    // For a missing dzh_listview, id was last set to that view's id, so the message ends in
    // id/dzh_listview. A root that is not a RelativeLayout never gets here; it fails the cast
    // above with ClassCastException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
