/*
 * Binds a tab layout whose root is itself the only TextView, so bind makes no child lookups: it
 * checks the root for null and casts it.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorTabNewsHomeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvTab;

    private TorvetorTabNewsHomeBinding(@NonNull TextView rootView, @NonNull TextView tvTab) {
        this.rootView = rootView;
        this.tvTab = tvTab;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorTabNewsHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorTabNewsHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_tab_news_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorTabNewsHomeBinding bind(@NonNull View rootView) {
        // The explicit check gives a NullPointerException labelled with the parameter name for a
        // null root, before either cast runs.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tvTab and the root are the same object; the cast throws ClassCastException if the
        // inflated root is not a TextView.
        TextView tvTab = (TextView) rootView;

        return new TorvetorTabNewsHomeBinding((TextView) rootView, tvTab);
    }
}
