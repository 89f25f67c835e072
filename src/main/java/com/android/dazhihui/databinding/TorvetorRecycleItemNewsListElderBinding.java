/*
 * Exposes the torvetor_recycle_item_news_list_elder layout as typed fields: the ConstraintLayout
 * root, four TextViews, a spacer view and two NewsStockView instances. inflate builds the tree and
 * calls bind. bind casts the root first, then resolves the seven remaining children in a fixed
 * order. It either returns the binding through the private constructor or throws with the first
 * missing id.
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
import com.android.dazhihui.ui.widget.NewsStockView;

/**
 * Binding for R.layout.torvetor_recycle_item_news_list_elder. layoutContainer is the root view
 * itself, not a separate child.
 */
public final class TorvetorRecycleItemNewsListElderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvRead;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final NewsStockView viewStock1;

  @NonNull
  public final NewsStockView viewStock2;

  /**
   * Only bind calls this. Every argument except layoutContainer has passed a null check, and
   * layoutContainer comes from casting rootView.
   */
  private TorvetorRecycleItemNewsListElderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutContainer, @NonNull TextView tvFlag, @NonNull TextView tvRead,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull View viewSpace,
      @NonNull NewsStockView viewStock1, @NonNull NewsStockView viewStock2) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.tvFlag = tvFlag;
    this.tvRead = tvRead;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewSpace = viewSpace;
    this.viewStock1 = viewStock1;
    this.viewStock2 = viewStock2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorRecycleItemNewsListElderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListElderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout's own root, with parent used only for
    // layout params. The root is added afterwards only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_recycle_item_news_list_elder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListElderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This needs no lookup and no id, so it runs before the first id is set. A root that is not
      // a ConstraintLayout throws ClassCastException here, before any child is searched.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.tvFlag;
      TextView tvFlag = rootView.findViewById(id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tvRead;
      TextView tvRead = rootView.findViewById(id);
      if (tvRead == null) {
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

      id = R.id.viewSpace;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // Both NewsStockView children are required. If viewStock1 is found but viewStock2 is not, id
      // is R.id.viewStock2 when control reaches the throw.
      id = R.id.viewStock1;
      NewsStockView viewStock1 = rootView.findViewById(id);
      if (viewStock1 == null) {
        break missingId;
      }

      id = R.id.viewStock2;
      NewsStockView viewStock2 = rootView.findViewById(id);
      if (viewStock2 == null) {
        break missingId;
      }

      return new TorvetorRecycleItemNewsListElderBinding((ConstraintLayout) rootView, layoutContainer,
          tvFlag, tvRead, tvTime, tvTitle, viewSpace, viewStock1, viewStock2);
    }
    // Resolves the id left by the failed step into its resource name, so the NullPointerException
    // message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
