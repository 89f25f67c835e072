/*
 * Binds SelfStock rows into draggable, swipeable RecyclerView items for editing a stock list. Each
 * bind checks a row's box when its code is in the caller's selectCodes vector and applies the two
 * mode flags. The flag setters only store values, so the caller must refresh the adapter after
 * changing them. Taps on the right menu, the delete icon and the checkbox reach the base adapter's
 * child-click listener.
 */
package com.torvetor.market.adapter;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.widget.rvswipe.EasySwipeMenuLayout;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Vector;

public class BrowserStockEditAdapter extends BaseItemDraggableAdapter<SelfStock, BaseViewHolder> {

    /**
     * Held by reference from the caller, so its contents at bind time decide each checkbox state.
     */
    private Vector<String> selectCodes;
    private boolean mShowChoose = false;
    private boolean mForbidSwipe = false;

    public BrowserStockEditAdapter(List<SelfStock> data, Vector<String> selectCodes) {
        super(R.layout.torvetor_browser_stock_manage_item, data);
        this.selectCodes = selectCodes;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SelfStock item) {
        if (selectCodes.contains(item.getStockCode())) {
            helper.setChecked(R.id.cb_choose, true);
        } else {
            helper.setChecked(R.id.cb_choose, false);
        }

        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.swipeContent);
        easySwipeMenuLayout.setCanRightSwipe(!mForbidSwipe);
        easySwipeMenuLayout.setCanLeftSwipe(!mForbidSwipe);

        // setGone shows the checkbox only while choose mode is on, and otherwise removes it from
        // the layout.
        helper.setGone(R.id.cb_choose, mShowChoose);
        // The displayed code drops its first two characters, so stock codes must be at least two
        // characters long.
        helper.setText(R.id.tv_stock_name, item.getStockName())
                .setText(R.id.tv_stock_code, item.getStockCode().substring(2))
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.cb_choose);
    }

    public boolean isShowChoose() {
        return mShowChoose;
    }

    public boolean isForbidSwipe() {
        return mForbidSwipe;
    }

    public void setShowChoose(boolean mShowChoose) {
        this.mShowChoose = mShowChoose;
    }

    public void setForbidSwipe(boolean mForbidSwipe) {
        this.mForbidSwipe = mForbidSwipe;
    }
}
