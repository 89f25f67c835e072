/*
 * Wraps the pop search tip layout. Both inflate overloads end in bind, which needs the root to be
 * a ConstraintLayout and a TextView with id tv somewhere in that tree.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Binding for R.layout.torvetor_pop_search_tip, whose only bound child is tv.
 */
public final class TorvetorPopSearchTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tv;

    private TorvetorPopSearchTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tv) {
        this.rootView = rootView;
        this.tv = tv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorPopSearchTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorPopSearchTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so this returns the layout's own root; parent only shapes its
        // layout params. A true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.torvetor_pop_search_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorPopSearchTipBinding bind(@NonNull View rootView) {
        int id;
        // If tv is not found, control skips the return while id still holds R.id.tv, so the
        // NullPointerException names that resource. A root that is not a ConstraintLayout makes
        // the cast in the return throw ClassCastException instead.
        missingId: {
            id = R.id.tv;
            TextView tv = rootView.findViewById(id);
            if (tv == null) {
                break missingId;
            }

            return new TorvetorPopSearchTipBinding((ConstraintLayout) rootView, tv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
