/*
 * Binds a card layout made of a ConstraintLayout container and two TextViews for a key and its
 * value. inflate creates the tree from the resource and passes it to bind, which looks up the
 * three children in order and throws on the first absent one. The private constructor keeps them
 * together with the ConstraintLayout root returned by getRoot().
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

public final class TorvetorFragmentHomeElderCardviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layoutCardContainer;

    @NonNull
    public final TextView tvGridKey;

    @NonNull
    public final TextView tvGridValue;

    private TorvetorFragmentHomeElderCardviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout layoutCardContainer, @NonNull TextView tvGridKey,
            @NonNull TextView tvGridValue) {
        this.rootView = rootView;
        this.layoutCardContainer = layoutCardContainer;
        this.tvGridKey = tvGridKey;
        this.tvGridValue = tvGridValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorFragmentHomeElderCardviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching; the caller must add getRoot() to
        // a container to show the card.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorFragmentHomeElderCardviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so the binding root is the card itself; a non-null parent is
        // used only to build its LayoutParams.
        View root = inflater.inflate(R.layout.torvetor_fragment_home_elder_cardview, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, so a null parent must not be combined with
            // true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorFragmentHomeElderCardviewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Found by id rather than taken from the root, so this field is the root itself only
            // if the root carries this id; otherwise it is a descendant.
            id = R.id.layoutCardContainer;
            ConstraintLayout layoutCardContainer = rootView.findViewById(id);
            if (layoutCardContainer == null) {
                break missingId;
            }

            // The key view is searched before the value view; if both are absent, the message
            // names tvGridKey.
            id = R.id.tvGridKey;
            TextView tvGridKey = rootView.findViewById(id);
            if (tvGridKey == null) {
                break missingId;
            }

            id = R.id.tvGridValue;
            TextView tvGridValue = rootView.findViewById(id);
            if (tvGridValue == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed; a non-ConstraintLayout root
            // throws ClassCastException here.
            return new TorvetorFragmentHomeElderCardviewBinding((ConstraintLayout) rootView,
                    layoutCardContainer, tvGridKey, tvGridValue);
        }
        // The id from the failed step is expanded by getResourceName into package:type/entry form
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
