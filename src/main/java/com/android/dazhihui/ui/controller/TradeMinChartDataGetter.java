/*
 * Loads and refreshes intraday minute-chart data for one stock, and quote data for a list of
 * stocks. For one stock, onGetMinChartData or resume sends 2943 when searching, or 2939 first when
 * the previous close is zero, or else 2940 plus a 2978 push registration. All replies reach
 * handleResponse, which dispatches by protocol type to a parse method that writes into the shared
 * mStockVo and then calls MinChartDataInterface. For a list of stocks, a 3639 reply builds
 * mStockVos and triggers 3640, whose parse fills them and reports the list. isStop, set by stop,
 * makes handleResponse drop every later reply, and stop also unregisters the 2978 push.
 */
package com.android.dazhihui.ui.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.StockHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 与服务器交易的数据获取类
 *
 */
public class TradeMinChartDataGetter implements IRequestListener {
	/** 分时图请求的引用 **/
	private NioRequest minRequest;
	/**
	 * Latest 2978 push registration; onGetMinChartData detaches this object from it before
	 * switching stocks.
	 */
	private NioRequest register2978Req;
	/** 静态1数据请求的引用 **/
	private NioRequest staticRequest;
	/** 多行情静态数据请求的引用 **/
	private NioRequest mStatic3639;
	/** 多行情动态数据请求的引用 **/
	private NioRequest mDynamic3640;
	/** 最后一次请求的标志是否停止过 **/
	private boolean isStop = true;
	// 多行情股票数据。
	private ArrayList<StockVo> mStockVos;
	/**
	 * Codes for the multi-stock mode, written into both 3639 and 3640; the 3640 reply is matched
	 * to mStockVos by position and count.
	 */
	private String[] mCode;
	// 当前股票
	private StockVo mStockVo;
	/**
	 * Receives every UI callback; destroy sets it to null, so each call site checks for null
	 * first.
	 */
	private MinChartDataInterface minChartDataInterface = null;
	/** 包重连的次数 **/
	private int tryTimes = 3;
	/** 是否是首次通知界面 **/
	private boolean firstPublic = true;
	/**
	 * Set to false when parse2942Data throws, which makes handleResponse return without notifying
	 * the UI.
	 */
	private boolean minDataParsed = true;
	/** 是否是搜索跳转，默认为false **/
	private boolean isSearch = false;

	/** 分时推送间隔 **/
	private static final long MSG_MIN_PERIOD = 3000;
	private static final long MSG_2978_PERIOD = 60000;
	/**
	 * Message codes handled by mHandler; stop and the 2978 methods cancel any pending ones with
	 * removeMessages.
	 */
	private static final int MSG_AUTO_REFRESH = 3001;
	private static final int MSG_REGISTER_2978 = 3002;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object, so messages run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_AUTO_REFRESH:
					autoRefreshMinChart();
					break;
				case MSG_REGISTER_2978:
					autoRegister2978Data();
					break;
			}
		}
	};

	private void autoRefreshMinChart() {
		sendMinChartData();
	}

	/**
	 * 获取搜索的列表
	 */
	public void send(String code) {
		// The code is upper-cased before it is written, so a null code throws here. The request is
		// not kept in a field, and its reply goes to parse2943Data.
		WrapRequest wrap = new WrapRequest(2943);
		code = code.toUpperCase();
		wrap.writeString(code);
		AbstractRequest searchRequest = new NioRequest(wrap);
		searchRequest.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(searchRequest);
	}

	/**
	 * 停止自动请求，在这一期间，有可能发透传 每当Chart界面触发停止事件时，一定要记得调用本函数
	 */
	public void stop() {
		// The flag is set first so that any reply still in flight is ignored by handleResponse.
		isStop = true;
		// In multi-stock mode mStockVo can be null, so only the flag changes and nothing is
		// unregistered.
		if (mStockVo != null) {
			mHandler.removeMessages(MSG_AUTO_REFRESH);
			mHandler.removeMessages(MSG_REGISTER_2978);
			requestUnRegister2978Data();
		}
	}

	/**
	 * 停止本类的使用。
	 */
	public void destroy() {
		// stop needs mStockVo to cancel messages and unregister 2978, so the stock is cleared only
		// afterwards.
		stop();
		mStockVo = null;
		minChartDataInterface = null;
	}

	/**
	 * 设置接收数据的界面
	 */
	public void setMinChartDataInterface(MinChartDataInterface minChartDataInterface) {
		this.minChartDataInterface = minChartDataInterface;
	}

	/**
	 * 每当Chart界面触发新的股票请求时，一定要调用本函数
	 * 
	 * @param vo
	 */
	public void onGetMinChartData(StockVo vo, boolean search) {
		isStop = false;
		this.isSearch = search;
		this.mStockVo = vo;

		// Detaches this object from the previous stock's 2940 and 2978 requests before new ones
		// are made.
		if (minRequest != null) {
			minRequest.setRequestListener(null);
		}
		if (register2978Req != null) {
			register2978Req.setRequestListener(null);
		}
		// The next getMinChartData call after a stock change passes true.
		firstPublic = true;
		// A zero previous close means the static data is not known yet, so only 2939 is sent; its
		// branch in handleResponse then sends 2940 and registers 2978.
		if (isSearch) {
			// 搜索跳转直接发送 2943 请求
			send(mStockVo.getCode());
		} else {
			// 昨收价为0时，先发2939，成功后再发起2940请求
			if (mStockVo.getCp() == 0) {
				// Reset before a fresh 2939 cycle; only reTryStaticRequest lowers it.
				tryTimes = 3;// 重置重试次数
				sendStaticData();
			} else {
				sendMinChartData();
				requestRegister2978Data();
			}
		}
	}

	// 多行情
	public void onGetMinChartData(String[] code) {
		// The multi-stock mode leaves mStockVo unchanged and works from the code array alone.
		isStop = false;
		this.mCode = code;
		send3639();
	}

	/**
	 * 多行情使用
	 * 
	 */
	private void send3639() {
		// A null or empty array sends nothing, so no callback follows.
		if (mCode != null && mCode.length > 0) {
			WrapRequest wrap = new WrapRequest(3639);
			wrap.writeStringArray(mCode);
			mStatic3639 = new NioRequest(wrap);
			mStatic3639.setRequestListener(this);
			// A reply missing after 3000 ms goes to handleTimeout, which reports an error to the
			// UI.
			mStatic3639.setTimeout(MSG_MIN_PERIOD);
			NetworkManager.getInstance().sendRequest(mStatic3639);
		}
	}

	/**
	 * 在Activity onResume中调用
	 */
	public void resume() {
		// Nothing happens if no stock is set. Unlike onGetMinChartData, this neither resets
		// firstPublic nor takes the search path.
		if (mStockVo != null) {
			isStop = false;
			// 昨收价为0时，先发2939，成功后再发起2940请求
			if (mStockVo.getCp() == 0) {
				tryTimes = 3;// 重置重试次数
				sendStaticData();
			} else {
				sendMinChartData();
				requestRegister2978Data();
			}
		}
	}

	/**
	 * Does nothing once stopped; the counter is lowered after each resend.
	 */
	private void reTryStaticRequest() {
		if (mStockVo == null || isStop) {
			return;
		}
		sendStaticData();
		tryTimes--;
	}

	/**
	 * Each call replaces staticRequest with a new 2939 request for the current code, with a 3000
	 * ms timeout.
	 */
	private void sendStaticData() {
		if (mStockVo != null) {
			WrapRequest wrap = new WrapRequest(2939);
			wrap.writeString(mStockVo.getCode());
			staticRequest = new NioRequest(wrap);
			staticRequest.setRequestListener(this);
			staticRequest.setTimeout(MSG_MIN_PERIOD);// 超时
			NetworkManager.getInstance().sendRequest(staticRequest);
		}
	}

	/**
	 * 请求3640 包
	 */
	private void send3640() {
		if (mCode != null && mCode.length > 0) {
			WrapRequest wrap = new WrapRequest(3640);
			wrap.writeStringArray(mCode);
			mDynamic3640 = new NioRequest(wrap);
			mDynamic3640.setRequestListener(this);
			mDynamic3640.setTimeout(MSG_MIN_PERIOD);// 超时
			NetworkManager.getInstance().sendRequest(mDynamic3640);
		}
	}

	/**
	 * 2940 is sent as a one-element array of wrapped requests and, unlike 2939, 3639 and 3640,
	 * gets no timeout.
	 */
	private void sendMinChartData() {
		if (mStockVo != null) {
			WrapRequest[] wraps = { new WrapRequest(2940) };
			wraps[0].writeString(mStockVo.getCode());
			minRequest = new NioRequest(wraps);
			minRequest.setRequestListener(this);
			NetworkManager.getInstance().sendRequest(minRequest);
		}
	}

	private void autoRegister2978Data() {
		requestRegister2978Data();
	}

	/**
	 * Resetting the stored total volume to zero makes the next 2978 push compute a volume delta of
	 * 0, so that push adds no deal row. Registration happens only while minIndex is below
	 * minTotalPoint. Pending MSG_REGISTER_2978 messages are cancelled at the end, but not on the
	 * early return.
	 */
	private void requestRegister2978Data() {
		if (mStockVo == null || TextUtils.isEmpty(mStockVo.getCode())) {
			return;
		}
		mStockVo.setCjl2978(0);
		if (mStockVo.getMinIndex() < mStockVo.getMinTotalPoint()) {
			register2978Req = new NioRequest();
			register2978Req.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
			WrapRequest wrap = new WrapRequest(2978);
			Vector<String> reg = new Vector<String>();
			reg.add(mStockVo.getCode());
			wrap.writeByte(1);
			wrap.writeInt(1073140259);
			wrap.writeInt(1073140259);
			// The registration carries a single code, the current stock's.
			wrap.writeVector(reg, 0, reg.size());
			register2978Req.addWrapRequest(wrap);
			register2978Req.setRequestListener(this);
			PushManager.getInstance().regist2978Request(register2978Req);
			NetworkManager.getInstance().sendRequest(register2978Req);
		}
		mHandler.removeMessages(MSG_REGISTER_2978);
	}

	/**
	 * Sends a 2978 with a zero byte and no code, asks for no ack, and clears the PushManager
	 * registration first. Both stop and a 2978 push for a different code call this.
	 */
	private void requestUnRegister2978Data() {
		mHandler.removeMessages(MSG_REGISTER_2978);
		WrapRequest wrap = new WrapRequest(2978);
		wrap.writeByte(0);
		NioRequest unRegister2978Req = new NioRequest(wrap);
		unRegister2978Req.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
		unRegister2978Req.setNeedAck(false);
		PushManager.getInstance().unregist2978Request();
		NetworkManager.getInstance().sendRequest(unRegister2978Req);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// 停止后不再刷新界面。
		if (response == null || isStop) {
			return;
		}
		if (response instanceof NioResponse) {
			NioResponse packet = (NioResponse) response;
			NioResponse.ResponseData resp = packet.getData();
			if (resp != null) {
				byte[] data = resp.data;
				if (data != null && data.length > 0) {
					int protocalType = resp.protocolType;
					// Types 2939, 2943, 3639 and 3640 return early with their own callbacks. Types
					// 2940 and 2978, a successful 2942, and any unlisted type with data fall
					// through to the shared getMinChartData notification.
					if (protocalType == 2939) {
						parse2939Data(data);
						// 通知界面状态更新
						if (minChartDataInterface != null) {
							minChartDataInterface.getStaticData(mStockVo);
						}
						// 请求2940并注册2978
						sendMinChartData();
						requestRegister2978Data();
						return;
					} else if (protocalType == 2942) {
						parse2942Data(data, packet.isZip());
						// A failed 2942 parse skips the notification, so the UI keeps its last
						// view.
						if (!minDataParsed) {
							return;
						}
					} else if (protocalType == 2943) {
						parse2943Data(data);
						return;
					} else if (protocalType == 2940) {
						parse2940Data(data);
					} else if (protocalType == 2978) {
						parse2978Data(data);
					} else if (protocalType == 3639) {
						parse3639Data(data);
						// 请求动态数据
						send3640();
						return;
					} else if (protocalType == 3640) {
						parse3640Data(data);
						return;
					}

					// 通知界面状态更新
					if (minChartDataInterface != null) {
						// Only the first notification after onGetMinChartData passes true; resume
						// does not reset this.
						if (firstPublic) {
							minChartDataInterface.getMinChartData(true, mStockVo);
							firstPublic = false;
						} else {
							minChartDataInterface.getMinChartData(false, mStockVo);
						}
					}
				}
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		// Only reports the error; no request is resent here.
		if (minChartDataInterface != null) {
			// "网络请求超时"
			minChartDataInterface.getException("网络请求超时");
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		// Only reports the error; no request is resent here.
		if (minChartDataInterface != null) {
			// "网络异常"
			minChartDataInterface.getException("网络异常");
		}
	}

	/**
	 * 用于更新股票分时图交易分时数据
	 * */
	private void parse2942Data(byte[] data, boolean isZipped) {
		// Any read or index error anywhere in this method ends it, and the UI is not notified.
		minDataParsed = true;
		try {
			ParseResponse resp = new ParseResponse(data);
			int minIndex = 0;

			// 为1时每个点多一个字段
			int minTotalpoint = resp.readByte();
			// Two header bytes are read and ignored.
			resp.readByte();
			resp.readByte();

			// A minute index of 0 or 1 that is below the stored index clears the stored series and
			// returns. minDataParsed stays true, so the UI is still notified with the cleared
			// data. Example: stored 200, incoming 1.
			minIndex = resp.readShort();
			if (minIndex == 0 || minIndex == 1) {
				if (mStockVo.getMinIndex() > minIndex) {
					mStockVo.cleanMinData();
					resp.close();
					return;
				}
			}

			// Number of minute points in this reply; the zipped branch caps it at the slot count.
			int xInt = resp.readShort();
			int currTotalPoint = mStockVo.getMinTotalPoint();
			int[][] minData = mStockVo.getMinData();
			int minLen = mStockVo.getMinLength();
			long[] minTradeVolum = mStockVo.getMinTradeVolum();
			int[] minTime = mStockVo.getMinTime();
			int close = mStockVo.getCp();
			int minoffset = mStockVo.getMinOffset();
			// Rebuilds the slot count from the trading sessions, which are sent as HHMM values.
			// Example: 0930 to 1130 gives 120 minutes. Overnight 2100 to 0230 has s1 greater than
			// s2, giving 150+120+60 = 330. Each total is divided by the minutes per point, and a
			// zero divisor throws into the outer catch.
			if (isZipped) {
				int deal = resp.readByte();// 多少分钟一个时间点
				int pointNum = resp.readShort();
				{// 根据交易时段重新计算总点数
					currTotalPoint = 0;
					int firstOpen = 0, latestColse = 0;
					for (int i = 0; i < pointNum; i++) {
						int startHour = resp.readShort();
						int endHour = resp.readShort();
						int s1 = getHour(startHour), s2 = getHour(endHour);
						int m1 = getMin(startHour), m2 = getMin(endHour);

						int total = 0;
						if (s1 > s2) {
							total = (s2 * 60 + m2) + (23 - s1) * 60 + (60 - m1);
						} else {
							total = ((s2 - s1) * 60 + (m2 - m1));
						}
						total /= deal;
						currTotalPoint += total;
						if (i == 0) {
							firstOpen = startHour;
						}
						if (i == pointNum - 1) {
							latestColse = endHour;
						}
					}
					mStockVo.setMinFirstOpen(firstOpen);
					mStockVo.setLatestColse(latestColse);
					// Two sessions of 120 each give 240, plus one extra slot, so 241. A sum of
					// zero or less falls back to 240, then 241.
					currTotalPoint = currTotalPoint <= 0 ? 240 : currTotalPoint;
					currTotalPoint++;// 多取一个点
					if (xInt > currTotalPoint) {
						xInt = currTotalPoint;
					}
					// Fresh arrays are built only when the slot count changes; otherwise the
					// stored arrays are filled in place.
					if (minData == null || minData.length != currTotalPoint) {
						minData = new int[currTotalPoint][];
						minTradeVolum = new long[currTotalPoint];
						minTime = new int[currTotalPoint];
					}
				}
			}
			// Wire order per point is time, price, volume, average, written to columns 0, 1, 3 and
			// 2. A fifth int follows when the first header byte is 1.
			long[] machConcatVolume = new long[xInt];
			int[][] machData;

			if (minTotalpoint == 1) {
				machData = new int[xInt][5];
			} else {
				machData = new int[xInt][4];
			}
			// 分时数据记录
			for (int i = 0; i < machData.length; i++) {
				machData[i][0] = resp.readInt();
				machData[i][1] = resp.readInt();
				machData[i][3] = resp.readInt();
				machData[i][2] = resp.readInt();
				// The running total volume is decoded by StockChartUtility.parseLong and kept
				// separately for the later differencing.
				machConcatVolume[i] = StockChartUtility.parseLong(machData[i][3]);
				if (minTotalpoint == 1) {
					machData[i][4] = resp.readInt();
				}
				int n = machData.length - 1;
			}
			if (machData.length > 0) {
				int totalPoint = machData.length;// 此次返回的总点数
				int off = minLen;
				int newMinLen = minLen;
				// 在已有数据中查找本次数据起始时间点的位置
				if (minLen != 0) {
					int startTime = machData[0][0];
					for (int i = newMinLen - 1; i >= 0; i--) {
						if (minData[i][0] == startTime) {
							off = i;
							break;
						}
					}
					System.arraycopy(machData, 0, minData, off, totalPoint);
					System.arraycopy(machConcatVolume, 0, minTradeVolum, off, totalPoint);
					newMinLen = off + totalPoint;
					minoffset = off;// 偏移
				} else {
					System.arraycopy(machData, 0, minData, 0, totalPoint);
					System.arraycopy(machConcatVolume, 0, minTradeVolum, 0, totalPoint);
					newMinLen = totalPoint;
				}
				try {
					// A first point with zero price or average takes the previous close.
					if (minData[0][1] == 0) {
						minData[0][1] = close;
					}
					if (minData[0][2] == 0) {
						minData[0][2] = close;
					}
					// Forward fill from the previous point, starting at index 1 up to the last
					// slot. Volume is also kept non-decreasing here, because these
					// values are running totals.
					for (int i = 1; i < minData.length; i++) {
						// Slots never filled are null and are skipped; minTime is filled only from
						// index 1 up.
						if (minData[i] == null) {
							continue;
						}
						minTime[i] = minData[i][0];

						if (minData[i][1] == 0) { // 补最新价
							minData[i][1] = minData[i - 1][1];
						}
						if (minData[i][2] == 0) {// 补均价
							minData[i][2] = minData[i - 1][2];
						}
						if (minTradeVolum[i] == 0) {// 补成交量
							minTradeVolum[i] = minTradeVolum[i - 1];
						}

						if (minTradeVolum[i] < minTradeVolum[i - 1]) {
							minTradeVolum[i] = minTradeVolum[i - 1];
						}
					}
				} catch (Exception e) {

				}
				// 用后一个点的价格向前补全
				try {
					// Back-fills zero prices from the following row. A zero in the last row has no
					// following row, and the resulting exception ends this pass.
					int a;
					for (a = minData.length - 1; a >= 0; a--) {
						if (minData[a] == null) {
							continue;
						}
						if (minData[a][1] == 0) { // 补最新价
							minData[a][1] = minData[a + 1][1];
						}
						if (minData[a][2] == 0) { // 补均价
							minData[a][2] = minData[a + 1][2];
						}
					}
				} catch (Exception e) {

				}
				// Each row has its own try, so a null row is skipped alone. Remaining zero prices
				// fall back to the close, and the per-minute volume is the difference of running
				// totals: 500 then 650 gives 150. Row 0 keeps its wire volume.
				for (int b = minData.length - 1; b > 0; b--) {
					try {
						if (minData[b][1] == 0) { // 最新价取昨收
							minData[b][1] = close;
						}
						if (minData[b][2] == 0) { // 均价取昨收
							minData[b][2] = close;
						}
						// 成交量由总成交量得到(后一刷减前一刷得到)
						minData[b][3] = (int) (minTradeVolum[b] - minTradeVolum[b - 1]);
					} catch (Exception e) {

					}
				}
				minData[0][3] = minData[0][3];
				minLen = newMinLen;
			}
			// minTotalPoint changes only in the zipped branch; otherwise the stored value is
			// written back unchanged. The derived arrays are then rebuilt by resetDataPriceAndVol.
			mStockVo.setMinIndex(minIndex);
			mStockVo.setMinTotalPoint(currTotalPoint);
			mStockVo.setMinData(minData);
			mStockVo.setMinLength(minLen);
			mStockVo.setMinTradeVolum(minTradeVolum);
			mStockVo.setMinTime(minTime);
			mStockVo.setMinOffset(minoffset);
			resetDataPriceAndVol();
			resp.close();
		} catch (Exception e) {
			minDataParsed = false;
		}
	}

	/**
	 * Hour part of an HHMM value: 1130 gives 11.
	 */
	public int getHour(int n) {
		return n / 100;
	}

	/**
	 * Minute part of an HHMM value: 1130 gives 30.
	 */
	public int getMin(int n) {
		return n % 100;
	}

	/**
	 * 处理2940数据
	 * 
	 * @param data
	 */
	private void parse2940Data(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}
		ParseResponse resp = new ParseResponse(data);
		// The tag byte decides whether three extra ints follow the average price.
		int tag = resp.readByte();// 是否有空位
		mStockVo.setCCTag(tag);
		int zxj = resp.readInt();// 最新价
		mStockVo.setZxj(zxj);
		if (mStockVo.getZxj() > 100000) {
			System.out.println("+++++++++parse2940Data " + mStockVo.getZxj());
		}
		int mOp = resp.readInt();// 今开
		mStockVo.setmOp(mOp);
		int mUp = resp.readInt();// 最高价
		mStockVo.setmUp(mUp);
		int mDp = resp.readInt();// 最低价
		mStockVo.setmDp(mDp);
		long mVol = StockChartUtility.parseLong(resp.readInt());// 成交量
		mStockVo.setmVol(mVol);
		int voTemp = resp.readInt();
		int mTotalAmount = voTemp;// 成交金额
		mStockVo.setmTotalAmount(mTotalAmount);
		StockChartUtility.parseLong(voTemp);
		long mNpVol = StockChartUtility.parseLong(resp.readInt());// 内盘
		mStockVo.setmNpVol(mNpVol);
		int mXsVol = resp.readInt();// 现手
		mStockVo.setmXsVol(mXsVol);
		int mJj = resp.readInt();// 均价
		mStockVo.setmJj(mJj);
		if (tag == 1) {
			int mJS = resp.readInt();// 结算价
			mStockVo.setmJs(mJS);
			int mCC = resp.readInt();// 持仓
			mStockVo.setmCc(mCC);
			int mZc = resp.readInt();// 昨持
			mStockVo.setmZc(mZc);
		}
		int mLB = resp.readShort();// 量比
		mStockVo.setmLb(mLB);
		// Number of order-book levels; each gives two ints. They are stored flat in allDeals and
		// as rows with a color from getFiveColor against the previous close.
		int temp = resp.readShort();
		int[] allDeals = new int[temp * 2];
		int[][] fiveRange = new int[temp][3];
		for (int i = 0; i < temp; i++) {
			allDeals[i * 2] = resp.readInt();// 卖盘
			allDeals[i * 2 + 1] = resp.readInt();// 买盘
			fiveRange[i][0] = allDeals[i * 2];
			fiveRange[i][1] = allDeals[i * 2 + 1];
			fiveRange[i][2] = StockChartUtility.getFiveColor(fiveRange[i][0], mStockVo.getCp());// 颜色
		}
		mStockVo.set2940DealsData(allDeals);
		mStockVo.setMinFiveRange(fiveRange);

		int marketType = mStockVo.getMarketType();
		if (mStockVo.getType() != 0 && marketType != 1 && marketType != 0 && marketType != 11) {

		}
		// Recomputes the detail fields from the values just set, keyed by the stock type.
		mStockVo.resetDetailData(mStockVo.getType());
		resp.close();
	}

	private void parse2978Data(byte[] data) {
		if (mStockVo == null) {
			return;
		}
		ParseResponse resp = new ParseResponse(data);
		resp.readInt();
		int datacnt = resp.readShort();
		// Only single-record pushes are used; anything else is discarded.
		if (datacnt != 1) {
			resp.close();
			return;
		}
		resp.readShort();
		String code = resp.readString();
		// A push for another code triggers an unregister and no update, though handleResponse
		// still notifies afterwards.
		if (!code.equals(mStockVo.getCode())) {
			requestUnRegister2978Data();
			resp.close();
			return;
		}
		resp.readString();
		resp.readByte();
		// The type byte is stored as the decimal length.
		int type = resp.readByte();
		int close = resp.readInt();// 昨收
		int time = resp.readInt();
		int mZxj = resp.readInt();// 最新价
		long mTotalVol = StockChartUtility.parseLong(resp.readInt());// 总量
		int mXsvol = resp.readInt();// 现手
		long mNpvol = StockChartUtility.parseLong(resp.readInt());// 内盘
		int mDvol = resp.readInt();

		mStockVo.setmDecimalLen(type);// 小数位
		mStockVo.setZxj(mZxj);// 最新价
		if (mStockVo.getZxj() > 100000) {
			System.out.println("+++++++++parse2978Data " + mStockVo.getZxj());
		}
		mStockVo.setmXsVol(mXsvol);

		long prevNp = mStockVo.getNP2978();// 上一刷的内盘成交量
		long prevCjl = mStockVo.getCjl2978();// 上一刷的总成交量

		// 科创板盘后交易时取另一个价格
		int price;
		// For a stock flagged KeChuang by StockHelper, during after-hours trading, the row price
		// comes from mDvol instead of the latest price.
		if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) && mStockVo.getStock3302Vo().isAfterHoursTrading()) {
			price = mDvol;
		} else {
			price = mZxj;
		}

		// Compares with column 7 of the last deal row; with no rows, the current value is used, so
		// xs starts at 0.
		int prevXs = 0;// 上一刷保存的值
		if (mStockVo.getMinDealData() != null && mStockVo.getMinDealData().size() > 0) {
			int n = mStockVo.getMinDealData().size() - 1;
			prevXs = mStockVo.getMinDealData().get(n)[7];
		} else {
			prevXs = mDvol;
		}
		int xs = mDvol - prevXs;
		int tag2 = 1;// 默认为一次买入

		// The direction is classified only when the change in the volume field fits within the
		// current hand; otherwise it stays 1. Example: mXsvol 10, mDvol 100, prevXs 96 gives xs 4,
		// wm (10+4)/2 = 7 and wmout 3; with a positive price this yields 3.
		if (Math.abs(xs) <= mXsvol) {
			int wm = (mXsvol + mDvol - prevXs) / 2;// 外盘买入量
			int wmout = mXsvol - wm;// 外盘卖出量
			if (wm == 0 && wmout > 0) {
				tag2 = 6;
			} else if (wm > 0 && wmout == 0) {
				tag2 = 5;
			} else {
				if (mZxj > 0) {
					if (wm > wmout) {
						tag2 = 3;
					} else if (wm < wmout) {
						tag2 = 2;
					} else {
						tag2 = 8;
					}
				} else {
					if (wm > wmout) {
						tag2 = 1;
					} else if (wm < wmout) {
						tag2 = 4;
					} else {
						tag2 = 7;
					}
				}

			}
		}

		// Row columns: time, price, volume delta, color against close, one of two constants chosen
		// by whether inner volume rose, xs, direction tag, mDvol kept for the next push, and a
		// flag.
		int[] machData = new int[9];
		machData[0] = time;
		machData[1] = price;//当前价格
		// Example: stored total 5000, new total 5300 gives 300. A stored total of 0, as set at
		// registration, gives 0.
		if (prevCjl == 0) {//上一刷总量为0
			machData[2] = 0;//手数
		} else {
			machData[2] = (int) (mTotalVol - prevCjl);
		}
		machData[3] = StockChartUtility.getFiveColor(price, close);

		machData[4] = mNpvol > prevNp ? -11753174 : -1099463;

		machData[5] = xs;// 现手
		machData[6] = tag2;//成交方向

		// 保存本次的值，供下一刷计算差值
		machData[7] = mDvol;

		// Five levels are read from the nearest outward. One side fills rows 4 down to 0 and the
		// other fills rows 5 to 9, so rows 4 and 5 are the two nearest prices. allDeals holds the
		// first side in 0 to 9 and the second in 10 to 19.
		int[][] fiveRange = new int[10][3];
		int[] allDeals = new int[20];
		// 排序
		for (int i = 0; i < 5; i++) {
			fiveRange[4 - i][0] = resp.readInt();
			allDeals[i * 2] = fiveRange[4 - i][0];
			fiveRange[5 + i][0] = resp.readInt();
			allDeals[i * 2 + 10] = fiveRange[5 + i][0];
			fiveRange[4 - i][1] = resp.readInt();
			allDeals[i * 2 + 1] = fiveRange[4 - i][1];
			fiveRange[5 + i][1] = resp.readInt();
			allDeals[i * 2 + 11] = fiveRange[5 + i][1];
			fiveRange[4 - i][2] = StockChartUtility.getFiveColor(fiveRange[4 - i][0], close);
			fiveRange[5 + i][2] = StockChartUtility.getFiveColor(fiveRange[5 + i][0], close);
		}

		// 买卖盘首档价格与量均相同且不为零时置标记
		if (fiveRange[4][0] != 0 && fiveRange[4][0] == fiveRange[5][0] && fiveRange[4][1] != 0 && fiveRange[4][1] == fiveRange[5][1]) {
			machData[8] = 1;
		}

		// Only pushes with positive traded volume add a row, and the list keeps at most the newest
		// 20.
		if (machData[2] > 0) {
			List<int[]> dealList = mStockVo.getMinDealData();
			dealList.add(machData);
			if (dealList.size() > 20) {
				dealList.remove(0);
			}
		}
		// Inner volume and total volume are saved so the next push can compute its deltas.
		mStockVo.set2940DealsData(allDeals);
		mStockVo.setNP2978(mNpvol);// 更新内盘
		mStockVo.setCjl2978(mTotalVol);// 更新成交量
		mStockVo.setMinFiveRange(fiveRange);
		resp.close();
	}

	/**
	 * Each reply builds a new list that replaces the previous one; 3640 updates this list.
	 */
	private void parse3639Data(byte[] data) {
		ParseResponse resp = new ParseResponse(data);
		int datacnt = resp.readShort();
		mStockVos = new ArrayList<StockVo>();
		for (int i = 0; i < datacnt; i++) {
			String code = resp.readString();
			String name = resp.readString();
			int tag = resp.readByte();
			int type = resp.readByte();
			int mZc = resp.readShort();
			int temp = resp.readInt();
			int ztPrice = resp.readInt();
			int dtPrice = resp.readInt();
			int priceChange = resp.readInt();
			int close = resp.readInt();
			boolean AShare = false;
			if (resp.readByte() == 1) {// 是否是A股
				AShare = true;
			}

			int[] static39Data = new int[8];
			static39Data[0] = tag;
			static39Data[1] = type;
			static39Data[2] = mZc;
			static39Data[3] = temp;
			static39Data[4] = ztPrice;
			static39Data[5] = dtPrice;
			static39Data[6] = priceChange;
			static39Data[7] = close;

			// A local: the single chart's mStockVo field stays as it was.
			StockVo mStockVo = new StockVo(name, code, AShare);
			mStockVo.setmData2939(static39Data);
			int mclose = temp;
			// For tag values 7, 8, 17 and 5, a nonzero close field replaces the previous-close
			// value used as Cp.
			if (static39Data[0] == 7 || static39Data[0] == 8 || static39Data[0] == 17 || static39Data[0] == 5) {
				if (static39Data[7] != 0) {
					mclose = static39Data[7];
				}
			}
			mStockVo.setCp(mclose);

			// Here the unit directly follows the A-share byte, while 2939 skips a byte before the
			// unit.
			int mUnit = resp.readInt();
			resp.readByte();

			// The trailing fields are optional: a payload that ends early still yields a StockVo
			// with its earlier fields set.
			try {
				// 股票状态
				int mStockStatus = resp.readShort();
				mStockVo.setmStockStatus(mStockStatus);
				int mRatioAH = resp.readInt();
				String mCodeAH = resp.readString();
				mStockVo.setmRatioAH(mRatioAH);
				mStockVo.setmCodeAH(mCodeAH);
				int TradeNumForNewThreeMarket = resp.readShort();
				int TransferWay = resp.readByte();
				mStockVo.setTransferWay(TransferWay);
				mStockVo.setTradeNumForNewThreeMarket(TradeNumForNewThreeMarket);

				long extendedStatus = resp.readLong();
				mStockVo.setStockExtendedStatus(extendedStatus);
				resp.readShort();
			} catch (Exception e) {
			}

			mStockVo.setUnit(mUnit);
			mStockVo.setmDecimalLen(type);// 小数位
			mStockVo.setZtTradeValue(ztPrice);
			mStockVo.setDtTradeValue(dtPrice);
			mStockVos.add(mStockVo);
		}
		resp.close();
	}

	private void parse3640Data(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}
		ParseResponse resp = new ParseResponse(data);
		int cnt = resp.readShort();
		// A count that differs from the 3639 list updates nothing and skips the callback. Each
		// stock's layout matches parse2940Data.
		if (cnt != mStockVos.size()) {
			return;
		}

		for (int i = 0; i < cnt; i++) {
			int tag = resp.readByte();// 是否有空位
			StockVo stockVo = mStockVos.get(i);
			stockVo.setCCTag(tag);
			int zxj = resp.readInt();// 最新价
			stockVo.setZxj(zxj);
			if (stockVo.getZxj() > 100000) {
				System.out.println("+++++++++parse2940Data " + stockVo.getZxj());
			}
			int mOp = resp.readInt();// 今开
			stockVo.setmOp(mOp);
			int mUp = resp.readInt();// 最高价
			stockVo.setmUp(mUp);
			int mDp = resp.readInt();// 最低价
			stockVo.setmDp(mDp);
			long mVol = StockChartUtility.parseLong(resp.readInt());// 成交量
			stockVo.setmVol(mVol);
			int voTemp = resp.readInt();
			int mTotalAmount = voTemp;// 成交金额
			stockVo.setmTotalAmount(mTotalAmount);
			StockChartUtility.parseLong(voTemp);
			long mNpVol = StockChartUtility.parseLong(resp.readInt());// 内盘
			stockVo.setmNpVol(mNpVol);
			int mXsVol = resp.readInt();// 现手
			stockVo.setmXsVol(mXsVol);
			int mJj = resp.readInt();// 均价
			stockVo.setmJj(mJj);
			if (tag == 1) {
				int mJS = resp.readInt();// 结算价
				stockVo.setmJs(mJS);
				int mCC = resp.readInt();// 持仓
				stockVo.setmCc(mCC);
				int mZc = resp.readInt();// 昨持
				stockVo.setmZc(mZc);
			}
			int mLB = resp.readShort();// 量比
			stockVo.setmLb(mLB);
			int temp = resp.readShort();
			int[] allDeals = new int[temp * 2];
			int[][] fiveRange = new int[temp][3];
			for (int k = 0; k < temp; k++) {
				allDeals[k * 2] = resp.readInt();// 卖盘
				allDeals[k * 2 + 1] = resp.readInt();// 买盘
				fiveRange[k][0] = allDeals[k * 2];
				fiveRange[k][1] = allDeals[k * 2 + 1];
				fiveRange[k][2] = StockChartUtility.getFiveColor(fiveRange[k][0], stockVo.getCp());// 颜色
			}
			stockVo.set2940DealsData(allDeals);
			stockVo.setMinFiveRange(fiveRange);

			int marketType = stockVo.getMarketType();
			if (stockVo.getType() != 0 && marketType != 1 && marketType != 0 && marketType != 11) {

			}
			stockVo.resetDetailData(stockVo.getType());
		}
		resp.close();

		// Reports the whole list, updated in place, after every stock is parsed.
		if (minChartDataInterface != null) {
			minChartDataInterface.getMultiChartData(mStockVos);
		}
	}

	/**
	 * 解析2939数据
	 * 
	 * @param data
	 */
	private void parse2939Data(byte[] data) {
		// The leading code string is read and discarded; the name replaces the stock's name.
		if (mStockVo == null) {
			return;
		}
		ParseResponse resp = new ParseResponse(data);
		resp.readString();
		String name = resp.readString();
		int tag = resp.readByte();
		int type = resp.readByte();
		int mZc = resp.readShort();
		int temp = resp.readInt();// 昨收
		int ztPrice = resp.readInt();
		int dtPrice = resp.readInt();
		int priceChange = resp.readInt();
		int close = resp.readInt();
		int[] static39Data = new int[8];
		static39Data[0] = tag;
		static39Data[1] = type;
		static39Data[2] = mZc;
		static39Data[3] = temp;
		static39Data[4] = ztPrice;
		static39Data[5] = dtPrice;
		static39Data[6] = priceChange;
		static39Data[7] = close;
		mStockVo.setName(name);
		mStockVo.setmData2939(static39Data);
		int mclose = temp;
		if (static39Data[0] == 7 || static39Data[0] == 8 || static39Data[0] == 17 || static39Data[0] == 5) {
			if (static39Data[7] != 0) {
				mclose = static39Data[7];
			}
		}
		mStockVo.setCp(mclose);

		// One byte before the unit and one after it are skipped.
		resp.readByte();
		int mUnit = resp.readInt();
		resp.readByte();

		// Trailing fields may be absent; reading past the end stops here, and the fields after the
		// catch are still set.
		try {
			// 股票状态
			int mStockStatus = resp.readShort();
			mStockVo.setmStockStatus(mStockStatus);
			int mRatioAH = resp.readInt();
			String mCodeAH = resp.readString();
			mStockVo.setmRatioAH(mRatioAH);
			mStockVo.setmCodeAH(mCodeAH);
			int TradeNumForNewThreeMarket = resp.readShort();
			int TransferWay = resp.readByte();
			mStockVo.setTransferWay(TransferWay);
			mStockVo.setTradeNumForNewThreeMarket(TradeNumForNewThreeMarket);

			long extendedStatus = resp.readLong();
			mStockVo.setStockExtendedStatus(extendedStatus);
		} catch (Exception e) {
			resp.close();
		}

		mStockVo.setUnit(mUnit);
		mStockVo.setmDecimalLen(type);// 小数位
		mStockVo.setZtTradeValue(ztPrice);
		mStockVo.setDtTradeValue(dtPrice);
	}

	/**
	 * 处理查询的结果
	 * 
	 * @param data
	 */
	private void parse2943Data(byte[] data) {
		// No list is built until a stock has been set by onGetMinChartData. Each entry is code,
		// name and one ignored byte, and only getSearchData is called.
		if (mStockVo == null) {
			return;
		}
		ParseResponse resp = new ParseResponse(data);
		int num = resp.readShort();
		ArrayList<StockVo> vos = new ArrayList<StockVo>();
		for (int i = 0; i < num; i++) {
			String code = resp.readString();
			String name = resp.readString();
			StockVo vo = new StockVo(name, code, false);
			vos.add(vo);
			resp.readByte();
		}
		if (minChartDataInterface != null) {
			minChartDataInterface.getSearchData(vos);
		}
	}

	/**
	 * Builds flat price, average and volume arrays from the first getMinLength rows, which must
	 * not be null. Row 0 volume is its column 3; later rows use total differences, so 1000 then
	 * 1200 gives 200. mMaxVol starts from the stored value, so it never decreases.
	 */
	public void resetDataPriceAndVol() {
		int[][] minData = mStockVo.getMinData();
		int[] mAveragePrice = mStockVo.getmAveragePrice();
		int[] currentData = mStockVo.getCurrentData();
		int[] tradeVolum = mStockVo.getTradeVolum();

		int mMaxVol = mStockVo.getmMaxVol();
		if (minData == null) {
			return;
		}
		// All three arrays are rebuilt when the average array is missing or its length differs
		// from minData.
		if (mAveragePrice == null || mAveragePrice.length != minData.length) {
			mAveragePrice = new int[minData.length];
			currentData = new int[minData.length];
			tradeVolum = new int[minData.length];
		}
		if (currentData == null || currentData.length != minData.length) {
			currentData = new int[minData.length];
		}
		if (tradeVolum == null || tradeVolum.length != minData.length) {
			tradeVolum = new int[minData.length];
		}

		long[] cjlCurrentVolume = mStockVo.getMinTradeVolum();
		for (int i = 0; i < mStockVo.getMinLength(); i++) {
			currentData[i] = minData[i][1];
			mAveragePrice[i] = minData[i][2];
			if (i == 0) {
				tradeVolum[i] = minData[i][3];
			} else {
				tradeVolum[i] = (int) (cjlCurrentVolume[i] - cjlCurrentVolume[i - 1]);
			}

			if (tradeVolum[i] > mMaxVol) {
				mMaxVol = tradeVolum[i];
			}
		}
		mStockVo.setCurrentData(currentData);
		mStockVo.setmAveragePrice(mAveragePrice);
		mStockVo.setTradeVolum(tradeVolum);
		mStockVo.setmMaxVol(mMaxVol);
		resetMinMaxPriceAndMinPrice();
	}

	/**
	 * Scans the first minIndex rows, not minLength, for extremes of price and average, and stores
	 * the row of the highest price in dayHight. With an empty scan, the sentinels make mUp and mDp
	 * decide alone.
	 */
	private void resetMinMaxPriceAndMinPrice() {
		int[][] minData = mStockVo.getMinData();
		if (minData == null) {
			return;
		}
		int latestMinPrice = mStockVo.getmDp();
		int latestMaxPrice = mStockVo.getmUp();
		int dataMax = Integer.MIN_VALUE;
		int dataMin = Integer.MAX_VALUE;
		int minIndex = mStockVo.getMinIndex();
		for (int i = 0; i < minIndex; i++) {
			if (minData[i][1] > dataMax) {
				dataMax = minData[i][1];
				mStockVo.mApiDoubleVol.dayHight = i;
			}
			if (minData[i][1] < dataMin) {
				dataMin = minData[i][1];
			}
			if (minData[i][2] > dataMax) {
				dataMax = minData[i][2];
			}
			if (minData[i][2] < dataMin) {
				dataMin = minData[i][2];
			}
		}

		int drawMax = 2, drawMin = 0;
		int max = Math.max(latestMaxPrice, dataMax);// 每次刷新取出最大值
		int min = Math.min(latestMinPrice, dataMin);

		int close = mStockVo.getCp();// 昨收
		int type = mStockVo.getType();
		if (type == 0) {
			// For type 0 the half-range is rounded up to a step of close/200. Example: close 1000,
			// max 1030, min 990 gives a half-range of 30; 30*200/1000 = 6, plus 1 is 7, and
			// 7*1000/200 = 35, so the drawn range is 965 to 1035. A close of 0 keeps 2 and 0.
			int rang = 28;
			int top = Math.abs(max - close);
			int bottom = Math.abs(min - close);
			rang = Math.max(top, bottom);
			if (rang == close) {
				rang = 28;
			}

			if (close != 0) {
				rang = (rang * 100 * 2 / close + 1) * close / 200;
				drawMax = close + rang;
				drawMin = close - rang;
			}

		} else {
			// Other types use the larger deviation directly, at least 2. Example: close 500, max
			// 510, min 480 gives 480 to 520.
			int top = Math.abs(max - close);//正最大值
			int bottom = Math.abs(min - close);//负最小值
			int newV = Math.max(top, bottom);
			if (newV < 2) {
				newV = 2;
			} else if (newV == close) {
				newV = 28;
			}
			drawMax = close + newV; //正最大值+close
			drawMin = close - newV;

		}

		mStockVo.setStockDrawMaxMin(drawMax, drawMin);
	}

	/**
	 * UI callbacks: getStaticData after 2939, getMinChartData with true only on the first update
	 * after a stock change, getSearchData after 2943, getException with a fixed message on timeout
	 * or network error, and getMultiChartData after 3640.
	 */
	public interface MinChartDataInterface {
		public void getStaticData(StockVo stockVo);

		public void getMinChartData(boolean show, StockVo stockVo);

		public void getSearchData(ArrayList<StockVo> stockVos);

		public void getException(String ex);

		public void getMultiChartData(ArrayList<StockVo> mStockVos);
	}
}
