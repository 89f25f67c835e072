/*
 * Binds the views of layout_new_stock_risk_tips, whose root is a FrameLayout, to a button, a
 * LinearLayout container and a MarqueenText view. Instances come only from bind, which is called
 * directly or through either inflate method. An instance exists only when all three children were
 * found.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.hjq.shape.view.ShapeButton;

public final class LayoutNewStockRiskTipsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ShapeButton btnRiskMore;

    @NonNull
    public final LinearLayout llRiskTips;

    @NonNull
    public final MarqueenText tvRiskTips;

    private LayoutNewStockRiskTipsBinding(@NonNull FrameLayout rootView,
            @NonNull ShapeButton btnRiskMore, @NonNull LinearLayout llRiskTips,
            @NonNull MarqueenText tvRiskTips) {
        this.rootView = rootView;
        this.btnRiskMore = btnRiskMore;
        this.llRiskTips = llRiskTips;
        this.tvRiskTips = tvRiskTips;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNewStockRiskTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNewStockRiskTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching still resolves the root's layout params.
        // The manual addView then runs only when attachToParent is true, and a true flag needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_new_stock_risk_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNewStockRiskTipsBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // Lookups go in field order: btn_risk_more, then ll_risk_tips, then tv_risk_tips. The
        // first null breaks out with id naming that view, so later views are never checked.
        missingId: {
            id = R.id.btn_risk_more;
            ShapeButton btnRiskMore = rootView.findViewById(id);
            if (btnRiskMore == null) {
                break missingId;
            }

            id = R.id.ll_risk_tips;
            LinearLayout llRiskTips = rootView.findViewById(id);
            if (llRiskTips == null) {
                break missingId;
            }

            id = R.id.tv_risk_tips;
            MarqueenText tvRiskTips = rootView.findViewById(id);
            if (tvRiskTips == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, which throws ClassCastException if the layout's
            // root is another type.
            return new LayoutNewStockRiskTipsBinding((FrameLayout) rootView, btnRiskMore,
                    llRiskTips, tvRiskTips);
        }
        // Reached only through a break. The numeric ID is turned into its full resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
