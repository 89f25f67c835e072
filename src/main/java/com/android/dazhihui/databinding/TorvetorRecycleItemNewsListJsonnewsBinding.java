/*
 * Gives typed access to the child views of a news-list item layout that has a single image
 * container instead of separate image slots. Both inflate overloads inflate the layout without
 * attaching it and then pass the root to bind. bind resolves each child by id in declaration order
 * and fails on the first one that is missing. The root doubles as layoutContainer, so the root
 * must be a ConstraintLayout.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NewsStockView;

/**
 * Holds the views of the torvetor_recycle_item_news_list_jsonnews layout, resolved once. All fields
 * are non-null after a successful bind.
 */
public final class TorvetorRecycleItemNewsListJsonnewsBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; it is the same object as layoutContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgRight;

  /**
   * Set by bind to the root itself rather than found by id.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvRead;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDiv;

  /**
   * The three stock views are all required; a layout variant that omits viewStock3 would make bind
   * throw even if the code never uses that view.
   */
  @NonNull
  public final NewsStockView viewStock1;

  @NonNull
  public final NewsStockView viewStock2;

  @NonNull
  public final NewsStockView viewStock3;

  /**
   * Only bind calls this constructor, after every required view has been found.
   */
  private TorvetorRecycleItemNewsListJsonnewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgRight, @NonNull ConstraintLayout layoutContainer,
      @NonNull ConstraintLayout layoutImage, @NonNull TextView tvFlag, @NonNull TextView tvRead,
      @NonNull TextView tvSummary, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull View viewDiv, @NonNull NewsStockView viewStock1, @NonNull NewsStockView viewStock2,
      @NonNull NewsStockView viewStock3) {
    this.rootView = rootView;
    this.imgRight = imgRight;
    this.layoutContainer = layoutContainer;
    this.layoutImage = layoutImage;
    this.tvFlag = tvFlag;
    this.tvRead = tvRead;
    this.tvSummary = tvSummary;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewDiv = viewDiv;
    this.viewStock1 = viewStock1;
    this.viewStock2 = viewStock2;
    this.viewStock3 = viewStock3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorRecycleItemNewsListJsonnewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListJsonnewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself; attaching, when asked for,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.torvetor_recycle_item_news_list_jsonnews, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListJsonnewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break anywhere in this block skips the return and leads to the exception below.
    missingId: {
      // Assigned before the lookup so that the exception can report which view was absent.
      id = R.id.imgRight;
      ImageView imgRight = rootView.findViewById(id);
      if (imgRight == null) {
        break missingId;
      }

      // A ClassCastException here means the inflated root was not a ConstraintLayout; it happens
      // only after imgRight was found.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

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

      id = R.id.tvSummary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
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

      id = R.id.viewDiv;
      View viewDiv = rootView.findViewById(id);
      if (viewDiv == null) {
        break missingId;
      }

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

      id = R.id.viewStock3;
      NewsStockView viewStock3 = rootView.findViewById(id);
      if (viewStock3 == null) {
        break missingId;
      }

      // Returned only when all eleven lookups have succeeded.
      return new TorvetorRecycleItemNewsListJsonnewsBinding((ConstraintLayout) rootView, imgRight,
          layoutContainer, layoutImage, tvFlag, tvRead, tvSummary, tvTime, tvTitle, viewDiv,
          viewStock1, viewStock2, viewStock3);
    }
    // Turns the failing id into its resource name, for example an entry under id, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
