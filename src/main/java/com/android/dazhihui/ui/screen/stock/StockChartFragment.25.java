package com.android.dazhihui.ui.screen.stock;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.details.Handicap;
import com.android.dazhihui.ui.screen.stock.details.HandicapDetailsFactory;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.StockChartWrapUtil;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.StringUtils;
import com.android.dazhihui.util.WrapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class StockChartFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener, View.OnClickListener,
		StockChartPager.OnPageChangeListener,
		NetworkManager.MarketDispatchListener, ILoginListener,
		StockBottomFastWidget.TradeViewShowState, ILogoutListener,
		StockBottomFastWidget.ChangeFaceListener,
		StockBottomFastWidget.RefreshListener,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
	public enum FragmentStatus {
		RESUME, STOP
	}

	public enum StockType {
		INDEX, STOCK, OTHERS, NONE, FUND, STOCKH, STOCK_HK, STOCK_US, STOCK_GOLD
	}

	public static boolean request;

	public View contentView;
	public RelativeLayout chartLayout;
	public TextView infoText;
	public TextView mChangeTextView;
	public TextView headerTextView;

	public int currentIndex;

	public NioRequest extraRequest2;

	private StockChartContainer mCurrentContainer;
	private NioRequest mDynamicReq;
	private NioRequest mPastKReq;
	private NioRequest mReqExtend;
	private NioRequest mReq2939;
	private NioRequest mReq2918;
	private NioRequest mReq2919;
	private NioRequest mReq2920;
	private NioRequest mReq2928;
	private NioRequest mReq2958;
	private NioRequest mReq2206;
	private NioRequest mAutoLevel2Req;
	private NioRequest mRegist2915Req;
	private NioRequest mAutoMinChartReq;
	private NioRequest mReq3371;
	private NioRequest mReq2955Attr;
	private NioRequest mRequest3329;
	private NioRequest mAutoKChartReq;

	private NioRequest mBondDealHistoryRequest;
	private NioRequest mBondQuoteHistoryRequest;
	private HistoryMinChartView history_minchart_view;

	private StockLandView mStockLandView;

	private View mPopupWindowContentView;
	private FixedPopupWindow mPopupWindow;
	private TextView[] mDeatalsTextViews;

	private IndexStockChartBottomWidget mDpIndexWidget;

	private HttpRequest mStockPollInfoRequest;

	private boolean isAddData = false;

	private int mPlateUpColor = -1099463;
	private int mPlateDownColor = -11753174;
	private int mPlateNormalColor = -4932146;
	private StockVo mStockVo;
	private boolean isMoved = false;
	private boolean firstStaticRequest = false;

	/**
	 * Order matters: the bundle must be set before arguments are read, and the model and view
	 * built before refresh sends requests.
	 */
	public void stockChartInternGoto(Bundle bundle) {
		setBundle(bundle);
		initArguments();
		initDataModel();
		updateView(true);
		refresh();
	}

	/**
	 * Pending message 5 is always removed, even when there is no stock.
	 */
	public void unRegist2915Request() {
		mRequestHandler.removeMessages(5);
		if (mStockVo == null) {
			return;
		}
		StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
		// The 2915 request with flag byte 1 is sent only on the minute, bond-deal and bond-quote
		// pages and only when getLevel2Limit passes. The push-side registration is dropped before
		// the request goes out.
		if ((switchType == StockChartContainer.SwitchType.MIN_CHART
				|| switchType == StockChartContainer.SwitchType.BOND_DEAL
				|| switchType == StockChartContainer.SwitchType.BOND_QUOTE)
				&& getLevel2Limit(mStockVo)) {
			mRegist2915Req = new NioRequest();
			mRegist2915Req.setWhatThis("mUnRegist2915Req");
			WrapRequest wrap2915 = new WrapRequest(2915);
			wrap2915.writeString(mStockVo.getCode());
			wrap2915.writeByte(1);
			mRegist2915Req.addWrapRequest(wrap2915);
			registRequestListener(mRegist2915Req);
			PushManager.getInstance().unregist2915Request();
			sendRequest(mRegist2915Req);
		}
	}

	public class PlateLinkageAdapter extends BaseAdapter {

		private final Context mContext;
		private final LayoutInflater mInflater;

		public PlateLinkageAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// An absent item list shows as an empty grid instead of throwing.
			if (StockChartFragment.getPlateLinkageItems(StockChartFragment.this) == null) {
				return 0;
			}
			return StockChartFragment.getPlateLinkageItems(StockChartFragment.this).size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are recycled through the Holder tag, so the background and both colors are set
			// on every call, never only on inflation.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.plate_linkage_gridview_item, null);
				holder = new Holder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.upAndDownView = (TextView) convertView.findViewById(R.id.up_and_down);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (StockChartFragment.peekLookFace(StockChartFragment.this) == LookFace.BLACK) {
				convertView.setBackgroundResource(R.drawable.plate_linkage_list_selector);
			} else {
				convertView.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
			}

			holder.nameView.setText(((PlateItem) StockChartFragment.getPlateLinkageItems(StockChartFragment.this).get(position)).name);
			holder.nameView.setTextColor(StockChartFragment.getPlateNormalColor(StockChartFragment.this));

			// "--" is neutral, a leading '-' is down, anything else is up. An empty value is shown
			// as "--" in the neutral color.
			if (!TextUtils.isEmpty(((PlateItem) StockChartFragment.getPlateLinkageItems(StockChartFragment.this).get(position)).zf)) {
				holder.upAndDownView.setText(((PlateItem) StockChartFragment.getPlateLinkageItems(StockChartFragment.this).get(position)).zf);
				if (((PlateItem) StockChartFragment.getPlateLinkageItems(StockChartFragment.this).get(position)).zf.equals("--")) {
					holder.upAndDownView.setTextColor(StockChartFragment.getPlateNormalColor(StockChartFragment.this));
				} else if (((PlateItem) StockChartFragment.getPlateLinkageItems(StockChartFragment.this).get(position)).zf.startsWith("-")) {
					holder.upAndDownView.setTextColor(StockChartFragment.getPlateDownColor(StockChartFragment.this));
				} else {
					holder.upAndDownView.setTextColor(StockChartFragment.getPlateUpColor(StockChartFragment.this));
				}
			} else {
				holder.upAndDownView.setText("--");
				holder.upAndDownView.setTextColor(StockChartFragment.getPlateNormalColor(StockChartFragment.this));
			}

			return convertView;
		}

		public class Holder {
			public TextView nameView;
			public TextView upAndDownView;
		}
	}

	/**
	 * Clears every per-stock request and cancels handler messages 0, 1, 2, 5, 6, 7 and 8 before
	 * new requests go out. This keeps timers queued for the previous stock from firing after the
	 * switch.
	 */
	private void initData(boolean isRequest) {
		this.isAddData = false;
		this.mReq2939 = null;
		this.mReqExtend = null;
		this.mDynamicReq = null;
		this.mPastKReq = null;
		this.mReq2918 = null;
		this.mReq2919 = null;
		this.mReq2920 = null;
		this.mReq2928 = null;
		this.mReq2958 = null;
		this.mReq2206 = null;
		this.mAutoLevel2Req = null;
		this.mRegist2915Req = null;
		this.mAutoMinChartReq = null;
		this.mReq3371 = null;
		this.mReq2955Attr = null;
		this.mRequest3329 = null;
		this.mAutoKChartReq = null;
		this.mStockPollInfoRequest = null;
		firstStaticRequest = true;
		clearRequest();
		mRequestHandler.removeMessages(0);
		mRequestHandler.removeMessages(6);
		mRequestHandler.removeMessages(1);
		mRequestHandler.removeMessages(5);
		mRequestHandler.removeMessages(2);
		mRequestHandler.removeMessages(7);
		mRequestHandler.removeMessages(8);
		unSubscribeSzyMinChartData();
		request3017(isRequest);

		request2939StaticData();

		requestStock3344();

		// start dynamic request.
		boolean keChuang = mStockVo != null
				&& StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
		boolean chuangYeBan = StockHelper.isChuangYeBan(mStockVo);
		requestDynamicData(keChuang, chuangYeBan);

		// The history chart restarts polling only while it is visible.
		if (history_minchart_view != null
				&& history_minchart_view.getVisibility() == View.VISIBLE) {
			history_minchart_view.startAutoRequestIfNeeded();
		}
	}

	/**
	 * Merges one minute-chart packet into the StockVo's arrays. Any exception drops the rest of
	 * the packet silently; the setters near the end then never run, though reused arrays may
	 * already be partly overwritten.
	 */
	private void parse2942Data(byte[] result, boolean kBulkUpdate) {
		int cp;
		int dataCount;
		int totalPoint;
		int dayOrMoney;

		int[][] minData;
		long[] minTradeVolum;
		int[] minTime;
		int minLength;
		int minOffset;

		try {
			ParseResponse response = new ParseResponse(result);
			dayOrMoney = response.readByte();
			response.readByte();
			response.readByte();
			totalPoint = response.readShort();
			// A count of 0 or 1 that is below the stored index means the series has restarted, so
			// stored minute data is cleared and the views reset without reading further.
			if (totalPoint == 0 || totalPoint == 1) {
				if (mStockVo.getMinIndex() > totalPoint) {
					mStockVo.cleanMinData();
					mCurrentContainer.getMinChartContainer().resetView();
					if (mCurrentContainer.getBondContainer() != null) {
						mCurrentContainer.getBondContainer().resetView();
						mCurrentContainer.getBondContainer().onChangeStock(
								mStockVo);
					}
					response.close();
					return;
				}
			}

			// The server count is saved here because totalPoint is reused below for the local slot
			// count.
			mStockVo.setMinIndex(totalPoint);

			/* 本次返回的数据条数 */
			dataCount = response.readShort();

			totalPoint = mStockVo.getMinTotalPoint();
			minData = mStockVo.getMinData();
			minLength = mStockVo.getMinLength();
			minTradeVolum = mStockVo.getMinTradeVolum();
			minTime = mStockVo.getMinTime();
			cp = mStockVo.getCp();
			minOffset = mStockVo.getMinOffset();

			if (kBulkUpdate) {
				DealTime dealTime = DealTime.parse(response);
				mStockVo.setDealTime(dealTime);

				// Slots are the session's minutes plus one for the previous close, e.g. sum 240
				// gives 241 slots; a missing or non-positive sum falls back to 240.
				totalPoint = dealTime.sum <= 0 ? 240 : dealTime.sum;
				totalPoint += 1; // 加前一日收盘点
				if (dataCount > totalPoint) {
					dataCount = totalPoint;
				}

				// Arrays are reallocated only when the slot count changes; otherwise the existing
				// arrays are overwritten in place.
				if (minData == null || minData.length != totalPoint) {
					minData = new int[totalPoint][];
					minTradeVolum = new long[totalPoint];
					minTime = new int[totalPoint];
				}
			}
			// Row layout is [0] time, [1] price, [2] average, [3] volume, [4] only when dayOrMoney
			// is 1. The wire order below is time, price, volume, average.
			long[] volums = null;
			int[][] mdata = null;
			int point; // 最后一个数据点的时间
			volums = new long[dataCount];
			if (dayOrMoney == 1) {
				mdata = new int[dataCount][5];
			} else {
				mdata = new int[dataCount][4];
			}
			// Stays 931 when the packet has no points; otherwise it becomes the time of the last
			// received point.
			point = 931;

			for (int i = 0; i < mdata.length; i++) {
				/* 时间点 */
				mdata[i][0] = response.readInt();
				/* 价格 */
				mdata[i][1] = response.readInt();
				/* 成交量 */
				mdata[i][3] = response.readInt();
				/* 均价 */
				mdata[i][2] = response.readInt();

				volums[i] = StockChartUtility.parseLong(mdata[i][3]);
				if (dayOrMoney == 1) {
					mdata[i][4] = response.readInt();
				}

				if (i == mdata.length - 1) {
					point = mdata[i][0];
				}
			}

			int len = mdata.length;
			if (len > 0) {
				// 更新数据
				if (minLength != 0) {
					// Incremental update: search back for the stored point with the same time as
					// the first new one and overwrite from there. With no match the data is
					// appended at minLength. Example: minLength 50, match at index 49, 3 new
					// points gives minLength 52.
					int offset = minLength;
					/** 增量更新 **/
					int tTime = mdata[0][0];
					for (int i = offset - 1; i >= 0; i--) {
						if (minData[i][0] == tTime) {
							offset = i;
							break;
						}
					}
					// A write past the end of minData throws and is dropped by the outer catch.
					System.arraycopy(mdata, 0, minData, offset, len);
					// 成交量
					System.arraycopy(volums, 0, minTradeVolum, offset, len);
					minOffset = offset;
					len += offset;
				} else {
					/** 全量更新 **/
					/* 保存数据 */
					System.arraycopy(mdata, 0, minData, 0, len);
					/* 成交量 */
					System.arraycopy(volums, 0, minTradeVolum, 0, len);
				}

				minLength = len;
				try {
					// 用昨收价补第一个点
					if (minData[0][1] == 0) {
						minData[0][1] = cp;
					}
					if (minData[0][2] == 0) {
						minData[0][2] = cp;
					}
					// 价格、均价、成交量向后补点
					for (int i = 1; i < minData.length - 1; i++) {
						if (minData[i] == null) {
							continue;
						}
						minTime[i] = minData[i][0];
						if (minData[i][1] == 0) {
							minData[i][1] = minData[i - 1][1];
						}
						if (minData[i][2] == 0) {
							minData[i][2] = minData[i - 1][2];
						}

						if (minTradeVolum[i] == 0) {
							minTradeVolum[i] = minTradeVolum[i - 1];
						}

						if (minTradeVolum[i] < minTradeVolum[i - 1]) {
							minTradeVolum[i] = minTradeVolum[i - 1];
						}
					}
				} catch (Exception e) {
					// 补点出错时保留已补的数据
				}
				try {
					// 价格和均价从后一个点补点
					for (int i = minData.length - 1; i >= 0; i--) {
						if (minData[i] == null) {
							continue;
						}
						if (minData[i][1] == 0) {
							minData[i][1] = minData[i + 1][1];
						}
						if (minData[i][2] == 0) {
							minData[i][2] = minData[i + 1][2];
						}
					}
				} catch (Exception e) {
					// 补点出错时保留已补的数据
				}
				// 剩余空点用昨收价补齐，并计算每个点的成交量
				for (int i = minData.length - 1; i > 0; i--) {
					try {
						if (minData[i][1] == 0) {
							minData[i][1] = cp;
						}
						if (minData[i][2] == 0) {
							minData[i][2] = cp;
						}
						// 得到交易量
						minData[i][3] = (int) (minTradeVolum[i] - minTradeVolum[i - 1]);
					} catch (Exception e) {
						// 跳过没有数据的点
					}
				}
				minData[0][3] = minData[0][3];
			}
			mStockVo.setMinTotalPoint(totalPoint);// 时间点数
			mStockVo.setMinData(minData);// 时间点，价格，均价
			mStockVo.setMinLength(minLength);// 数据点数
			mStockVo.setMinTradeVolum(minTradeVolum);// 价量
			mStockVo.setMinTime(minTime);
			mStockVo.setMinOffset(minOffset);
			// Cost data is requested only for HS A-shares with the cost option on and isMoved
			// false, keyed by the last received point time.
			if (KChartParamManager.getInstance().getIsChengBenOn()
					&& StockHelper.isHsAStock(mStockVo.getType(),
							mStockVo.getMarketType()) && !isMoved) {
				requestStockCost(point, 1, 0, StockChartContainer.SwitchType.MIN_CHART);
			}
			resetDataPriceAndVol();

			mCurrentContainer.getMinChartContainer().getTreadPriceView()
					.postInvalidate();
			mCurrentContainer.getMinChartContainer().getTradeVolumnView()
					.postInvalidate();
			mCurrentContainer.getMinChartContainer().getIndexSwitchView()
					.resetVolDataModel();
			if (mCurrentContainer.getBondContainer() != null) {
				mCurrentContainer.getBondContainer().on2942DataReceived();
			}

			response.close();
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 按需要或按科创板、创业板标志添加3302、3312、3304、3314请求
	 * 
	 * @param request
	 */
	private void addKeChuangWrap(NioRequest request, boolean isKeChuang,
			boolean isChuangYeBan) {
		// Wraps are appended in the fixed order 3302, 3312, 3304, 3314. KeChuang forces 3302/3304
		// and ChuangYeBan forces 3312/3314 on top of the need checks.
		if (needRequest3302() || isKeChuang) {
			WrapRequest wrap3302 = new WrapRequest(3302);
			wrap3302.writeString(mStockVo.getCode());
			request.addWrapRequest(wrap3302);
		}
		if (needRequest3312(mStockVo) || isChuangYeBan) {
			WrapRequest wrap3312 = new WrapRequest(3312);
			wrap3312.writeString(mStockVo.getCode());
			request.addWrapRequest(wrap3312);
		}
		if (needRequest3304() || isKeChuang) {
			WrapRequest wrap3304 = new WrapRequest(3304);
			wrap3304.writeString(mStockVo.getCode());
			request.addWrapRequest(wrap3304);
		}
		if (needRequest3314() || isChuangYeBan) {
			WrapRequest wrap3314 = new WrapRequest(3314);
			wrap3314.writeString(mStockVo.getCode());
			request.addWrapRequest(wrap3314);
		}

	}

	/**
	 * 新样式债券在分时、成交、报价页请求债券中间区域数据
	 */
	public void requestBondCenterData(LoadType loadType, BondConst.BondMode bondMode) {
		// Only new-style bonds on the minute, deal or quote page send anything. Only DEAL and
		// QUOTE requests are kept in fields; other modes are sent but not stored.
		if (StockHelper.isBondNewStyle(mStockVo)) {
			StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
			String str = "requestBondRightData: switchType = " + switchType + ", "
					+ "Type=" + mStockVo.getType() + ",MarketType="
					+ mStockVo.getMarketType();
			if (switchType == StockChartContainer.SwitchType.MIN_CHART
					|| switchType == StockChartContainer.SwitchType.BOND_DEAL
					|| switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
				NioRequest request = new NioRequest();
				request.setWhatThis("mBondRightDataReq");
				WrapUtil.sendRequest(this, request,
						StockChartWrapUtil.createBondCenterDataRequestWrap(
								mCurrentContainer, mStockVo, loadType, bondMode));
				if (bondMode == BondConst.BondMode.DEAL) {
					mBondDealHistoryRequest = request;
				} else if (bondMode == BondConst.BondMode.QUOTE) {
					mBondQuoteHistoryRequest = request;
				}
			}
		}
	}

	@Override
	public void refresh() {
		refresh(false);
	}

	public void updatePositiveStock() {
		if (chartLayout == null)
			return;
		// An empty or "--" name hides the block; the color then follows the sign of zhangFu, with
		// zero shown as neutral.
		if (TextUtils.isEmpty(mStockVo.getApi3329Data().getName())
				|| "--".equals(mStockVo.getApi3329Data().getName())) {
			chartLayout.setVisibility(View.GONE);
			return;
		} else {
			chartLayout.setVisibility(View.VISIBLE);
		}
		infoText.setText(mStockVo.getApi3329Data().getName());
		infoText.setTextColor(mPlateNormalColor);
		mChangeTextView.setText(mStockVo.getApi3329Data().getZhangFuPercent());
		headerTextView.setText(mStockVo.getApi3329Data().getPrice());

		if (mStockVo.getApi3329Data().getZhangFu() > 0) {
			mChangeTextView.setTextColor(mPlateUpColor);
			headerTextView.setTextColor(mPlateUpColor);
		} else if (mStockVo.getApi3329Data().getZhangFu() < 0) {
			mChangeTextView.setTextColor(mPlateDownColor);
			headerTextView.setTextColor(mPlateDownColor);
		} else {
			mChangeTextView.setTextColor(mPlateNormalColor);
			headerTextView.setTextColor(mPlateNormalColor);
		}
	}

	public void updateMinuteDetailInfoPopupValue() {
		// Values are pushed only while the popup is showing the detail content view.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			return;
		}
		View contentView = mPopupWindow.getContentView();
		if (contentView != mPopupWindowContentView) {
			return;
		}
		if (mDeatalsTextViews == null) {
			return;
		}

		String[] dtString = mStockVo.getDetailData();
		int[] dtColors = mStockVo.getDetailDataColor();
		if (StockHelper.isConvertibleBond(mStockVo)
				|| StockHelper.isChuangYeBan(mStockVo)
				|| (TradeHelper.isMarketMainboardTransformation()
						&& (mStockVo.getType() == 1 || mStockVo.getType() == 16)
						&& (mStockVo.getStockExtendRank() == 128
								|| mStockVo.getStockExtendRank() == 129
								|| mStockVo.getStockExtendRank() == 131
								|| mStockVo.getStockExtendRank() == 138 || mStockVo
								.getStockExtendRank() == 139))) {
			HandicapDetailsFactory detailsFactory = new HandicapDetailsFactory();
			Handicap handicap = detailsFactory.createHandiCap(mStockVo);
			// Handicap values replace the defaults only when their title count matches the label
			// count, so rows stay aligned.
			if (mStockVo.getStockChartDetailLabels().length == handicap
					.marketDataTitles().length) {
				dtString = handicap.marketDataValues();
				dtColors = handicap.marketDataColors();
				updatePositiveStock();
			}
		}
		// 北交所股票的详情去掉第13项
		if ((mStockVo.getType() != 0 || !DzhConstCustom
				.isSupportNorthernSyndromeFifty())
				&& DzhConstCustom.isSupportBJStockExchange()
				&& (StockHelper.isBjsStock(mStockVo.getStockExtendedStatus()) || StockHelper
						.isBjsStock(mStockVo.getCode()))) {
			// A null result from deleteIndex keeps the array unchanged. Both arrays drop the same
			// index, so texts and colors stay paired.
			String[] beijSuiStrType = StringUtils.deleteIndex(dtString, 13);
			if (beijSuiStrType != null) {
				dtString = beijSuiStrType;
			}
			int[] beijSuiColorType = StringUtils.deleteIndex(dtColors, 13);
			if (beijSuiColorType != null) {
				dtColors = beijSuiColorType;
			}
		}
		// Nothing is written unless both arrays cover every text view; the loop stops at the first
		// null view.
		if (mDeatalsTextViews.length <= dtString.length
				&& mDeatalsTextViews.length <= dtColors.length) {
			for (int i = 0; i < mDeatalsTextViews.length; i++) {
				TextView textView = mDeatalsTextViews[i];
				if (textView == null) {
					return;
				}
				textView.setText(dtString[i]);
				textView.setTextColor(dtColors[i]);
			}
		}
	}

	public void updateBottomChengBenStatus(boolean visibility) {
		if (mStockLandView != null) {
			mStockLandView.updateChengBenStatus(visibility);
		}
	}

	/**
	 * 更新大盘指数控件的按钮
	 */
	public void updateIndexWidgetButtons() {
		if (mDpIndexWidget != null) {
			mDpIndexWidget.updateButtonsByStockType();
		}
	}

	/**
	 * 调整历史分时图高度
	 */
	public void updateMinChartViewHeight(int type) {
		// Non-positive types are ignored.
		if (history_minchart_view != null && type > 0) {
			history_minchart_view.updateMinChartViewHeight(type);
		}

	}

	public void onStockChartNoop() {

	}

	/**
	 * Requests dynamic data with neither board flag set.
	 */
	private void requestDynamicData() {
		requestDynamicData(false, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

}
