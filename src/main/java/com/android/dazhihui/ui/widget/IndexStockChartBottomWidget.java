package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.Functions;

/**
 * Bottom bar of the stock chart for index codes (which cannot be traded, so the fast-trade bar is
 * not used): an add/remove self-stock button on the left and a "more" button that opens the
 * chart's more menu. Taps are counted per tab type: 1 minute, 2 K-line, 3 news, 4 F10. It stays
 * gone as its layout puts it: the chart shows StockBottomFastWidget in portrait for every kind of
 * stock, and that bar has its own 加自选 and 更多 for index and HK codes.
 */
public class IndexStockChartBottomWidget extends LinearLayout implements View.OnClickListener {

    /** User-action codes of the self-stock and more buttons, indexed by tab type - 1. */
    private static final int[] ACTION_SELF_STOCK = {20308, 20317, 20324, 20329};
    private static final int[] ACTION_MORE = {20309, 20318, 20325, 20330};

    private StockChartFragment mHolder;
    private IndexStockChartBottomItem mSelfStockItem;
    private IndexStockChartBottomItem mMoreItem;
    private int mTabType = 1;
    private boolean mResumed;
    private LookFace mLookFace;

    public IndexStockChartBottomWidget(Context context) {
        super(context);
        init();
    }

    public IndexStockChartBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexStockChartBottomWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSelfStockItem = new IndexStockChartBottomItem(getContext());
        mSelfStockItem.setOnClickListener(this);
        addView(mSelfStockItem, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mMoreItem = new IndexStockChartBottomItem(getContext());
        mMoreItem.setText("更多");
        mMoreItem.setOnClickListener(this);
        addView(mMoreItem, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    public void setHolder(StockChartFragment holder) {
        mHolder = holder;
    }

    public int getmTabType() {
        return mTabType;
    }

    private StockVo getStockVo() {
        return mHolder != null ? mHolder.getStockVo() : null;
    }

    /**
     * Brings the buttons up to date.
     */
    public void updateButtonsByStockType() {
        refreshBottomButtons(mHolder != null ? mHolder.getCurrentTabType() : mTabType);
    }

    /**
     * Sets the tab type the buttons act for and shows whether the stock is a self stock.
     */
    public void refreshBottomButtons(int tabType) {
        mTabType = tabType;
        updateBottomLeft();
    }

    /**
     * The left button reads "删自选" for a self stock and "加自选" otherwise.
     */
    public void updateBottomLeft() {
        StockVo vo = getStockVo();
        boolean isSelf = vo != null && vo.getCode() != null
                && StockController.getInstance().getSelfStockManager().exitSelfStock(vo.getCode());
        boolean black = mLookFace != LookFace.WHITE;
        if (isSelf) {
            mSelfStockItem.setText("删自选");
            mSelfStockItem.setImage(black ? R.drawable.minute_title_del : R.drawable.white_minute_title_del);
        } else {
            mSelfStockItem.setText("加自选");
            mSelfStockItem.setImage(black ? R.drawable.minute_title_add : R.drawable.white_minute_title_add);
        }
    }

    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        int textColor = lookFace == LookFace.WHITE ? 0xFF333333 : 0xFFCCCCCC;
        setBackgroundColor(lookFace == LookFace.WHITE ? 0xFFF7F7F7 : 0xFF1B1F24);
        mSelfStockItem.setTextColor(textColor);
        mMoreItem.setTextColor(textColor);
        updateBottomLeft();
    }

    @Override
    public void onClick(View v) {
        if (mHolder == null) {
            return;
        }
        if (v == mSelfStockItem) {
            mHolder.addOrDelFreeStock();
            updateBottomLeft();
        } else if (v == mMoreItem) {
            mHolder.onBottomMoreTabClick(v);
        }
    }

    public void addUserActionZengshanzixuan(String code, int tabType) {
        Functions.statisticsUserAction(code, actionFor(ACTION_SELF_STOCK, tabType));
    }

    public void addUserActionMore(String code, int tabType) {
        Functions.statisticsUserAction(code, actionFor(ACTION_MORE, tabType));
    }

    private static int actionFor(int[] actions, int tabType) {
        int index = tabType >= 1 && tabType <= actions.length ? tabType - 1 : 0;
        return actions[index];
    }

    /**
     * The buttons take no touches while the bar is stopped (landscape or screen paused).
     */
    public void resume() {
        mResumed = true;
        mSelfStockItem.setEnabled(true);
        mMoreItem.setEnabled(true);
        updateBottomLeft();
    }

    public void stop() {
        mResumed = false;
        mSelfStockItem.setEnabled(false);
        mMoreItem.setEnabled(false);
    }

    /**
     * Drops the pressed look of the buttons, e.g. when the screen turns while one is held.
     */
    public void hidePopupLayout() {
        mSelfStockItem.setPressed(false);
        mMoreItem.setPressed(false);
    }

    public void destory() {
        stop();
        mHolder = null;
    }
}
