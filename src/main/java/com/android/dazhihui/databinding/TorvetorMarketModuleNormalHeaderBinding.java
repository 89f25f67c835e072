/*
 * Binds the shared header layout. It is used both on its own through inflate and as the nested
 * layoutNormalTop of the plate, top-plate and kc index bindings, which pass in their
 * layout_normal_top view. bind looks up the arrow, the header row, both texts and the stub in
 * order, then casts the root to RelativeLayout. Fields are set once and the class keeps no other
 * state.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Holds the views of R.layout.torvetor_market_module_normal_header, which other bindings include as
 * layoutNormalTop. They pass in the view found under layout_normal_top, so that view must be this
 * layout's RelativeLayout root or the cast on return fails.
 */
public final class TorvetorMarketModuleNormalHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgArrowLeft;

  /**
   * A RelativeLayout inside the root, separate from rootView, which is also a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlHeaderTop;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as the ViewStub object itself; this class never inflates it.
   */
  @NonNull
  public final ViewStub vsNorecord;

  private TorvetorMarketModuleNormalHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgArrowLeft, @NonNull RelativeLayout rlHeaderTop,
      @NonNull TextView tvMore, @NonNull TextView tvTitle, @NonNull ViewStub vsNorecord) {
    this.rootView = rootView;
    this.imgArrowLeft = imgArrowLeft;
    this.rlHeaderTop = rlHeaderTop;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
    this.vsNorecord = vsNorecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorMarketModuleNormalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated with attachToRoot false and attached by hand only when attachToParent is true, which
   * then needs a non-null parent.
   */
  @NonNull
  public static TorvetorMarketModuleNormalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_market_module_normal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from another binding, the lookups search only the included header view's subtree,
   * so these ids must sit inside that subtree, not elsewhere in the outer layout.
   */
  @NonNull
  public static TorvetorMarketModuleNormalHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.img_arrow_left;
      ImageView imgArrowLeft = rootView.findViewById(id);
      if (imgArrowLeft == null) {
        break missingId;
      }

      id = R.id.rl_header_top;
      RelativeLayout rlHeaderTop = rootView.findViewById(id);
      if (rlHeaderTop == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vs_norecord;
      ViewStub vsNorecord = rootView.findViewById(id);
      if (vsNorecord == null) {
        break missingId;
      }

      // The cast comes after all five lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only once every child has been found.
      return new TorvetorMarketModuleNormalHeaderBinding((RelativeLayout) rootView, imgArrowLeft,
          rlHeaderTop, tvMore, tvTitle, vsNorecord);
    }
    // id holds the lookup that returned null. Callers of this nested bind see this exception
    // naming the header child rather than their own layout_normal_top id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
