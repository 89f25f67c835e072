/*
 * Binds the single title text view of layout_policy_title under a LinearLayout root. It inflates
 * the layout first when asked and throws, with the resource name, if tv_title is absent.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class LayoutPolicyTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    private LayoutPolicyTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPolicyTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPolicyTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only resolves layout params here. Attaching happens on the next step and only
        // on request, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_policy_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPolicyTitleBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // With a single lookup, the block still leaves id set for the error path. The cast before
        // construction throws ClassCastException if the root is not a LinearLayout.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LayoutPolicyTitleBinding((LinearLayout) rootView, tvTitle);
        }
        // Reached only when tv_title is missing. Its numeric ID is turned into the full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
