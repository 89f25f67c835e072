/*
 * Holds typed references to the views of the activity_national_debt_position layout, so callers
 * need no findViewById of their own. Both inflate overloads inflate the layout and hand its root
 * to bind, and bind can also be called directly on a view inflated elsewhere. bind looks up nine
 * child views by id in a fixed order and only then calls the private constructor. The root must be
 * a ConstraintLayout, and a missing child ends bind with an exception naming that id.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityNationalDebtPositionBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; kept private so callers reach it only through that method.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout emptyState;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView gotoProduct;

    @NonNull
    public final AppCompatTextView marketValue;

    @NonNull
    public final AppCompatTextView marketValueTips;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final DzhHeader tradeHeader;

    @NonNull
    public final AppCompatTextView yieldMaturity;

    @NonNull
    public final AppCompatTextView yieldMaturityTips;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked that
     * every argument was found.
     */
    private ActivityNationalDebtPositionBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout emptyState, @NonNull FrameLayout frameLayout,
            @NonNull TextView gotoProduct, @NonNull AppCompatTextView marketValue,
            @NonNull AppCompatTextView marketValueTips, @NonNull AppCompatTextView title,
            @NonNull DzhHeader tradeHeader, @NonNull AppCompatTextView yieldMaturity,
            @NonNull AppCompatTextView yieldMaturityTips) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.frameLayout = frameLayout;
        this.gotoProduct = gotoProduct;
        this.marketValue = marketValue;
        this.marketValueTips = marketValueTips;
        this.title = title;
        this.tradeHeader = tradeHeader;
        this.yieldMaturity = yieldMaturity;
        this.yieldMaturityTips = yieldMaturityTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNationalDebtPositionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNationalDebtPositionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false here and attaches by hand below, so the parent is used only to build
        // the root's layout parameters; bind then runs on the root either way.
        View root = inflater.inflate(R.layout.activity_national_debt_position, parent, false);
        // Attaching needs a parent: with attachToParent true and parent null, addView is called on
        // null and throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNationalDebtPositionBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the missing view's id for the error below.
        int id;
        // Checking stops at the first failure, so if empty_state and frame_layout are both absent,
        // only empty_state is reported.
        missingId: {
            id = R.id.empty_state;
            LinearLayout emptyState = rootView.findViewById(id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.frame_layout;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.goto_product;
            TextView gotoProduct = rootView.findViewById(id);
            if (gotoProduct == null) {
                break missingId;
            }

            id = R.id.market_value;
            AppCompatTextView marketValue = rootView.findViewById(id);
            if (marketValue == null) {
                break missingId;
            }

            id = R.id.market_value_tips;
            AppCompatTextView marketValueTips = rootView.findViewById(id);
            if (marketValueTips == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.trade_header;
            DzhHeader tradeHeader = rootView.findViewById(id);
            if (tradeHeader == null) {
                break missingId;
            }

            id = R.id.yield_maturity;
            AppCompatTextView yieldMaturity = rootView.findViewById(id);
            if (yieldMaturity == null) {
                break missingId;
            }

            id = R.id.yield_maturity_tips;
            AppCompatTextView yieldMaturityTips = rootView.findViewById(id);
            if (yieldMaturityTips == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; a different root type
            // fails here with a ClassCastException rather than the missing-view error.
            return new ActivityNationalDebtPositionBinding((ConstraintLayout) rootView, emptyState,
                    frameLayout, gotoProduct, marketValue, marketValueTips, title, tradeHeader,
                    yieldMaturity, yieldMaturityTips);
        }
        // Reached only through a break; getResourceName turns the integer id into its full name,
        // of the form package:type/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
