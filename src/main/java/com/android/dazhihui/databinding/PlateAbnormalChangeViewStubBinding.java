/*
 * Binds a layout whose root is itself a single PlateAbnormalChangeView, so there is no child
 * lookup at all. bind just checks for null and casts the root into both the root field and the
 * public view field. The inflate overloads produce that root from the layout resource and pass it
 * to bind.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.stockchart.PlateAbnormalChangeView;

public final class PlateAbnormalChangeViewStubBinding implements ViewBinding {
    @NonNull
    private final PlateAbnormalChangeView rootView;

    @NonNull
    public final PlateAbnormalChangeView plateAbnormalChangeView;

    private PlateAbnormalChangeViewStubBinding(@NonNull PlateAbnormalChangeView rootView,
            @NonNull PlateAbnormalChangeView plateAbnormalChangeView) {
        this.rootView = rootView;
        this.plateAbnormalChangeView = plateAbnormalChangeView;
    }

    @Override
    @NonNull
    public PlateAbnormalChangeView getRoot() {
        return rootView;
    }

    @NonNull
    public static PlateAbnormalChangeViewStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlateAbnormalChangeViewStubBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only so the root gets matching LayoutParams. Attaching happens below,
        // and only when attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.plate_abnormal_change_view_stub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlateAbnormalChangeViewStubBinding bind(@NonNull View rootView) {
        // Needed here because no findViewById call runs on rootView, and without this check a null
        // would pass the cast silently and only fail later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Fails with ClassCastException if the root of the tree is any other view type.
        PlateAbnormalChangeView plateAbnormalChangeView = (PlateAbnormalChangeView) rootView;

        return new PlateAbnormalChangeViewStubBinding((PlateAbnormalChangeView) rootView, plateAbnormalChangeView);
    }
}
