/*
 * Wraps a layout whose ConstraintLayout root holds an ImageView and a TextView. bind takes the
 * root itself as content and looks up the two children by ID, throwing with the missing resource
 * name if either is absent. inflate creates the layout and passes it to bind.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Binds the torvetor_json_news_empty_view layout. Its root ConstraintLayout is also exposed as
 * content, so rootView and content are the same object.
 */
public final class TorvetorJsonNewsEmptyViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvTip;

    private TorvetorJsonNewsEmptyViewBinding(@NonNull ConstraintLayout rootView
            , @NonNull ConstraintLayout content, @NonNull ImageView ivImage, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.content = content;
        this.ivImage = ivImage;
        this.tvTip = tvTip;
    }

    @NonNull
    public static TorvetorJsonNewsEmptyViewBinding bind(@NonNull View rootView) {
        // content is the root, not a lookup, so it can never be reported missing. A root that is
        // not a ConstraintLayout fails here with ClassCastException before any child is checked.
        ConstraintLayout content = (ConstraintLayout) rootView;
        // id follows the current lookup, so the throw below names iv_image or tv_tip, whichever
        // was absent first.
        int id = R.id.iv_image;
        ImageView ivImage = rootView.findViewById(id);
        if (ivImage != null) {
            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip != null) {
                // The root object is passed twice: once as the private root and once as content.
                return new TorvetorJsonNewsEmptyViewBinding((ConstraintLayout) rootView, content
                        , ivImage, tvTip);
            }
        }
        // Reached only when one of the two lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TorvetorJsonNewsEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorJsonNewsEmptyViewBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the ConstraintLayout root that bind
        // casts.
        View root = inflater.inflate(R.layout.torvetor_json_news_empty_view, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; the root joins parent before
            // bind checks its children.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
