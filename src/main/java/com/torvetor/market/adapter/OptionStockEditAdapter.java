/*
 * Lists the stocks of a group for editing in a draggable, swipeable list. Each bound row checks
 * the shared selectCodes vector for its checkbox state and uses the two flags for checkbox
 * visibility and swiping. Pinned rows get different controls and a background colour taken from
 * the current skin theme.
 */
package com.torvetor.market.adapter;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.widget.rvswipe.EasySwipeMenuLayout;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.util.QMUIResHelper;

import java.util.List;
import java.util.Vector;

/**
 * 个股管理适配器
 */
public class OptionStockEditAdapter extends BaseItemDraggableAdapter<SelfStock, BaseViewHolder> {
    private boolean mShowChoose = false;
    /**
     * Shared with the caller, not copied: when the caller adds or removes codes, rows show the
     * change once they are bound again.
     */
    private Vector<String> selectCodes;
    private boolean mForbidSwipe = false;

    public OptionStockEditAdapter(List<SelfStock> list, Vector<String> selectCodes) {
        super(R.layout.torvetor_option_stock_manage_item, list);
        this.selectCodes = selectCodes;
    }

    /**
     * Like setForbidSwipe, this only changes a flag; rows already on screen keep the old state
     * until they are rebound.
     */
    public void setShowChoose(boolean showChoose) {
        mShowChoose = showChoose;
    }

    public void setForbidSwipe(boolean forbidSwipe) {
        mForbidSwipe = forbidSwipe;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SelfStock item) {
        // Both branches set the box, so a recycled row never keeps the check state of a previous
        // stock.
        if (selectCodes.contains(item.getStockCode())) {
            helper.setChecked(R.id.cb_choose, true);
        } else {
            helper.setChecked(R.id.cb_choose, false);
        }
        EasySwipeMenuLayout itemView = helper.getView(R.id.swipeContent);
        itemView.setCanRightSwipe(!mForbidSwipe);
        itemView.setCanLeftSwipe(!mForbidSwipe);
        // The checkbox shows only when mShowChoose is on. On a pinned row tv_cancel_top shows and
        // iv_group_top turns invisible but keeps its space. On an unpinned row tv_cancel_top is
        // gone and iv_group_top shows.
        helper.setGone(R.id.cb_choose, mShowChoose)
                .setGone(R.id.tv_cancel_top, item.pingTop)
                .setVisible(R.id.iv_group_top, !item.pingTop);
        if(item.pingTop){
            helper.setBackgroundColor(R.id.swipeContent, QMUIResHelper.getAttrColor(QMUISkinManager.defaultInstance(mContext).getCurrentTheme(), R.attr.skin_option_stock_pingtop_bg));

        }else{
            helper.setBackgroundColor(R.id.swipeContent, QMUIResHelper.getAttrColor(QMUISkinManager.defaultInstance(mContext).getCurrentTheme(), R.attr.skin_market_3x_bg));
        }
        // substring(2) drops the first two characters of the stock code, so the code must have at
        // least two characters or this throws.
        helper.setText(R.id.tv_stock_name, item.getStockName())
                .setText(R.id.tv_stock_code, item.getStockCode().substring(2))
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.cb_choose)
                .addOnClickListener(R.id.tv_cancel_top)
                .addOnClickListener(R.id.iv_group_top);
    }
}
