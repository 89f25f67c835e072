/*
 * Lists stock groups in a draggable list, one row per SelfGroup.Group, showing each group's name.
 */
package com.torvetor.market.adapter;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 分组管理适配器
 */
public class OptionGroupManageAdapter extends BaseItemDraggableAdapter<SelfGroup.Group, BaseViewHolder> {

    public OptionGroupManageAdapter(List<SelfGroup.Group> list) {
        super(R.layout.torvetor_option_group_manage_item, list);
    }

    /**
     * Registering these four child views sends taps on them to the adapter's item-child click
     * listener instead of the row click, so the caller can tell the actions apart by view id.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, SelfGroup.Group item) {
        helper.setText(R.id.tv_group_name, item.getGroupName())
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.iv_group_rename)
                .addOnClickListener(R.id.iv_group_top);
    }
}
