/*
 * Shows trade function categories as list rows: each row is a header with the category name, an
 * optional explanation and an optional point tip. When the category has functions and its expand
 * flag is set, getView fills a four-column grid of those functions below the header using a
 * CategoryFunctionsAdapter. Tapping a header goes through MyClickListener. A category with
 * functions flips its expand flag and calls notifyDataSetChanged, so getView redraws the row. A
 * category without functions is passed to the registered item listener or, if none is set, opened
 * through TradeHelper. The category list is read by getCount, getView and the click handler, so it
 * must be set before the list is shown.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.home.set.TypeFaceManager;

import java.util.ArrayList;

public class TradeMainScreenListAdapter extends BaseAdapter{

	/**
	 * Cleared only by setUnsSupportLargeMode. While false, rows keep the normal title and
	 * explanation layout even under a large or elder typeface.
	 */
	private boolean mIsSupportLargeMode = true;
	/**
	 * Set in initData: true only when TradeHelper.entrust_mode is 0.
	 */
	private boolean mIsPutongMode;
	/**
	 * The Context-only constructor leaves this null, so setListData must be called before the
	 * adapter is shown; otherwise getCount dereferences null.
	 */
	private ArrayList<TradeFunctionCategory> mTradeFunctionCategory;
	private Context mContext;
	
	public TradeMainScreenListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		initData();
	}
	
	/**
	 * Runs at the end of both constructors, so the flags reflect TradeHelper.entrust_mode only as
	 * it was at construction.
	 */
	private void initData() {
		mIsSupportLargeMode = true;
		if(TradeHelper.entrust_mode == 0)
			mIsPutongMode = true;
		else
			mIsPutongMode = false;
	}
	
	public TradeMainScreenListAdapter(Context mContext,ArrayList<TradeFunctionCategory> mTradeFunctionCategory) {
		super();
		this.mContext = mContext;
		this.mTradeFunctionCategory = mTradeFunctionCategory;
		initData();
		
	}
	@Override
	public int getCount() {
		return mTradeFunctionCategory.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mTradeFunctionCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater;
		
		// Rows are recycled: the child views are looked up once per inflated row and cached in the
		// view tag. Every visibility below is set in both branches because a reused row may still
		// show another category's state.
		if (convertView == null) {
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.trademainscreen_listitem_layout, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tv);
			holder.pointText = (TextView) convertView.findViewById(R.id.tv1);
			holder.explainText = (TextView) convertView.findViewById(R.id.tvExplain);
			holder.largeText = (TextView) convertView.findViewById(R.id.tv_large);
			holder.arrowRightImage = (ImageView) convertView.findViewById(R.id.img_arrow_right);
			holder.arrowDownImage = (ImageView) convertView.findViewById(R.id.img_arrow_down);
			holder.part1Layout = (RelativeLayout) convertView.findViewById(R.id.rl_part1);
			holder.part2Recycler = (RecyclerView) convertView.findViewById(R.id.rv_part2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// In the large layout the explanation tip is not shown at all and the name moves to
		// largeText.
		if((TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) && mIsSupportLargeMode) {
			holder.titleText.setVisibility(View.GONE);
			holder.explainText.setVisibility(View.GONE);
			holder.largeText.setVisibility(View.VISIBLE);
			holder.largeText.setText(mTradeFunctionCategory.get(position).getFunctionCategoryName());
		} else{
			holder.titleText.setVisibility(View.VISIBLE);
			holder.explainText.setVisibility(View.VISIBLE);
			holder.largeText.setVisibility(View.GONE);
			holder.titleText.setText(mTradeFunctionCategory.get(position).getFunctionCategoryName());
			String explainTip = mTradeFunctionCategory.get(position).getExplainTip();
			// A null or empty tip hides the explanation line rather than leaving an empty gap.
			if(TextUtils.isEmpty(explainTip)) {
				holder.explainText.setVisibility(View.GONE);
			} else {
				holder.explainText.setVisibility(View.VISIBLE);
				holder.explainText.setText(explainTip);
			}
		}
		final ArrayList<TradeFunction> functions = mTradeFunctionCategory.get(position).getFunctions();
		final boolean needExpand = mTradeFunctionCategory.get(position).isNeedExpand();
		// A fresh listener on each bind captures the position this row now shows, so a recycled
		// header acts on the right category.
		holder.part1Layout.setOnClickListener(new MyClickListener(position));
		// A null or empty function list never expands: the right arrow shows, the grid is hidden,
		// and a header tap navigates instead of toggling.
		if(functions != null && functions.size() > 0) {
			if(needExpand) {
				holder.arrowRightImage.setVisibility(View.INVISIBLE);
				holder.arrowDownImage.setVisibility(View.VISIBLE);
				holder.part2Recycler.setVisibility(View.VISIBLE);
				// A new layout manager and adapter are built on every bind of an expanded row,
				// with four functions per grid line.
				GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
				holder.part2Recycler.setLayoutManager(gridLayoutManager);
				CategoryFunctionsAdapter categoryFunctionsAdapter = new CategoryFunctionsAdapter(functions);
				
				/**
				    分类90500下的功能90504：非isXiaoleiSMTrade版本移除，该版本缺少时补上
				 */
				if(mTradeFunctionCategory.get(position).getFunctionCategoryId().equals(DzhApplication.getAppInstance().getString(R.string.trade_function_id_90500))){
					// These edits change the category's own function list in place, so they stay
					// in effect on later binds and on later reads of getFunctions.
					if(!DzhConstCustom.isXiaoleiSMTrade()){
						for(int i = 0;i<functions.size();i++){
							if(functions.get(i).getFunctionId().equals(DzhApplication.getAppInstance().getString(R.string.trade_function_id_90504))){
								functions.remove(i);
							}
						}
					}else{
						//缺少功能90504时添加该入口
						boolean isHasNewBond = false;
						// The whole list is scanned, so any matching entry sets the flag and only
						// one entry is appended when none matches.
						for(int i = 0;i<functions.size();i++){
							if(functions.get(i).getFunctionId().equals(DzhApplication.getAppInstance().getString(R.string.trade_function_id_90504))){
								isHasNewBond = true;
							}
						}
						if(!isHasNewBond){
							String mTradeFunctionNewStockBondId = DzhApplication.getAppInstance().getString(R.string.trade_function_id_90504);
							int mTradeFunctionNewStockBondImgRes = TradeHelper.getFunctionListIconById(mTradeFunctionNewStockBondId);
							TradeFunction tradeFunction = new TradeFunction(mTradeFunctionNewStockBondId, mTradeFunctionNewStockBondImgRes);
							functions.add(tradeFunction);
						}
					}
				}
				// Cells are drawn with no gap between icon and text, and with a height taken from
				// the dip75 dimension.
				categoryFunctionsAdapter.setDistanceBetweenIconAndText(0);
				categoryFunctionsAdapter.setHeight((int) parent.getContext().getResources().getDimension(com.android.dazhihui.R.dimen.dip75));
				holder.part2Recycler.setAdapter(categoryFunctionsAdapter);
				
				holder.part2Recycler.setHasFixedSize(true);
				// Nested scrolling is off so the grid scrolls with the outer list instead of on
				// its own.
				holder.part2Recycler.setNestedScrollingEnabled(false);
			}else {
				holder.arrowRightImage.setVisibility(View.VISIBLE);
				holder.arrowDownImage.setVisibility(View.INVISIBLE);
				holder.part2Recycler.setVisibility(View.GONE);
			}
		} else {
			holder.arrowRightImage.setVisibility(View.VISIBLE);
			holder.arrowDownImage.setVisibility(View.INVISIBLE);
			holder.part2Recycler.setVisibility(View.GONE);
		}
		// The point tip shows only when non-empty, so stale text from a recycled row is hidden.
		String ponitTip = mTradeFunctionCategory.get(position).getPonitTip();
		if(!TextUtils.isEmpty(ponitTip)) {
			holder.pointText.setVisibility(View.VISIBLE);
			holder.pointText.setText(ponitTip);
		}else{
			holder.pointText.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setOnItemClickListener() {
		
	}

	/**
	 * No notifyDataSetChanged here; the caller must trigger a redraw after replacing the list.
	 */
	public void setListData(ArrayList<TradeFunctionCategory> mTradeFunctionCategory) {
		this.mTradeFunctionCategory = mTradeFunctionCategory;
	}
	public class MyClickListener implements View.OnClickListener {
		
		public int position;
		public MyClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// The same test as in getView decides whether a tap toggles expansion or navigates, so
			// both methods must stay in step.
			if(mTradeFunctionCategory.get(position).getFunctions()!=null&&mTradeFunctionCategory.get(position).getFunctions().size()>0) {
				boolean needExpand = mTradeFunctionCategory.get(position).isNeedExpand();
				mTradeFunctionCategory.get(position).setIsNeedExpand(!needExpand);
				// The redraw lets getView rebuild or hide the grid from the new flag.
				notifyDataSetChanged();
			}else {
				if(mTradeMainScreenListOnItemClickListener!=null){
					mTradeMainScreenListOnItemClickListener.onTradeMainScreenListOnItemClickListener(position, mTradeFunctionCategory.get(position).getFunctionCategoryId());
				}else {
					// Used when no listener is registered; the target activity is whatever
					// PushManager reports as current.
					TradeHelper.gotoTradeFunctionScreenById(PushManager.getInstance().getCurrentActivity(), 
							mTradeFunctionCategory.get(position).getFunctionCategoryId());

				}
			}
		}
		
	}
	public class ViewHolder{
		public TextView titleText,pointText,explainText,largeText;
		public ImageView arrowRightImage,arrowDownImage;
		public RelativeLayout part1Layout;
		public RecyclerView part2Recycler;
	}
	
	/**
	 * Optional. When null, taps on categories without functions go straight to
	 * TradeHelper.gotoTradeFunctionScreenById.
	 */
	private TradeMainScreenListOnItemClickListener mTradeMainScreenListOnItemClickListener;
	public void setTradeMainScreenListOnItemClickListener(TradeMainScreenListOnItemClickListener mTradeMainScreenListOnItemClickListener){
		this.mTradeMainScreenListOnItemClickListener = mTradeMainScreenListOnItemClickListener;
	}
	public static interface TradeMainScreenListOnItemClickListener{
		public void onTradeMainScreenListOnItemClickListener(int pos,String functionID);
	}

	/**
	 * Takes effect on the next getView, since no redraw is requested here.
	 */
	public void setUnsSupportLargeMode() {
		mIsSupportLargeMode = false;
	}
}
