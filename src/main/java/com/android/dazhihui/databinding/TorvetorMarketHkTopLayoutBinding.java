/*
 * Binds R.layout.torvetor_market_hk_top_layout to typed fields. inflate creates the tree and
 * passes its root to bind. bind takes the root itself as contentLl, then looks up the image, the
 * RecyclerView, the menu-more container and its text in that order. Fields are set once in the
 * private constructor, and the class holds no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Holds the views of R.layout.torvetor_market_hk_top_layout. contentLl is the root LinearLayout
 * itself, not a child found by id.
 */
public final class TorvetorMarketHkTopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root and stores it under both names.
   */
  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final ImageView imgSelfstockMenuMore;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up from the root like the image and the text, not from each other. Each of the three
   * therefore only needs its id somewhere in the tree, whatever their nesting.
   */
  @NonNull
  public final LinearLayout selfstockMenuMore;

  @NonNull
  public final TextView selfstockMenuMoreText;

  private TorvetorMarketHkTopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLl, @NonNull ImageView imgSelfstockMenuMore,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout selfstockMenuMore,
      @NonNull TextView selfstockMenuMoreText) {
    this.rootView = rootView;
    this.contentLl = contentLl;
    this.imgSelfstockMenuMore = imgSelfstockMenuMore;
    this.recyclerView = recyclerView;
    this.selfstockMenuMore = selfstockMenuMore;
    this.selfstockMenuMoreText = selfstockMenuMoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorMarketHkTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorMarketHkTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false. The root is attached manually afterwards only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_market_hk_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorMarketHkTopLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // instead of the missing-view exception.
      LinearLayout contentLl = (LinearLayout) rootView;

      id = R.id.img_selfstock_menu_more;
      ImageView imgSelfstockMenuMore = rootView.findViewById(id);
      if (imgSelfstockMenuMore == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The RecyclerView is bound but not set up here; any adapter or layout manager must be
      // supplied by the caller before it shows items.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selfstock_menu_more;
      LinearLayout selfstockMenuMore = rootView.findViewById(id);
      if (selfstockMenuMore == null) {
        break missingId;
      }

      id = R.id.selfstock_menu_more_text;
      TextView selfstockMenuMoreText = rootView.findViewById(id);
      if (selfstockMenuMoreText == null) {
        break missingId;
      }

      return new TorvetorMarketHkTopLayoutBinding((LinearLayout) rootView, contentLl,
          imgSelfstockMenuMore, recyclerView, selfstockMenuMore, selfstockMenuMoreText);
    }
    // id is the first lookup in the order above that returned null, and its resource name appears
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
