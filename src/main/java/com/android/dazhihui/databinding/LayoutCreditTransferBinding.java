/*
 * Gives typed access to the image view and text view inside the layout_credit_transfer layout,
 * whose root is a ConstraintLayout. Callers either inflate the layout with one of the two inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which looks up each
 * child by ID and builds an instance only when every child is present.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class LayoutCreditTransferBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView left;

    @NonNull
    public final AppCompatTextView tips;

    private LayoutCreditTransferBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView left, @NonNull AppCompatTextView tips) {
        this.rootView = rootView;
        this.left = left;
        this.tips = tips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCreditTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCreditTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's XML layout attributes are resolved against it.
        // The view is added by hand on the next step, and only when attachToParent is true, so a
        // true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_credit_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCreditTransferBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // Any failed lookup breaks straight to the error path, and id still names the view that
        // was missing. Lookups run in field order, so if both views are absent, left is the one
        // reported.
        missingId: {
            id = R.id.left;
            AppCompatImageView left = rootView.findViewById(id);
            if (left == null) {
                break missingId;
            }

            id = R.id.tips;
            AppCompatTextView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
            return new LayoutCreditTransferBinding((ConstraintLayout) rootView, left, tips);
        }
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
