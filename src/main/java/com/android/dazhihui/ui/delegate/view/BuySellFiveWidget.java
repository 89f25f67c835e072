/*
 * Shows a five-level order book of five sell rows and five buy rows, each with a price and a
 * volume TextView. The widget inflates a horizontal layout when isLarge is set, which adds
 * limit-up and limit-down rows, and a vertical layout otherwise. showData fills the cells from the
 * flat int array of a StockVo, formatting prices with formatPrice and colouring them against
 * getCp; clearData resets every cell to "--". Each row is tagged with its price TextView and
 * forwards clicks to the listener from setClickListener, so the caller can read the tapped price.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

/**
 * Title:  五档买卖控件
 */

public class BuySellFiveWidget extends LinearLayout implements View.OnClickListener {
	/**
	 * Only the constructor taking a boolean sets this, before init, so it decides which layout is
	 * inflated and whether tvZt, tvDt, llZt and llDt exist at all.
	 */
	private boolean isLarge = false;// 是否为大屏类型
	private View.OnClickListener clickListener;
	/**
	 * When true, showData formats volumes through KCVolManager instead of printing the raw
	 * integer.
	 */
	private boolean isTechnology = false;
	/**
	 * Holds the stock last passed to showData; formatPrice reads it to decide on three-decimal
	 * rounding.
	 */
	private StockVo mStockVo;

	// 买1-5
	private LinearLayout[] llBuy;
	// 买1-5
	private TextView[] tvBuy;
	// 卖1-5
	private LinearLayout[] llSell;
	// 卖1-5
	private TextView[] tvSell;

	// 涨停
	private TextView tvZt;
	// 跌停
	private TextView tvDt;
	// 涨停
	private LinearLayout llZt;
	// 跌停
	private LinearLayout llDt;

	// 灰色
	private int colorBlack;
	// 绿色
	private int colorGreen;
	// 红色
	private int colorRed;
	private Context ctx;

	public BuySellFiveWidget(Context context) {
		super(context);
		this.ctx = context;
		init();
	}

	public BuySellFiveWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		init();
	}

	public BuySellFiveWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx = context;
		init();
	}

	public BuySellFiveWidget(Context context, boolean isLarge) {
		super(context);
		this.isLarge = isLarge;
		this.ctx = context;
		init();
	}

	// 初始化组件
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		if (isLarge)
			inflater.inflate(R.layout.buy_sell_five_layout_horizontal, this);
		else
			inflater.inflate(R.layout.buy_sell_five_layout_vertical, this);
		// Grey and red are fixed ARGB values, while green comes from the market-down colour
		// resource.
		colorBlack = 0xff888888;// 灰色
		colorGreen = ctx.getResources().getColor(R.color.market_down_color);// 绿色
		colorRed = 0xffff0000;// 红色
		findViews();
		clearData();
	}

	private void findViews() {
		if (isLarge) {
			llZt = (LinearLayout) findViewById(R.id.llZt);
			llDt = (LinearLayout) findViewById(R.id.llDt);
			tvZt = (TextView) findViewById(R.id.tvBuySellZt);
			tvDt = (TextView) findViewById(R.id.tvBuySellDt);
			llZt.setTag(tvZt);
			llDt.setTag(tvDt);
			llZt.setOnClickListener(this);
			llDt.setOnClickListener(this);
		}
		// Each row has two cells: even tv indexes hold prices and odd ones hold volumes, so row i
		// uses tvBuy[2i] and tvBuy[2i+1].
		llBuy = new LinearLayout[5];
		llSell = new LinearLayout[5];
		tvBuy = new TextView[10];
		tvSell = new TextView[10];

		llBuy[0] = (LinearLayout) findViewById(R.id.llBuy_1);
		llBuy[1] = (LinearLayout) findViewById(R.id.llBuy_2);
		llBuy[2] = (LinearLayout) findViewById(R.id.llBuy_3);
		llBuy[3] = (LinearLayout) findViewById(R.id.llBuy_4);
		llBuy[4] = (LinearLayout) findViewById(R.id.llBuy_5);

		// Sell rows are stored in reverse, so index 0 is sell level 5 and index 4 is sell level 1,
		// which matches the order showData writes them in.
		llSell[4] = (LinearLayout) findViewById(R.id.llSell_1);
		llSell[3] = (LinearLayout) findViewById(R.id.llSell_2);
		llSell[2] = (LinearLayout) findViewById(R.id.llSell_3);
		llSell[1] = (LinearLayout) findViewById(R.id.llSell_4);
		llSell[0] = (LinearLayout) findViewById(R.id.llSell_5);

		tvBuy[0] = (TextView) findViewById(R.id.tvBuy_1);
		tvBuy[2] = (TextView) findViewById(R.id.tvBuy_2);
		tvBuy[4] = (TextView) findViewById(R.id.tvBuy_3);
		tvBuy[6] = (TextView) findViewById(R.id.tvBuy_4);
		tvBuy[8] = (TextView) findViewById(R.id.tvBuy_5);
		tvBuy[1] = (TextView) findViewById(R.id.tvBuyCount_1);
		tvBuy[3] = (TextView) findViewById(R.id.tvBuyCount_2);
		tvBuy[5] = (TextView) findViewById(R.id.tvBuyCount_3);
		tvBuy[7] = (TextView) findViewById(R.id.tvBuyCount_4);
		tvBuy[9] = (TextView) findViewById(R.id.tvBuyCount_5);

		tvSell[8] = (TextView) findViewById(R.id.tvSell_1);
		tvSell[6] = (TextView) findViewById(R.id.tvSell_2);
		tvSell[4] = (TextView) findViewById(R.id.tvSell_3);
		tvSell[2] = (TextView) findViewById(R.id.tvSell_4);
		tvSell[0] = (TextView) findViewById(R.id.tvSell_5);
		tvSell[9] = (TextView) findViewById(R.id.tvSellCount_1);
		tvSell[7] = (TextView) findViewById(R.id.tvSellCount_2);
		tvSell[5] = (TextView) findViewById(R.id.tvSellCount_3);
		tvSell[3] = (TextView) findViewById(R.id.tvSellCount_4);
		tvSell[1] = (TextView) findViewById(R.id.tvSellCount_5);

		for (int i = 0; i < llBuy.length; i++) {
			llBuy[i].setOnClickListener(this);
			// The tag is the row's price cell, so a click listener given the row can read that
			// price; llSell[0] gets tvSell[0], the sell level 5 price.
			llBuy[i].setTag(tvBuy[i * 2]);
			llSell[i].setOnClickListener(this);
			llSell[i].setTag(tvSell[i * 2]);
		}
	}

	// 设置可用
	public void setEnable(boolean isEnable) {
		if (llBuy != null && llSell != null) {
			for (int i = 0; i < llBuy.length; i++) {
				llBuy[i].setEnabled(isEnable);
				llSell[i].setEnabled(isEnable);
			}
		}
	}

	public void setTechnology(boolean isTechnology) {
		this.isTechnology = isTechnology;
	}

	public boolean isTechnology() {
		return isTechnology;
	}

	public void setClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped until setClickListener has been called.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	// 清除数据
	public void clearData() {
		// tvZt and tvDt are only found in the large layout, so the limit cells are cleared only
		// there.
		if (tvBuy != null) {
			for (int i = 0; i < tvBuy.length; i++) {
				tvBuy[i].setText("--");
				tvSell[i].setText("--");
				tvBuy[i].setTextColor(colorBlack);
				tvSell[i].setTextColor(colorBlack);
			}
		}
		if (tvZt != null) {
			tvZt.setText("--");
			tvDt.setText("--");
		}
	}

	/**
	 * 格式化数字，如数字1230，取小数点2位后为12.30 数字120 取小数点2位后为1.20 数字如1
	 * ，取小数点2位后为0.01
	 */
	public String formatPrice(int tempInt, int digits) {
		String sRet;
		// A zero value is shown as "--" rather than formatted.
		if (tempInt == 0)
			return "--";
		// The sign is dropped, and zeros are prepended until there is at least one digit before
		// the point, e.g. 1 with digits 2 becomes "001" and then "0.01".
		sRet = String.valueOf(Math.abs(tempInt));
		while (sRet.length() <= digits) {
			sRet = "0" + sRet;
		}
		if (digits != 0) {
			int length = sRet.length();
			sRet = sRet.substring(0, length - digits) + "." + sRet.substring(length - digits);
		}
		// The rounding to three decimals applies only when a stock is shown, it matches either
		// stock test, and new bond business is supported.
		if (mStockVo != null
				&& (mStockVo.getType() == 3 && !StockHelper.isSHNewBond(mStockVo)
						|| StockHelper.isSZDebtRepoStock(mStockVo))
				&& TradeHelper.isSuooprtNewBondBusiness()) {
			sRet = Functions.keepDataDec(sRet, 3);
		}
		return sRet;
	}

	private int getPriceColor(int priceValue, int cpValue) {
		// Red above the reference price, green below, grey when equal.
		int color = colorBlack;
		if (priceValue > cpValue) {// 涨
			color = colorRed;
		} else if (priceValue < cpValue) {// 跌
			color = colorGreen;
		} else {
			color = colorBlack;
		}
		return color;
	}

	public String getBuyPriceOne() {
		if (tvBuy != null) {
			return tvBuy[0].getText().toString();
		} else {
			return "--";
		}
	}

	public String getSellPriceOne() {
		if (tvBuy != null) {
			// Sell level 1 lives at tvSell[8] because the sell array is stored in reverse.
			return tvSell[8].getText().toString();
		} else {
			return "--";
		}
	}

	// 填充数据
	public void showData(StockVo stockVo) {
		mStockVo = stockVo;
		// With 20 values, deals[0..9] are sell level 5 down to level 1 as price/volume pairs, and
		// deals[10..19] are buy level 1 to level 5, e.g. deals[8] is the sell level 1 price.
		int[] deals = stockVo.get2940DealsData();
		int len = deals.length;

		int i = 0;
		for (i = 0; i < len / 2; i++) {
			if (i % 2 == 0) {
				tvSell[i].setText(formatPrice(deals[i], stockVo.getmDecimalLen()));
				int priceColor = getPriceColor(deals[i], stockVo.getCp());
				tvSell[i].setTextColor(priceColor);
			} else {
				if (isTechnology()) {
					tvSell[i].setText(KCVolManager.formatMinChartSwitchDealVol(deals[i] + ""));
				} else {
					tvSell[i].setText(deals[i] + "");
				}
				tvSell[i].setTextColor(colorBlack);
			}
		}
		for (; i < len; i++) {
			if (i % 2 == 0) {
				// Buy cells are offset by len / 2; the parity of i matches the target index only
				// while len / 2 is even, as with 20 values.
				tvBuy[i - len / 2].setText(formatPrice(deals[i], stockVo.getmDecimalLen()));
				tvBuy[i - len / 2].setTextColor(getPriceColor(deals[i], stockVo.getCp()));
			} else {
				if (isTechnology()) {
					tvBuy[i - len / 2].setText(KCVolManager.formatMinChartSwitchDealVol(deals[i] + ""));
				} else {
					tvBuy[i - len / 2].setText(deals[i] + "");
				}
				tvBuy[i - len / 2].setTextColor(colorBlack);
			}
		}
		if (tvZt != null) {
			// Limit prices use StockChartUtility.formatPrice, so the bond rounding in this class's
			// formatPrice does not apply to them.
			tvZt.setText(StockChartUtility.formatPrice(stockVo.getZtTradeValue(), stockVo.getmDecimalLen()));
			tvDt.setText(StockChartUtility.formatPrice(stockVo.getDtTradeValue(), stockVo.getmDecimalLen()));
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setBuySellType(int type) {
		// Types 0, 2 and 4 get the red frame and the xc_buy row backgrounds, and every other value
		// gets the blue frame and xc_sell; the frame is set only in the vertical layout.
		switch (type) {
		case 0:
		case 4:
		case 2:
			if (!isLarge) {
				setBackgroundResource(R.drawable.wt_frame_red);
			}
			if (llBuy != null && llSell != null) {
				for (int i = 0; i < llBuy.length; i++) {
					llBuy[i].setBackgroundResource(R.drawable.xc_buy);
					llSell[i].setBackgroundResource(R.drawable.xc_buy);
				}
			}
			break;
		default:
			if (!isLarge) {
				setBackgroundResource(R.drawable.wt_frame_blue);
			}
			if (llBuy != null && llSell != null) {
				for (int i = 0; i < llBuy.length; i++) {
					llBuy[i].setBackgroundResource(R.drawable.xc_sell);
					llSell[i].setBackgroundResource(R.drawable.xc_sell);
				}
			}
			break;
		}
	}
}
