/*
 * Collects the click handlers and row formatters that a BondListView uses for its bond lists.
 * Title listeners read the current BondVo from the list's container and open a history or bidding
 * list screen for that bond's code. Item listeners fetch the tapped row from the drawer's
 * IListData and open a detail screen or dialog. Formatters fill the per-row value and color
 * arrays. Each handler reads the container only when it runs, and it does nothing (or returns
 * false) if the container, bond data or row is absent.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.dialog.BondDetailDialogKt;
import com.android.dazhihui.ui.screen.stock.BondBiddingDetailScreen;
import com.android.dazhihui.ui.screen.stock.BondHistoryListScreen;
import com.android.dazhihui.ui.screen.stock.BondListScreen;
import com.android.dazhihui.util.BondDataFormatUtilKt;

import java.util.Arrays;

public class BondListViewUtil {
    /**
     * Handles a click on the deal section title by opening BondHistoryListScreen at the tab whose
     * label is 成交信息.
     */
    public static class ClickDealTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        private final BondListView<C> bondListView;

        public ClickDealTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            // The container is read at click time, not at construction, so a listener attached
            // before the container exists still finds it later.
            BondContainer container = (BondContainer) bondListView.getContainer();

            if (container == null) {
                return;
            }

            BondVo bondVo = container.getBondData();
            StockVo vo = bondVo == null ? null : bondVo.stockVo;
            String code = vo == null ? null : vo.getCode();
            // One emptiness test covers three cases: no bond data, no StockVo, or a StockVo with a
            // null or empty code. In each case no screen opens.
            if (TextUtils.isEmpty(code)) {
                return;
            }

            // getSelection maps a tab label to its index. A negative result means there is no such
            // tab, and then nothing is started and the static stock field is left unchanged.
            int pos = BondHistoryListScreen.getSelection("成交信息");
            if (pos >= 0) {
                // The StockVo is placed in the static field before start is called, and only when
                // a tab index was found.
                BondHistoryListScreen.stock = vo;
                // Passes the tab index, the container's current deal type, and the bond's getCp()
                // and decimal length along with the code.
                BondHistoryListScreen.start(container.getContext(), code, pos, container.getDealType().dealType, vo.getCp(), vo.getmDecimalLen());
            }
        }
    }

    /**
     * Works the same way as ClickDealTitleListener, but opens the tab labelled 申报信息.
     */
    public static class ClickQuoteTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        private final BondListView<C> bondListView;

        public ClickQuoteTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            BondContainer container = (BondContainer) bondListView.getContainer();

            if (container == null) {
                return;
            }

            BondVo bondVo = container.getBondData();
            StockVo vo = bondVo == null ? null : bondVo.stockVo;
            String code = vo == null ? null : vo.getCode();
            if (TextUtils.isEmpty(code)) {
                return;
            }

            int pos = BondHistoryListScreen.getSelection("申报信息");
            if (pos >= 0) {
                BondHistoryListScreen.stock = vo;
                BondHistoryListScreen.start(container.getContext(), code, pos, container.getDealType().dealType, vo.getCp(), vo.getmDecimalLen());
            }
        }
    }

    /**
     * Opens the bidding deal list for the container's bond. Unlike the two title listeners above,
     * it checks only the container and BondVo, not the code, and it uses the list view's own
     * context.
     */
    public static class ClickBiddingDealTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        private final BondListView<C> bondListView;

        public ClickBiddingDealTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            C container = bondListView.getContainer();

            if (container == null) {
                return;
            }

            BondVo bondVo = container.getBondData();

            if (bondVo == null) {
                return;
            }

            StockVo vo = bondVo.stockVo;

            BondListScreen.startBiddingDealScreen(bondListView.getContext(), vo.getCode(), vo.getCp(), vo.getmDecimalLen());
        }
    }

    /**
     * Opens the answer screen for the container's bond. It uses the same null checks as
     * ClickBiddingDealTitleListener.
     */
    public static class ClickBiddingAnswerTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        private final BondListView<C> bondListView;

        public ClickBiddingAnswerTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            C container = bondListView.getContainer();

            if (container == null) {
                return;
            }

            BondVo bondVo = container.getBondData();

            if (bondVo == null) {
                return;
            }

            StockVo vo = bondVo.stockVo;

            BondListScreen.startAnswerScreen(bondListView.getContext(), vo.getCode(), vo.getCp(), vo.getmDecimalLen());
        }
    }

    /**
     * Opens the bidding screen for the container's bond. It uses the same null checks as
     * ClickBiddingDealTitleListener.
     */
    public static class ClickBiddingSellTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        private final BondListView<C> bondListView;

        public ClickBiddingSellTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            C container = bondListView.getContainer();

            if (container == null) {
                return;
            }

            BondVo bondVo = container.getBondData();

            if (bondVo == null) {
                return;
            }

            StockVo vo = bondVo.stockVo;

            BondListScreen.startBiddingScreen(bondListView.getContext(), vo.getCode(), vo.getCp(), vo.getmDecimalLen());
        }
    }

    /**
     * Turns one BondBiddingItem into the display strings and colors of a row.
     */
    public static class BondBiddingFormatter extends BondListDataFormatter<BondBiddingItem> {
        @NonNull
        private final BondListView.BondListViewColor skin;

        public BondBiddingFormatter(@NonNull BondListView.BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(@Nullable BondBiddingItem data, @NonNull String[] keys, @NonNull String[] values, @Nullable int[] colors) {
            // Every cell is first reset to "--" in the skin's text color. A cell keeps this
            // placeholder unless formatBondBiddingDetail overwrites it. A null item therefore
            // yields a full placeholder row.
            int defaultColor = skin.text;

            Arrays.fill(values, "--");

            // colors is optional. When it is null, only the text values are written.
            if (colors != null) {
                Arrays.fill(colors, defaultColor);
            }

            if (data == null) {
                return;
            }

            BondVo bondVo = getBondVo();

            // With no bond attached, cp and decimal length fall back to 0 and the row is still
            // formatted rather than skipped.
            StockVo vo = bondVo == null ? null : bondVo.stockVo;

            BondDataFormatUtilKt.formatBondBiddingDetail(data, keys, values, colors,
                    vo == null ? 0 : vo.getCp(), vo == null ? 0 : vo.getmDecimalLen());
        }
    }

    /**
     * Same reset-then-fill flow as BondBiddingFormatter, delegating to formatQuoteDetail for
     * BondQuoteItem rows.
     */
    public static class BondQuoteFormatter extends BondListDataFormatter<BondQuoteItem> {
        @NonNull
        private final BondListView.BondListViewColor skin;

        public BondQuoteFormatter(@NonNull BondListView.BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(@Nullable BondQuoteItem data, @NonNull String[] keys, @NonNull String[] values, @Nullable int[] colors) {
            int defaultColor = skin.text;

            Arrays.fill(values, "--");

            if (colors != null) {
                Arrays.fill(colors, defaultColor);
            }

            if (data == null) {
                return;
            }

            BondVo bondVo = getBondVo();

            StockVo vo = bondVo == null ? null : bondVo.stockVo;

            BondDataFormatUtilKt.formatQuoteDetail(data, keys, values, colors,
                    vo == null ? 0 : vo.getCp(), vo == null ? 0 : vo.getmDecimalLen());
        }
    }

    /**
     * Same reset-then-fill flow, delegating to formatDealDetail for BondDealItem rows. Here the
     * skin text color is used directly, with no local variable.
     */
    public static class BondDealFormatter extends BondListDataFormatter<BondDealItem> {
        @NonNull
        private final BondListView.BondListViewColor skin;

        public BondDealFormatter(@NonNull BondListView.BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(@Nullable BondDealItem data, @NonNull String[] keys, @NonNull String[] values, @Nullable int[] colors) {
            Arrays.fill(values, "--");

            if (colors != null) {
                Arrays.fill(colors, skin.text);
            }

            if (data == null) {
                return;
            }

            BondVo bondVo = getBondVo();

            StockVo vo = bondVo == null ? null : bondVo.stockVo;

            BondDataFormatUtilKt.formatDealDetail(data, keys, values, colors, vo == null ? 0 : vo.getCp(), vo == null ? 0 : vo.getmDecimalLen());
        }
    }

    /**
     * Opens BondBiddingDetailScreen for a tapped deal row, keyed by the row's key field. It
     * returns true only when the screen is started. It returns false if the container, bond data,
     * list data or the row at index is missing.
     */
    public static class ClickBiddingDealItemListener<C extends ViewGroup & IBondContainer<C>> implements BaseBondListDrawer.ListItemClickListener {
        private final BondListViewItemDrawer<BondDealItem> drawer;
        private final BondListView<C> bondListView;

        public ClickBiddingDealItemListener(BondListViewItemDrawer<BondDealItem> drawer, BondListView<C> bondListView) {
            this.drawer = drawer;
            this.bondListView = bondListView;
        }

        @Override
        public boolean onItemClick(View view, int index) {
            C container = bondListView.getContainer();

            if (container == null) {
                return false;
            }

            BondVo bondVo = container.getBondData();

            if (bondVo == null) {
                return false;
            }

            IListData<BondDealItem> listData = drawer.getListData();

            if (listData == null) {
                return false;
            }

            StockVo vo = bondVo.stockVo;
            // getItemData can yield null for an index with no row, and that case is checked next.
            BondDealItem itemData = listData.getItemData(index);

            if (itemData == null) {
                return false;
            }

            BondBiddingDetailScreen.start(bondListView.getViewAttachedActivity(), vo.getCode(), itemData.key, vo.getCp(), vo.getmDecimalLen());

            return true;
        }
    }

    /**
     * Same flow as ClickBiddingDealItemListener, but for bidding rows, whose key is read through
     * getKey().
     */
    public static class ClickBiddingItemListener<C extends ViewGroup & IBondContainer<C>> implements BaseBondListDrawer.ListItemClickListener {
        private final BondListViewItemDrawer<BondBiddingItem> drawer;
        private final BondListView<C> bondListView;

        public ClickBiddingItemListener(BondListViewItemDrawer<BondBiddingItem> drawer, BondListView<C> bondListView) {
            this.drawer = drawer;
            this.bondListView = bondListView;
        }

        @Override
        public boolean onItemClick(View view, int index) {
            C container = bondListView.getContainer();

            if (container == null) {
                return false;
            }

            BondVo bondVo = container.getBondData();

            if (bondVo == null) {
                return false;
            }

            IListData<BondBiddingItem> listData = drawer.getListData();

            if (listData == null) {
                return false;
            }

            StockVo vo = bondVo.stockVo;
            BondBiddingItem itemData = listData.getItemData(index);

            if (itemData == null) {
                return false;
            }

            BondBiddingDetailScreen.start(bondListView.getViewAttachedActivity(), vo.getCode(), itemData.getKey(), vo.getCp(), vo.getmDecimalLen());

            return true;
        }
    }

    /**
     * Shows a trade-detail dialog for the tapped deal row, styled by the list view's current look
     * face. It checks the list data first, then the row and StockVo together.
     */
    public static class ClickDealItemListener<C extends ViewGroup & IBondContainer<C>> implements BaseBondListDrawer.ListItemClickListener {
        private final BondListViewItemDrawer<BondDealItem> drawer;
        private final BondListView<C> bondListView;

        public ClickDealItemListener(@NonNull BondListViewItemDrawer<BondDealItem> drawer, @NonNull BondListView<C> bondListView) {
            this.drawer = drawer;
            this.bondListView = bondListView;
        }

        @Override
        public boolean onItemClick(View view, int index) {
            IListData<BondDealItem> listData = drawer.getListData();
            if (listData != null) {
                BondDealItem bondDealItem = listData.getItemData(index);
                C container = bondListView.getContainer();
                // A missing container or BondVo is carried forward as a null StockVo instead of
                // returning early.
                BondVo bondVo = container == null ? null : container.getBondData();
                StockVo stockVo = bondVo == null ? null : bondVo.stockVo;
                // Both the row and the StockVo must be present. If either is missing, control
                // falls through to return false.
                if (bondDealItem != null && stockVo != null) {
                    BondDetailDialogKt.showTradeDetail(bondListView.getViewAttachedActivity(),
                            bondDealItem, bondListView.getDisplayLookFace(), stockVo);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same flow as ClickDealItemListener, but for quote rows. The quote dialog receives cp and
     * decimal length instead of the whole StockVo.
     */
    public static class ClickQuoteItemListener<C extends ViewGroup & IBondContainer<C>> implements BaseBondListDrawer.ListItemClickListener {
        private final BondListViewItemDrawer<BondQuoteItem> drawer;
        private final BondListView<C> bondListView;

        public ClickQuoteItemListener(@NonNull BondListViewItemDrawer<BondQuoteItem> drawer, @NonNull BondListView<C> bondListView) {
            this.drawer = drawer;
            this.bondListView = bondListView;
        }

        @Override
        public boolean onItemClick(View view, int index) {
            IListData<BondQuoteItem> listData = drawer.getListData();
            if (listData != null) {
                BondQuoteItem bondQuoteItem = listData.getItemData(index);
                C container = bondListView.getContainer();
                BondVo bondVo = container == null ? null : container.getBondData();
                StockVo stockVo = bondVo == null ? null : bondVo.stockVo;
                if (bondQuoteItem != null && stockVo != null) {
                    BondDetailDialogKt.showQuoteDetail(bondListView.getViewAttachedActivity(),
                            bondQuoteItem, bondListView.getDisplayLookFace(), stockVo.getCp(), stockVo.getmDecimalLen());
                    return true;
                }
            }
            return false;
        }
    }
}
