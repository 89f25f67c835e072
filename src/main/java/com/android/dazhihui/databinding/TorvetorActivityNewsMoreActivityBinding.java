/*
 * Gives typed access to the root and eight required child views of the layout
 * torvetor_activity_news_more_activity. inflate creates the view tree and hands its root to bind.
 * bind finds each child by id and constructs the binding only if every one exists; otherwise it
 * throws, naming the first id it could not find. The root must be a ConstraintLayout, since bind
 * casts it to one and getRoot returns it as one.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.widget.CommonTopBar;

public final class TorvetorActivityNewsMoreActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final DzhHeader header;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ConstraintLayout layoutElder;

  @NonNull
  public final ConstraintLayout layoutNormal;

  @NonNull
  public final LinearLayout myFragment;

  @NonNull
  public final LinearLayout myFragmentElder;

  @NonNull
  public final CommonTopBar topBar;

  /**
   * Reached only from bind, so every field holds a view that was found.
   */
  private TorvetorActivityNewsMoreActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull DzhHeader header,
      @NonNull ImageView imageView14, @NonNull ConstraintLayout layoutElder,
      @NonNull ConstraintLayout layoutNormal, @NonNull LinearLayout myFragment,
      @NonNull LinearLayout myFragmentElder, @NonNull CommonTopBar topBar) {
    this.rootView = rootView;
    this.constraintLayout4 = constraintLayout4;
    this.header = header;
    this.imageView14 = imageView14;
    this.layoutElder = layoutElder;
    this.layoutNormal = layoutNormal;
    this.myFragment = myFragment;
    this.myFragmentElder = myFragmentElder;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorActivityNewsMoreActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the result is unattached, and the root's layout_ attributes produce
    // no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorActivityNewsMoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the new root; if attachment is requested, addView below
    // does it.
    View root = inflater.inflate(R.layout.torvetor_activity_news_more_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorActivityNewsMoreActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in this fixed order, so when several views are missing only the first is
    // reported; for example, if both header and topBar are gone, the message names header.
    missingId: {
      // findViewById's result is cast to the declared type on assignment, so a layout view of a
      // different class throws ClassCastException here instead of breaking out.
      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = rootView.findViewById(id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.header;
      DzhHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = rootView.findViewById(id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.layoutElder;
      ConstraintLayout layoutElder = rootView.findViewById(id);
      if (layoutElder == null) {
        break missingId;
      }

      id = R.id.layoutNormal;
      ConstraintLayout layoutNormal = rootView.findViewById(id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = R.id.myFragment;
      LinearLayout myFragment = rootView.findViewById(id);
      if (myFragment == null) {
        break missingId;
      }

      id = R.id.myFragmentElder;
      LinearLayout myFragmentElder = rootView.findViewById(id);
      if (myFragmentElder == null) {
        break missingId;
      }

      id = R.id.topBar;
      CommonTopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null.
      return new TorvetorActivityNewsMoreActivityBinding((ConstraintLayout) rootView, constraintLayout4,
          header, imageView14, layoutElder, layoutNormal, myFragment, myFragmentElder, topBar);
    }
    // id still holds the last value assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
