/*
 * Binds the option group list item layout: a ConstraintLayout root with one required
 * MarqueeShapeButton. inflate builds the tree from the layout resource and passes it to bind. bind
 * looks up btn_group and throws a NullPointerException naming it if absent. Otherwise it casts the
 * root and constructs the binding.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.widget.MarqueeShapeButton;

/**
 * Binding for torvetor_option_group_item_elder. One required child, btnGroup; the root must be a
 * ConstraintLayout.
 */
public final class TorvetorOptionGroupItemElderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only looked-up child; the generic findViewById cast throws ClassCastException if the view
   * at btn_group is another class.
   */
  @NonNull
  public final MarqueeShapeButton btnGroup;

  private TorvetorOptionGroupItemElderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MarqueeShapeButton btnGroup) {
    this.rootView = rootView;
    this.btnGroup = btnGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorOptionGroupItemElderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorOptionGroupItemElderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the item root is returned; a null parent is fine unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_option_group_item_elder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorOptionGroupItemElderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_group;
      MarqueeShapeButton btnGroup = rootView.findViewById(id);
      if (btnGroup == null) {
        break missingId;
      }

      // The root is cast only after btn_group is found, so a wrong root type surfaces as
      // ClassCastException here.
      return new TorvetorOptionGroupItemElderBinding((ConstraintLayout) rootView, btnGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
