/*
 * Binds the torvetor_xlauth_cert_cancel layout, a RelativeLayout root containing a DzhHeader, a
 * ScrollView, four LinearLayouts, two EditTexts, a CheckBox, a Button and five TextViews. The
 * inflate overloads create the tree and delegate to bind. bind performs fifteen findViewById
 * lookups in a fixed order, from btn to tvMode, with the root cast for rlRoot placed between
 * llMode and svMain. The first lookup that returns null ends the block and becomes the id named in
 * the thrown NullPointerException. Only when all lookups succeed is the private constructor
 * called.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * Typed handles to the views of R.layout.torvetor_xlauth_cert_cancel. Instances come only from
 * inflate or bind, so every field is non-null once an instance exists.
 */
public final class TorvetorXlauthCertCancelBinding implements ViewBinding {
  /**
   * Backs getRoot; the same object is also published as rlRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final CheckBox cbDefaultPin;

  @NonNull
  public final EditText etInputPin;

  @NonNull
  public final EditText etInputPsw;

  @NonNull
  public final DzhHeader header;

  @NonNull
  public final LinearLayout llDepart;

  @NonNull
  public final LinearLayout llInputPin;

  @NonNull
  public final LinearLayout llInputPsw;

  @NonNull
  public final LinearLayout llMode;

  /**
   * Not looked up: bind assigns the cast root, so rlRoot and getRoot() are one instance.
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
  public final TextView tvInputPin;

  @NonNull
  public final TextView tvMode;

  /**
   * Arguments arrive in the order bind resolves them, with rootView first. Keeping both lists
   * aligned matters because several parameters share a type, and a swap between them would still
   * compile.
   */
  private TorvetorXlauthCertCancelBinding(@NonNull RelativeLayout rootView, @NonNull Button btn,
      @NonNull CheckBox cbDefaultPin, @NonNull EditText etInputPin, @NonNull EditText etInputPsw,
      @NonNull DzhHeader header, @NonNull LinearLayout llDepart, @NonNull LinearLayout llInputPin,
      @NonNull LinearLayout llInputPsw, @NonNull LinearLayout llMode, @NonNull RelativeLayout rlRoot,
      @NonNull ScrollView svMain, @NonNull TextView tvAccount, @NonNull TextView tvAccountType,
      @NonNull TextView tvDepart, @NonNull TextView tvInputPin, @NonNull TextView tvMode) {
    this.rootView = rootView;
    this.btn = btn;
    this.cbDefaultPin = cbDefaultPin;
    this.etInputPin = etInputPin;
    this.etInputPsw = etInputPsw;
    this.header = header;
    this.llDepart = llDepart;
    this.llInputPin = llInputPin;
    this.llInputPsw = llInputPsw;
    this.llMode = llMode;
    this.rlRoot = rlRoot;
    this.svMain = svMain;
    this.tvAccount = tvAccount;
    this.tvAccountType = tvAccountType;
    this.tvDepart = tvDepart;
    this.tvInputPin = tvInputPin;
    this.tvMode = tvMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorXlauthCertCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no layout params until the caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorXlauthCertCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so the returned view is the layout root. When attachToParent is
    // true, parent must be non-null, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.torvetor_xlauth_cert_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorXlauthCertCancelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn;
      // Lookups follow the constructor's parameter order, so the first missing view in that order
      // is the one reported, even if others are also absent.
      Button btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.cbDefaultPin;
      CheckBox cbDefaultPin = rootView.findViewById(id);
      if (cbDefaultPin == null) {
        break missingId;
      }

      id = R.id.etInputPin;
      EditText etInputPin = rootView.findViewById(id);
      if (etInputPin == null) {
        break missingId;
      }

      id = R.id.etInputPsw;
      EditText etInputPsw = rootView.findViewById(id);
      if (etInputPsw == null) {
        break missingId;
      }

      id = R.id.header;
      DzhHeader header = rootView.findViewById(id);
      if (header == null) {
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

      id = R.id.llInputPsw;
      LinearLayout llInputPsw = rootView.findViewById(id);
      if (llInputPsw == null) {
        break missingId;
      }

      id = R.id.llMode;
      LinearLayout llMode = rootView.findViewById(id);
      if (llMode == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, so svMain and later
      // ids are never checked in that case.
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

      id = R.id.tvInputPin;
      TextView tvInputPin = rootView.findViewById(id);
      if (tvInputPin == null) {
        break missingId;
      }

      id = R.id.tvMode;
      TextView tvMode = rootView.findViewById(id);
      if (tvMode == null) {
        break missingId;
      }

      // The root is cast once more for rootView; by this point the earlier cast has already proven
      // its type.
      return new TorvetorXlauthCertCancelBinding((RelativeLayout) rootView, btn, cbDefaultPin,
          etInputPin, etInputPsw, header, llDepart, llInputPin, llInputPsw, llMode, rlRoot, svMain,
          tvAccount, tvAccountType, tvDepart, tvInputPin, tvMode);
    }
    // Example: if etInputPsw is missing, btn, cbDefaultPin and etInputPin pass, id is left at
    // etInputPsw's value, and the message ends in a name like package:id/etInputPsw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
