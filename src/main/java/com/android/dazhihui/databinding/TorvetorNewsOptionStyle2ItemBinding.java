/*
 * Gives typed access to the root and nine looked-up children of the style 2 news option item
 * layout, including the stock name, code and ratio views. inflate builds the tree and hands it to
 * bind. bind first casts the root, then resolves the ids one by one and stops with a
 * NullPointerException at the first one absent. If every lookup succeeds, it calls the constructor
 * once. Each field is final and non-null in any returned binding.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.wight.MarketDivideLineView;
import com.torvetor.news.weight.NewsStockTextView;
import com.hjq.shape.view.ShapeTextView;

/**
 * Binding for torvetor_news_option_style2_item. As in the style 1 item, the root is also exposed as
 * layoutContainer.
 */
public final class TorvetorNewsOptionStyle2ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the same cast as rootView, so callers can use either this or getRoot
   * interchangeably.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutTitleDate;

  /**
   * Bound from the id tv_ratio, unlike the camel-case ids used for the other children of this
   * layout.
   */
  @NonNull
  public final NewsStockTextView tvRatio;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ShapeTextView tvType;

  /**
   * Typed as MarketDivideLineView rather than View, so the layout must place that class at
   * viewLineTop or the generic findViewById cast throws ClassCastException.
   */
  @NonNull
  public final MarketDivideLineView viewLineTop;

  @NonNull
  public final View viewSpace;

  private TorvetorNewsOptionStyle2ItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutContainer, @NonNull ConstraintLayout layoutTitleDate,
      @NonNull NewsStockTextView tvRatio, @NonNull TextView tvStockCode,
      @NonNull TextView tvStockName, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull ShapeTextView tvType, @NonNull MarketDivideLineView viewLineTop,
      @NonNull View viewSpace) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.layoutTitleDate = layoutTitleDate;
    this.tvRatio = tvRatio;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.viewLineTop = viewLineTop;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorNewsOptionStyle2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorNewsOptionStyle2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root itself; attachment happens below only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.torvetor_news_option_style2_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorNewsOptionStyle2ItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails immediately with
      // ClassCastException even when all ids exist.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      // Lookups run in field order, so with both tvTime and viewSpace absent, the message names
      // tvTime.
      id = R.id.layoutTitleDate;
      ConstraintLayout layoutTitleDate = rootView.findViewById(id);
      if (layoutTitleDate == null) {
        break missingId;
      }

      id = R.id.tv_ratio;
      NewsStockTextView tvRatio = rootView.findViewById(id);
      if (tvRatio == null) {
        break missingId;
      }

      id = R.id.tvStockCode;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tvStockName;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      ShapeTextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.viewLineTop;
      MarketDivideLineView viewLineTop = rootView.findViewById(id);
      if (viewLineTop == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      return new TorvetorNewsOptionStyle2ItemBinding((ConstraintLayout) rootView, layoutContainer,
          layoutTitleDate, tvRatio, tvStockCode, tvStockName, tvTime, tvTitle, tvType, viewLineTop,
          viewSpace);
    }
    // id holds the last id assigned before the break, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
