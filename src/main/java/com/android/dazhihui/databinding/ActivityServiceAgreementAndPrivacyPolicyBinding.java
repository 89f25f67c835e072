/*
 * Wraps the activity_service_agreement_and_privacy_policy layout in typed fields: a DzhHeader, an
 * ImageView, a nested LinearLayout, a RecyclerView and a TextView under a LinearLayout root.
 * inflate builds the tree and hands its root to bind, which resolves the five children in order
 * and throws on the first one absent. The fields are final, so a binding always points at the
 * views of the tree it was bound to.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ActivityServiceAgreementAndPrivacyPolicyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DzhHeader addTitle;

    @NonNull
    public final ImageView imgPricacyCancle;

    @NonNull
    public final LinearLayout llPricacyCancle;

    @NonNull
    public final RecyclerView rvPricacy;

    @NonNull
    public final TextView tvPricacyCancle;

    /**
     * Only bind calls this, with views it has already checked for null.
     */
    private ActivityServiceAgreementAndPrivacyPolicyBinding(@NonNull LinearLayout rootView,
            @NonNull DzhHeader addTitle, @NonNull ImageView imgPricacyCancle,
            @NonNull LinearLayout llPricacyCancle, @NonNull RecyclerView rvPricacy,
            @NonNull TextView tvPricacyCancle) {
        this.rootView = rootView;
        this.addTitle = addTitle;
        this.imgPricacyCancle = imgPricacyCancle;
        this.llPricacyCancle = llPricacyCancle;
        this.rvPricacy = rvPricacy;
        this.tvPricacyCancle = tvPricacyCancle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityServiceAgreementAndPrivacyPolicyBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent the returned root is detached and has no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityServiceAgreementAndPrivacyPolicyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; the manual addView below does it instead, and it
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_service_agreement_and_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityServiceAgreementAndPrivacyPolicyBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the missing view's id for the error below.
        int id;
        // id is updated before every lookup, so when a view such as img_pricacy_cancle is null,
        // the break leaves its id for the message.
        missingId: {
            id = R.id.addTitle;
            DzhHeader addTitle = rootView.findViewById(id);
            if (addTitle == null) {
                break missingId;
            }

            id = R.id.img_pricacy_cancle;
            ImageView imgPricacyCancle = rootView.findViewById(id);
            if (imgPricacyCancle == null) {
                break missingId;
            }

            id = R.id.ll_pricacy_cancle;
            LinearLayout llPricacyCancle = rootView.findViewById(id);
            if (llPricacyCancle == null) {
                break missingId;
            }

            id = R.id.rv_pricacy;
            RecyclerView rvPricacy = rootView.findViewById(id);
            if (rvPricacy == null) {
                break missingId;
            }

            id = R.id.tv_pricacy_cancle;
            TextView tvPricacyCancle = rootView.findViewById(id);
            if (tvPricacyCancle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new ActivityServiceAgreementAndPrivacyPolicyBinding((LinearLayout) rootView, addTitle,
                    imgPricacyCancle, llPricacyCancle, rvPricacy, tvPricacyCancle);
        }
        // Turns the failing id into its resource name; views checked after it are not reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
