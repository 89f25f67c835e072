/*
 * Hosts a three-mode switchable detail panel: a title menu header on top and one scrollable
 * content drawer below it. The current mode, inherited from the base class and starting at
 * DELEGATE, decides which content drawer getContentComponent builds. The content is rebuilt when a
 * menu item is selected, when a click outside the header cycles the mode, and when a bond deal is
 * set. Drawing, long clicks, touch streams and scroll or refresh access are all routed to the
 * current content drawer.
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
import com.android.dazhihui.ui.model.stock.bond.RightQuoteDetailData;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.BondConst;

/**
 * 债券详情切换视图
 */
public class MatchDetailSwitchDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseBondSwitchDrawer<C> implements TitleMenuDrawer.MenuSelection {
    /**
     * Menu header whose selection comes back through onSelected.
     */
    @NonNull
    private final BaseBondDrawer header;
    /**
     * Replaced on every mode change; the old instance is dropped.
     */
    @NonNull
    private BaseScrollDrawer content;
    /**
     * Header height of 25dp converted to pixels once at construction.
     */
    private final int topHeight;


    public MatchDetailSwitchDrawer(BondDetailSwitchView<C> view, @NonNull BondDetailSwitchViewSize size, @NonNull BondSwitchDetailColor skin) {
        super(IBondDetailSwitchView.BondDetailSwitchViewMode.DELEGATE, view, size, skin);
        // The menu order must match getMode and getSelectIndex: index 0 DELEGATE, 1 QUOTE, 2 DEAL.
        header = new TitleMenuDrawer(new String[]{"委托", "申报", "成交"}, this, size, skin);
        content = getContentComponent(mode);
        topHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, view.getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds content only once both a bond deal and bond data are present.
     */
    private void changeContent() {
        if (bondDeal != null && getBondVo() != null) {
            content = getContentComponent(mode);
        }
    }

    /**
     * DELEGATE builds a ten-range drawer, QUOTE a quote list built from the current bond deal, and
     * DEAL a deal list that always uses BondDeal.MATCH regardless of the current deal.
     */
    @NonNull
    private BaseScrollDrawer getContentComponent(IBondDetailSwitchView.BondDetailSwitchViewMode mode) {
        BaseScrollDrawer drawer;
        BondVo bondVo = getBondVo();
        switch (mode) {
            case DELEGATE:
                drawer = new TenRangeDetailDrawer(view.getContext(), bondVo, size, skin, null);
                break;
            case QUOTE:
                drawer = new QuoteDetailDrawer<>(view, new RightQuoteDetailData(bondDeal, bondVo), size, skin, 9);
                break;
            case DEAL:
                drawer = new DealDetailDrawer<>(view, new RightDealDetailData(BondConst.BondDeal.MATCH, bondVo), size, skin);
                break;
            default:
                drawer = null;
                break;
        }
        return drawer;
    }

    /**
     * Maps a header menu index to a mode; any index other than 0 to 2 throws.
     */
    private IBondDetailSwitchView.BondDetailSwitchViewMode getMode(int index) {
        switch (index) {
            case 0:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DELEGATE;
            case 1:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
            case 2:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
        }
        throw new RuntimeException("getMode index:" + index);
    }

    /**
     * Cycles DELEGATE to QUOTE to DEAL and back to DELEGATE.
     */
    @NonNull
    private IBondDetailSwitchView.BondDetailSwitchViewMode getNextMode(@NonNull IBondDetailSwitchView.BondDetailSwitchViewMode mode) {
        switch (mode) {
            case DELEGATE:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
            case QUOTE:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
            case DEAL:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DELEGATE;
            default:
                throw new RuntimeException("getNextMode mode=" + mode);
        }
    }

    /**
     * Returns the content only when it supports refreshing, otherwise null; the cast is unchecked.
     */
    @Override
    public <V extends View & IBondDetailSwitchView.IRefreshable, Source> BaseRefreshableDrawer<V, Source> getRefreshableComponent() {
        return content instanceof BaseRefreshableDrawer ?
                (BaseRefreshableDrawer<V, Source>) content : null;
    }

    @Override
    @Nullable
    public BaseScrollDrawer getScrollComponent() {
        return content;
    }

    @Override
    public int getSelectIndex() {
        switch (mode) {
            case DELEGATE:
                return 0;
            case QUOTE:
                return 1;
            case DEAL:
                return 2;
        }
        throw new RuntimeException("getSelectIndex mode=" + mode);
    }

    @Override
    public boolean handleClick(@NonNull View view, int x, int y) {
        // A click the header consumes stops here; any other click, including one inside the header
        // that it declines, advances to the next mode.
        if (header.contains(x, y) && header.handleClick(view, x, y)) {
            return true;
        } else {
            // Assigns the new mode before building content for it, then redraws.
            content = getContentComponent(mode = getNextMode(mode));
            this.view.invalidate();
            return true;
        }
    }

    @Override
    public boolean handleLongClick(@NonNull View view, int x, int y) {
        // Long clicks reach the content only when they land inside it.
        return content.contains(x, y) && content.handleLongClick(view, x, y);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        if (area.isEmpty()) {
            return;
        }
        // The header spans from area.top down to topHeight, and the content from topHeight to
        // area.bottom; both are re-laid out on every draw.
        header.set(area.left, area.top, area.right, topHeight);
        content.set(area.left, topHeight, area.right, area.bottom);
        header.onDraw(canvas, paint);
        content.onDraw(canvas, paint);
    }

    @Override
    public void onSelected(int index) {
        // Switches to the mode for the tapped menu index and redraws with freshly built content.
        content = getContentComponent(mode = getMode(index));
        view.invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
        // The down position is kept for the whole gesture so later moves are routed by where the
        // gesture began.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        // Every event of a gesture that started inside the content is forwarded; the method
        // reports the event as consumed either way.
        if (content.contains(downX, downY)) {
            content.onTouch(view, event);
        }
        return true;
    }

    @Override
    public void setBondDeal(BondConst.BondDeal bondDeal) {
        super.setBondDeal(bondDeal);
        changeContent();
    }
}
