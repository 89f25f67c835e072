/*
 * Holds typed references to the child views of the mask_stock_chart_attribute_pop_layout layout,
 * so callers do not repeat findViewById calls. Both inflate overloads end in bind. bind looks up
 * each required child under the root and casts the root to RelativeLayout. It then either returns
 * a fully populated instance or throws an exception naming the first missing ID. All fields are
 * final and are set once in the private constructor.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NoScrollListView;

public final class MaskStockChartAttributePopLayoutBinding implements ViewBinding {
    @NonNull
    public final TextView close;
    /**
     * Not looked up by ID: bind passes the root RelativeLayout into this slot too, so content and
     * getRoot() return the same view object.
     */
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final View div;
    @NonNull
    public final NoScrollListView list;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout rlContainer;

    private MaskStockChartAttributePopLayoutBinding(@NonNull RelativeLayout relativeLayout, @NonNull TextView textView, @NonNull RelativeLayout relativeLayout2, @NonNull View view, @NonNull NoScrollListView noScrollListView, @NonNull RelativeLayout relativeLayout3) {
        this.rootView = relativeLayout;
        this.close = textView;
        this.content = relativeLayout2;
        this.div = view;
        this.list = noScrollListView;
        this.rlContainer = relativeLayout3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MaskStockChartAttributePopLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MaskStockChartAttributePopLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching always happens through the explicit addView below, so the view is never added
        // twice. When attachToParent is true, viewGroup must be non-null or addView throws.
        View inflate = layoutInflater.inflate(R.layout.mask_stock_chart_attribute_pop_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static MaskStockChartAttributePopLayoutBinding bind(@NonNull View view) {
        // id is reassigned before every lookup, so when a check fails the exception at the end
        // reports the ID being searched for. Lookups run in the order close, div, list,
        // rl_container; if several are missing, only the first in this order is named.
        int id = R.id.close;
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            // The root is cast only after close is found. A root that is not a RelativeLayout
            // fails here with ClassCastException, not with the missing-view exception.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            id = R.id.div;
            View findViewById = view.findViewById(id);
            if (findViewById != null) {
                id = R.id.list;
                NoScrollListView noScrollListView = (NoScrollListView) view.findViewById(id);
                if (noScrollListView != null) {
                    id = R.id.rl_container;
                    RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(id);
                    if (relativeLayout2 != null) {
                        return new MaskStockChartAttributePopLayoutBinding(relativeLayout, textView, relativeLayout, findViewById, noScrollListView, relativeLayout2);
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the numeric ID into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
