/*
 * Shows the cost-distribution details for the minute-chart point under the cursor in landscape.
 * init inflates the layout, finds the cells, then calls initColor to paint them for a LookFace.
 * setHolder must supply the chart container before updataView can fill anything. updataView picks
 * the cursor's minute row, looks up its Api3010Item using the row's first column, and writes
 * either formatted values or dashes.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

public class StockCostDetailsTableLand extends LinearLayout {
	private View mRootView;
	private TextView timeTv;
	private TextView prTv;
	private TextView avCostTv;
	private TextView bigCostTv;
	private TextView nineRangeTv;
	private TextView sevenRangeTv;
	
	/**
	 * Seven divider lines, all painted with bgColor3 by initColor, so init must fill every slot.
	 */
	private View[] viewsLine = new View[7];
	
	private TextView[] mTipsTv = new TextView[6];
	
	private View[] mTipsLayout = new View[6];
	
	/**
	 * Null until setHolder is called; updataView does nothing while it is null.
	 */
	private StockChartContainer mHolder;
	
	private Context mContext;
	
	private int bgColor1,bgColor2,bgColor3,bgColor4;
	
	private int textColor,textColor1,textColor2;
	
	private LookFace mLookFace;

	public StockCostDetailsTableLand(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public StockCostDetailsTableLand(Context context){
		super(context);
		init(context);
	}

	public StockCostDetailsTableLand(Context context, AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void init(Context context){
		mContext = context;
		// Inflated without a parent, so the XML root's layout params are ignored and MATCH_PARENT
		// params are supplied on addView.
		mRootView = LayoutInflater.from(context).inflate(R.layout.stock_cost_table_layout_land, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRootView,params);
		
		timeTv = (TextView)mRootView.findViewById(R.id.cost_time_id);
		prTv = (TextView)mRootView.findViewById(R.id.cost_profit_pb);
		avCostTv = (TextView)mRootView.findViewById(R.id.cost_average_id);
		bigCostTv = (TextView)mRootView.findViewById(R.id.cost_big_id);
		nineRangeTv = (TextView)mRootView.findViewById(R.id.cost_nine_id);
		sevenRangeTv = (TextView)mRootView.findViewById(R.id.cost_senven_id);
		
		viewsLine[0] = mRootView.findViewById(R.id.table_line_1);
		viewsLine[1] = mRootView.findViewById(R.id.table_line_2);
		viewsLine[2] = mRootView.findViewById(R.id.table_line_3);
		viewsLine[3] = mRootView.findViewById(R.id.table_line_4);
		viewsLine[4] = mRootView.findViewById(R.id.table_line_5);
		viewsLine[5] = mRootView.findViewById(R.id.table_line_6);
		viewsLine[6] = mRootView.findViewById(R.id.table_line_7);
		
		mTipsLayout[0] = mRootView.findViewById(R.id.table_tips_1_layout);
		mTipsLayout[1] = mRootView.findViewById(R.id.table_tips_2_layout);
		mTipsLayout[2] = mRootView.findViewById(R.id.table_tips_3_layout);
		mTipsLayout[3] = mRootView.findViewById(R.id.table_tips_4_layout);
		mTipsLayout[4] = mRootView.findViewById(R.id.table_tips_5_layout);
		mTipsLayout[5] = mRootView.findViewById(R.id.table_tips_6_layout);
		
		mTipsTv[0] = (TextView)mRootView.findViewById(R.id.table_tips_1);
		mTipsTv[1] = (TextView)mRootView.findViewById(R.id.table_tips_2);
		mTipsTv[2] = (TextView)mRootView.findViewById(R.id.table_tips_3);
		mTipsTv[3] = (TextView)mRootView.findViewById(R.id.table_tips_4);
		mTipsTv[4] = (TextView)mRootView.findViewById(R.id.table_tips_5);
		mTipsTv[5] = (TextView)mRootView.findViewById(R.id.table_tips_6);
		// Placed after all the findViewById calls because initColor dereferences every view found
		// here.
		initColor(SettingManager.getInstance().getLookFace());
	}

	/**
	 * Public, so the widget can be re-themed later by calling it again with another LookFace.
	 */
	public void initColor(LookFace face){
		this.mLookFace = face;
		if(mLookFace == LookFace.BLACK){
			bgColor1 = 0xFF282E3F;
			bgColor2 = 0xFF262834;
			bgColor3 = 0xFF1A222F;
			bgColor4 = 0xFFF9C201;
			textColor = 0xFFEDF2F6;
			textColor1 = 0xFF00ACF9;
			textColor2 = 0xFFFF0400;
		}else{
			bgColor1 = 0xFFF6F6F6;
			bgColor2 = 0xFFFFFFFF;
			bgColor3 = 0xFFE5E5E5;
			bgColor4 = 0xFFF6B900;
			textColor = 0xFF393939;
			textColor1 = 0xFF00ACC0;
			textColor2 = 0xFFFF0400;
		}
		
		for (int i = 0; i < viewsLine.length; i++) {
			viewsLine[i].setBackgroundColor(bgColor3);
		}
		for (int i = 0; i < mTipsTv.length; i++) {
			mTipsTv[i].setTextColor(textColor);
		}
		
		for (int i = 0; i < mTipsLayout.length; i++) {
			mTipsLayout[i].setBackgroundColor(bgColor1);
		}
		
		mRootView.setBackgroundColor(bgColor1);
		avCostTv.setTextColor(textColor1);
		bigCostTv.setTextColor(textColor2);
		timeTv.setTextColor(textColor);
		sevenRangeTv.setTextColor(textColor);
		nineRangeTv.setTextColor(textColor);
		prTv.setTextColor(textColor);
	}
	
	public void setHolder(StockChartContainer holder){
		mHolder = holder;
	}
	
	/**
	 * A missing StockVo, a missing minute data array or zero minute length all leave the item
	 * null, which blanks every cell with "--". A missing holder instead returns with the old text
	 * left in place.
	 */
	public void updataView(){
		if(mHolder == null || mHolder.getHolder() == null){
			return;
		}
		StockVo stockVo = mHolder.getHolder().getStockVo();
		StockVo.Api3010Item api3010Item = null;
		if (stockVo != null) {
			int index = mHolder.getMinChartContainer().getScreenIndex();
			int[][] datum = stockVo.getMinData();
			if (datum != null && stockVo.getMinLength() > 0) {
				// Any index outside 0 to minLength-1, including -1 for no cursor, falls back to
				// the last minute. With a length of 240, an index of -1 or 300 becomes 239. The
				// bound comes from getMinLength rather than datum.length, so rows past that length
				// are never read.
				if (index < 0 || index > stockVo.getMinLength() - 1) {
					index = stockVo.getMinLength() - 1;
				}
				// Column 0 of the minute row is the key passed to getMinChart3010Item.
				int date = datum[index][0];
				api3010Item = stockVo.getMinChart3010Item(date);
			}
		}
		if (api3010Item != null) {
			// Uses the same digit-count rule as the K-line table: 123456 becomes "12/34/56", 1435
			// becomes "14:35", and one or two digits give "--".
			String numStr = String.valueOf(api3010Item.time);
			if (numStr.length() >= 5) {
				numStr = numStr.substring(0, numStr.length() - 4) + "/"
						+ numStr.substring(numStr.length() - 4, numStr.length() - 2) + "/"
						+ numStr.substring(numStr.length() - 2);
				timeTv.setText(numStr);
			} else if (numStr.length() >= 3) {
				numStr = numStr.substring(0, numStr.length() - 2) + ":" + numStr.substring(numStr.length() - 2);
				timeTv.setText(numStr);
			} else {
				timeTv.setText("--");
			}
			// Numbers are appended as they are, with only a percent sign or the currency unit
			// added and no rounding.
			prTv.setText(api3010Item.profit_rate + "%");
			avCostTv.setText(api3010Item.averageCost + "元");
			bigCostTv.setText(api3010Item.bigAverageCost + "元");
			nineRangeTv.setText(api3010Item.nineLowLimite + "元" + "  -  " + api3010Item.nineUpLimite + "元");
			sevenRangeTv.setText(api3010Item.senvenLowLimite + "元" + "  -  " + api3010Item.senvenUpLimite + "元");
		} else {
			timeTv.setText("--");
			prTv.setText("--");
			avCostTv.setText("--");
			bigCostTv.setText("--");
			nineRangeTv.setText("--");
			sevenRangeTv.setText("--");
		}
	}
}
