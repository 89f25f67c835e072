/*
 * Binds the views of a news-list item layout that uses a self-wrapping text view and a divider
 * line. inflate creates the view hierarchy, attaches it only when the caller asks, and then hands
 * the root to bind. bind finds each required child in turn and either builds the binding or
 * throws, naming the first id it could not find.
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
import com.android.dazhihui.ui.widget.AutoLineTextView;

/**
 * Holds the views of the torvetor_recycle_item_news_list_selfnews layout. All fields are non-null
 * after bind returns.
 */
public final class TorvetorRecycleItemNewsListSelfnewsBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; layoutContainer points to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutImage;

  /**
   * Typed as AutoLineTextView, so the view with this id must be that class or a subclass, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AutoLineTextView tvAutoLine;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to create an instance.
   */
  private TorvetorRecycleItemNewsListSelfnewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgRight, @NonNull ConstraintLayout layoutContainer,
      @NonNull ConstraintLayout layoutImage, @NonNull AutoLineTextView tvAutoLine,
      @NonNull TextView tvSummary, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgRight = imgRight;
    this.layoutContainer = layoutContainer;
    this.layoutImage = layoutImage;
    this.tvAutoLine = tvAutoLine;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorRecycleItemNewsListSelfnewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListSelfnewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here.
    View root = inflater.inflate(R.layout.torvetor_recycle_item_news_list_selfnews, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListSelfnewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out to the shared throw after this block.
    missingId: {
      id = R.id.imgRight;
      ImageView imgRight = rootView.findViewById(id);
      if (imgRight == null) {
        break missingId;
      }

      // Not found by id; the root itself must be a ConstraintLayout.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

      // id is updated before each lookup so that a break reports this view.
      id = R.id.tvAutoLine;
      AutoLineTextView tvAutoLine = rootView.findViewById(id);
      if (tvAutoLine == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Success path: all six lookups returned non-null.
      return new TorvetorRecycleItemNewsListSelfnewsBinding((ConstraintLayout) rootView, imgRight,
          layoutContainer, layoutImage, tvAutoLine, tvSummary, tvTitle, viewLine);
    }
    // Reached only by a break, with id holding the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
