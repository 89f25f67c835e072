/*
 * Binds a layout whose LinearLayout root holds a ViewPager and a TabLayout, keeping typed
 * references to all three. The inflate overloads load the layout and defer to bind, which looks up
 * the two children by ID. bind fails with a NullPointerException naming the first ID it cannot
 * find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.google.android.material.tabs.TabLayout;

public final class TorvetorOptionIndexLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout homeviewIndexLayout;

    @NonNull
    public final ViewPager indexPager;

    @NonNull
    public final TabLayout indexTabLayout;

    private TorvetorOptionIndexLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout homeviewIndexLayout, @NonNull ViewPager indexPager,
            @NonNull TabLayout indexTabLayout) {
        this.rootView = rootView;
        this.homeviewIndexLayout = homeviewIndexLayout;
        this.indexPager = indexPager;
        this.indexTabLayout = indexTabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionIndexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorOptionIndexLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false uses parent only for layout parameters, so bind always gets the
        // layout's own root. addView then attaches it on request, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.torvetor_option_index_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorOptionIndexLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // homeviewIndexLayout is the root itself, not a found child, so this step has no ID
            // check and cannot break. The cast still requires a LinearLayout root, or it throws
            // ClassCastException. The binding therefore holds the same object as both root and
            // homeviewIndexLayout.
            LinearLayout homeviewIndexLayout = (LinearLayout) rootView;

            // If the pager is absent, the tab layout is never searched, and the exception names
            // index_pager.
            id = R.id.index_pager;
            ViewPager indexPager = rootView.findViewById(id);
            if (indexPager == null) {
                break missingId;
            }

            id = R.id.index_tabLayout;
            TabLayout indexTabLayout = rootView.findViewById(id);
            if (indexTabLayout == null) {
                break missingId;
            }

            return new TorvetorOptionIndexLayoutBinding((LinearLayout) rootView, homeviewIndexLayout,
                    indexPager, indexTabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
