/*
 * Wraps the sort-menu bar: inflate builds it and bind looks up twelve children by id under a
 * RelativeLayout root. Lookups run in a fixed order, and the first id not found ends binding with
 * a NullPointerException naming that resource. A root of another type throws ClassCastException
 * only after every lookup has passed.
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
 * Binding for torvetor_option_stock_sort_menu_layout, with a RelativeLayout root. Beyond the views
 * TorvetorOptionStockSortMenuLayoutElderBinding also has, it adds edit_selfstock,
 * edit_selfstock_image, layMoreMin and more_minte. The two share no type other than ViewBinding,
 * so code using one cannot take the other.
 */
public final class TorvetorOptionStockSortMenuLayoutBinding implements ViewBinding {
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
  public final LinearLayout editSelfstock;

  @NonNull
  public final ImageView editSelfstockImage;

  @NonNull
  public final LinearLayout layMoreMin;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final MyHorizontalScrollView listHeaderScroll;

  @NonNull
  public final LinearLayout menuGroup;

  @NonNull
  public final ImageView moreMinte;

  @NonNull
  public final ImageView rightIv;

  private TorvetorOptionStockSortMenuLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cancelSort, @NonNull AppCompatImageView cancelSortImage,
      @NonNull TextView cancelSortText, @NonNull View divider, @NonNull LinearLayout editSelfstock,
      @NonNull ImageView editSelfstockImage, @NonNull LinearLayout layMoreMin,
      @NonNull ImageView leftIv, @NonNull MyHorizontalScrollView listHeaderScroll,
      @NonNull LinearLayout menuGroup, @NonNull ImageView moreMinte, @NonNull ImageView rightIv) {
    this.rootView = rootView;
    this.cancelSort = cancelSort;
    this.cancelSortImage = cancelSortImage;
    this.cancelSortText = cancelSortText;
    this.divider = divider;
    this.editSelfstock = editSelfstock;
    this.editSelfstockImage = editSelfstockImage;
    this.layMoreMin = layMoreMin;
    this.leftIv = leftIv;
    this.listHeaderScroll = listHeaderScroll;
    this.menuGroup = menuGroup;
    this.moreMinte = moreMinte;
    this.rightIv = rightIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorOptionStockSortMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorOptionStockSortMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it, not the parent, is what bind receives. The parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.torvetor_option_stock_sort_menu_layout, parent, false);
    // With attachToParent true, parent must be non-null even though the parameter is marked
    // nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorOptionStockSortMenuLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Breaking out of this block with id still set is the only path to the exception. A successful
    // run returns from inside it.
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
      // divider is held as a plain View, so its lookup checks only that the id exists, not the
      // view's class.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // This view and edit_selfstock_image, layMoreMin and more_minte are required here but not by
      // the elder binding. A tree lacking edit_selfstock stops here, even if it has every view the
      // elder binding checks.
      id = R.id.edit_selfstock;
      LinearLayout editSelfstock = rootView.findViewById(id);
      if (editSelfstock == null) {
        break missingId;
      }

      id = R.id.edit_selfstock_image;
      ImageView editSelfstockImage = rootView.findViewById(id);
      if (editSelfstockImage == null) {
        break missingId;
      }

      id = R.id.layMoreMin;
      LinearLayout layMoreMin = rootView.findViewById(id);
      if (layMoreMin == null) {
        break missingId;
      }

      id = R.id.left_iv;
      ImageView leftIv = rootView.findViewById(id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.list_header_scroll;
      // The generic findViewById casts to MyHorizontalScrollView on assignment. A different view
      // class under this id throws ClassCastException rather than being reported as missing.
      MyHorizontalScrollView listHeaderScroll = rootView.findViewById(id);
      if (listHeaderScroll == null) {
        break missingId;
      }

      id = R.id.menu_group;
      LinearLayout menuGroup = rootView.findViewById(id);
      if (menuGroup == null) {
        break missingId;
      }

      id = R.id.more_minte;
      ImageView moreMinte = rootView.findViewById(id);
      if (moreMinte == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = rootView.findViewById(id);
      if (rightIv == null) {
        break missingId;
      }

      // The root cast comes after all twelve lookups, and every argument passed here has been
      // checked non-null.
      return new TorvetorOptionStockSortMenuLayoutBinding((RelativeLayout) rootView, cancelSort,
          cancelSortImage, cancelSortText, divider, editSelfstock, editSelfstockImage, layMoreMin,
          leftIv, listHeaderScroll, menuGroup, moreMinte, rightIv);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
