/*
 * Shows one stock's quote header and either an intraday minute chart or a K-line chart, fed by
 * three request types sent through requestAdapter. show() re-registers the market dispatch
 * listener, sends the 2955 quote request as the adapter's auto request and starts a Handler loop.
 * Each round of the loop sends either a 2942 minute request or a 2944 K-line request, chosen by
 * isMin. Replies reach handleResponse, which dispatches on protocolType: 2955 fills struct and
 * mClosePrice, 2942 merges points into m2942Data and the parallel arrays before recomputing the
 * price range, and 2944 rows go straight to the K-line view. setSotckInfo must supply a code
 * before show(), since every send method returns early without one.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

/**
 * The IRequestListener callbacks are reached through requestAdapter, which forwards responses,
 * timeouts and exceptions to the matching methods here.
 */
public class StockMinuteWidget extends RelativeLayout implements IRequestListener, IRequestAdapterListener {

	/**
	 * Static wrappers such as this one let the Handler and the anonymous market listener call
	 * private methods on a given widget.
	 */
	public static void triggerAutoRequest(StockMinuteWidget widget) {
		widget.sendAutoRequest();
	}

	public enum ColorType {
		NEW, UP, DOWN, OPEN
	}

	/**
	 * Delay in ms between 2942 rounds while m2942CurrentPoint is still below m2942TotalPoint.
	 */
	private static final int REFRESH_2942_TIME = 5000;

	/**
	 * Passed to setAutoRequestPeriod right after the 2955 request is sent.
	 */
	private static final int REFRESH_2955_TIME = 4000;

	/**
	 * Slower delay in ms between 2942 rounds, used once the current point has reached the total
	 * point count.
	 */
	private static final long MSG_2942_PERIOD = 15000;

	private Context mContext;

	private MinutePriceWidgetView mMinutePrice;

	private KChartLineWidgetView mKLineView;

	private TextView mTitleName;

	private TextView mTitleCode;

	/**
	 * updateView sets these header texts from zxj_value, zde_value and zdf_value.
	 */
	private TextView zxj, zde, zdf;

	private View rootView;
	private LinearLayout header_ll;

	private NetworkManager.MarketDispatchListener mMarketDispatchListener;

	/**
	 * A value of 0 selects the percentage-stepped range in getMaxAndMinValue. Each 2955 reply
	 * overwrites it.
	 */
	public int stockType = 1;

	/**
	 * changeLookFace picks the colour of all three header views from the leading sign of
	 * zde_value.
	 */
	private String zxj_value = "", zde_value = "", zdf_value = "";

	/**
	 * send2955AutoRequest only runs when this holds exactly one code.
	 */
	private Vector<String> mCodeVec = new Vector<String>();

	private String mCode = null;

	/**
	 * Filled by 2955 replies and replaced with a fresh instance by clearData.
	 */
	private IndexStruct struct = new IndexStruct();

	/**
	 * m2955Request is kept so handleResponse can accept a 2955 reply only for the current request,
	 * compared by identity.
	 */
	private NioRequest m2955Request, m2942Request, m2944Request;

	/**
	 * m2942CurrentPoint is the point from the last 2942 reply and is written into the next 2942
	 * request. m2942DataLength counts the filled rows. The total stays at 241 until a zipped reply
	 * supplies the session length.
	 */
	private int m2942CurrentPoint;
	private int m2942DataLength;
	private int m2942TotalPoint = 241;

	/**
	 * Each row is [time, column 1 price, column 2 price, volume, optional fifth value], and rows
	 * are copied in by reference from decoded replies. The array is null until setDataLen
	 * allocates it.
	 */
	private int[][] m2942Data;

	/**
	 * A value of -1 means no 2955 reply has arrived yet. While it is -1, getMaxAndMinValue returns
	 * early and updateView leaves the texts untouched.
	 */
	private int mPriceMax = Integer.MIN_VALUE;
	private int mPriceMin = Integer.MAX_VALUE;
	private int mClosePrice = -1;
	private int mDecLen = 2;

	/**
	 * These parallel arrays are sized by setDataLen and rebuilt from m2942Data after each 2942
	 * reply.
	 */
	private int[] mDataAveragePrice;
	private int[] mDataZxj;

	/**
	 * Holds cumulative volumes as received. mDataMinuteVolumes holds the differences between
	 * neighbouring points.
	 */
	private int[] mDataVolumes;

	private int[] mDataMinuteVolumes;

	private int[] mDataTimes;

	private int[] mDataCj;
	/**
	 * Decides in sendAutoRequest whether a round sends 2942 or 2944.
	 */
	private boolean isMin = false;

	private int mKLinePeriod = KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue();

	/**
	 * Each message (what 0) runs one round of sendAutoRequest, and that round schedules the next
	 * message itself.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			triggerAutoRequest(StockMinuteWidget.this);
		}
	};

	/**
	 * Gate for the Handler loop. It is set by startSendAutoRequest and cleared by
	 * stop2942AutoRequest.
	 */
	private boolean m2942RequestStart;

	/**
	 * Index at which the latest 2942 reply was merged into m2942Data.
	 */
	private int offset;

	/**
	 * Every request is sent and registered through this adapter, and it routes results back into
	 * this widget.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {

		@Override
		public void handleResponseEx(IRequest request, IResponse response) {
			StockMinuteWidget.this.handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(IRequest request) {
			StockMinuteWidget.this.handleTimeout(request);
		}

		@Override
		public void netExceptionEx(IRequest request, Exception ex) {
			StockMinuteWidget.this.netException(request, ex);
		}
	};

	public StockMinuteWidget(Context context) {
		super(context);
		init(context);
	}

	public StockMinuteWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StockMinuteWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// Fills missing prices and volumes from neighbouring points or the close price
	private void checkPriceNull() {
		// Forward pass: a zero price or volume copies the previous point. For example, column 1
		// values 10,0,0,12 become 10,10,10,12. Row 0 falls back to the close price. Any exception
		// ends the whole pass.
		try {
			if (m2942Data[0][1] == 0) {
				m2942Data[0][1] = mClosePrice;
				m2942Data[0][2] = mClosePrice;
			}
			for (int i = 1; i < m2942Data.length; i++) {
				if (null != m2942Data[i]) {
					if (m2942Data[i][1] == 0) {
						m2942Data[i][1] = m2942Data[i - 1][1];
					}
					if (m2942Data[i][2] == 0) {
						m2942Data[i][2] = m2942Data[i - 1][2];
					}
					if (mDataVolumes[i] == 0) {
						mDataVolumes[i] = mDataVolumes[i - 1];
					}
				}
			}
		} catch (Exception e) {

		}

		// Backward pass: any zero left after the forward pass copies the following point.
		try {
			for (int j = m2942Data.length - 2; j >= 0; j--) {
				if (null != m2942Data[j]) {
					if (m2942Data[j][1] == 0) {
						m2942Data[j][1] = m2942Data[j + 1][1];
					}
					if (m2942Data[j][2] == 0) {
						m2942Data[j][2] = m2942Data[j + 1][2];
					}
					if (mDataVolumes[j] == 0) {
						mDataVolumes[j] = mDataVolumes[j + 1];
					}
				}
			}
		} catch (Exception e) {

		}

		// Last pass: remaining zero prices fall back to the close price, and column 3 becomes the
		// per-point volume as the difference of cumulative volumes, for example 150-100 gives 50.
		// Each row has its own guard, so a null row skips only itself.
		for (int i = m2942Data.length - 1; i > 0; i--) {

			try {

				if (0 == m2942Data[i][1]) {
					m2942Data[i][1] = mClosePrice;
				}

				if (0 == m2942Data[i][2]) {
					m2942Data[i][2] = mClosePrice;
				}

				m2942Data[i][3] = mDataVolumes[i] - mDataVolumes[i - 1];
			} catch (Exception e) {
			}
		}

		m2942Data[0][3] = m2942Data[0][3];
	}

	/**
	 * Sets the background and title colours for the theme, gives the three header views one colour
	 * chosen by the sign of zde_value, then passes the theme on to both charts.
	 */
	public void changeLookFace(LookFace whichFace) {
		if (null != whichFace) {
			switch (whichFace) {
			case BLACK:
				if (null != rootView) {
					rootView.setBackgroundResource(R.drawable.self_stock_minute_widget_black_bg);
				}
				mTitleName.setTextColor(0xffedf2f6);
				mTitleCode.setTextColor(0xff65ab6e);

				if (zde_value.startsWith("+")) {
					zxj.setTextColor(0xffeb1a28);
					zde.setTextColor(0xffeb1a28);
					zdf.setTextColor(0xffeb1a28);
				} else if (zde_value.startsWith("-")) {
					zxj.setTextColor(0xff3d8226);
					zde.setTextColor(0xff3d8226);
					zdf.setTextColor(0xff3d8226);
				} else {
					zxj.setTextColor(0xff65ab6e);
					zde.setTextColor(0xff65ab6e);
					zdf.setTextColor(0xff65ab6e);
				}

				break;
			case WHITE:

				if (null != rootView) {
					rootView.setBackgroundResource(R.drawable.self_stock_minute_widget_white_bg);
				}
				mTitleName.setTextColor(0xff222222);
				mTitleCode.setTextColor(0xff666666);

				if (zde_value.startsWith("+")) {
					zxj.setTextColor(0xffeb1a28);
					zde.setTextColor(0xffeb1a28);
					zdf.setTextColor(0xffeb1a28);
				} else if (zde_value.startsWith("-")) {
					zxj.setTextColor(0xff3d8226);
					zde.setTextColor(0xff3d8226);
					zdf.setTextColor(0xff3d8226);
				} else {
					zxj.setTextColor(0xff666666);
					zde.setTextColor(0xff666666);
					zdf.setTextColor(0xff666666);
				}

				break;
			default:
				break;
			}

			if (null != mMinutePrice) {
				mMinutePrice.changeLookFace(whichFace);
			}
			if (null != mKLineView) {
				mKLineView.changeLookFace(whichFace);
			}
		}

	}

	/**
	 * Resetting mClosePrice to -1 keeps the header and range code idle until the next 2955 reply
	 * arrives.
	 */
	private void clearData() {
		mClosePrice = -1;
		struct = new IndexStruct();
		clearMinData();
		clearKlineData();
	}

	private void clearKlineData() {
		mKLineView.clearData();
	}

	/**
	 * Zeroing m2942CurrentPoint makes the next 2942 request start from the beginning. With
	 * m2942Data null, a reply is only stored once a zipped reply reallocates the arrays.
	 */
	private void clearMinData() {
		m2942CurrentPoint = 0;
		m2942Data = null;
		mDataMinuteVolumes = null;
		offset = 0;
		m2942DataLength = 0;
		mPriceMax = Integer.MIN_VALUE;
		mPriceMin = Integer.MAX_VALUE;
		mMinutePrice.clearData();
		mMinutePrice.postInvalidate();
	}

	public static void triggerClearData(StockMinuteWidget widget) {
		widget.clearData();
	}

	/**
	 * Reads a header of three bytes and two shorts, optionally the session ranges, then num rows.
	 * It merges these rows into m2942Data and pushes the rebuilt arrays to the minute view. Any
	 * exception silently ends the decode.
	 */
	private void decodeMinutePriceData(int firstPoint, byte[] buf, boolean zip) {
		try {
			ParseResponse parse = new ParseResponse(buf);
			int detailstag = parse.readByte();
			int fenbiFlag = parse.readByte();
			int prePointNum = parse.readByte();
			int point = parse.readShort();

			// A reply at point 0 or 1 while the stored point is higher clears all minute data and
			// is discarded.
			if (point == 0 || point == 1) {
				if (m2942CurrentPoint > point) {
					parse.close();
					clearMinData();
					return;
				}
			}

			m2942CurrentPoint = point;
			int num = parse.readShort();

			// Zipped replies carry session ranges as HHMM pairs, each converted to minutes and
			// divided by step. For example, 930-1130 and 1300-1500 at step 1 give 120+120, which
			// is 241 points once the one is added. A range crossing midnight, such as 2100-230,
			// takes the else branch: 150+180 gives 330.
			if (zip) {
				int step = parse.readByte();
				int timeNum = parse.readShort();
				int allTime = 0;
				for (int i = 0; i < timeNum; i++) {

					int start = 0, end = 0;
					start = parse.readShort();
					end = parse.readShort();

					int shour = getHour(start);
					int ehour = getHour(end);
					int smin = getMin(start);
					int emin = getMin(end);

					int tempAllTime = 0;
					if (shour <= ehour) {
						tempAllTime = (ehour - shour) * 60 + (emin - smin);
					} else {
						tempAllTime = (ehour * 60 + emin) + ((23 - shour) * 60 + (60 - smin));
					}

					tempAllTime = tempAllTime / step;

					allTime += tempAllTime;
				}
				// A non-positive total falls back to 240 before the one is added.
				if (allTime <= 0) {
					allTime = 240;
				}
				allTime += 1;// 包含头尾

				m2942TotalPoint = allTime;

				// Caps num so the rows fit into arrays of m2942TotalPoint length.
				if (num > m2942TotalPoint) {
					num = m2942TotalPoint;
				}

				// Arrays are reallocated only when the length changes, so replies within the same
				// session keep the points already gathered.
				if (null == m2942Data || m2942Data.length != m2942TotalPoint) {
					setDataLen(m2942TotalPoint);
				}
			}

			int[][] stock_info = null;

			if (detailstag == 1) {
				stock_info = new int[num][5];
			} else {
				stock_info = new int[num][4];
			}
			// The wire order is time, column 1, then volume into column 3 before column 2. The
			// fifth int is read only when detailstag is 1.
			for (int i = 0; i < stock_info.length; i++) {
				stock_info[i][0] = parse.readInt();
				stock_info[i][1] = parse.readInt();
				stock_info[i][3] = parse.readInt();
				stock_info[i][2] = parse.readInt();
				if (detailstag == 1) {
					stock_info[i][4] = parse.readInt();
				}

				// The cumulative volume is written at point i on the first fill, and from
				// m2942DataLength-1 onward after that. Out-of-range writes are dropped point by
				// point.
				try {
					if (0 == m2942DataLength) {
						mDataVolumes[i] = stock_info[i][3];
					} else {
						mDataVolumes[m2942DataLength - 1 + i] = stock_info[i][3];
					}
				} catch (Exception e) {
				}
			}
			parse.close();

			int count = stock_info.length;

			// Without allocated arrays, as after a non-zipped reply following a clear, the rows
			// are parsed but not stored.
			if (null == m2942Data) {
				return;
			}

			if (count > 0) {
				// Searches back for the row whose time matches the first new time and overwrites
				// from there. If no row matches, the new rows are appended. For example, with
				// length 30 and a match at 29, five new rows give length 34.
				if (0 != m2942DataLength) {
					int time = stock_info[0][0];

					offset = m2942DataLength;
					for (int i = m2942DataLength - 1; i >= 0; i--) {
						if (m2942Data[i][0] == time) {
							offset = i;
							break;
						}
					}

					System.arraycopy(stock_info, 0, m2942Data, offset, count);

					checkPriceNull();

					m2942DataLength = offset + count;
				} else {
					System.arraycopy(stock_info, 0, m2942Data, 0, count);

					m2942DataLength = count;

					checkPriceNull();
				}
			}

			// The first point's minute volume is its column 3. Later points use the difference of
			// their cumulative volumes.
			for (int i = 0; i < m2942DataLength; i++) {
				mDataTimes[i] = m2942Data[i][0];
				mDataAveragePrice[i] = m2942Data[i][2];
				mDataZxj[i] = m2942Data[i][1];

				if (0 == i) {
					mDataMinuteVolumes[i] = m2942Data[i][3];
				} else {
					mDataMinuteVolumes[i] = mDataVolumes[i] - mDataVolumes[i - 1];
				}

				if (detailstag == 1) {
					mDataCj[i] = m2942Data[i][4];
				}
			}

			// The range is recomputed before the arrays go to the view, then the view redraws and
			// the header refreshes.
			getMaxAndMinValue();
			mMinutePrice.setdecLen(mDecLen);
			mMinutePrice.setDataAverage(mDataAveragePrice);
			mMinutePrice.setData(mDataZxj);
			mMinutePrice.setDataTimes(mDataTimes);
			mMinutePrice.setTradeData(mDataMinuteVolumes);
			mMinutePrice.setDataCj(mDataCj);
			mMinutePrice.setDetailstag(detailstag);
			mMinutePrice.setLength(m2942DataLength);
			mMinutePrice.postInvalidate();
			updateView();
		} catch (Exception e) {
		}
	}

	public static void triggerStartSendAutoRequest(StockMinuteWidget widget) {
		widget.startSendAutoRequest();
	}

	/**
	 * Differs from stop() only in calling requestAdapter.destory instead of requestAdapter.stop.
	 */
	public void destory() {
		NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
		requestAdapter.destory();
		stop2942AutoRequest();
	}

	/**
	 * This and the other price formatters return the fixed placeholder when the source price is 0.
	 */
	private String getClosePrice(IndexStruct extractIndexStruct) {
		int preClose = extractIndexStruct.closePrice;
		if (preClose == 0) {
			return "0000.00";
		}

		return Drawer.formatPrice(preClose, extractIndexStruct.decimalDigit);
	}

	/**
	 * delta stays 0 when either price is 0. For example, new 1050 against close 1000 gives delta
	 * 50, which selects the positive colour.
	 */
	private int getColor(IndexStruct extractIndexStruct, ColorType mNType) {
		int delta = 0;

		int temp = 0;

		switch (mNType) {
		case NEW:
			temp = extractIndexStruct.newPrice;
			break;
		case UP:
			temp = extractIndexStruct.upPrice;
			break;
		case DOWN:
			temp = extractIndexStruct.downPrice;
			break;
		case OPEN:
			temp = extractIndexStruct.openPrice;
			break;
		default:
			break;
		}

		if (!(temp == 0 || extractIndexStruct.closePrice == 0)) {
			delta = temp - extractIndexStruct.closePrice;
		}

		if (delta == 0) {
			return 0xff7c8794;
		} else if (delta > 0) {
			return 0xffe63737;
		} else {
			return 0xff4ca92a;
		}
	}

	private String getDownPrice(IndexStruct indexStruct) {
		int lowprice = indexStruct.downPrice;

		if (lowprice == 0) {
			return "0000.00";
		}

		return Drawer.formatPrice(lowprice, indexStruct.decimalDigit);
	}

	/**
	 * Times are HHMM integers: 930 gives hour 9 here and minute 30 in getMin.
	 */
	private int getHour(int time) {
		return time / 100;
	}

	/**
	 * The placeholder is used only when both prices are 0.
	 */
	private String getIndexGrowthRate(IndexStruct indexStruct) {
		int newClose = indexStruct.newPrice;
		int oldClose = indexStruct.closePrice;
		if (newClose == 0 && oldClose == 0) {
			return "0.00%";
		}

		return Drawer.formatRate(newClose, oldClose);
	}

	/**
	 * A "+" is prepended only when the new price exceeds the close. changeLookFace reads that
	 * leading sign.
	 */
	private String getIndexUpDown(IndexStruct indexStruct) {
		int newClose = indexStruct.newPrice;
		int oldClose = indexStruct.closePrice;
		if (newClose == 0 && oldClose == 0) {
			return "00.00";
		}

		if (newClose > oldClose) {
			return "+" + Drawer.formatDelta(indexStruct.newPrice, indexStruct.closePrice, indexStruct.decimalDigit);
		}

		return Drawer.formatDelta(newClose, oldClose, indexStruct.decimalDigit);
	}

	/**
	 * Takes the highest and lowest of columns 1 and 2 over the filled rows, widens them by
	 * struct's up and down prices, then makes the range symmetric around the close.
	 */
	private void getMaxAndMinValue() {
		if (null == m2942Data || -1 == mClosePrice) {
			return;
		}

		mPriceMax = Integer.MIN_VALUE;
		mPriceMin = Integer.MAX_VALUE;
		for (int i = 0; i < m2942DataLength; i++) {
			if (m2942Data[i][1] > mPriceMax) {
				mPriceMax = m2942Data[i][1];
			}

			if (m2942Data[i][1] < mPriceMin) {
				mPriceMin = m2942Data[i][1];
			}

			if (m2942Data[i][2] > mPriceMax) {
				mPriceMax = m2942Data[i][2];
			}

			if (m2942Data[i][2] < mPriceMin) {
				mPriceMin = m2942Data[i][2];
			}
		}

		if (null != struct) {
			mPriceMax = Math.max(mPriceMax, struct.upPrice);
			mPriceMin = Math.min(mPriceMin, struct.downPrice);
		}

		int boundary = 0;

		// For type 0 the boundary is rounded up to a half-percent step of the close. For example,
		// close 1000 and boundary 37 give f=1+7400/1000=8, then 8*1000/200=40, so the range is
		// 960..1040.
		if (stockType == 0) {
			boundary = Math.max(Math.abs(mPriceMax - mClosePrice), Math.abs(mPriceMin - mClosePrice));

			// When both extremes are 0 the boundary equals the close, so a fixed 28 is used
			// instead.
			if (boundary == mClosePrice && mPriceMax == 0 && mPriceMin == 0) {
				boundary = 28;
			}

			// A close of 0 takes a fixed range, which avoids dividing by zero below.
			if (mClosePrice == 0) {
				mPriceMax = 2;
				mPriceMin = 0;
			} else {
				int f = 1 + boundary * 100 * 2 / mClosePrice;
				f = f * mClosePrice / 200;
				mPriceMax = mClosePrice + f;
				mPriceMin = mClosePrice - f;
			}
		} else {
			// For other types the boundary is at least 2 units. For example, close 1000, max 1012
			// and min 995 give 988..1012.
			boundary = Math.max(Math.abs(mPriceMax - mClosePrice), Math.abs(mPriceMin - mClosePrice));
			if (boundary < 2) {
				boundary = 2;
			}

			if (boundary == mClosePrice && mPriceMax == 0 && mPriceMin == 0) {
				boundary = 28;
			}

			mPriceMax = mClosePrice + boundary;
			mPriceMin = mClosePrice - boundary;
		}
		// Hands the close and range to the view, then refreshes the header strings.
		mMinutePrice.setClosePrice(mClosePrice);
		mMinutePrice.setMaxAndMin(mPriceMax, mPriceMin);
		updateValues();
	}

	private int getMin(int time) {
		return time % 100;
	}

	/**
	 * When the formatted price has 8 or more characters and more than one decimal digit, the last
	 * digit is cut off, so "12345.678" becomes "12345.67".
	 */
	private String getNewPrice(IndexStruct indexStruct) {
		int newClose = indexStruct.newPrice;
		int oldClose = indexStruct.closePrice;
		if (newClose == 0 && oldClose == 0) {
			return "0000.00";
		}

		String price = Drawer.formatPrice(newClose, indexStruct.decimalDigit);

		if (price.contains(".")) {
			if (price.length() >= 8) {
				String[] s = price.split("\\.");
				if (s[1].length() > 1) {
					price = price.substring(0, price.length() - 1);
				}
			}
		}

		return price;

	}

	private String getOpenPrice(IndexStruct indexStruct) {
		int openClose = indexStruct.openPrice;

		if (openClose == 0) {
			return "0000.00";
		}

		return Drawer.formatPrice(openClose, indexStruct.decimalDigit);
	}

	private String getUpPrice(IndexStruct indexStruct) {
		int upClose = indexStruct.upPrice;

		if (upClose == 0) {
			return "0000.00";
		}

		return Drawer.formatPrice(upClose, indexStruct.decimalDigit);
	}

	/**
	 * The layout must be inflated before initView looks up the children, and initData then relies
	 * on those views through clearData.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.stock_minute_layout, this);
		initView();

		initData();
	}

	private void initData() {
		clearData();

		// The listener is added in resume and removed in stop and destory. On each dispatch it
		// re-sends 2955 and, if the loop is running, clears the data and restarts the loop so
		// minute data is fetched again from point 0.
		mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {

			@Override
			public void finishMarketDispatch() {
				trigger2955AutoRequest(StockMinuteWidget.this);

				if (isM2942RequestStart(StockMinuteWidget.this)) {
					triggerClearData(StockMinuteWidget.this);

					triggerStartSendAutoRequest(StockMinuteWidget.this);
				}
			}
		};
	}

	private void initView() {
		rootView = findViewById(R.id.rootView);
		header_ll=(LinearLayout) findViewById(R.id.header_ll);
		mMinutePrice = (MinutePriceWidgetView) findViewById(R.id.minute_price);
		mKLineView = (KChartLineWidgetView) findViewById(R.id.kline_view);
		mTitleName = (TextView) findViewById(R.id.name);
		mTitleCode = (TextView) findViewById(R.id.code);

		zxj = (TextView) findViewById(R.id.zxj_tv);
		zde = (TextView) findViewById(R.id.zde_tv);
		zdf = (TextView) findViewById(R.id.zdf_tv);

		updateView();
	}

	/**
	 * Each row has eight ints. Columns 5 and 6 are scaled through Drawer.parseLong and divided by
	 * 10000 and 100, and column 7 is read only when detailstag is 1. A reply with no rows leaves
	 * the K-line view untouched.
	 */
	private void parse2944Data(byte[] buf) {
		ParseResponse parse = new ParseResponse(buf);

		int detailstag = parse.readByte();
		int num = parse.readShort();

		if (num > 0) {
			int[][] stock_info = new int[num][8];
			for (int i = 0; i < stock_info.length; i++) {
				stock_info[i][0] = parse.readInt();
				stock_info[i][1] = parse.readInt();
				stock_info[i][2] = parse.readInt();
				stock_info[i][3] = parse.readInt();
				stock_info[i][4] = parse.readInt();
				stock_info[i][5] = (int) (Drawer.parseLong(parse.readInt()) / 10000);
				stock_info[i][6] = (int) (Drawer.parseLong(parse.readInt()) / 100);
				if (detailstag == 1) {
					stock_info[i][7] = parse.readInt();
				}
			}
			parse.close();

			mKLineView.updateData(stock_info, mDecLen);
		} else {
			parse.close();
		}
	}

	/**
	 * Sends the code and the current point. The extra data holds the code so handleResponse can
	 * drop replies for a previous code. Repeats come from the Handler loop, not from the adapter.
	 */
	private void send2942Request() {
		if (TextUtils.isEmpty(mCode)) {
			return;
		}

		WrapRequest[] wrapRequest = new WrapRequest[1];
		wrapRequest[0] = new WrapRequest(2942);

		wrapRequest[0].writeString(mCode);
		wrapRequest[0].writeShort(m2942CurrentPoint);
		wrapRequest[0].setWhatThis("2942-跑马灯-StockMinuteWidget-" + mCode);
		m2942Request = new NioRequest(wrapRequest);
		m2942Request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
		m2942Request.setRequestListener(requestAdapter);
		m2942Request.setExtraData(mCode);
		sendRequest(m2942Request);
	}

	/**
	 * Writes the code, the period byte, an int 0, the length requested by the view and a final
	 * byte. Its reply is also filtered by code.
	 */
	private void send2944Request() {
		if (TextUtils.isEmpty(mCode)) {
			return;
		}

		m2944Request = new NioRequest();
		m2944Request.setWhatThis("m2944Request");
		WrapRequest request = new WrapRequest(2944);
		request.writeString(mCode);
		request.writeByte(mKLinePeriod); // KLine period
		request.writeInt(0);
		request.writeShort(mKLineView.getRequestKDataLen()); // K data len
		request.writeByte(0x02);
		m2944Request.addWrapRequest(request);
		registRequestListener(m2944Request);
		m2944Request.setExtraData(mCode);
		sendRequest(m2944Request);
	}

	/**
	 * The request is registered as the adapter's auto request, and its period is set only after it
	 * has been sent.
	 */
	private void send2955AutoRequest() {
		if (mCodeVec.size() != 1) {
			return;
		}

		WrapRequest wrapRequest = new WrapRequest(2955);
		wrapRequest.writeShort(0x6a);
		wrapRequest.writeShort(0x00);
		wrapRequest.writeVector(mCodeVec);
		wrapRequest.setWhatThis("2955_106-跑马灯-StockMinuteWidget-" + mCodeVec);
		m2955Request = new NioRequest(wrapRequest, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
		registRequestListener(m2955Request);
		setAutoRequest(m2955Request);
		sendRequest(m2955Request);
		setAutoRequestPeriod(REFRESH_2955_TIME);
	}

	/**
	 * Runs one round and removes any pending message before scheduling the next, so at most one
	 * message waits. For example, with point 120 of 241 the next round comes in 5 s. K-line rounds
	 * use StockController's interval in seconds times 1000.
	 */
	private void sendAutoRequest() {
		if (m2942RequestStart) {
			if (isMin) {
				send2942Request();
				if (m2942CurrentPoint < m2942TotalPoint) {
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessageDelayed(0, REFRESH_2942_TIME);
				} else {
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessageDelayed(0, MSG_2942_PERIOD);
				}
			} else {
				send2944Request();
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, StockController.getInstance().getTimeKline() * 1000);
			}
		}
	}

	/**
	 * Stops first so that replies for the old code are not merged. This method starts no requests;
	 * show() must follow.
	 */
	public void setSotckInfo(String code, String name, int type) {
		stop();
		this.stockType = type;
		mCodeVec.clear();
		clearData();
		zxj.setText("");
		zde.setText("");
		zdf.setText("");

		mCode = code;
		mCodeVec.add(mCode);
		struct.name = name;
		if (mTitleName != null) {
			mTitleName.setText(name);
			mTitleCode.setText(Functions.getRealCode(mCode));
		}

		mMinutePrice.setStockType(type);
	}

	/**
	 * Only switches the flag and the views' visibility. The next loop round picks the request
	 * type, and existing data is not cleared.
	 */
	public void setCurrentMode(boolean min, int klinePeriod) {
		isMin = min;
		mKLinePeriod = klinePeriod;

		if (min) {
			mMinutePrice.setVisibility(View.VISIBLE);
			mKLineView.setVisibility(View.GONE);
		} else {
			mMinutePrice.setVisibility(View.GONE);
			mKLineView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rows stay null until decoded rows are copied in. The view is told the new total point count.
	 */
	private void setDataLen(int dataLen) {
		m2942Data = new int[dataLen][];
		mDataVolumes = new int[dataLen];
		mDataAveragePrice = new int[dataLen];
		mDataZxj = new int[dataLen];
		mDataMinuteVolumes = new int[dataLen];
		mDataTimes = new int[dataLen];
		mDataCj = new int[dataLen];
		if (null != mMinutePrice) {
			mMinutePrice.set2942TotalPoint(dataLen);
		}
	}

	/**
	 * Sends one round at once, and that round schedules the following ones.
	 */
	private void startSendAutoRequest() {
		m2942RequestStart = true;
		mHandler.removeMessages(0);
		sendAutoRequest();
	}

	private void stop2942AutoRequest() {
		m2942RequestStart = false;
		mHandler.removeMessages(0);
	}

	public void stop() {
		NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
		requestAdapter.stop();
		stop2942AutoRequest();
	}

	/**
	 * Header strings are built from struct, so they show placeholders until a 2955 reply fills it.
	 */
	private void updateValues() {
		String temp = getNewPrice(struct);
		zxj_value = temp;
		zde_value = getIndexUpDown(struct);
		zdf_value = getIndexGrowthRate(struct);
		if (null != mDataMinuteVolumes && mDataMinuteVolumes.length >= 0) {

			int maxVolume = 0;

			for (int i = 0; i < mDataMinuteVolumes.length; i++) {
				if (mDataMinuteVolumes[i] > maxVolume) {
					maxVolume = mDataMinuteVolumes[i];
				}
			}
		}
	}

	/**
	 * The texts stay as they were until a close price is known. After that the theme is reapplied
	 * so the colours follow the new sign.
	 */
	private void updateView() {
		updateValues();

		if (mClosePrice == -1) {
			return;
		}

		zxj.setText(zxj_value);
		zde.setText(zde_value);
		zdf.setText(zdf_value);
		changeLookFace(SettingManager.getInstance().getLookFace());
	}

	/**
	 * For 2955 the reply needs value 1 and must belong to the current m2955Request. It mirrors
	 * decLen, type and the close price into the fields the charts use. For 2942 and 2944 the reply
	 * is accepted only when the request's extra data equals the current code. Exceptions are
	 * swallowed.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (null == response) {
			return;
		}

		if (response instanceof NioResponse) {
			NioResponse r = (NioResponse) response;
			NioResponse.ResponseData pakage = r.getData();
			if (pakage == null) {
				return;
			}
			try {
				byte[] buf = pakage.data;

				if (buf == null) {
					return;
				}

				ParseResponse parse = new ParseResponse(buf);
				int protocolType = pakage.protocolType;
				if (protocolType == 2955) {
					int shYueHao = parse.readShort();
					int shengYueHao = parse.readShort();
					int errorNo = parse.readShort();
					int value = parse.readShort();
					if (value != 1) {
						return;
					}
					if (m2955Request == request) {
						Stock2955Vo temp = new Stock2955Vo();
						temp.decode(parse, shYueHao, shengYueHao);
						struct.code = temp.code;
						struct.name = temp.name;
						struct.decimalDigit = temp.decLen;
						mDecLen = temp.decLen;
						struct.type = temp.type;
						stockType = temp.type;
						mClosePrice = temp.zshou;
						struct.closePrice = temp.zshou;
						struct.openPrice = temp.kp;
						struct.newPrice = temp.zx;
						struct.upPrice = temp.zg;
						struct.downPrice = temp.zd;
						struct.tradeVolume = temp.cje;

						if (null != mTitleName) {
							mTitleName.setText(struct.name);
							mTitleCode.setText(Functions.getRealCode(struct.code));
						}
						mMinutePrice.setStockType(stockType);

						updateView();
					}
				} else if (protocolType == 2942) {
					String extraData = (String) request.getExtraData();
					if (null != extraData && extraData.equals(mCode)) {
						decodeMinutePriceData(m2942CurrentPoint, buf, r.isZip());
					}
				} else if (protocolType == 2944) {
					String extraData = (String) request.getExtraData();
					if (null != extraData && extraData.equals(mCode)) {
						parse2944Data(buf);
					}
				}
				parse.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Timeouts and network exceptions are ignored here. The loop's next round sends again.
	 */
	@Override
	public void handleTimeout(IRequest request) {
	}

	@Override
	public void netException(IRequest request, Exception e) {
	}

	/**
	 * Prices are integers that Drawer.formatPrice scales by decimalDigit.
	 */
	public class IndexStruct {
		public String code;

		public int type;

		public int decimalDigit;

		public String name;

		public int closePrice;

		public int openPrice;

		public int newPrice;

		public int upPrice;

		public int downPrice;

		public int tradeVolume;

	}

	@Override
	public void registRequestListener(IRequest request) {
		requestAdapter.registRequestListener(request);
	}

	@Override
	public void removeRequest(IRequest request) {
		requestAdapter.removeRequest(request);
	}

	public void resume() {
		requestAdapter.startAutoRequestPeriod();
		NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);
	}

	@Override
	public void sendRequest(IRequest request) {
		requestAdapter.sendRequest(request);
	}

	@Override
	public void setAutoRequest(IRequest request) {
		requestAdapter.setAutoRequest(request);
	}

	@Override
	public void setAutoRequestPeriod(long period) {
		requestAdapter.setAutoRequestPeriod(period);
	}

	/**
	 * The order matters: stop drops the old listener and loop, resume adds the listener again, and
	 * then 2955 is sent and the loop is started.
	 */
	public void show() {
		stop();
		resume();
		send2955AutoRequest();
		startSendAutoRequest();
	}

	public static boolean isM2942RequestStart(StockMinuteWidget widget) {
		return widget.m2942RequestStart;
	}

	public static void trigger2955AutoRequest(StockMinuteWidget widget) {
		widget.send2955AutoRequest();
	}

	/**
	 * Returns the live instance. clearData replaces it, so a reference held across a code change
	 * goes stale.
	 */
	public IndexStruct getStruct() {
		return struct;
	}
}
