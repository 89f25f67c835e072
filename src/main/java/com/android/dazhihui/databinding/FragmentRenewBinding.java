/*
 * Holds typed references to the root and three child views of the fragment_renew layout. The
 * inflate overloads build the view tree and pass it to bind, and bind can also wrap a tree
 * inflated elsewhere. Because the constructor is private, bind is where every instance is made.
 * bind resolves frame_layout, trade_fast_menu and view_stub in that order and stops at the first
 * one that is absent.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TradeTopFastMenuSelector;

public final class FragmentRenewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TradeTopFastMenuSelector tradeFastMenu;

  @NonNull
  public final ViewStub viewStub;

  private FragmentRenewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TradeTopFastMenuSelector tradeFastMenu,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.tradeFastMenu = tradeFastMenu;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRenewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root, and attachment happens below. So when
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRenewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.trade_fast_menu;
      TradeTopFastMenuSelector tradeFastMenu = rootView.findViewById(id);
      if (tradeFastMenu == null) {
        break missingId;
      }

      id = R.id.view_stub;
      ViewStub viewStub = rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a ConstraintLayout, even though
      // all three lookups succeeded.
      return new FragmentRenewBinding((ConstraintLayout) rootView, frameLayout, tradeFastMenu,
          viewStub);
    }
    // Example: with trade_fast_menu absent, id still holds its value, and the message ends in a
    // name like package:id/trade_fast_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
