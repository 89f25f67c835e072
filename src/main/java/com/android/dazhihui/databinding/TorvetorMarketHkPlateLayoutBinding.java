/*
 * Binds R.layout.torvetor_market_hk_plate_layout to typed fields. inflate creates the tree and
 * hands its root to bind. bind requires the flow view and the layout_normal_top header, and binds
 * the header through its own binding class. Fields are set once in the private constructor, and
 * the class keeps no other state.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.widget.FlowLayout;

/**
 * Holds the views of R.layout.torvetor_market_hk_plate_layout. content and the root are the same
 * ConstraintLayout object.
 */
public final class TorvetorMarketHkPlateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed a second time under the name content.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FlowLayout flow;

  @NonNull
  public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

  private TorvetorMarketHkPlateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull FlowLayout flow,
      @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop) {
    this.rootView = rootView;
    this.content = content;
    this.flow = flow;
    this.layoutNormalTop = layoutNormalTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorMarketHkPlateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies layout params during inflation. The root is added to it
   * afterwards only when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static TorvetorMarketHkPlateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_market_hk_plate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorMarketHkPlateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing id can be reported.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.flow;
      FlowLayout flow = rootView.findViewById(id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.layout_normal_top;
      // Found as a plain View and handed to the header binding. That binding checks the header's
      // own children and casts this view to RelativeLayout.
      View layoutNormalTop = rootView.findViewById(id);
      if (layoutNormalTop == null) {
        break missingId;
      }
      TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

      return new TorvetorMarketHkPlateLayoutBinding((ConstraintLayout) rootView, content, flow,
          binding_layoutNormalTop);
    }
    // id holds the lookup that returned null. flow is checked first, so it is the one reported
    // when both flow and the header are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
