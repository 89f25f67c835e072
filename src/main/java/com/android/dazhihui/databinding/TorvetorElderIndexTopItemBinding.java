/*
 * Binds one torvetor_elder_index_top_item row, rooted in a LinearLayout, to four text views found
 * by id. bind casts the root first, then resolves tv_name, tv_zde, tv_zdf and tv_zxj in that
 * order, and throws with the first missing id's name. The root is stored twice, once behind
 * getRoot and once as the public rootView field.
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
import com.android.dazhihui.ui.widget.AutofitTextView;

/**
 * Holds two references to one object: rootView_ backs getRoot, and the public rootView exposes the
 * same LinearLayout as a field, so the two are always the same instance.
 */
public final class TorvetorElderIndexTopItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvZde;

    @NonNull
    public final TextView tvZdf;

    @NonNull
    public final AutofitTextView tvZxj;

    private TorvetorElderIndexTopItemBinding(@NonNull LinearLayout rootView_,
            @NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvZde,
            @NonNull TextView tvZdf, @NonNull AutofitTextView tvZxj) {
        this.rootView_ = rootView_;
        this.rootView = rootView;
        this.tvName = tvName;
        this.tvZde = tvZde;
        this.tvZdf = tvZdf;
        this.tvZxj = tvZxj;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static TorvetorElderIndexTopItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorElderIndexTopItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_elder_index_top_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorElderIndexTopItemBinding bind(@NonNull View rootView) {
        // Unlike the other binding classes here, the root is cast before any lookup, so a root of
        // another class fails with ClassCastException before any id is checked; rootView1 and the
        // later cast refer to the same object.
        LinearLayout rootView1 = (LinearLayout) rootView;

        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.tv_name;
            TextView tvName = (TextView) rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_zde;
            TextView tvZde = (TextView) rootView.findViewById(id);
            if (tvZde == null) {
                break missingId;
            }

            id = R.id.tv_zdf;
            TextView tvZdf = (TextView) rootView.findViewById(id);
            if (tvZdf == null) {
                break missingId;
            }

            id = R.id.tv_zxj;
            // tv_zxj must be an AutofitTextView; a plain TextView there fails this cast, while the
            // other three lookups accept any TextView.
            AutofitTextView tvZxj = (AutofitTextView) rootView.findViewById(id);
            if (tvZxj == null) {
                break missingId;
            }

            return new TorvetorElderIndexTopItemBinding((LinearLayout) rootView, rootView1, tvName,
                    tvZde, tvZdf, tvZxj);
        }
        // id names the first of the four lookups that returned null, in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
