/*
 * Polls a market server for one stock and fills the shared StockVo from the binary replies, then
 * tells a callback that chart data is ready. onGetMinChartData starts a cycle: it sends one
 * combined request carrying a quote snapshot (type 2940) and minute points (type 2942), then
 * re-sends it every 5 seconds through mHandler. handleResponse picks the parser by protocol type.
 * After a 2942 reply parses without error, it calls the callback with isInit true the first time
 * and false after that. stop and destroy end the timer, and isStop makes late replies be ignored.
 */
package com.android.dazhihui.ui.delegate.view.minchart;

import android.os.Handler;
import android.os.Message;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.StockHelper;

public class TradeMinChartDataGetter implements IRequestListener {
	/**
	 * Called after each parsed 2942 reply; isInit is true only for the first reply after
	 * onGetMinChartData.
	 */
	public static interface MinChartDataInterface{
		public void getMinChartData(boolean isInit, StockVo stockVo);
	}
	private NioRequest hqRequest;
	private StockVo mStockVo;
	/**
	 * Reset by onGetMinChartData so the next successful minute reply is reported as the initial
	 * load.
	 */
	private boolean firstPublic = true;
	private boolean isStop = true;
	/**
	 * Cleared when parse2942Data throws, which holds back the callback for that reply.
	 */
	private boolean minDataParsed = true;
	private static final int MSG_AUTO_REFRESH = 3001;
	
	private MinChartDataInterface minChartDataInterface = null;
	
	public TradeMinChartDataGetter(MinChartDataInterface minChartDataInterface){
		this.minChartDataInterface = minChartDataInterface;
	}

	/**
	 * Timeouts and network errors are dropped; while running, the next timer tick sends a fresh
	 * request.
	 */
	@Override
	public void handleTimeout(IRequest request) {
	}
	@Override
	public void netException(IRequest request, Exception ex) {
	}
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (response == null)
			return;
		// A stopped getter may still receive replies to requests already sent; they are discarded
		// here.
		if (isStop) {
			return;
		}
		if (!(response instanceof NioResponse)) {
			return;
		}
		NioResponse rsp = (NioResponse) response;
		NioResponse.ResponseData data = rsp.getData();
		if (data == null) {
			return;
		}
		byte[] bytes = data.data;
		if (bytes == null || bytes.length <= 0)
			return;
		if (data.protocolType == 2942) {
			parse2942Data(bytes, rsp.isZip());
			if (minChartDataInterface != null && minDataParsed){
				if (firstPublic) {
					minChartDataInterface.getMinChartData(true, mStockVo);
					firstPublic = false;
				} else {
					minChartDataInterface.getMinChartData(false, mStockVo);
				}
			}
		} else if (data.protocolType == 2940) {
			parse2940Data(bytes);
		}
	}

	/**
	 * Detaches the previous request's listener so its reply cannot overwrite the new stock. The
	 * 5-second timer is cleared before it is scheduled, so repeated calls keep a single refresh
	 * chain.
	 */
	public void onGetMinChartData(StockVo mStockVo) {
		isStop = false;
		this.mStockVo = mStockVo;
		if (hqRequest != null) {
			hqRequest.setRequestListener(null);
		}
		sendMinChartData();
		firstPublic = true;
		mHandler.removeMessages(MSG_AUTO_REFRESH);
		mHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH, 5000L);
	}

	public void stop() {
		isStop = true;
		mHandler.removeMessages(MSG_AUTO_REFRESH);
	}
	/**
	 * Reads the snapshot fields in fixed wire order into mStockVo. Three extra ints are present
	 * only when the leading type byte is 1.
	 */
	private void parse2940Data(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return;
		ParseResponse ps = new ParseResponse(bytes);
		int Type = ps.readByte();
		mStockVo.setCCTag(Type);
		mStockVo.setZxj(ps.readInt());
		mStockVo.setmOp(ps.readInt());
		mStockVo.setmUp(ps.readInt());
		mStockVo.setmDp(ps.readInt());
		int vol = ps.readInt();
		mStockVo.setmVol(StockChartUtility.parseLong(vol));
		int mJe = ps.readInt();
		mStockVo.setmTotalAmount(mJe);
		StockChartUtility.parseLong(mJe);
		vol = ps.readInt();
		mStockVo.setmNpVol(StockChartUtility.parseLong(vol));
		mStockVo.setmXsVol(ps.readInt());
		mStockVo.setmJj(ps.readInt());
		if (Type == 1) {
			mStockVo.setmJs(ps.readInt());
			mStockVo.setmCc(ps.readInt());
			mStockVo.setmZc(ps.readInt());
		}
		mStockVo.setmLb(ps.readShort());

		int buyCount = ps.readShort();
		// Each entry is two ints (8 bytes), so a count needing more bytes than the whole reply is
		// rejected before any arrays are allocated.
		if (buyCount < 0 || buyCount * 8 > bytes.length) {
			ps.close();
			return;
		}
		// buyData keeps flat price/volume pairs. buyD adds a third column holding the colour that
		// getFiveColor picks from the price and the previous close.
		int[] buyData = new int[buyCount * 2];
		int[][] buyD = new int[buyCount][3];
		int index = 0;
		for (int i = 0; i < buyCount; i++) {
			buyData[index] = ps.readInt();
			buyData[index + 1] = ps.readInt();
			buyD[i][0] = buyData[index];
			buyD[i][1] = buyData[index + 1];
			buyD[i][2] = StockChartUtility.getFiveColor(buyD[i][0], mStockVo.getCp());
			index += 2;
		}
		mStockVo.set2940DealsData(buyData);
		mStockVo.setMinFiveRange(buyD);

		int buySellTag = mStockVo.getMarketType();
		if (mStockVo.getType() != 0) {
			if (buySellTag == 0 || buySellTag == 1 || buySellTag == 11) {
			}
		}
		mStockVo.resetDetailData(mStockVo.getType());
		
		ps.close();
	}

	/**
	 * Merges a minute-data packet into the cached arrays of mStockVo. Any exception clears
	 * minDataParsed and leaves the StockVo setters below uncalled.
	 */
	private void parse2942Data(byte[] bytes, boolean isZipData) {
		minDataParsed = true;
		try{
		int index = 0;
		ParseResponse ps = new ParseResponse(bytes);
		int marketWeeks = ps.readByte();
		ps.readByte();
		ps.readByte();
		int minIndex = ps.readShort();
		// When the cache has a higher minute index than a reply that starts at 0 or 1, the cache
		// is cleared and this packet is not merged.
		if (minIndex == 0 || minIndex == 1) {
			if (mStockVo.getMinIndex() > minIndex) {
				mStockVo.cleanMinData();
				ps.close();
				return;
			}
		}
		int orminTotalPoint = ps.readShort();
		int minTotalPoint = mStockVo.getMinTotalPoint();
		int offSet = 0;
		
		int[] minTime = mStockVo.getMinTime();
		
		int[][] minData = mStockVo.getMinData();
		int minTopVol = 0;
		int minLength = mStockVo.getMinLength();
		long[] minTradeVolum = mStockVo.getMinTradeVolum();
		int cp = mStockVo.getCp();
		offSet = mStockVo.getMinOffset();
		// Compressed replies list trading sessions as HHMM start/end pairs. The total minutes,
		// divided by minWeek, give the number of chart points. For example, 930–1130 and 1300–1500
		// give 120+120 = 240, so there are 241 points.
		if (isZipData) {
			int minWeek = ps.readByte();
			int ZipLength = ps.readShort();
			long totalLong = 0;
			int minVal = 0;
			int firstVal = 0;
			int lastVal = 0;
			for (int i = 0; i < ZipLength; i++) {
				minVal = ps.readShort();
				lastVal = ps.readShort();
				int changeFTM = getHour(minVal);
				int changToM = getHour(lastVal);

				int changeMin = getMin(minVal);
				int changeMinM = getMin(lastVal);

				long val;
				if (changeFTM > changToM) {
					// the session runs past midnight
					val = changToM * 60 + changeMinM + ((23 - changeFTM) * 60 + (60 - changeMin));
					totalLong += val / minWeek;
				} else {
					val = ((changToM * 60) - (changeFTM * 60)) + changeMinM - changeMin;
					totalLong += val / minWeek;
				}
				if (i == 0) {
					firstVal = minVal;
				}
				if (i == ZipLength - 1) {
					minTopVol = lastVal;
				}
			}
			mStockVo.setMinFirstOpen(firstVal);
			mStockVo.setLatestColse(minTopVol);
			
			if ((int) totalLong <= 0) {
				totalLong = 240;
			}
			minTotalPoint = ((int)totalLong) + 1;
			if (orminTotalPoint > minTotalPoint) {
				orminTotalPoint = minTotalPoint;
			}
			// The cache is reallocated only when its length differs from the session's point
			// count, so existing points survive between refreshes.
			if (minData == null || minData.length != minTotalPoint) {
				minData = new int[minTotalPoint][];
				minTradeVolum = new long[minTotalPoint];
				minTime = new int[minTotalPoint];
			}
		}

		long[] tradeVolum = new long[orminTotalPoint];
		int[][] temp = null;
		if (marketWeeks == 1) {
			temp = new int[orminTotalPoint][5];
		} else {
			temp = new int[orminTotalPoint][4];
		}
		// Each point arrives as time, price, volume, average. Volume goes to column 3 and average
		// to column 2, so column order differs from wire order.
		for (int i = 0; i < temp.length; i++) {
			int keyTime = ps.readInt();
			temp[i][0] = keyTime;
			temp[i][1] = ps.readInt();
			temp[i][3] = ps.readInt();
			temp[i][2] = ps.readInt();
			tradeVolum[i] = StockChartUtility.parseLong(temp[i][3]);
			if (marketWeeks == 1) {
				temp[i][4] = ps.readInt();
			}
		}
		int tempLength = temp.length;
		if (tempLength > 0) {
			// Merges by finding the last cached point whose time equals the packet's first time
			// and overwriting from there. Example: 100 cached points, a match at 98 and 5 new
			// points give a minLength of 103. With no match, the packet is appended at minLength.
			if (minLength != 0) {
				int currentTime = temp[0][0];
				int distance = minLength;
				for (int i = minLength - 1; i >= 0; i--) {
					if (minData[i][0] == currentTime) {
						distance = i; // 保存时间点在缓存中的位置
						break;
					}
				}
				System.arraycopy(temp, 0, minData, distance, tempLength);
				System.arraycopy(tradeVolum, 0, minTradeVolum, distance, tempLength);
				minLength = tempLength + distance;
				offSet = distance;
			} else {
				System.arraycopy(temp, 0, minData, index, tempLength);
				System.arraycopy(tradeVolum, 0, minTradeVolum, index, tempLength);
				minLength = tempLength;
			}
			
			// Forward pass. Zero price or average takes the previous point's value, starting from
			// the previous close. Cumulative volume is never allowed to drop. An exception ends
			// only this pass.
			try{
				if (minData[index][1] == 0) {
					minData[index][1] = cp;
				}
				if(minData[index][2] == 0){
					minData[index][2] = cp;
				}
				for (int i = index + 1; i < minData.length; i++) {
					if (minData[i] == null) {
						continue;
					}
					minTime[i] = minData[i][0];
					if (minData[i][1] == 0) {
						minData[i][1] = minData[i - 1][1];
					}
					if(minData[i][2] == 0){
						minData[i][2] = minData[i - 1][2];
					}
					if (minTradeVolum[i] == 0) {
						minTradeVolum[i] = minTradeVolum[i - 1];
					}
					if (minTradeVolum[i] < minTradeVolum[i - 1]) {
						minTradeVolum[i] = minTradeVolum[i - 1];
					}
				}
			}catch(Exception e){
			}
			
			// Backward pass: leading zeros take the next point's value.
			try{
				for (int i = minData.length - 1; i >= 0; i--) {
					if (minData[i] == null) {
						continue;
					}
					if (minData[i][1] == 0) {
						minData[i][1] = minData[i + 1][1];
					}
					if(minData[i][2] == 0){
						minData[i][2] = minData[i + 1][2];
					}
				}
			}catch(Exception e){
			}

			// Column 3 becomes per-minute volume, the difference of cumulative volumes. Each point
			// has its own try, so a null row skips only itself.
			for (int i = minData.length - 1; i > index; i--) {
				try{
					if (minData[i][1] == 0) {
						minData[i][1] = cp;
					}
					if(minData[i][2] == 0){
						minData[i][2] = cp;
					}
					minData[i][3] = (int)(minTradeVolum[i] - minTradeVolum[i - 1]);
				}catch(Exception e){
				}
			}
			minData[0][3] = minData[0][3];
		}
		mStockVo.setMinIndex(minIndex);
		mStockVo.setMinTotalPoint(minTotalPoint);
		
		mStockVo.setMinData(minData);
		mStockVo.setMinLength(minLength);
		mStockVo.setMinTradeVolum(minTradeVolum);
		mStockVo.setMinTime(minTime);
		mStockVo.setMinOffset(offSet);
		resetDataPriceAndVol();
		ps.close();
		}catch(Exception e){
			minDataParsed = false;
		}
	}

	/**
	 * Copies price, average and per-point volume out of minData into the arrays the chart draws.
	 * Each array is resized to minData's length when needed. Only the first minLength points are
	 * filled. mMaxVol only grows, because it starts from the stored value.
	 */
	public void resetDataPriceAndVol() {
		int[][] minData = mStockVo.getMinData();

		int[] mAveragePrice = mStockVo.getmAveragePrice();
		int[] mCurrentData = mStockVo.getCurrentData();
		int[] volumeOfTrade = mStockVo.getTradeVolum();
		int mMaxVol = mStockVo.getmMaxVol();
		if (minData != null) {
			if (mAveragePrice == null || mAveragePrice.length != minData.length) {
				mAveragePrice = new int[minData.length];
				mCurrentData = new int[minData.length];
				volumeOfTrade = new int[minData.length];
			}
			if (mCurrentData == null || mCurrentData.length != minData.length) {
				mCurrentData = new int[minData.length];
			}

			if (volumeOfTrade == null || volumeOfTrade.length != minData.length) {
				volumeOfTrade = new int[minData.length];
			}
			long[] minTradeVolume = mStockVo.getMinTradeVolum();
			for (int i = 0; i < mStockVo.getMinLength(); i++) {
				mCurrentData[i] = minData[i][1];
				mAveragePrice[i] = minData[i][2];
				if (i == 0) {
					volumeOfTrade[i] = minData[i][3];
				} else {
					volumeOfTrade[i] = (int) (minTradeVolume[i] - minTradeVolume[i - 1]);
				}
				
				// For KeChuang stocks, volume is scaled by the stock's unit before the maximum is
				// taken.
				if(StockHelper.isKeChuang(mStockVo)){
					volumeOfTrade[i] *= mStockVo.getUnit();
				}
				if (volumeOfTrade[i] > mMaxVol) {
					mMaxVol = volumeOfTrade[i];
				}
			}
			
			mStockVo.setCurrentData(mCurrentData);
			mStockVo.setmAveragePrice(mAveragePrice);
			mStockVo.setTradeVolum(volumeOfTrade);
			mStockVo.setmMaxVol(mMaxVol);
			resetMinMaxPriceAndMinPrice();
		}

	}

	/**
	 * Scans the first minIndex points over both price and average for the extremes. It records the
	 * highest price's position in dayHight and widens the range with the day's high and low.
	 */
	private void resetMinMaxPriceAndMinPrice() {
		int[][] minData = mStockVo.getMinData();
		if (minData == null)
			return;

		int lineMaxPrice = Integer.MIN_VALUE;
		int minPrice = Integer.MAX_VALUE;
		int dp = mStockVo.getmDp();
		int up = mStockVo.getmUp();
		int mc = 0;
		int minIndex = mStockVo.getMinIndex();
		for (int i = 0; i < minIndex; i++) {
			if (minData[i][1] > lineMaxPrice) {
				lineMaxPrice = minData[i][1];
				mStockVo.mApiDoubleVol.dayHight = i;
			}

			if (minData[i][1] < minPrice) {
				minPrice = minData[i][1];
			}

			if (minData[i][2] > lineMaxPrice) {
				lineMaxPrice = minData[i][2];
			}
			if (minData[i][2] < minPrice) {
				minPrice = minData[i][2];
			}
		}

		lineMaxPrice = Math.max(up, lineMaxPrice);
		minPrice = Math.min(dp, minPrice);

		mc = mStockVo.getCp();
		int type = mStockVo.getType();
		int defaultLine = 28;
		// For type 0, the range is symmetric around the close in half-percent steps plus one.
		// Example: close 1000, high 1050, low 980 gives mc 50, zdf 11, result 55, so the range is
		// 945 to 1055.
		if (type == 0) {
			mc = Math.max(Math.abs(lineMaxPrice - mc), Math.abs(minPrice - mc));
			if (mc == mStockVo.getCp()) {
				mc = defaultLine;
			}
			if (mStockVo.getCp() != 0) {
				int zdf = mc * 100 * 2 / (int) mStockVo.getCp();
				zdf += 1;
				int result = (mStockVo.getCp() * zdf) / 200;
				minPrice = mStockVo.getCp() - result;
				lineMaxPrice = mStockVo.getCp() + result;
			} else {
				minPrice = 0;
				lineMaxPrice = 2;
			}
		} else {
			// For other types, the range is the close ± the larger deviation, with at least 2 on
			// each side.
			mc = Math.max(Math.abs(lineMaxPrice - mc), Math.abs(minPrice - mc));
			if (mc < 2) {
				mc = 2;
			} else if (mc == mStockVo.getCp()) {
				mc = defaultLine;
			}
			minPrice = mStockVo.getCp() - mc;
			lineMaxPrice = mStockVo.getCp() + mc;
		}

		mStockVo.setStockDrawMaxMin(lineMaxPrice, minPrice);
	}

	/**
	 * Both sub-requests travel in one NioRequest. The 2942 part also carries the cached minute
	 * index. hqRequest is kept so a later onGetMinChartData can detach it.
	 */
	private void sendMinChartData() {
		WrapRequest wrapRequest1 = new WrapRequest(2940);
		wrapRequest1.writeString(mStockVo.getCode());
		WrapRequest wrapRequest2 = new WrapRequest(2942);
		wrapRequest2.writeString(mStockVo.getCode());
		wrapRequest2.writeShort(mStockVo.getMinIndex());
		hqRequest = new NioRequest(new WrapRequest[]{wrapRequest1, wrapRequest2});
		hqRequest.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(hqRequest);
	}
	
	/**
	 * Values are HHMM-encoded: 1130 gives hour 11 and minute 30.
	 */
	public int getHour(int val) {
		return val / 100;
	}

	public int getMin(int val) {
		return val % 100;
	}
	
	/**
	 * Also drops the callback, so no reply can reach the caller after this.
	 */
	public void destroy(){
		isStop = true;
		mHandler.removeMessages(MSG_AUTO_REFRESH);
		minChartDataInterface = null;
	}
	
	/**
	 * Each tick sends a request and reschedules itself. Removing MSG_AUTO_REFRESH is therefore
	 * enough to end the cycle.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTO_REFRESH:
				sendMinChartData();
				mHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH, 5000L);
				break;
			}
		}
	};
}
