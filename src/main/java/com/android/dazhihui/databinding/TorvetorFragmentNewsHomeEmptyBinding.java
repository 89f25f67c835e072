/*
 * Inflates or attaches the empty-state layout and resolves its five child views into public final
 * fields. Both inflate overloads end in bind, which looks the views up in a fixed order and either
 * builds the binding or throws naming the first absent ID. getRoot then hands back the
 * ConstraintLayout root.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Holds the views of torvetor_fragment_news_home_empty. Every field is non-null once built, because
 * bind throws instead of constructing an instance with a missing view.
 */
public final class TorvetorFragmentNewsHomeEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageEmpty;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHoldEmpty;

  @NonNull
  public final TextView tvHoldEmptyTip;

  @NonNull
  public final TextView tvSelfEmpty;

  private TorvetorFragmentNewsHomeEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageEmpty, @NonNull TextView tvEmpty, @NonNull TextView tvHoldEmpty,
      @NonNull TextView tvHoldEmptyTip, @NonNull TextView tvSelfEmpty) {
    this.rootView = rootView;
    this.imageEmpty = imageEmpty;
    this.tvEmpty = tvEmpty;
    this.tvHoldEmpty = tvHoldEmpty;
    this.tvHoldEmptyTip = tvHoldEmptyTip;
    this.tvSelfEmpty = tvSelfEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentNewsHomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout_ attributes are not turned into
    // LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentNewsHomeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; parent only supplies the root's LayoutParams.
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.torvetor_fragment_news_home_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentNewsHomeEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being checked, so after a break it names the missing view. Because
    // lookups run in this order, if both tvEmpty and tvSelfEmpty are absent the message names
    // tvEmpty only.
    missingId: {
      id = R.id.imageEmpty;
      ImageView imageEmpty = (ImageView) rootView.findViewById(id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = (TextView) rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvHoldEmpty;
      TextView tvHoldEmpty = (TextView) rootView.findViewById(id);
      if (tvHoldEmpty == null) {
        break missingId;
      }

      id = R.id.tvHoldEmptyTip;
      TextView tvHoldEmptyTip = (TextView) rootView.findViewById(id);
      if (tvHoldEmptyTip == null) {
        break missingId;
      }

      id = R.id.tvSelfEmpty;
      TextView tvSelfEmpty = (TextView) rootView.findViewById(id);
      if (tvSelfEmpty == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException, even when
      // every child was found; a caller passing an included subtree must pass that subtree's root.
      return new TorvetorFragmentNewsHomeEmptyBinding((ConstraintLayout) rootView, imageEmpty,
          tvEmpty, tvHoldEmpty, tvHoldEmptyTip, tvSelfEmpty);
    }
    // getResourceName returns the full package:type/entry name, which becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
