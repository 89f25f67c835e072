/*
 * Keeps typed references to a Button, a DzhHeader, three EditText fields and five TextViews of the
 * layout torvetor_activity_pswchange. inflate builds the tree and calls bind. bind looks up each
 * view by id, stops at the first one missing and throws with its resource name, and otherwise
 * passes all of them to the private constructor. The root must be a RelativeLayout, and it is
 * exposed both through getRoot and as rlRoot.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class TorvetorActivityPswchangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final DzhHeader dzhHeader;

  @NonNull
  public final EditText etConfirmNewPsw;

  @NonNull
  public final EditText etNewPsw;

  @NonNull
  public final EditText etOldPsw;

  /**
   * Same object as the root returned by getRoot; bind fills it by casting rootView, not by looking
   * up an id.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvConfirmNewPsw;

  @NonNull
  public final TextView tvModifyRec;

  @NonNull
  public final TextView tvNewPsw;

  @NonNull
  public final TextView tvOldPsw;

  @NonNull
  public final TextView tvRuleHint;

  /**
   * Only bind calls this, so each field is non-null by the time a caller sees it.
   */
  private TorvetorActivityPswchangeBinding(@NonNull RelativeLayout rootView, @NonNull Button btn,
      @NonNull DzhHeader dzhHeader, @NonNull EditText etConfirmNewPsw, @NonNull EditText etNewPsw,
      @NonNull EditText etOldPsw, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvConfirmNewPsw, @NonNull TextView tvModifyRec, @NonNull TextView tvNewPsw,
      @NonNull TextView tvOldPsw, @NonNull TextView tvRuleHint) {
    this.rootView = rootView;
    this.btn = btn;
    this.dzhHeader = dzhHeader;
    this.etConfirmNewPsw = etConfirmNewPsw;
    this.etNewPsw = etNewPsw;
    this.etOldPsw = etOldPsw;
    this.rlRoot = rlRoot;
    this.tvConfirmNewPsw = tvConfirmNewPsw;
    this.tvModifyRec = tvModifyRec;
    this.tvNewPsw = tvNewPsw;
    this.tvOldPsw = tvOldPsw;
    this.tvRuleHint = tvRuleHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorActivityPswchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root stays unattached, and its layout_ attributes yield no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorActivityPswchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent because false is passed, which is what bind
    // needs to search from.
    View root = inflater.inflate(R.layout.torvetor_activity_pswchange, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorActivityPswchangeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If only etOldPsw is missing, btn, dzhHeader, etConfirmNewPsw and etNewPsw are found first;
    // then id becomes R.id.etOldPsw, and the break leads to an exception naming etOldPsw.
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

      id = R.id.etConfirmNewPsw;
      EditText etConfirmNewPsw = rootView.findViewById(id);
      if (etConfirmNewPsw == null) {
        break missingId;
      }

      id = R.id.etNewPsw;
      EditText etNewPsw = rootView.findViewById(id);
      if (etNewPsw == null) {
        break missingId;
      }

      id = R.id.etOldPsw;
      EditText etOldPsw = rootView.findViewById(id);
      if (etOldPsw == null) {
        break missingId;
      }

      // No lookup here: the cast throws ClassCastException if the layout's root is not a
      // RelativeLayout.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tvConfirmNewPsw;
      TextView tvConfirmNewPsw = rootView.findViewById(id);
      if (tvConfirmNewPsw == null) {
        break missingId;
      }

      // The layout id is tv_modify_rec while the field is tvModifyRec, so search the layout for
      // the underscored name when editing it.
      id = R.id.tv_modify_rec;
      TextView tvModifyRec = rootView.findViewById(id);
      if (tvModifyRec == null) {
        break missingId;
      }

      id = R.id.tvNewPsw;
      TextView tvNewPsw = rootView.findViewById(id);
      if (tvNewPsw == null) {
        break missingId;
      }

      id = R.id.tvOldPsw;
      TextView tvOldPsw = rootView.findViewById(id);
      if (tvOldPsw == null) {
        break missingId;
      }

      id = R.id.tvRuleHint;
      TextView tvRuleHint = rootView.findViewById(id);
      if (tvRuleHint == null) {
        break missingId;
      }

      return new TorvetorActivityPswchangeBinding((RelativeLayout) rootView, btn, dzhHeader,
          etConfirmNewPsw, etNewPsw, etOldPsw, rlRoot, tvConfirmNewPsw, tvModifyRec, tvNewPsw,
          tvOldPsw, tvRuleHint);
    }
    // Converts the numeric id back to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
