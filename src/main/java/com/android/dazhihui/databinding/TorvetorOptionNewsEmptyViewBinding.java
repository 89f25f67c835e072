/*
 * Binds a view with a ConstraintLayout root holding a Button, an ImageView and a TextView. inflate
 * loads the layout and passes its root to bind. bind looks up the three children by ID, uses the
 * root itself as content, and builds the binding. The first missing child aborts with a
 * NullPointerException naming it.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorOptionNewsEmptyViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvTip;

    private TorvetorOptionNewsEmptyViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnConfirm, @NonNull ConstraintLayout content,
            @NonNull ImageView ivImage, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.content = content;
        this.ivImage = ivImage;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionNewsEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the root has no layout parameters until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorOptionNewsEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout's own root for bind, with parent used only
        // for layout parameters. attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.torvetor_option_news_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorOptionNewsEmptyViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The order is btn_confirm first, then content from the root, then iv_image and tv_tip. If
        // btn_confirm is missing, the root is never cast.
        missingId: {
            id = R.id.btn_confirm;
            Button btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            // content is the root cast, not a search result, so it needs no ID check, and content
            // and getRoot() return the same object. The cast throws ClassCastException for a root
            // that is not a ConstraintLayout.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.iv_image;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            return new TorvetorOptionNewsEmptyViewBinding((ConstraintLayout) rootView, btnConfirm,
                    content, ivImage, tvTip);
        }
        // For example, if btn_confirm and iv_image exist but tv_tip does not, id holds
        // R.id.tv_tip, and getResourceName gives a message ending in :id/tv_tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
