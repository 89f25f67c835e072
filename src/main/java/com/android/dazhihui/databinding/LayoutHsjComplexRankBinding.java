/*
 * Binds the views of the layout_hsj_complex_rank layout, whose root is a LinearLayout, to typed
 * fields: a button, an empty-state group, a list, an indicator layout and an included header. Both
 * inflate methods lead into bind, which checks each required child in a fixed order and throws on
 * the first one missing. The included header is not kept as a bare view; it is wrapped in its own
 * binding, so callers reach its children through layoutNormalTop.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.torvetor.market.wight.ComplexRankIndicatorLayout;
import com.hjq.shape.view.ShapeButton;

public final class LayoutHsjComplexRankBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeButton btnCheck;

    @NonNull
    public final ImageView imgNothing;

    /**
     * Binding for the included header, built from the view with ID layout_normal_top rather than
     * held as a plain view reference.
     */
    @NonNull
    public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

    /**
     * Holds the root LinearLayout itself, the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout llBg;

    @NonNull
    public final NoScrollListView ranklistv;

    @NonNull
    public final RelativeLayout rlEmpty;

    @NonNull
    public final ComplexRankIndicatorLayout stockIndicator;

    @NonNull
    public final TextView tvNothing;

    private LayoutHsjComplexRankBinding(@NonNull LinearLayout rootView,
            @NonNull ShapeButton btnCheck, @NonNull ImageView imgNothing,
            @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop,
            @NonNull LinearLayout llBg, @NonNull NoScrollListView ranklistv,
            @NonNull RelativeLayout rlEmpty, @NonNull ComplexRankIndicatorLayout stockIndicator,
            @NonNull TextView tvNothing) {
        this.rootView = rootView;
        this.btnCheck = btnCheck;
        this.imgNothing = imgNothing;
        this.layoutNormalTop = layoutNormalTop;
        this.llBg = llBg;
        this.ranklistv = ranklistv;
        this.rlEmpty = rlEmpty;
        this.stockIndicator = stockIndicator;
        this.tvNothing = tvNothing;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHsjComplexRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHsjComplexRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root's attributes. Attachment happens on
        // the next step and only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_hsj_complex_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHsjComplexRankBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // Lookups run in declaration order and break out on the first null, which leaves id at the
        // ID that failed. For example, if ranklistv and tv_nothing are both absent, the message
        // names only ranklistv.
        missingId: {
            id = R.id.btn_check;
            ShapeButton btnCheck = rootView.findViewById(id);
            if (btnCheck == null) {
                break missingId;
            }

            id = R.id.img_nothing;
            ImageView imgNothing = rootView.findViewById(id);
            if (imgNothing == null) {
                break missingId;
            }

            id = R.id.layout_normal_top;
            View layoutNormalTop = rootView.findViewById(id);
            if (layoutNormalTop == null) {
                break missingId;
            }
            // The header view is found first and only then handed to the header binding's bind, so
            // a missing include is reported here under layout_normal_top.
            TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

            // No lookup is needed because llBg is the root. This step cannot report a missing
            // view, and a root that is not a LinearLayout throws ClassCastException.
            LinearLayout llBg = (LinearLayout) rootView;

            id = R.id.ranklistv;
            NoScrollListView ranklistv = rootView.findViewById(id);
            if (ranklistv == null) {
                break missingId;
            }

            id = R.id.rl_empty;
            RelativeLayout rlEmpty = rootView.findViewById(id);
            if (rlEmpty == null) {
                break missingId;
            }

            id = R.id.stock_indicator;
            ComplexRankIndicatorLayout stockIndicator = rootView.findViewById(id);
            if (stockIndicator == null) {
                break missingId;
            }

            id = R.id.tv_nothing;
            TextView tvNothing = rootView.findViewById(id);
            if (tvNothing == null) {
                break missingId;
            }

            return new LayoutHsjComplexRankBinding((LinearLayout) rootView, btnCheck, imgNothing,
                    binding_layoutNormalTop, llBg, ranklistv, rlEmpty, stockIndicator, tvNothing);
        }
        // Reached only through a break. The numeric ID is turned into its full resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
