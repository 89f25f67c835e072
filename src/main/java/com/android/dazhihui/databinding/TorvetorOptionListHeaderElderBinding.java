/*
 * Binds a list header whose FrameLayout root holds a Button and four LinearLayouts. inflate loads
 * the header, adds it to parent only on request, and passes the header's own root to bind. bind
 * searches the five children by ID in a fixed order and builds the binding with all of them. The
 * first missing child aborts with a NullPointerException naming its resource, and a root of
 * another type fails at the FrameLayout cast.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorOptionListHeaderElderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnCheckMore;

    @NonNull
    public final LinearLayout llAddOptionStock;

    @NonNull
    public final LinearLayout llAddStockLayout;

    @NonNull
    public final LinearLayout llBrowserStockMore;

    @NonNull
    public final LinearLayout llNewBrowerLayout;

    private TorvetorOptionListHeaderElderBinding(@NonNull FrameLayout rootView,
            @NonNull Button btnCheckMore, @NonNull LinearLayout llAddOptionStock,
            @NonNull LinearLayout llAddStockLayout, @NonNull LinearLayout llBrowserStockMore,
            @NonNull LinearLayout llNewBrowerLayout) {
        this.rootView = rootView;
        this.btnCheckMore = btnCheckMore;
        this.llAddOptionStock = llAddOptionStock;
        this.llAddStockLayout = llAddStockLayout;
        this.llBrowserStockMore = llBrowserStockMore;
        this.llNewBrowerLayout = llNewBrowerLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionListHeaderElderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters until the caller adds
        // getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorOptionListHeaderElderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from returning parent, so bind always receives the header root.
        // parent still supplies layout parameters when present. attachToParent true with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.torvetor_option_list_header_elder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorOptionListHeaderElderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each lookup. For example, if btn_check_more, ll_add_option_stock
        // and ll_add_stock_layout exist but ll_browser_stock_more does not, the loop breaks with
        // id set to R.id.ll_browser_stock_more. ll_new_brower_layout is then never searched.
        missingId: {
            id = R.id.btn_check_more;
            Button btnCheckMore = rootView.findViewById(id);
            if (btnCheckMore == null) {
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

            id = R.id.ll_browser_stock_more;
            LinearLayout llBrowserStockMore = rootView.findViewById(id);
            if (llBrowserStockMore == null) {
                break missingId;
            }

            id = R.id.ll_new_brower_layout;
            LinearLayout llNewBrowerLayout = rootView.findViewById(id);
            if (llNewBrowerLayout == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException after every
            // child was found.
            return new TorvetorOptionListHeaderElderBinding((FrameLayout) rootView, btnCheckMore,
                    llAddOptionStock, llAddStockLayout, llBrowserStockMore, llNewBrowerLayout);
        }
        // getResourceName yields the package:type/entry name of whichever ID was stored last.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
