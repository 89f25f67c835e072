/*
 * Wraps one row of the stock-management list. inflate builds the row and bind looks up ten
 * children by id under a root that must be an EasySwipeMenuLayout. That root is exposed both as
 * getRoot and as swipeContent. Lookups run in a fixed order and the first missing id is thrown as
 * a NullPointerException naming that resource.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.rvswipe.EasySwipeMenuLayout;

/**
 * Binding for torvetor_option_stock_manage_item. The root is an EasySwipeMenuLayout, and swipeContent
 * holds that same object.
 */
public final class TorvetorOptionStockManageItemBinding implements ViewBinding {
  @NonNull
  private final EasySwipeMenuLayout rootView;

  @NonNull
  public final CheckBox cbChoose;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivGroupDrag;

  @NonNull
  public final ImageView ivGroupTop;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final EasySwipeMenuLayout swipeContent;

  @NonNull
  public final TextView tvCancelTop;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final View view23;

  private TorvetorOptionStockManageItemBinding(@NonNull EasySwipeMenuLayout rootView,
      @NonNull CheckBox cbChoose, @NonNull ConstraintLayout content, @NonNull ImageView ivDelete,
      @NonNull ImageView ivGroupDrag, @NonNull ImageView ivGroupTop, @NonNull LinearLayout right,
      @NonNull EasySwipeMenuLayout swipeContent, @NonNull TextView tvCancelTop,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName, @NonNull View view23) {
    this.rootView = rootView;
    this.cbChoose = cbChoose;
    this.content = content;
    this.ivDelete = ivDelete;
    this.ivGroupDrag = ivGroupDrag;
    this.ivGroupTop = ivGroupTop;
    this.right = right;
    this.swipeContent = swipeContent;
    this.tvCancelTop = tvCancelTop;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.view23 = view23;
  }

  @Override
  @NonNull
  public EasySwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorOptionStockManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorOptionStockManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached. When attachToParent is true it is added explicitly, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_option_stock_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorOptionStockManageItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Any null lookup leaves id set to that view's id and jumps past the return to the exception
    // below.
    missingId: {
      id = R.id.cb_choose;
      CheckBox cbChoose = rootView.findViewById(id);
      if (cbChoose == null) {
        break missingId;
      }

      id = R.id.content;
      // Unlike the list-header binding, content here is a real lookup. This row's content is a
      // child found by id and may differ from the root.
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_group_drag;
      ImageView ivGroupDrag = rootView.findViewById(id);
      if (ivGroupDrag == null) {
        break missingId;
      }

      id = R.id.iv_group_top;
      ImageView ivGroupTop = rootView.findViewById(id);
      if (ivGroupTop == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      // swipeContent is the root itself, cast rather than searched for. A root of another type
      // throws ClassCastException at this point, so missing ids checked later, such as
      // tv_cancel_top, are never reported.
      EasySwipeMenuLayout swipeContent = (EasySwipeMenuLayout) rootView;

      id = R.id.tv_cancel_top;
      TextView tvCancelTop = rootView.findViewById(id);
      if (tvCancelTop == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.view23;
      // Typed as plain View, so any view class with this id satisfies the check.
      View view23 = rootView.findViewById(id);
      if (view23 == null) {
        break missingId;
      }

      // rootView and swipeContent hold the same EasySwipeMenuLayout reference.
      return new TorvetorOptionStockManageItemBinding((EasySwipeMenuLayout) rootView, cbChoose,
          content, ivDelete, ivGroupDrag, ivGroupTop, right, swipeContent, tvCancelTop, tvStockCode,
          tvStockName, view23);
    }
    // The message uses the full resource name of the id left by the break, for example the name
    // for R.id.tv_stock_code if only that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
