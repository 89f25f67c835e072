/*
 * Binds the widgets of the tradelogin_layout resource to typed, non-null fields, so screen code
 * can reach each widget without doing its own lookups. Callers either inflate the layout through
 * one of the inflate methods, which then call bind, or pass an already inflated root straight to
 * bind. bind looks up every expected child by resource ID in a fixed order. It stops at the first
 * missing one and reports that ID's resource name, so a binding object exists only when every
 * field is filled. The root must be a RelativeLayout and is stored twice: as rootView for getRoot
 * and as the public rlRoot field.
 */
package com.android.dazhihui.databinding;

import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.JustifyTextView;

/**
 * Holds one public final reference per widget of the login layout, so callers read the fields
 * directly. Instances come only from bind, through the private constructor, which is why every
 * field can be non-null. Fields follow the same order as the constructor parameters and the
 * lookups in bind, so adding a widget means editing all three places as well as the layout
 * resource.
 */
public final class TradeloginLayoutBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind passes the root view for both this
     * and rlRoot, so they are the same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnFindAccount;

    @NonNull
    public final Button btnFindPsw;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnPinManager;

    @NonNull
    public final DzhHeader dzhHeader;

    /**
     * Typed as DropDownEditTextView2, unlike etAccountType and etYzfs, which use
     * DropDownEditTextView; the lookup in bind casts to this exact type, so changing the widget
     * class in the layout requires changing this field too.
     */
    @NonNull
    public final DropDownEditTextView2 etAccount;

    @NonNull
    public final DropDownEditTextView etAccountType;

    @NonNull
    public final EditText etDepart;

    @NonNull
    public final EditText etPasswords;

    @NonNull
    public final EditText etPin;

    @NonNull
    public final DropDownEditTextView etYzfs;

    @NonNull
    public final EditText etYzm;

    @NonNull
    public final ImageView keyboardLoginHide;

    /**
     * The platform KeyboardView from android.inputmethodservice, not an androidx class; bind casts
     * the view found at keyboard_view to this type.
     */
    @NonNull
    public final KeyboardView keyboardView;

    @NonNull
    public final LinearLayout llError;

    @NonNull
    public final LinearLayout llHint;

    @NonNull
    public final LinearLayout mainmenuLayout;

    @NonNull
    public final LinearLayout onlineTimeBt;

    @NonNull
    public final ImageView onlineTimeCircle;

    @NonNull
    public final LinearLayout onlineTimeLayout;

    @NonNull
    public final TextView onlineTimeText;

    @NonNull
    public final LinearLayout onlineTimeTextLayout;

    @NonNull
    public final LinearLayout protectAccountBt;

    @NonNull
    public final ImageView protectAccountCircle;

    /**
     * The three mode radio buttons and the group in rgModeType are each looked up separately by
     * ID; bind does not check that the buttons sit inside the group.
     */
    @NonNull
    public final RadioButton rbModeTypeMargin;

    @NonNull
    public final RadioButton rbModeTypeStockoptions;

    @NonNull
    public final RadioButton rbModeTypeTrade;

    @NonNull
    public final RadioGroup rgModeType;

    @NonNull
    public final RelativeLayout rlAccount;

    @NonNull
    public final RelativeLayout rlAccountType;

    @NonNull
    public final RelativeLayout rlDepart;

    @NonNull
    public final RelativeLayout rlHelp;

    @NonNull
    public final RelativeLayout rlModeType;

    @NonNull
    public final RelativeLayout rlPasswords;

    @NonNull
    public final RelativeLayout rlPin;

    /**
     * Same object as the private rootView. It is not found by a lookup; it is cast from the view
     * handed to bind.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final RelativeLayout rlYzfs;

    @NonNull
    public final RelativeLayout rlYzm;

    @NonNull
    public final ScrollView svLogin;

    @NonNull
    public final JustifyTextView tvAccount;

    @NonNull
    public final JustifyTextView tvAccountType;

    @NonNull
    public final JustifyTextView tvDepart;

    @NonNull
    public final CustomTextView tvForgetkhh;

    @NonNull
    public final CustomTextView tvForgetpass;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final JustifyTextView tvModeType;

    @NonNull
    public final JustifyTextView tvPasswords;

    @NonNull
    public final JustifyTextView tvPin;

    @NonNull
    public final TextView tvTxpassChange;

    @NonNull
    public final TextView tvXcRemindTip;

    @NonNull
    public final JustifyTextView tvYzfs;

    @NonNull
    public final CustomTextView tvYzm;

    @NonNull
    public final JustifyTextView tvYzmName;

    /**
     * Only stores the references it receives and runs no checks of its own. It relies on bind
     * having rejected every null, which holds because the constructor is private and bind is its
     * only caller here.
     */
    private TradeloginLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnFindAccount,
            @NonNull Button btnFindPsw, @NonNull Button btnLogin, @NonNull Button btnPinManager,
            @NonNull DzhHeader dzhHeader, @NonNull DropDownEditTextView2 etAccount,
            @NonNull DropDownEditTextView etAccountType, @NonNull EditText etDepart,
            @NonNull EditText etPasswords, @NonNull EditText etPin, @NonNull DropDownEditTextView etYzfs,
            @NonNull EditText etYzm, @NonNull ImageView keyboardLoginHide, @NonNull KeyboardView keyboardView,
            @NonNull LinearLayout llError, @NonNull LinearLayout llHint, @NonNull LinearLayout mainmenuLayout,
            @NonNull LinearLayout onlineTimeBt, @NonNull ImageView onlineTimeCircle,
            @NonNull LinearLayout onlineTimeLayout, @NonNull TextView onlineTimeText,
            @NonNull LinearLayout onlineTimeTextLayout, @NonNull LinearLayout protectAccountBt,
            @NonNull ImageView protectAccountCircle, @NonNull RadioButton rbModeTypeMargin,
            @NonNull RadioButton rbModeTypeStockoptions, @NonNull RadioButton rbModeTypeTrade,
            @NonNull RadioGroup rgModeType, @NonNull RelativeLayout rlAccount,
            @NonNull RelativeLayout rlAccountType, @NonNull RelativeLayout rlDepart,
            @NonNull RelativeLayout rlHelp, @NonNull RelativeLayout rlModeType,
            @NonNull RelativeLayout rlPasswords, @NonNull RelativeLayout rlPin,
            @NonNull RelativeLayout rlRoot, @NonNull RelativeLayout rlYzfs,
            @NonNull RelativeLayout rlYzm, @NonNull ScrollView svLogin,
            @NonNull JustifyTextView tvAccount, @NonNull JustifyTextView tvAccountType,
            @NonNull JustifyTextView tvDepart, @NonNull CustomTextView tvForgetkhh,
            @NonNull CustomTextView tvForgetpass, @NonNull TextView tvHint,
            @NonNull JustifyTextView tvModeType, @NonNull JustifyTextView tvPasswords,
            @NonNull JustifyTextView tvPin, @NonNull TextView tvTxpassChange,
            @NonNull TextView tvXcRemindTip, @NonNull JustifyTextView tvYzfs,
            @NonNull CustomTextView tvYzm, @NonNull JustifyTextView tvYzmName) {
        // Assignments match parameters one to one. Swapping two parameters of the same type, such
        // as two Buttons, would still compile but bind the wrong widgets, so keep names aligned
        // when editing.
        this.rootView = rootView;
        this.btnFindAccount = btnFindAccount;
        this.btnFindPsw = btnFindPsw;
        this.btnLogin = btnLogin;
        this.btnPinManager = btnPinManager;
        this.dzhHeader = dzhHeader;
        this.etAccount = etAccount;
        this.etAccountType = etAccountType;
        this.etDepart = etDepart;
        this.etPasswords = etPasswords;
        this.etPin = etPin;
        this.etYzfs = etYzfs;
        this.etYzm = etYzm;
        this.keyboardLoginHide = keyboardLoginHide;
        this.keyboardView = keyboardView;
        this.llError = llError;
        this.llHint = llHint;
        this.mainmenuLayout = mainmenuLayout;
        this.onlineTimeBt = onlineTimeBt;
        this.onlineTimeCircle = onlineTimeCircle;
        this.onlineTimeLayout = onlineTimeLayout;
        this.onlineTimeText = onlineTimeText;
        this.onlineTimeTextLayout = onlineTimeTextLayout;
        this.protectAccountBt = protectAccountBt;
        this.protectAccountCircle = protectAccountCircle;
        this.rbModeTypeMargin = rbModeTypeMargin;
        this.rbModeTypeStockoptions = rbModeTypeStockoptions;
        this.rbModeTypeTrade = rbModeTypeTrade;
        this.rgModeType = rgModeType;
        this.rlAccount = rlAccount;
        this.rlAccountType = rlAccountType;
        this.rlDepart = rlDepart;
        this.rlHelp = rlHelp;
        this.rlModeType = rlModeType;
        this.rlPasswords = rlPasswords;
        this.rlPin = rlPin;
        this.rlRoot = rlRoot;
        this.rlYzfs = rlYzfs;
        this.rlYzm = rlYzm;
        this.svLogin = svLogin;
        this.tvAccount = tvAccount;
        this.tvAccountType = tvAccountType;
        this.tvDepart = tvDepart;
        this.tvForgetkhh = tvForgetkhh;
        this.tvForgetpass = tvForgetpass;
        this.tvHint = tvHint;
        this.tvModeType = tvModeType;
        this.tvPasswords = tvPasswords;
        this.tvPin = tvPin;
        this.tvTxpassChange = tvTxpassChange;
        this.tvXcRemindTip = tvXcRemindTip;
        this.tvYzfs = tvYzfs;
        this.tvYzm = tvYzm;
        this.tvYzmName = tvYzmName;
    }

    /**
     * Meets the ViewBinding contract with the narrower RelativeLayout return type, which Java
     * allows as a covariant override of View getRoot().
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeloginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root is detached. With a null
        // parent the inflater drops the root element's XML layout params, so the parent applies
        // its defaults when the view is later added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradeloginLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching. When
        // LayoutInflater.inflate attaches, it returns the parent instead of the new view, and bind
        // needs the layout's own root. Passing the parent still lets the inflater build layout
        // params that match the parent's type.
        View root = inflater.inflate(R.layout.tradelogin_layout, parent, false);
        // The parent is dereferenced only when attachToParent is true; addView then appends the
        // root as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child ID surfaces here as the NullPointerException thrown by bind; when
        // attaching, the root has already been added to the parent by then.
        return bind(root);
    }

    /**
     * Accepts a root inflated elsewhere and looks up every child by ID. The root itself must be a
     * RelativeLayout, or the casts throw ClassCastException.
     */
    @NonNull
    public static TradeloginLayoutBinding bind(@NonNull View rootView) {
        // Records the ID of the lookup in progress, so the failure path after the labeled block
        // can name the view that was missing.
        int id;
        // Labeled block that serves as the single exit for every failed lookup. Each null check
        // breaks out of it, skipping the constructor call, and control falls to the throw below.
        // The block ends normally only through its return.
        missingId: {
            // Every step sets id before calling findViewById, so when a check breaks out, id still
            // holds the resource that was not found. findViewById searches the root and its
            // descendants and returns the first match, so an ID used twice in the layout would
            // bind only one view.
            id = R.id.btnFindAccount;
            // The generic findViewById casts to the declared variable type. A view that has this
            // ID but a different class causes ClassCastException rather than the missing-ID error.
            Button btnFindAccount = rootView.findViewById(id);
            if (btnFindAccount == null) {
                break missingId;
            }

            id = R.id.btnFindPsw;
            Button btnFindPsw = rootView.findViewById(id);
            if (btnFindPsw == null) {
                break missingId;
            }

            // Field names turn underscored IDs into camel case, so btn_login becomes btnLogin,
            // while btnFindAccount and btnFindPsw already use camel-case IDs. The R.id name, not
            // the field name, is what must match the layout.
            id = R.id.btn_login;
            Button btnLogin = rootView.findViewById(id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btn_pin_manager;
            Button btnPinManager = rootView.findViewById(id);
            if (btnPinManager == null) {
                break missingId;
            }

            id = R.id.dzhHeader;
            DzhHeader dzhHeader = rootView.findViewById(id);
            if (dzhHeader == null) {
                break missingId;
            }

            id = R.id.et_account;
            DropDownEditTextView2 etAccount = rootView.findViewById(id);
            if (etAccount == null) {
                break missingId;
            }

            id = R.id.et_account_type;
            DropDownEditTextView etAccountType = rootView.findViewById(id);
            if (etAccountType == null) {
                break missingId;
            }

            id = R.id.et_depart;
            EditText etDepart = rootView.findViewById(id);
            if (etDepart == null) {
                break missingId;
            }

            id = R.id.et_passwords;
            EditText etPasswords = rootView.findViewById(id);
            if (etPasswords == null) {
                break missingId;
            }

            id = R.id.et_pin;
            EditText etPin = rootView.findViewById(id);
            if (etPin == null) {
                break missingId;
            }

            id = R.id.et_yzfs;
            DropDownEditTextView etYzfs = rootView.findViewById(id);
            if (etYzfs == null) {
                break missingId;
            }

            id = R.id.et_yzm;
            EditText etYzm = rootView.findViewById(id);
            if (etYzm == null) {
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

            id = R.id.ll_error;
            LinearLayout llError = rootView.findViewById(id);
            if (llError == null) {
                break missingId;
            }

            id = R.id.ll_hint;
            LinearLayout llHint = rootView.findViewById(id);
            if (llHint == null) {
                break missingId;
            }

            id = R.id.mainmenu_layout;
            LinearLayout mainmenuLayout = rootView.findViewById(id);
            if (mainmenuLayout == null) {
                break missingId;
            }

            id = R.id.online_time_bt;
            LinearLayout onlineTimeBt = rootView.findViewById(id);
            if (onlineTimeBt == null) {
                break missingId;
            }

            id = R.id.online_time_circle;
            ImageView onlineTimeCircle = rootView.findViewById(id);
            if (onlineTimeCircle == null) {
                break missingId;
            }

            id = R.id.online_time_layout;
            LinearLayout onlineTimeLayout = rootView.findViewById(id);
            if (onlineTimeLayout == null) {
                break missingId;
            }

            id = R.id.online_time_text;
            TextView onlineTimeText = rootView.findViewById(id);
            if (onlineTimeText == null) {
                break missingId;
            }

            id = R.id.online_time_text_layout;
            LinearLayout onlineTimeTextLayout = rootView.findViewById(id);
            if (onlineTimeTextLayout == null) {
                break missingId;
            }

            id = R.id.protect_account_bt;
            LinearLayout protectAccountBt = rootView.findViewById(id);
            if (protectAccountBt == null) {
                break missingId;
            }

            id = R.id.protect_account_circle;
            ImageView protectAccountCircle = rootView.findViewById(id);
            if (protectAccountCircle == null) {
                break missingId;
            }

            id = R.id.rb_mode_type_margin;
            RadioButton rbModeTypeMargin = rootView.findViewById(id);
            if (rbModeTypeMargin == null) {
                break missingId;
            }

            id = R.id.rb_mode_type_stockoptions;
            RadioButton rbModeTypeStockoptions = rootView.findViewById(id);
            if (rbModeTypeStockoptions == null) {
                break missingId;
            }

            id = R.id.rb_mode_type_trade;
            RadioButton rbModeTypeTrade = rootView.findViewById(id);
            if (rbModeTypeTrade == null) {
                break missingId;
            }

            // The group is fetched after its three buttons. Lookup order does not depend on how
            // views are nested, because each search starts from the root.
            id = R.id.rg_mode_type;
            RadioGroup rgModeType = rootView.findViewById(id);
            if (rgModeType == null) {
                break missingId;
            }

            id = R.id.rl_account;
            RelativeLayout rlAccount = rootView.findViewById(id);
            if (rlAccount == null) {
                break missingId;
            }

            id = R.id.rl_account_type;
            RelativeLayout rlAccountType = rootView.findViewById(id);
            if (rlAccountType == null) {
                break missingId;
            }

            id = R.id.rl_depart;
            RelativeLayout rlDepart = rootView.findViewById(id);
            if (rlDepart == null) {
                break missingId;
            }

            id = R.id.rl_help;
            RelativeLayout rlHelp = rootView.findViewById(id);
            if (rlHelp == null) {
                break missingId;
            }

            id = R.id.rl_mode_type;
            RelativeLayout rlModeType = rootView.findViewById(id);
            if (rlModeType == null) {
                break missingId;
            }

            id = R.id.rl_passwords;
            RelativeLayout rlPasswords = rootView.findViewById(id);
            if (rlPasswords == null) {
                break missingId;
            }

            id = R.id.rl_pin;
            RelativeLayout rlPin = rootView.findViewById(id);
            if (rlPin == null) {
                break missingId;
            }

            // Takes the root view itself instead of a lookup, so this step has no null check and
            // does not update id. The cast throws ClassCastException if the root is not a
            // RelativeLayout, which can only happen after all earlier lookups succeed.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.rl_yzfs;
            RelativeLayout rlYzfs = rootView.findViewById(id);
            if (rlYzfs == null) {
                break missingId;
            }

            id = R.id.rl_yzm;
            RelativeLayout rlYzm = rootView.findViewById(id);
            if (rlYzm == null) {
                break missingId;
            }

            // The scroll view is required like every other child. A layout variant without it
            // fails bind even if the views it would contain are present.
            id = R.id.sv_login;
            ScrollView svLogin = rootView.findViewById(id);
            if (svLogin == null) {
                break missingId;
            }

            id = R.id.tv_account;
            JustifyTextView tvAccount = rootView.findViewById(id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_account_type;
            JustifyTextView tvAccountType = rootView.findViewById(id);
            if (tvAccountType == null) {
                break missingId;
            }

            id = R.id.tv_depart;
            JustifyTextView tvDepart = rootView.findViewById(id);
            if (tvDepart == null) {
                break missingId;
            }

            id = R.id.tv_forgetkhh;
            CustomTextView tvForgetkhh = rootView.findViewById(id);
            if (tvForgetkhh == null) {
                break missingId;
            }

            id = R.id.tv_forgetpass;
            CustomTextView tvForgetpass = rootView.findViewById(id);
            if (tvForgetpass == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_mode_type;
            JustifyTextView tvModeType = rootView.findViewById(id);
            if (tvModeType == null) {
                break missingId;
            }

            id = R.id.tv_passwords;
            JustifyTextView tvPasswords = rootView.findViewById(id);
            if (tvPasswords == null) {
                break missingId;
            }

            id = R.id.tv_pin;
            JustifyTextView tvPin = rootView.findViewById(id);
            if (tvPin == null) {
                break missingId;
            }

            id = R.id.tv_txpass_change;
            TextView tvTxpassChange = rootView.findViewById(id);
            if (tvTxpassChange == null) {
                break missingId;
            }

            id = R.id.tv_xc_remind_tip;
            TextView tvXcRemindTip = rootView.findViewById(id);
            if (tvXcRemindTip == null) {
                break missingId;
            }

            id = R.id.tv_yzfs;
            JustifyTextView tvYzfs = rootView.findViewById(id);
            if (tvYzfs == null) {
                break missingId;
            }

            id = R.id.tv_yzm;
            CustomTextView tvYzm = rootView.findViewById(id);
            if (tvYzm == null) {
                break missingId;
            }

            // Last lookup; once it passes, every expected view exists and the binding can be
            // built.
            id = R.id.tv_yzm_name;
            JustifyTextView tvYzmName = rootView.findViewById(id);
            if (tvYzmName == null) {
                break missingId;
            }

            // Casts rootView again for the private root field, so it and rlRoot hold the same
            // object. The argument order must match the constructor's parameter list exactly.
            return new TradeloginLayoutBinding((RelativeLayout) rootView, btnFindAccount,
                    btnFindPsw, btnLogin, btnPinManager, dzhHeader, etAccount, etAccountType,
                    etDepart, etPasswords, etPin, etYzfs, etYzm, keyboardLoginHide, keyboardView,
                    llError, llHint, mainmenuLayout, onlineTimeBt, onlineTimeCircle,
                    onlineTimeLayout, onlineTimeText, onlineTimeTextLayout, protectAccountBt,
                    protectAccountCircle, rbModeTypeMargin, rbModeTypeStockoptions,
                    rbModeTypeTrade, rgModeType, rlAccount, rlAccountType, rlDepart, rlHelp,
                    rlModeType, rlPasswords, rlPin, rlRoot, rlYzfs, rlYzm, svLogin, tvAccount,
                    tvAccountType, tvDepart, tvForgetkhh, tvForgetpass, tvHint, tvModeType,
                    tvPasswords, tvPin, tvTxpassChange, tvXcRemindTip, tvYzfs, tvYzm, tvYzmName);
        }
        // Reached only through a break, with id holding the failed lookup's resource.
        // getResourceName returns the full package:type/entry form, so a missing et_pin yields a
        // name ending in id/et_pin.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers need no try block. The message names only
        // the first missing view in lookup order; any later missing views go unreported until that
        // one is present.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
