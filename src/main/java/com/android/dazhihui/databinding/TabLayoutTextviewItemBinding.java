/*
 * Binds a tab item layout rooted in a RelativeLayout that holds one TextView with the ID
 * tab_layout_item. inflate builds the tree from the resource, and bind looks up that text view. If
 * it is missing, bind throws a NullPointerException naming the ID; otherwise it returns an
 * instance holding the root and the text view.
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

public final class TabLayoutTextviewItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tabLayoutItem;

    private TabLayoutTextviewItemBinding(@NonNull RelativeLayout rootView,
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
    public static TabLayoutTextviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabLayoutTextviewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's LayoutParams here. When attachToParent is true, parent
        // must be non-null for the following addView.
        View root = inflater.inflate(R.layout.tab_layout_textview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabLayoutTextviewItemBinding bind(@NonNull View rootView) {
        // A single lookup, so the failure path is inlined rather than using a labeled block to
        // carry the failing ID.
        int id = R.id.tab_layout_item;
        TextView tabLayoutItem = rootView.findViewById(id);
        if (tabLayoutItem == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the root of the tree is not a RelativeLayout.
        return new TabLayoutTextviewItemBinding((RelativeLayout) rootView, tabLayoutItem);
    }
}
