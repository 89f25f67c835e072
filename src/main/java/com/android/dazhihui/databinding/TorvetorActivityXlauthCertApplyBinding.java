/*
 * Holds typed references to the views of the torvetor_activity_xlauth_cert_apply layout, so
 * callers can reach them without repeated lookups. Either inflate overload builds the view tree
 * and hands it to bind. bind finds every required view by id and throws a NullPointerException
 * naming the first id it cannot find; otherwise it passes all the views to the private
 * constructor. Instances come only from bind and every field is final, so a binding reflects the
 * tree as it was at bind time. The root must be a RelativeLayout, because bind casts it both for
 * the root and for the rlRoot reference.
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

/**
 * Each public field is one view from the bound tree, and none is null once construction returns,
 * since bind throws before reaching the constructor if any lookup fails.
 */
public final class TorvetorActivityXlauthCertApplyBinding implements ViewBinding {
  /**
   * The top view of the bound tree, exposed through getRoot; it is the same object as rlRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final DzhHeader dzhHeader;

  @NonNull
  public final EditText etDefaultPin;

  @NonNull
  public final EditText etInputPinPartInputPin;

  @NonNull
  public final EditText etSetPinPartInputPin;

  @NonNull
  public final EditText etSetPinPartInputPinAgain;

  @NonNull
  public final LinearLayout llDefaultPin;

  @NonNull
  public final LinearLayout llInputPinPart;

  @NonNull
  public final LinearLayout llPinWay;

  @NonNull
  public final LinearLayout llSetPinPart;

  @NonNull
  public final LinearLayout llSetPinPartInputPin;

  @NonNull
  public final LinearLayout llSetPinPartInputPinAgain;

  @NonNull
  public final RadioButton rbCustomPin;

  @NonNull
  public final RadioButton rbDefaultPin;

  @NonNull
  public final RadioGroup rgPinWay;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and getRoot always return
   * the same instance.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTipBottom;

  /**
   * Private, so the only way in is through bind, which has already checked each argument against
   * the layout; the constructor just stores references and makes no checks of its own.
   */
  private TorvetorActivityXlauthCertApplyBinding(@NonNull RelativeLayout rootView, @NonNull Button btn,
      @NonNull DzhHeader dzhHeader, @NonNull EditText etDefaultPin,
      @NonNull EditText etInputPinPartInputPin, @NonNull EditText etSetPinPartInputPin,
      @NonNull EditText etSetPinPartInputPinAgain, @NonNull LinearLayout llDefaultPin,
      @NonNull LinearLayout llInputPinPart, @NonNull LinearLayout llPinWay,
      @NonNull LinearLayout llSetPinPart, @NonNull LinearLayout llSetPinPartInputPin,
      @NonNull LinearLayout llSetPinPartInputPinAgain, @NonNull RadioButton rbCustomPin,
      @NonNull RadioButton rbDefaultPin, @NonNull RadioGroup rgPinWay,
      @NonNull RelativeLayout rlRoot, @NonNull ScrollView svMain, @NonNull TextView tvTip,
      @NonNull TextView tvTipBottom) {
    this.rootView = rootView;
    this.btn = btn;
    this.dzhHeader = dzhHeader;
    this.etDefaultPin = etDefaultPin;
    this.etInputPinPartInputPin = etInputPinPartInputPin;
    this.etSetPinPartInputPin = etSetPinPartInputPin;
    this.etSetPinPartInputPinAgain = etSetPinPartInputPinAgain;
    this.llDefaultPin = llDefaultPin;
    this.llInputPinPart = llInputPinPart;
    this.llPinWay = llPinWay;
    this.llSetPinPart = llSetPinPart;
    this.llSetPinPartInputPin = llSetPinPartInputPin;
    this.llSetPinPartInputPinAgain = llSetPinPartInputPinAgain;
    this.rbCustomPin = rbCustomPin;
    this.rbDefaultPin = rbDefaultPin;
    this.rgPinWay = rgPinWay;
    this.rlRoot = rlRoot;
    this.svMain = svMain;
    this.tvTip = tvTip;
    this.tvTipBottom = tvTipBottom;
  }

  /**
   * Returns the root held since construction, the RelativeLayout that bind received, rather than
   * doing a new lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attach, so the inflated tree
   * comes back detached and its root layout params are not resolved against any container.
   */
  @NonNull
  public static TorvetorActivityXlauthCertApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent always false, so a given parent still supplies the root's layout
   * params while the add itself happens here. A caller passing true must also pass a non-null
   * parent, since parent.addView runs unguarded.
   */
  @NonNull
  public static TorvetorActivityXlauthCertApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_activity_xlauth_cert_apply, parent, false);
    // The add happens before bind, so if bind then throws on a missing view, the root is already a
    // child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in the fixed order below and stops at the first one that is absent, so with two
   * missing views the error names only the earlier one, for example btn ahead of tvTipBottom.
   * findViewById searches the root and its descendants, so ids on nested views are still found.
   */
  @NonNull
  public static TorvetorActivityXlauthCertApplyBinding bind(@NonNull View rootView) {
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

      id = R.id.etDefaultPin;
      EditText etDefaultPin = rootView.findViewById(id);
      if (etDefaultPin == null) {
        break missingId;
      }

      id = R.id.etInputPinPartInputPin;
      EditText etInputPinPartInputPin = rootView.findViewById(id);
      if (etInputPinPartInputPin == null) {
        break missingId;
      }

      id = R.id.etSetPinPartInputPin;
      EditText etSetPinPartInputPin = rootView.findViewById(id);
      if (etSetPinPartInputPin == null) {
        break missingId;
      }

      id = R.id.etSetPinPartInputPinAgain;
      EditText etSetPinPartInputPinAgain = rootView.findViewById(id);
      if (etSetPinPartInputPinAgain == null) {
        break missingId;
      }

      id = R.id.llDefaultPin;
      LinearLayout llDefaultPin = rootView.findViewById(id);
      if (llDefaultPin == null) {
        break missingId;
      }

      id = R.id.llInputPinPart;
      LinearLayout llInputPinPart = rootView.findViewById(id);
      if (llInputPinPart == null) {
        break missingId;
      }

      id = R.id.llPinWay;
      LinearLayout llPinWay = rootView.findViewById(id);
      if (llPinWay == null) {
        break missingId;
      }

      id = R.id.llSetPinPart;
      LinearLayout llSetPinPart = rootView.findViewById(id);
      if (llSetPinPart == null) {
        break missingId;
      }

      id = R.id.llSetPinPartInputPin;
      LinearLayout llSetPinPartInputPin = rootView.findViewById(id);
      if (llSetPinPartInputPin == null) {
        break missingId;
      }

      id = R.id.llSetPinPartInputPinAgain;
      LinearLayout llSetPinPartInputPinAgain = rootView.findViewById(id);
      if (llSetPinPartInputPinAgain == null) {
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

      // The root is cast rather than looked up. A root that is not a RelativeLayout fails here
      // with a ClassCastException after btn through rgPinWay have passed, and before svMain, tvTip
      // and tvTipBottom are checked.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.svMain;
      ScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTipBottom;
      TextView tvTipBottom = rootView.findViewById(id);
      if (tvTipBottom == null) {
        break missingId;
      }

      return new TorvetorActivityXlauthCertApplyBinding((RelativeLayout) rootView, btn, dzhHeader,
          etDefaultPin, etInputPinPartInputPin, etSetPinPartInputPin, etSetPinPartInputPinAgain,
          llDefaultPin, llInputPinPart, llPinWay, llSetPinPart, llSetPinPartInputPin,
          llSetPinPartInputPinAgain, rbCustomPin, rbDefaultPin, rgPinWay, rlRoot, svMain, tvTip,
          tvTipBottom);
    }
    // Reached only through a break, where id holds the first missing view; getResourceName turns
    // it into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
