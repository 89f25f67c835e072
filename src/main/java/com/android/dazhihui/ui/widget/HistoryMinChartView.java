/*
 * Shows one past trading day's minute price chart in a panel with previous, next and close
 * buttons. A caller passes a stock and a day position to send2985Request, which resets all state
 * and sends a 2985 request. The reply comes back through requestAdapter into handleResponse, which
 * decodes the points and merges them into the held arrays. It then fills zero gaps, computes the
 * price axis range and pushes everything into the MinutePriceView. For position 0, a Handler
 * runnable re-sends every 15 seconds while fewer than the expected points are held; hiding or
 * detaching the view stops that loop.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.Functions;

/**
 * 历史分钟走势页面
 */
public class HistoryMinChartView extends RelativeLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener {

	private View mRootView;

	private Context mContext;

	// ---------------------------------2985历史分钟协议------------------------------
	private NioRequest m2985Request;// 2985请求
	/**
	 * Expected point count for the day. decode2985Data recomputes it as the time-segment minutes
	 * divided by the point interval, plus one, or 241 when no segments arrive. The auto runnable
	 * stops polling once m2985DataLength reaches it.
	 */
	private int m2985TotalPoint = 241;// 默认所有的数据点
	private int m2985CurrentPoint;// 当前的数据点 第N点
	private static final long MSG_2985_PERIOD = 15000;// 自动请求的时间
	/**
	 * Day offset of the last sent request, or -1 after clearData. Only the value 0 lets the
	 * auto-refresh runnable and startAutoRequestIfNeeded do anything.
	 */
	private int requestPosition = -1;// 点击列表中某一个item时，对应的position

	// ---------------------------------分时走势线所有数据------------------------------
	/** 所有的历史分时数据 */
	private int[][] m2985Data = null;

	/** 均价 */
	private int[] mDataAveragePrice;
	/** 即时价格 */
	private int[] mDataZxj;
	/** 分钟成交量，即当前分钟成交量 非总成交量 */
	private int[] mDataMinuteVolumes;
	/** 总成交量、量比 */
	private int[] mDataVolumes;
	/** 时间 */
	private int[] mDataTimes;
	/** 成交金额 */
	private int[] mDataCj;
	/** 所有分钟数据长度 */
	private int m2985DataLength = 0;
	/** 总价格最大值 */
	private int mPriceMax = Integer.MIN_VALUE;
	/** 总价格最小值 */
	private int mPriceMin = Integer.MAX_VALUE;
	/** 收盘价格|昨日收盘价 */
	private int mClosePrice;

	// ---------------------------------股票状态-----------------------------
	private String mCode; // 股票代码
	/**
	 * Passed to the chart as its decimal length on every decode. Reset to 2 by clearData until a
	 * stock supplies its own.
	 */
	private int mDecLen = 2; // 小数点位数
	/**
	 * Chooses the price-range rule in getMaxAndMinValue: 0 takes the percentage-step branch, any
	 * other value takes the fixed minimum-gap branch.
	 */
	private int mStockType = 1; // 股票类型

	// -----------------------------------------分时走势控件----------------------------------------
	private StockChartFragment mHolder;// 四级切页面
	private MinutePriceView mMinutePrice;// 分时走势控件
	/**
	 * Container whose layout height updateMinChartViewHeight changes.
	 */
	private View mMinutePriceViewLayout;// 分时走势控件的layout

	private View bottom_menu_bt_close_layout;
	private ImageView bottom_menu_bt_close_image;
	private TextView mBottomMenuButton1;
	private TextView mBottomMenuButton2;
	private TextView mBottomMenuButton3;
	private TextView null_data_textview;
	private View mTabDivider1;
	private View mTabDivider2;
	private View mBottomDivider;

	/**
	 * Replaced in init by the saved setting; switched by changeLookFace.
	 */
	private LookFace mLookFace = LookFace.BLACK;
	private int mBottomButtonTextColor;// 底部按钮文字颜色
	private int mDividerColor;// 分割线颜色

	public HistoryMinChartView(Context context) {
		super(context);
		init(context);
	}

	public HistoryMinChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HistoryMinChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化UI
	 * @param context
	 */
	private void init(Context context) {
		// With a non-null root, inflate attaches the layout to this view and returns the root, so
		// mRootView is this view itself.
		mRootView = LayoutInflater.from(context).inflate(R.layout.history_minchart_layout, this);
		this.mContext = context;

		mBottomMenuButton1 = (TextView) mRootView.findViewById(R.id.bottom_menu_bt_1);
		mBottomMenuButton1.setOnClickListener(this);
		mBottomMenuButton2 = (TextView) mRootView.findViewById(R.id.bottom_menu_bt_2);
		mBottomMenuButton2.setOnClickListener(this);
		mBottomMenuButton3 = (TextView) mRootView.findViewById(R.id.bottom_menu_bt_3);

		bottom_menu_bt_close_layout = mRootView.findViewById(R.id.bottom_menu_bt_close_layout);
		bottom_menu_bt_close_layout.setOnClickListener(this);
		bottom_menu_bt_close_image = (ImageView) mRootView.findViewById(R.id.bottom_menu_bt_close_image);

		null_data_textview = (TextView) mRootView.findViewById(R.id.null_data_textview);

		mTabDivider1 = mRootView.findViewById(R.id.tab_divider_1);
		mTabDivider2 = mRootView.findViewById(R.id.tab_divider_2);
		mBottomDivider = mRootView.findViewById(R.id.bottom_divider);

		mMinutePrice = (MinutePriceView) mRootView.findViewById(R.id.bottom_minute_price_view);
		mMinutePriceViewLayout = mRootView.findViewById(R.id.bottom_minute_price_view_layout);

		// Must run after mMinutePrice is looked up, because clearData calls
		// mMinutePrice.clearData().
		clearData();
		changeLookFace(SettingManager.getInstance().getLookFace());
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		// -1 keeps the auto-refresh runnable idle, and the null mCode makes send2985Request(int)
		// return early until the stock overload sets a code again.
		requestPosition = -1;
		m2985CurrentPoint = 0;

		// 分时走势数据
		m2985Data = null;
		mDataMinuteVolumes = null;
		mClosePrice = -1;
		m2985DataLength = 0;
		mPriceMax = Integer.MIN_VALUE;
		mPriceMin = Integer.MAX_VALUE;
		mCode = null;
		mDecLen = 2;
		mStockType = 1;
		mMinutePrice.clearData();
	}

	/**
	 * 切换日期(用户界面点击某个交易日)时，向服务器发送请求
	 * @param g
	 * @param stock
	 * @param position 切换的位置
	 */
	public void send2985Request(int g, StockVo stock, int position) {
		// Always clears old state first. Only when getExRights is not 1 are the stock's code,
		// decimal length and type stored and a request sent. Otherwise only the message view is
		// shown, and mCode stays null, so later position-only calls send nothing.
		if (stock == null) {
			return;
		}
		clearData();
		if (StockVo.getExRights() != 1) {
			null_data_textview.setText("\u65e0\u5f53\u524d\u65e5\u671f\u5386\u53f2\u8d70\u52bf\uff0c\u8bd5\u8bd5\u6700\u8fd1\u65e5\u671f\u5427\uff01");
			mCode = stock.getCode();
			mDecLen = stock.getmDecimalLen();
			mStockType = stock.getType();
			send2985Request(position);
		} else {
			null_data_textview.setText("\u8bf7\u5728\u524d\u590d\u6743\u548c\u9664\u6743\u72b6\u6001\u4e0b\u67e5\u770b\u3002");
			null_data_textview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Times are packed as HHMM, e.g. 1130 gives hour 11 here and minute 30 from getMin.
	 */
	private int getHour(int time) {
		return time / 100;
	}

	private int getMin(int time) {
		return time % 100;
	}

	/**
	 * 发送2985历史分时数据请求
	 * @param position 点击列表中某一天对应的位置，大于255时不请求
	 */
	public void send2985Request(int position) {
		// Negative positions are treated as the current day (0). Positions above 255 cannot fit
		// the single byte written below, so the empty-data message is shown instead of sending.
		if (mCode == null)
			return;
		if (position < 0) {
			position = 0;
		} else if (position > 255) {
			null_data_textview.setVisibility(View.VISIBLE);
			return;
		}
		this.requestPosition = position;
		final WrapRequest wrap = new WrapRequest(2985);
		wrap.writeString(mCode);// 代码
		// 第N天的走势
		wrap.writeByte(position);
		// 0:所有数据 其他：第N点数据
		wrap.writeByte(0);
		// 0x01:压缩返回 0x02:时间变化标志 0x04:成交量放大100倍标志 0x08:均价标志 （这四个标志可以异或，设置任意组合）
		wrap.writeByte(7);
		// Reports held points minus one, e.g. 120 held points send 119, and 0 when nothing is
		// held. After clearData this is always 0, so a fresh day request starts from nothing.
		int length = m2985DataLength - 1;
		if (length < 0) {
			length = 0;
		}
		wrap.writeShort(length);// 本地数据长度，（默认2个字节）
		// 0:日常走势数据，1：盘前分时走势数据 2：盘后分时走势
		wrap.writeShort(0);

		wrap.setWhatThis("2985\u5386\u53f2\u5206\u65f6-" + mCode + ";position=" + position);
		m2985Request = new NioRequest(wrap);
		m2985Request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
		m2985Request.setRequestListener(requestAdapter);
		// handleResponse reads this back to decide whether the reply belongs to the current day
		// and should schedule the next auto request.
		m2985Request.setExtraData(position);
		sendRequest(m2985Request);
	}

	final private Handler mHandler = new Handler();
	/**
	 * Re-requests the current day only while the day is incomplete. Cancelling before postDelayed
	 * keeps at most one pending copy of this runnable, and once all points arrive it stops
	 * rescheduling itself.
	 */
	final private Runnable m2985RequestAutoRunnable = new Runnable() {
		@Override
		public void run() {
			if (requestPosition == 0) {
				if (m2985DataLength < m2985TotalPoint) {
					send2985Request(0);
					cancelAutoRequest();
					mHandler.postDelayed(this, MSG_2985_PERIOD);
				}
			}
		}
	};

	/** 关闭2985自动请求 */
	public void cancelAutoRequest() {
		if (mHandler != null) {
			mHandler.removeCallbacks(m2985RequestAutoRunnable);
		}
	}

	/** 启动2985自动请求 */
	public void startAutoRequestIfNeeded() {
		// Runs the runnable at once, not after the period, so returning to the current day
		// refreshes immediately.
		if (requestPosition == 0) {
			cancelAutoRequest();
			mHandler.post(m2985RequestAutoRunnable);
		}
	}

	/**
	 * 解析2985历史分时数据 一段压缩的byte[]
	 */
	private void decode2985Data(byte[] data, boolean isZip) {
		// Reads the header first. An uncompressed reply stops after the header, leaving arrays and
		// chart untouched. Any exception, including reading past the end, is swallowed and the
		// chart keeps its previous state.
		try {
			final ParseResponse parse = new ParseResponse(data);
			// 服务器端每隔多长时间一个数据点
			int per = parse.readByte();
			// bit0 : 时间标志 bit1 : 成交量标志 bit2 : 均价标志 bit3 : 成交金额标志
			final int flag = parse.readByte() & 0xff;
			// 第N点
			m2985CurrentPoint = parse.readShort();
			// 数据点数
			int readNum = parse.readShort();
			if (!isZip) {
				return;
			}
			// 时间标志，有时间段时按时间段计算总点数
			boolean flag_Time = (flag & 0x01) != 0;
			int total = 0;
			// Each segment adds its minutes divided by the interval. E.g. 0930-1130 and 1300-1500
			// at one minute give 120+120=240, so the total is 241. An overnight segment 2100-0230
			// counts 150 minutes after midnight plus 180 before it, 330 in all.
			if (flag_Time) {
				final int times = parse.readShort();
				for (int i = 0; i < times; i++) {
					final int begin = parse.readShort();
					final int end = parse.readShort();
					final int beginHour = getHour(begin);
					final int endHour = getHour(end);
					final int beginMin = getMin(begin);
					final int endMin = getMin(end);
					// 计算总点数
					int minute = 0;
					if (beginHour <= endHour) {
						minute = (endHour - beginHour) * 60 + (endMin - beginMin);
					} else {
						minute = endHour * 60 + endMin + ((23 - beginHour) * 60 + (60 - beginMin));
					}
					total += minute / per;
				}
			}
			int pre = total;
			if (pre <= 0)
				pre = 240;
			m2985TotalPoint = pre + 1;
			// Caps the point count at the expected total so the per-point arrays cannot overflow
			// from a single batch.
			if (readNum > m2985TotalPoint) {
				readNum = m2985TotalPoint;
			}
			// Arrays are allocated only once after each clearData, sized from the first reply.
			// Later replies reuse them, so a larger total in a later reply does not resize them.
			if (m2985Data == null) {
				setDataLen(m2985TotalPoint);
			}
			// 每个点：时间，即时价格，均价，成交总量，成交额
			final int[][] datas = new int[readNum][5];
			for (int i = 0; i < datas.length; i++) {
				int time = 0;
				if (flag_Time) {
					time = parse.readInt();
					datas[i][0] = time;
				}
				int value = parse.readInt();
				int volume = 0;
				int cjValue = 0;
				int avPrice = 0;
				if ((flag & 0x02) != 0) {
					volume = parse.readInt();
				}
				if ((flag & 0x04) != 0) {
					avPrice = parse.readInt();
				}
				if ((flag & 0x08) != 0) {
					cjValue = parse.readInt();
				}
				datas[i][1] = value;
				datas[i][2] = avPrice;
				datas[i][3] = volume;
				datas[i][4] = cjValue;
				// The first batch writes cumulative volumes from index 0. Later batches start at
				// held length minus one, expecting the first new point to repeat the last held
				// one. Out-of-range writes are dropped by the empty catch.
				try {
					if (m2985DataLength == 0) {
						mDataVolumes[i] = datas[i][3];
					} else {
						mDataVolumes[i + m2985DataLength - 1] = datas[i][3];
					}
				} catch (Exception e) {
				}
			}
			// 星期
			parse.readInt();
			// 收盘价格
			mClosePrice = parse.readInt();
			// 盘中数据更新标志
			parse.readByte();
			parse.close();

			// Rows are stored by reference, so m2985Data shares the rows of datas.
			int length = datas.length;
			if (m2985Data == null)
				return;
			// 合并数据
			if (length > 0) {
				// With nothing held, the batch is copied in as is. Otherwise the last held row
				// whose time equals the batch's first time becomes the overwrite start; with no
				// match it stays at the held length and the batch is appended. E.g. 100 held rows
				// with a match at row 99 and 5 new points give 104 rows, rows 99-103 replaced.
				if (m2985DataLength == 0) {
					System.arraycopy(datas, 0, m2985Data, 0, length);
					m2985DataLength = length;
					checkPriceNull();
				} else {
					int itemTime = datas[0][0];
					int itemTimeIndex = m2985DataLength;
					for (int i = m2985DataLength - 1; i >= 0; i--) {
						if (m2985Data[i][0] == itemTime) {
							itemTimeIndex = i;
							break;
						}
					}
					int newLength = itemTimeIndex + length;
					// A merge that would shorten the held data is ignored.
					if (newLength >= m2985DataLength) {
						System.arraycopy(datas, 0, m2985Data, itemTimeIndex, length);
						checkPriceNull();
						m2985DataLength = newLength;
					}
				}
			}

			// Splits the rows into the per-field arrays the chart reads. Minute volume is rebuilt
			// from cumulative volume differences, except the first point, which takes column 3
			// directly.
			for (int i = 0; i < m2985DataLength; i++) {
				mDataTimes[i] = m2985Data[i][0];
				mDataAveragePrice[i] = m2985Data[i][2];
				mDataZxj[i] = m2985Data[i][1];
				if (i == 0) {
					mDataMinuteVolumes[i] = m2985Data[i][3];
				} else {
					mDataMinuteVolumes[i] = mDataVolumes[i] - mDataVolumes[i - 1];
				}
				mDataCj[i] = m2985Data[i][4];
			}
			// Must follow the copy loop, because it reads m2985Data up to the updated length and
			// sends the close price and axis range to the chart.
			getMaxAndMinValue();// 求最大最小价格
			mMinutePrice.setdecLen(mDecLen);
			mMinutePrice.setDataAverage(mDataAveragePrice);
			mMinutePrice.setData(mDataZxj);
			mMinutePrice.setDataTimes(mDataTimes);
			mMinutePrice.setTradeData(mDataMinuteVolumes);// 分钟成交量
			mMinutePrice.setDataCj(mDataCj);
			mMinutePrice.setDetailstag(1);
			mMinutePrice.setLength(m2985DataLength);
			mMinutePrice.postInvalidate();
		} catch (Exception e) {
		}
	}

	/**
	 * 检查空数据 为0的价格和成交量取相邻点的值，再重算每点的成交量
	 */
	private void checkPriceNull() {
		// Runs three repair passes over the whole array, including rows not yet filled: forward
		// fill of zero price, average and cumulative volume from the previous point; backward fill
		// from the next point; then remaining zero prices take the close price. The first point is
		// seeded with the close price so the forward fill has a start. An exception ends the first
		// or second pass early.
		try {
			if (m2985Data[0][1] == 0) {
				m2985Data[0][1] = mClosePrice;
				m2985Data[0][2] = mClosePrice;
			}
			for (int i = 1; i < m2985Data.length; i++) {
				if (m2985Data[i] != null) {
					if (m2985Data[i][1] == 0) {
						m2985Data[i][1] = m2985Data[i - 1][1];
					}
					if (m2985Data[i][2] == 0) {
						m2985Data[i][2] = m2985Data[i - 1][2];
					}
					if (mDataVolumes[i] == 0) {
						mDataVolumes[i] = mDataVolumes[i - 1];
					}
				}
			}
		} catch (Exception e) {
		}
		// Catches zeros at the start of the day that had no earlier non-zero point to copy from.
		try {
			// 补全前面的数据
			for (int i = m2985Data.length - 2; i >= 0; i--) {
				if (m2985Data[i] != null) {
					if (m2985Data[i][1] == 0) {
						m2985Data[i][1] = m2985Data[i + 1][1];
					}
					if (m2985Data[i][2] == 0) {
						m2985Data[i][2] = m2985Data[i + 1][2];
					}
					if (mDataVolumes[i] == 0) {
						mDataVolumes[i] = mDataVolumes[i + 1];
					}
				}
			}
		} catch (Exception e) {
		}
		// Each row has its own try, so a null row skips only itself. Column 3 is overwritten with
		// the per-minute volume from consecutive cumulative volumes.
		for (int i = m2985Data.length - 1; i > 0; i--) {
			try {
				if (m2985Data[i][1] == 0) {
					m2985Data[i][1] = mClosePrice;
				}
				if (m2985Data[i][2] == 0) {
					m2985Data[i][2] = mClosePrice;
				}
				m2985Data[i][3] = mDataVolumes[i] - mDataVolumes[i - 1];
			} catch (Exception e) {
			}
		}
		m2985Data[0][3] = m2985Data[0][3];
	}

	/**
	 * 求当前最大和最小值
	 * <p>
	 * 求均价，跟即时值有相同处理
	 */
	private void getMaxAndMinValue() {
		// The range is symmetric around the close price so the close sits mid-axis. A zero price
		// and a zero close with all-zero points give a default gap of 28.
		if (m2985Data == null) {
			return;
		}
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < m2985DataLength; i++) {
			if (m2985Data[i][1] > max) {
				max = m2985Data[i][1];
			}
			if (m2985Data[i][1] < min) {
				min = m2985Data[i][1];
			}
			if (m2985Data[i][2] > max) {
				max = m2985Data[i][2];
			}
			if (m2985Data[i][2] < min) {
				min = m2985Data[i][2];
			}
		}
		// Taken from all held points, so each refresh starts from the raw extremes.
		mPriceMax = max;
		mPriceMin = min;
		// For type 0 the gap is rounded up one step of 0.5% of close. E.g. close 1000, high 1023,
		// low 990: gap 23, 23*200/1000=4, plus 1 is 5, and 5*1000/200=25, so the range is
		// 975-1025. An exact 25 still rises to 30.
		if (mStockType == 0) {
			// 条件1:取最大值与昨收之差、最小值与昨收之差中绝对值较大者
			// 条件2:最大值与最小值都为0且差值等于昨收时,给默认值28
			int aLow = Math.abs(mPriceMin - mClosePrice);
			int aHigh = Math.abs(mPriceMax - mClosePrice);
			int aMax = Math.max(aHigh, aLow);
			if (aMax == mClosePrice && mPriceMax == 0 && mPriceMin == 0) {
				aMax = 28;
			}
			// 昨收为0时不能相除
			if (mClosePrice != 0) {
				aMax = ((int) (((aMax * 100 * 2 / mClosePrice) + 1)) * mClosePrice) / 200;
				mPriceMax = mClosePrice + aMax;
				mPriceMin = mClosePrice - aMax;
			} else {
				mPriceMax = 2;
				mPriceMin = 0;
			}
		} else {
			// 条件1:取最大值与昨收之差、最小值与昨收之差中绝对值较大者,最小为2
			// 条件2:最大值与最小值都为0且差值等于昨收时,给默认值28
			int aLow = Math.abs(mPriceMin - mClosePrice);
			int aHigh = Math.abs(mPriceMax - mClosePrice);
			int aMax = Math.max(aHigh, aLow);
			// Other types keep a gap of at least 2, so a flat day at close 1000 shows 998-1002
			// rather than a zero-height range.
			if (aMax < 2) {
				aMax = 2;
			} else if (aMax == mClosePrice && mPriceMax == 0 && mPriceMin == 0) {
				aMax = 28;
			}
			mPriceMax = mClosePrice + aMax;
			mPriceMin = mClosePrice - aMax;
		}
		// These chart values are only set here, so the chart gets its close price and range only
		// after a successful decode.
		mMinutePrice.setClosePrice(mClosePrice);
		mMinutePrice.setStockType(mStockType);
		mMinutePrice.setHistoryMinChartView(true);
		mMinutePrice.setMaxAndMin(mPriceMax, mPriceMin);
	}

	/**
	 * Rows start null and are filled by arraycopy in decode2985Data, which is why checkPriceNull
	 * guards against null rows.
	 */
	private void setDataLen(int size) {
		m2985Data = new int[size][];
		mDataVolumes = new int[size];
		mDataAveragePrice = new int[size];
		mDataZxj = new int[size];
		mDataMinuteVolumes = new int[size];
		mDataTimes = new int[size];
		mDataCj = new int[size];
		if (mMinutePrice != null)
			mMinutePrice.set2942TotalPoint(size);
	}

	public void setHolder(StockChartFragment holder) {
		this.mHolder = holder;
	}

	public void updateMinChartViewHeight(int height) {
		// Only changes the layout params; nothing here requests a layout, so the new height shows
		// on the next layout pass.
		mMinutePriceViewLayout.getLayoutParams().height = height;
	}

	/** 更改界面样式 */
	public void changeLookFace(LookFace lookFace) {
		// A null look face changes nothing. The switch assumes the buttons and close views were
		// found in init, and the text and divider colors chosen inside it are applied after it.
		if (lookFace != null) {
			mLookFace = lookFace;
			switch (mLookFace) {
			case BLACK:
				if (mRootView != null) {
					mRootView.setBackgroundColor(0xff171c28);
				}
				mBottomButtonTextColor = 0xffb1bbcd;
				mDividerColor = 0xff2d374f;
				if (null_data_textview != null) {
					null_data_textview.setTextColor(0xffffffff);
					null_data_textview.setBackgroundColor(0xff4b596f);
				}

				mBottomMenuButton1.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				mBottomMenuButton2.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				mBottomMenuButton3.setTextColor(0xffffffff);
				bottom_menu_bt_close_layout.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				bottom_menu_bt_close_image.setImageResource(R.drawable.history_minchart_close_black);
				break;
			case WHITE:
				if (mRootView != null) {
					mRootView.setBackgroundColor(0xfff0f0f5);
				}
				mBottomButtonTextColor = 0xff666666;
				mDividerColor = 0xffe5e5e5;
				if (null_data_textview != null) {
					null_data_textview.setTextColor(0xff3e6ac5);
					null_data_textview.setBackgroundColor(0xffd6d6d6);
				}

				mBottomMenuButton1.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				mBottomMenuButton2.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				mBottomMenuButton3.setTextColor(0xff222222);
				bottom_menu_bt_close_layout.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				bottom_menu_bt_close_image.setImageResource(R.drawable.history_minchart_close_white);
				break;
			}
			
			if (mMinutePrice != null) mMinutePrice.changeLookFace(mLookFace);
			if (mBottomMenuButton1 != null) mBottomMenuButton1.setTextColor(mBottomButtonTextColor);
			if (mBottomMenuButton2 != null) mBottomMenuButton2.setTextColor(mBottomButtonTextColor);
			if (mTabDivider1 != null) mTabDivider1.setBackgroundColor(mDividerColor);
			if (mTabDivider2 != null) mTabDivider2.setBackgroundColor(mDividerColor);
			if (mBottomDivider != null) mBottomDivider.setBackgroundColor(mDividerColor);
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// Responses of other types, or a missing payload wrapper, are ignored.
		if (response == null)
			return;
		if (response instanceof NioResponse) {
			NioResponse netResponse = (NioResponse) response;
			NioResponse.ResponseData responseData = netResponse.getData();
			if (responseData == null)
				return;
			try {
				final byte[] data = responseData.data;
				switch (responseData.protocolType) {
				case 2985:
					// An empty payload shows the empty-data message only when no points are held.
					// With points held, it falls through to decode like any other reply.
					if (data == null || data.length <= 0) {
						if (m2985DataLength < 1) {
							// 当前日期无历史走势
							null_data_textview.setVisibility(View.VISIBLE);
							return;
						}
					}
					null_data_textview.setVisibility(View.GONE);
					decode2985Data(data, netResponse.isZip());
					// Only the latest request schedules the next auto request, and only for the
					// current day. Replies to earlier requests are still decoded but do not start
					// the timer.
					if (request == m2985Request) {
						if ((Integer) request.getExtraData() == 0) {
							cancelAutoRequest();
							mHandler.postDelayed(m2985RequestAutoRunnable, MSG_2985_PERIOD);
						}
					}
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
	}

	@Override
	public void netException(IRequest request, Exception e) {
	}

	/**
	 * Set as the listener of each 2985 request. Forwards every callback to this view's own
	 * handlers.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {

		@Override
		public void handleResponseEx(IRequest request, IResponse response) {
			HistoryMinChartView.this.handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(IRequest request) {
			HistoryMinChartView.this.handleTimeout(request);
		}

		@Override
		public void netExceptionEx(IRequest request, Exception e) {
			HistoryMinChartView.this.netException(request, e);
		}
	};

	/**
	 * The request-management methods below delegate to requestAdapter, so requests sent here
	 * report back through it.
	 */
	@Override
	public void registRequestListener(IRequest request) {
		requestAdapter.registRequestListener(request);
	}

	@Override
	public void setAutoRequest(IRequest request) {
		requestAdapter.setAutoRequest(request);
	}

	@Override
	public void setAutoRequestPeriod(long millis) {
		requestAdapter.setAutoRequestPeriod(millis);
	}

	@Override
	public void removeRequest(IRequest request) {
		requestAdapter.removeRequest(request);
	}

	@Override
	public void sendRequest(IRequest request) {
		requestAdapter.sendRequest(request);
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops the 15-second loop so the Handler does not keep re-posting after the view leaves
		// the window.
		cancelAutoRequest();
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding clears data and the message. Every call cancels the auto loop, so showing the
		// view again needs startAutoRequestIfNeeded, which works only if no hide cleared
		// requestPosition in between.
		if (visibility != View.VISIBLE) {
			clearData();
			null_data_textview.setVisibility(View.GONE);
		}
		cancelAutoRequest();
		super.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Navigation and close go through the holder only when one is set, but the user action is
		// recorded either way with the current code.
		if (v == mBottomMenuButton1) {
			if (mHolder != null) {
				mHolder.moveKchartPrevious();
			}
			Functions.statisticsUserAction(mCode, 22340);
		} else if (v == mBottomMenuButton2) {
			if (mHolder != null) {
				mHolder.moveKchartNext();
			}
			Functions.statisticsUserAction(mCode, 22341);
		} else if (v == bottom_menu_bt_close_layout) {
			if (mHolder != null) {
				mHolder.setKchartMoveViewVisibility(View.GONE);
			}
			Functions.statisticsUserAction(mCode, 22342);
		}
	}

}
