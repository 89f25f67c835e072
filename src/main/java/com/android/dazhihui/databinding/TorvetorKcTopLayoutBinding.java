/*
 * Maps a FrameLayout layout onto three typed views: two LinearLayouts and a HorizontalScrollView.
 * bind finds them by ID in a fixed order and stops at the first one absent, naming it in a
 * NullPointerException. inflate builds the layout from its resource and passes the root to bind,
 * and getRoot hands that root back.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Binds the torvetor_kc_top_layout layout: a FrameLayout root with the views ll_topmenu,
 * ll_topmenu_min and toplayout. All three must exist or bind throws.
 */
public final class TorvetorKcTopLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llTopmenu;

    @NonNull
    public final LinearLayout llTopmenuMin;

    /**
     * The lookup is cast to HorizontalScrollView, so a view with this ID of another class fails
     * with ClassCastException in bind.
     */
    @NonNull
    public final HorizontalScrollView toplayout;

    private TorvetorKcTopLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llTopmenu
            , @NonNull LinearLayout llTopmenuMin, @NonNull HorizontalScrollView toplayout) {
        this.rootView = rootView;
        this.llTopmenu = llTopmenu;
        this.llTopmenuMin = llTopmenuMin;
        this.toplayout = toplayout;
    }

    @NonNull
    public static TorvetorKcTopLayoutBinding bind(@NonNull View rootView) {
        // Order matters only for the error: if both ll_topmenu_min and toplayout are missing, id
        // stops at ll_topmenu_min and only that name is reported.
        int id = R.id.ll_topmenu;
        LinearLayout llTopmenu = rootView.findViewById(id);
        if (llTopmenu != null) {
            id = R.id.ll_topmenu_min;
            LinearLayout llTopmenuMin = rootView.findViewById(id);
            if (llTopmenuMin != null) {
                id = R.id.toplayout;
                HorizontalScrollView toplayout = rootView.findViewById(id);
                if (toplayout != null) {
                    // The root is cast only after all three children are found, so a
                    // non-FrameLayout root shows up only once the children are present.
                    return new TorvetorKcTopLayoutBinding((FrameLayout) rootView, llTopmenu
                            , llTopmenuMin, toplayout);
                }
            }
        }
        // id still holds the last tried ID, which getResourceName turns into a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TorvetorKcTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorKcTopLayoutBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so this returns the FrameLayout itself and not parent.
        View root = inflater.inflate(R.layout.torvetor_kc_top_layout, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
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
