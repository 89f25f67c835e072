/*
 * Wraps the index_top_scroll_layout layout: a LinearLayout root, a HorizontalScrollView, a
 * LinearLayout, and a header view exposed as its own TorvetorMarketModuleNormalHeaderBinding.
 * inflate creates the tree and delegates to bind. bind finds layout_normal_top and binds it
 * through the nested binding's bind. It then finds top_index and top_index_layout, throwing at the
 * first id not found.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class IndexTopScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

  @NonNull
  public final LinearLayout topIndex;

  @NonNull
  public final HorizontalScrollView topIndexLayout;

  private IndexTopScrollLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop,
      @NonNull LinearLayout topIndex, @NonNull HorizontalScrollView topIndexLayout) {
    this.rootView = rootView;
    this.layoutNormalTop = layoutNormalTop;
    this.topIndex = topIndex;
    this.topIndexLayout = topIndexLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexTopScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexTopScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout root. When attachToParent is true, parent must
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.index_top_scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexTopScrollLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_normal_top;
      // Fetched as a plain View since it is only passed on to the nested binding's bind.
      View layoutNormalTop = rootView.findViewById(id);
      if (layoutNormalTop == null) {
        break missingId;
      }
      // The nested bind runs before top_index is looked up, so any exception it throws propagates
      // ahead of a missing top_index or top_index_layout.
      TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

      id = R.id.top_index;
      LinearLayout topIndex = rootView.findViewById(id);
      if (topIndex == null) {
        break missingId;
      }

      id = R.id.top_index_layout;
      HorizontalScrollView topIndexLayout = rootView.findViewById(id);
      if (topIndexLayout == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout throws ClassCastException
      // only after every lookup succeeds.
      return new IndexTopScrollLayoutBinding((LinearLayout) rootView, binding_layoutNormalTop,
          topIndex, topIndexLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
