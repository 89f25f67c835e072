/*
 * Binds the views of the torvetor_activity_xlauth_cert_delay layout to final typed fields. The
 * flow matches the other bindings: inflate builds the tree, and bind finds each required id, then
 * either throws a NullPointerException naming the first absent one or calls the private
 * constructor. The root doubles as rlRoot and must be a RelativeLayout.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class TorvetorActivityXlauthCertDelayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final DzhHeader dzhHeader;

  @NonNull
  public final EditText etInputPin;

  @NonNull
  public final EditText etPws;

  @NonNull
  public final LinearLayout llDepart;

  @NonNull
  public final LinearLayout llInputPin;

  @NonNull
  public final LinearLayout llMode;

  @NonNull
  public final LinearLayout llPart1;

  /**
   * Set from the root view rather than from an id lookup, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountType;

  @NonNull
  public final TextView tvDepart;

  @NonNull
  public final TextView tvMode;

  /**
   * Called only by bind, after every argument has been found non-null, so the constructor stores
   * references without checking them.
   */
  private TorvetorActivityXlauthCertDelayBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btn, @NonNull DzhHeader dzhHeader, @NonNull EditText etInputPin,
      @NonNull EditText etPws, @NonNull LinearLayout llDepart, @NonNull LinearLayout llInputPin,
      @NonNull LinearLayout llMode, @NonNull LinearLayout llPart1, @NonNull RelativeLayout rlRoot,
      @NonNull ScrollView svMain, @NonNull TextView tvAccount, @NonNull TextView tvAccountType,
      @NonNull TextView tvDepart, @NonNull TextView tvMode) {
    this.rootView = rootView;
    this.btn = btn;
    this.dzhHeader = dzhHeader;
    this.etInputPin = etInputPin;
    this.etPws = etPws;
    this.llDepart = llDepart;
    this.llInputPin = llInputPin;
    this.llMode = llMode;
    this.llPart1 = llPart1;
    this.rlRoot = rlRoot;
    this.svMain = svMain;
    this.tvAccount = tvAccount;
    this.tvAccountType = tvAccountType;
    this.tvDepart = tvDepart;
    this.tvMode = tvMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the tree comes back detached, with no parent to
   * size its root's layout params.
   */
  @NonNull
  public static TorvetorActivityXlauthCertDelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach; a given parent only supplies layout params and the add
   * is done here, which requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static TorvetorActivityXlauthCertDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_activity_xlauth_cert_delay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a missing view throws while the root is already a child of
    // parent.
    return bind(root);
  }

  /**
   * Lookups run in the order below, so among several missing views only the first in that order is
   * reported, such as btn ahead of tvMode.
   */
  @NonNull
  public static TorvetorActivityXlauthCertDelayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.dzhHeader;
      DzhHeader dzhHeader = rootView.findViewById(id);
      if (dzhHeader == null) {
        break missingId;
      }

      id = R.id.etInputPin;
      EditText etInputPin = rootView.findViewById(id);
      if (etInputPin == null) {
        break missingId;
      }

      id = R.id.etPws;
      EditText etPws = rootView.findViewById(id);
      if (etPws == null) {
        break missingId;
      }

      id = R.id.llDepart;
      LinearLayout llDepart = rootView.findViewById(id);
      if (llDepart == null) {
        break missingId;
      }

      id = R.id.llInputPin;
      LinearLayout llInputPin = rootView.findViewById(id);
      if (llInputPin == null) {
        break missingId;
      }

      id = R.id.llMode;
      LinearLayout llMode = rootView.findViewById(id);
      if (llMode == null) {
        break missingId;
      }

      id = R.id.llPart1;
      LinearLayout llPart1 = rootView.findViewById(id);
      if (llPart1 == null) {
        break missingId;
      }

      // A cast, not a lookup: a root of another type throws ClassCastException here, after btn
      // through llPart1 have been found and before svMain onward are checked.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.svMain;
      ScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvAccountType;
      TextView tvAccountType = rootView.findViewById(id);
      if (tvAccountType == null) {
        break missingId;
      }

      id = R.id.tvDepart;
      TextView tvDepart = rootView.findViewById(id);
      if (tvDepart == null) {
        break missingId;
      }

      id = R.id.tvMode;
      TextView tvMode = rootView.findViewById(id);
      if (tvMode == null) {
        break missingId;
      }

      return new TorvetorActivityXlauthCertDelayBinding((RelativeLayout) rootView, btn, dzhHeader,
          etInputPin, etPws, llDepart, llInputPin, llMode, llPart1, rlRoot, svMain, tvAccount,
          tvAccountType, tvDepart, tvMode);
    }
    // Reached only through a break; id still holds the failing lookup, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
