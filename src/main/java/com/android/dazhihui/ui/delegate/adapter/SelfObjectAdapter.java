/*
 * Binds DealObjectBean items to rows of checkboxes and labels, and allows at most one row to be
 * checked at a time. mLastSelectPosition holds the checked row's adapter position, or -1 when no
 * row is checked. Checking a row clears the previous row's flag and redraws that row.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newbond.DealObjectBean;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelfObjectAdapter extends BaseQuickAdapter<DealObjectBean, BaseViewHolder> {
    public SelfObjectAdapter(@Nullable List<DealObjectBean> data) {
        super(R.layout.item_self_object, data);
    }

    /**
     * -1 means no row is selected. Callers read it through getLastSelectPosition.
     */
    private int mLastSelectPosition = -1;

    @Override
    public void convert(BaseViewHolder helper, DealObjectBean item) {
        // The listener is attached before setChecked, so a state change made while binding goes to
        // this row's item. If the previous listener were still attached, it would overwrite the
        // flag of the item the row held before.
        helper.setOnCheckedChangeListener(R.id.cb_select, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.mSelect = isChecked;
                if (isChecked) {
                    // Only one row can be checked at a time. The previous row's flag is cleared
                    // and notifyItemChanged redraws it, so its checkbox unticks.
                    if (mLastSelectPosition != -1 && mLastSelectPosition != helper.getAdapterPosition()) {
                        getData().get(mLastSelectPosition).mSelect = false;
                        notifyItemChanged(mLastSelectPosition);
                    }
                    mLastSelectPosition = helper.getAdapterPosition();
                } else {
                    // Unchecking only resets the stored position when it is the row that was
                    // recorded. Unchecking any other row leaves the stored position as it is.
                    if (mLastSelectPosition == helper.getAdapterPosition()) {
                        resetSelectPosition();
                    }
                }
            }
        });
        helper.setChecked(R.id.cb_select, item.mSelect)
                .setText(R.id.tv_deal_man_code, item.getSideManCode())
                .setText(R.id.tv_deal_man_name, item.getSideManName())
                .setText(R.id.tv_main_part_code, item.getSideMainPartCode())
                .setText(R.id.tv_main_part_name, item.getSideMainPartName())
                .setText(R.id.tv_part_name, String.format("%s-%s", item.getMainType(),
                        NewBondUtils.getSelfMainTypeById(item.getMainType())))
                .setVisible(R.id.tv_deal_man_name, !TextUtils.isEmpty(item.getSideManName()))
                .setVisible(R.id.tv_main_part_name, !TextUtils.isEmpty(item.getSideMainPartName()));

    }

    public int getLastSelectPosition() {
        return mLastSelectPosition;
    }

    public void resetSelectPosition() {
        this.mLastSelectPosition = -1;
    }
}
