/*
 * Binds a safe-login settings widget whose LinearLayout root is exposed both through getRoot and
 * as the public llRoot field, along with one TextView found by id. bind throws a
 * NullPointerException naming tvSafeSetting if that view is absent, so an existing binding always
 * holds it.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorWidgetTradeSafeLoginSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the private rootView; bind assigns it from the root itself rather than from
     * an id lookup.
     */
    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final TextView tvSafeSetting;

    private TorvetorWidgetTradeSafeLoginSettingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llRoot, @NonNull TextView tvSafeSetting) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.tvSafeSetting = tvSafeSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorWidgetTradeSafeLoginSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorWidgetTradeSafeLoginSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_widget_trade_safe_login_setting, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorWidgetTradeSafeLoginSettingBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException rather than with the missing-view error.
        LinearLayout llRoot = (LinearLayout) rootView;

        int id;
        // A missing tvSafeSetting breaks past the return to the throw, with id still set to that
        // view's id.
        missingId: {
            id = R.id.tvSafeSetting;
            TextView tvSafeSetting = rootView.findViewById(id);
            if (tvSafeSetting == null) {
                break missingId;
            }

            return new TorvetorWidgetTradeSafeLoginSettingBinding((LinearLayout) rootView, llRoot,
                    tvSafeSetting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
