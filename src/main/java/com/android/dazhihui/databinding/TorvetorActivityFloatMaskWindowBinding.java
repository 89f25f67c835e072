/*
 * Inflates the float mask window layout and exposes its close and open buttons, dialog container
 * and tip text. The one-argument inflate delegates with no parent. The three-argument form
 * inflates detached, optionally adds the view to parent, then calls bind. bind resolves the four
 * children in order and throws on the first missing one, so a returned binding never holds a null
 * view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

/**
 * Binding for torvetor_activity_float_mask_window: two ShapeButtons, a LinearLayout and a tip
 * TextView under a RelativeLayout root.
 */
public final class TorvetorActivityFloatMaskWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeButton btnClose;

  @NonNull
  public final ShapeButton btnOpen;

  @NonNull
  public final LinearLayout llDialog;

  @NonNull
  public final TextView tvTip;

  private TorvetorActivityFloatMaskWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeButton btnClose, @NonNull ShapeButton btnOpen, @NonNull LinearLayout llDialog,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOpen = btnOpen;
    this.llDialog = llDialog;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorActivityFloatMaskWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. When attachToParent is true the view is added with addView,
   * so parent must then be non-null.
   */
  @NonNull
  public static TorvetorActivityFloatMaskWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_activity_float_mask_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorActivityFloatMaskWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the throw
    // below, with id set to the id whose lookup failed.
    missingId: {
      id = R.id.btn_close;
      ShapeButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_open;
      ShapeButton btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = rootView.findViewById(id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new TorvetorActivityFloatMaskWindowBinding((RelativeLayout) rootView, btnClose, btnOpen,
          llDialog, tvTip);
    }
    // For example, a layout without tv_tip passes the first three lookups and ends here with a
    // message ending in tv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
