/*
 * Binds torvetor_item_login_error, giving typed access to an image, an inner ConstraintLayout and
 * a name label under a ConstraintLayout root. inflate creates the tree and forwards it to bind.
 * bind looks up imageItem, layoutContainer and tvName in that order and returns a binding only if
 * all three are found. At the first miss it throws NullPointerException carrying the full resource
 * name of the missing id.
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
 * Binding for torvetor_item_login_error. Its ConstraintLayout root must contain imageItem,
 * layoutContainer and tvName.
 */
public final class TorvetorItemLoginErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageItem;

  /**
   * Looked up by id, unlike rootView; it is a different object from the root unless the root
   * itself carries the layoutContainer id, since findViewById also checks the view it is called
   * on.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final TextView tvName;

  private TorvetorItemLoginErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageItem, @NonNull ConstraintLayout layoutContainer,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.layoutContainer = layoutContainer;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorItemLoginErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorItemLoginErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own ConstraintLayout; the parent only
    // supplies LayoutParams, and the addView below needs it non-null.
    View root = inflater.inflate(R.layout.torvetor_item_login_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorItemLoginErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageItem;
      ImageView imageItem = rootView.findViewById(id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      ConstraintLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a wrong root type shows up as
      // ClassCastException only when the children are present.
      return new TorvetorItemLoginErrorBinding((ConstraintLayout) rootView, imageItem, layoutContainer,
          tvName);
    }
    // Example: imageItem is found but layoutContainer is not, so id is R.id.layoutContainer, the
    // message names layoutContainer, and tvName is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
