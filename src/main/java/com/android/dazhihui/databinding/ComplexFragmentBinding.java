/*
 * Binds complex_fragment: a RelativeLayout root with a content LinearLayout and a
 * StickyRefreshScrollView. inflate creates the tree and hands it to bind. bind checks content_ll
 * first and dzh_refresh_scrollview second, builds the binding only when both exist, and otherwise
 * throws a NullPointerException naming the first missing id.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.dzhrefresh.StickyRefreshScrollView;

public final class ComplexFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final StickyRefreshScrollView dzhRefreshScrollview;

  private ComplexFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout contentLl,
      @NonNull StickyRefreshScrollView dzhRefreshScrollview) {
    this.rootView = rootView;
    this.contentLl = contentLl;
    this.dzhRefreshScrollview = dzhRefreshScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplexFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given to the inflater and nothing is attached, so the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplexFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here. Attaching is done manually below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.complex_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComplexFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.content_ll;
      LinearLayout contentLl = (LinearLayout) rootView.findViewById(id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.dzh_refresh_scrollview;
      // The view under dzh_refresh_scrollview must be a StickyRefreshScrollView or a subclass. Any
      // other type throws ClassCastException rather than the missing-view NullPointerException.
      StickyRefreshScrollView dzhRefreshScrollview = (StickyRefreshScrollView) rootView.findViewById(id);
      if (dzhRefreshScrollview == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a non-RelativeLayout root is
      // detected last.
      return new ComplexFragmentBinding((RelativeLayout) rootView, contentLl, dzhRefreshScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
