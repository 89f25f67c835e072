/*
 * Binds a tab layout rooted at a RelativeLayout to its ImageView and TextView. Both inflate
 * overloads delegate to bind, which fails fast with a NullPointerException naming the first id not
 * found, so a returned binding always holds both views.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorTabLoginHomeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageTab;

    @NonNull
    public final TextView tvTab;

    private TorvetorTabLoginHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageTab,
            @NonNull TextView tvTab) {
        this.rootView = rootView;
        this.imageTab = imageTab;
        this.tvTab = tvTab;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorTabLoginHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorTabLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done after inflating, so the inflater returns this root and not parent; a
        // true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.torvetor_tab_login_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorTabLoginHomeBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be named in the error.
        int id;
        // Lookups run imageTab and then tvTab; a missing imageTab breaks out before tvTab is
        // checked, and the throw names imageTab.
        missingId: {
            id = R.id.imageTab;
            ImageView imageTab = rootView.findViewById(id);
            if (imageTab == null) {
                break missingId;
            }

            id = R.id.tvTab;
            TextView tvTab = rootView.findViewById(id);
            if (tvTab == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout.
            return new TorvetorTabLoginHomeBinding((RelativeLayout) rootView, imageTab, tvTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
