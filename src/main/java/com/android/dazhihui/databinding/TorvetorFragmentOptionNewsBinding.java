/*
 * Inflates the option news layout and resolves five children into fields, keeping the
 * ConstraintLayout root for getRoot. bind checks divider, fragmentContent, iv_switch,
 * tab_indicator and tv_switch in that order and throws naming the first one absent, so callers get
 * every view or none.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.wight.NewTabIndicatorLayout;

/**
 * Binds torvetor_fragment_option_news: a divider, a FrameLayout named fragmentContent, a switch icon
 * and label, and a tab indicator.
 */
public final class TorvetorFragmentOptionNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final AppCompatImageView ivSwitch;

  @NonNull
  public final NewTabIndicatorLayout tabIndicator;

  @NonNull
  public final TextView tvSwitch;

  private TorvetorFragmentOptionNewsBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout fragmentContent, @NonNull AppCompatImageView ivSwitch,
      @NonNull NewTabIndicatorLayout tabIndicator, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.divider = divider;
    this.fragmentContent = fragmentContent;
    this.ivSwitch = ivSwitch;
    this.tabIndicator = tabIndicator;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentOptionNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout_ XML attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentOptionNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done here by addView, not by the inflater; a null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.torvetor_fragment_option_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentOptionNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      // divider is kept as a plain View, so any view type with this ID passes.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Each later lookup reassigns id before testing, which keeps the exception message pointing
      // at the view that was absent.
      id = R.id.fragmentContent;
      FrameLayout fragmentContent = (FrameLayout) rootView.findViewById(id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      AppCompatImageView ivSwitch = (AppCompatImageView) rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      // A view with this ID that is not a NewTabIndicatorLayout throws ClassCastException here
      // rather than being reported as missing.
      NewTabIndicatorLayout tabIndicator = (NewTabIndicatorLayout) rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = (TextView) rootView.findViewById(id);
      if (tvSwitch == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a wrong root type surfaces as
      // ClassCastException only when all five exist.
      return new TorvetorFragmentOptionNewsBinding((ConstraintLayout) rootView, divider, fragmentContent,
          ivSwitch, tabIndicator, tvSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
