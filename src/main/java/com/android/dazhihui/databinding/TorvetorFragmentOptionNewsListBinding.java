/*
 * Inflates the option news list layout, whose root is a SmartRefreshLayout, and binds a load tip,
 * a recycler and a sticky header container with three labels. bind looks each child up in order
 * and throws naming the first absent ID. The refresh layout field is taken from the root itself
 * rather than looked up, so it needs no check.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.torvetor.news.weight.NewsStockTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds torvetor_fragment_option_news_list. The SmartRefreshLayout root is exposed twice, through
 * getRoot and through refreshLayout.
 */
public final class TorvetorFragmentOptionNewsListBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final PageLoadTip pageLoadTip;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout stickyHeadContainer;

  @NonNull
  public final NewsStockTextView tvStickyRatio;

  @NonNull
  public final TextView tvStickyStockCode;

  @NonNull
  public final TextView tvStickyStockName;

  private TorvetorFragmentOptionNewsListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull PageLoadTip pageLoadTip, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ConstraintLayout stickyHeadContainer, @NonNull NewsStockTextView tvStickyRatio,
      @NonNull TextView tvStickyStockCode, @NonNull TextView tvStickyStockName) {
    this.rootView = rootView;
    this.pageLoadTip = pageLoadTip;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stickyHeadContainer = stickyHeadContainer;
    this.tvStickyRatio = tvStickyRatio;
    this.tvStickyStockCode = tvStickyStockCode;
    this.tvStickyStockName = tvStickyStockName;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentOptionNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's layout_ XML attributes go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentOptionNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachToParent is applied by addView and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_option_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentOptionNewsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a missing pageLoadTip is reported before any other absent view.
      id = R.id.pageLoadTip;
      PageLoadTip pageLoadTip = (PageLoadTip) rootView.findViewById(id);
      if (pageLoadTip == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast sits between lookups: if pageLoadTip and recyclerView exist but the root is
      // not a SmartRefreshLayout, ClassCastException is thrown before the sticky views are
      // checked. The same object is cast again when building, so refreshLayout and getRoot return
      // one instance.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.stickyHeadContainer;
      ConstraintLayout stickyHeadContainer = (ConstraintLayout) rootView.findViewById(id);
      if (stickyHeadContainer == null) {
        break missingId;
      }

      // The view under tv_Sticky_ratio must be a NewsStockTextView; a plain TextView there throws
      // ClassCastException instead of being reported as missing.
      id = R.id.tv_Sticky_ratio;
      NewsStockTextView tvStickyRatio = (NewsStockTextView) rootView.findViewById(id);
      if (tvStickyRatio == null) {
        break missingId;
      }

      id = R.id.tvStickyStockCode;
      TextView tvStickyStockCode = (TextView) rootView.findViewById(id);
      if (tvStickyStockCode == null) {
        break missingId;
      }

      id = R.id.tvStickyStockName;
      TextView tvStickyStockName = (TextView) rootView.findViewById(id);
      if (tvStickyStockName == null) {
        break missingId;
      }

      return new TorvetorFragmentOptionNewsListBinding((SmartRefreshLayout) rootView, pageLoadTip,
          recyclerView, refreshLayout, stickyHeadContainer, tvStickyRatio, tvStickyStockCode,
          tvStickyStockName);
    }
    // id holds whichever lookup failed; since taking refreshLayout never sets id, the message
    // always names a looked-up child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
