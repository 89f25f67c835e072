/*
 * Wraps one item of the option_index_grid_item layout, exposing three text views and an inner
 * container as fields next to a LinearLayout root. bind resolves the four children in a fixed
 * order and builds the instance only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing ID. The inflate overloads create the view tree and
 * then hand it to bind.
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

public final class OptionIndexGridItemBinding implements ViewBinding {
    @NonNull
    public final TextView indexPrice;
    @NonNull
    public final TextView indexZf;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TextView marketLabelTitle;
    /**
     * Kept private and exposed through getRoot(); it is the view passed to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    private OptionIndexGridItemBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull LinearLayout linearLayout2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.indexPrice = textView;
        this.indexZf = textView2;
        this.llContainer = linearLayout2;
        this.marketLabelTitle = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OptionIndexGridItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OptionIndexGridItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is never delegated to the inflater; the parent only supplies layout params,
        // and addView does the attach at most once. viewGroup must be non-null when attachToParent
        // is true.
        View inflate = layoutInflater.inflate(R.layout.option_index_grid_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static OptionIndexGridItemBinding bind(@NonNull View view) {
        // id tracks the lookup in progress, so the exception reports the first missing ID in the
        // order indexPrice, indexZf, ll_container, market_label_title.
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
                        // ll_container is resolved by ID, while the root comes from casting view.
                        // A root that is not a LinearLayout fails here with ClassCastException
                        // after all four lookups succeed.
                        return new OptionIndexGridItemBinding((LinearLayout) view, textView, textView2, linearLayout, textView3);
                    }
                }
            }
        }
        // Thrown for the first null lookup, with the resource name of that ID in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
