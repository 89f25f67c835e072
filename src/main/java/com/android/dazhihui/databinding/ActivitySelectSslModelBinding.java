/*
 * Binds the activity_select_ssl_model layout, a ConstraintLayout root with a DzhHeader and a
 * RecyclerView. Both inflate overloads end in bind, which finds the two children by id and throws
 * with the name of the first one missing.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivitySelectSslModelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DzhHeader dzhHeader;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivitySelectSslModelBinding(@NonNull ConstraintLayout rootView,
            @NonNull DzhHeader dzhHeader, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.dzhHeader = dzhHeader;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectSslModelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectSslModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_ssl_model, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectSslModelBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the missing view's id for the error below.
        int id;
        // The ids used here are dzhHeader and recyclerView; id holds whichever lookup is running,
        // so the break reports the right one.
        missingId: {
            id = R.id.dzhHeader;
            DzhHeader dzhHeader = rootView.findViewById(id);
            if (dzhHeader == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root of another type throws ClassCastException
            // instead of the missing-view error.
            return new ActivitySelectSslModelBinding((ConstraintLayout) rootView, dzhHeader,
                    recyclerView);
        }
        // Reached only by a break; the resource name makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
