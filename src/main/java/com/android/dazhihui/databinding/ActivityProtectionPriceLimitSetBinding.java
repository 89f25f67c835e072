/*
 * Gives typed access to the views of the activity_protection_price_limit_set layout: a DzhHeader,
 * four TextViews and two CheckBoxes under a ConstraintLayout root. inflate builds the view tree
 * and passes its root to bind. bind resolves the seven children by id in declaration order and
 * constructs the binding only if all are found, so every public field is non-null for the life of
 * the instance.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityProtectionPriceLimitSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DzhHeader dzhHeader;

    @NonNull
    public final TextView edtBuy;

    @NonNull
    public final TextView edtSell;

    @NonNull
    public final CheckBox initialStage;

    @NonNull
    public final CheckBox noInitialStage;

    @NonNull
    public final TextView tvNoBuy;

    @NonNull
    public final TextView tvNoSell;

    /**
     * Only bind calls this, after each view has been found.
     */
    private ActivityProtectionPriceLimitSetBinding(@NonNull ConstraintLayout rootView,
            @NonNull DzhHeader dzhHeader, @NonNull TextView edtBuy, @NonNull TextView edtSell,
            @NonNull CheckBox initialStage, @NonNull CheckBox noInitialStage,
            @NonNull TextView tvNoBuy, @NonNull TextView tvNoSell) {
        this.rootView = rootView;
        this.dzhHeader = dzhHeader;
        this.edtBuy = edtBuy;
        this.edtSell = edtSell;
        this.initialStage = initialStage;
        this.noInitialStage = noInitialStage;
        this.tvNoBuy = tvNoBuy;
        this.tvNoSell = tvNoSell;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProtectionPriceLimitSetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout parameters declared on the XML root are not applied, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProtectionPriceLimitSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; the parent still supplies layout
        // parameters, and attaching happens in the next step when asked.
        View root = inflater.inflate(R.layout.activity_protection_price_limit_set, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProtectionPriceLimitSetBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the missing view's id for the error below.
        int id;
        // Lookups run in the order below and stop at the first null, and id keeps that view's id,
        // so with both check boxes absent only initial_stage is named.
        missingId: {
            id = R.id.dzh_header;
            DzhHeader dzhHeader = rootView.findViewById(id);
            if (dzhHeader == null) {
                break missingId;
            }

            id = R.id.edt_buy;
            TextView edtBuy = rootView.findViewById(id);
            if (edtBuy == null) {
                break missingId;
            }

            id = R.id.edt_sell;
            TextView edtSell = rootView.findViewById(id);
            if (edtSell == null) {
                break missingId;
            }

            id = R.id.initial_stage;
            CheckBox initialStage = rootView.findViewById(id);
            if (initialStage == null) {
                break missingId;
            }

            id = R.id.no_initial_stage;
            CheckBox noInitialStage = rootView.findViewById(id);
            if (noInitialStage == null) {
                break missingId;
            }

            id = R.id.tv_no_buy;
            TextView tvNoBuy = rootView.findViewById(id);
            if (tvNoBuy == null) {
                break missingId;
            }

            id = R.id.tv_no_sell;
            TextView tvNoSell = rootView.findViewById(id);
            if (tvNoSell == null) {
                break missingId;
            }

            // Throws ClassCastException here if the layout root is not a ConstraintLayout.
            return new ActivityProtectionPriceLimitSetBinding((ConstraintLayout) rootView, dzhHeader,
                    edtBuy, edtSell, initialStage, noInitialStage, tvNoBuy, tvNoSell);
        }
        // Turns the remembered id into its resource name for the exception; the lookup order
        // decides which name appears.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
