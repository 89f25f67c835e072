/*
 * Binds a tab item layout rooted in a RelativeLayout that holds one TextView with the ID
 * tab_layout_item. The inflate overloads create the tree from the resource and pass it to bind,
 * which finds that text view. bind throws a NullPointerException naming the ID if the view is
 * absent.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TabLayoutOptionTextviewItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tabLayoutItem;

    private TabLayoutOptionTextviewItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tabLayoutItem) {
        this.rootView = rootView;
        this.tabLayoutItem = tabLayoutItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabLayoutOptionTextviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabLayoutOptionTextviewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root LayoutParams of the
        // parent's type. A manual addView follows only when attachToParent is true, which requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.tab_layout_option_textview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabLayoutOptionTextviewItemBinding bind(@NonNull View rootView) {
        // With a single required view there is nothing to break out of, so the missing-ID error is
        // raised directly at this lookup.
        int id = R.id.tab_layout_item;
        TextView tabLayoutItem = rootView.findViewById(id);
        if (tabLayoutItem == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the tree's root is not a RelativeLayout.
        return new TabLayoutOptionTextviewItemBinding((RelativeLayout) rootView, tabLayoutItem);
    }
}
