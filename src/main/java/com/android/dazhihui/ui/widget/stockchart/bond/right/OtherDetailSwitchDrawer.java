/*
 * Lays out a four-part bond detail panel stacked vertically: a status band, a latest-quote block,
 * a two-item title menu and a scrollable bottom list. The mode, starting at QUOTE, picks whether
 * the bottom list shows quotes or deals, and is changed by menu selection or by clicking the
 * bottom list. When a bond deal is set, changeContent feeds new data objects to the status and
 * quote drawers and rebuilds the bottom list. Clicks go to the parts in top-to-bottom order, while
 * touches, scroll and refresh access go to the bottom list.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.RightDealDetailData;
import com.android.dazhihui.ui.model.stock.bond.RightLatestQuoteData;
import com.android.dazhihui.ui.model.stock.bond.RightLatestStateData;
import com.android.dazhihui.ui.model.stock.bond.RightQuoteDetailData;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.BondConst;

/**
 * 债券详情切换视图
 */
public class OtherDetailSwitchDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseBondSwitchDrawer<C> implements TitleMenuDrawer.MenuSelection {
    /**
     * Kept separately from the base class so this drawer can pass it to child drawers and call
     * invalidate on it.
     */
    private final BondDetailSwitchView<C> view;
    @NonNull
    private final LatestStateDrawer topState;
    @NonNull
    private final LatestQuoteDrawer<C> topQuote;
    @NonNull
    private final TitleMenuDrawer center;
    @NonNull
    private BaseScrollDrawer bottom;
    /**
     * Pixel heights: topHeight (135dp) covers the status band plus the quote block, and
     * centerHeight (25dp) is the menu height.
     */
    private final int topHeight;
    private final int centerHeight;

    public OtherDetailSwitchDrawer(@NonNull BondDetailSwitchView<C> view, @NonNull BondDetailSwitchViewSize size, @NonNull BondSwitchDetailColor skin) {
        super(IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE, view, size, skin);
        this.view = view;
        topState = new LatestStateDrawer(size, skin);
        topQuote = new LatestQuoteDrawer<>(view, size, skin);
        center = new TitleMenuDrawer(new String[]{"申报", "成交"}, this, size, skin);
        // Built at construction with whatever deal and bond data exist yet, then rebuilt once both
        // are set.
        bottom = getBottomComponent(mode);
        topHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135, view.getResources().getDisplayMetrics());
        centerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, view.getResources().getDisplayMetrics());
    }

    /**
     * Does nothing until both the deal and the bond data are known, so the parts keep their
     * previous data until then.
     */
    private void changeContent() {
        BondVo bondVo = getBondVo();
        if (bondDeal != null && bondVo != null) {
            topState.setLatestPriceData(new RightLatestStateData(bondDeal, bondVo));
            topQuote.setData(new RightLatestQuoteData(bondVo));
            bottom = getBottomComponent(mode);
        }
    }

    /**
     * QUOTE gets a quote list for the current deal; every other mode gets a deal list.
     */
    @NonNull
    private BaseScrollDrawer getBottomComponent(IBondDetailSwitchView.BondDetailSwitchViewMode mode) {
        BaseScrollDrawer drawer;
        switch (mode) {
            case QUOTE:
                // The quote list is built from the current deal and the latest bond data at the
                // moment of the switch.
                drawer = new QuoteDetailDrawer<>(view, new RightQuoteDetailData(bondDeal, getBondVo()), size, skin, 7);
                break;
            default:
                drawer = new DealDetailDrawer<>(view, new RightDealDetailData(bondDeal, getBondVo()), size, skin);
                break;
        }
        return drawer;
    }

    private IBondDetailSwitchView.BondDetailSwitchViewMode getMode(int index) {
        switch (index) {
            case 0:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
            case 1:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
        }
        throw new RuntimeException("getMode index:" + index);
    }

    /**
     * Toggles between QUOTE and DEAL; any mode other than QUOTE goes to QUOTE.
     */
    @NonNull
    private IBondDetailSwitchView.BondDetailSwitchViewMode getNextMode(@NonNull IBondDetailSwitchView.BondDetailSwitchViewMode mode) {
        switch (mode) {
            case QUOTE:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
            default:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
        }
    }

    /**
     * Clears the quote block, menu and bottom list; the status band keeps its data.
     */
    @Override
    public void clear() {
        topQuote.clear();
        center.clear();
        bottom.clear();
    }

    @Override
    public <V extends View & IBondDetailSwitchView.IRefreshable, Source> BaseRefreshableDrawer<V, Source> getRefreshableComponent() {
        return bottom instanceof BaseRefreshableDrawer ?
                (BaseRefreshableDrawer<V, Source>) bottom : null;
    }

    @Override
    @Nullable
    public BaseScrollDrawer getScrollComponent() {
        return bottom;
    }

    /**
     * Matches the menu order: index 1 for DEAL, 0 otherwise.
     */
    @Override
    public int getSelectIndex() {
        return mode == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL ? 1 : 0;
    }

    @Override
    public boolean handleClick(@NonNull View view, int x, int y) {
        // Each part is tried only if the click is inside it, and the first part to consume the
        // click ends the search.
        if (topState.contains(x, y) && topState.handleClick(view,  x, y)) {
            return true;
        }
        if (topQuote.contains(x, y) && topQuote.handleClick(view,  x, y)) {
            return true;
        }
        if (center.contains(x, y) && center.handleClick(view, x, y)) {
            return true;
        }
        // Any click inside the bottom list toggles it between quotes and deals and redraws.
        if (bottom.contains(x, y)) {
            bottom = getBottomComponent(mode = getNextMode(mode));
            this.view.invalidate();
            return true;
        }
        // Clicks outside every part, or declined by them, are reported unhandled.
        return false;
    }

    @Override
    public boolean handleLongClick(@NonNull View view, int x, int y) {
        // Long clicks go to the bottom list only when inside it; otherwise false is returned.
        BaseScrollDrawer content = getScrollComponent();
        if (content != null) {
            if (content.contains(x, y)) {
                return content.handleLongClick(view, x, y);
            }
        }
        return false;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        if (area.isEmpty()) {
            return;
        }
        // Bands from the top: status of menuHeight, quote block up to topHeight, menu of
        // centerHeight, and the bottom list filling the rest; all are recomputed each draw.
        topState.set(area.left, area.top, area.right, area.top + size.menuHeight);
        topQuote.set(area.left, area.top + size.menuHeight, area.right, area.top + topHeight);
        center.set(area.left, area.top + topHeight, area.right, area.top + topHeight + centerHeight);
        bottom.set(area.left, area.top + topHeight + centerHeight, area.right, area.bottom);
        // Drawn in the same top-to-bottom order as laid out.
        topState.onDraw(canvas, paint);
        topQuote.onDraw(canvas, paint);
        center.onDraw(canvas, paint);
        bottom.onDraw(canvas, paint);
    }

    @Override
    public void onSelected(int index) {
        // Menu index 0 selects QUOTE and 1 selects DEAL; the list is rebuilt and the view redrawn.
        bottom = getBottomComponent(mode = getMode(index));
        view.invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
        // Every touch event goes straight to the bottom list, which decides whether it is
        // consumed.
        return bottom.onTouch(view, event);
    }

    @Override
    public void setBondDeal(BondConst.BondDeal bondDeal) {
        super.setBondDeal(bondDeal);
        changeContent();
    }

    @Override
    public void updateDate(BondVo bondVo) {
        super.updateDate(bondVo);
        topQuote.updateDate(bondVo);
        center.updateDate(bondVo);
        bottom.updateDate(bondVo);
    }
}
