/*
 * Binds a FrameLayout layout holding an ImageView and a project TabTextView. bind looks up both by
 * ID, throwing a NullPointerException with the missing resource name if either is absent. inflate
 * creates the layout and passes it to bind.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TabTextView;

/**
 * Binds torvetor_layout_create_bitmap: a FrameLayout root with an ImageView indicator and a
 * TabTextView.
 */
public final class TorvetorLayoutCreateBitmapBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView indicator;

    /**
     * Typed as the project TabTextView, so the view with ID tabTextView must be of that class, or
     * bind fails with ClassCastException.
     */
    @NonNull
    public final TabTextView tabTextView;

    private TorvetorLayoutCreateBitmapBinding(@NonNull FrameLayout rootView
            , @NonNull ImageView indicator, @NonNull TabTextView tabTextView) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.tabTextView = tabTextView;
    }

    @NonNull
    public static TorvetorLayoutCreateBitmapBinding bind(@NonNull View rootView) {
        // indicator is checked first, so if both views are missing the error names indicator.
        int id = R.id.indicator;
        ImageView indicator = rootView.findViewById(id);
        if (indicator != null) {
            id = R.id.tabTextView;
            TabTextView tabTextView = rootView.findViewById(id);
            if (tabTextView != null) {
                // The root must itself be a FrameLayout for this cast to succeed.
                return new TorvetorLayoutCreateBitmapBinding((FrameLayout) rootView, indicator
                        , tabTextView);
            }
        }
        // Reached only after a null lookup; id names the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TorvetorLayoutCreateBitmapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorLayoutCreateBitmapBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so bind receives the FrameLayout root itself.
        View root = inflater.inflate(R.layout.torvetor_layout_create_bitmap, parent, false);
        if (attachToParent) {
            // parent must be non-null here; bind runs after the view is added.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
