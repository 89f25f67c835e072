/*
 * Binds the activity_special_stock_manager layout, a LinearLayout root with a ListView and a
 * DzhHeader. inflate passes the root to bind, which looks up TradeMenu_ListView and then addTitle,
 * throwing with the first id it cannot find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivitySpecialStockManagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Named with a capital letter to match the view id TradeMenu_ListView.
     */
    @NonNull
    public final ListView TradeMenuListView;

    @NonNull
    public final DzhHeader addTitle;

    private ActivitySpecialStockManagerBinding(@NonNull LinearLayout rootView,
            @NonNull ListView TradeMenuListView, @NonNull DzhHeader addTitle) {
        this.rootView = rootView;
        this.TradeMenuListView = TradeMenuListView;
        this.addTitle = addTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySpecialStockManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySpecialStockManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the check below adds the root only on request, and a null
        // parent then throws.
        View root = inflater.inflate(R.layout.activity_special_stock_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySpecialStockManagerBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the missing view's id for the error below.
        int id;
        // The list view is looked up first, so its id is the one reported when both views are
        // missing.
        missingId: {
            id = R.id.TradeMenu_ListView;
            ListView TradeMenuListView = rootView.findViewById(id);
            if (TradeMenuListView == null) {
                break missingId;
            }

            id = R.id.addTitle;
            DzhHeader addTitle = rootView.findViewById(id);
            if (addTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the root is not a LinearLayout.
            return new ActivitySpecialStockManagerBinding((LinearLayout) rootView, TradeMenuListView,
                    addTitle);
        }
        // Resource name of the stored id, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
