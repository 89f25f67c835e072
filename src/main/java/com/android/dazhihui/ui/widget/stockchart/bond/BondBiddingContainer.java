/*
 * Root container of the bond bidding detail screen: it inflates the layout, finds the detail text,
 * the price chart layout and the table group inside a scroll view, and serves as the
 * IBondContainer its children ask for mode, theme and data. Mode and deal type are fixed at QUOTE
 * and BIDDING, and init applies them once. Bond data and the activity come from the fragment given
 * by setFragment; until then both lookups return null and the change callbacks only reach the
 * price view. Theme changes recolor the price layout, table group, detail text, title label and
 * the three dividers.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.BondBiddingDetailFragment;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.BondConst;

public class BondBiddingContainer extends FrameLayout implements IBondContainer<BondBiddingContainer> {
    @NonNull
    private LookFace lookFace = LookFace.WHITE;

    private ScrollView scrollView;
    private LinearLayout biddingDetailLayout;
    /**
     * Null until setFragment is called; init runs before that, so its first onChangeType finds no
     * bond data.
     */
    private BondBiddingDetailFragment fragment;
    private View detailTitle;
    private TextView label;
    private BondDetailView detailView;
    private BondBiddingPriceLayout priceLayout;
    private BondTableLayoutGroup bondTableLayoutGroup;

    public BondBiddingContainer(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates directly into this FrameLayout; every later findViewById depends on those ids
        // being in that layout, and a missing one leaves its field null.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bond_bidding_detail, this);
        scrollView = findViewById(R.id.scroll_view);
        biddingDetailLayout = findViewById(R.id.bidding_detail_layout);
        detailTitle = findViewById(R.id.detail_title);
        // The divider fields are declared at the bottom of the class without initializers, so
        // these assignments stand.
        divider1 = findViewById(R.id.divider1);
        label = detailTitle.findViewById(R.id.label);
        detailView = findViewById(R.id.detail_view);
        divider2 = findViewById(R.id.divider2);
        priceLayout = findViewById(R.id.price_layout);
        divider3 = findViewById(R.id.divider3);
        bondTableLayoutGroup = findViewById(R.id.bidding_list_view);
        // Registers this as the price layout's container, so its children read mode, theme and
        // data from here.
        priceLayout.setContainer(this);
        bondTableLayoutGroup.setScrollView(scrollView);
        // Applies the fixed mode and deal type once; with no fragment yet, only the price view
        // callbacks run.
        onChangeType(getMode(), getDealType());
    }

    @Nullable
    @Override
    public BondBiddingContainer getContainer() {
        // The container is its own container, so setContainer below ignores its argument.
        return this;
    }

    @Override
    public void setContainer(@NonNull BondBiddingContainer bondBiddingContainer) {
    }

    @Override
    public Activity getViewAttachedActivity() {
        // Null before setFragment, and also whenever the fragment returns no activity.
        return (fragment != null) ? fragment.getActivity() : null;
    }

    @NonNull
    @Override
    public LookFace getDisplayLookFace() {
        return lookFace;
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode mode) {
        priceLayout.getPriceView().onChangeMode(mode);
    }

    @Override
    public void onChangeStock(@NonNull StockVo vo) {
        // Deal data is rebuilt for the current mode and deal type with the price layout's
        // MoveManager before the price view is told, so its redraw uses the new data.
        BondVo bond = getBondData();
        if (bond != null) {
            MoveManager moveManager = priceLayout.getMoveManager();
            bond.updateDealData((getMode()), getDealType(), moveManager);
        }
        priceLayout.getPriceView().onChangeStock(vo);
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal deal) {
        BondVo bond = getBondData();
        if (bond != null) {
            MoveManager moveManager = priceLayout.getMoveManager();
            bond.updateDealData(getMode(), deal, moveManager);
        }
        priceLayout.getPriceView().onChangeType(deal);
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondMode mode, @NonNull BondConst.BondDeal deal) {
        // Mode goes first; onChangeMode does not touch the bond data, so the data is rebuilt once,
        // inside onChangeType.
        this.onChangeMode(mode);
        this.onChangeType(deal);
    }

    @Override
    public void onDataChanged() {
    }

    @NonNull
    @Override
    public BondConst.BondMode getMode() {
        return BondConst.BondMode.QUOTE;
    }

    @NonNull
    @Override
    public BondConst.BondDeal getDealType() {
        return BondConst.BondDeal.BIDDING;
    }

    @NonNull
    @Override
    public IBondDetailSwitchView.BondDetailSwitchViewMode getDetailSwitchMode() {
        return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
    }

    @Override
    public BondPriceView<BondBiddingContainer> getPriceView() {
        return priceLayout.getPriceView();
    }

    @Override
    public BondVo getBondData() {
        // Returns null when there is no fragment or the fragment has no stock.
        if (fragment != null && fragment.getStock() != null) {
            return fragment.getStock().getBondVo();
        }
        return null;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // A null argument keeps the current theme but still reapplies all colors, so this also
        // works as a plain refresh.
        if (lookFace != null) {
            this.lookFace = lookFace;
        }
        priceLayout.changeLookFace(this.lookFace);
        bondTableLayoutGroup.changeLookFace(this.lookFace);
        int color;
        if (this.lookFace == LookFace.WHITE) {
            detailView.setLabelTextColor(getResources().getColor(R.color.theme_white_black_2));
            detailView.setDetailTextColor(getResources().getColor(R.color.theme_white_black_1));
            label.setTextColor(getResources().getColor(R.color.theme_white_black_1));
            color = getResources().getColor(R.color.bond_bidding_detail_divider_white);
        } else {
            detailView.setLabelTextColor(getResources().getColor(R.color.theme_black_white_2));
            detailView.setDetailTextColor(getResources().getColor(R.color.theme_black_white_1));
            label.setTextColor(getResources().getColor(R.color.theme_black_white_1));
            color = getResources().getColor(R.color.bond_bidding_detail_divider_black);
        }
        // All three dividers share one color chosen by the theme.
        divider1.setBackgroundColor(color);
        divider2.setBackgroundColor(color);
        divider3.setBackgroundColor(color);
    }

    public void setFragment(BondBiddingDetailFragment fragment) {
        this.fragment = fragment;
    }

    public BondBiddingPriceLayout getPriceLayout() {
        return priceLayout;
    }

    @NonNull
    public BondDetailView getDetailView() {
        return detailView;
    }

    public BondTableLayoutGroup getBondTableLayoutGroup() {
        return bondTableLayoutGroup;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup.LayoutParams lp = bondTableLayoutGroup.getLayoutParams();
        // The table group is made as tall as this container.
        lp.height = h;
        bondTableLayoutGroup.setLayoutParams(lp);
        // A spec of 0 means UNSPECIFIED with size 0, so the detail layout is measured at the exact
        // width with its height set by its content.
        biddingDetailLayout.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), 0);
    }

    public BondBiddingContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondBiddingContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Assigned in init and recolored in changeLookFace.
     */
    private View divider1;
    private View divider2;
    private View divider3;
}
