/*
 * Pairs the LinearLayout root of the recycle item indicator layout with its single ShapeButton.
 * inflate creates the tree and defers to bind. bind is the only path to the private constructor,
 * so it is where a layout of the wrong shape is rejected.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

/**
 * Binding for R.layout.torvetor_recycle_item_indicator. The root must be a LinearLayout that holds a
 * ShapeButton with id btn_child.
 */
public final class TorvetorRecycleItemIndicatorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeButton btnChild;

    private TorvetorRecycleItemIndicatorBinding(@NonNull LinearLayout rootView,
            @NonNull ShapeButton btnChild) {
        this.rootView = rootView;
        this.btnChild = btnChild;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorRecycleItemIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorRecycleItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When given, parent only supplies the root's layout params here. The root is added to
        // parent afterwards, and only if attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.torvetor_recycle_item_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorRecycleItemIndicatorBinding bind(@NonNull View rootView) {
        int id;
        // A missing btn_child breaks out with id still set to R.id.btn_child, and getResourceName
        // turns that into the name shown in the exception message. A root that is not a
        // LinearLayout fails at the cast instead.
        missingId: {
            id = R.id.btn_child;
            ShapeButton btnChild = rootView.findViewById(id);
            if (btnChild == null) {
                break missingId;
            }

            return new TorvetorRecycleItemIndicatorBinding((LinearLayout) rootView, btnChild);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
