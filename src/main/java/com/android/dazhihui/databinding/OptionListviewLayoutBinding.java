/*
 * Binds the option_listview_layout layout, whose FrameLayout root holds a single required
 * OptionListView. bind does the one lookup and the root cast, and inflate creates the tree and
 * hands it to bind.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.option.view.OptionListView;

public final class OptionListviewLayoutBinding implements ViewBinding {
    /**
     * Resolved from R.id.homeview_listview; bind requires this view to exist and to be an
     * OptionListView.
     */
    @NonNull
    public final OptionListView homeviewListview;
    @NonNull
    private final FrameLayout rootView;

    private OptionListviewLayoutBinding(@NonNull FrameLayout frameLayout, @NonNull OptionListView optionListView) {
        this.rootView = frameLayout;
        this.homeviewListview = optionListView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OptionListviewLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OptionListviewLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; addView attaches at most once, and it
        // needs a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.option_listview_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static OptionListviewLayoutBinding bind(@NonNull View view) {
        int id = R.id.homeview_listview;
        OptionListView optionListView = (OptionListView) view.findViewById(id);
        if (optionListView != null) {
            // With only one lookup, the exception below can only name homeview_listview. A root
            // that is not a FrameLayout fails here with ClassCastException.
            return new OptionListviewLayoutBinding((FrameLayout) view, optionListView);
        }
        // getResourceName turns the ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
