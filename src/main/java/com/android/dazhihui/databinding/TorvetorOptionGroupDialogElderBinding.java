/*
 * Binds the option group dialog layout: a FrameLayout root with two ShapeButtons, a close
 * ImageView and a RecyclerView. inflate builds the tree and forwards it to bind. bind resolves the
 * four ids in order, throwing a NullPointerException for the first one absent. Only after all four
 * are found does it cast the root and construct the binding.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

/**
 * Binding for torvetor_option_group_dialog_elder. Four required children under a FrameLayout root.
 */
public final class TorvetorOptionGroupDialogElderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeButton btnAddGroup;

  @NonNull
  public final ShapeButton btnManage;

  @NonNull
  public final ImageView ivClose;

  /**
   * Bound from R.id.recyclerView; adapter and layout manager are not set here and are left to
   * whoever uses the binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private TorvetorOptionGroupDialogElderBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeButton btnAddGroup, @NonNull ShapeButton btnManage, @NonNull ImageView ivClose,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnAddGroup = btnAddGroup;
    this.btnManage = btnManage;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorOptionGroupDialogElderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorOptionGroupDialogElderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, while a non-null parent still
    // supplies layout params; attachment happens only below.
    View root = inflater.inflate(R.layout.torvetor_option_group_dialog_elder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorOptionGroupDialogElderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Buttons are looked up first, so if btn_add_group and recyclerView are both absent, the
      // message names btn_add_group.
      id = R.id.btn_add_group;
      ShapeButton btnAddGroup = rootView.findViewById(id);
      if (btnAddGroup == null) {
        break missingId;
      }

      id = R.id.btn_manage;
      ShapeButton btnManage = rootView.findViewById(id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting the root last means a non-FrameLayout root with all four children present fails
      // here with ClassCastException.
      return new TorvetorOptionGroupDialogElderBinding((FrameLayout) rootView, btnAddGroup, btnManage,
          ivClose, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
