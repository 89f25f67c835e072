/*
 * Gives code typed access to the views of one certificate item layout. bind looks up fourteen
 * child views by resource ID under a LinearLayout root and stores them with the root in an
 * immutable holder. The two inflate methods build the layout from its resource and hand the new
 * root to bind. Lookups run in a fixed order, and the first absent ID ends the chain with a
 * NullPointerException that names it. A holder therefore exists only once every lookup has
 * succeeded, and getRoot returns the same root object bind received.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Holds typed references to every view with an ID in the torvetor_item_xlauth_cert layout, whose root
 * is a LinearLayout. Every field is set once in the constructor and is never null afterwards.
 */
public final class TorvetorItemXlauthCertBinding implements ViewBinding {
    /**
     * Outside code reaches this only through getRoot; it is the object given to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCertApply;

    @NonNull
    public final Button btnCertCancellation;

    @NonNull
    public final Button btnCertRenewal;

    @NonNull
    public final ImageView imgSelect;

    @NonNull
    public final LinearLayout llCertManager;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llLastloginTime;

    @NonNull
    public final TextView tvCertEffectiveDate;

    @NonNull
    public final TextView tvCertExpireDate;

    @NonNull
    public final TextView tvCertLastLoginDate;

    @NonNull
    public final TextView tvCertState;

    @NonNull
    public final TextView tvDeviceBand;

    @NonNull
    public final TextView tvLocalFlag;

    /**
     * Typed as plain View, so a view of any class carrying view_devider satisfies the lookup.
     */
    @NonNull
    public final View viewDevider;

    /**
     * Private, so instances come only from bind, directly or through inflate, and each argument
     * has already passed a null check there.
     */
    private TorvetorItemXlauthCertBinding(@NonNull LinearLayout rootView, @NonNull Button btnCertApply
            , @NonNull Button btnCertCancellation, @NonNull Button btnCertRenewal
            , @NonNull ImageView imgSelect, @NonNull LinearLayout llCertManager
            , @NonNull LinearLayout llContent, @NonNull LinearLayout llLastloginTime
            , @NonNull TextView tvCertEffectiveDate, @NonNull TextView tvCertExpireDate
            , @NonNull TextView tvCertLastLoginDate, @NonNull TextView tvCertState
            , @NonNull TextView tvDeviceBand, @NonNull TextView tvLocalFlag
            , @NonNull View viewDevider) {
        this.rootView = rootView;
        this.btnCertApply = btnCertApply;
        this.btnCertCancellation = btnCertCancellation;
        this.btnCertRenewal = btnCertRenewal;
        this.imgSelect = imgSelect;
        this.llCertManager = llCertManager;
        this.llContent = llContent;
        this.llLastloginTime = llLastloginTime;
        this.tvCertEffectiveDate = tvCertEffectiveDate;
        this.tvCertExpireDate = tvCertExpireDate;
        this.tvCertLastLoginDate = tvCertLastLoginDate;
        this.tvCertState = tvCertState;
        this.tvDeviceBand = tvDeviceBand;
        this.tvLocalFlag = tvLocalFlag;
        this.viewDevider = viewDevider;
    }

    @NonNull
    public static TorvetorItemXlauthCertBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a check fails it still holds the ID that
        // was not found. For example, if btn_cert_apply and btn_cert_cancellation are found but
        // btn_cert_renewal is not, id is still R.id.btn_cert_renewal when control falls through to
        // the throw.
        int id = R.id.btn_cert_apply;
        // findViewById searches rootView and its descendants and returns null when no view has the
        // ID. The generic result is cast on assignment, so a view with this ID but of another
        // class gives a ClassCastException here, not the missing-view error.
        Button btnCertApply = rootView.findViewById(id);
        if (btnCertApply != null) {
            id = R.id.btn_cert_cancellation;
            Button btnCertCancellation = rootView.findViewById(id);
            if (btnCertCancellation != null) {
                id = R.id.btn_cert_renewal;
                Button btnCertRenewal = rootView.findViewById(id);
                if (btnCertRenewal != null) {
                    id = R.id.img_select;
                    ImageView imgSelect = rootView.findViewById(id);
                    if (imgSelect != null) {
                        id = R.id.ll_cert_manager;
                        LinearLayout llCertManager = rootView.findViewById(id);
                        if (llCertManager != null) {
                            id = R.id.ll_content;
                            LinearLayout llContent = rootView.findViewById(id);
                            if (llContent != null) {
                                id = R.id.ll_lastlogin_time;
                                LinearLayout llLastloginTime = rootView.findViewById(id);
                                if (llLastloginTime != null) {
                                    id = R.id.tv_cert_effective_date;
                                    TextView tvCertEffectiveDate = rootView.findViewById(id);
                                    if (tvCertEffectiveDate != null) {
                                        id = R.id.tv_cert_expire_date;
                                        TextView tvCertExpireDate = rootView.findViewById(id);
                                        if (tvCertExpireDate != null) {
                                            id = R.id.tv_cert_last_login_date;
                                            TextView tvCertLastLoginDate = rootView.findViewById(id);
                                            if (tvCertLastLoginDate != null) {
                                                id = R.id.tv_cert_state;
                                                TextView tvCertState = rootView.findViewById(id);
                                                if (tvCertState != null) {
                                                    id = R.id.tv_device_band;
                                                    TextView tvDeviceBand = rootView.findViewById(id);
                                                    if (tvDeviceBand != null) {
                                                        id = R.id.tv_local_flag;
                                                        TextView tvLocalFlag = rootView.findViewById(id);
                                                        if (tvLocalFlag != null) {
                                                            id = R.id.view_devider;
                                                            View viewDevider = rootView.findViewById(id);
                                                            if (viewDevider != null) {
                                                                // The cast requires the root itself to be a
                                                                // LinearLayout; any other root class throws
                                                                // ClassCastException even after all fourteen
                                                                // children were found.
                                                                return new TorvetorItemXlauthCertBinding(
                                                                        (LinearLayout) rootView, btnCertApply
                                                                        , btnCertCancellation
                                                                        , btnCertRenewal, imgSelect, llCertManager
                                                                        , llContent, llLastloginTime
                                                                        , tvCertEffectiveDate, tvCertExpireDate
                                                                        , tvCertLastLoginDate, tvCertState
                                                                        , tvDeviceBand, tvLocalFlag, viewDevider);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last tried ID into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix plus the resource name, so a missing status text gives a
        // name ending in id/tv_cert_state.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TorvetorItemXlauthCertBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorItemXlauthCertBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout root itself, which bind
        // needs. A given parent only supplies layout params here.
        View root = inflater.inflate(R.layout.torvetor_item_xlauth_cert, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this line throws
            // NullPointerException. The root is added before bind runs, so a missing child still
            // throws after the root is already inside parent.
            parent.addView(root);
        }
        // All lookups happen in bind, so both inflate paths fail the same way on a missing view.
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout type, narrowing the View declared by ViewBinding, so callers
        // need no cast.
        return this.rootView;
    }
}
