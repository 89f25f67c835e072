/*
 * Looks up the views of layout torvetor_fragment_option_stock_more_minute once and keeps them as
 * fields, so callers need not call findViewById again. A caller either inflates the layout through
 * inflate, which then calls bind, or hands an already inflated root straight to bind. Either way
 * bind does every lookup, and the private constructor only stores what it receives. After
 * construction the object holds no other state, so its fields keep pointing at the views found at
 * bind time.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.wight.NewTabIndicatorLayout;

/**
 * Holds the views of layout torvetor_fragment_option_stock_more_minute. Every public field is
 * non-null once bind returns, because bind throws before the constructor runs if any lookup fails.
 */
public final class TorvetorFragmentOptionStockMoreMinuteBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to ConstraintLayout, so a root of another
     * type fails there with a ClassCastException, but only after all six children were found.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final Group groupSwitch;

    @NonNull
    public final AppCompatImageView ivSwitch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NewTabIndicatorLayout tabIndicator;

    @NonNull
    public final TextView tvSwitch;

    private TorvetorFragmentOptionStockMoreMinuteBinding(@NonNull ConstraintLayout rootView,
                                                      @NonNull View divider,
                                                      @NonNull Group groupSwitch,
                                                      @NonNull AppCompatImageView ivSwitch,
                                                      @NonNull RecyclerView recyclerView,
                                                      @NonNull NewTabIndicatorLayout tabIndicator,
                                                      @NonNull TextView tvSwitch) {
        this.rootView = rootView;
        this.divider = divider;
        this.groupSwitch = groupSwitch;
        this.ivSwitch = ivSwitch;
        this.recyclerView = recyclerView;
        this.tabIndicator = tabIndicator;
        this.tvSwitch = tvSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorFragmentOptionStockMoreMinuteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorFragmentOptionStockMoreMinuteBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent,
                                                                    boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent while still returning the root itself rather than parent, which is what
        // bind needs; attaching is done by hand below.
        View root = inflater.inflate(R.layout.torvetor_fragment_option_stock_more_minute, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorFragmentOptionStockMoreMinuteBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before calling findViewById, so when a lookup returns
        // null and control falls out of the nested ifs, id names the view that was absent. Lookups
        // run in a fixed order and stop at the first miss, so only one missing view is ever
        // reported.
        missingId:
        {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider != null) {
                id = R.id.group_switch;
                Group groupSwitch = rootView.findViewById(id);
                if (groupSwitch != null) {
                    id = R.id.iv_switch;
                    AppCompatImageView ivSwitch = rootView.findViewById(id);
                    if (ivSwitch != null) {
                        id = R.id.recyclerView;
                        RecyclerView recyclerView = rootView.findViewById(id);
                        if (recyclerView != null) {
                            id = R.id.tab_indicator;
                            NewTabIndicatorLayout tabIndicator = rootView.findViewById(id);
                            if (tabIndicator != null) {
                                id = R.id.tv_switch;
                                TextView tvSwitch = rootView.findViewById(id);
                                if (tvSwitch != null) {
                                    return new TorvetorFragmentOptionStockMoreMinuteBinding(
                                            (ConstraintLayout) rootView, divider, groupSwitch, ivSwitch,
                                            recyclerView, tabIndicator, tvSwitch);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if iv_switch is absent, id still holds R.id.iv_switch, and getResourceName
        // turns it into a name of the form package:id/iv_switch, which ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
