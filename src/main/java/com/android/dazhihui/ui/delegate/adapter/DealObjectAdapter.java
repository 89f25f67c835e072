/*
 * Binds DealObjectBean rows into item_deal_object, showing the counterparty codes and names plus a
 * checkbox. Each checkbox's state is kept in its bean's mSelect field. In single-select mode, the
 * adapter also remembers the last checked row and unchecks that bean when another row is checked.
 * In multi-select mode, only the tapped bean is updated.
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

/**
 * 关键点: 1. 可以多选, 2. 可以单选(复选框表现形式)
 */
public class DealObjectAdapter extends BaseQuickAdapter<DealObjectBean, BaseViewHolder> {
    /**
     * Read on every checkbox change, so flipping it takes effect on the next tap.
     * mLastSelectPosition is not updated while this is true.
     */
    public boolean mMultiSelect;
    /**
     * Adapter position of the row checked last in single-select mode; -1 means no row is
     * remembered.
     */
    private int mLastSelectPosition = -1;

    public DealObjectAdapter(@Nullable List<DealObjectBean> data, boolean multiSelect) {
        super(R.layout.item_deal_object, data);
        mMultiSelect = multiSelect;
    }

    @Override
    public void convert(final BaseViewHolder helper, final DealObjectBean item) {
        // The checked state is set from the bean before the new listener is attached. Any listener
        // still present from a previous bind is stopped by the isPressed guard below.
        helper.setChecked(R.id.cb_select, item.mSelect)
                .setOnCheckedChangeListener(R.id.cb_select, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only changes the user makes by pressing the box are handled. Changes
                        // made by code, such as setChecked during bind or after notifyItemChanged,
                        // are ignored, so they never write back into a bean.
                        if (!buttonView.isPressed()) {
                            return;
                        }
                        item.mSelect = isChecked;

                        //这里是单选逻辑, 一个选中另一个就可以取消
                        if (!mMultiSelect) {
                            if (isChecked) {
                                // Example: row 2 was checked and the user checks row 5. Bean 2
                                // gets mSelect false and row 2 is redrawn unchecked, then the
                                // remembered position becomes 5. Re-checking the remembered row
                                // clears nothing.
                                if (mLastSelectPosition != -1 && mLastSelectPosition != helper.getAdapterPosition()) {
                                    getData().get(mLastSelectPosition).mSelect = false;
                                    notifyItemChanged(mLastSelectPosition);
                                }
                                mLastSelectPosition = helper.getAdapterPosition();
                            } else if (mLastSelectPosition == helper.getAdapterPosition()) {
                                resetSelectPosition();
                            }
                        }
                    }
                })
                .setText(R.id.tv_deal_man_code, item.getSideManCode())
                .setText(R.id.tv_deal_man_name, item.getSideManName())
                .setText(R.id.tv_deal_business_code, item.getSideBusinessCode())
                .setText(R.id.tv_deal_business_name, item.getSideBusinessName())
                .setText(R.id.tv_main_part_code, item.getSideMainPartCode())
                .setText(R.id.tv_main_part_name, item.getSideMainPartName())
                .setText(R.id.tv_part_name, String.format("%s-%s", item.getMainType(), NewBondUtils.getMainTypeById(item.getMainType())))
                .setVisible(R.id.tv_deal_man_name, !TextUtils.isEmpty(item.getSideManName()))
                .setVisible(R.id.tv_deal_business_name, !TextUtils.isEmpty(item.getSideBusinessName()))
                .setVisible(R.id.tv_main_part_name, !TextUtils.isEmpty(item.getSideMainPartName()));
    }

    public int getLastSelectPosition() {
        return mLastSelectPosition;
    }

    public void resetSelectPosition() {
        mLastSelectPosition = -1;
    }
}
