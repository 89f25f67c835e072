/*
 * Has the same binding shape as OptionIndexGridItemBinding, but for the
 * option_index_grid_item_elder layout, whose root is a ShapeLinearLayout. bind looks up the same
 * four IDs in the same order and casts the root last. Because of that cast, getRoot() returns the
 * narrower ShapeLinearLayout type and callers need no cast. As in the other bindings, a missing
 * child stops construction with an exception naming its ID.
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
import com.hjq.shape.layout.ShapeLinearLayout;

public final class OptionIndexGridItemElderBinding implements ViewBinding {
    @NonNull
    public final TextView indexPrice;
    @NonNull
    public final TextView indexZf;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TextView marketLabelTitle;
    /**
     * Typed as ShapeLinearLayout rather than LinearLayout; the layout's root must be that class or
     * bind fails at the cast.
     */
    @NonNull
    private final ShapeLinearLayout rootView;

    private OptionIndexGridItemElderBinding(@NonNull ShapeLinearLayout shapeLinearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull LinearLayout linearLayout, @NonNull TextView textView3) {
        this.rootView = shapeLinearLayout;
        this.indexPrice = textView;
        this.indexZf = textView2;
        this.llContainer = linearLayout;
        this.marketLabelTitle = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ShapeLinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OptionIndexGridItemElderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OptionIndexGridItemElderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only for layout params; addView does the single attach. A null
        // viewGroup with attachToParent true throws there.
        View inflate = layoutInflater.inflate(R.layout.option_index_grid_item_elder, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static OptionIndexGridItemElderBinding bind(@NonNull View view) {
        // Each lookup first sets id, so the failure message names the first absent view among
        // indexPrice, indexZf, ll_container and market_label_title.
        int id = R.id.indexPrice;
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            id = R.id.indexZf;
            TextView textView2 = (TextView) view.findViewById(id);
            if (textView2 != null) {
                id = R.id.ll_container;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
                if (linearLayout != null) {
                    id = R.id.market_label_title;
                    TextView textView3 = (TextView) view.findViewById(id);
                    if (textView3 != null) {
                        // The root cast happens only after all four children are found; a root of
                        // the wrong type gives ClassCastException instead of the missing-view
                        // exception.
                        return new OptionIndexGridItemElderBinding((ShapeLinearLayout) view, textView, textView2, linearLayout, textView3);
                    }
                }
            }
        }
        // getResourceName converts the failing ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
