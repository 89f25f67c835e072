/*
 * Binds a trade login settings item, rooted at a LinearLayout, to typed references for four
 * CheckBoxes, four RelativeLayout rows and a TextView. Both inflate overloads end in bind, which
 * resolves the ids one at a time and throws a NullPointerException naming the first absent one, so
 * no field of an existing binding is null. The root appears twice: as the private root field
 * returned by getRoot and as the public rootView field. bind gives both the same cast root view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorWidgetItemTradeSafeLoginSettingBinding implements ViewBinding {
    /**
     * Returned by getRoot; holds the same view as the public rootView field below.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CheckBox cbDefaultPin;

    @NonNull
    public final CheckBox cbProtectAccount;

    @NonNull
    public final CheckBox cbRememberAccount;

    @NonNull
    public final CheckBox cbRememberPin;

    @NonNull
    public final RelativeLayout rlDefaultPin;

    @NonNull
    public final RelativeLayout rlRememberAccount;

    @NonNull
    public final RelativeLayout rlRememberPin;

    @NonNull
    public final RelativeLayout rlSwitchServer;

    /**
     * Not looked up by id: bind passes the layout root itself, so this field and getRoot() refer
     * to the same LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvSafeSetting;

    /**
     * Private so that instances come only from bind after every lookup has passed; root and
     * rootView receive the same object.
     */
    private TorvetorWidgetItemTradeSafeLoginSettingBinding(@NonNull LinearLayout root,
            @NonNull CheckBox cbDefaultPin, @NonNull CheckBox cbProtectAccount,
            @NonNull CheckBox cbRememberAccount, @NonNull CheckBox cbRememberPin,
            @NonNull RelativeLayout rlDefaultPin, @NonNull RelativeLayout rlRememberAccount,
            @NonNull RelativeLayout rlRememberPin, @NonNull RelativeLayout rlSwitchServer,
            @NonNull LinearLayout rootView, @NonNull TextView tvSafeSetting) {
        this.root = root;
        this.cbDefaultPin = cbDefaultPin;
        this.cbProtectAccount = cbProtectAccount;
        this.cbRememberAccount = cbRememberAccount;
        this.cbRememberPin = cbRememberPin;
        this.rlDefaultPin = rlDefaultPin;
        this.rlRememberAccount = rlRememberAccount;
        this.rlRememberPin = rlRememberPin;
        this.rlSwitchServer = rlSwitchServer;
        this.rootView = rootView;
        this.tvSafeSetting = tvSafeSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TorvetorWidgetItemTradeSafeLoginSettingBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorWidgetItemTradeSafeLoginSettingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns this layout's root and not parent,
        // which bind would otherwise search; a true attachToParent then adds the root by hand and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.torvetor_widget_item_trade_safe_login_setting, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorWidgetItemTradeSafeLoginSettingBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be named in the error.
        int id;
        // Each missing lookup breaks out of this block past the return, so id still names that
        // view when the throw below runs; if rlRememberPin is absent, for example, rlSwitchServer
        // and tvSafeSetting are never looked up.
        missingId: {
            id = R.id.cbDefaultPin;
            CheckBox cbDefaultPin = rootView.findViewById(id);
            if (cbDefaultPin == null) {
                break missingId;
            }

            id = R.id.cbProtectAccount;
            CheckBox cbProtectAccount = rootView.findViewById(id);
            if (cbProtectAccount == null) {
                break missingId;
            }

            id = R.id.cbRememberAccount;
            CheckBox cbRememberAccount = rootView.findViewById(id);
            if (cbRememberAccount == null) {
                break missingId;
            }

            id = R.id.cbRememberPin;
            CheckBox cbRememberPin = rootView.findViewById(id);
            if (cbRememberPin == null) {
                break missingId;
            }

            id = R.id.rlDefaultPin;
            RelativeLayout rlDefaultPin = rootView.findViewById(id);
            if (rlDefaultPin == null) {
                break missingId;
            }

            id = R.id.rlRememberAccount;
            RelativeLayout rlRememberAccount = rootView.findViewById(id);
            if (rlRememberAccount == null) {
                break missingId;
            }

            id = R.id.rlRememberPin;
            RelativeLayout rlRememberPin = rootView.findViewById(id);
            if (rlRememberPin == null) {
                break missingId;
            }

            id = R.id.rlSwitchServer;
            RelativeLayout rlSwitchServer = rootView.findViewById(id);
            if (rlSwitchServer == null) {
                break missingId;
            }

            // The root is cast here, between lookups, so a root that is not a LinearLayout throws
            // ClassCastException before tvSafeSetting is checked, even if that id is missing.
            LinearLayout rootView_ = (LinearLayout) rootView;

            id = R.id.tvSafeSetting;
            TextView tvSafeSetting = rootView.findViewById(id);
            if (tvSafeSetting == null) {
                break missingId;
            }

            return new TorvetorWidgetItemTradeSafeLoginSettingBinding((LinearLayout) rootView,
                    cbDefaultPin, cbProtectAccount, cbRememberAccount, cbRememberPin, rlDefaultPin,
                    rlRememberAccount, rlRememberPin, rlSwitchServer, rootView_, tvSafeSetting);
        }
        // getResourceName turns the int id into its package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
