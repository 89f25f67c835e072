/*
 * Holds typed references to the views of the market_hsj_plate_percent layout: an indicator, a
 * nested header binding and five plate rows, each with its own container, name text and value
 * text. Both inflate overloads create the layout and pass its root to bind. bind can also be
 * called directly on a root that was inflated elsewhere. bind looks up each required id in a fixed
 * order, throws at the first one that is missing, and otherwise passes every reference to the
 * private constructor.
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
import com.torvetor.market.wight.USHKNewIndicatorLayout;

public final class MarketHsjPlatePercentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final USHKNewIndicatorLayout indicatorHot;

  /**
   * This field holds no View. bind passes the view found at layout_normal_top to that type's own
   * bind and stores the result here.
   */
  @NonNull
  public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView name3;

  @NonNull
  public final TextView name4;

  @NonNull
  public final TextView name5;

  /**
   * bind looks up each plate, name and value id across the whole root, so it does not check that
   * name1 and value1 sit inside plate1.
   */
  @NonNull
  public final LinearLayout plate1;

  @NonNull
  public final LinearLayout plate2;

  @NonNull
  public final LinearLayout plate3;

  @NonNull
  public final LinearLayout plate4;

  @NonNull
  public final LinearLayout plate5;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  @NonNull
  public final TextView value3;

  @NonNull
  public final TextView value4;

  @NonNull
  public final TextView value5;

  /**
   * The constructor is private, so instances come only from bind. bind reaches this call only
   * after every lookup has returned a non-null view.
   */
  private MarketHsjPlatePercentBinding(@NonNull LinearLayout rootView,
      @NonNull USHKNewIndicatorLayout indicatorHot,
      @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop, @NonNull TextView name1,
      @NonNull TextView name2, @NonNull TextView name3, @NonNull TextView name4,
      @NonNull TextView name5, @NonNull LinearLayout plate1, @NonNull LinearLayout plate2,
      @NonNull LinearLayout plate3, @NonNull LinearLayout plate4, @NonNull LinearLayout plate5,
      @NonNull TextView value1, @NonNull TextView value2, @NonNull TextView value3,
      @NonNull TextView value4, @NonNull TextView value5) {
    this.rootView = rootView;
    this.indicatorHot = indicatorHot;
    this.layoutNormalTop = layoutNormalTop;
    this.name1 = name1;
    this.name2 = name2;
    this.name3 = name3;
    this.name4 = name4;
    this.name5 = name5;
    this.plate1 = plate1;
    this.plate2 = plate2;
    this.plate3 = plate3;
    this.plate4 = plate4;
    this.plate5 = plate5;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent, so the root is neither attached nor given layout params
   * from a parent; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static MarketHsjPlatePercentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketHsjPlatePercentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root and not the
    // parent, which is what bind needs. A non-null parent only supplies layout params here;
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.market_hsj_plate_percent, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketHsjPlatePercentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and the block is left
    // early, id still names that view. With name2 and value4 both absent, only name2 is reported,
    // because it comes first.
    missingId: {
      id = R.id.indicator_hot;
      USHKNewIndicatorLayout indicatorHot = rootView.findViewById(id);
      if (indicatorHot == null) {
        break missingId;
      }

      id = R.id.layout_normal_top;
      View layoutNormalTop = rootView.findViewById(id);
      if (layoutNormalTop == null) {
        break missingId;
      }
      // The nested bind runs right after layout_normal_top is found, so any exception it throws
      // propagates before name1 through value5 are checked.
      TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

      id = R.id.name1;
      TextView name1 = rootView.findViewById(id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = rootView.findViewById(id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.name3;
      TextView name3 = rootView.findViewById(id);
      if (name3 == null) {
        break missingId;
      }

      id = R.id.name4;
      TextView name4 = rootView.findViewById(id);
      if (name4 == null) {
        break missingId;
      }

      id = R.id.name5;
      TextView name5 = rootView.findViewById(id);
      if (name5 == null) {
        break missingId;
      }

      id = R.id.plate1;
      LinearLayout plate1 = rootView.findViewById(id);
      if (plate1 == null) {
        break missingId;
      }

      id = R.id.plate2;
      LinearLayout plate2 = rootView.findViewById(id);
      if (plate2 == null) {
        break missingId;
      }

      id = R.id.plate3;
      LinearLayout plate3 = rootView.findViewById(id);
      if (plate3 == null) {
        break missingId;
      }

      id = R.id.plate4;
      LinearLayout plate4 = rootView.findViewById(id);
      if (plate4 == null) {
        break missingId;
      }

      id = R.id.plate5;
      LinearLayout plate5 = rootView.findViewById(id);
      if (plate5 == null) {
        break missingId;
      }

      id = R.id.value1;
      TextView value1 = rootView.findViewById(id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value2;
      TextView value2 = rootView.findViewById(id);
      if (value2 == null) {
        break missingId;
      }

      id = R.id.value3;
      TextView value3 = rootView.findViewById(id);
      if (value3 == null) {
        break missingId;
      }

      id = R.id.value4;
      TextView value4 = rootView.findViewById(id);
      if (value4 == null) {
        break missingId;
      }

      id = R.id.value5;
      TextView value5 = rootView.findViewById(id);
      if (value5 == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all lookups succeed. A root of another type
      // throws ClassCastException here instead of the missing-id error.
      return new MarketHsjPlatePercentBinding((LinearLayout) rootView, indicatorHot,
          binding_layoutNormalTop, name1, name2, name3, name4, name5, plate1, plate2, plate3,
          plate4, plate5, value1, value2, value3, value4, value5);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing name3 gives
    // a message ending in id/name3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
