/*
 * Wraps the login screen layout so callers reach each of its views through typed final fields
 * instead of repeated lookups. Either inflate overload loads the layout and hands its root to
 * bind. bind resolves every required view by id, stops at the first id it cannot find, and
 * otherwise passes all of the views to the private constructor in one call. Once built, the object
 * only holds references: it keeps no other state and changes nothing in the views. The root must
 * be a RelativeLayout, because bind casts it to that type twice.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DropDownEditTextView4;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.login.widget.TradeLoginKeepOnlineView;
import com.torvetor.trade.login.widget.TradeLoginLocalYzmView;
import com.torvetor.trade.login.widget.TradeLoginSafeSettingView;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding so generic code can reach the top view through getRoot without knowing
 * this concrete layout.
 */
public final class TorvetorActivityTradeloginBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; it is the same object as rlRoot, since bind
     * passes the one root view into both constructor parameters.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnPinManager;

    @NonNull
    public final Button btnPinManager2;

    /**
     * dropEtYzm and etAccount share the type DropDownEditTextView2, so swapping their ids or
     * constructor arguments would still compile; only the ids used in bind keep them apart.
     */
    @NonNull
    public final DropDownEditTextView2 dropEtYzm;

    @NonNull
    public final DzhHeader dzhHeader;

    @NonNull
    public final DropDownEditTextView2 etAccount;

    @NonNull
    public final DropDownEditTextView etAccountType;

    @NonNull
    public final DropDownEditTextView4 etDepart;

    @NonNull
    public final EditText etPasswords;

    @NonNull
    public final EditText etPin;

    @NonNull
    public final ImageView imagePwdClose;

    @NonNull
    public final ImageView imgProtectAccount;

    @NonNull
    public final ImageView imgTitleBack;

    @NonNull
    public final ImageView ivOpenStatus;

    @NonNull
    public final TradeLoginKeepOnlineView keepOnlineView;

    @NonNull
    public final RelativeLayout layoutElderHeader;

    @NonNull
    public final RelativeLayout llKeepOnline;

    @NonNull
    public final LinearLayout llLogin;

    @NonNull
    public final LinearLayout llPinManager;

    @NonNull
    public final LinearLayout llProtectAccount;

    @NonNull
    public final RelativeLayout llSwitchServer;

    @NonNull
    public final RelativeLayout rlAccount;

    @NonNull
    public final RelativeLayout rlAccountType;

    @NonNull
    public final RelativeLayout rlDepart;

    @NonNull
    public final RelativeLayout rlPasswords;

    @NonNull
    public final RelativeLayout rlPin;

    /**
     * Holds the root itself rather than a descendant found by id, so it is never null once bind
     * succeeds and is the same instance getRoot returns.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final RelativeLayout rlYzm;

    @NonNull
    public final TradeLoginSafeSettingView safeSettingView;

    @NonNull
    public final ScrollView svLogin;

    @NonNull
    public final TabLayout tabLayoutElder;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvOpenAccount;

    @NonNull
    public final TextView tvSwitchLoginModel;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTopTip;

    @NonNull
    public final TradeLoginLocalYzmView tvYzm;

    @NonNull
    public final TextView tvDefaultPinTip;

    @NonNull
    public final TextView tvChangeAccountPin;

    @NonNull
    public final TextView tvUseDefaultPin;

    /**
     * The checkbox is the last view bind looks up, so a layout that lacks only this id still runs
     * every earlier lookup before the exception is thrown.
     */
    @NonNull
    public final CheckBox cbChangeDefaultPin;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null. The parameter order must match the argument list at the end of bind exactly, because
     * many neighbouring parameters share a type and a misordered call would still compile.
     */
    private TorvetorActivityTradeloginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
            @NonNull Button btnPinManager, @NonNull Button btnPinManager2,
            @NonNull DropDownEditTextView2 dropEtYzm, @NonNull DzhHeader dzhHeader,
            @NonNull DropDownEditTextView2 etAccount, @NonNull DropDownEditTextView etAccountType,
            @NonNull DropDownEditTextView4 etDepart, @NonNull EditText etPasswords,
            @NonNull EditText etPin, @NonNull ImageView imagePwdClose,
            @NonNull ImageView imgProtectAccount, @NonNull ImageView imgTitleBack,
            @NonNull ImageView ivOpenStatus, @NonNull TradeLoginKeepOnlineView keepOnlineView,
            @NonNull RelativeLayout layoutElderHeader, @NonNull RelativeLayout llKeepOnline,
            @NonNull LinearLayout llLogin, @NonNull LinearLayout llPinManager,
            @NonNull LinearLayout llProtectAccount, @NonNull RelativeLayout llSwitchServer,
            @NonNull RelativeLayout rlAccount, @NonNull RelativeLayout rlAccountType,
            @NonNull RelativeLayout rlDepart, @NonNull RelativeLayout rlPasswords,
            @NonNull RelativeLayout rlPin, @NonNull RelativeLayout rlRoot,
            @NonNull RelativeLayout rlYzm, @NonNull TradeLoginSafeSettingView safeSettingView,
            @NonNull ScrollView svLogin, @NonNull TabLayout tabLayoutElder, @NonNull TextView tvError,
            @NonNull TextView tvOpenAccount, @NonNull TextView tvSwitchLoginModel,
            @NonNull TextView tvTip, @NonNull TextView tvTopTip, @NonNull TradeLoginLocalYzmView tvYzm,
            @NonNull TextView tvDefaultPinTip, @NonNull TextView tvChangeAccountPin,
            @NonNull TextView tvUseDefaultPin, @NonNull CheckBox cbChangeDefaultPin) {
        // Plain field stores; the constructor does no checks or view changes and relies on bind
        // for both.
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnPinManager = btnPinManager;
        this.btnPinManager2 = btnPinManager2;
        this.dropEtYzm = dropEtYzm;
        this.dzhHeader = dzhHeader;
        this.etAccount = etAccount;
        this.etAccountType = etAccountType;
        this.etDepart = etDepart;
        this.etPasswords = etPasswords;
        this.etPin = etPin;
        this.imagePwdClose = imagePwdClose;
        this.imgProtectAccount = imgProtectAccount;
        this.imgTitleBack = imgTitleBack;
        this.ivOpenStatus = ivOpenStatus;
        this.keepOnlineView = keepOnlineView;
        this.layoutElderHeader = layoutElderHeader;
        this.llKeepOnline = llKeepOnline;
        this.llLogin = llLogin;
        this.llPinManager = llPinManager;
        this.llProtectAccount = llProtectAccount;
        this.llSwitchServer = llSwitchServer;
        this.rlAccount = rlAccount;
        this.rlAccountType = rlAccountType;
        this.rlDepart = rlDepart;
        this.rlPasswords = rlPasswords;
        this.rlPin = rlPin;
        this.rlRoot = rlRoot;
        this.rlYzm = rlYzm;
        this.safeSettingView = safeSettingView;
        this.svLogin = svLogin;
        this.tabLayoutElder = tabLayoutElder;
        this.tvError = tvError;
        this.tvOpenAccount = tvOpenAccount;
        this.tvSwitchLoginModel = tvSwitchLoginModel;
        this.tvTip = tvTip;
        this.tvTopTip = tvTopTip;
        this.tvYzm = tvYzm;
        this.tvDefaultPinTip = tvDefaultPinTip;
        this.tvChangeAccountPin = tvChangeAccountPin;
        this.tvUseDefaultPin = tvUseDefaultPin;
        this.cbChangeDefaultPin = cbChangeDefaultPin;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, which holds because bind only builds
     * an instance after casting the root to that type.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place getRoot into a
     * hierarchy itself, for example through setContentView.
     */
    @NonNull
    public static TorvetorActivityTradeloginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call throws a NullPointerException.
     */
    @NonNull
    public static TorvetorActivityTradeloginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the return value is the layout's own root
        // rather than parent, while a non-null parent still supplies the LayoutParams the root is
        // given.
        View root = inflater.inflate(R.layout.torvetor_activity_tradelogin, parent, false);
        // Attaching is done by hand after inflation so that root stays the layout's own root in
        // both cases; addView places it after the parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a failed lookup in bind can leave root already added
        // to parent when the exception propagates.
        return bind(root);
    }

    /**
     * Accepts an already inflated view, such as one set as content elsewhere. The view must be a
     * RelativeLayout that carries every listed id somewhere in its subtree, since findViewById
     * searches the view itself and its descendants.
     */
    @NonNull
    public static TorvetorActivityTradeloginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path with id still
        // holding the missing id, so there is no separate throw per view. The block is left only
        // through a break, because its last statement returns.
        missingId: {
            // Lookups run in field order, and the first absent id ends the scan, so only that id
            // is reported even if later ones are also missing. For example, a layout lacking both
            // btnPinManager and tvError reports btnPinManager.
            id = R.id.btnLogin;
            Button btnLogin = rootView.findViewById(id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btnPinManager;
            Button btnPinManager = rootView.findViewById(id);
            if (btnPinManager == null) {
                break missingId;
            }

            id = R.id.btnPinManager2;
            Button btnPinManager2 = rootView.findViewById(id);
            if (btnPinManager2 == null) {
                break missingId;
            }

            id = R.id.dropEtYzm;
            DropDownEditTextView2 dropEtYzm = rootView.findViewById(id);
            if (dropEtYzm == null) {
                break missingId;
            }

            id = R.id.dzhHeader;
            DzhHeader dzhHeader = rootView.findViewById(id);
            if (dzhHeader == null) {
                break missingId;
            }

            id = R.id.etAccount;
            DropDownEditTextView2 etAccount = rootView.findViewById(id);
            if (etAccount == null) {
                break missingId;
            }

            id = R.id.etAccountType;
            DropDownEditTextView etAccountType = rootView.findViewById(id);
            if (etAccountType == null) {
                break missingId;
            }

            id = R.id.etDepart;
            DropDownEditTextView4 etDepart = rootView.findViewById(id);
            if (etDepart == null) {
                break missingId;
            }

            id = R.id.etPasswords;
            EditText etPasswords = rootView.findViewById(id);
            if (etPasswords == null) {
                break missingId;
            }

            id = R.id.etPin;
            EditText etPin = rootView.findViewById(id);
            if (etPin == null) {
                break missingId;
            }

            id = R.id.imagePwdClose;
            ImageView imagePwdClose = rootView.findViewById(id);
            if (imagePwdClose == null) {
                break missingId;
            }

            id = R.id.imgProtectAccount;
            ImageView imgProtectAccount = rootView.findViewById(id);
            if (imgProtectAccount == null) {
                break missingId;
            }

            id = R.id.imgTitleBack;
            ImageView imgTitleBack = rootView.findViewById(id);
            if (imgTitleBack == null) {
                break missingId;
            }

            id = R.id.iv_open_status;
            ImageView ivOpenStatus = rootView.findViewById(id);
            if (ivOpenStatus == null) {
                break missingId;
            }

            id = R.id.keepOnlineView;
            TradeLoginKeepOnlineView keepOnlineView = rootView.findViewById(id);
            if (keepOnlineView == null) {
                break missingId;
            }

            id = R.id.layoutElderHeader;
            RelativeLayout layoutElderHeader = rootView.findViewById(id);
            if (layoutElderHeader == null) {
                break missingId;
            }

            id = R.id.llKeepOnline;
            RelativeLayout llKeepOnline = rootView.findViewById(id);
            if (llKeepOnline == null) {
                break missingId;
            }

            id = R.id.ll_login;
            LinearLayout llLogin = rootView.findViewById(id);
            if (llLogin == null) {
                break missingId;
            }

            id = R.id.ll_pin_manager;
            LinearLayout llPinManager = rootView.findViewById(id);
            if (llPinManager == null) {
                break missingId;
            }

            id = R.id.llProtectAccount;
            LinearLayout llProtectAccount = rootView.findViewById(id);
            if (llProtectAccount == null) {
                break missingId;
            }

            id = R.id.llSwitchServer;
            RelativeLayout llSwitchServer = rootView.findViewById(id);
            if (llSwitchServer == null) {
                break missingId;
            }

            id = R.id.rlAccount;
            RelativeLayout rlAccount = rootView.findViewById(id);
            if (rlAccount == null) {
                break missingId;
            }

            id = R.id.rlAccountType;
            RelativeLayout rlAccountType = rootView.findViewById(id);
            if (rlAccountType == null) {
                break missingId;
            }

            id = R.id.rlDepart;
            RelativeLayout rlDepart = rootView.findViewById(id);
            if (rlDepart == null) {
                break missingId;
            }

            id = R.id.rlPasswords;
            RelativeLayout rlPasswords = rootView.findViewById(id);
            if (rlPasswords == null) {
                break missingId;
            }

            id = R.id.rlPin;
            RelativeLayout rlPin = rootView.findViewById(id);
            if (rlPin == null) {
                break missingId;
            }

            // No id lookup or null check here: the root itself serves as rlRoot, and the cast
            // throws ClassCastException if the root is any other view type.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.rlYzm;
            RelativeLayout rlYzm = rootView.findViewById(id);
            if (rlYzm == null) {
                break missingId;
            }

            id = R.id.safeSettingView;
            TradeLoginSafeSettingView safeSettingView = rootView.findViewById(id);
            if (safeSettingView == null) {
                break missingId;
            }

            id = R.id.svLogin;
            ScrollView svLogin = rootView.findViewById(id);
            if (svLogin == null) {
                break missingId;
            }

            id = R.id.tabLayoutElder;
            TabLayout tabLayoutElder = rootView.findViewById(id);
            if (tabLayoutElder == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = rootView.findViewById(id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tvOpenAccount;
            TextView tvOpenAccount = rootView.findViewById(id);
            if (tvOpenAccount == null) {
                break missingId;
            }

            id = R.id.tvSwitchLoginModel;
            TextView tvSwitchLoginModel = rootView.findViewById(id);
            if (tvSwitchLoginModel == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tvTopTip;
            TextView tvTopTip = rootView.findViewById(id);
            if (tvTopTip == null) {
                break missingId;
            }

            id = R.id.tvYzm;
            TradeLoginLocalYzmView tvYzm = rootView.findViewById(id);
            if (tvYzm == null) {
                break missingId;
            }

            id = R.id.tv_default_pin_tip;
            TextView tvDefaultPinTip = rootView.findViewById(id);
            if (tvDefaultPinTip == null) {
                break missingId;
            }

            id = R.id.tv_change_account_pin;
            TextView tvChangeAccountPin = rootView.findViewById(id);
            if (tvChangeAccountPin == null) {
                break missingId;
            }

            id = R.id.tv_use_default_pin;
            TextView tvUseDefaultPin = rootView.findViewById(id);
            if (tvUseDefaultPin == null) {
                break missingId;
            }

            id = R.id.cb_change_default_pin;
            CheckBox cbChangeDefaultPin = rootView.findViewById(id);
            if (cbChangeDefaultPin == null) {
                break missingId;
            }

            // Arguments are positional and must mirror the constructor signature; the second cast
            // of rootView cannot fail here because the same cast already succeeded for rlRoot.
            return new TorvetorActivityTradeloginBinding((RelativeLayout) rootView, btnLogin,
                    btnPinManager, btnPinManager2, dropEtYzm, dzhHeader, etAccount, etAccountType,
                    etDepart, etPasswords, etPin, imagePwdClose, imgProtectAccount, imgTitleBack,
                    ivOpenStatus, keepOnlineView, layoutElderHeader, llKeepOnline, llLogin,
                    llPinManager, llProtectAccount, llSwitchServer, rlAccount, rlAccountType,
                    rlDepart, rlPasswords, rlPin, rlRoot, rlYzm, safeSettingView, svLogin,
                    tabLayoutElder, tvError, tvOpenAccount, tvSwitchLoginModel, tvTip, tvTopTip,
                    tvYzm, tvDefaultPinTip, tvChangeAccountPin, tvUseDefaultPin, cbChangeDefaultPin);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package:type/entry name, so the message names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing here catches the exception, so callers of either inflate overload receive it as
        // well.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
