/*
 * Wraps one inflated news-list item layout and exposes its child views as typed, final fields, so
 * callers can read them without repeated lookups. Callers obtain an instance either by inflating
 * the layout through one of the two inflate overloads, which both end in bind, or by calling bind
 * directly on an already inflated root. bind looks up each required view by id and builds the
 * instance through the private constructor only when every lookup succeeds. If any view is absent,
 * bind throws a NullPointerException that names the first missing id.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.AutofitImageView;
import com.android.dazhihui.ui.widget.NewsStockView;

/**
 * Holds the views of the torvetor_recycle_item_news_list_fastnews layout so each is looked up once
 * instead of on every use. All fields are non-null after a successful bind.
 */
public final class TorvetorRecycleItemNewsListFastnewsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it refers to the same object as
   * layoutContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three image slots, the three stock views and the two image rows are each resolved by their
   * own id, so removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final AutofitImageView imageAuto1;

  @NonNull
  public final AutofitImageView imageAuto2;

  @NonNull
  public final AutofitImageView imageAuto3;

  @NonNull
  public final ImageView imgRight;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot() return one
   * object.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final LinearLayout layoutImage1;

  @NonNull
  public final LinearLayout layoutImage2;

  @NonNull
  public final ConstraintLayout layoutImageContainer;

  @NonNull
  public final TextView tvComment;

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

  @NonNull
  public final NewsStockView viewStock1;

  @NonNull
  public final NewsStockView viewStock2;

  @NonNull
  public final NewsStockView viewStock3;

  /**
   * Private, so bind is the only way to create an instance, and every instance has passed all the
   * null checks.
   */
  private TorvetorRecycleItemNewsListFastnewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutofitImageView imageAuto1, @NonNull AutofitImageView imageAuto2,
      @NonNull AutofitImageView imageAuto3, @NonNull ImageView imgRight,
      @NonNull ConstraintLayout layoutContainer, @NonNull LinearLayout layoutImage1,
      @NonNull LinearLayout layoutImage2, @NonNull ConstraintLayout layoutImageContainer,
      @NonNull TextView tvComment, @NonNull TextView tvFlag, @NonNull TextView tvRead,
      @NonNull TextView tvSummary, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull View viewDiv, @NonNull NewsStockView viewStock1, @NonNull NewsStockView viewStock2,
      @NonNull NewsStockView viewStock3) {
    this.rootView = rootView;
    this.imageAuto1 = imageAuto1;
    this.imageAuto2 = imageAuto2;
    this.imageAuto3 = imageAuto3;
    this.imgRight = imgRight;
    this.layoutContainer = layoutContainer;
    this.layoutImage1 = layoutImage1;
    this.layoutImage2 = layoutImage2;
    this.layoutImageContainer = layoutImageContainer;
    this.tvComment = tvComment;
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

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static TorvetorRecycleItemNewsListFastnewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListFastnewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent is used only to build the root's layout
    // params; attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.torvetor_recycle_item_news_list_fastnews, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs after the view has been added, so if bind throws, the root stays attached to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListFastnewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives a single exit for every failed lookup: a break skips the return and
    // falls through to the throw after the block.
    missingId: {
      // id is set before each lookup so that on a break it still holds the failing id; for
      // example, if only tvFlag is absent, the lookups through tvComment succeed and the message
      // names tvFlag.
      id = R.id.imageAuto1;
      AutofitImageView imageAuto1 = rootView.findViewById(id);
      if (imageAuto1 == null) {
        break missingId;
      }

      id = R.id.imageAuto2;
      AutofitImageView imageAuto2 = rootView.findViewById(id);
      if (imageAuto2 == null) {
        break missingId;
      }

      id = R.id.imageAuto3;
      AutofitImageView imageAuto3 = rootView.findViewById(id);
      if (imageAuto3 == null) {
        break missingId;
      }

      id = R.id.imgRight;
      ImageView imgRight = rootView.findViewById(id);
      if (imgRight == null) {
        break missingId;
      }

      // The root is cast without a lookup. A root that is not a ConstraintLayout throws a
      // ClassCastException here, but only after the first four lookups have succeeded.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layoutImage1;
      LinearLayout layoutImage1 = rootView.findViewById(id);
      if (layoutImage1 == null) {
        break missingId;
      }

      id = R.id.layoutImage2;
      LinearLayout layoutImage2 = rootView.findViewById(id);
      if (layoutImage2 == null) {
        break missingId;
      }

      id = R.id.layoutImageContainer;
      ConstraintLayout layoutImageContainer = rootView.findViewById(id);
      if (layoutImageContainer == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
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

      // This is the only successful exit. Both ConstraintLayout arguments are the same root
      // object.
      return new TorvetorRecycleItemNewsListFastnewsBinding((ConstraintLayout) rootView, imageAuto1,
          imageAuto2, imageAuto3, imgRight, layoutContainer, layoutImage1, layoutImage2,
          layoutImageContainer, tvComment, tvFlag, tvRead, tvSummary, tvTime, tvTitle, viewDiv,
          viewStock1, viewStock2, viewStock3);
    }
    // Reached only through a break. getResourceName turns the numeric id into the
    // package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
