/*
 * Binds one torvetor_elder_market_list_normal_header tree to its arrow image and two text views.
 * inflate creates the tree detached and passes it to bind. bind finds img_arrow_left, tv_more and
 * tv_title in that order, then either builds the binding or throws naming the first missing id.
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
 * Handles for torvetor_elder_market_list_normal_header. Its root must be a RelativeLayout, and all
 * three child views are required.
 */
public final class TorvetorElderMarketListNormalHeaderBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgArrowLeft;

    @NonNull
    public final TextView tvMore;

    /**
     * Found by R.id.tv_title, a different id from the R.id.tvTitle used by the home-set dialog
     * binding, even though both end up in fields named tvTitle.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Private; only bind calls it, with references already checked for null.
     */
    private TorvetorElderMarketListNormalHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgArrowLeft, @NonNull TextView tvMore, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.imgArrowLeft = imgArrowLeft;
        this.tvMore = tvMore;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorElderMarketListNormalHeaderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorElderMarketListNormalHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the header root itself; parent only builds
        // its LayoutParams, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.torvetor_elder_market_list_normal_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorElderMarketListNormalHeaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id is reassigned before each lookup; with tv_more and tv_title both absent, the message
        // names tv_more.
        missingId: {
            id = R.id.img_arrow_left;
            ImageView imgArrowLeft = (ImageView) rootView.findViewById(id);
            if (imgArrowLeft == null) {
                break missingId;
            }

            id = R.id.tv_more;
            TextView tvMore = (TextView) rootView.findViewById(id);
            if (tvMore == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The RelativeLayout cast runs after the three lookups, so a root of another class
            // fails here with ClassCastException.
            return new TorvetorElderMarketListNormalHeaderBinding((RelativeLayout) rootView,
                    imgArrowLeft, tvMore, tvTitle);
        }
        // The full resource name of the missing id, in package:id/name form, goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
