/*
 * Holds the nested header binding and the stock indicator of the market_plate_list_item_header
 * layout, whose root is a LinearLayout. bind first finds layout_normal_top and binds it through
 * that header type's own bind, then finds stock_indicator. It throws on whichever id is missing
 * first. The inflate overloads inflate the layout and then call bind.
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
import com.torvetor.market.wight.USHKNewIndicatorLayout;

public final class MarketPlateListItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Stores the header type's bind result for the view at layout_normal_top, not the View itself.
   */
  @NonNull
  public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

  @NonNull
  public final USHKNewIndicatorLayout stockIndicator;

  private MarketPlateListItemHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop,
      @NonNull USHKNewIndicatorLayout stockIndicator) {
    this.rootView = rootView;
    this.layoutNormalTop = layoutNormalTop;
    this.stockIndicator = stockIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketPlateListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketPlateListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the new root. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.market_plate_list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketPlateListItemHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.layout_normal_top;
      View layoutNormalTop = rootView.findViewById(id);
      if (layoutNormalTop == null) {
        break missingId;
      }
      // The nested bind runs before stock_indicator is looked up, so an exception from it is
      // thrown before that id is even checked.
      TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

      id = R.id.stock_indicator;
      USHKNewIndicatorLayout stockIndicator = rootView.findViewById(id);
      if (stockIndicator == null) {
        break missingId;
      }

      return new MarketPlateListItemHeaderBinding((LinearLayout) rootView, binding_layoutNormalTop,
          stockIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
