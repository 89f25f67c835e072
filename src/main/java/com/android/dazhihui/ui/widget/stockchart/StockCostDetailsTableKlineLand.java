/*
 * Shows the cost-distribution details for the K-line bar under the landscape chart's cursor, plus
 * a status row that can expand into a panel of main-force volume, amount and average price. init
 * inflates the layout, finds every view and then calls initColor, which paints the fixed parts for
 * a LookFace and restyles the status row. setHolder must be called before updataView does
 * anything. updataView then reads the StockVo and the cursor position, looks up the bar's
 * Api3010Item by date, and fills or blanks the cells. The visibility of the arrow image and of the
 * extra panel is state shared by the click handler, updataView and updateCostStatusLayout.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

public class StockCostDetailsTableKlineLand extends LinearLayout {
	private View mRootView;
	private TextView timeTv;
	private TextView prTv;
	private TextView avCostTv;
	private TextView bigCostTv;
	private TextView nineRangeTv;
	private TextView sevenRangeTv;
	
	private TextView cost_avprice_text,cost_amount_text,cost_vol_text,status_text;
	
	private ImageView status_detail_image;
	
	private View cost_status_layout,cost_extra_info_layout;
	
	/**
	 * Slots 0 to 8 hold the numbered and extra divider lines and slot 9 holds table_line_0;
	 * initColor paints every slot, so init must fill all ten.
	 */
	private View[] viewsLine = new View[10];
	
	private TextView[] mTipsTv = new TextView[6];
	
	private View[] mTipsLayout = new View[6];
	
	/**
	 * Stays null until setHolder is called, and updataView returns early while it is null.
	 */
	private StockChartContainer mHolder;
	
	private Context mContext;
	
	/**
	 * Set only in initColor. bgColor4 backs both the extra panel and the status row when detail
	 * exists; bgColor2 with textColor3 styles the row when there is none.
	 */
	private int bgColor1,bgColor2,bgColor3,bgColor4,bgColor5;
	
	private int textColor,textColor1,textColor2,textColor3;
	
	private LookFace mLookFace;

	public StockCostDetailsTableKlineLand(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public StockCostDetailsTableKlineLand(Context context){
		super(context);
		init(context);
	}

	public StockCostDetailsTableKlineLand(Context context, AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void init(Context context){
		mContext = context;
		// No parent is passed, so the root's XML layout params are not applied; the view is added
		// with MATCH_PARENT in both directions instead.
		mRootView = LayoutInflater.from(context).inflate(R.layout.stock_cost_table_layout_kline_land, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRootView,params);
		
		cost_status_layout = mRootView.findViewById(R.id.cost_status_layout);
		// The panel toggles only while the arrow is visible, which updataView allows only when the
		// current bar has a positive result. The listener reads fields assigned further down,
		// which is fine because clicks can only arrive after init returns.
		cost_status_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(status_detail_image.getVisibility() == View.VISIBLE){
					if(cost_extra_info_layout.getVisibility() == View.VISIBLE){
						cost_extra_info_layout.setVisibility(View.GONE);
					}else{
						cost_extra_info_layout.setVisibility(View.VISIBLE);
					}
					updateCostStatusLayout();
				}
			}
		});
		
		status_text = (TextView)mRootView.findViewById(R.id.status_text);
		status_detail_image = (ImageView)mRootView.findViewById(R.id.status_detail_image);
		
		cost_extra_info_layout = mRootView.findViewById(R.id.cost_extra_info_layout);
		cost_vol_text = (TextView)mRootView.findViewById(R.id.cost_vol_text);
		cost_amount_text = (TextView)mRootView.findViewById(R.id.cost_amount_text);
		cost_avprice_text = (TextView)mRootView.findViewById(R.id.cost_avprice_text);
		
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
		viewsLine[7] = mRootView.findViewById(R.id.table_line_extra1);
		viewsLine[8] = mRootView.findViewById(R.id.table_line_extra2);
		
		viewsLine[9] = mRootView.findViewById(R.id.table_line_0);
		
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
		
		// Must come last, because initColor and updateCostStatusLayout dereference the views found
		// above and would throw NullPointerException if called earlier.
		initColor(SettingManager.getInstance().getLookFace());
	}

	/**
	 * Public, so the widget can be re-themed later; every call repaints all the views it touches.
	 */
	public void initColor(LookFace face){
		this.mLookFace = face;
		if(mLookFace == LookFace.BLACK){
			bgColor1 = 0xFF282E3F;
			bgColor2 = 0xFF262834;
			bgColor3 = 0xFF1A222F;
			bgColor4 = 0xFF8C1D2A;
			bgColor5 = 0xFF666666;
			textColor = 0xFFEDF2F6;
			textColor1 = 0xFF00ACF9;
			textColor2 = 0xFFFF0400;
			textColor3 = 0xFFD5D5D5;
		}else{
			bgColor1 = 0xFFF6F6F6;
			bgColor2 = 0xFFFFFFFF;
			bgColor3 = 0xFFE5E5E5;
			bgColor4 = 0xFFE23C13;
			bgColor5 = 0xFFDBDBDB;
			textColor = 0xFF393939;
			textColor1 = 0xFF00ACC0;
			textColor2 = 0xFFFF0400;
			textColor3 = 0xFF666666;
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
		
		// The status row's colours depend on the arrow's visibility as well as the theme, so they
		// are refreshed here rather than set directly.
		cost_extra_info_layout.setBackgroundColor(bgColor4);
		updateCostStatusLayout();
		
		mRootView.setBackgroundColor(bgColor1);
		avCostTv.setTextColor(textColor1);
		bigCostTv.setTextColor(textColor2);
		timeTv.setTextColor(textColor);
		sevenRangeTv.setTextColor(textColor);
		nineRangeTv.setTextColor(textColor);
		prTv.setTextColor(textColor);
	}
	
	/**
	 * ChiNext and STAR stocks have their volume formatted by their own managers; any other stock
	 * gets the plain digits, for example 1500 gives "1500".
	 */
	private String getVol(long vol, StockVo stockVo) {
		// 如果是创业板的.那么就对成交量进行处理。
		String volume;
		if (StockHelper.isChuangYeBan(stockVo)) {
			volume = CybVolManager.formatVolume(String.valueOf(vol), true);
		} else if (StockHelper.isKeChuang(stockVo)) {
			volume = KCVolManager.formatVolume(String.valueOf(vol), true);
		} else {
			volume = String.valueOf(vol);
		}
		return volume;
	}
	
	public void setHolder(StockChartContainer holder){
		mHolder = holder;
	}
	
	/**
	 * The two checks are independent. The background and text colour follow the arrow's
	 * visibility, and the arrow image points up or down according to the panel's visibility.
	 */
	private void updateCostStatusLayout(){
		if(status_detail_image.getVisibility() == View.VISIBLE){
			cost_status_layout.setBackgroundColor(bgColor4);
			status_text.setTextColor(0xffffffff);
		}else{
			cost_status_layout.setBackgroundColor(bgColor2);
			status_text.setTextColor(textColor3);
		}
		
		if(cost_extra_info_layout.getVisibility() == View.VISIBLE){
			status_detail_image.setImageResource(R.drawable.cost_status_up);
		}else{
			status_detail_image.setImageResource(R.drawable.cost_status_down);
		}
	}
	
	/**
	 * Returns without touching any view if the holder, its inner holder or the StockVo is missing,
	 * so stale values stay on screen.
	 */
	public void updataView(){
		if(mHolder == null || mHolder.getHolder() == null){
			return;
		}
		StockVo stockVo = mHolder.getHolder().getStockVo();
		if (stockVo == null) {
			return;
		}
		// A screen index of -1 means there is no cursor, and the last bar is used. Otherwise the
		// K-line offset is added to map the screen position into the data list. For example, index
		// 3 with offset 100 gives row 103. With offset 118 and 120 rows, 121 is clamped to 119.
		int index = mHolder.getKChartContainer().getScreenIndex();
		int offset = stockVo.getKLineOffset();
		StockVo.Api3010Item api3010Item = null;
		int[][] datum = stockVo.getKData();
		if (datum != null) {
			// When datum is empty, listIndex becomes -1 and the clamp below keeps it there.
			int listIndex = datum.length - 1;
			if (index != -1) {
				listIndex = index + offset;
			}
			if (listIndex > datum.length - 1) {
				listIndex = datum.length - 1;
			}
			// Column 0 of each K row is the key passed to getKChart3010Item.
			int date = datum[listIndex][0];
			api3010Item = stockVo.getKChart3010Item(date);
		}
		
		if (api3010Item != null) {
			
			// A result above 0 shows the arrow. Otherwise the extra panel is
			// closed first, so it cannot stay open for a bar that has no detail.
			if(api3010Item.result>0){
				status_detail_image.setVisibility(View.VISIBLE);
			}else{
				if(cost_extra_info_layout.getVisibility() == View.VISIBLE){
					cost_extra_info_layout.setVisibility(View.GONE);
				}
				status_detail_image.setVisibility(View.GONE);
			}
			// Runs after the arrow's visibility has changed, so the row colours and arrow image
			// match the new state.
			updateCostStatusLayout();
			
			// Five or more digits are split with the last four forming two two-digit groups, so
			// 123456 becomes "12/34/56". Three or four digits become hours and minutes, so 935
			// becomes "9:35". Anything shorter is shown as "--".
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
			prTv.setText(api3010Item.profit_rate + "%");
			avCostTv.setText(api3010Item.averageCost + "元");
			bigCostTv.setText(api3010Item.bigAverageCost + "元");
			nineRangeTv.setText(api3010Item.nineLowLimite + "元" + "  -  " + api3010Item.nineUpLimite + "元");
			sevenRangeTv.setText(api3010Item.senvenLowLimite + "元" + "  -  " + api3010Item.senvenUpLimite + "元");
			// The same status string is computed again below to choose the branch, depending on
			// whether it contains "派发".
			status_text.setText(StockChartUtility.getCostStatusString(api3010Item.result));
			if(StockChartUtility.getCostStatusString(api3010Item.result).contains("派发")){
				cost_vol_text.setText("主力派发量: " + getVol(api3010Item.vol,stockVo) + Functions.translateLabel("手", stockVo, true));
				// The amount is divided by 10000 with integer division. A result of 0 means the
				// raw amount is shown, so 8500 shows "8500". Otherwise the quotient, for example
				// 25 from 250000, goes to formatNumStringWan.
				long amount = api3010Item.amount;
				amount = amount / 10000;
				String midString;
				if(amount == 0){
					midString = "" + api3010Item.amount;
				}else{
					midString = Functions.formatNumStringWan(amount);
				}
				cost_amount_text.setText("主力派发金额: " + midString);
				cost_avprice_text.setText("主力派发均价: " + StockChartUtility.formatPrice(api3010Item.avPrice, 2) + "元");
			}else{
				cost_vol_text.setText("主力吸筹量: " + getVol(api3010Item.vol,stockVo) + Functions.translateLabel("手", stockVo, true));
				// Same scaling as in the other branch. Only the labels differ.
				long amount = api3010Item.amount;
				amount = amount / 10000;
				
				String midString;
				if(amount == 0){
					midString = "" + api3010Item.amount;
				}else{
					midString = Functions.formatNumStringWan(amount);
				}
				cost_amount_text.setText("吸筹金额: " + midString);
				cost_avprice_text.setText("吸筹成本: " + StockChartUtility.formatPrice(api3010Item.avPrice, 2) + "元");
			}
		} else {
			status_text.setText("暂无异动");
			if(cost_extra_info_layout.getVisibility() == View.VISIBLE){
				cost_extra_info_layout.setVisibility(View.GONE);
			}
			status_detail_image.setVisibility(View.GONE);
			updateCostStatusLayout();
			
			timeTv.setText("--");
			prTv.setText("--");
			avCostTv.setText("--");
			bigCostTv.setText("--");
			nineRangeTv.setText("--");
			sevenRangeTv.setText("--");
		}
	}
}
