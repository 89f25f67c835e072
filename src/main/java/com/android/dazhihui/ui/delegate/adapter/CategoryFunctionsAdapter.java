/*
 * Shows trade functions as tappable RecyclerView items, each with an icon, a name and a state icon
 * that is always hidden. The list is either built from title strings, with each icon looked up by
 * name through TradeHelper, or taken as a ready list of TradeFunction objects. A tap opens that
 * function's screen by id, using PushManager's current activity. setHeight affects only item views
 * created after the call, while setDistanceBetweenIconAndText is applied on each bind; -1 in
 * either field keeps the layout default.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryFunctionsAdapter extends RecyclerView.Adapter<CategoryFunctionsAdapter.ViewHolder> {

	private List<TradeFunction> trade_functions_list;
	/**
	 * Top margin in pixels for the name view; -1 leaves the margin from the layout untouched.
	 */
	private int mDistanceBetweenIconAndText=-1;
	/**
	 * Item height in pixels for new item views; -1 selects the dip85 dimension instead.
	 */
	private int mHeight=-1;

	public CategoryFunctionsAdapter(String[] titles) {
		trade_functions_list=new ArrayList<>();

		for (int i = 0; i < titles.length; i++) {
			trade_functions_list.add(new TradeFunction(titles[i], TradeHelper.matchImageResByFunctionName(titles[i])));
		}
	}

	public CategoryFunctionsAdapter(List<TradeFunction> functions) {
		// The list is stored as given, so later changes the caller makes to it show up here and
		// must be followed by a notify call.
		this.trade_functions_list = functions;
	}

	@Override
	public int getItemCount() {
		return trade_functions_list.size();
	}

	public void setDistanceBetweenIconAndText(int distance){
		mDistanceBetweenIconAndText=distance;
	}

	public void setHeight(int height){
		mHeight=height;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		TradeFunction trade_function = trade_functions_list.get(position);
		viewHolder.iconView.setImageResource(trade_function.getFunctionIconRes());
		// Hidden on every bind, so a recycled view never shows a state icon.
		viewHolder.stateIconView.setVisibility(View.GONE);
		viewHolder.nameView.setText(trade_function.getFunctionName());
		if(mDistanceBetweenIconAndText!=-1){
			// The cast requires tv_function_name to sit directly in a RelativeLayout. setMargins
			// sets all four margins, so the left, right and bottom margins become 0.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.nameView.getLayoutParams();
			params.setMargins(0,mDistanceBetweenIconAndText,0,0);
			viewHolder.nameView.setLayoutParams(params);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.trademain_iconfunction_edit_gridview_item_layout, viewGroup, false);
		if(mHeight==-1) {
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) viewGroup.getContext().getResources().getDimension(R.dimen.dip85)));
		}else{
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mHeight));
		}
		final ViewHolder holder=new ViewHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, not captured at bind time, so taps still
				// reach the right item after inserts or removals. NO_POSITION appears while the
				// item is being removed or layout is pending.
				int position=holder.getAdapterPosition();
				if(position==RecyclerView.NO_POSITION){
					return;
				}
				TradeFunction tradeFunction=trade_functions_list.get(position);
				TradeHelper.gotoTradeFunctionScreenById(PushManager.getInstance().getCurrentActivity(),tradeFunction.getFunctionId());
			}
		});
		return holder;
	}



	public class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iconView;
		public ImageView stateIconView;
		public TextView nameView;

		public ViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.img_function);
			stateIconView = (ImageView) itemView.findViewById(R.id.img_function_state);
			nameView = (TextView) itemView.findViewById(R.id.tv_function_name);
		}
	}
}
