/*
 * Binds the views of the torvetor_activity_xlauth_cert_manager layout to final typed fields.
 * inflate builds the tree and passes it to bind, which looks up each required id in turn. bind
 * throws a NullPointerException naming the first one missing, and otherwise hands every view to
 * the private constructor. No field aliases the root, so the root's RelativeLayout type is
 * enforced only by the cast in the final constructor call. Several field names differ from their
 * ids, tvTip and tvTip1 among them, so check bind before reaching a view by its id.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class TorvetorActivityXlauthCertManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, matching the lookup in bind.
   */
  @NonNull
  public final ImageView btnManage;

  @NonNull
  public final Button btnResetPin;

  @NonNull
  public final DzhHeader dzhHeader;

  @NonNull
  public final ImageView imgCertApply;

  @NonNull
  public final ImageView imgEye;

  @NonNull
  public final ImageView ivOpenStatus;

  /**
   * Held as a plain View because bind asks for no narrower type, so only View methods are
   * available without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout llSmClosed;

  @NonNull
  public final LinearLayout llSwitch;

  @NonNull
  public final RelativeLayout rlAccount;

  @NonNull
  public final RelativeLayout rlCertApply;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvSmOpen;

  /**
   * Bound from R.id.tv_tip, not R.id.tvTip; the camel-case id goes to tvTip1.
   */
  @NonNull
  public final TextView tvTip;

  /**
   * Bound from R.id.tvTip, the id that the tvTip field name might suggest.
   */
  @NonNull
  public final TextView tvTip1;

  /**
   * Reached only from bind once all seventeen views have been found; it stores them along with the
   * root and makes no checks.
   */
  private TorvetorActivityXlauthCertManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnManage, @NonNull Button btnResetPin, @NonNull DzhHeader dzhHeader,
      @NonNull ImageView imgCertApply, @NonNull ImageView imgEye, @NonNull ImageView ivOpenStatus,
      @NonNull View line1, @NonNull ListView list, @NonNull LinearLayout llSmClosed,
      @NonNull LinearLayout llSwitch, @NonNull RelativeLayout rlAccount,
      @NonNull RelativeLayout rlCertApply, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvAccount, @NonNull TextView tvSmOpen, @NonNull TextView tvTip,
      @NonNull TextView tvTip1) {
    this.rootView = rootView;
    this.btnManage = btnManage;
    this.btnResetPin = btnResetPin;
    this.dzhHeader = dzhHeader;
    this.imgCertApply = imgCertApply;
    this.imgEye = imgEye;
    this.ivOpenStatus = ivOpenStatus;
    this.line1 = line1;
    this.list = list;
    this.llSmClosed = llSmClosed;
    this.llSwitch = llSwitch;
    this.rlAccount = rlAccount;
    this.rlCertApply = rlCertApply;
    this.rlContent = rlContent;
    this.tvAccount = tvAccount;
    this.tvSmOpen = tvSmOpen;
    this.tvTip = tvTip;
    this.tvTip1 = tvTip1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), giving a detached tree.
   */
  @NonNull
  public static TorvetorActivityXlauthCertManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; a given parent only shapes the root's layout params. The explicit
   * add below needs a non-null parent whenever attachToParent is true, and it happens before bind,
   * so a failed bind leaves the root attached.
   */
  @NonNull
  public static TorvetorActivityXlauthCertManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_activity_xlauth_cert_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order below and stops at the first null, so each call reports at most one
   * missing view. The mix of snake_case and camelCase ids must match the layout exactly.
   */
  @NonNull
  public static TorvetorActivityXlauthCertManagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.btn_manage;
      ImageView btnManage = rootView.findViewById(id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.btnResetPin;
      Button btnResetPin = rootView.findViewById(id);
      if (btnResetPin == null) {
        break missingId;
      }

      id = R.id.dzhHeader;
      DzhHeader dzhHeader = rootView.findViewById(id);
      if (dzhHeader == null) {
        break missingId;
      }

      id = R.id.imgCertApply;
      ImageView imgCertApply = rootView.findViewById(id);
      if (imgCertApply == null) {
        break missingId;
      }

      id = R.id.imgEye;
      ImageView imgEye = rootView.findViewById(id);
      if (imgEye == null) {
        break missingId;
      }

      id = R.id.iv_open_status;
      ImageView ivOpenStatus = rootView.findViewById(id);
      if (ivOpenStatus == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_sm_closed;
      LinearLayout llSmClosed = rootView.findViewById(id);
      if (llSmClosed == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      LinearLayout llSwitch = rootView.findViewById(id);
      if (llSwitch == null) {
        break missingId;
      }

      id = R.id.rlAccount;
      RelativeLayout rlAccount = rootView.findViewById(id);
      if (rlAccount == null) {
        break missingId;
      }

      id = R.id.rlCertApply;
      RelativeLayout rlCertApply = rootView.findViewById(id);
      if (rlCertApply == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_sm_open;
      TextView tvSmOpen = rootView.findViewById(id);
      if (tvSmOpen == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // This id differs from R.id.tv_tip only in case style; swapping the two ids would silently
      // swap which view each field holds.
      id = R.id.tvTip;
      TextView tvTip1 = rootView.findViewById(id);
      if (tvTip1 == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout throws
      // ClassCastException after every lookup has succeeded.
      return new TorvetorActivityXlauthCertManagerBinding((RelativeLayout) rootView, btnManage,
          btnResetPin, dzhHeader, imgCertApply, imgEye, ivOpenStatus, line1, list, llSmClosed,
          llSwitch, rlAccount, rlCertApply, rlContent, tvAccount, tvSmOpen, tvTip, tvTip1);
    }
    // Reached only through a break, with id holding the first missing view's id, resolved to its
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
