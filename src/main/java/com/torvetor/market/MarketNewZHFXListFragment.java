/*
 * Shows a sortable, paged table of bond rows for the market given in the fragment arguments or the
 * activity's intent extras, fetched with protocol 3328 and drawn in an ElderTableLayoutGroup.
 * onCreate reads the arguments, and onCreateView inflates the layout and calls init, which
 * resolves the child market, picks a TableLayoutConfig, sets headers, clickable columns and the
 * sort column, and wires the drawing, loading, scroll and click callbacks. refresh and requestData
 * send a one-off request and a periodic auto request, both built from the same shared fields:
 * first row, requestLength, sequenceID, sortType and requestTypeLong. handleResponse passes 3328
 * replies to parse3328Data, which turns them into table rows. Header clicks, popup sub-market
 * picks and scrolling change that shared state and request again.
 */
package com.torvetor.market;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.elder.ElderScrollUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3328Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen;
import com.android.dazhihui.ui.widget.MarketVoListAdapter;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.TableLayoutUtils;
import com.android.dazhihui.util.TableLayoutUtils.TableLayoutConfig;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup.OnContentScrollChangeListener;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup.OnDrawContentCellCallBack;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup.OnLoadingListener;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup.OnTableLayoutClickListener;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup.TableLayoutData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 条款跟踪，综合分析
 * 
 */
public class MarketNewZHFXListFragment extends MarketNewBaseFragment {

	private View mRootView; // 根视图
	private ElderTableLayoutGroup mTableLayout;

	/**
	 * Child markets of a menu market, reloaded from MarketManager in init and on header clicks,
	 * and also replaceable through setList.
	 */
	private ArrayList<MarketVo> list; // 子市场的集合

	/**
	 * Per-header clickable flags copied from the config; init then overwrites index 0 depending on
	 * whether the sub-market popup is available.
	 */
	private boolean[] columnClickArray;
	/**
	 * Sort ids from the config, one per column, mapping a column index to the sequenceID sent in
	 * requests; may be null, and then every column maps to 0.
	 */
	private int[] sequenceIdArray;
	public int selectedColumnIndex = 0;

	/**
	 * Fixed in init so only content columns 2, 11 and 12 are clickable, the same columns
	 * onTableColumnClick treats as jumps to the underlying stock.
	 */
	private boolean[] contentColumnClickArray;

	/**
	 * Sort field written as a byte into each 3328 request; 0 means init falls back to the config's
	 * default sort column.
	 */
	private int sequenceID = 0;
	/**
	 * Id of the resolved (child) market; the values 106 and 107 stop both request builders from
	 * sending.
	 */
	private int requestID = 0; // 子市场ID号
	/**
	 * Replaced by the config in init; handleResponse only tests its bit 12.
	 */
	private int requestType = 33273;
	private long requestTypeLong;
	/**
	 * Written into requests inverted: a sortType of 0 sends 1, any other value sends 0.
	 */
	private byte sortType = 0; // 排序方式
	private int requestFlag = 1;
	/**
	 * Row count written into every request; init may cut it to 20.
	 */
	private int requestLength = 0;

	private String[] headerNames;
	/**
	 * Text sizes for the two lines of a combined name and code cell, the first for the name and
	 * the second for the code.
	 */
	private float mFontSize1;
	private float mFontSize2;

	/**
	 * True when the market has a fixed stock code list; the table then loads no further pages and
	 * loadingDown ends at once.
	 */
	private boolean isRequestListHasStockCodes = false;

	public BaseAdapter popupAdapter = null;
	public PopupWindow popupWindow = null;
	public ImageView popupArrowImage;
	public ListView popupListView;
	private Vector<String> mStockCodes;

	private int type;
	private TableLayoutConfig config;

	private MarketVo mMarketVo;
	/**
	 * Index of the selected sub-market, from extras or the popup; also the key into the
	 * scroll-once flags in array.
	 */
	private int childIndex = 0;

	/**
	 * Needs mRootView inflated and an attached activity, else returns at once. It runs from
	 * onCreateView and again from changeSubMarketIndex, so extras are read only while mMarketVo is
	 * still unset, keeping arguments read in onCreate in force.
	 */
	public void init() {
		final FragmentActivity activity = getActivity();
		if (mRootView == null || activity == null)
			return;

		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null && this.mMarketVo == null) {
			this.mMarketVo = (MarketVo) bundle.getParcelable("market_vo");
			this.sequenceID = bundle.getInt("sequenceID", 0);
			this.sortType = bundle.getByte("SortType", (byte) 0);
			this.requestFlag = bundle.getInt("requestFlag", 1);
			this.childIndex = bundle.getInt("child_index", 0);
			clickGoStockBondLinkageScreen = bundle.getBoolean(
					"clickGoStockBond", false);

		}
		// Without a market the root's children are removed and none of the table setup below runs.
		if (this.mMarketVo == null) {
			((ViewGroup) mRootView).removeAllViews();
			return;
		}
		Resources resources = getResources();
		mFontSize1 = resources.getDimension(R.dimen.dip15);
		mFontSize2 = resources.getDimension(R.dimen.font_smallest);

		mTableLayout = (ElderTableLayoutGroup) mRootView
				.findViewById(R.id.table_tableLayout);

		mTableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		MarketVo marketVo = mMarketVo;
		MarketManager mm = MarketManager.get();
		// For a menu market, a childIndex above 0 is applied only if it lies inside the child
		// list; the current child then becomes the market used for ids and config, and
		// childMarketVo keeps it so parse3328Data can name its decoder.
		if (marketVo.isMenu()) {
			list = mm.getChildList(mMarketVo.getName());
			if (childIndex > 0) {
				if (null != list && childIndex < list.size()) {
					mMarketVo.setCurrentChild(childIndex);
				}
			}
			int currentSelected = mMarketVo.getCurrentChild();
			if (list != null && currentSelected < list.size()) {
				marketVo = list.get(currentSelected);
				childMarketVo = marketVo;
			}
		}

		if (marketVo.hasStockList()) {
			mStockCodes = new Vector<String>();
			ArrayList<String> list = mm.getStockCodeList(marketVo.getName());
			if (list != null) {
				mStockCodes.addAll(list);
			}
			isRequestListHasStockCodes = true;
		} else {
			isRequestListHasStockCodes = false;
			this.mStockCodes = null;
		}

		// HK-limit markets get 20 rows unless the user is logged in and bit 19 of the limit right
		// is set; for example a right of 524288 has that bit, so the default length stays.
		this.requestID = marketVo.getId();
		requestLength = StockController.getInstance().getRequestTableLength();
		if (MarketManager.isHKLimit(requestID)) {
			if (!UserManager.getInstance().isLogin()) {
				requestLength = 20;
			} else {
				if (((UserManager.getInstance().getLimitRight() >>> 19) & 1l) != 1) {
					requestLength = 20;
				}
			}
		}
		// The config key depends on the top market name: one name tries parent plus child name
		// first and then the child name, a second uses the child name, and others use the parent
		// name; later steps fall back to parent plus child, a key chosen by ids 135 and 136, and
		// finally the default config.
		if ("\u6761\u6b3e\u8ddf\u8e2a".equals(mMarketVo.getName())) {
			config = TableLayoutUtils.getConfig(mMarketVo.getName()
					+ marketVo.getName());
			if (config == null) {
				config = TableLayoutUtils.getConfig(marketVo.getName());
			}
		} else if ("\u5206\u7ea7\u57fa\u91d1".equals(mMarketVo.getName())) {
			config = TableLayoutUtils.getConfig(marketVo.getName());
		} else {
			config = TableLayoutUtils.getConfig(mMarketVo.getName());
		}
		if (config == null) {
			config = TableLayoutUtils.getConfig(mMarketVo.getName()
					+ marketVo.getName());
		}
		if (config == null) {
			String keyStr = "";
			switch (marketVo.getId()) {
			// 首日挂牌
			case 135:
				keyStr = "\u9996\u65e5\u6302\u724c";
				break;
			// 新增股票挂牌
			case 136:
				keyStr = "\u65b0\u589e\u80a1\u7968\u6302\u724c";
				break;

			default:
				break;
			}
			config = TableLayoutUtils.getConfig(keyStr);
		}
		if (config == null) {
			config = TableLayoutUtils.getDefaultConfig();
		}
		// Headers and click flags are copied into new arrays, so the later writes to
		// headerNames[0] and columnClickArray[0] leave the config's arrays as they were.
		if (config != null) {
			requestType = config.getRequestType();
			requestTypeLong = config.getLongRequestType();
			type = config.getType();
			String header[] = config.getHeaders();
			headerNames = new String[header.length];
			for (int i = 0; i < header.length; i++) {
				headerNames[i] = header[i];
			}
			boolean isClicks[] = config.getCanClick();
			columnClickArray = new boolean[isClicks.length];
			for (int i = 0; i < isClicks.length; i++) {
				columnClickArray[i] = isClicks[i];
			}
			boolean useDefault = true;
			sequenceIdArray = config.getSortId();
			// An incoming sequenceID found in the sort ids selects its column; otherwise the
			// config's sort index and that column's id are used. With sort ids {0, 10, 12},
			// sequenceID 12 selects column 2, while 5 falls back to the default.
			if (sequenceIdArray != null && this.sequenceID != 0) {
				for (int i = 0; i < sequenceIdArray.length; i++) {
					if (this.sequenceID == sequenceIdArray[i]) {
						useDefault = false;
						selectedColumnIndex = i;
						break;
					}
				}
			}
			if (useDefault) {
				selectedColumnIndex = config.getSortIndex();
				this.sequenceID = getSequenceIdByColumn(selectedColumnIndex);
			}
		}
		// Header 0 shows the current child's name; the sub-market popup is built, and column 0
		// made clickable, only inside MainScreen and when notShowMenuPopup is false.
		if (mMarketVo.isMenu()) {
			int currentSelected = mMarketVo.getCurrentChild();
			list = mm.getChildList(mMarketVo.getName());
			if (list != null && currentSelected < list.size()) {
				headerNames[0] = list.get(currentSelected).getName();
				firstHeaderName = headerNames[0];
				if ((activity instanceof MainScreen) && !this.notShowMenuPopup) {
					columnClickArray[0] = true;
					popupAdapter = new MarketVoListAdapter(getActivity(), list);
					popupWindow = new PopupWindow(getActivity());
					popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					popupWindow.setBackgroundDrawable(new ColorDrawable(
							Color.TRANSPARENT));
					popupWindow.setWindowLayoutMode(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					popupWindow.setFocusable(true);
					LinearLayout view = (LinearLayout) LayoutInflater.from(
							getActivity()).inflate(R.layout.ui_popup_list, null);
					popupArrowImage = (ImageView) view
							.findViewById(R.id.lv_arrow);
					popupListView = (ListView) view.findViewById(R.id.lv_popup);
					popupListView.setAdapter(popupAdapter);
					// Lists longer than six items are capped at six rows: with a 60 px first row
					// and 2 px dividers the height is 6 × 60 + 6 × 2 + 20 = 392 px.
					if (popupAdapter != null && popupAdapter.getCount() > 6) {
						View temp = popupAdapter.getView(0, null,
								popupListView);
						temp.measure(0, 0);
						int height = temp.getMeasuredHeight() * 6;
						LayoutParams params = popupListView.getLayoutParams();
						height += popupListView.getDividerHeight() * 6;
						params.height = height + 20;
						popupListView.setLayoutParams(params);
					}
					popupListView
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Picking an item closes the popup and rebuilds the whole
									// table for that child through changeSubMarketIndex.
									popupWindow.dismiss();
									changeSubMarketIndex(position);
								}
							});
					view.setGravity(Gravity.CENTER_HORIZONTAL);
					((LinearLayout.LayoutParams) popupArrowImage
							.getLayoutParams()).rightMargin = 0;
					view.requestLayout();
					popupWindow.setContentView(view);
				} else {
					columnClickArray[0] = false;
				}
			}
		} else {
			// For a plain market, header 0 shows its name, except one name that is replaced by a
			// fixed label.
			if (!TextUtils.isEmpty(mMarketVo.getName())) {
				if (mMarketVo.getName().equals("\u8d22\u52a1")) {
					headerNames[0] = "\u6caa\u6df1A\u80a1";
				} else {
					headerNames[0] = this.mMarketVo.getName();
				}
			}
		}
		// Linkage mode overrides whatever header 0 was set to above.
		if (clickGoStockBondLinkageScreen) {
			headerNames[0] = "\u80a1\u503a\u8054\u52a8";
		}
		mTableLayout.resetTableLayout();
		// Continuous loading is on only when rows come from paged requests rather than a fixed
		// stock list.
		if (!isRequestListHasStockCodes) {
			mTableLayout.setContinuousLoading(true);
		} else {
			mTableLayout.setContinuousLoading(false);
		}

		contentColumnClickArray = new boolean[] { false, false, true, false,
				false, false, false, false, false, false, false, true, true };
		mTableLayout.setFirstColomnMaxWidth(0.4f);
		mTableLayout.setColumnClickable(columnClickArray);
		mTableLayout.setmContentColumnClickArray(contentColumnClickArray);
		mTableLayout.setColumnDrawable(new boolean[] { false, true, true });
		mTableLayout.setHeaderColumn(headerNames);
		mTableLayout.setColumnAlign(Paint.Align.RIGHT);
		mTableLayout.setFirstColumnHeadAlign(Paint.Align.LEFT);
		// The second argument is true whenever sortType is nonzero.
		mTableLayout.setSelectedColumn(selectedColumnIndex, sortType == 0 ? false : true);
		// 设置表格内容回调
		mTableLayout
				.setOnDrawContentCellCallBack(new OnDrawContentCellCallBack() {

					@Override
					public void onDrawContentCell(Canvas canvas, Paint paint,
							Rect rect, String value, int textColor) {
						canvas.save();
						// Only values of the form name#code are drawn here: the name above the
						// code, both right-aligned at three quarters of the original cell width
						// inside a 10 px inset. With an inset height of 100, sizes 40 and 24 give
						// a gap of (100 − 64) / 3 = 12, so the name sits at top + 12 and the code
						// at top + 64.
						if (value.contains("#")) {// 证券简称和证券代码拼接而成的 “证券简称#证券代码” 形式
							String containArr[] = value.split("#");
							String name = containArr[0];
							String code = containArr[1];
							int startX = rect.left + rect.width() * 3 / 4;
							rect.left = rect.left + 10;
							rect.top = rect.top + 10;
							rect.right = rect.right - 10;
							rect.bottom = rect.bottom - 10;
							paint.setFakeBoldText(false);
							paint.setColor(textColor);
							paint.setTextSize(mFontSize1);
							int textHeight = (int) (rect.height() - mFontSize1
									- mFontSize2) / 3;
							// 绘制证券名称
							getTableLayout(MarketNewZHFXListFragment.this).drawString(name, startX,
									rect.top + textHeight, Paint.Align.RIGHT,
									canvas, paint);

							// 绘制证券代码
							paint.setTextSize(mFontSize2);
							getTableLayout(MarketNewZHFXListFragment.this).drawString(code, startX,
									rect.top + 2 * textHeight + (int) mFontSize1,
									Paint.Align.RIGHT, canvas, paint);
						}
						canvas.restore();
					}
				});

		// 设置滚屏回调
		mTableLayout.setOnLoadingListener(new OnLoadingListener() {
			@Override
			public void loadingUp() {
				// Scrolling to the top reloads from row 0; scrolling down asks for the next page
				// at the given position only when there is no fixed stock list.
				sendStockRequest(0, false);
			}

			@Override
			public void loadingDown(int position) {
				if (!isRequestListHasStockCodes) {
					sendStockRequest(position, false);
				} else {
					getTableLayout(MarketNewZHFXListFragment.this).finishLoading();
				}
			}
		});
		mTableLayout
				.setOnContentScrollChangeListener(new OnContentScrollChangeListener() {

					@Override
					public void onScrollYChange(int dx, int dy) {
						// 滚动上下数据的时候在此处更新自动网络包
						applyAutoRefresh(MarketNewZHFXListFragment.this, resetFirstPosition(dx));
					}

					@Override
					public int resetFirstPosition(int y) {
						return ElderScrollUtil.clampElderScrollOffset(this, y);
					}

				});
		mTableLayout
				.setOnTableLayoutClickListener(new OnTableLayoutClickListener() {

					@Override
					public void onTableColumnClick(TableLayoutData clickRow,
							int clickViewIndex, int clickColumn) {
						// In linkage mode every cell click opens the linkage screen instead of a
						// chart.
						if (isClickGoStockBondLinkageScreen(MarketNewZHFXListFragment.this)) {
							jumpToStockBondLinkage(MarketNewZHFXListFragment.this, clickRow);
							return;
						}
						// Only content columns 2, 11 and 12 jump by the underlying stock, using
						// rowData[12] and attachObj[1]; clicks on any other column go to the
						// row-click path.
						if (clickColumn != 2 && clickColumn != 11 && clickColumn != 12) {
							onTableRowClick(clickRow, clickViewIndex);
							return;
						}
						// 可点击的内容列按正股跳转
						List<TableLayoutData> dataModel = mTableLayout
								.getDataModel();
						Vector<StockVo> stockList = new Vector<StockVo>();
						int clickIndex = 0;
						for (int i = 0; i < dataModel.size(); i++) {
							TableLayoutData temp = dataModel.get(i);
							// Rows are matched by identity; if the clicked row is not in the
							// model, the index stays 0 and the first row is opened.
							if (temp == clickRow) {
								clickIndex = i;
							}
							stockList.add(new StockVo(temp.rowData[12],
									(String) temp.attachObj[1], temp.stockType,
									temp.loannable));
						}
						Bundle bundle = new Bundle();
						bundle.putParcelable("stock_vo", stockList.get(clickIndex));
						LinkageJumpUtil.gotoStockChart(
								MarketNewZHFXListFragment.this.getActivity(),
								stockList, clickIndex, bundle);
					}

					@Override
					public void onTableRowClick(TableLayoutData clickRow,
							int clickViewIndex) {
						if (isClickGoStockBondLinkageScreen(MarketNewZHFXListFragment.this)) {
							jumpToStockBondLinkage(MarketNewZHFXListFragment.this, clickRow);
							return;
						}
						List<TableLayoutData> dataModel = mTableLayout
								.getDataModel();
						Vector<StockVo> stockList = new Vector<StockVo>();
						int clickIndex = 0;
						for (int i = 0; i < dataModel.size(); i++) {
							TableLayoutData temp = dataModel.get(i);
							if (temp == clickRow) {
								clickIndex = i;
							}
							// A row click builds the chart list from the bond side: rowData[0] and
							// the bond code kept in attachObj[0].
							stockList.add(new StockVo(temp.rowData[0],
									(String) temp.attachObj[0], temp.stockType,
									temp.loannable));
						}
						Bundle bundle = new Bundle();
						StockVo jumpStockVo = stockList.get(clickIndex);
						// Codes starting with BI open the plate screen for that name instead of
						// the stock chart.
						if (!TextUtils.isEmpty(jumpStockVo.getCode())
								&& jumpStockVo.getCode().startsWith("BI")) {
							// 板块
							MarketVo marketVo = new MarketVo(
									jumpStockVo.getName(), false, false, -1);
							Functions.goToPlateScreen(getActivity(),
									marketVo, jumpStockVo.getCode());
							return;
						}

						bundle.putParcelable("stock_vo", jumpStockVo);
						LinkageJumpUtil.gotoStockChart(
								MarketNewZHFXListFragment.this.getActivity(),
								stockList, clickIndex, bundle);

					}

					@Override
					public void onTableHeaderClick(int clickIndex) {
						// Header 0 opens the sub-market popup just below the table's top edge,
						// offset by dip35, closing it first if it is already showing.
						if (clickIndex == 0) {
							if (getMarketVo(MarketNewZHFXListFragment.this) != null
									&& getMarketVo(MarketNewZHFXListFragment.this).isMenu()
									&& getActivity() != null
									&& getActivity() instanceof MainScreen) {
								int currentMareketVo = getMarketVo(MarketNewZHFXListFragment.this)
										.getCurrentChild();
								list = MarketManager.get().getChildList(
										getMarketVo(MarketNewZHFXListFragment.this).getName());
								if (list != null
										&& currentMareketVo < list.size()) {
									if (popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									int[] location = new int[2];
									mTableLayout.getLocationOnScreen(location);
									int x = (int) MarketNewZHFXListFragment.this
											.getResources().getDimension(
													R.dimen.dip35);

									popupWindow.showAtLocation(mRootView,
											Gravity.TOP | Gravity.LEFT, 0,
											location[1] + x);
								}
							}
						} else {
							// Clicking the already sorted column flips sortType between 0 and 1,
							// while a new column takes its sort id and resets sortType to 0. For
							// example, sequenceID 10 with sortType 0, clicked again on that
							// column, becomes sortType 1. The old rows are then cleared and
							// reloaded.
							int sid = getSequenceIdForColumn(MarketNewZHFXListFragment.this, clickIndex);
							if (sequenceID == sid) {
								sortType = (byte) (sortType == 0 ? 1 : 0);
							} else {
								sequenceID = sid;
								sortType = 0;
							}
							mTableLayout.setSelectedColumn(clickIndex, sortType == 0 ? false : true);
							mTableLayout.clearDataModel();
							refresh();
						}
					}

					@Override
					public void onTablePlateClick(TableLayoutData clickRow) {
						// The list begins with the clicked row, followed by every row in the
						// model, and the chart opens at index 0.
						Vector<StockVo> stockList = new Vector<StockVo>();
						StockVo stockVo = new StockVo(clickRow.rowData[0],
								(String) clickRow.attachObj[0],
								clickRow.stockType, false);
						stockList.add(stockVo);
						for (TableLayoutData temp : mTableLayout
								.getDataModel()) {
							StockVo vo = new StockVo(temp.rowData[0],
									(String) temp.attachObj[0], temp.stockType,
									temp.loannable);
							stockList.add(vo);
						}

						Bundle bundle = new Bundle();
						StockVo jumpStockVo = stockList.get(0);
						bundle.putParcelable("stock_vo", jumpStockVo);
						LinkageJumpUtil.gotoStockChart(
								MarketNewZHFXListFragment.this.getActivity(),
								stockList, 0, bundle);
					}
				});

		// Applied last so the theme reaches the table and the popup views created above.
		changeLookFace(mLookFace);
	}

	private MarketVo childMarketVo;

	private boolean clickGoStockBondLinkageScreen;

	/**
	 * True only for two fixed top-market names; both request builders send nothing otherwise.
	 */
	private boolean isKeZhuanZhai() {
		String name = null;
		if (mMarketVo != null) {
			name = mMarketVo.getName();
		}
		if (name != null) {
			if (name.equals("\u6761\u6b3e\u8ddf\u8e2a") || name.equals("\u7efc\u5408\u5206\u6790")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gathers bond codes from attachObj[0] and stock codes from attachObj[1] in table order,
	 * together with the clicked row's position, for the linkage screen.
	 */
	private void jumpStockBondLinkageScreen(TableLayoutData clickRow) {
		List<TableLayoutData> dataModel = mTableLayout.getDataModel();
		ArrayList<String> bondCodeList = new ArrayList<String>();
		ArrayList<String> stockCodeList = new ArrayList<String>();
		int clickPost = 0;
		for (int i = 0; i < dataModel.size(); i++) {
			TableLayoutData temp = dataModel.get(i);
			if (temp == clickRow) {
				clickPost = i;
			}
			bondCodeList.add((String) temp.attachObj[0]);
			stockCodeList.add((String) temp.attachObj[1]);
		}
		StockBondLinkageScreen.start(getActivity(), bondCodeList,
				stockCodeList, clickPost);
	}

	public NioRequest currentRequest = null;

	/**
	 * The request body is a short for the first row, a short for the row count, a byte sort id, a
	 * byte order flag and a long type. The first row is also stored as extra data so parse3328Data
	 * can place the reply and work out paging.
	 */
	public void sendStockRequest(int first, boolean show) {
		if (requestID == 106 || requestID == 107) {
			return;
		}

		// 判断当前是否是条款跟踪
		if (mMarketVo == null || !isKeZhuanZhai()) {
			return;
		}
		try {

			WrapRequest request = new WrapRequest(3328);
			request.writeShort(first);
			request.writeShort(requestLength);
			request.writeByte(sequenceID);
			request.writeByte(sortType == 0 ? 1 : 0);
			request.writeLong(requestTypeLong);
			request.setWhatThis("\u5e02\u573a-\u5b50\u5e02\u573a\u540d=" + mMarketVo.getName()
					+ "PROTOCOL_3328 ");
			currentRequest = new NioRequest(request);
			currentRequest.setExtraData(first);
			currentRequest.setRequestListener(this);
			sendRequest(currentRequest);
			// The progress indicator is shown only for user-triggered loads, not for paging or the
			// initial scroll.
			if (show) {
				showProgress();
			}
		} catch (Exception e) {
		}
	}

	// 设置自动包
	private void setAutoRefresh(int position) {
		if (mMarketVo == null) {
			return;
		}
		if (requestID == 106 || requestID == 107) {
			return;
		}
		// 判断当前是否是条款跟踪
		if (!isKeZhuanZhai()) {
			return;
		}
		try {
			WrapRequest request = new WrapRequest(3328);
			request.writeShort(position);
			request.writeShort(requestLength);
			request.writeByte(sequenceID);
			request.writeByte(sortType == 0 ? 1 : 0);
			request.writeLong(requestTypeLong);
			request.setWhatThis("\u5e02\u573a-\u81ea\u52a8\u5305-\u5b50\u5e02\u573a\u540d=" + mMarketVo.getName()
					+ "PROTOCOL_3328 ");
			AbstractRequest abstractRequest = new NioRequest(request);
			abstractRequest.setExtraData(position);
			abstractRequest.setRequestListener(this);
			setAutoRequest(abstractRequest);
			startAutoRequestPeriod();

		} catch (Exception e) {
		}

	}

	/**
	 * Per child index, whether the table still needs its one-time scroll to the sort column; an
	 * absent key reads as true.
	 */
	private SparseBooleanArray array = new SparseBooleanArray();

	private void moveTableLayout() {
		moveTableLayout(false);
	}

	/**
	 * For the gated markets, or when initMarketFlow is set, the table scrolls exactly to the
	 * selected column once per child index; for other markets it scrolls once per fragment,
	 * tracked by mFirst.
	 */
	private void moveTableLayout(boolean initMarketFlow) {
		if (isKeZhuanZhai() || initMarketFlow) {
			if (array.get(childIndex, true) && sequenceIdArray != null) {
				if (mTableLayout != null) {
					mTableLayout
							.scrollToExactColumn(selectedColumnIndex);
				}
			}
			array.put(childIndex, false);
		} else {
			if (mFirst && sequenceIdArray != null) {
				if (mTableLayout != null) {
					mTableLayout.scrollToColumn(selectedColumnIndex);
				}
			}
			mFirst = false;
		}

	}

	private boolean mFirst = true;

	/**
	 * The header gives this reply's row count and the total. Loading down stays enabled while the
	 * offset plus count is below the total: offset 0 with 20 of 35 rows continues, while offset 20
	 * with 15 rows reaches 35 and stops.
	 */
	private void parse3328Data(IRequest request,
			com.android.dazhihui.network.packet.NioResponse.ResponseData nioData) {
		String name = null;
		if (childMarketVo != null) {
			name = childMarketVo.getName();
		}
		Stock3328Vo stock3328Vo = new Stock3328Vo(name);
		byte[] binData = nioData.data;
		if (binData == null || mTableLayout == null) {
			return;
		}
		ParseResponse resp = new ParseResponse(binData);
		stock3328Vo.decodeHeader(resp);
		int lens = stock3328Vo.getCount();
		int totalsize = stock3328Vo.getTotal();
		int requestLens = headerNames.length;
		String[] elements;
		int[] color;
		if (!isRequestListHasStockCodes) {
			boolean canContinue = false;
			if (request.getExtraData() != null) {
				int temp = ((Integer) request.getExtraData()).intValue();
				if (temp + lens < totalsize) {
					canContinue = true;
				}
			}
			mTableLayout.setLoadingDown(canContinue);
		}
		List<TableLayoutData> temList = new ArrayList<TableLayoutData>();
		for (int row = 0; row < lens; row++) {
			elements = new String[requestLens];
			color = new int[requestLens];
			// Rows are decoded one after another from the same ParseResponse, so each parseContent
			// call must come before getData fills that row's values and colours by header name.
			stock3328Vo.parseContent(resp);
			stock3328Vo.getData(headerNames, elements, color);
			TableLayoutData f = new TableLayoutData();
			f.rowData = elements;
			f.rowColor = color;
			// Every row is marked with stock type 12, and attachObj holds the bond and stock codes
			// that the click handlers and the linkage jump read back by index.
			f.stockType = 12;
			f.stockCode = Functions.getRealCode(stock3328Vo.getBondCode());
			f.attachObj = new Object[] { stock3328Vo.getBondCode(),
					stock3328Vo.getStockCode() };
			temList.add(f);
		}
		resp.close();

		int firstPosition = 0;
		if (request.getExtraData() != null) {
			firstPosition = ((Integer) request.getExtraData()).intValue();
		}
		// The rows are placed at the request's first row, and after that the one-time column
		// scroll runs.
		mTableLayout.refreshData(temList, firstPosition);
		moveTableLayout();
	}

	/**
	 * Arguments read here take precedence over intent extras, because init reads extras only while
	 * mMarketVo is still null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && mMarketVo == null) {
			mMarketVo = (MarketVo) bundle.getParcelable("market_vo");
			sequenceID = bundle.getInt("sequenceID", 0);
			sortType = bundle.getByte("SortType", (byte) 0);
			requestFlag = bundle.getInt("requestFlag", 1);
			childIndex = bundle.getInt("child_index", 0);
			clickGoStockBondLinkageScreen = bundle.getBoolean(
					"clickGoStockBondLinkageScreen", false);
			notShowMenuPopup = bundle.getBoolean("isNotShowMenuPopupWindow",
					false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRootView must be set before init, which returns early without it.
		mRootView = inflater.inflate(R.layout.market_new_tablelayout_fragment,
				null);
		init();
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View getScroolView() {
		return mTableLayout;
	}

	/**
	 * Data is requested before the base class shows the fragment.
	 */
	@Override
	public void show() {
		refresh();
		super.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void refresh() {
		super.refresh();
		int firstPosition = 0;
		if (mTableLayout != null) {
			firstPosition = mTableLayout.getContentVisibleBeginPosition();
		}
		requestData(firstPosition, true);
	}

	/**
	 * The auto-refresh period is the time rank in seconds, defaulting to 5 when it is 0 or below;
	 * a rank of 3 gives 3000 ms. The period is set before setAutoRefresh starts the timer.
	 */
	public void requestData(int first, boolean show) {
		int setting = StockController.getInstance().getTimeRank();
		if (setting <= 0) {
			setting = 5;
		}
		setAutoRequestPeriod(setting * 1000);
		sendStockRequest(first, show);
		setAutoRefresh(first);
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		final FragmentActivity activity = getActivity();
		if (face == null || activity == null) {
			return;
		}

		switch (face) {
		case BLACK:
			if (mTableLayout != null) {
				mTableLayout.setHeaderSeparatorColorRes(0);
				mTableLayout.setHeaderResId(0);
				mTableLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.theme_black_market_list_bg));
				mTableLayout.changeLookFace(face);
			}
			if (popupListView != null && popupArrowImage != null) {
				popupListView
						.setBackgroundResource(R.drawable.bg_popup_grid_front);
				popupListView.setDivider(new ColorDrawable(0xff000000));
				popupListView.setDividerHeight(2);
				popupArrowImage.setImageResource(R.drawable.icon_popup_arrow);
			}
			break;
		case WHITE:
			if (mTableLayout != null) {
				mTableLayout.setHeaderSeparatorColorRes(0);
				mTableLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.theme_white_market_list_bg));
				mTableLayout.setHeaderResId(0);
				mTableLayout.changeLookFace(face);
			}
			if (popupListView != null && popupArrowImage != null) {
				popupListView
						.setBackgroundResource(R.drawable.theme_white_dzhheader_poplist_bg);
				popupListView.setDivider(new ColorDrawable(0xffd6d6d6));
				popupListView.setDividerHeight(2);
				popupArrowImage
						.setImageResource(R.drawable.icon_popup_arrow_white_style);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void changeSubMarketIndex(int index) {
		if (mMarketVo != null) {
			mMarketVo.setCurrentChild(index);
			this.childIndex = index;
			init();
			refresh();
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		try {
			if (((requestType >>> 12) & 1) != 0) {
				// 获取当前子市场的索引
				int currentMarket = mMarketVo.getCurrentChild();
				if ("\u6210\u5206\u80a1\u8d44\u91d1".equals(mMarketVo.getName())) {
				}
			}
			NioResponse response2 = (NioResponse) response;
			if (response2 == null) {
				return;
			}
			com.android.dazhihui.network.packet.NioResponse.ResponseData nioData = response2
					.getData();

			if (nioData.protocolType == 3328) {
				parse3328Data(request, nioData);
			}
			hideProgress();
		} catch (Exception e) {
			hideProgress();
		}

	}

	@Override
	public void scrollTop(boolean onSelect) {
		if (mRootView != null && onSelect) {
			mRootView.scrollTo(0, 0);
		}
		refresh();
	}

	/**
	 * These static accessors read or set private state of a given instance; the listeners in init
	 * use several of them.
	 */
	public static ElderTableLayoutGroup getTableLayout(
			MarketNewZHFXListFragment fragment) {
		return fragment.mTableLayout;
	}

	public static int getSequenceID(MarketNewZHFXListFragment zhfxListFragment) {
		return zhfxListFragment.sequenceID;
	}

	public static int setSequenceID(MarketNewZHFXListFragment zhfxListFragment,
			int sequenceID) {
		zhfxListFragment.sequenceID = sequenceID;
		return zhfxListFragment.sequenceID;
	}

	public static View getRootView(MarketNewZHFXListFragment zhfxListFragment) {
		return zhfxListFragment.mRootView;
	}

	public static boolean isRequestListHasStockCodes(
			MarketNewZHFXListFragment zhfxListFragment) {
		return zhfxListFragment.isRequestListHasStockCodes;
	}

	public static float getFontSize1(MarketNewZHFXListFragment zhfxListFragment) {
		return zhfxListFragment.mFontSize1;
	}

	public static float getFontSize2(MarketNewZHFXListFragment zhfxListFragment) {
		return zhfxListFragment.mFontSize2;
	}

	private String firstHeaderName;

	public boolean notShowMenuPopup = false;

	public static int getSequenceIdForColumn(
			MarketNewZHFXListFragment zhfxListFragment, int clickIndex) {
		return zhfxListFragment.getSequenceIdByColumn(clickIndex);
	}

	/**
	 * Returns 0 when there are no sort ids or the index is out of range; with sort ids {0, 10,
	 * 12}, index 1 gives 10 and index 5 gives 0.
	 */
	private int getSequenceIdByColumn(int clickIndex) {
		if (sequenceIdArray != null && clickIndex >= 0
				&& clickIndex < sequenceIdArray.length) {
			return sequenceIdArray[clickIndex];
		}
		return 0;
	}

	public static MarketVo getMarketVo(MarketNewZHFXListFragment zhfxListFragment) {
		return zhfxListFragment.mMarketVo;
	}

	public static byte setSortType(MarketNewZHFXListFragment zhfxListFragment,
			byte sortType) {
		zhfxListFragment.sortType = sortType;
		return zhfxListFragment.sortType;
	}

	public static byte getSortType(MarketNewZHFXListFragment zhfxListFragment) {
		return zhfxListFragment.sortType;
	}

	public static void jumpToStockBondLinkage(
			MarketNewZHFXListFragment zhfxListFragment, TableLayoutData clickRow) {
		zhfxListFragment.jumpStockBondLinkageScreen(clickRow);
	}

	public static boolean isClickGoStockBondLinkageScreen(
			MarketNewZHFXListFragment currentRequest) {
		return currentRequest.clickGoStockBondLinkageScreen;
	}

	public static void applyAutoRefresh(
			MarketNewZHFXListFragment zhfxListFragment, int resetFirstPosition) {
		zhfxListFragment.setAutoRefresh(resetFirstPosition);
	}

	public static ArrayList setList(MarketNewZHFXListFragment zhfxListFragment,
			ArrayList list) {
		zhfxListFragment.list = list;
		return zhfxListFragment.list;
	}

	public static ArrayList getList(MarketNewZHFXListFragment zhfxListFragment) {
		return zhfxListFragment.list;
	}

	/**
	 * The bundle is read back in onCreate under keys such as market_vo, sequenceID and
	 * child_index.
	 */
	public static MarketNewZHFXListFragment newInstance(Bundle arg) {
		MarketNewZHFXListFragment fragment = new MarketNewZHFXListFragment();
		fragment.setArguments(arg);
		return fragment;
	}

	/**
	 * Does nothing when the context is null.
	 */
	public static void showToast(Context context, String content) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
