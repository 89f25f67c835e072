/*
 * Dialog that adds a non-scrolling vertical RecyclerView of debt records to BaseDialog's
 * contentLayout, using DebtAdapter.
 */
package com.android.dazhihui.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.model.DebtBean;

import java.util.ArrayList;
import java.util.List;

public class DebtDialog extends BaseDialog {

	/**
	 * Starts as an empty list, so the adapter has a list even if setData is never called.
	 */
	public List<DebtBean.HyxxBean> debts = new ArrayList<>();

	@Override
	public void addElseView(View parentView) {
		RecyclerView recyclerView = new NoScrollVerticallyRecyclerView(getActivity());
		RecyclerView.LayoutParams rl = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		recyclerView.setLayoutParams(rl);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter keeps the list held at this moment, so setData has to run before addElseView
		// for its data to appear.
		DebtAdapter adapter = new DebtAdapter(debts);
		recyclerView.setAdapter(adapter);
		contentLayout.addView(recyclerView);
	}

	public void setData(List<DebtBean.HyxxBean> data){
		this.debts = data;
	}
}
