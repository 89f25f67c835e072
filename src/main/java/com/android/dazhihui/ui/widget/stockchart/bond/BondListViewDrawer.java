/*
 * Draws the lower half of a bond quote view as three stacked sections, each a title bar above an
 * item list, with horizontal dividers between them. The constructor uses the deal type to choose
 * one of two sets: the bidding set (buy side, answer side, deals) or the quote set (latest quotes,
 * declarations, deals). It stores the chosen drawers in the parallel titles and lists arrays, so
 * drawing, clicks and clearing work the same way for both sets. updateDate gives one data object
 * per section to both its title and its list. onDraw then lays the sections out from top to bottom
 * and records the total height for getHeight.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.BottomAnswerData;
import com.android.dazhihui.ui.model.stock.bond.BottomBiddingData;
import com.android.dazhihui.ui.model.stock.bond.BottomDealData;
import com.android.dazhihui.ui.model.stock.bond.BottomLatestData;
import com.android.dazhihui.ui.model.stock.bond.BottomQuoteData;
import com.android.dazhihui.util.BondConst;

/**
 * 绘制转债View的下半部分
 */
public class BondListViewDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseBondDrawer {
    /**
     * Bundles list, view and title data so that one section object can be handed to both a title
     * drawer and an item drawer, as updateDate does.
     */
    public interface BondListViewData<Source> extends
            IListData<Source>,
            IViewData<BondVo>,
            BondListViewTitleDrawer.BondTitleData {
        int MAX_DISPLAY_COUNT = 5;
    }

    /**
     * Fixed at construction; it chooses which group of section fields below is built and fed, and
     * the other group's fields stay null.
     */
    private final BondConst.BondDeal dealType;

    private final BondListView.BondListViewColor skin;
    private final BondListView.BondListViewSize size;

    /**
     * Bidding-mode section; its data object is created on the first updateDate and reused
     * afterwards.
     */
    private BottomBiddingData biddingData;
    private BondListViewTitleDrawer biddingTitle;
    private BondListViewItemDrawer<BondBiddingItem> biddingList;

    private BottomAnswerData answerData;
    private BondListViewTitleDrawer answerTitle;
    private BondListViewItemDrawer<BondBiddingItem> answerList;

    /**
     * Deal section, built in both modes and always placed in the third slot.
     */
    private BottomDealData dealData;
    private BondListViewTitleDrawer dealTitle;
    private BondListViewItemDrawer<BondDealItem> dealList;

    private BottomLatestData latestData;
    private BondListViewTitleDrawer latestTitle;
    private BondListViewItemDrawer<BondQuoteItem> latestList;

    private BottomQuoteData quoteData;
    private BondListViewTitleDrawer quoteTitle;
    private BondListViewItemDrawer<BondQuoteItem> quoteList;

    /**
     * Parallel arrays indexed by section position 0 to 2. createItems fills every slot in either
     * mode, and clear, handleClick and onDraw rely on that because they index the arrays without
     * null checks.
     */
    private final BondListViewTitleDrawer[] titles = new BondListViewTitleDrawer[3];
    private final BaseBondListDrawer[] lists = new BaseBondListDrawer[titles.length];

    /**
     * Total height computed by the last onDraw; 0 until the first draw.
     */
    private int mHeight;

    public BondListViewDrawer(@NonNull BondListView<C> list, BondConst.BondDeal dealType) {
        this.dealType = dealType;
        this.skin = list.getSkin();
        this.size = list.getSize();
        createItems(list);
    }

    private void createItems(BondListView<C> list) {
        BondListView.BondListViewColor skin = list.getSkin();
        BondListView.BondListViewSize size = list.getSize();
        BondBottomItemDrawerData data;
        Drawable indicator = list.getDrawable();
        // Bidding mode: the buy-side and answer-side lists share one bidding formatter, and the
        // deal list gets its own deal formatter.
        if (dealType == BondConst.BondDeal.BIDDING) {// 竞买
            BondListViewUtil.BondBiddingFormatter biddingFormatter =
                    new BondListViewUtil.BondBiddingFormatter(skin);

            // 竞买方
            data = BondBottomDataKt.createBondBiddingBuyItemDrawerData();
            titles[0] = biddingTitle = new BondListViewTitleDrawer(indicator, "竞买方", size, skin);
            biddingTitle.setClickListener(new BondListViewUtil.ClickBiddingSellTitleListener<>(list));
            biddingList = new BondListViewItemDrawer<>(data, skin, size, biddingFormatter);
            biddingList.setItemClickListener(new BondListViewUtil.ClickBiddingItemListener<>(biddingList, list));
            lists[0] = biddingList;

            // 应价方
            data = BondBottomDataKt.createBondBiddingSellItemDrawerData();
            titles[1] = answerTitle = new BondListViewTitleDrawer(indicator, "应价方", size, skin);
            answerTitle.setClickListener(new BondListViewUtil.ClickBiddingAnswerTitleListener<>(list));
            answerList = new BondListViewItemDrawer<>(data, skin, size, biddingFormatter);
            lists[1] = answerList;

            // 成交信息
            BondListViewUtil.BondDealFormatter dealFormatter =
                    new BondListViewUtil.BondDealFormatter(skin);
            data = BondBottomDataKt.createBondBiddingDealItemDrawerData();
            titles[2] = dealTitle = new BondListViewTitleDrawer(indicator, "成交信息", size, skin);
            dealTitle.setClickListener(new BondListViewUtil.ClickBiddingDealTitleListener<>(list));
            dealList = new BondListViewItemDrawer<>(data, skin, size, dealFormatter);
            lists[2] = dealList;

        } else {// 报价
            // Quote mode: the latest-quote and declaration lists are created with twoLines true,
            // so their rows use the taller two-line item height; the deal list stays single-line.
            BondListViewUtil.BondQuoteFormatter quoteFormatter =
                    new BondListViewUtil.BondQuoteFormatter(skin);

            // 最新报价
            data = BondBottomDataKt.createBondLatestQuoteItemDrawerData(size);
            titles[0] = latestTitle = new BondListViewTitleDrawer(indicator, "最新报价", size, skin);
            latestList = new BondListViewItemDrawer<>(data, skin, size, quoteFormatter, true);
            latestList.setItemClickListener(new BondListViewUtil.ClickQuoteItemListener<>(latestList, list));
            lists[0] = latestList;

            // 申报信息
            data = BondBottomDataKt.createBondQuoteItemDrawerData(size);
            titles[1] = quoteTitle = new BondListViewTitleDrawer(indicator, "申报信息", size, skin);
            quoteTitle.setClickListener(new BondListViewUtil.ClickQuoteTitleListener<>(list));
            quoteList = new BondListViewItemDrawer<>(data, skin, size, quoteFormatter, true);
            quoteList.setItemClickListener(new BondListViewUtil.ClickQuoteItemListener<>(quoteList, list));
            lists[1] = quoteList;

            // 成交信息
            BondListViewUtil.BondDealFormatter dealFormatter =
                    new BondListViewUtil.BondDealFormatter(skin);
            data = BondBottomDataKt.createBondDealItemDrawerData(size);
            titles[2] = dealTitle = new BondListViewTitleDrawer(indicator, "成交信息", size, skin);
            dealTitle.setClickListener(new BondListViewUtil.ClickDealTitleListener<>(list));
            dealList = new BondListViewItemDrawer<>(data, skin, size, dealFormatter);
            dealList.setItemClickListener(new BondListViewUtil.ClickDealItemListener<>(dealList, list));
            lists[2] = dealList;
        }
    }

    /**
     * Fills a strip across the full area width, size.dividerHeight tall, starting at top. The
     * style and color are set here because the paint is shared with the title and list drawers.
     */
    private void drawDivider(Canvas canvas, Paint paint, int top) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(skin.dividerColor);
        Rect area = this.area;
        canvas.drawRect(area.left, top, area.right, top + size.dividerHeight, paint);
    }

    @Override
    public void clear() {
        // Resets every title and list. For item lists this drops their data, so their getHeight
        // returns 0 until updateDate supplies data again.
        for (int i = 0; i < titles.length; i++) {
            titles[i].clear();
            lists[i].clear();
        }
    }

    public BondConst.BondDeal getDealType() {
        return dealType;
    }

    @Override
    public int getHeight() {
        // Reflects the last onDraw, not the current data, so after updateDate the reported height
        // only changes once the view is drawn again.
        return mHeight;
    }

    @Override
    public boolean handleClick(@NonNull View container, int x, int y) {
        // Tests each section's title before its list and stops at the first drawer that both
        // contains the point and consumes the click; returns false when none does.
        for (int i = 0; i < titles.length; i++) {
            BaseBondDrawer title = titles[i];
            if (title.contains(x, y)) {
                if (title.handleClick(container, x, y)) {
                    return true;
                }
            }
            BaseBondDrawer list = lists[i];
            if (list.contains(x, y)) {
                if (list.handleClick(container, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        // bottom is the running offset from area.top. Example with dividerHeight 1, titleHeight 40
        // and list heights 100, 0 and 60: title 0 at 1, list 0 at 41, divider at 141, title 1 at
        // 142, list 1 emptied, divider at 182, title 2 at 183, list 2 at 223, last divider at 283,
        // giving mHeight 284.
        int top;
        int bottom = 0;
        // 上divider
        top = area.top;
        drawDivider(canvas, paint, top + bottom);

        // 标题
        bottom += size.dividerHeight;
        BaseBondDrawer title = titles[0];
        title.set(area.left, area.top + bottom, area.right, area.top + bottom + size.titleHeight);
        title.onDraw(canvas, paint);

        // 列表
        bottom += size.titleHeight;
        BaseBondDrawer list = lists[0];
        int height = list.getHeight();
        // A list with no items reports 0. Its area is emptied instead of set, so it keeps no
        // bounds from an earlier draw.
        if (height > 0) {
            list.set(area.left, area.top + bottom, area.right, area.top + bottom + height);
            list.onDraw(canvas, paint);
            bottom += height;
        } else {
            list.setEmpty();
        }

        // divider
        drawDivider(canvas, paint, area.top + bottom);

        // 标题
        bottom += size.dividerHeight;
        title = titles[1];
        title.set(area.left, area.top + bottom, area.right, area.top + bottom + size.titleHeight);
        title.onDraw(canvas, paint);

        // 列表
        bottom += size.titleHeight;
        list = lists[1];
        height = list.getHeight();
        if (height > 0) {
            list.set(area.left, area.top + bottom, area.right, area.top + bottom + height);
            list.onDraw(canvas, paint);
            bottom += height;
        } else {
            list.setEmpty();
        }

        // divider
        drawDivider(canvas, paint, area.top + bottom);

        // 标题
        bottom += size.dividerHeight;
        title = titles[2];
        title.set(area.left, area.top + bottom, area.right, area.top + bottom + size.titleHeight);
        title.onDraw(canvas, paint);

        // 列表
        bottom += size.titleHeight;
        list = lists[2];
        height = list.getHeight();
        if (height > 0) {
            list.set(area.left, area.top + bottom, area.right, area.top + bottom + height);
            list.onDraw(canvas, paint);
            bottom += height;
        } else {
            list.setEmpty();
        }

        // 下divider
        drawDivider(canvas, paint, area.top + bottom);

        // Adds the height of the bottom divider, which bottom has not yet counted.
        mHeight = bottom + size.dividerHeight;
    }

    @Override
    public void updateDate(BondVo bondVo) {
        // Each section's data object is created once and refreshed from bondVo. It is then set on
        // both its title and its list, so the two read the same state.
        if (dealType == BondConst.BondDeal.BIDDING) {// 竞买

            if (biddingData == null) {
                biddingData = new BottomBiddingData();
            }
            biddingData.update(bondVo);
            biddingTitle.setTitleData(biddingData);
            biddingList.setListData(biddingData);

            if (answerData == null) {
                answerData = new BottomAnswerData();
            }
            answerData.update(bondVo);
            answerTitle.setTitleData(answerData);
            answerList.setListData(answerData);

            if (dealData == null) {
                dealData = new BottomDealData();
            }
            dealData.update(bondVo);
            dealTitle.setTitleData(dealData);
            dealList.setListData(dealData);

        } else {// 报价

            if (latestData == null) {
                latestData = new BottomLatestData();
            }
            latestData.update(bondVo);
            latestTitle.setTitleData(latestData);
            latestList.setListData(latestData);

            if (quoteData == null) {
                quoteData = new BottomQuoteData();
            }
            quoteData.update(bondVo);
            quoteTitle.setTitleData(quoteData);
            quoteList.setListData(quoteData);

            if (dealData == null) {
                dealData = new BottomDealData();
            }
            dealData.update(bondVo);
            dealTitle.setTitleData(dealData);
            dealList.setListData(dealData);
        }

        // 刷新列表数据
        for (BaseBondListDrawer list : lists) {
            list.updateDate(bondVo);
        }
    }
}
