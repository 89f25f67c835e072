package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
		View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener,
		ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener,
		StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener
{

	public TextView headerTextView;
	public TextView mChangeTextView;
	private StockChartContainer mCurrentContainer;
	private IndexStockChartBottomWidget mDpIndexWidget;
	private ArrayList<QuoteItem> mList;
	/** 标题 **/
	private StockChartHeaderTitleView mStockTitle;
	private StockVo mStockVo;
	/**弹出窗口的提示字体颜色**/
	private int mPopWindowTextColor = 0xffADADAD;
	private int mNameListSelectedColor = 0xff00ACF9;
	/** 页面滑动 **/
	private boolean isMoved = false;
	/** 自选股 **/
	public Vector<String> selfStockCodes = new Vector<String>();
	public boolean autoRefresh = true;

	/**
	 * 处理MinData数据
	 *
	 * @param minlist
	 *            传入的mindata数据
	 * @param minTotalPoint
	 *            分钟点数
	 */
	private void dealMinData(final CopyOnWriteArrayList<OHLCItem> minlist, int minTotalPoint) {
		// An empty list or a detached fragment leaves the StockVo untouched.
		if(minlist == null || minlist.size() == 0 || !isAdded()){
			return;
		}
		// Since the list is non-empty, the last row always overwrites this before it is used.
		int time = 931;
		String len = getEnlargeLength();
		// Each row holds [0] time as HHmm, [1] close price scaled by len, [2] average price scaled
		// by len, [3] volume and [4] open interest.
		int[][] mindatas = new int[minlist.size()][5];
		long[] volumnListForArbitrage = new long[minlist.size()];
		for (int i = 0; i < minlist.size(); i++) {
			OHLCItem minItem = minlist.get(i);
			// A missing or "0" average price is replaced by the close price on the item itself, so
			// the list passed in is changed as well.
			if (minItem.averagePrice == null || minItem.averagePrice.equals("0")) {
				minItem.averagePrice = minItem.closePrice;
			}

			String mTime = "-";
			if (minItem.datetime != null && minItem.datetime.length() > 4) {
				// Keeps the last four characters as HHmm, so a datetime ending in "0931" becomes
				// 931.
				mTime = minItem.datetime.substring(minItem.datetime.length() - 4);
			}
			BigDecimal bdZxj = new BigDecimal(mTime);
			mindatas[i][0] = bdZxj.intValue();

			if (!TextUtils.isEmpty(minItem.closePrice) && Functions.parseFloat(minItem.closePrice) > 0) {
				BigDecimal bdLastPrice = Functions.multiply(minItem.closePrice, len);
				mindatas[i][1] = bdLastPrice.intValue();
			} else {
				mindatas[i][1] = 0;
			}

			if (!TextUtils.isEmpty(minItem.tradeVolume) && Functions.parseFloat(minItem.tradeVolume) > 0) {
				if (StockHelper.isKeChuang(mStockVo)) {// 科创板成交量单位精确到个
					// Volume is scaled by len here, so with len "100" a volume of "12.5" becomes
					// 1250. Other markets only round half up.
					BigDecimal bigDecimal = Functions.multiply(minItem.tradeVolume, len);
					mindatas[i][3] = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				} else {
					BigDecimal bigDecimal = new BigDecimal(minItem.tradeVolume);
					mindatas[i][3] = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				}
			} else {
				mindatas[i][3] = 0;
			}

			// 成交量，用作计算竞买竞卖的比例
			if (i == 0) {
				volumnListForArbitrage[i] = StockChartUtility.parseLong(mindatas[i][3]);
			} else {
				volumnListForArbitrage[i] = StockChartUtility.parseLong(mindatas[i][3]) + volumnListForArbitrage[i - 1];
			}

			// 均价
			if (!TextUtils.isEmpty(minItem.averagePrice) && Functions.parseFloat(minItem.averagePrice) > 0) {
				BigDecimal bigDecimal = Functions.multiply(minItem.averagePrice, len);
				BigDecimal averagePrice = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
				mindatas[i][2] = averagePrice.intValue();
			} else {
				mindatas[i][2] = 0;
			}
			// 持仓量
			if (TextUtils.isEmpty(minItem.openInterest)) {
				mindatas[i][4] = 0;
			} else {
				BigDecimal bigDecimal = new BigDecimal(minItem.openInterest);
				mindatas[i][4] = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			}

			// Only the last row sets the average price on the stock and the time used by the cost
			// request.
			if (i == minlist.size() - 1) {
				mStockVo.setmJj(mindatas[i][2]);// 均价
				time = mindatas[i][0];
			}
		}
		mStockVo.setMinTotalPoint(minTotalPoint);
		// The offset is reset to 0 so the new minute array is read from its start.
		mStockVo.setMinOffset(0);
		mStockVo.setMinData(mindatas);
		mStockVo.setMinLength(minlist.size());
		mStockVo.setMinTradeVolum(volumnListForArbitrage);
		// 获取分钟级别的成本分布 图
		if (KChartParamManager.getInstance().getIsChengBenOn()
				&& StockHelper.isHsAStock(mStockVo.getType(), mStockVo.getMarketType()) && !isMoved) {

			// The cost distribution is requested only when the option is on, the stock is an HS
			// A-share and the page has not been swiped. It uses the last row's HHmm.
			requestStockCost(time, 1, 0, StockChartContainer.SwitchType.MIN_CHART);
		}
		// Sent only after every minute field is stored, so the view never draws a partial set.
		mRefreshViewHandler.sendEmptyMessage(104);
	}


	/**
	 * 处理个股头部行情
	 *
	 * @param quotes
	 *            个股行情的返回值
	 */
	private void dealStockHeader(ArrayList<QuoteItem> quotes) {
		if(!isAdded()){
			return;
		}
		String len = getEnlargeLength();
		sendNationDebtRequest();
		boolean rzd = false;
		// Only the first quote is used. The list must not be empty.
		QuoteItem obj = quotes.get(0);
		mStockVo.setQuoteItem(obj);// 行情item
		// 现价
		if (!TextUtils.isEmpty(obj.lastPrice) && Functions.parseFloat(obj.lastPrice) > 0) {
			mStockVo.setCurrentValue(obj.lastPrice);
		} else {
			mStockVo.setCurrentValue("-");
		}
		// 涨幅
		if (!TextUtils.isEmpty(obj.changeRate) && Functions.parseFloat(obj.changeRate) != 0) {
			mStockVo.setZf(obj.changeRate);
		} else {
			mStockVo.setZf("-");
		}
		// 涨跌值
		if (!TextUtils.isEmpty(obj.change) && Functions.parseFloat(obj.change) != 0) {
			mStockVo.setZfValue(obj.change);
		} else {
			mStockVo.setZfValue("-");
		}
		// 昨收
		if (!TextUtils.isEmpty(obj.preClosePrice) && Functions.parseFloat(obj.preClosePrice) > 0) {
			// Prices are scaled by len and truncated by intValue, not rounded, so 10.456 with len
			// "100" gives 1045.
			BigDecimal bigDecimalClosePrice = Functions.multiply(obj.preClosePrice, len);
			mStockVo.setCp(bigDecimalClosePrice.intValue());
		} else {
			mStockVo.setCp(0);
		}
		// 最新
		if (!TextUtils.isEmpty(obj.lastPrice) && Functions.parseFloat(obj.lastPrice) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.lastPrice, len);
			mStockVo.setZxj(bigDecimal.intValue());
		} else {
			mStockVo.setZxj(0);
		}
		// 今开
		if (!TextUtils.isEmpty(obj.openPrice) && Functions.parseFloat(obj.openPrice) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.openPrice, len);
			mStockVo.setmOp(bigDecimal.intValue());
		} else {
			mStockVo.setmOp(0);
		}
		// 最高
		if (!TextUtils.isEmpty(obj.highPrice) && Functions.parseFloat(obj.highPrice) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.highPrice, len);
			mStockVo.setmUp(bigDecimal.intValue());
		} else {
			mStockVo.setmUp(0);
		}
		// 最低
		if (!TextUtils.isEmpty(obj.lowPrice) && Functions.parseFloat(obj.lowPrice) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.lowPrice, len);
			mStockVo.setmDp(bigDecimal.intValue());
		} else {
			mStockVo.setmDp(0);
		}
		// 量比
		if (!TextUtils.isEmpty(obj.volumeRatio) && Functions.parseFloat(obj.volumeRatio) > 0) {
			// Ratios are stored times 100, so a volume ratio of "1.37" becomes 137.
			mStockVo.setmLb(Functions.multiply(obj.volumeRatio, "100").intValue());
		} else {
			mStockVo.setmLb(0);
		}

		// 市盈率
		if (!TextUtils.isEmpty(obj.pe) && Functions.parseFloat(obj.pe) != 0) {
			mStockVo.setSyl(Functions.multiply(obj.pe, "100").intValue());
		} else {
			mStockVo.setSyl(0);
		}

		// 市净率
		if (!TextUtils.isEmpty(obj.pb) && Functions.parseFloat(obj.pb) != 0) {
			mStockVo.setSjl(Functions.multiply(obj.pb, "100").intValue());
		} else {
			mStockVo.setSjl(0);
		}

		// 委比
		if (!TextUtils.isEmpty(obj.orderRatio) && Functions.parseFloat(obj.orderRatio) != 0) {
			mStockVo.setWb(Functions.multiply(obj.orderRatio, "100").intValue());
		} else {
			mStockVo.setWb(0);
		}
		// 涨停
		if (!TextUtils.isEmpty(obj.limitUP) && Functions.parseFloat(obj.limitUP) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.limitUP, len);
			mStockVo.setZt(bigDecimal.intValue());
		} else {
			mStockVo.setZt(0);
		}
		// 跌停
		if (!TextUtils.isEmpty(obj.limitDown) && Functions.parseFloat(obj.limitDown) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.limitDown, len);
			mStockVo.setDt(bigDecimal.intValue());
		} else {
			mStockVo.setDt(0);
		}
		// 换手
		if (!TextUtils.isEmpty(obj.turnoverRate) && Functions.parseFloat(obj.turnoverRate) > 0) {
			mStockVo.setHs(Functions.multiply(obj.turnoverRate, "100").intValue());
		} else {
			mStockVo.setHs(0);
		}
		//成交量
		if (!TextUtils.isEmpty(obj.volume) && Functions.parseFloat(obj.volume) > 0) {
			if (StockHelper.isKeChuang(this.mStockVo)) {// 科创板成交量单位精确到个
				mStockVo.setmVol(Functions.multiply(obj.volume,len+"").longValue());
			} else
				mStockVo.setmVol(new BigDecimal(obj.volume).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
		} else {
			mStockVo.setmVol(0);
		}
		// 总金额
		if (!TextUtils.isEmpty(obj.amount) && Functions.parseFloat(obj.amount) > 0) {
			// Amount is kept in units of ten thousand, rounded half up, so "123456789" becomes
			// 12346.
			mStockVo.setmTotalAmount(Functions.divide(obj.amount, "10000").setScale(0, BigDecimal.ROUND_HALF_UP).intValue());

		} else {
			mStockVo.setmTotalAmount(0);
		}
		//内盘 卖
		if (!TextUtils.isEmpty(obj.sellVolume) && Functions.parseFloat(obj.sellVolume) > 0) {
			if (StockHelper.isKeChuang(this.mStockVo)) {// 科创板成交量单位精确到个
				// ROUND_UP rounds away from zero, so 12.1 becomes 13. Here the scale is fixed at
				// 100, not len as for total volume.
				mStockVo.setmNpVol(Functions.multiply(obj.sellVolume,"100").setScale(0,BigDecimal.ROUND_UP).intValue());
			} else
				mStockVo.setmNpVol(new BigDecimal(obj.sellVolume).setScale(0, BigDecimal.ROUND_UP).intValue());
		} else {
			mStockVo.setmNpVol(0);
		}
		//外盘 买
		if (!TextUtils.isEmpty(obj.buyVolume) && Functions.parseFloat(obj.buyVolume) > 0) {
			if (StockHelper.isKeChuang(this.mStockVo)) {// 科创板成交量单位精确到个
				mStockVo.setmWpVol(Functions.multiply(obj.buyVolume,"100").setScale(0,BigDecimal.ROUND_UP).intValue());
			} else
				mStockVo.setmWpVol(new BigDecimal(obj.buyVolume).setScale(0, BigDecimal.ROUND_UP).intValue());
		} else {
			mStockVo.setmWpVol(0);
		}

		// 流通股本
		if (!TextUtils.isEmpty(obj.circulatingShares) && Functions.parseLong(obj.circulatingShares) > 0) {
			mStockVo.setFlowStockNum(new BigDecimal(obj.circulatingShares).longValue());
		} else {
			mStockVo.setFlowStockNum(0);
		}
		//  总股本
		if (!TextUtils.isEmpty(obj.capitalization) && Functions.parseLong(obj.capitalization) > 0) {
			mStockVo.setTotalStock(new BigDecimal(obj.capitalization).longValue());
		} else {
			mStockVo.setTotalStock(0);
		}
		//流通市值
		if (!TextUtils.isEmpty(obj.flowValue) && Functions.parseLong(obj.flowValue) > 0) {
			mStockVo.setFlowStockValue(new BigDecimal(obj.flowValue).longValue());
		} else {
			mStockVo.setFlowStockValue(0);
		}
		//总市值
		if (!TextUtils.isEmpty(obj.totalValue) && Functions.parseLong(obj.totalValue) > 0) {
			mStockVo.setTotalMarketValue(new BigDecimal(obj.totalValue).longValue());
		} else {
			mStockVo.setTotalMarketValue(0);
		}
		// 盘后--股数
		if (!TextUtils.isEmpty(obj.afterHoursVolume) && Functions.parseFloat(obj.afterHoursVolume) > 0) {
			// For this status the after-hours volume is taken as is. Otherwise it is scaled by
			// len.
			if (StockHelper.isChuangYeBan(mStockVo.getStockExtendedStatus())) {
				mStockVo.getStock3302Vo().setVolume(new BigDecimal(obj.afterHoursVolume).longValue());// 盘后--股数
			} else {
				mStockVo.getStock3302Vo().setVolume(Functions.multiply(obj.afterHoursVolume, len).longValue());
			}
		} else {
			mStockVo.getStock3302Vo().setVolume(0);
		}

		// 盘后--成交额
		if (!TextUtils.isEmpty(obj.afterHoursAmount) && Functions.parseLong(obj.afterHoursAmount) > 0) {
			mStockVo.getStock3302Vo().setAmount(new BigDecimal(obj.afterHoursAmount).longValue());
		} else {
			mStockVo.getStock3302Vo().setAmount(0);
		}

		// 盘后--买单.笔数
		if (!TextUtils.isEmpty(obj.afterHoursWithdrawBuyCount) && Functions.parseLong(obj.afterHoursWithdrawBuyCount) > 0) {
			mStockVo.getStock3302Vo().setBuyCancelVolume(new BigDecimal(obj.afterHoursWithdrawBuyCount).longValue());
		} else {
			mStockVo.getStock3302Vo().setBuyCancelVolume(0);
		}

		// 盘后--买单.股数
		if (!TextUtils.isEmpty(obj.afterHoursWithdrawBuyVolume)
				&& (Functions.parseFloat(obj.afterHoursWithdrawBuyVolume) > 0 || Functions.parseLong(obj.afterHoursWithdrawBuyVolume) > 0)) {
			mStockVo.getStock3302Vo().setBuyCancelAmount(Functions.multiply(obj.afterHoursWithdrawBuyVolume, "100").longValue());
		} else {
			mStockVo.getStock3302Vo().setBuyCancelAmount(0);
		}

		// 盘后--卖单.笔数
		if (!TextUtils.isEmpty(obj.afterHoursWithdrawSellCount)
				&& (Functions.parseFloat(obj.afterHoursWithdrawSellCount) > 0 || Functions.parseLong(obj.afterHoursWithdrawSellCount) > 0)) {
			mStockVo.getStock3302Vo().setSellCancelVolume(new BigDecimal(obj.afterHoursWithdrawSellCount).longValue());
		} else {
			mStockVo.getStock3302Vo().setSellCancelVolume(0);
		}

		// 盘后--卖单.股数
		if (!TextUtils.isEmpty(obj.afterHoursWithdrawSellVolume)
				&& (Functions.parseFloat(obj.afterHoursWithdrawSellVolume) > 0 || Functions.parseLong(obj.afterHoursWithdrawSellVolume) > 0)) {
			mStockVo.getStock3302Vo().setSellCancelAmount(Functions.multiply(obj.afterHoursWithdrawSellVolume, "100").longValue());
		} else {
			mStockVo.getStock3302Vo().setSellCancelAmount(0);
		}

		// 盘后--成交笔数
		if (!TextUtils.isEmpty(obj.afterHoursTransactionNumber)
				&& (Functions.parseFloat(obj.afterHoursTransactionNumber) > 0 || Functions.parseLong(obj.afterHoursTransactionNumber) > 0)) {
			mStockVo.getStock3302Vo().setChengJiao(new BigDecimal(obj.afterHoursTransactionNumber).longValue());
		} else {
			mStockVo.getStock3302Vo().setChengJiao(0);
		}

		// Only a vote value of exactly 1 sets the flag.
		rzd = !TextUtils.isEmpty(obj.vote) && Functions.parseInt(obj.vote) == 1;

		mStockVo.setVoteDifference(rzd);
		// Profit is true unless upf parses to 1, and an empty upf also counts as profit.
		mStockVo.setProfit(TextUtils.isEmpty(obj.upf) || Functions.parseLong(obj.upf) != 1);
		// Detail data is reset after all fields are set and before message 102 asks the view to
		// refresh.
		mStockVo.resetDetailData(mStockVo.getType());
		mRefreshViewHandler.sendEmptyMessage(102);
	}

	/**
	 * 处理权息
	 */
	private void doExright() {
		int[] rightData = mStockVo.getExRightsTime();// 权息列表数据
		int[][] kData = mStockVo.getKData();// 原始数据
		int now = mStockVo.getKNowDay();
		if (rightData == null || rightData.length == 0) {
			return;
		}
		if (kData == null || kData.length <= 0) {
			return;
		}
		// Ex-rights flags are built only for periods whose value is above 5. For other periods, or
		// on early return, the previous ExRightsId is left unchanged.
		if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() > 5) {
			int[] exRightsFlag = new int[kData.length];
			for (int i = 0; i < kData.length; i++) {
				int mTime = kData[i][0];
				for (int j = 0; j < rightData.length; j++) {
					// A bar is flagged when its date equals an ex-rights date that is not after
					// the current day. For example, with now 20240110, a date 20240105 on a bar is
					// flagged, but 20240112 is not.
					if (now >= rightData[j]) {
						if (mTime == rightData[j]) {
							exRightsFlag[i] = 1;
						}
					}
				}
			}
			mStockVo.setExRightsId(exRightsFlag);
		}
	}

	/** 页面恢复 **/
	private void doResume() {
		// autoRefresh is cleared right after, so the data model is rebuilt only on the first
		// resume.
		if (autoRefresh){
			initDataModel();
			updateView(false);
		}
		autoRefresh = false;
		StockVo data = mCurrentContainer.getDataModel();
		// A container model that is not this fragment's StockVo is cleared so two refresh sources
		// do not mix data. The title still receives the container model.
		if (data != null && mStockVo != data) { //以防不同刷新源，导致数据冲突
			data.cleanData();
		}
		if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
			mCurrentContainer.mStockKLineLayout.onResume();
		} else {
			mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
		}
		mStockTitle.setStockVo(data);
		if (mDpIndexWidget != null && mDpIndexWidget.getVisibility() == View.VISIBLE){
			mDpIndexWidget.resume();
		}

		if(mCurrentContainer != null){
			if(mCurrentContainer.mStockMinChartLayout != null)
				mCurrentContainer.mStockMinChartLayout.updateBoforeTradeViewAccordingToStockType();
		}

		// The refresh is requested last, after the views have resumed.
		refresh();
	}

	public static void sendRequest3329(StockChartFragment s){
		s.request3329();
	}

	public static int getPopWindowTextColor(StockChartFragment s){
		return s.mPopWindowTextColor;
	}

	/** 添加笔记 **/
	private void editNote() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("stockVo", mStockVo);
		// The bundle carries the StockVo even when it is null. Only the statistics call is
		// skipped.
		if (mStockVo != null) {
			Functions.statisticsUserAction(mStockVo.getCode(), 20336);
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(getActivity(), StockNotandumActivity.class);
		getActivity().startActivity(intent);
	}

	public static ArrayList getList(StockChartFragment s){
		return s.mList;
	}

	public static int getNameListSelectedColor(StockChartFragment s){
		return s.mNameListSelectedColor;
	}

	/**
	 * Returns the same list it stores, so callers can assign and use it in one step.
	 */
	public static ArrayList setList(StockChartFragment s,ArrayList lists){
		s.mList = lists;
		return lists;
	}

	/**
	 * 获取小数点长度 eg: len = 3, 1000
	 */
	private String getEnlargeLength() {
		StringBuilder builder = new StringBuilder("1");
		for (int i = 0; i < mStockVo.getmDecimalLen(); i++) {
			builder.append("0");
		}
		return builder.toString();
	}

	/**
	 * 将接口的返回状态变为对应的状态值
	 *
	 * @param vo
	 *            当前股票对象
	 * @return -1不动，0全部接收、1港股通（沪）、2港股通（深）
	 */
	public static int getGGTStatus(StockVo vo) {
		if (vo != null && StockHelper.isHKStock(vo.getType(), vo.getMarketType())) {
			// Bit 4 and bit 5 of the stock status decide the result. Both set (status 0x30) gives
			// 0, only bit 4 gives 1, only bit 5 gives 2. Non-HK or null gives -1.
			if (((vo.getmStockStatus() >>> 4) & 0x01) != 0 && ((vo.getmStockStatus() >>> 5) & 0x01) != 0) {
				return 0;
			}
			if (((vo.getmStockStatus() >>> 4) & 0x01) != 0) {
				return 1;
			}
			if (((vo.getmStockStatus() >>> 5) & 0x01) != 0) {
				return 2;
			}
		}
		return -1;
	}

	private int getIndex(KChartMiddleLayout.KLinePeriod period) {
		int result = -1;
		// Minute and two-hour periods map to their value minus 1, quarter to 6 and year to 7. Any
		// other period returns -1.
		switch (period) {
			case PERIOD_MIN_1:
			case PERIOD_MIN_5:
			case PERIOD_MIN_15:
			case PERIOD_MIN_30:
			case PERIOD_MIN_60:
				result = period.getValue() - 1;
				break;
			case PERIOD_HOUR_2:
				result = period.getValue() - 1;
				break;
			case PERIOD_QUARTER:
				result = 6;
				break;
			case PERIOD_YEAR:
				result = 7;
				break;
		}
		return result;
	}

	public static boolean getIsCircuitStatus(StockVo vo) {
		// Reads bit 14 of the stock status, only for HK stocks.
		return vo != null && StockHelper.isHKStock(vo.getType(), vo.getMarketType()) && ((vo.getmStockStatus() >>> 14) & 0x01) == 1;

	}

	public static boolean getIsCircuitStock(StockVo vo) {
		// Reads bit 11 of the stock status, only for HK stocks.
		return vo != null && StockHelper.isHKStock(vo.getType(), vo.getMarketType()) && ((vo.getmStockStatus() >>> 11) & 0x01) == 1;
	}

	public static boolean getLevel2Limit(StockVo stockVo) {
        // With this flag value the limit is always off, whatever the login or rights.
        if (DzhConstCustom.getFlag() == 8646) {
            return false;
        }
		if (stockVo != null && UserManager.getInstance().isLogin()) {
			boolean isOpen = false;
			int marketType = stockVo.getMarketType();
			// Market types 1 and 6 read bit 7 of the limit rights, type 0 reads bit 8, and HK
			// stocks read bit 19. Any other market is always off.
			switch (marketType) {
				case 1:
				case 6:
					isOpen = (int) ((UserManager.getInstance().getLimitRight() >>> 7) & 0x01) == 1;
					break;
				case 0:
					isOpen = (int) ((UserManager.getInstance().getLimitRight() >>> 8) & 0x01) == 1;
					break;
				default:
					isOpen = StockHelper.isHKStock(stockVo.getType(), marketType)
							&& (int) ((UserManager.getInstance().getLimitRight() >>> 19) & 0x01) == 1;
					break;
			}
			// A stock of type 0 never gets the limit, even when the right bit is set.
			return stockVo.getType() != 0 && isOpen;
		}
		return false;
	}
}
