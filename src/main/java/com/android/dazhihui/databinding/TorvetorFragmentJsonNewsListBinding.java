/*
 * Inflates or wraps the torvetor_fragment_json_news_list layout and resolves its
 * SmartRefreshLayout, PageLoadTip and RecyclerView into final public fields. Both inflate
 * overloads end in bind. bind looks up each required id under the root in a fixed order, then
 * either builds the binding or throws an exception naming the first id it did not find. Callers
 * keep the returned object, read its fields, and use getRoot as the view to attach or return.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of torvetor_fragment_json_news_list, all resolved once in bind, so every field is
 * non-null after construction.
 */
public final class TorvetorFragmentJsonNewsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout loadAndRefreshView;

  @NonNull
  public final PageLoadTip pageLoadTip;

  @NonNull
  public final RecyclerView recycler;

  private TorvetorFragmentJsonNewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout loadAndRefreshView, @NonNull PageLoadTip pageLoadTip,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.loadAndRefreshView = loadAndRefreshView;
    this.pageLoadTip = pageLoadTip;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentJsonNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentJsonNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given, so the parent only supplies
    // layout params and inflate returns the layout's own root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.torvetor_fragment_json_news_list, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentJsonNewsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the latest lookup, so after a break it names the absent view.
    // Checks stop at the first null: a missing pageLoadTip is reported even if recycler is also
    // absent.
    missingId: {
      id = R.id.loadAndRefreshView;
      SmartRefreshLayout loadAndRefreshView = rootView.findViewById(id);
      if (loadAndRefreshView == null) {
        break missingId;
      }

      id = R.id.pageLoadTip;
      PageLoadTip pageLoadTip = rootView.findViewById(id);
      if (pageLoadTip == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException instead
      // of the missing-view error.
      return new TorvetorFragmentJsonNewsListBinding((ConstraintLayout) rootView, loadAndRefreshView,
          pageLoadTip, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
