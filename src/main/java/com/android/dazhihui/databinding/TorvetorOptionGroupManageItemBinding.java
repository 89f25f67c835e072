/*
 * Holds typed references to the views of one row in a group-management list, whose root is an
 * EasySwipeMenuLayout. Both inflate overloads build the row from its layout resource and hand the
 * new root to bind. bind finds eight child views by ID and passes them, together with the root, to
 * the private constructor. Every reference is final and set once, so a binding stays tied to the
 * one view tree it was built from.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.rvswipe.EasySwipeMenuLayout;
import com.torvetor.widget.MarqueeOneTextView;

public final class TorvetorOptionGroupManageItemBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, which returns it with its concrete swipe-layout type.
     */
    @NonNull
    private final EasySwipeMenuLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivGroupDrag;

    @NonNull
    public final ImageView ivGroupRename;

    @NonNull
    public final ImageView ivGroupTop;

    @NonNull
    public final LinearLayout right;

    @NonNull
    public final MarqueeOneTextView tvGroupName;

    @NonNull
    public final View view23;

    /**
     * Only bind calls this, and it does so after confirming that every lookup succeeded.
     */
    private TorvetorOptionGroupManageItemBinding(@NonNull EasySwipeMenuLayout rootView,
            @NonNull ConstraintLayout content, @NonNull ImageView ivDelete,
            @NonNull ImageView ivGroupDrag, @NonNull ImageView ivGroupRename,
            @NonNull ImageView ivGroupTop, @NonNull LinearLayout right,
            @NonNull MarqueeOneTextView tvGroupName, @NonNull View view23) {
        this.rootView = rootView;
        this.content = content;
        this.ivDelete = ivDelete;
        this.ivGroupDrag = ivGroupDrag;
        this.ivGroupRename = ivGroupRename;
        this.ivGroupTop = ivGroupTop;
        this.right = right;
        this.tvGroupName = tvGroupName;
        this.view23 = view23;
    }

    @Override
    @NonNull
    public EasySwipeMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionGroupManageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout parameters from, so the
        // root gets none until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorOptionGroupManageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout parameters from parent without
        // attaching, so bind gets the row's own root. If attachToParent is true, parent must be
        // non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.torvetor_option_group_manage_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorOptionGroupManageItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its ID in id before searching, and the first miss breaks out. After a
        // break, id therefore names the first absent view, and later views are never searched.
        missingId: {
            id = R.id.content;
            ConstraintLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = rootView.findViewById(id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_group_drag;
            ImageView ivGroupDrag = rootView.findViewById(id);
            if (ivGroupDrag == null) {
                break missingId;
            }

            id = R.id.iv_group_rename;
            ImageView ivGroupRename = rootView.findViewById(id);
            if (ivGroupRename == null) {
                break missingId;
            }

            id = R.id.iv_group_top;
            ImageView ivGroupTop = rootView.findViewById(id);
            if (ivGroupTop == null) {
                break missingId;
            }

            id = R.id.right;
            LinearLayout right = rootView.findViewById(id);
            if (right == null) {
                break missingId;
            }

            id = R.id.tv_group_name;
            MarqueeOneTextView tvGroupName = rootView.findViewById(id);
            if (tvGroupName == null) {
                break missingId;
            }

            id = R.id.view23;
            View view23 = rootView.findViewById(id);
            if (view23 == null) {
                break missingId;
            }

            // The cast requires the root to be an EasySwipeMenuLayout. Any other root throws
            // ClassCastException here, even when all eight children were found.
            return new TorvetorOptionGroupManageItemBinding((EasySwipeMenuLayout) rootView, content,
                    ivDelete, ivGroupDrag, ivGroupRename, ivGroupTop, right, tvGroupName, view23);
        }
        // getResourceName gives the package:type/entry form of the ID. For example, if content
        // exists but iv_delete does not, id still holds R.id.iv_delete, and the message ends in
        // :id/iv_delete.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
