/*
 * Binds a list item layout rooted in a ConstraintLayout that holds a status image, name and
 * description texts, and a plain view with the ID view26. The inflate overloads create the tree
 * from the resource and hand it to bind. bind then resolves the four IDs in order and either
 * returns an instance with all fields non-null, or throws a NullPointerException naming the first
 * missing ID.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class SelectSslModelItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivStatus;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvName;

    /**
     * Typed as plain View, so the lookup accepts any widget type carrying this ID.
     */
    @NonNull
    public final View view26;

    private SelectSslModelItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivStatus, @NonNull TextView tvDescription,
            @NonNull TextView tvName, @NonNull View view26) {
        this.rootView = rootView;
        this.ivStatus = ivStatus;
        this.tvDescription = tvDescription;
        this.tvName = tvName;
        this.view26 = view26;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectSslModelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectSslModelItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root receive LayoutParams of the
        // parent's type. The manual addView below then runs only when attachToParent is true and
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.select_ssl_model_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectSslModelItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so a break leaves it on the failing view. For
        // example, if iv_status and tv_description resolve but tv_name does not, the message names
        // tv_name and view26 is never searched.
        missingId: {
            id = R.id.iv_status;
            ImageView ivStatus = rootView.findViewById(id);
            if (ivStatus == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = rootView.findViewById(id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.view26;
            View view26 = rootView.findViewById(id);
            if (view26 == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, even when all four
            // children were found.
            return new SelectSslModelItemBinding((ConstraintLayout) rootView, ivStatus,
                    tvDescription, tvName, view26);
        }
        // Only a break reaches here. Resolving the name of id turns the numeric ID into a readable
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
