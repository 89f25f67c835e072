/*
 * Wraps the list-header layout: inflate builds it and bind collects three children by id. The root
 * must be a ConstraintLayout, and it is exposed twice, as getRoot and as content, which are the
 * same object. The first missing id in lookup order (btn_confirm, iv_image, tv_tip) is reported as
 * a NullPointerException.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Binding for torvetor_option_stock_list_head_layout. The root must be a ConstraintLayout.
 */
public final class TorvetorOptionStockListHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvTip;

  private TorvetorOptionStockListHeadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull ConstraintLayout content, @NonNull ImageView ivImage,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.content = content;
    this.ivImage = ivImage;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorOptionStockListHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorOptionStockListHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view the layout root. Attaching, if asked, happens on the next
    // line with parent required non-null.
    View root = inflater.inflate(R.layout.torvetor_option_stock_list_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorOptionStockListHeadLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // content is not searched for; the root itself is cast. It can never be missing, but a root
      // of another type throws ClassCastException here, before iv_image and tv_tip are checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The same cast is repeated, so rootView and content hold one reference.
      return new TorvetorOptionStockListHeadLayoutBinding((ConstraintLayout) rootView, btnConfirm,
          content, ivImage, tvTip);
    }
    // Only a break reaches here, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
