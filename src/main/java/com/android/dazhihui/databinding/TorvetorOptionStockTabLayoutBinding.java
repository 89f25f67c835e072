/*
 * Holds one inflated torvetor_option_stock_tab_layout tree and exposes its six required children
 * as final fields. Both inflate overloads inflate the layout and pass the root to bind. Callers
 * with an existing view tree can call bind directly. bind looks up each child by id in a fixed
 * order, then either builds the object through the private constructor or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of R.layout.torvetor_option_stock_tab_layout. bind fills every field once, so none
 * is null afterwards.
 */
public final class TorvetorOptionStockTabLayoutBinding implements ViewBinding {
    /**
     * Kept private and typed as ConstraintLayout because bind casts the root to that type; callers
     * reach it through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView imageView10;

    @NonNull
    public final ImageView imageView13;

    @NonNull
    public final ImageView ivOptionGroupEdit;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final View viewTabShadow;

    /**
     * Private, so bind is the only way to get an instance, and bind calls it only after every
     * lookup returned non-null.
     */
    private TorvetorOptionStockTabLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divider, @NonNull ImageView imageView10, @NonNull ImageView imageView13,
            @NonNull ImageView ivOptionGroupEdit, @NonNull TabLayout tabLayout,
            @NonNull View viewTabShadow) {
        this.rootView = rootView;
        this.divider = divider;
        this.imageView10 = imageView10;
        this.imageView13 = imageView13;
        this.ivOptionGroupEdit = ivOptionGroupEdit;
        this.tabLayout = tabLayout;
        this.viewTabShadow = viewTabShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionStockTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorOptionStockTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns this layout's root, not the parent;
        // parent only supplies layout params, and the root is attached below instead. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.torvetor_option_stock_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorOptionStockTabLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id holding the first
        // missing view. For example, if divider and the three image views are found but tabLayout
        // is not, id is R.id.tabLayout at the throw and view_tab_shadow is never searched.
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.imageView10;
            ImageView imageView10 = rootView.findViewById(id);
            if (imageView10 == null) {
                break missingId;
            }

            id = R.id.imageView13;
            ImageView imageView13 = rootView.findViewById(id);
            if (imageView13 == null) {
                break missingId;
            }

            id = R.id.iv_option_group_edit;
            ImageView ivOptionGroupEdit = rootView.findViewById(id);
            if (ivOptionGroupEdit == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_tab_shadow;
            View viewTabShadow = rootView.findViewById(id);
            if (viewTabShadow == null) {
                break missingId;
            }

            // The cast runs only after all six lookups succeed, so a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new TorvetorOptionStockTabLayoutBinding((ConstraintLayout) rootView, divider,
                    imageView10, imageView13, ivOptionGroupEdit, tabLayout, viewTabShadow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
