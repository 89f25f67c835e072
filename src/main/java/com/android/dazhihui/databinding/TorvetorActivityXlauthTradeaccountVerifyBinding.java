/*
 * Gives typed access to the views of the torvetor_activity_xlauth_tradeaccount_verify layout, a
 * RelativeLayout holding a header, three drop-down fields, text inputs, row layouts and a button.
 * inflate builds the tree and passes it to bind. bind checks each required id in turn and then
 * either builds the binding through the private constructor or throws, naming the first id it
 * could not find. The object only keeps references to views inside the tree it was bound to.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class TorvetorActivityXlauthTradeaccountVerifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final DzhHeader dzhHeader;

  @NonNull
  public final EditText etDepart;

  @NonNull
  public final EditText etPws;

  @NonNull
  public final LinearLayout llDepart;

  @NonNull
  public final LinearLayout llMode;

  /**
   * Filled from the root itself rather than by id, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  /**
   * spAccount is a DropDownEditTextView2, while spAccountType and spMode are DropDownEditTextView.
   * The layout must declare each with the matching class, or bind throws ClassCastException when
   * it assigns the lookup result.
   */
  @NonNull
  public final DropDownEditTextView2 spAccount;

  @NonNull
  public final DropDownEditTextView spAccountType;

  @NonNull
  public final DropDownEditTextView spMode;

  @NonNull
  public final ScrollView svMain;

  private TorvetorActivityXlauthTradeaccountVerifyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btn, @NonNull DzhHeader dzhHeader, @NonNull EditText etDepart,
      @NonNull EditText etPws, @NonNull LinearLayout llDepart, @NonNull LinearLayout llMode,
      @NonNull RelativeLayout rlRoot, @NonNull DropDownEditTextView2 spAccount,
      @NonNull DropDownEditTextView spAccountType, @NonNull DropDownEditTextView spMode,
      @NonNull ScrollView svMain) {
    this.rootView = rootView;
    this.btn = btn;
    this.dzhHeader = dzhHeader;
    this.etDepart = etDepart;
    this.etPws = etPws;
    this.llDepart = llDepart;
    this.llMode = llMode;
    this.rlRoot = rlRoot;
    this.spAccount = spAccount;
    this.spAccountType = spAccountType;
    this.spMode = spMode;
    this.svMain = svMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorActivityXlauthTradeaccountVerifyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorActivityXlauthTradeaccountVerifyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the inflater returns the layout's root, not the parent; the parent
    // still supplies layout params. addView below attaches when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.torvetor_activity_xlauth_tradeaccount_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorActivityXlauthTradeaccountVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the constructor call, and id still holds the id that
    // findViewById could not find. Example: if only spMode is absent, btn through spAccountType
    // pass and id ends at R.id.spMode.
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

      id = R.id.etDepart;
      EditText etDepart = rootView.findViewById(id);
      if (etDepart == null) {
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

      id = R.id.llMode;
      LinearLayout llMode = rootView.findViewById(id);
      if (llMode == null) {
        break missingId;
      }

      // No lookup for rlRoot: the root is cast, so a root of another type fails here with
      // ClassCastException rather than the missing-id message.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.spAccount;
      DropDownEditTextView2 spAccount = rootView.findViewById(id);
      if (spAccount == null) {
        break missingId;
      }

      id = R.id.spAccountType;
      DropDownEditTextView spAccountType = rootView.findViewById(id);
      if (spAccountType == null) {
        break missingId;
      }

      id = R.id.spMode;
      DropDownEditTextView spMode = rootView.findViewById(id);
      if (spMode == null) {
        break missingId;
      }

      id = R.id.svMain;
      ScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      return new TorvetorActivityXlauthTradeaccountVerifyBinding((RelativeLayout) rootView, btn,
          dzhHeader, etDepart, etPws, llDepart, llMode, rlRoot, spAccount, spAccountType, spMode,
          svMain);
    }
    // Reached only through a break. The message carries the full package:id/name of the missing
    // view so the layout can be corrected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
