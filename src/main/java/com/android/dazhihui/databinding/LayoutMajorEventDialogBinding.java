/*
 * Binds the views of layout_major_event_dialog, whose root is a CoordinatorLayout, to typed fields
 * for a floating action button, a RecyclerView and an inner LinearLayout. Both inflate methods
 * pass through bind, which checks those three children in order and throws, naming the first
 * missing one. rlRoot is not looked up; it is the root itself, so rlRoot and getRoot return the
 * same object.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutMajorEventDialogBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final RecyclerView listview;

    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final CoordinatorLayout rlRoot;

    private LayoutMajorEventDialogBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton fab, @NonNull RecyclerView listview,
            @NonNull LinearLayout llRoot, @NonNull CoordinatorLayout rlRoot) {
        this.rootView = rootView;
        this.fab = fab;
        this.listview = listview;
        this.llRoot = llRoot;
        this.rlRoot = rlRoot;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMajorEventDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMajorEventDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only resolves the root's layout params; attachment is done by hand and only
        // when requested. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_major_event_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMajorEventDialogBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // On a break, id is left at the first of fab, listview and ll_root that was not found.
        // Later IDs are not checked.
        missingId: {
            id = R.id.fab;
            FloatingActionButton fab = rootView.findViewById(id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.listview;
            RecyclerView listview = rootView.findViewById(id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.ll_root;
            LinearLayout llRoot = rootView.findViewById(id);
            if (llRoot == null) {
                break missingId;
            }

            // Reusing the root means this step cannot report a missing view. Only the cast can
            // fail, throwing ClassCastException when the root is another type.
            CoordinatorLayout rlRoot = (CoordinatorLayout) rootView;

            return new LayoutMajorEventDialogBinding((CoordinatorLayout) rootView, fab, listview,
                    llRoot, rlRoot);
        }
        // Converts the failed numeric ID to its resource name so the exception shows which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
