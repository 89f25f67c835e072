/*
 * Wraps one inflated market header: inflate builds the view tree from its layout resource, bind
 * finds the five required children by id, and the private constructor stores them with the
 * RelativeLayout root. Callers use the public fields and add getRoot() to a container. Because
 * bind throws on the first absent child, an instance exists only when every field refers to a real
 * view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Holds the views of the torvetor_elder_market_normal_header layout. Each field is set once, in bind,
 * and is never reassigned.
 */
public final class TorvetorElderMarketNormalHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgArrowUpDown;

    @NonNull
    public final LinearLayout llUpDown;

    @NonNull
    public final RelativeLayout rlHeaderTop;

    @NonNull
    public final TextView tvUpAndDown;

    /**
     * This is the stub object itself; after the stub is inflated it leaves the hierarchy, and this
     * field still points at the stub, not at the view that replaces it.
     */
    @NonNull
    public final ViewStub vsNorecord;

    private TorvetorElderMarketNormalHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgArrowUpDown, @NonNull LinearLayout llUpDown,
            @NonNull RelativeLayout rlHeaderTop, @NonNull TextView tvUpAndDown,
            @NonNull ViewStub vsNorecord) {
        this.rootView = rootView;
        this.imgArrowUpDown = imgArrowUpDown;
        this.llUpDown = llUpDown;
        this.rlHeaderTop = rlHeaderTop;
        this.tvUpAndDown = tvUpAndDown;
        this.vsNorecord = vsNorecord;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorElderMarketNormalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build LayoutParams from, so the
        // root's layout_* attributes take effect only once it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorElderMarketNormalHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here still lets parent supply LayoutParams for the root but leaves adding
        // to the next step; true would make inflate return the parent rather than the header root.
        View root = inflater.inflate(R.layout.torvetor_elder_market_normal_header, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorElderMarketNormalHeaderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its id before searching, so after a break the id variable names the
        // first absent view; the views after it are never searched.
        missingId: {
            id = R.id.img_arrow_up_down;
            ImageView imgArrowUpDown = rootView.findViewById(id);
            if (imgArrowUpDown == null) {
                break missingId;
            }

            id = R.id.ll_up_down;
            LinearLayout llUpDown = rootView.findViewById(id);
            if (llUpDown == null) {
                break missingId;
            }

            id = R.id.rl_header_top;
            RelativeLayout rlHeaderTop = rootView.findViewById(id);
            if (rlHeaderTop == null) {
                break missingId;
            }

            id = R.id.tv_up_and_down;
            TextView tvUpAndDown = rootView.findViewById(id);
            if (tvUpAndDown == null) {
                break missingId;
            }

            id = R.id.vs_norecord;
            ViewStub vsNorecord = rootView.findViewById(id);
            if (vsNorecord == null) {
                break missingId;
            }

            // The cast runs only after all five lookups succeed and throws ClassCastException if
            // the root is not a RelativeLayout.
            return new TorvetorElderMarketNormalHeaderBinding((RelativeLayout) rootView,
                    imgArrowUpDown, llUpDown, rlHeaderTop, tvUpAndDown, vsNorecord);
        }
        // getResourceName returns the package:type/entry form, so a missing tv_up_and_down gives a
        // message ending in ":id/tv_up_and_down".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
