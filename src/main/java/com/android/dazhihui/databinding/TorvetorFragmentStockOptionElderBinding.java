/*
 * Binds the views of layout torvetor_fragment_stock_option_elder, whose root is a
 * SmartRefreshLayout holding group buttons, a list view, a sort menu, an index top layout, text
 * views and a TopRadiusView. inflate produces the root and passes it to bind. bind finds twelve
 * children by id in a fixed order, takes the refresh layout from the root itself, and only then
 * runs the private constructor. A returned instance therefore has all fields non-null, and because
 * it stores only references, no view is looked up again later.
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
import com.torvetor.eldermarket.option.view.ElderOptionIndexTopLayout;
import com.torvetor.eldermarket.option.view.ElderOptionStockSortMenuLayout;
import com.torvetor.market.option.view.OptionListView;
import com.torvetor.widget.MarqueeShapeButton;
import com.torvetor.widget.TopRadiusView;
import com.hjq.shape.view.ShapeButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 自选
 * */
public final class TorvetorFragmentStockOptionElderBinding implements ViewBinding {
  /**
   * Same object as optionViewRefreshLayout, since bind casts the incoming root to
   * SmartRefreshLayout for both; getRoot and that field return one instance.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final ShapeButton btnCapitalGroup;

  @NonNull
  public final ShapeButton btnEditGroup;

  @NonNull
  public final MarqueeShapeButton btnSelectGroup;

  @NonNull
  public final OptionListView homeviewListview;

  @NonNull
  public final ElderOptionStockSortMenuLayout homeviewSortLayout;

  @NonNull
  public final ElderOptionIndexTopLayout homeviewTopLayout;

  @NonNull
  public final LinearLayout llGroup;

  /**
   * Holds the root view itself rather than a child found by id.
   */
  @NonNull
  public final SmartRefreshLayout optionViewRefreshLayout;

  @NonNull
  public final TextView tvStockCapital;

  @NonNull
  public final TextView tvStockEdit;

  @NonNull
  public final TextView tvStockMore;

  @NonNull
  public final TextView tvStockNews;

  @NonNull
  public final TopRadiusView viewPager;

  private TorvetorFragmentStockOptionElderBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ShapeButton btnCapitalGroup, @NonNull ShapeButton btnEditGroup,
      @NonNull MarqueeShapeButton btnSelectGroup, @NonNull OptionListView homeviewListview,
      @NonNull ElderOptionStockSortMenuLayout homeviewSortLayout,
      @NonNull ElderOptionIndexTopLayout homeviewTopLayout, @NonNull LinearLayout llGroup,
      @NonNull SmartRefreshLayout optionViewRefreshLayout, @NonNull TextView tvStockCapital,
      @NonNull TextView tvStockEdit, @NonNull TextView tvStockMore, @NonNull TextView tvStockNews,
      @NonNull TopRadiusView viewPager) {
    this.rootView = rootView;
    this.btnCapitalGroup = btnCapitalGroup;
    this.btnEditGroup = btnEditGroup;
    this.btnSelectGroup = btnSelectGroup;
    this.homeviewListview = homeviewListview;
    this.homeviewSortLayout = homeviewSortLayout;
    this.homeviewTopLayout = homeviewTopLayout;
    this.llGroup = llGroup;
    this.optionViewRefreshLayout = optionViewRefreshLayout;
    this.tvStockCapital = tvStockCapital;
    this.tvStockEdit = tvStockEdit;
    this.tvStockMore = tvStockMore;
    this.tvStockNews = tvStockNews;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentStockOptionElderBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither parent nor attachment: the root is inflated with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentStockOptionElderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout root that bind expects. parent
    // only supplies layout params, and attaching is done by addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_fragment_stock_option_elder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentStockOptionElderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each findViewById, so a break leaves it naming the view that was absent.
    // Lookups after the first miss never run, so when several views are absent only the first in
    // this order is reported; for example, with both ll_group and tv_stock_news missing, the
    // message names ll_group.
    missingId: {
      id = R.id.btn_capital_group;
      ShapeButton btnCapitalGroup = rootView.findViewById(id);
      if (btnCapitalGroup == null) {
        break missingId;
      }

      id = R.id.btn_edit_group;
      ShapeButton btnEditGroup = rootView.findViewById(id);
      if (btnEditGroup == null) {
        break missingId;
      }

      id = R.id.btn_select_group;
      MarqueeShapeButton btnSelectGroup = rootView.findViewById(id);
      if (btnSelectGroup == null) {
        break missingId;
      }

      id = R.id.homeview_listview;
      OptionListView homeviewListview = rootView.findViewById(id);
      if (homeviewListview == null) {
        break missingId;
      }

      id = R.id.homeview_sort_layout;
      ElderOptionStockSortMenuLayout homeviewSortLayout = rootView.findViewById(id);
      if (homeviewSortLayout == null) {
        break missingId;
      }

      id = R.id.homeview_top_layout;
      ElderOptionIndexTopLayout homeviewTopLayout = rootView.findViewById(id);
      if (homeviewTopLayout == null) {
        break missingId;
      }

      id = R.id.ll_group;
      LinearLayout llGroup = rootView.findViewById(id);
      if (llGroup == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so no lookup is needed and id is left unchanged.
      // This cast runs only after the first seven lookups succeed; a root of another type throws a
      // ClassCastException here rather than the missing-view exception.
      SmartRefreshLayout optionViewRefreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.tv_stock_capital;
      TextView tvStockCapital = rootView.findViewById(id);
      if (tvStockCapital == null) {
        break missingId;
      }

      id = R.id.tv_stock_edit;
      TextView tvStockEdit = rootView.findViewById(id);
      if (tvStockEdit == null) {
        break missingId;
      }

      id = R.id.tv_stock_more;
      TextView tvStockMore = rootView.findViewById(id);
      if (tvStockMore == null) {
        break missingId;
      }

      id = R.id.tv_stock_news;
      TextView tvStockNews = rootView.findViewById(id);
      if (tvStockNews == null) {
        break missingId;
      }

      id = R.id.view_pager;
      TopRadiusView viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only if all twelve lookups found a view. The root is cast again for the rootView
      // field, giving the same object as optionViewRefreshLayout.
      return new TorvetorFragmentStockOptionElderBinding((SmartRefreshLayout) rootView,
          btnCapitalGroup, btnEditGroup, btnSelectGroup, homeviewListview, homeviewSortLayout,
          homeviewTopLayout, llGroup, optionViewRefreshLayout, tvStockCapital, tvStockEdit,
          tvStockMore, tvStockNews, viewPager);
    }
    // getResourceName turns the stored id into a full name of the form package:id/entry, so the
    // exception names the missing view by its layout id rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
