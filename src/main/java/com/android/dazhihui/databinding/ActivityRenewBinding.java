/*
 * Binds the activity_renew layout, whose ConstraintLayout root holds a DzhHeader and a
 * FrameLayout. inflate creates the tree, and bind looks both children up by id before building the
 * instance, throwing with the id of the first one it cannot find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityRenewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DzhHeader dzhHeader;

    @NonNull
    public final FrameLayout frameLayout;

    private ActivityRenewBinding(@NonNull ConstraintLayout rootView, @NonNull DzhHeader dzhHeader,
            @NonNull FrameLayout frameLayout) {
        this.rootView = rootView;
        this.dzhHeader = dzhHeader;
        this.frameLayout = frameLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRenewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller must add the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRenewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is handled after inflation, so a null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_renew, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRenewBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the missing view's id for the error below.
        int id;
        // Setting id ahead of each lookup means a break leaves it naming the missing view; the
        // header is checked before the frame layout.
        missingId: {
            id = R.id.dzh_header;
            DzhHeader dzhHeader = rootView.findViewById(id);
            if (dzhHeader == null) {
                break missingId;
            }

            id = R.id.frame_layout;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }

            return new ActivityRenewBinding((ConstraintLayout) rootView, dzhHeader, frameLayout);
        }
        // Only a failed lookup gets here; the message uses the full resource name rather than the
        // raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
