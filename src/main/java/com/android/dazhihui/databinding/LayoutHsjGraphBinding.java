/*
 * Binds the views of the layout_hsj_graph layout, whose root is a LinearLayout, to typed fields: a
 * flow view, a statistics view, an included header, an info container and several label-and-value
 * text view pairs plus a tip text. Both inflate methods end in bind. bind resolves every child in
 * a fixed order and either returns a fully populated instance or throws, naming the first missing
 * ID. The header is wrapped in its own binding, and llBg is the root itself rather than a
 * looked-up child.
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
import com.torvetor.market.wight.HSJFlowView;
import com.torvetor.market.wight.StatisticsView;

public final class LayoutHsjGraphBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dtTv;

    @NonNull
    public final TextView dtValue;

    @NonNull
    public final HSJFlowView hsjflow;

    @NonNull
    public final LinearLayout info;

    /**
     * Binding for the included header, built from the view with ID layout_normal_top, so the
     * header's children are reached through this object.
     */
    @NonNull
    public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

    /**
     * The same object as the root returned by getRoot; it is not a separate child.
     */
    @NonNull
    public final LinearLayout llBg;

    @NonNull
    public final StatisticsView statisticsView;

    @NonNull
    public final TextView szTv;

    @NonNull
    public final TextView szValue;

    @NonNull
    public final TextView tvMainFund;

    @NonNull
    public final TextView tvMainFundValue;

    @NonNull
    public final TextView tvNorthFund;

    @NonNull
    public final TextView tvNorthFundValue;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView xdTv;

    @NonNull
    public final TextView xdValue;

    @NonNull
    public final TextView ztTv;

    @NonNull
    public final TextView ztValue;

    /**
     * The constructor is private, so instances come only from bind. Every argument it receives
     * there has either passed a null check or is the root itself.
     */
    private LayoutHsjGraphBinding(@NonNull LinearLayout rootView, @NonNull TextView dtTv,
            @NonNull TextView dtValue, @NonNull HSJFlowView hsjflow, @NonNull LinearLayout info,
            @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop,
            @NonNull LinearLayout llBg, @NonNull StatisticsView statisticsView,
            @NonNull TextView szTv, @NonNull TextView szValue, @NonNull TextView tvMainFund,
            @NonNull TextView tvMainFundValue, @NonNull TextView tvNorthFund,
            @NonNull TextView tvNorthFundValue, @NonNull TextView tvTip, @NonNull TextView xdTv,
            @NonNull TextView xdValue, @NonNull TextView ztTv, @NonNull TextView ztValue) {
        this.rootView = rootView;
        this.dtTv = dtTv;
        this.dtValue = dtValue;
        this.hsjflow = hsjflow;
        this.info = info;
        this.layoutNormalTop = layoutNormalTop;
        this.llBg = llBg;
        this.statisticsView = statisticsView;
        this.szTv = szTv;
        this.szValue = szValue;
        this.tvMainFund = tvMainFund;
        this.tvMainFundValue = tvMainFundValue;
        this.tvNorthFund = tvNorthFund;
        this.tvNorthFundValue = tvNorthFundValue;
        this.tvTip = tvTip;
        this.xdTv = xdTv;
        this.xdValue = xdValue;
        this.ztTv = ztTv;
        this.ztValue = ztValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHsjGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHsjGraphBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve the root's layout params; the view is attached below
        // only on request. Passing attachToParent as true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_hsj_graph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHsjGraphBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // Each step sets id before searching, so after a break id names the failed view. There are
        // seventeen lookups, checked in field order; if info and tv_tip are both missing, only
        // info is reported.
        missingId: {
            id = R.id.dt_tv;
            TextView dtTv = rootView.findViewById(id);
            if (dtTv == null) {
                break missingId;
            }

            id = R.id.dt_value;
            TextView dtValue = rootView.findViewById(id);
            if (dtValue == null) {
                break missingId;
            }

            id = R.id.hsjflow;
            HSJFlowView hsjflow = rootView.findViewById(id);
            if (hsjflow == null) {
                break missingId;
            }

            id = R.id.info;
            LinearLayout info = rootView.findViewById(id);
            if (info == null) {
                break missingId;
            }

            id = R.id.layout_normal_top;
            View layoutNormalTop = rootView.findViewById(id);
            if (layoutNormalTop == null) {
                break missingId;
            }
            // The header view's presence is checked here first. Its own children are then resolved
            // by the header binding's bind.
            TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

            // llBg needs no lookup because it is the root, so this step cannot report a missing
            // view. The cast throws ClassCastException if the root is not a LinearLayout.
            LinearLayout llBg = (LinearLayout) rootView;

            id = R.id.statisticsView;
            StatisticsView statisticsView = rootView.findViewById(id);
            if (statisticsView == null) {
                break missingId;
            }

            id = R.id.sz_tv;
            TextView szTv = rootView.findViewById(id);
            if (szTv == null) {
                break missingId;
            }

            id = R.id.sz_value;
            TextView szValue = rootView.findViewById(id);
            if (szValue == null) {
                break missingId;
            }

            id = R.id.tv_main_fund;
            TextView tvMainFund = rootView.findViewById(id);
            if (tvMainFund == null) {
                break missingId;
            }

            id = R.id.tv_main_fund_value;
            TextView tvMainFundValue = rootView.findViewById(id);
            if (tvMainFundValue == null) {
                break missingId;
            }

            id = R.id.tv_north_fund;
            TextView tvNorthFund = rootView.findViewById(id);
            if (tvNorthFund == null) {
                break missingId;
            }

            id = R.id.tv_north_fund_value;
            TextView tvNorthFundValue = rootView.findViewById(id);
            if (tvNorthFundValue == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.xd_tv;
            TextView xdTv = rootView.findViewById(id);
            if (xdTv == null) {
                break missingId;
            }

            id = R.id.xd_value;
            TextView xdValue = rootView.findViewById(id);
            if (xdValue == null) {
                break missingId;
            }

            id = R.id.zt_tv;
            TextView ztTv = rootView.findViewById(id);
            if (ztTv == null) {
                break missingId;
            }

            id = R.id.zt_value;
            TextView ztValue = rootView.findViewById(id);
            if (ztValue == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which is alphabetical by field
            // name. Many parameters share the TextView type, so swapping two of them would still
            // compile but would bind the wrong views.
            return new LayoutHsjGraphBinding((LinearLayout) rootView, dtTv, dtValue, hsjflow, info,
                    binding_layoutNormalTop, llBg, statisticsView, szTv, szValue, tvMainFund,
                    tvMainFundValue, tvNorthFund, tvNorthFundValue, tvTip, xdTv, xdValue, ztTv,
                    ztValue);
        }
        // Reached only through a break. getResourceName turns the failed numeric ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
