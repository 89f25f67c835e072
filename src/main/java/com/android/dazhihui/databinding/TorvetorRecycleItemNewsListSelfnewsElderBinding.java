/*
 * Binds the views of a news-list item layout that has a date header, a barrier and one stock view.
 * Callers inflate the layout with one of the two inflate overloads, or call bind directly on an
 * existing root. bind checks each required id in the order the fields are declared. It returns the
 * binding only if all ids are present; otherwise it throws a NullPointerException that names the
 * first missing id. The root itself is reused as layoutContainer.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NewsStockView;

/**
 * Holds the views of the torvetor_recycle_item_news_list_selfnews_elder layout. All fields are
 * non-null after a successful bind.
 */
public final class TorvetorRecycleItemNewsListSelfnewsElderBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; the same object as layoutContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view, so findViewById can return it like any other
   * view, and it is just as required.
   */
  @NonNull
  public final Barrier barrier4;

  @NonNull
  public final ImageView imageTitleDate;

  /**
   * Assigned from the root rather than found by id.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  /**
   * The date header's container, icon and text are separate required ids; bind fails if any one of
   * them is missing.
   */
  @NonNull
  public final ConstraintLayout layoutTitleDate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDate;

  @NonNull
  public final View viewLineTop;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final NewsStockView viewStock1;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private TorvetorRecycleItemNewsListSelfnewsElderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier4, @NonNull ImageView imageTitleDate,
      @NonNull ConstraintLayout layoutContainer, @NonNull ConstraintLayout layoutTitleDate,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvTitleDate,
      @NonNull View viewLineTop, @NonNull View viewSpace, @NonNull NewsStockView viewStock1) {
    this.rootView = rootView;
    this.barrier4 = barrier4;
    this.imageTitleDate = imageTitleDate;
    this.layoutContainer = layoutContainer;
    this.layoutTitleDate = layoutTitleDate;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitleDate = tvTitleDate;
    this.viewLineTop = viewLineTop;
    this.viewSpace = viewSpace;
    this.viewStock1 = viewStock1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorRecycleItemNewsListSelfnewsElderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListSelfnewsElderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching stays under the caller's control through the flag.
    View root = inflater.inflate(R.layout.torvetor_recycle_item_news_list_selfnews_elder, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    // If binding fails, the exception propagates after the view has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListSelfnewsElderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break out of this block reaches the exception below instead of the return.
    missingId: {
      // The first lookup; if barrier4 is missing, the message names barrier4 even when other views
      // are missing too.
      id = R.id.barrier4;
      Barrier barrier4 = rootView.findViewById(id);
      if (barrier4 == null) {
        break missingId;
      }

      id = R.id.imageTitleDate;
      ImageView imageTitleDate = rootView.findViewById(id);
      if (imageTitleDate == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after barrier4 and
      // imageTitleDate have been found.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layoutTitleDate;
      ConstraintLayout layoutTitleDate = rootView.findViewById(id);
      if (layoutTitleDate == null) {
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

      id = R.id.tvTitleDate;
      TextView tvTitleDate = rootView.findViewById(id);
      if (tvTitleDate == null) {
        break missingId;
      }

      id = R.id.viewLineTop;
      View viewLineTop = rootView.findViewById(id);
      if (viewLineTop == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // The last required id; the layout has only this one stock view.
      id = R.id.viewStock1;
      NewsStockView viewStock1 = rootView.findViewById(id);
      if (viewStock1 == null) {
        break missingId;
      }

      // Returned only when all nine lookups have found their views.
      return new TorvetorRecycleItemNewsListSelfnewsElderBinding((ConstraintLayout) rootView, barrier4,
          imageTitleDate, layoutContainer, layoutTitleDate, tvTime, tvTitle, tvTitleDate,
          viewLineTop, viewSpace, viewStock1);
    }
    // Converts the id left over from the failing step into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
