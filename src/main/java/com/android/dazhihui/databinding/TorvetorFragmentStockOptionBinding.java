/*
 * Binds the views of layout torvetor_fragment_stock_option: a sort menu, a tab layout, an index
 * top layout and a refresh layout under a FrameLayout root. inflate creates the root and passes it
 * to bind, which finds each child by id and only then calls the private constructor, so a returned
 * instance has every field non-null. Nothing is looked up again after bind returns.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.option.view.OptionIndexTopLayout;
import com.torvetor.market.option.view.OptionStockSortMenuLayout;
import com.torvetor.market.option.view.OptionTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 自选
 * */
public final class TorvetorFragmentStockOptionBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets it through a cast, so bind fails with a ClassCastException if
   * the root passed to it is not a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OptionStockSortMenuLayout homeviewSortLayout;

  @NonNull
  public final OptionTabLayout homeviewTabLayout;

  @NonNull
  public final OptionIndexTopLayout homeviewTopLayout;

  @NonNull
  public final SmartRefreshLayout optionViewRefreshLayout;

  private TorvetorFragmentStockOptionBinding(@NonNull FrameLayout rootView,
      @NonNull OptionStockSortMenuLayout homeviewSortLayout,
      @NonNull OptionTabLayout homeviewTabLayout,
      @NonNull OptionIndexTopLayout homeviewTopLayout,
      @NonNull SmartRefreshLayout optionViewRefreshLayout) {
    this.rootView = rootView;
    this.homeviewSortLayout = homeviewSortLayout;
    this.homeviewTabLayout = homeviewTabLayout;
    this.homeviewTopLayout = homeviewTopLayout;
    this.optionViewRefreshLayout = optionViewRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentStockOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentStockOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can derive layout params for the root;
    // attachToRoot stays false so that the root, not parent, is returned and handed to bind.
    View root = inflater.inflate(R.layout.torvetor_fragment_stock_option, parent, false);
    // Setting attachToParent to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentStockOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks out of this block with id still set to the view it was looking
    // for, so the code after the block reports that first missing view; views later in the order
    // are not checked.
    missingId: {
      id = R.id.homeview_sort_layout;
      OptionStockSortMenuLayout homeviewSortLayout = rootView.findViewById(id);
      if (homeviewSortLayout == null) {
        break missingId;
      }

      id = R.id.homeview_tab_layout;
      OptionTabLayout homeviewTabLayout = rootView.findViewById(id);
      if (homeviewTabLayout == null) {
        break missingId;
      }

      id = R.id.homeview_top_layout;
      OptionIndexTopLayout homeviewTopLayout = rootView.findViewById(id);
      if (homeviewTopLayout == null) {
        break missingId;
      }

      id = R.id.option_view_refresh_layout;
      SmartRefreshLayout optionViewRefreshLayout = rootView.findViewById(id);
      if (optionViewRefreshLayout == null) {
        break missingId;
      }

      return new TorvetorFragmentStockOptionBinding((FrameLayout) rootView, homeviewSortLayout,
          homeviewTabLayout, homeviewTopLayout, optionViewRefreshLayout);
    }
    // If homeview_tab_layout is absent, the break comes right after its lookup, id holds
    // R.id.homeview_tab_layout, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
