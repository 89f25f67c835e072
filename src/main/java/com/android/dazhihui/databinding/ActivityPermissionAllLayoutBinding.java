/*
 * Binds the activity_permission_all_layout views to typed fields. inflate loads the layout and
 * passes its root to bind, which finds the header, the top text view and the RecyclerView by id
 * before building the instance. The root, a LinearLayout, also serves as llRoot.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityPermissionAllLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DzhHeader dzhHeader;

    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final TextView permissionTopTv;

    @NonNull
    public final RecyclerView rvPermission;

    private ActivityPermissionAllLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull DzhHeader dzhHeader, @NonNull LinearLayout llRoot,
            @NonNull TextView permissionTopTv, @NonNull RecyclerView rvPermission) {
        this.rootView = rootView;
        this.dzhHeader = dzhHeader;
        this.llRoot = llRoot;
        this.permissionTopTv = permissionTopTv;
        this.rvPermission = rvPermission;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionAllLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so attaching is done only below and only on request; a null
        // parent with attachToParent true makes addView throw.
        View root = inflater.inflate(R.layout.activity_permission_all_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionAllLayoutBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the missing view's id for the error below.
        int id;
        // Because id is assigned before each lookup, the break leaves it holding the id that
        // failed, which the message below resolves.
        missingId: {
            id = R.id.dzh_header;
            DzhHeader dzhHeader = rootView.findViewById(id);
            if (dzhHeader == null) {
                break missingId;
            }

            // No lookup: llRoot is the root itself, so it can never be missing and id is not
            // changed for it, and llRoot and getRoot return the same object. The cast throws
            // ClassCastException when the root is not a LinearLayout.
            LinearLayout llRoot = (LinearLayout) rootView;

            id = R.id.permission_top_tv;
            TextView permissionTopTv = rootView.findViewById(id);
            if (permissionTopTv == null) {
                break missingId;
            }

            id = R.id.rv_permission;
            RecyclerView rvPermission = rootView.findViewById(id);
            if (rvPermission == null) {
                break missingId;
            }

            return new ActivityPermissionAllLayoutBinding((LinearLayout) rootView, dzhHeader, llRoot,
                    permissionTopTv, rvPermission);
        }
        // Only reached after a break; the message carries the full resource name of the first view
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
