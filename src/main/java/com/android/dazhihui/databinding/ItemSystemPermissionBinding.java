/*
 * Binds the item_system_permission layout, whose root is a ConstraintLayout containing a
 * FrameLayout and four text views. inflate feeds the new root to bind. bind checks the root type
 * first, then resolves each child by id and builds a holder whose clRoot field and getRoot()
 * return the same view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class ItemSystemPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flDesRoot;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvDesExtend;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private ItemSystemPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flDesRoot, @NonNull TextView tvDes,
      @NonNull TextView tvDesExtend, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.flDesRoot = flDesRoot;
    this.tvDes = tvDes;
    this.tvDesExtend = tvDesExtend;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is done by addView below, so the row, not the
    // parent, reaches bind. With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_system_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemPermissionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException at
      // once. At that point no findViewById has run and id is still unassigned, which is harmless
      // because this path never reads it.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.fl_des_root;
      FrameLayout flDesRoot = rootView.findViewById(id);
      if (flDesRoot == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_des_extend;
      TextView tvDesExtend = rootView.findViewById(id);
      if (tvDesExtend == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      // tv_title is checked last. If it and fl_des_root are both absent, the message names
      // fl_des_root.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemSystemPermissionBinding((ConstraintLayout) rootView, clRoot, flDesRoot, tvDes,
          tvDesExtend, tvRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
