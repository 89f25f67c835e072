/*
 * Abstract base for a sub-drawer of the bond detail switch view. The host view, its size, its
 * colour set and the current mode are all passed in through the constructor. getBondVo reads the
 * bond data from the host view's container on every call, so it returns null while the view has no
 * container. Subclasses override getRefreshableComponent or getScrollComponent to expose a
 * pull-to-refresh or scrolling part; both return null here.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.BondConst;

/**
 * <li> @Description:  债券上下详情分时切换中的子画板
 */
public abstract class BaseBondSwitchDrawer<C extends ViewGroup & IBondContainer<C>>
        extends BaseBondListDrawer {

    public int downX;
    public int downY;
    @NonNull
    public final BondDetailSwitchViewSize size;

    @NonNull
    public final BondDetailSwitchView<C> view;
    @NonNull
    public IBondDetailSwitchView.BondDetailSwitchViewMode mode;
    public BondConst.BondDeal bondDeal;
    @Nullable
    public BondVo getBondVo() {
        // The container is looked up again on each call instead of being cached, so a container
        // set or replaced on the view later is picked up.
        C container = view.getContainer();
        return container == null ? null : container.getBondData();
    }

    @Nullable
    public <V extends View & IBondDetailSwitchView.IRefreshable, Source>
    BaseRefreshableDrawer<V, Source> getRefreshableComponent() {
        return null;
    }

    @Nullable
    public BaseScrollDrawer getScrollComponent() {
        return null;
    }

    @NonNull
    public IBondDetailSwitchView.BondDetailSwitchViewMode getMode() {
        return mode;
    }

    @NonNull
    public final BondSwitchDetailColor skin;

    /**
     * All four arguments are stored as given. mode can be reassigned later; view, size and skin
     * are final.
     */
    public BaseBondSwitchDrawer(@NonNull IBondDetailSwitchView.BondDetailSwitchViewMode mode,
                                @NonNull BondDetailSwitchView<C> view,
                                @NonNull BondDetailSwitchViewSize size,
                                @NonNull BondSwitchDetailColor skin) {
        this.mode = mode;
        this.view = view;
        this.size = size;
        this.skin = skin;
    }


    /**
     * bondDeal stays null until this is called; nothing else in this class reads it.
     */
    public void setBondDeal(BondConst.BondDeal bondDeal) {
        this.bondDeal = bondDeal;
    }
}
