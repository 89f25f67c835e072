/*
 * Binds one item view of the torvetor_browser_stock_manage_item layout, whose root is an
 * EasySwipeMenuLayout holding a content row and a right-side panel. inflate passes the tree to
 * bind, which looks up each required id and either builds the binding or throws, naming the first
 * missing one. The fields give direct access to the checkbox, the delete and drag images, the
 * stock code and name texts, and view23. Bind one instance per inflated item, because every field
 * refers to views inside that single tree.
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

public final class TorvetorBrowserStockManageItemBinding implements ViewBinding {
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
  public final LinearLayout right;

  /**
   * The root itself, cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final EasySwipeMenuLayout swipeContent;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View view23;

  private TorvetorBrowserStockManageItemBinding(@NonNull EasySwipeMenuLayout rootView,
      @NonNull CheckBox cbChoose, @NonNull ConstraintLayout content, @NonNull ImageView ivDelete,
      @NonNull ImageView ivGroupDrag, @NonNull LinearLayout right,
      @NonNull EasySwipeMenuLayout swipeContent, @NonNull TextView tvStockCode,
      @NonNull TextView tvStockName, @NonNull View view23) {
    this.rootView = rootView;
    this.cbChoose = cbChoose;
    this.content = content;
    this.ivDelete = ivDelete;
    this.ivGroupDrag = ivGroupDrag;
    this.right = right;
    this.swipeContent = swipeContent;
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
  public static TorvetorBrowserStockManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorBrowserStockManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the item gets that container's layout params even when it is not
    // attached. Passing attach false keeps the item root as the result. When attachToParent is
    // true, the code below adds the item itself, which needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_browser_stock_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorBrowserStockManageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Layout ids use underscores (cb_choose) while fields use camelCase. The lookups run in
      // field order, so the first absent id decides which error is thrown.
      id = R.id.cb_choose;
      CheckBox cbChoose = rootView.findViewById(id);
      if (cbChoose == null) {
        break missingId;
      }

      id = R.id.content;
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

      id = R.id.right;
      LinearLayout right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      // Cast rather than looked up. A root of another class throws ClassCastException instead of
      // reaching the missing-id path.
      EasySwipeMenuLayout swipeContent = (EasySwipeMenuLayout) rootView;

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
      View view23 = rootView.findViewById(id);
      if (view23 == null) {
        break missingId;
      }

      return new TorvetorBrowserStockManageItemBinding((EasySwipeMenuLayout) rootView, cbChoose,
          content, ivDelete, ivGroupDrag, right, swipeContent, tvStockCode, tvStockName, view23);
    }
    // id holds the failed lookup. Example: when cb_choose through tv_stock_code exist but
    // tv_stock_name does not, id is R.id.tv_stock_name and the message ends in id/tv_stock_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
