/*
 * Turns the torvetor_fragment_stocktobank layout into a typed object with one final field per
 * view, so a screen can reach its buttons, inputs and labels directly. inflate builds the view
 * tree from the layout resource, optionally adds it to a parent, then hands the root to bind. bind
 * may also be called on its own for a tree built elsewhere. It looks each view up under the root
 * in a fixed order and either builds the binding from the results or throws at the first view it
 * cannot find. The root fills two fields, rootView and clRoot, which hold the same
 * ConstraintLayout.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

/**
 * Holds a reference to every view with an id in torvetor_fragment_stocktobank, so callers never look
 * them up again. Every field is set once. None can be null, because bind throws before the
 * constructor runs if any view is missing.
 */
public final class TorvetorFragmentStocktobankBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same object as clRoot, since bind passes the cast root for both
   * constructor arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CheckBox cbShow;

  /**
   * Not looked up by id: bind sets it to the root view itself, so this field and getRoot always
   * return one object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Typed as the app's own DropDownEditTextView, so the view under the dropEtBank id must be that
   * class or a subclass, else the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DropDownEditTextView dropEtBank;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etAccountPwd;

  @NonNull
  public final EditText etBankPwd;

  @NonNull
  public final EditText etTransMoney;

  /**
   * Found under the layout id fl_keyboard_parent, so a miss is reported under that name rather
   * than the field name.
   */
  @NonNull
  public final FrameLayout flKeyboardParent;

  @NonNull
  public final ConstraintLayout layoutAccount;

  @NonNull
  public final ConstraintLayout layoutTip;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView tvAvaMoney;

  @NonNull
  public final TextView tvKzjeKey;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final TextView tvTransAll;

  @NonNull
  public final TextView tvYhmmKey;

  @NonNull
  public final TextView tvYydhKey;

  @NonNull
  public final TextView tvZjmmKey;

  @NonNull
  public final TextView tvZjzhKey;

  @NonNull
  public final TextView tvZryhKey;

  @NonNull
  public final TextView tvZzjeKey;

  @NonNull
  public final View viewLayout1;

  @NonNull
  public final View viewLayout2;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine4;

  @NonNull
  public final View viewLine5;

  @NonNull
  public final View viewLine6;

  @NonNull
  public final View viewLine7;

  /**
   * Name kept with the doubled l as in R.id.viewLline3, which bind uses for the lookup.
   */
  @NonNull
  public final View viewLline3;

  /**
   * Private, so every instance comes from bind after all lookups succeed; it only stores the
   * references in the order bind passes them.
   */
  private TorvetorFragmentStocktobankBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull CheckBox cbShow, @NonNull ConstraintLayout clRoot,
      @NonNull DropDownEditTextView dropEtBank, @NonNull EditText etAccount,
      @NonNull EditText etAccountPwd, @NonNull EditText etBankPwd, @NonNull EditText etTransMoney,
      @NonNull FrameLayout flKeyboardParent, @NonNull ConstraintLayout layoutAccount,
      @NonNull ConstraintLayout layoutTip, @NonNull TextView textView43,
      @NonNull TextView tvAvaMoney, @NonNull TextView tvKzjeKey, @NonNull TextView tvPhone,
      @NonNull TextView tvTipContent, @NonNull TextView tvTipTitle, @NonNull TextView tvTransAll,
      @NonNull TextView tvYhmmKey, @NonNull TextView tvYydhKey, @NonNull TextView tvZjmmKey,
      @NonNull TextView tvZjzhKey, @NonNull TextView tvZryhKey, @NonNull TextView tvZzjeKey,
      @NonNull View viewLayout1, @NonNull View viewLayout2, @NonNull View viewLine1,
      @NonNull View viewLine4, @NonNull View viewLine5, @NonNull View viewLine6,
      @NonNull View viewLine7, @NonNull View viewLline3) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cbShow = cbShow;
    this.clRoot = clRoot;
    this.dropEtBank = dropEtBank;
    this.etAccount = etAccount;
    this.etAccountPwd = etAccountPwd;
    this.etBankPwd = etBankPwd;
    this.etTransMoney = etTransMoney;
    this.flKeyboardParent = flKeyboardParent;
    this.layoutAccount = layoutAccount;
    this.layoutTip = layoutTip;
    this.textView43 = textView43;
    this.tvAvaMoney = tvAvaMoney;
    this.tvKzjeKey = tvKzjeKey;
    this.tvPhone = tvPhone;
    this.tvTipContent = tvTipContent;
    this.tvTipTitle = tvTipTitle;
    this.tvTransAll = tvTransAll;
    this.tvYhmmKey = tvYhmmKey;
    this.tvYydhKey = tvYydhKey;
    this.tvZjmmKey = tvZjmmKey;
    this.tvZjzhKey = tvZjzhKey;
    this.tvZryhKey = tvZryhKey;
    this.tvZzjeKey = tvZzjeKey;
    this.viewLayout1 = viewLayout1;
    this.viewLayout2 = viewLayout2;
    this.viewLine1 = viewLine1;
    this.viewLine4 = viewLine4;
    this.viewLine5 = viewLine5;
    this.viewLine6 = viewLine6;
    this.viewLine7 = viewLine7;
    this.viewLline3 = viewLline3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentStocktobankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentStocktobankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because LayoutInflater would
    // otherwise return the parent instead of the layout's root; here the parent only supplies
    // LayoutParams and root stays the ConstraintLayout that bind casts.
    View root = inflater.inflate(R.layout.torvetor_fragment_stocktobank, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentStocktobankBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception below can name the missing view.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below, while full success
    // returns from inside it, so the code after the block runs only on a miss.
    missingId: {
      id = R.id.btnConfirm;
      // findViewById checks the root and its descendants and returns the first match, so if two
      // views share an id only one of them is bound.
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cbShow;
      CheckBox cbShow = rootView.findViewById(id);
      if (cbShow == null) {
        break missingId;
      }

      // The root itself fills clRoot with no lookup; a root that is not a ConstraintLayout fails
      // here with ClassCastException, after btnConfirm and cbShow were already found.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.dropEtBank;
      DropDownEditTextView dropEtBank = rootView.findViewById(id);
      if (dropEtBank == null) {
        break missingId;
      }

      id = R.id.etAccount;
      EditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etAccountPwd;
      EditText etAccountPwd = rootView.findViewById(id);
      if (etAccountPwd == null) {
        break missingId;
      }

      id = R.id.etBankPwd;
      EditText etBankPwd = rootView.findViewById(id);
      if (etBankPwd == null) {
        break missingId;
      }

      id = R.id.etTransMoney;
      EditText etTransMoney = rootView.findViewById(id);
      if (etTransMoney == null) {
        break missingId;
      }

      id = R.id.fl_keyboard_parent;
      FrameLayout flKeyboardParent = rootView.findViewById(id);
      if (flKeyboardParent == null) {
        break missingId;
      }

      id = R.id.layoutAccount;
      ConstraintLayout layoutAccount = rootView.findViewById(id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layoutTip;
      ConstraintLayout layoutTip = rootView.findViewById(id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = rootView.findViewById(id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.tvAvaMoney;
      TextView tvAvaMoney = rootView.findViewById(id);
      if (tvAvaMoney == null) {
        break missingId;
      }

      id = R.id.tvKzjeKey;
      TextView tvKzjeKey = rootView.findViewById(id);
      if (tvKzjeKey == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTipContent;
      TextView tvTipContent = rootView.findViewById(id);
      if (tvTipContent == null) {
        break missingId;
      }

      id = R.id.tvTipTitle;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.tvTransAll;
      TextView tvTransAll = rootView.findViewById(id);
      if (tvTransAll == null) {
        break missingId;
      }

      id = R.id.tvYhmmKey;
      TextView tvYhmmKey = rootView.findViewById(id);
      if (tvYhmmKey == null) {
        break missingId;
      }

      id = R.id.tvYydhKey;
      TextView tvYydhKey = rootView.findViewById(id);
      if (tvYydhKey == null) {
        break missingId;
      }

      id = R.id.tvZjmmKey;
      TextView tvZjmmKey = rootView.findViewById(id);
      if (tvZjmmKey == null) {
        break missingId;
      }

      id = R.id.tvZjzhKey;
      TextView tvZjzhKey = rootView.findViewById(id);
      if (tvZjzhKey == null) {
        break missingId;
      }

      id = R.id.tvZryhKey;
      TextView tvZryhKey = rootView.findViewById(id);
      if (tvZryhKey == null) {
        break missingId;
      }

      id = R.id.tvZzjeKey;
      TextView tvZzjeKey = rootView.findViewById(id);
      if (tvZzjeKey == null) {
        break missingId;
      }

      id = R.id.viewLayout1;
      View viewLayout1 = rootView.findViewById(id);
      if (viewLayout1 == null) {
        break missingId;
      }

      id = R.id.viewLayout2;
      View viewLayout2 = rootView.findViewById(id);
      if (viewLayout2 == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine4;
      View viewLine4 = rootView.findViewById(id);
      if (viewLine4 == null) {
        break missingId;
      }

      // The layout id is view_line5, so a miss here is reported under that name, not viewLine5.
      id = R.id.view_line5;
      View viewLine5 = rootView.findViewById(id);
      if (viewLine5 == null) {
        break missingId;
      }

      id = R.id.viewLine6;
      View viewLine6 = rootView.findViewById(id);
      if (viewLine6 == null) {
        break missingId;
      }

      id = R.id.viewLine7;
      View viewLine7 = rootView.findViewById(id);
      if (viewLine7 == null) {
        break missingId;
      }

      id = R.id.viewLline3;
      View viewLline3 = rootView.findViewById(id);
      if (viewLline3 == null) {
        break missingId;
      }

      // Reached only when all 31 lookups found a view; the root goes in twice, as rootView and as
      // clRoot.
      return new TorvetorFragmentStocktobankBinding((ConstraintLayout) rootView, btnConfirm, cbShow,
          clRoot, dropEtBank, etAccount, etAccountPwd, etBankPwd, etTransMoney, flKeyboardParent,
          layoutAccount, layoutTip, textView43, tvAvaMoney, tvKzjeKey, tvPhone, tvTipContent,
          tvTipTitle, tvTransAll, tvYhmmKey, tvYydhKey, tvZjmmKey, tvZjzhKey, tvZryhKey, tvZzjeKey,
          viewLayout1, viewLayout2, viewLine1, viewLine4, viewLine5, viewLine6, viewLine7,
          viewLline3);
    }
    // id still holds the value set just before the failed lookup. Example: btnConfirm and cbShow
    // are found but dropEtBank is not, so id is R.id.dropEtBank, the message ends with its full
    // resource name (package:id/dropEtBank), and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
