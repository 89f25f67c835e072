/*
 * Inflates the login error screen and exposes its header, back image, containers, scroll view,
 * search text and three included login-error rows. bind resolves plain views by id and wraps each
 * included row in its own TorvetorItemLoginErrorBinding, so callers reach a row's children through
 * that nested binding. Lookups run in a fixed order and stop at the first missing id, which is
 * reported in a NullPointerException. The root ConstraintLayout serves as both rootView and
 * layoutContainer.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Binding for torvetor_activity_login_error. The three login-error rows are nested bindings rather
 * than plain views, so their children are reachable through them.
 */
public final class TorvetorActivityLoginErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DzhHeader dzhMainHeader;

  @NonNull
  public final ImageView imgTitleBack;

  /**
   * bind sets this to the root itself instead of finding it by id, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutElder;

  /**
   * Each of these three fields wraps an included layout in its own TorvetorItemLoginErrorBinding,
   * built by that class's bind.
   */
  @NonNull
  public final TorvetorItemLoginErrorBinding layoutFindAccount;

  @NonNull
  public final TorvetorItemLoginErrorBinding layoutForgetPwd;

  @NonNull
  public final TorvetorItemLoginErrorBinding layoutSwitch;

  @NonNull
  public final LinearLayout linearLayoutContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvSearch;

  /**
   * The constructor takes nested bindings, not views, for the three rows; the row views are held
   * only inside those bindings.
   */
  private TorvetorActivityLoginErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull DzhHeader dzhMainHeader, @NonNull ImageView imgTitleBack,
      @NonNull ConstraintLayout layoutContainer, @NonNull ConstraintLayout layoutElder,
      @NonNull TorvetorItemLoginErrorBinding layoutFindAccount,
      @NonNull TorvetorItemLoginErrorBinding layoutForgetPwd,
      @NonNull TorvetorItemLoginErrorBinding layoutSwitch, @NonNull LinearLayout linearLayoutContainer,
      @NonNull ScrollView scrollView, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.dzhMainHeader = dzhMainHeader;
    this.imgTitleBack = imgTitleBack;
    this.layoutContainer = layoutContainer;
    this.layoutElder = layoutElder;
    this.layoutFindAccount = layoutFindAccount;
    this.layoutForgetPwd = layoutForgetPwd;
    this.layoutSwitch = layoutSwitch;
    this.linearLayoutContainer = linearLayoutContainer;
    this.scrollView = scrollView;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorActivityLoginErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * This follows the same pattern: inflate detached, optionally addView to a parent that must then
   * be non-null, then bind.
   */
  @NonNull
  public static TorvetorActivityLoginErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_activity_login_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorActivityLoginErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dzhMainHeader;
      DzhHeader dzhMainHeader = rootView.findViewById(id);
      if (dzhMainHeader == null) {
        break missingId;
      }

      id = R.id.imgTitleBack;
      ImageView imgTitleBack = rootView.findViewById(id);
      if (imgTitleBack == null) {
        break missingId;
      }

      // No lookup or null check is done for layoutContainer; the root cast is used instead, so
      // this step can only fail with ClassCastException, when rootView is not a ConstraintLayout.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layoutElder;
      ConstraintLayout layoutElder = rootView.findViewById(id);
      if (layoutElder == null) {
        break missingId;
      }

      id = R.id.layoutFindAccount;
      // The included row is fetched as a plain View because only its binding is stored. The null
      // check still guards the include itself before the nested bind receives it.
      View layoutFindAccount = rootView.findViewById(id);
      if (layoutFindAccount == null) {
        break missingId;
      }
      // This passes the row's view, not rootView, so the nested binding is built from that
      // included subtree. It runs before the next id is tried.
      TorvetorItemLoginErrorBinding binding_layoutFindAccount = TorvetorItemLoginErrorBinding.bind(layoutFindAccount);

      id = R.id.layoutForgetPwd;
      View layoutForgetPwd = rootView.findViewById(id);
      if (layoutForgetPwd == null) {
        break missingId;
      }
      TorvetorItemLoginErrorBinding binding_layoutForgetPwd = TorvetorItemLoginErrorBinding.bind(layoutForgetPwd);

      id = R.id.layoutSwitch;
      View layoutSwitch = rootView.findViewById(id);
      if (layoutSwitch == null) {
        break missingId;
      }
      TorvetorItemLoginErrorBinding binding_layoutSwitch = TorvetorItemLoginErrorBinding.bind(layoutSwitch);

      // Order decides the error message: if both a row and linearLayoutContainer are absent, the
      // row's id is the one reported.
      id = R.id.linearLayoutContainer;
      LinearLayout linearLayoutContainer = rootView.findViewById(id);
      if (linearLayoutContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // This cast repeats the one made for layoutContainer, so the first and fourth constructor
      // arguments refer to one object.
      return new TorvetorActivityLoginErrorBinding((ConstraintLayout) rootView, dzhMainHeader,
          imgTitleBack, layoutContainer, layoutElder, binding_layoutFindAccount,
          binding_layoutForgetPwd, binding_layoutSwitch, linearLayoutContainer, scrollView,
          tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
