/*
 * Binds the torvetor_fragment_table layout, giving typed access to its root FrameLayout and the
 * ElderTableLayoutGroup inside it. inflate builds the tree and passes its root to bind, which
 * finds the table by id and throws NullPointerException naming table_tableLayout if it is absent.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

/**
 * Binding for torvetor_fragment_table. Its FrameLayout root must contain one ElderTableLayoutGroup
 * with id table_tableLayout.
 */
public final class TorvetorFragmentTableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ElderTableLayoutGroup tableTableLayout;

  private TorvetorFragmentTableBinding(@NonNull FrameLayout rootView,
      @NonNull ElderTableLayoutGroup tableTableLayout) {
    this.rootView = rootView;
    this.tableTableLayout = tableTableLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root stays the layout's own FrameLayout for
    // the cast in bind; the addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.table_tableLayout;
      ElderTableLayoutGroup tableTableLayout = rootView.findViewById(id);
      if (tableTableLayout == null) {
        break missingId;
      }

      // The root is cast only after the table lookup succeeds; a view that is not a FrameLayout
      // fails here with ClassCastException.
      return new TorvetorFragmentTableBinding((FrameLayout) rootView, tableTableLayout);
    }
    // Reached only when the single lookup missed, so id is always R.id.table_tableLayout here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
