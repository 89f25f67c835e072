/*
 * Wraps the news list item layout as typed fields: a ConstraintLayout root with a Barrier, a
 * FrameLayout, an image, two LinearLayouts, several text views, a ShapeTextView, a
 * MultipleStockMarketView and a spacer view. The inflate overloads inflate the layout and call
 * bind. bind resolves twelve children by id and reuses the root itself as content. It either
 * returns a complete binding or throws naming the first id it could not find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.news.weight.MultipleStockMarketView;
import com.hjq.shape.view.ShapeTextView;

/**
 * Binding for R.layout.torvetor_recycle_item_news_list. content and the root are the same object, the
 * inflated ConstraintLayout.
 */
public final class TorvetorRecycleItemNewsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier, a helper that positions other views from the edges of its
   * referenced views rather than showing content itself.
   */
  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LinearLayout llRead;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final MultipleStockMarketView multipleStockMarketView;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvRead;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ShapeTextView tvType;

  @NonNull
  public final View viewSpace;

  /**
   * Private with bind as its only caller, so every argument has passed a null check except
   * content, which comes from casting the root.
   */
  private TorvetorRecycleItemNewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier2, @NonNull ConstraintLayout content,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivImg, @NonNull LinearLayout llRead,
      @NonNull LinearLayout llType, @NonNull MultipleStockMarketView multipleStockMarketView,
      @NonNull TextView tvFlag, @NonNull TextView tvRead, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull ShapeTextView tvType, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.barrier2 = barrier2;
    this.content = content;
    this.frameLayout = frameLayout;
    this.ivImg = ivImg;
    this.llRead = llRead;
    this.llType = llType;
    this.multipleStockMarketView = multipleStockMarketView;
    this.tvFlag = tvFlag;
    this.tvRead = tvRead;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorRecycleItemNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not parent. parent only
    // provides layout params, and attaching happens below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_recycle_item_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorRecycleItemNewsListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so it names the failed one at the throw. content has no id
    // step because it is the root itself.
    missingId: {
      id = R.id.barrier2;
      Barrier barrier2 = rootView.findViewById(id);
      if (barrier2 == null) {
        break missingId;
      }

      // This cast runs after only barrier2 is found. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, before any later id is checked. If barrier2 is
      // also missing, the NullPointerException for barrier2 comes first.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivImg;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.ll_read;
      LinearLayout llRead = rootView.findViewById(id);
      if (llRead == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.multipleStockMarketView;
      MultipleStockMarketView multipleStockMarketView = rootView.findViewById(id);
      if (multipleStockMarketView == null) {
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

      id = R.id.viewSpace;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // The cast repeats the one that produced content, so the first and third arguments are the
      // same reference.
      return new TorvetorRecycleItemNewsListBinding((ConstraintLayout) rootView, barrier2, content,
          frameLayout, ivImg, llRead, llType, multipleStockMarketView, tvFlag, tvRead, tvTime,
          tvTitle, tvType, viewSpace);
    }
    // For example, with barrier2 through tvFlag found but tvRead missing, control breaks at the
    // tvRead check with id equal to R.id.tvRead. This call turns that into the full resource name
    // ending in tvRead for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
