/*
 * Wraps the permission manager screen layout so callers get its header, permission list,
 * empty-state text and three setting texts as typed fields instead of repeated lookups. The
 * inflate overloads turn the layout resource into a view tree and pass it to bind. Callers can
 * also call bind directly on a tree they inflated themselves. bind finds each child by ID and
 * builds the instance. It stops at the first absent ID with a NullPointerException naming it, so
 * once an instance exists every public field is non-null.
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

public final class PermissionManagerLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DzhHeader customHeader;

    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final TextView permissionEmptyView;

    @NonNull
    public final RecyclerView rvPermission;

    @NonNull
    public final TextView tvAllSetting;

    @NonNull
    public final TextView tvBottom;

    @NonNull
    public final TextView tvSetting;

    private PermissionManagerLayoutBinding(@NonNull LinearLayout rootView, @NonNull DzhHeader customHeader,
            @NonNull LinearLayout llRoot, @NonNull TextView permissionEmptyView,
            @NonNull RecyclerView rvPermission, @NonNull TextView tvAllSetting,
            @NonNull TextView tvBottom, @NonNull TextView tvSetting) {
        this.rootView = rootView;
        this.customHeader = customHeader;
        this.llRoot = llRoot;
        this.permissionEmptyView = permissionEmptyView;
        this.rvPermission = rvPermission;
        this.tvAllSetting = tvAllSetting;
        this.tvBottom = tvBottom;
        this.tvSetting = tvSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the new root gets no LayoutParams from a container
        // and is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can build LayoutParams
        // that suit that parent without adding the view. The add is then done by hand so that only
        // attachToParent decides it. If attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.permission_manager_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionManagerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so a break leaves id naming the view
        // that failed. For example, if the header and empty view are found but rv_permission is
        // not, id is R.id.rv_permission and the exception names that resource.
        missingId: {
            id = R.id.customHeader;
            DzhHeader customHeader = rootView.findViewById(id);
            if (customHeader == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the tree is not a LinearLayout.
            LinearLayout llRoot = (LinearLayout) rootView;

            id = R.id.permission_empty_view;
            TextView permissionEmptyView = rootView.findViewById(id);
            if (permissionEmptyView == null) {
                break missingId;
            }

            id = R.id.rv_permission;
            RecyclerView rvPermission = rootView.findViewById(id);
            if (rvPermission == null) {
                break missingId;
            }

            id = R.id.tv_all_setting;
            TextView tvAllSetting = rootView.findViewById(id);
            if (tvAllSetting == null) {
                break missingId;
            }

            id = R.id.tv_bottom;
            TextView tvBottom = rootView.findViewById(id);
            if (tvBottom == null) {
                break missingId;
            }

            id = R.id.tv_setting;
            TextView tvSetting = rootView.findViewById(id);
            if (tvSetting == null) {
                break missingId;
            }

            return new PermissionManagerLayoutBinding((LinearLayout) rootView, customHeader, llRoot,
                    permissionEmptyView, rvPermission, tvAllSetting, tvBottom, tvSetting);
        }
        // Reached only through a break, with id still set to the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
