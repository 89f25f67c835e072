/*
 * Binds a list header whose FrameLayout root holds a MarketDivideLineView, three LinearLayouts and
 * a RelativeLayout. The inflate overloads load the header, optionally add it to a parent, and pass
 * the new root to bind. bind finds the five children by ID in a fixed order and wraps them with
 * the root. A missing child ends binding with a NullPointerException naming its resource, and a
 * root that is not a FrameLayout ends it with a ClassCastException.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.wight.MarketDivideLineView;

public final class TorvetorOptionListHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MarketDivideLineView divideLine;

    @NonNull
    public final LinearLayout llAddOptionStock;

    @NonNull
    public final LinearLayout llAddStockLayout;

    @NonNull
    public final LinearLayout llNewBrowerLayout;

    @NonNull
    public final RelativeLayout rlNewBrower;

    private TorvetorOptionListHeaderBinding(@NonNull FrameLayout rootView,
            @NonNull MarketDivideLineView divideLine, @NonNull LinearLayout llAddOptionStock,
            @NonNull LinearLayout llAddStockLayout, @NonNull LinearLayout llNewBrowerLayout,
            @NonNull RelativeLayout rlNewBrower) {
        this.rootView = rootView;
        this.divideLine = divideLine;
        this.llAddOptionStock = llAddOptionStock;
        this.llAddStockLayout = llAddStockLayout;
        this.llNewBrowerLayout = llNewBrowerLayout;
        this.rlNewBrower = rlNewBrower;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no layout parameters; the caller adds getRoot() to a container
        // later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorOptionListHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching during inflation would make the inflater return parent instead of the header.
        // Passing false keeps the header root for bind, and the explicit addView attaches it
        // afterwards. If attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.torvetor_option_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorOptionListHeaderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // For example, if divide_line is found but ll_add_option_stock is not, id holds
        // R.id.ll_add_option_stock at the break. The last three views are never searched, and the
        // message ends in :id/ll_add_option_stock.
        missingId: {
            id = R.id.divide_line;
            MarketDivideLineView divideLine = rootView.findViewById(id);
            if (divideLine == null) {
                break missingId;
            }

            id = R.id.ll_add_option_stock;
            LinearLayout llAddOptionStock = rootView.findViewById(id);
            if (llAddOptionStock == null) {
                break missingId;
            }

            id = R.id.ll_add_stock_layout;
            LinearLayout llAddStockLayout = rootView.findViewById(id);
            if (llAddStockLayout == null) {
                break missingId;
            }

            id = R.id.ll_new_brower_layout;
            LinearLayout llNewBrowerLayout = rootView.findViewById(id);
            if (llNewBrowerLayout == null) {
                break missingId;
            }

            id = R.id.rl_new_brower;
            RelativeLayout rlNewBrower = rootView.findViewById(id);
            if (rlNewBrower == null) {
                break missingId;
            }

            // The children are checked before this cast, so a FrameLayout mismatch surfaces only
            // after all five IDs were found.
            return new TorvetorOptionListHeaderBinding((FrameLayout) rootView, divideLine,
                    llAddOptionStock, llAddStockLayout, llNewBrowerLayout, rlNewBrower);
        }
        // getResourceName converts the stored numeric ID to its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
