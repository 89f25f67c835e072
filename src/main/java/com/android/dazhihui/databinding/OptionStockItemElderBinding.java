/*
 * Binds one row of the option_stock_item_elder layout. It has the same fields, lookup order and
 * FrameLayout root as OptionStockItemBinding, and differs only in the layout resource it inflates.
 * bind resolves nine child IDs in nested order, casting each result to its declared type, and
 * returns an instance only when all are present. Otherwise it throws an exception naming the first
 * missing ID. Both inflate overloads delegate to bind, so instances built either way have every
 * field non-null.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;

public final class OptionStockItemElderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout bg;
    @NonNull
    public final LinearLayout codeView;
    /**
     * Plain View type: bind requires only that divide_line exists, not that it is any particular
     * widget class.
     */
    @NonNull
    public final View divideLine;
    @NonNull
    public final MyHorizontalScrollView listScroll;
    @NonNull
    public final BgTextView loanTv;
    /**
     * Bound to the root itself rather than looked up by ID, so it and getRoot() refer to the same
     * FrameLayout.
     */
    @NonNull
    public final FrameLayout optionSelfStockLayout;
    @NonNull
    public final BgTextView starMark;
    @NonNull
    public final LinearLayout topView;
    @NonNull
    public final TextView tvCode;
    @NonNull
    public final TextView tvName;
    @NonNull
    private final FrameLayout rootView;

    /**
     * bind passes the same root as both frameLayout and frameLayout2. Most parameters share a
     * type, so a reordering here or at the call site would compile yet bind the wrong views.
     */
    private OptionStockItemElderBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull View view, @NonNull MyHorizontalScrollView myHorizontalScrollView, @NonNull BgTextView bgTextView, @NonNull FrameLayout frameLayout2, @NonNull BgTextView bgTextView2, @NonNull LinearLayout linearLayout3, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.bg = linearLayout;
        this.codeView = linearLayout2;
        this.divideLine = view;
        this.listScroll = myHorizontalScrollView;
        this.loanTv = bgTextView;
        this.optionSelfStockLayout = frameLayout2;
        this.starMark = bgTextView2;
        this.topView = linearLayout3;
        this.tvCode = textView;
        this.tvName = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OptionStockItemElderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Uses no parent, so the row has no parent-derived layout params and is not attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OptionStockItemElderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is never delegated to the inflater; addView does it at most once, and it needs
        // a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.option_stock_item_elder, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static OptionStockItemElderBinding bind(@NonNull View view) {
        // id follows the lookup in progress, so the failure message names the first missing ID.
        // The order is bg, code_view, divide_line, list_scroll, loanTv, starMark, topView,
        // tv_code, tv_name.
        int id = R.id.bg;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
        if (linearLayout != null) {
            id = R.id.code_view;
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(id);
            if (linearLayout2 != null) {
                id = R.id.divide_line;
                View findViewById = view.findViewById(id);
                if (findViewById != null) {
                    id = R.id.list_scroll;
                    MyHorizontalScrollView myHorizontalScrollView = (MyHorizontalScrollView) view.findViewById(id);
                    if (myHorizontalScrollView != null) {
                        id = R.id.loanTv;
                        BgTextView bgTextView = (BgTextView) view.findViewById(id);
                        if (bgTextView != null) {
                            // The root is cast after loanTv is found. A non-FrameLayout root
                            // throws ClassCastException here, before the remaining four IDs are
                            // searched.
                            FrameLayout frameLayout = (FrameLayout) view;
                            id = R.id.starMark;
                            BgTextView bgTextView2 = (BgTextView) view.findViewById(id);
                            if (bgTextView2 != null) {
                                id = R.id.topView;
                                LinearLayout linearLayout3 = (LinearLayout) view.findViewById(id);
                                if (linearLayout3 != null) {
                                    id = R.id.tv_code;
                                    TextView textView = (TextView) view.findViewById(id);
                                    if (textView != null) {
                                        id = R.id.tv_name;
                                        TextView textView2 = (TextView) view.findViewById(id);
                                        if (textView2 != null) {
                                            // The root is passed twice, filling both rootView and
                                            // optionSelfStockLayout.
                                            return new OptionStockItemElderBinding(frameLayout, linearLayout, linearLayout2, findViewById, myHorizontalScrollView, bgTextView, frameLayout, bgTextView2, linearLayout3, textView, textView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown for the first null lookup; getResourceName supplies the readable resource name of
        // that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
