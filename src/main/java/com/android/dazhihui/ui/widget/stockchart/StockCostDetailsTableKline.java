/*
 * A LinearLayout that inflates a cost table and fills it with the cost record of the K-line bar
 * selected in the chart. Every constructor calls init, which finds the child views and then
 * applies theme colours through initColor. setHolder must be called before updataView, or
 * updataView returns without doing anything. updataView gets the StockVo from the holder, picks a
 * bar index from the chart's screen index, looks up that bar's record and writes its fields, or
 * "--" when there is none. A click on the status row opens or closes an extra panel, and
 * updateCostStatusLayout keeps the row's colours and arrow in step with it.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Color;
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

public class StockCostDetailsTableKline extends LinearLayout {
	private Context mContext;
	private StockChartContainer mHolder;
	private StockVo vo;

	private LookFace mLookFace;
	/**
	 * Fourteen divider views, twelve table lines and two extra ones; initColor sets a colour on
	 * every slot, so init must fill all of them first.
	 */
	private View[] viewsLine = new View[14];
	/**
	 * Slot 0 gets only a text colour in initColor, because its container table_tips_1_layout takes
	 * the background instead.
	 */
	private TextView[] mTipsTv = new TextView[5];
	private View mRootView;

	private TextView timeTv;
	private TextView prTv;
	private TextView avCostTv;
	private TextView bigCostTv;
	private TextView nineRangeTv;
	private TextView sevenRangeTv;

	private TextView status_text, cost_vol_text, cost_amount_text, cost_avprice_text;
	private ImageView status_detail_image;
	private View cost_extra_info_layout, cost_status_layout,table_tips_1_layout;
	private int textColor, textColor1, textColor2, textColor3;
	private int bgColor1, bgColor2, bgColor3, bgColor4, bgColor5;

	public StockCostDetailsTableKline(Context context) {
		super(context);
		init(context);
	}

	public StockCostDetailsTableKline(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StockCostDetailsTableKline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Uses CybVolManager or KCVolManager when StockHelper matches vo to those boards, otherwise
	 * the plain decimal number; it reads the field vo, so it is only called after updataView has
	 * set it.
	 */
	private String getVol(long vol){
		if(StockHelper.isChuangYeBan(vo)){
			return CybVolManager.formatVolume(String.valueOf(vol), true);
		}else if(StockHelper.isKeChuang(vo)){
			return KCVolManager.formatVolume(String.valueOf(vol), true);
		}else{
			return String.valueOf(vol);
		}
	}

	/**
	 * Works from current visibilities only: a visible detail image means a record with a positive
	 * result, so the row is highlighted with bgColor4 and white text; an open extra panel shows
	 * the up arrow, a closed one the down arrow.
	 */
	private void updateCostStatusLayout() {
		if (status_detail_image.getVisibility() == View.VISIBLE) {
			cost_status_layout.setBackgroundColor(bgColor4);
			status_text.setTextColor(Color.WHITE);
		}else {
			cost_status_layout.setBackgroundColor(bgColor2);
			status_text.setTextColor(textColor3);
		}
		if (cost_extra_info_layout.getVisibility() == View.VISIBLE) {
			status_detail_image.setImageResource(R.drawable.cost_status_up);
		} else {
			status_detail_image.setImageResource(R.drawable.cost_status_down);
		}
	}

	public void init(Context context) {
		this.mContext = context;
		// Inflated with no parent, then added with MATCH_PARENT in both directions so it fills
		// this layout.
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.stock_cost_table_kline_layout, null);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRootView, lp);

		cost_status_layout = mRootView.findViewById(R.id.cost_status_layout);
		// Toggles only while the detail image is visible, so a row showing no record ignores
		// clicks; it then refreshes the arrow to match the new panel state.
		cost_status_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getStatusDetailImage(StockCostDetailsTableKline.this).getVisibility() == View.VISIBLE) {
					if (getCostExtraInfoLayout(StockCostDetailsTableKline.this).getVisibility() == View.VISIBLE) {
						getCostExtraInfoLayout(StockCostDetailsTableKline.this).setVisibility(View.GONE);
					}else {
						getCostExtraInfoLayout(StockCostDetailsTableKline.this).setVisibility(View.VISIBLE);
					}
					refreshCostStatusLayout(StockCostDetailsTableKline.this);
				}
			}
		});
		status_text = (TextView)mRootView.findViewById(R.id.status_text);
		status_detail_image = (ImageView)mRootView.findViewById(R.id.status_detail_image);
		cost_extra_info_layout = mRootView.findViewById(R.id.cost_extra_info_layout);
		cost_vol_text = (TextView)mRootView.findViewById(R.id.cost_vol_text);
		cost_amount_text = (TextView)mRootView.findViewById(R.id.cost_amount_text);
		cost_avprice_text = (TextView)mRootView.findViewById(R.id.cost_avprice_text);

		timeTv = (TextView) mRootView.findViewById(R.id.cost_time_id);
		table_tips_1_layout=mRootView.findViewById(R.id.table_tips_1_layout);
		prTv = (TextView) mRootView.findViewById(R.id.cost_rate_text);
		avCostTv = (TextView) mRootView.findViewById(R.id.cost_average_id);
		bigCostTv = (TextView) mRootView.findViewById(R.id.cost_big_id);
		nineRangeTv = (TextView) mRootView.findViewById(R.id.cost_nine_id);
		sevenRangeTv = (TextView) mRootView.findViewById(R.id.cost_senven_id);

		viewsLine[0] = mRootView.findViewById(R.id.table_line_1);
		viewsLine[1] = mRootView.findViewById(R.id.table_line_2);
		viewsLine[2] = mRootView.findViewById(R.id.table_line_3);
		viewsLine[3] = mRootView.findViewById(R.id.table_line_4);
		viewsLine[4] = mRootView.findViewById(R.id.table_line_5);
		viewsLine[5] = mRootView.findViewById(R.id.table_line_6);
		viewsLine[6] = mRootView.findViewById(R.id.table_line_7);
		viewsLine[7] = mRootView.findViewById(R.id.table_line_8);
		viewsLine[8] = mRootView.findViewById(R.id.table_line_9);
		viewsLine[9] = mRootView.findViewById(R.id.table_line_10);
		viewsLine[10] = mRootView.findViewById(R.id.table_line_11);
		viewsLine[11] = mRootView.findViewById(R.id.table_line_12);
		viewsLine[12] = mRootView.findViewById(R.id.table_line_extra1);
		viewsLine[13] = mRootView.findViewById(R.id.table_line_extra2);

		mTipsTv[0] = (TextView) mRootView.findViewById(R.id.table_tips_1);
		mTipsTv[1] = (TextView) mRootView.findViewById(R.id.table_tips_2);
		mTipsTv[2] = (TextView) mRootView.findViewById(R.id.table_tips_3);
		mTipsTv[3] = (TextView) mRootView.findViewById(R.id.table_tips_4);
		mTipsTv[4] = (TextView) mRootView.findViewById(R.id.table_tips_5);

		// Must run last, because initColor touches nearly every view looked up above.
		initColor(SettingManager.getInstance().getLookFace());
	}

	/**
	 * Public, so it can be called again to re-theme; any LookFace other than BLACK gets the light
	 * palette.
	 */
	public void initColor(LookFace look) {
		this.mLookFace = look;
		if (look == LookFace.BLACK) {
			bgColor1=0xff282e3f;
			bgColor2=0xff262834;
			bgColor3=0xff1a222f;
			bgColor4=0xff8c1d2a;
			bgColor5=0xff666666;
			textColor=0xffedf2f6;
			textColor1=0xff00acf9;
			textColor2=0xffff0400;
			textColor3=0xffd5d5d5;
		} else {
			bgColor1=0xfff6f6f6;
			bgColor2=0xffffffff;
			bgColor3=0xffe5e5e5;
			bgColor4=0xffe23c13;
			bgColor5=0xffdbdbdb;
			textColor=0xff393939;
			textColor1=0xff00acc0;
			textColor2=0xffff0400;
			textColor3=0xff666666;
		}
		for (int i = 0; i < viewsLine.length; i++) {
			viewsLine[i].setBackgroundColor(bgColor3);

		}
		for (int i = 0; i < mTipsTv.length; i++) {
			if(i!=0){
				mTipsTv[i].setBackgroundColor(bgColor1);
			}
			mTipsTv[i].setTextColor(textColor);
		}

		// The extra panel always uses the highlight colour bgColor4, the same as an active status
		// row.
		cost_extra_info_layout.setBackgroundColor(bgColor4);
		// Runs after the colour fields are set, because it reads bgColor2, bgColor4 and
		// textColor3.
		updateCostStatusLayout();
		timeTv.setBackgroundColor(bgColor1);
		table_tips_1_layout.setBackgroundColor(bgColor2);
		mRootView.setBackgroundColor(bgColor1);
		avCostTv.setBackgroundColor(bgColor2);
		bigCostTv.setBackgroundColor(bgColor2);
		nineRangeTv.setBackgroundColor(bgColor2);
		sevenRangeTv.setBackgroundColor(bgColor2);

		avCostTv.setTextColor(textColor1);
		bigCostTv.setTextColor(textColor2);
		timeTv.setTextColor(textColor);
		sevenRangeTv.setTextColor(textColor);
		nineRangeTv.setTextColor(textColor);
		prTv.setTextColor(textColor);
	}

	public void setHolder(StockChartContainer holder) {
		this.mHolder = holder;
	}

	public void updataView() {
		if(mHolder == null || mHolder.getHolder() == null){
			return;
		}
		vo=mHolder.getHolder().getStockVo();
		if (vo==null) {
			return;
		}
		StockVo.Api3010Item api3010Item = null;
		// A screen index of -1 means no bar is selected, so the last bar in klineBuf is used.
		int limit = mHolder.getKChartContainer().getScreenIndex();
		int offset=vo.getKLineOffset();
		int[][] klineBuf = vo.getKData();
		if (klineBuf != null) {
			int index = klineBuf.length - 1;
			// The selected index is relative to the visible window, so the K-line offset is added;
			// with 100 bars, screen index 20 and offset 70 give bar 90.
			if (limit != -1) {
				index = limit + offset;
			}
			// Clamps overshoot to the last bar: screen index 40 with offset 70 gives 110, which
			// becomes 99.
			if (index > klineBuf.length - 1) {
				index = klineBuf.length - 1;
			}

			// The record is keyed by column 0 of the chosen bar.
			api3010Item=vo.getKChart3010Item(klineBuf[index][0]);
		}

		if (api3010Item==null) {
			status_text.setText("暂无异动");
			// Closing the panel and hiding the image here stops the click listener from opening a
			// panel for a bar with no record.
			if (cost_extra_info_layout.getVisibility() == View.VISIBLE) {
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
		}else {
			// Only a positive result enables the expandable detail; otherwise any open panel is
			// closed.
			if (api3010Item.result > 0) {
				status_detail_image.setVisibility(View.VISIBLE);
			}else {
				if (cost_extra_info_layout.getVisibility() == View.VISIBLE) {
					cost_extra_info_layout.setVisibility(View.GONE);
				}
				status_detail_image.setVisibility(View.GONE);
			}

			updateCostStatusLayout();
			// Five or more digits are shown as a date (y/MM/dd), three or four as a time (H:mm)
			String str=String.valueOf(api3010Item.time);
			// Traced examples: 12345 becomes "1/23/45" and 930 becomes "9:30"; one or two digits
			// show "--".
			if (str.length()>=5) {
				timeTv.setText(str.substring(0,str.length()-4)+"/"+str.substring(str.length()-4,str.length()-2)+"/"+str.substring(str.length()-2));
			}else if (str.length()>=3) {
				timeTv.setText(str.substring(0,str.length()-2)+":"+str.substring(str.length()-2));
			}else{
				timeTv.setText("--");
			}

			// Rate, costs and range limits are written as they are, with only a unit suffix added.
			prTv.setText(api3010Item.profit_rate+"%");

			avCostTv.setText(api3010Item.averageCost+"元");
			bigCostTv.setText(api3010Item.bigAverageCost+"元");

			nineRangeTv.setText(api3010Item.nineLowLimite+"元  -  "+api3010Item.nineUpLimite+"元");
			sevenRangeTv.setText(api3010Item.senvenLowLimite+"元  -  "+api3010Item.senvenUpLimite+"元");
			status_text.setText(StockChartUtility.getCostStatusString(api3010Item.result));
			// The label set is chosen by whether the status string contains "派发"; any other status
			// uses the accumulation labels. Both branches format volume, amount and two-decimal
			// price the same way.
			if (StockChartUtility.getCostStatusString(api3010Item.result).contains("派发")) {
				cost_vol_text.setText("主力派发量: " + getVol(api3010Item.vol) + Functions.translateLabel("手", vo, true));
				String s = Functions.StringToWanYi(String.valueOf(api3010Item.amount));
				cost_amount_text.setText("主力派发金额: " + s);
				cost_avprice_text.setText("主力派发均价: " + StockChartUtility.formatPrice(api3010Item.avPrice, 2)+ "元");
			}else {
				cost_vol_text.setText("主力吸筹量: " + getVol(api3010Item.vol) + Functions.translateLabel("手", vo, true));
				String s = Functions.StringToWanYi(String.valueOf(api3010Item.amount));
				cost_amount_text.setText("吸筹金额: " + s);
				cost_avprice_text.setText("吸筹成本: "+ StockChartUtility.formatPrice(api3010Item.avPrice, 2)+"元");
			}
		}
	}

	/**
	 * Static accessors through which the anonymous click listener in init reaches this instance's
	 * private views.
	 */
	public static ImageView getStatusDetailImage(StockCostDetailsTableKline kline) {
		return kline.status_detail_image;
	}

	public static View getCostExtraInfoLayout(StockCostDetailsTableKline kline) {
		return kline.cost_extra_info_layout;
	}

	/**
	 * Lets the click listener re-run the colour and arrow update after it changes the panel's
	 * visibility.
	 */
	public static void refreshCostStatusLayout(StockCostDetailsTableKline kline) {
		kline.updateCostStatusLayout();
	}


}
