/*
 * Holds typed references to the root and twelve looked-up children of the style 1 news option item
 * layout. Either inflate overload builds the tree from the layout resource and passes it to bind.
 * bind resolves each id in a fixed order and, at the first miss, leaves the labeled block and
 * throws a NullPointerException naming that id. If every lookup succeeds, it calls the private
 * constructor once. All fields are final, so a binding stays tied to the one view tree it was
 * built from.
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
import com.hjq.shape.view.ShapeTextView;

/**
 * Binding for torvetor_news_option_style1_item. All fields are required; bind fails on the first view
 * absent from the layout.
 */
public final class TorvetorNewsOptionStyle1ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier5;

  @NonNull
  public final ImageView imageTitleDate;

  /**
   * Not a child lookup: bind fills it by casting rootView, so it is the same instance getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutTitleDate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDate;

  @NonNull
  public final ShapeTextView tvType;

  @NonNull
  public final View view25;

  @NonNull
  public final View view27;

  @NonNull
  public final View viewLineTop;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final NewsStockView viewStock1;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so no
   * field of a returned binding is ever null.
   */
  private TorvetorNewsOptionStyle1ItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier5, @NonNull ImageView imageTitleDate,
      @NonNull ConstraintLayout layoutContainer, @NonNull ConstraintLayout layoutTitleDate,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvTitleDate,
      @NonNull ShapeTextView tvType, @NonNull View view25, @NonNull View view27,
      @NonNull View viewLineTop, @NonNull View viewSpace, @NonNull NewsStockView viewStock1) {
    this.rootView = rootView;
    this.barrier5 = barrier5;
    this.imageTitleDate = imageTitleDate;
    this.layoutContainer = layoutContainer;
    this.layoutTitleDate = layoutTitleDate;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitleDate = tvTitleDate;
    this.tvType = tvType;
    this.view25 = view25;
    this.view27 = view27;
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
  public static TorvetorNewsOptionStyle1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come from the layout file alone, and the caller
    // must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorNewsOptionStyle1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, so
    // bind receives the item view; a non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.torvetor_news_option_style1_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorNewsOptionStyle1ItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both tvTime and viewStock1 are absent, the
      // exception names tvTime, because the block exits at the first null.
      id = R.id.barrier5;
      Barrier barrier5 = rootView.findViewById(id);
      if (barrier5 == null) {
        break missingId;
      }

      id = R.id.imageTitleDate;
      ImageView imageTitleDate = rootView.findViewById(id);
      if (imageTitleDate == null) {
        break missingId;
      }

      // Runs only after barrier5 and imageTitleDate are found, so a non-ConstraintLayout root
      // missing either of them reports the missing id rather than a ClassCastException.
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

      id = R.id.tvType;
      ShapeTextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.view25;
      View view25 = rootView.findViewById(id);
      if (view25 == null) {
        break missingId;
      }

      id = R.id.view27;
      View view27 = rootView.findViewById(id);
      if (view27 == null) {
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

      id = R.id.viewStock1;
      // findViewById is generic, so if the view at this id is not a NewsStockView, the implicit
      // cast throws ClassCastException here instead of reaching the null check.
      NewsStockView viewStock1 = rootView.findViewById(id);
      if (viewStock1 == null) {
        break missingId;
      }

      return new TorvetorNewsOptionStyle1ItemBinding((ConstraintLayout) rootView, barrier5,
          imageTitleDate, layoutContainer, layoutTitleDate, tvTime, tvTitle, tvTitleDate, tvType,
          view25, view27, viewLineTop, viewSpace, viewStock1);
    }
    // Reached only through a break, so id still holds the id that failed; getResourceName turns it
    // into a name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
