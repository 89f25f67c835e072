/*
 * Inflates the news list layout and binds its container, refresh view, load tip and recycler,
 * handing the included empty-state subtree to TorvetorFragmentNewsHomeEmptyBinding.bind. Lookups
 * run in a fixed order inside bind. The first absent view, whether top-level or inside the
 * included layout, aborts with an exception, so a returned binding holds every view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView;

/**
 * Binds torvetor_fragment_news_list. The empty-state area is exposed as its own nested binding, not
 * as a raw view.
 */
public final class TorvetorFragmentNewsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout layoutEmptyContainer;

  @NonNull
  public final TorvetorFragmentNewsHomeEmptyBinding layoutEmptyElder;

  @NonNull
  public final LoadAndRefreshView loadAndRefreshView;

  @NonNull
  public final PageLoadTip pageLoadTip;

  @NonNull
  public final RecyclerView recycler;

  private TorvetorFragmentNewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout layoutEmptyContainer,
      @NonNull TorvetorFragmentNewsHomeEmptyBinding layoutEmptyElder,
      @NonNull LoadAndRefreshView loadAndRefreshView, @NonNull PageLoadTip pageLoadTip,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.layoutEmptyContainer = layoutEmptyContainer;
    this.layoutEmptyElder = layoutEmptyElder;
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
  public static TorvetorFragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment, so the root's XML
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.torvetor_fragment_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentNewsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutEmptyContainer;
      RelativeLayout layoutEmptyContainer = (RelativeLayout) rootView.findViewById(id);
      if (layoutEmptyContainer == null) {
        break missingId;
      }

      id = R.id.layoutEmptyElder;
      // Fetched as a plain View because only the nested binding keeps it; that binding's getRoot
      // returns this same view.
      View layoutEmptyElder = rootView.findViewById(id);
      if (layoutEmptyElder == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so a missing child of the included layout
      // throws with that child's ID even if loadAndRefreshView or others are also absent. The
      // included root must be a ConstraintLayout, since that bind casts it.
      TorvetorFragmentNewsHomeEmptyBinding binding_layoutEmptyElder = TorvetorFragmentNewsHomeEmptyBinding.bind(layoutEmptyElder);

      id = R.id.loadAndRefreshView;
      LoadAndRefreshView loadAndRefreshView = (LoadAndRefreshView) rootView.findViewById(id);
      if (loadAndRefreshView == null) {
        break missingId;
      }

      id = R.id.pageLoadTip;
      PageLoadTip pageLoadTip = (PageLoadTip) rootView.findViewById(id);
      if (pageLoadTip == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      return new TorvetorFragmentNewsListBinding((ConstraintLayout) rootView, layoutEmptyContainer,
          binding_layoutEmptyElder, loadAndRefreshView, pageLoadTip, recycler);
    }
    // id still names the top-level lookup that failed; a failure inside the nested bind never
    // reaches here because that bind throws first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
