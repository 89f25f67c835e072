/*
 * Inflates torvetor_activity_item_keyboard and returns final references to its keyboard container,
 * hide icon and KeyboardView. Both inflate overloads end in bind. bind searches the root for the
 * three ids in order and either builds the binding or throws an exception naming the first absent
 * one. Callers that already hold a view inflated from this layout can call bind directly.
 */
package com.android.dazhihui.databinding;

import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Binding for torvetor_activity_item_keyboard: a keyboard container, a hide icon and a KeyboardView
 * inside a LinearLayout root.
 */
public final class TorvetorActivityItemKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flKeyboardParent;

  @NonNull
  public final ImageView keyboardLoginHide;

  /**
   * The field is typed as the platform's android.inputmethodservice.KeyboardView, so the layout's
   * keyboard_view element must be that class or a subclass. Otherwise the assignment from
   * findViewById fails with ClassCastException.
   */
  @NonNull
  public final KeyboardView keyboardView;

  private TorvetorActivityItemKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flKeyboardParent, @NonNull ImageView keyboardLoginHide,
      @NonNull KeyboardView keyboardView) {
    this.rootView = rootView;
    this.flKeyboardParent = flKeyboardParent;
    this.keyboardLoginHide = keyboardLoginHide;
    this.keyboardView = keyboardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorActivityItemKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorActivityItemKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_activity_item_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout at the top of this layout, since it is cast to that type
   * once all three lookups succeed.
   */
  @NonNull
  public static TorvetorActivityItemKeyboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fl_keyboard_parent;
      FrameLayout flKeyboardParent = rootView.findViewById(id);
      if (flKeyboardParent == null) {
        break missingId;
      }

      id = R.id.keyboard_login_hide;
      ImageView keyboardLoginHide = rootView.findViewById(id);
      if (keyboardLoginHide == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      KeyboardView keyboardView = rootView.findViewById(id);
      if (keyboardView == null) {
        break missingId;
      }

      return new TorvetorActivityItemKeyboardBinding((LinearLayout) rootView, flKeyboardParent,
          keyboardLoginHide, keyboardView);
    }
    // This is reached only after a break. id then names the lookup that returned null, for example
    // keyboard_login_hide when that icon is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
