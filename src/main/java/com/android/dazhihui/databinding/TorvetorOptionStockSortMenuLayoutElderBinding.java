/*
 * Wraps the elder sort-menu bar with the same inflate-then-bind path as the other bindings. It
 * uses a RelativeLayout root and checks only eight children by id, in a fixed order. The first
 * missing id is thrown as a NullPointerException naming the resource. A root that is not a
 * RelativeLayout throws ClassCastException once all eight lookups succeed.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;

/**
 * Binding for torvetor_option_stock_sort_menu_layout_elder, with a RelativeLayout root. Its eight
 * views match TorvetorOptionStockSortMenuLayoutBinding by name and type, but the classes share only
 * ViewBinding, so callers handling both must branch.
 */
public final class TorvetorOptionStockSortMenuLayoutElderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cancelSort;

  @NonNull
  public final AppCompatImageView cancelSortImage;

  @NonNull
  public final TextView cancelSortText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final MyHorizontalScrollView listHeaderScroll;

  @NonNull
  public final LinearLayout menuGroup;

  @NonNull
  public final ImageView rightIv;

  private TorvetorOptionStockSortMenuLayoutElderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cancelSort, @NonNull AppCompatImageView cancelSortImage,
      @NonNull TextView cancelSortText, @NonNull View divider, @NonNull ImageView leftIv,
      @NonNull MyHorizontalScrollView listHeaderScroll, @NonNull LinearLayout menuGroup,
      @NonNull ImageView rightIv) {
    this.rootView = rootView;
    this.cancelSort = cancelSort;
    this.cancelSortImage = cancelSortImage;
    this.cancelSortText = cancelSortText;
    this.divider = divider;
    this.leftIv = leftIv;
    this.listHeaderScroll = listHeaderScroll;
    this.menuGroup = menuGroup;
    this.rightIv = rightIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorOptionStockSortMenuLayoutElderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorOptionStockSortMenuLayoutElderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root is returned and can be bound directly. The parent, if
    // given, still determines the layout params type.
    View root = inflater.inflate(R.layout.torvetor_option_stock_sort_menu_layout_elder, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorOptionStockSortMenuLayoutElderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup that returns null breaks out with id naming it. For example, if
    // list_header_scroll is absent, the four views before it were found and id ends as
    // R.id.list_header_scroll.
    missingId: {
      id = R.id.cancel_sort;
      LinearLayout cancelSort = rootView.findViewById(id);
      if (cancelSort == null) {
        break missingId;
      }

      id = R.id.cancel_sort_image;
      AppCompatImageView cancelSortImage = rootView.findViewById(id);
      if (cancelSortImage == null) {
        break missingId;
      }

      id = R.id.cancel_sort_text;
      TextView cancelSortText = rootView.findViewById(id);
      if (cancelSortText == null) {
        break missingId;
      }

      id = R.id.divider;
      // Held as a plain View, so any class of view under this id passes.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_iv;
      ImageView leftIv = rootView.findViewById(id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.list_header_scroll;
      // A view of another class under this id fails the implicit cast with ClassCastException, not
      // the null check.
      MyHorizontalScrollView listHeaderScroll = rootView.findViewById(id);
      if (listHeaderScroll == null) {
        break missingId;
      }

      id = R.id.menu_group;
      LinearLayout menuGroup = rootView.findViewById(id);
      if (menuGroup == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = rootView.findViewById(id);
      if (rightIv == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eight views are found.
      return new TorvetorOptionStockSortMenuLayoutElderBinding((RelativeLayout) rootView, cancelSort,
          cancelSortImage, cancelSortText, divider, leftIv, listHeaderScroll, menuGroup, rightIv);
    }
    // Only a break reaches here. getResourceName gives the readable id name for the message and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
