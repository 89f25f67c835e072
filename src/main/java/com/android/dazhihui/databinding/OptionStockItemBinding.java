/*
 * Holds the views of one row of the option_stock_item layout. The FrameLayout root contains
 * background and code containers, name and code text, two BgTextView markers, a divider and a
 * horizontal scroll area. bind walks nine child IDs in a fixed nested order, casting each result
 * to its declared type, and builds the instance only when every lookup returns non-null. Otherwise
 * it throws an exception naming the first missing ID. The inflate overloads only create the tree
 * and hand it to bind, so every route to an instance passes the same checks.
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

public final class OptionStockItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout bg;
    @NonNull
    public final LinearLayout codeView;
    /**
     * Typed as plain View, so bind checks only that a view with divide_line exists, not its class.
     */
    @NonNull
    public final View divideLine;
    @NonNull
    public final MyHorizontalScrollView listScroll;
    @NonNull
    public final BgTextView loanTv;
    /**
     * Not found by ID: bind passes the root FrameLayout into this slot too, so it is the same
     * object as getRoot().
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
     * frameLayout and frameLayout2 receive the same root from bind. The parameter order must stay
     * in step with the argument list there, because most parameters share a type and a swap would
     * compile.
     */
    private OptionStockItemBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull View view, @NonNull MyHorizontalScrollView myHorizontalScrollView, @NonNull BgTextView bgTextView, @NonNull FrameLayout frameLayout2, @NonNull BgTextView bgTextView2, @NonNull LinearLayout linearLayout3, @NonNull TextView textView, @NonNull TextView textView2) {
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
    public static OptionStockItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the row gets no parent-derived layout params and stays
        // detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OptionStockItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only to build layout params; addView does the attach, so the row is
        // added at most once. viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.option_stock_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static OptionStockItemBinding bind(@NonNull View view) {
        // id is set before each lookup, so when a check fails the exception names that ID. The
        // order is bg, code_view, divide_line, list_scroll, loanTv, starMark, topView, tv_code,
        // tv_name; if several are missing, only the earliest is reported.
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
                            // The root cast happens after the first five lookups. A root that is
                            // not a FrameLayout throws ClassCastException here, before starMark
                            // and the later IDs are checked.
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
                                            // frameLayout is passed twice: once as the root and
                                            // once as optionSelfStockLayout.
                                            return new OptionStockItemBinding(frameLayout, linearLayout, linearLayout2, findViewById, myHorizontalScrollView, bgTextView, frameLayout, bgTextView2, linearLayout3, textView, textView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup; getResourceName converts the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
