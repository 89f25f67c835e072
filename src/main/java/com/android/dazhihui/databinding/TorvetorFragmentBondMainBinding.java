/*
 * Binds the bond market screen layout, whose root is a RelativeLayout holding eleven required
 * children: three CommonTopTitleLableNewLayout headers, three NoScrollVerticallyRecyclerView
 * lists, two MarketDivideLineView lines, a StickyScrollView, a LinearLayout and a
 * LoadAndRefreshView. inflate creates the tree from the layout resource and hands it to bind. bind
 * looks up every child in a fixed order and stops at the first one that is absent. Only when all
 * eleven are found does the private constructor store them, so each public field of a returned
 * binding is non-null.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NoScrollVerticallyRecyclerView;
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView;
import com.torvetor.market.wight.CommonTopTitleLableNewLayout;
import com.torvetor.market.wight.MarketDivideLineView;

public final class TorvetorFragmentBondMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CommonTopTitleLableNewLayout bondCashHeader;

    @NonNull
    public final CommonTopTitleLableNewLayout buyBackHeader;

    @NonNull
    public final CommonTopTitleLableNewLayout convertibleHeader;

    @NonNull
    public final MarketDivideLineView divLine2;

    @NonNull
    public final MarketDivideLineView divLine3;

    @NonNull
    public final StickyScrollView flinglayout;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final LoadAndRefreshView pullRefresh;

    @NonNull
    public final NoScrollVerticallyRecyclerView rvBondCash;

    @NonNull
    public final NoScrollVerticallyRecyclerView rvBuyBack;

    @NonNull
    public final NoScrollVerticallyRecyclerView rvConvertible;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only after checking
     * every argument against null.
     */
    private TorvetorFragmentBondMainBinding(@NonNull RelativeLayout rootView,
            @NonNull CommonTopTitleLableNewLayout bondCashHeader,
            @NonNull CommonTopTitleLableNewLayout buyBackHeader,
            @NonNull CommonTopTitleLableNewLayout convertibleHeader,
            @NonNull MarketDivideLineView divLine2, @NonNull MarketDivideLineView divLine3,
            @NonNull StickyScrollView flinglayout, @NonNull LinearLayout llTop,
            @NonNull LoadAndRefreshView pullRefresh,
            @NonNull NoScrollVerticallyRecyclerView rvBondCash,
            @NonNull NoScrollVerticallyRecyclerView rvBuyBack,
            @NonNull NoScrollVerticallyRecyclerView rvConvertible) {
        this.rootView = rootView;
        this.bondCashHeader = bondCashHeader;
        this.buyBackHeader = buyBackHeader;
        this.convertibleHeader = convertibleHeader;
        this.divLine2 = divLine2;
        this.divLine3 = divLine3;
        this.flinglayout = flinglayout;
        this.llTop = llTop;
        this.pullRefresh = pullRefresh;
        this.rvBondCash = rvBondCash;
        this.rvBuyBack = rvBuyBack;
        this.rvConvertible = rvConvertible;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorFragmentBondMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root is neither given parent
        // LayoutParams nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorFragmentBondMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; a non-null parent still supplies LayoutParams
        // for the root, and attaching happens separately below.
        View root = inflater.inflate(R.layout.torvetor_fragment_bond_main, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which needs a non-null parent or this call
            // fails.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorFragmentBondMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every step assigns id before calling findViewById, which also matches rootView itself; a
        // null result breaks out with id holding the failed lookup. For example, if rv_buy_back is
        // absent, the eight views before it have been found, rv_convertible is never looked up,
        // and the message names rv_buy_back.
        missingId: {
            id = R.id.bond_cash_header;
            CommonTopTitleLableNewLayout bondCashHeader = rootView.findViewById(id);
            if (bondCashHeader == null) {
                break missingId;
            }

            id = R.id.buy_back_header;
            CommonTopTitleLableNewLayout buyBackHeader = rootView.findViewById(id);
            if (buyBackHeader == null) {
                break missingId;
            }

            id = R.id.convertible_header;
            CommonTopTitleLableNewLayout convertibleHeader = rootView.findViewById(id);
            if (convertibleHeader == null) {
                break missingId;
            }

            id = R.id.div_line2;
            MarketDivideLineView divLine2 = rootView.findViewById(id);
            if (divLine2 == null) {
                break missingId;
            }

            id = R.id.div_line3;
            MarketDivideLineView divLine3 = rootView.findViewById(id);
            if (divLine3 == null) {
                break missingId;
            }

            id = R.id.flinglayout;
            StickyScrollView flinglayout = rootView.findViewById(id);
            if (flinglayout == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout llTop = rootView.findViewById(id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.pull_refresh;
            LoadAndRefreshView pullRefresh = rootView.findViewById(id);
            if (pullRefresh == null) {
                break missingId;
            }

            id = R.id.rv_bond_cash;
            NoScrollVerticallyRecyclerView rvBondCash = rootView.findViewById(id);
            if (rvBondCash == null) {
                break missingId;
            }

            id = R.id.rv_buy_back;
            NoScrollVerticallyRecyclerView rvBuyBack = rootView.findViewById(id);
            if (rvBuyBack == null) {
                break missingId;
            }

            id = R.id.rv_convertible;
            NoScrollVerticallyRecyclerView rvConvertible = rootView.findViewById(id);
            if (rvConvertible == null) {
                break missingId;
            }

            // The cast to RelativeLayout is done last, so a root of another type fails with
            // ClassCastException only after all eleven children were found.
            return new TorvetorFragmentBondMainBinding((RelativeLayout) rootView, bondCashHeader,
                    buyBackHeader, convertibleHeader, divLine2, divLine3, flinglayout, llTop,
                    pullRefresh, rvBondCash, rvBuyBack, rvConvertible);
        }
        // Reached only through a break; getResourceName turns the stored id into
        // package:type/entry form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
