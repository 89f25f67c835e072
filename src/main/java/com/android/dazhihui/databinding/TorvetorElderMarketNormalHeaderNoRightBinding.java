/*
 * Binds a header layout that has a left arrow and a title: inflate creates the tree from the
 * layout resource, bind checks that both children are present, and the private constructor keeps
 * them with the RelativeLayout root that getRoot() returns.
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
 * Holds the left arrow and title of the torvetor_elder_market_normal_header_no_right layout. Both are
 * required.
 */
public final class TorvetorElderMarketNormalHeaderNoRightBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgArrowLeft;

    @NonNull
    public final TextView tvTitle;

    private TorvetorElderMarketNormalHeaderNoRightBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgArrowLeft, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.imgArrowLeft = imgArrowLeft;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorElderMarketNormalHeaderNoRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root gets no LayoutParams until
        // the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorElderMarketNormalHeaderNoRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; when attachToParent is true, the next line adds the root to
        // parent, which must then be non-null.
        View root = inflater.inflate(R.layout.torvetor_elder_market_normal_header_no_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorElderMarketNormalHeaderNoRightBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The arrow is looked up before the title, so if both are absent the exception names
        // img_arrow_left.
        missingId: {
            id = R.id.img_arrow_left;
            ImageView imgArrowLeft = rootView.findViewById(id);
            if (imgArrowLeft == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed; a root that is not a
            // RelativeLayout fails here with ClassCastException.
            return new TorvetorElderMarketNormalHeaderNoRightBinding((RelativeLayout) rootView,
                    imgArrowLeft, tvTitle);
        }
        // The id left over from the failed step is turned into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
