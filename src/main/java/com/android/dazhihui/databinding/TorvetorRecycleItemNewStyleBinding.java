/*
 * Connects the torvetor_recycle_item_new_style layout to code as a RelativeLayout root plus an
 * ImageView and four TextViews. inflate produces the tree and hands it to bind. bind resolves each
 * child by id in the order img_icon, tv_code, tv_name, tv_val, tv_zf before calling the private
 * constructor. The fields are final, so a binding keeps pointing at the same views for its whole
 * life.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Binding for R.layout.torvetor_recycle_item_new_style. All five child views are required, so a
 * layout lacking any of them fails here in bind rather than at first use.
 */
public final class TorvetorRecycleItemNewStyleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvVal;

    @NonNull
    public final TextView tvZf;

    private TorvetorRecycleItemNewStyleBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgIcon, @NonNull TextView tvCode, @NonNull TextView tvName,
            @NonNull TextView tvVal, @NonNull TextView tvZf) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.tvCode = tvCode;
        this.tvName = tvName;
        this.tvVal = tvVal;
        this.tvZf = tvZf;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorRecycleItemNewStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorRecycleItemNewStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns this layout's root; parent only affects
        // layout params, and attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.torvetor_recycle_item_new_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorRecycleItemNewStyleBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first missing id. If tv_name is absent, id is R.id.tv_name at the
        // throw and tv_val and tv_zf are never searched, so the message reports only that one even
        // when several are missing.
        missingId: {
            id = R.id.img_icon;
            ImageView imgIcon = rootView.findViewById(id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.tv_code;
            TextView tvCode = rootView.findViewById(id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_val;
            TextView tvVal = rootView.findViewById(id);
            if (tvVal == null) {
                break missingId;
            }

            id = R.id.tv_zf;
            TextView tvZf = rootView.findViewById(id);
            if (tvZf == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after all five lookups, so a root of another
            // type that has every child throws ClassCastException here.
            return new TorvetorRecycleItemNewStyleBinding((RelativeLayout) rootView, imgIcon, tvCode,
                    tvName, tvVal, tvZf);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
