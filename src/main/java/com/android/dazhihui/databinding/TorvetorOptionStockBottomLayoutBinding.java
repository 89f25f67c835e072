/*
 * Wraps the bottom-bar layout in typed view references. inflate builds the view tree from the
 * layout resource and passes it to bind. bind looks up nine child ids under the root and stores
 * them in an immutable holder. It fails with NullPointerException at the first missing id, or with
 * ClassCastException if the root is not a FrameLayout.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

/**
 * Binding for torvetor_option_stock_bottom_layout. bind fills every field once, so a layout lacking
 * any of the nine ids fails when bound rather than on first use.
 */
public final class TorvetorOptionStockBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeButton btnAddOption;

  @NonNull
  public final ShapeButton btnCancelDel;

  @NonNull
  public final ShapeButton btnDelete;

  @NonNull
  public final CheckBox cbChooseWhole;

  @NonNull
  public final FrameLayout flChoose;

  @NonNull
  public final AppCompatImageView imageView11;

  @NonNull
  public final LinearLayout llBatchDelete;

  @NonNull
  public final LinearLayout llEditBrowser;

  @NonNull
  public final LinearLayout llEditOption;

  private TorvetorOptionStockBottomLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeButton btnAddOption, @NonNull ShapeButton btnCancelDel,
      @NonNull ShapeButton btnDelete, @NonNull CheckBox cbChooseWhole,
      @NonNull FrameLayout flChoose, @NonNull AppCompatImageView imageView11,
      @NonNull LinearLayout llBatchDelete, @NonNull LinearLayout llEditBrowser,
      @NonNull LinearLayout llEditOption) {
    this.rootView = rootView;
    this.btnAddOption = btnAddOption;
    this.btnCancelDel = btnCancelDel;
    this.btnDelete = btnDelete;
    this.cbChooseWhole = cbChooseWhole;
    this.flChoose = flChoose;
    this.imageView11 = imageView11;
    this.llBatchDelete = llBatchDelete;
    this.llEditBrowser = llEditBrowser;
    this.llEditOption = llEditOption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorOptionStockBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout_width and layout_height attributes are not applied. The result must be added to a
    // container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorOptionStockBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout root rather than the parent.
    // The parent is still given so the root gets layout params of the parent's type.
    View root = inflater.inflate(R.layout.torvetor_option_stock_bottom_layout, parent, false);
    // parent is marked nullable, but when attachToParent is true it must be non-null, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorOptionStockBottomLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // searched for, which skips the return. For example, if btn_delete is absent, btn_add_option
    // and btn_cancel_del were found first and id ends as R.id.btn_delete.
    missingId: {
      id = R.id.btn_add_option;
      ShapeButton btnAddOption = rootView.findViewById(id);
      if (btnAddOption == null) {
        break missingId;
      }

      id = R.id.btn_cancel_del;
      ShapeButton btnCancelDel = rootView.findViewById(id);
      if (btnCancelDel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ShapeButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cb_choose_whole;
      CheckBox cbChooseWhole = rootView.findViewById(id);
      if (cbChooseWhole == null) {
        break missingId;
      }

      id = R.id.fl_choose;
      FrameLayout flChoose = rootView.findViewById(id);
      if (flChoose == null) {
        break missingId;
      }

      id = R.id.imageView11;
      AppCompatImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.ll_batch_delete;
      LinearLayout llBatchDelete = rootView.findViewById(id);
      if (llBatchDelete == null) {
        break missingId;
      }

      id = R.id.ll_edit_browser;
      LinearLayout llEditBrowser = rootView.findViewById(id);
      if (llEditBrowser == null) {
        break missingId;
      }

      // A plain View field would accept any type here, but this lookup is typed. A view of another
      // class under this id throws ClassCastException on assignment rather than being reported as
      // missing.
      id = R.id.ll_edit_option;
      LinearLayout llEditOption = rootView.findViewById(id);
      if (llEditOption == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, so a wrong root type is reported only
      // for an otherwise complete tree.
      return new TorvetorOptionStockBottomLayoutBinding((FrameLayout) rootView, btnAddOption,
          btnCancelDel, btnDelete, cbChooseWhole, flChoose, imageView11, llBatchDelete,
          llEditBrowser, llEditOption);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message, and throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
