/*
 * Holds the views of the market_new_complex_rank_header_indicator layout: a divider, a
 * NoScrollGridView, a title container and four TextViews, with the root LinearLayout also exposed
 * as llBg. bind resolves the ids in order and throws on the first missing one. The inflate
 * overloads inflate the layout first and then call bind.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NoScrollGridView;

public final class MarketNewComplexRankHeaderIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed only as View, so bind accepts any view class that carries the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final NoScrollGridView gridView;

  @NonNull
  public final LinearLayout hsjComplexRankTitle;

  @NonNull
  public final TextView hyTv;

  /**
   * llBg is the same object as the root returned by getRoot(). bind assigns it from rootView
   * instead of looking it up.
   */
  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView zfTv;

  @NonNull
  public final TextView zxTv;

  private MarketNewComplexRankHeaderIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull NoScrollGridView gridView,
      @NonNull LinearLayout hsjComplexRankTitle, @NonNull TextView hyTv,
      @NonNull LinearLayout llBg, @NonNull TextView nameTv, @NonNull TextView zfTv,
      @NonNull TextView zxTv) {
    this.rootView = rootView;
    this.divider = divider;
    this.gridView = gridView;
    this.hsjComplexRankTitle = hsjComplexRankTitle;
    this.hyTv = hyTv;
    this.llBg = llBg;
    this.nameTv = nameTv;
    this.zfTv = zfTv;
    this.zxTv = zxTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketNewComplexRankHeaderIndicatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketNewComplexRankHeaderIndicatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point parent is used only for layout params. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.market_new_complex_rank_header_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketNewComplexRankHeaderIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null lookup the block is left and id holds that view's id. If hyTv is missing,
    // for example, name_tv, zf_tv and zx_tv are never looked up.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.grid_view;
      NoScrollGridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.hsj_complex_rank_title;
      LinearLayout hsjComplexRankTitle = rootView.findViewById(id);
      if (hsjComplexRankTitle == null) {
        break missingId;
      }

      id = R.id.hy_tv;
      TextView hyTv = rootView.findViewById(id);
      if (hyTv == null) {
        break missingId;
      }

      // This step has no lookup and no null check, since rootView is already non-null. The cast
      // throws ClassCastException if the root is not a LinearLayout, and it runs before name_tv is
      // checked.
      LinearLayout llBg = (LinearLayout) rootView;

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.zf_tv;
      TextView zfTv = rootView.findViewById(id);
      if (zfTv == null) {
        break missingId;
      }

      id = R.id.zx_tv;
      TextView zxTv = rootView.findViewById(id);
      if (zxTv == null) {
        break missingId;
      }

      return new MarketNewComplexRankHeaderIndicatorBinding((LinearLayout) rootView, divider,
          gridView, hsjComplexRankTitle, hyTv, llBg, nameTv, zfTv, zxTv);
    }
    // The message carries the resource name of the failing id, such as one ending in id/zf_tv,
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
