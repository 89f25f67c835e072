/*
 * Holds typed references to the views of the torvetor_activity_xlauth_pin_reset layout, whose root
 * is a RelativeLayout, so screen code can reach the PIN fields, radio buttons, labels and button
 * without doing its own lookups. Either inflate overload builds the view tree and hands it to
 * bind. Code that already has an inflated tree can call bind directly. bind resolves each required
 * id and calls the private constructor only when all of them are found. The resulting object only
 * stores references, so it stays valid for as long as the tree it was bound to.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class TorvetorActivityXlauthPinResetBinding implements ViewBinding {
  /**
   * This is the same object as rlRoot. It is kept private and exposed through getRoot so
   * ViewBinding callers get the top view of the tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final DzhHeader dzhHeader;

  @NonNull
  public final EditText etInputDefaultPin;

  @NonNull
  public final EditText etInputPin;

  @NonNull
  public final EditText etInputPinAgain;

  @NonNull
  public final EditText etPws;

  @NonNull
  public final LinearLayout llDepart;

  @NonNull
  public final LinearLayout llInputDefaultPin;

  @NonNull
  public final LinearLayout llInputPin;

  @NonNull
  public final LinearLayout llInputPinAgain;

  @NonNull
  public final LinearLayout llMode;

  @NonNull
  public final LinearLayout llPart1;

  @NonNull
  public final LinearLayout llPinWay;

  @NonNull
  public final RadioButton rbCustomPin;

  @NonNull
  public final RadioButton rbDefaultPin;

  @NonNull
  public final RadioGroup rgPinWay;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it is the same object
   * getRoot returns.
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
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the argument order of the call in bind.
   */
  private TorvetorActivityXlauthPinResetBinding(@NonNull RelativeLayout rootView, @NonNull Button btn,
      @NonNull DzhHeader dzhHeader, @NonNull EditText etInputDefaultPin,
      @NonNull EditText etInputPin, @NonNull EditText etInputPinAgain, @NonNull EditText etPws,
      @NonNull LinearLayout llDepart, @NonNull LinearLayout llInputDefaultPin,
      @NonNull LinearLayout llInputPin, @NonNull LinearLayout llInputPinAgain,
      @NonNull LinearLayout llMode, @NonNull LinearLayout llPart1, @NonNull LinearLayout llPinWay,
      @NonNull RadioButton rbCustomPin, @NonNull RadioButton rbDefaultPin,
      @NonNull RadioGroup rgPinWay, @NonNull RelativeLayout rlRoot, @NonNull ScrollView svMain,
      @NonNull TextView tvAccount, @NonNull TextView tvAccountType, @NonNull TextView tvDepart,
      @NonNull TextView tvMode) {
    this.rootView = rootView;
    this.btn = btn;
    this.dzhHeader = dzhHeader;
    this.etInputDefaultPin = etInputDefaultPin;
    this.etInputPin = etInputPin;
    this.etInputPinAgain = etInputPinAgain;
    this.etPws = etPws;
    this.llDepart = llDepart;
    this.llInputDefaultPin = llInputDefaultPin;
    this.llInputPin = llInputPin;
    this.llInputPinAgain = llInputPinAgain;
    this.llMode = llMode;
    this.llPart1 = llPart1;
    this.llPinWay = llPinWay;
    this.rbCustomPin = rbCustomPin;
    this.rbDefaultPin = rbDefaultPin;
    this.rgPinWay = rgPinWay;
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
    // Returns the exact view that was passed to bind, ready for setContentView or for adding to a
    // container.
    return rootView;
  }

  @NonNull
  public static TorvetorActivityXlauthPinResetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container. Use the three-argument
    // form when those params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorActivityXlauthPinResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when the caller asked to attach, so parent is used only to
    // build the root's layout params. The manual addView below does the attaching, which lets bind
    // always receive the layout's own root rather than the parent the inflater would otherwise
    // return.
    View root = inflater.inflate(R.layout.torvetor_activity_xlauth_pin_reset, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorActivityXlauthPinResetBinding bind(@NonNull View rootView) {
    // Holds the id being checked when the labeled block is left early, so the code after the block
    // can name the view that was missing.
    int id;
    // Each lookup breaks out of this block on its first null, so the return at its end is reached
    // only when every required view exists. Example: if etPws is absent, the checks for btn
    // through etInputPinAgain pass, id is left at R.id.etPws, and the code after the block throws
    // for that id.
    missingId: {
      id = R.id.btn;
      // findViewById searches rootView and all its descendants. The assignment casts the result to
      // Button, so a view with this id but another type throws ClassCastException instead of
      // taking the null path.
      Button btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.dzhHeader;
      DzhHeader dzhHeader = rootView.findViewById(id);
      if (dzhHeader == null) {
        break missingId;
      }

      id = R.id.etInputDefaultPin;
      EditText etInputDefaultPin = rootView.findViewById(id);
      if (etInputDefaultPin == null) {
        break missingId;
      }

      id = R.id.etInputPin;
      EditText etInputPin = rootView.findViewById(id);
      if (etInputPin == null) {
        break missingId;
      }

      id = R.id.etInputPinAgain;
      EditText etInputPinAgain = rootView.findViewById(id);
      if (etInputPinAgain == null) {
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

      id = R.id.llInputDefaultPin;
      LinearLayout llInputDefaultPin = rootView.findViewById(id);
      if (llInputDefaultPin == null) {
        break missingId;
      }

      id = R.id.llInputPin;
      LinearLayout llInputPin = rootView.findViewById(id);
      if (llInputPin == null) {
        break missingId;
      }

      id = R.id.llInputPinAgain;
      LinearLayout llInputPinAgain = rootView.findViewById(id);
      if (llInputPinAgain == null) {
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

      id = R.id.llPinWay;
      LinearLayout llPinWay = rootView.findViewById(id);
      if (llPinWay == null) {
        break missingId;
      }

      id = R.id.rbCustomPin;
      RadioButton rbCustomPin = rootView.findViewById(id);
      if (rbCustomPin == null) {
        break missingId;
      }

      id = R.id.rbDefaultPin;
      RadioButton rbDefaultPin = rootView.findViewById(id);
      if (rbDefaultPin == null) {
        break missingId;
      }

      id = R.id.rgPinWay;
      RadioGroup rgPinWay = rootView.findViewById(id);
      if (rgPinWay == null) {
        break missingId;
      }

      // The root itself stands in for rlRoot, so no id is set or checked here. A root that is not
      // a RelativeLayout throws ClassCastException.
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

      // The same root is passed twice: once as rootView and once as rlRoot.
      return new TorvetorActivityXlauthPinResetBinding((RelativeLayout) rootView, btn, dzhHeader,
          etInputDefaultPin, etInputPin, etInputPinAgain, etPws, llDepart, llInputDefaultPin,
          llInputPin, llInputPinAgain, llMode, llPart1, llPinWay, rbCustomPin, rbDefaultPin,
          rgPinWay, rlRoot, svMain, tvAccount, tvAccountType, tvDepart, tvMode);
    }
    // getResourceName gives the id's full name in package:type/entry form, so the message points
    // at the exact layout id, for example ending in id/etPws.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
