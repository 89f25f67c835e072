/*
 * Dialog that lists deal objects in a four-column grid. Each cell shows the business code and the
 * main type, and its delete icon is hidden. setData must be called before addElseView runs,
 * because the adapter is built there from whatever list is set at that moment.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuoteReportEnquireDialog extends BaseDialog {
    private List<DealObjectBean> data;
    private ObjectListAdapter adapter;

    @Override
    public void addElseView(View parent) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        RecyclerView.LayoutParams params;
        // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
        params = new RecyclerView.LayoutParams(-1, -2);
        recyclerView.setLayoutParams(params);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ObjectListAdapter(data);
        recyclerView.setAdapter(adapter);
        contentLayout.addView(recyclerView);
    }

    public void setData(List<DealObjectBean> data) {
        this.data = data;
    }

    public static class ObjectListAdapter extends BaseQuickAdapter<DealObjectBean, BaseViewHolder> {

        public ObjectListAdapter(@Nullable List<DealObjectBean> data) {
            super(R.layout.item_object_list, data);
        }

        @Override
        public void convert(BaseViewHolder helper, DealObjectBean item) {
            // setVisible with false hides the delete icon but keeps its space in the cell.
            helper.setText(R.id.tv_content, item.getSideBusinessCode() + "|" + item.getMainType())
                    .setVisible(R.id.iv_delete, false);
        }


    }
}
