/*
 * Binds common_top_title_new_layout, whose LinearLayout root contains an included header, a title
 * container and a RecyclerView of tabs. The header is handed to
 * TorvetorMarketModuleNormalHeaderBinding.bind, so this class exposes a nested binding for it
 * rather than the header view itself. The root is stored twice, as the private rootView and the
 * public llRoot. Both inflate overloads end in the same bind, which fills every field or throws.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class CommonTopTitleNewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object, not a View; the header's children are reached through it.
   */
  @NonNull
  public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

  @NonNull
  public final LinearLayout llContentTitleRoot;

  /**
   * Never looked up by id; bind fills it with the cast root, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RecyclerView rvTab;

  private CommonTopTitleNewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop,
      @NonNull LinearLayout llContentTitleRoot, @NonNull LinearLayout llRoot,
      @NonNull RecyclerView rvTab) {
    this.rootView = rootView;
    this.layoutNormalTop = layoutNormalTop;
    this.llContentTitleRoot = llContentTitleRoot;
    this.llRoot = llRoot;
    this.rvTab = rvTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTopTitleNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTopTitleNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_top_title_new_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTopTitleNewLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.layout_normal_top;
      // Found as a plain View first, so its absence is reported by this method's own missing-id
      // message before any nested binding is attempted.
      View layoutNormalTop = rootView.findViewById(id);
      if (layoutNormalTop == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, and nothing here catches its
      // exceptions. A failure inside the header therefore surfaces ahead of a missing
      // ll_content_title_root or rv_tab.
      TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

      id = R.id.ll_content_title_root;
      LinearLayout llContentTitleRoot = (LinearLayout) rootView.findViewById(id);
      if (llContentTitleRoot == null) {
        break missingId;
      }

      // The root is cast here without an id check. A root that is not a LinearLayout throws
      // ClassCastException before rv_tab is searched.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.rv_tab;
      RecyclerView rvTab = (RecyclerView) rootView.findViewById(id);
      if (rvTab == null) {
        break missingId;
      }

      return new CommonTopTitleNewLayoutBinding((LinearLayout) rootView, binding_layoutNormalTop,
          llContentTitleRoot, llRoot, rvTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
