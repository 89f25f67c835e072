/*
 * Binds the item_option_stock_more_layout row: a LinearLayout root holding a
 * SelfStockMoreMinuteTradeVolumeView, a SelfStockMoreMinutePriceWidget, a right container and
 * twelve text views. inflate creates the row and delegates to bind. bind looks each child up by id
 * in field order and builds one holder whose fields never change. The root is exposed twice: once
 * through getRoot() and once as the public rootView field.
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
import com.torvetor.market.wight.SelfStockMoreMinutePriceWidget;
import com.torvetor.market.wight.SelfStockMoreMinuteTradeVolumeView;

public final class ItemOptionStockMoreLayoutBinding implements ViewBinding {
  /**
   * Backs getRoot(). The trailing underscore keeps it apart from the public rootView field, which
   * holds the same object.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final SelfStockMoreMinuteTradeVolumeView minuteDeals;

  @NonNull
  public final SelfStockMoreMinutePriceWidget minutePrice;

  @NonNull
  public final LinearLayout rightContainer;

  /**
   * Same LinearLayout as rootView_, set from the cast root in bind rather than from a lookup.
   * Changes made through either reference affect the one root view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView stockJk;

  @NonNull
  public final TextView stockJkName;

  @NonNull
  public final TextView stockName;

  @NonNull
  public final TextView stockPrice;

  @NonNull
  public final TextView stockZd;

  @NonNull
  public final TextView stockZdName;

  @NonNull
  public final TextView stockZfMoney;

  @NonNull
  public final TextView stockZfPer;

  @NonNull
  public final TextView stockZg;

  @NonNull
  public final TextView stockZgName;

  @NonNull
  public final TextView stockZs;

  @NonNull
  public final TextView stockZsName;

  /**
   * Takes every view already resolved. The argument order must match the order used by bind: many
   * arguments share the TextView type, so a swap would compile but wire the wrong view.
   */
  private ItemOptionStockMoreLayoutBinding(@NonNull LinearLayout rootView_,
      @NonNull SelfStockMoreMinuteTradeVolumeView minuteDeals,
      @NonNull SelfStockMoreMinutePriceWidget minutePrice,
      @NonNull LinearLayout rightContainer,
      @NonNull LinearLayout rootView,
      @NonNull TextView stockJk,
      @NonNull TextView stockJkName,
      @NonNull TextView stockName,
      @NonNull TextView stockPrice,
      @NonNull TextView stockZd,
      @NonNull TextView stockZdName,
      @NonNull TextView stockZfMoney,
      @NonNull TextView stockZfPer,
      @NonNull TextView stockZg,
      @NonNull TextView stockZgName,
      @NonNull TextView stockZs,
      @NonNull TextView stockZsName) {
    this.rootView_ = rootView_;
    this.minuteDeals = minuteDeals;
    this.minutePrice = minutePrice;
    this.rightContainer = rightContainer;
    this.rootView = rootView;
    this.stockJk = stockJk;
    this.stockJkName = stockJkName;
    this.stockName = stockName;
    this.stockPrice = stockPrice;
    this.stockZd = stockZd;
    this.stockZdName = stockZdName;
    this.stockZfMoney = stockZfMoney;
    this.stockZfPer = stockZfPer;
    this.stockZg = stockZg;
    this.stockZgName = stockZgName;
    this.stockZs = stockZs;
    this.stockZsName = stockZsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemOptionStockMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOptionStockMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Passing false and adding afterwards keeps the
    // return value of inflater.inflate as the row itself, so bind always receives the row root.
    View root = inflater.inflate(R.layout.item_option_stock_more_layout, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionStockMoreLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. For example, if stock_zd and stock_zs
    // are both absent, the thrown message names only stock_zd, and no later lookup runs.
    missingId: {
      id = R.id.minute_deals;
      SelfStockMoreMinuteTradeVolumeView minuteDeals = rootView.findViewById(id);
      if (minuteDeals == null) {
        break missingId;
      }

      id = R.id.minute_price;
      SelfStockMoreMinutePriceWidget minutePrice = rootView.findViewById(id);
      if (minutePrice == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      // The root itself becomes the public rootView field. This cast runs only after three lookups
      // succeed, so a non-LinearLayout root fails here with ClassCastException rather than with a
      // missing-view message.
      LinearLayout rootView0 = (LinearLayout) rootView;

      id = R.id.stock_jk;
      TextView stockJk = rootView.findViewById(id);
      if (stockJk == null) {
        break missingId;
      }

      id = R.id.stock_jk_name;
      TextView stockJkName = rootView.findViewById(id);
      if (stockJkName == null) {
        break missingId;
      }

      id = R.id.stock_name;
      TextView stockName = rootView.findViewById(id);
      if (stockName == null) {
        break missingId;
      }

      id = R.id.stock_price;
      TextView stockPrice = rootView.findViewById(id);
      if (stockPrice == null) {
        break missingId;
      }

      id = R.id.stock_zd;
      TextView stockZd = rootView.findViewById(id);
      if (stockZd == null) {
        break missingId;
      }

      id = R.id.stock_zd_name;
      TextView stockZdName = rootView.findViewById(id);
      if (stockZdName == null) {
        break missingId;
      }

      id = R.id.stock_zf_money;
      TextView stockZfMoney = rootView.findViewById(id);
      if (stockZfMoney == null) {
        break missingId;
      }

      id = R.id.stock_zf_per;
      TextView stockZfPer = rootView.findViewById(id);
      if (stockZfPer == null) {
        break missingId;
      }

      id = R.id.stock_zg;
      TextView stockZg = rootView.findViewById(id);
      if (stockZg == null) {
        break missingId;
      }

      id = R.id.stock_zg_name;
      TextView stockZgName = rootView.findViewById(id);
      if (stockZgName == null) {
        break missingId;
      }

      id = R.id.stock_zs;
      TextView stockZs = rootView.findViewById(id);
      if (stockZs == null) {
        break missingId;
      }

      id = R.id.stock_zs_name;
      TextView stockZsName = rootView.findViewById(id);
      if (stockZsName == null) {
        break missingId;
      }

      // The root is cast again for rootView_, giving both root fields the same reference.
      return new ItemOptionStockMoreLayoutBinding((LinearLayout) rootView, minuteDeals, minutePrice,
          rightContainer, rootView0, stockJk, stockJkName, stockName, stockPrice, stockZd,
          stockZdName, stockZfMoney, stockZfPer, stockZg, stockZgName, stockZs, stockZsName);
    }
    // Reached only through a break, with id left at the failed lookup. getResourceName turns it
    // into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
