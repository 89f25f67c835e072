/*
 * Holds the single DzhRefreshListView of the market_kc_new_fragment layout, whose root is a
 * FrameLayout. The inflate overloads create the layout and delegate to bind. bind finds
 * dzh_listview under the given root and throws if it is absent; otherwise it wraps both views.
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
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;

public final class MarketKcNewFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DzhRefreshListView dzhListview;

  private MarketKcNewFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull DzhRefreshListView dzhListview) {
    this.rootView = rootView;
    this.dzhListview = dzhListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketKcNewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketKcNewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root rather than parent,
    // which is what bind needs. When attaching is asked for, it happens at addView below.
    View root = inflater.inflate(R.layout.market_kc_new_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketKcNewFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dzh_listview;
      DzhRefreshListView dzhListview = rootView.findViewById(id);
      if (dzhListview == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new MarketKcNewFragmentBinding((FrameLayout) rootView, dzhListview);
    }
    // This line is reached only when dzh_listview was not found, and the id still set above names
    // it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
