/*
 * Shows a quote panel with current price, change and change ratio coloured by direction, buy and
 * sell volumes, and the last five deals with their time and volume. As an Observer, update()
 * stores each TechnologyMarket it receives and draws it through setData(), while clearView()
 * resets every field to "--". initCurPrice() makes a tap on the price copy it into a caller's
 * EditText.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.KCVolManager;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TechnologyMarketView extends LinearLayout implements Observer {
	private TextView tvCurPrice,tvGain,tvRatio,tvBuy,tvSell; //当前数据
	private TextView tvTimes[],tvCounts[]; 
	
	private int colorDefault = 0xff888888;
	private int colorRed = 0xffff0000;
	private int colorGreen;
	
	private TechnologyMarket technologyMarket;
	
	/**
	 * One optional fraction digit; formatPrice only passes it values of at least 1.
	 */
	private DecimalFormat df = new DecimalFormat(".#");
	
	public TechnologyMarketView(Context context) {
		super(context);
		
		init();
	}

	private void findViews() {
		tvCurPrice = (TextView) findViewById(R.id.tvCurPrice);
		tvGain = (TextView) findViewById(R.id.tvGain); 
		tvRatio = (TextView) findViewById(R.id.tvRatio);
		tvBuy = (TextView) findViewById(R.id.tvBuy);
		tvSell = (TextView) findViewById(R.id.tvSell);
		
		tvTimes = new TextView[5];
		tvCounts = new TextView[5];
		tvTimes[0] = (TextView) findViewById(R.id.tvTime1);
		tvTimes[1] = (TextView) findViewById(R.id.tvTime2);
		tvTimes[2] = (TextView) findViewById(R.id.tvTime3);
		tvTimes[3] = (TextView) findViewById(R.id.tvTime4);
		tvTimes[4] = (TextView) findViewById(R.id.tvTime5);
		
		tvCounts[0] = (TextView) findViewById(R.id.tvCount1);
		tvCounts[1] = (TextView) findViewById(R.id.tvCount2);
		tvCounts[2] = (TextView) findViewById(R.id.tvCount3);
		tvCounts[3] = (TextView) findViewById(R.id.tvCount4);
		tvCounts[4] = (TextView) findViewById(R.id.tvCount5);
	}
	
	/**
	 * Shortens a whole-number string with Chinese units. 25000 becomes 25000/10000 = 2.5, giving
	 * "2.5万". 150000000 uses integer division and becomes "1亿", dropping the remainder. Values
	 * under 10000 come back unchanged. So does any text that does not parse as a long, such as
	 * "--" or an already formatted value, because the exception is swallowed.
	 */
	private String formatPrice(String price){
		long count = 0;
		try{
			count = Long.parseLong(price);
			if(count>=10000 && count<100000000){
				price = df.format(count*1.0f/10000)+"万";
			}else if(count>=100000000){
				price = (count/100000000)+"亿";
			}
		}catch(Exception ex){
		}
		return price;
	}
	
	/**
	 * Green is read and the layout inflated before findViews(), since clearView() needs both the
	 * views and the colours.
	 */
	private void init(){
		colorGreen = getResources().getColor(R.color.dzh_green);
		LayoutInflater.from(getContext()).inflate(R.layout.technology_trade_market_layout, this);
		findViews();
		clearView();
	}

	/**
	 * Buy and sell colours are never changed here, so they keep the red and green set by
	 * clearView().
	 */
	private void setData(TechnologyMarket tm){
		if(tm==null) return;
		// -1 跌, 0 平, 1 涨
		switch(tm.upOrDown()){
		case -1:
			tvCurPrice.setTextColor(colorGreen);
			tvGain.setTextColor(colorGreen);
			tvRatio.setTextColor(colorGreen);
			break;
		case 0:
			tvCurPrice.setTextColor(colorDefault);
			tvGain.setTextColor(colorDefault);
			tvRatio.setTextColor(colorDefault);
			break;
		case 1:
			tvCurPrice.setTextColor(colorRed);
			tvGain.setTextColor(colorRed);
			tvRatio.setTextColor(colorRed);
			break;
		default:
			break;	
		}
		tvCurPrice.setText(tm.getCurPrice());
		tvGain.setText(tm.gain());
		tvRatio.setText(tm.ratio());
		// Only technology-board data with a real value goes through KCVolManager; otherwise the
		// raw string is shown.
		String buyCount = tm.getBuyCount();
		if("--".equals(buyCount) || !tm.isTechnology()){
			
		}else{
			buyCount = KCVolManager.formatMinChartSwitchDealVol(buyCount);
		}
		tvBuy.setText(buyCount);
		String sellCount = tm.getSellCount();
		if("--".equals(sellCount) || !tm.isTechnology()){
			
		}else{
			sellCount = KCVolManager.formatMinChartSwitchDealVol(sellCount);
		}
		tvSell.setText(sellCount);
		// Deals are read from the end of the list, so row 0 holds the last entry. With 7 deals,
		// rows 0 to 4 show indexes 6, 5, 4, 3, 2. With 3 deals, rows 0 to 2 show 2, 1, 0, and rows
		// 3 and 4 fall back to "--". A null list leaves every row as it was. Each entry holds the
		// time at [0] and the volume at [1]; a flag at [2] of 0 gives green and any other value
		// red.
		List<int[]> deals = tm.getDealData();
		if(deals==null){
		}else{
			for(int i=0;i<tvTimes.length;i++){
				if(i<deals.size()){
					int j = deals.size()-i-1;
					tvTimes[i].setText(StockChartUtility.formatTime(deals.get(j)[0]));
					String volumn = StockChartUtility.formatVolumn(deals.get(j)[1]);
					if("--".equals(volumn) || !tm.isTechnology()){
						
					}else{
						volumn = KCVolManager.formatMinChartSwitchDealVol(volumn);
					}
					volumn = formatPrice(volumn);
					tvCounts[i].setText(volumn);
					if(deals.get(j)[2]==0){
						tvCounts[i].setTextColor(colorGreen);
					}else{
						tvCounts[i].setTextColor(colorRed);
					}
				}else{
					tvTimes[i].setText("--");
					tvCounts[i].setText("--");
					tvCounts[i].setTextColor(colorDefault);
				}
			}
		}
	}
	
	public void clearView(){
		tvCurPrice.setText("--");
		tvCurPrice.setTextColor(colorDefault);
		tvGain.setText("--");
		tvGain.setTextColor(colorDefault);
		tvRatio.setText("--");
		tvRatio.setTextColor(colorDefault);
		
		tvBuy.setText("--");
		tvBuy.setTextColor(colorRed);
		tvSell.setText("--");
		tvSell.setTextColor(colorGreen);
		
		for(int i=0;i<tvTimes.length;i++){
			tvTimes[i].setText("--");
			tvTimes[i].setTextColor(colorDefault);
			tvCounts[i].setText("--");
			tvCounts[i].setTextColor(colorDefault);
		}
	}

	public TechnologyMarket getTechnologyMarket() {
		return technologyMarket;
	}
	
	/**
	 * Tag 0 gives the price box the buy background and any other value the sell one. The click
	 * copies the displayed text, skipping empty text or the "--" placeholder.
	 */
	public void initCurPrice(int tag,final EditText editText){
		if(tag == 0){
			tvCurPrice.setBackgroundResource(R.drawable.xc_buy);
		}else{
			tvCurPrice.setBackgroundResource(R.drawable.xc_sell);
		}
		
		tvCurPrice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = getCurPriceView(TechnologyMarketView.this).getText().toString();
				if (!TextUtils.isEmpty(text) && !"--".equals(text)) {
					editText.setText(text);
				}
			}
		});
	}
	
	public static TextView getCurPriceView(TechnologyMarketView view) {
		return view.tvCurPrice;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null || data instanceof TechnologyMarket) {
			if (data == null) {
				technologyMarket = null;
				return;
			}
			technologyMarket = (TechnologyMarket) data;
			setData(technologyMarket);
		}
	}
	
}
