/*
 * Shows a paged list of margin-trade orders and lets the user cancel one of them. Rows are shown
 * in one of two ways, picked from DzhConstCustom.getListShowMode() and type: the TableLayoutGroup
 * table (mOldTable) or a ListView filled by MyAdapter. onCreateView finds the views, sets up that
 * display, adds scroll paging, and sends the first list request. Every reply arrives in
 * handleResponse, which tells the two requests apart by comparing it against request_table and
 * request_cancel. A cancel runs from a row tap or button, through isConfirm's dialog, to
 * sendCancelEntrust; a successful cancel clears all rows and reloads from the first one.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class MarginCancel extends DelegateBaseFragment {
	/**
	 * mCurrAction is set to ACTION_ENTRUST just before a cancel request is built. It goes back to
	 * ACTION_NONE on the cancel reply, a timeout or a network error, so the "check your orders"
	 * warning appears only while a cancel is pending.
	 */
	private static final int ACTION_NONE = -1; // 空
	private static final int ACTION_ENTRUST = 1; // 撤单
	private int mCurrAction = ACTION_NONE;
	public static final int CANCLE_SCREEN = 0;
	public static final int COL_CANCLE_SCREEN = 1;
	private DzhHeader mTitleView;
	private ListView mListView;
	private ImageView mImgNothing;
	/**
	 * In list mode, mData holds every FIELDS value of each row, for use by the cancel. mDataShow
	 * holds the FIELDS_SHOW values that are displayed, and mDataColor holds one text color per
	 * row. The three are appended together in handleResponse and cleared together, so index i
	 * refers to the same order in each.
	 */
	private Vector<String[]> mData;
	private Vector<String[]> mDataShow;
	private Vector<Integer> mDataColor;

	// ④老界面
	private TableLayoutGroup mOldTable;
	/**
	 * Page size in table mode: 20 for a first page or refresh, 10 for each loadingDown. It is also
	 * compared with the returned row count to set hasMoreData when the server sends no total.
	 */
	private int number;
	private String[] headerPublic;
	private String[] fieldsPublic;
	// ④新界面
	private LinearLayout mLlTable;

	// ④公共
	private View mRootView;
	private String order_id;
	private String market;
	private String secu_name;
	private String order_time;
	/**
	 * Only consulted while totalCount is -1; otherwise paging compares against the total.
	 */
	private boolean hasMoreData;
	private LayoutInflater mInflater;
	/**
	 * First row of the next table-mode request, and also the offset at which the reply's rows are
	 * placed in the table.
	 */
	private int new_beginID;

	// ④老界面
	private String[] HEADERS_SHOW = { "名称", "委托时间", "价格", "状态", "委托", "成交" ,};
	/**
	 * Parallel to HEADERS_SHOW; initData replaces both with the column set from AWalkingDictionary
	 * when the table display is used.
	 */
	private String[] FIELDS_SHOW = { "1037", "1039", "1041", "1043", "1040", "1047" };
	// 撤单字段
	private String[] HEADERS = { "名称", "委托时间", "价格", "状态", "委托", "成交", "合同号", "买卖标志", "代码", "股东代码",
			"交易所代码", "撤单回调参数" };
	/**
	 * List mode reads mData rows by these positions: 0 name, 1 time, 6 contract number, 7 buy/sell
	 * flag, 8 code, 9 holder code, 10 exchange code, 11 cancel callback parameter.
	 */
	private String[] FIELDS = { "1037", "1039", "1041", "", "1040", "1047", "1042", "1026", "1036", "1019", "1003",
			"1800" };
	private TableLayoutGroup.TableLayoutData taladata;
	/**
	 * -1 means no row has been chosen; sendCancelEntrust returns while it is still -1.
	 */
	private int position = -1;
	private MyAdapter myAdapter;
	/**
	 * Starts at -1 and is overwritten from field 1289 on every list reply. While it is -1, paging
	 * relies on hasMoreData instead of a total.
	 */
	private int totalCount = -1;
	private int type = 0;
	/**
	 * Set only by a table row click; in mode 0, isConfirm and sendCancelEntrust proceed only when
	 * it lies inside the table's data model.
	 */
	private int mClickedRow;

	private TradeNioRequest request_table;// 列表请求
	private TradeNioRequest request_cancel;// 撤单请求

	private void findViews() {
		mTitleView = (DzhHeader) mRootView.findViewById(R.id.addTitle);
		mListView = (ListView) mRootView.findViewById(R.id.lv);
		mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);
		mOldTable = (TableLayoutGroup) mRootView.findViewById(R.id.ll_old_table);
		mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);

	}

	private void initData() {
		// The table display is used when the mode is 0 or type is 1, and the ListView otherwise.
		// doRefresh, sendCancelEntrust, handleResponse and show repeat this same test to pick
		// their branch.
		if (DzhConstCustom.getListShowMode() == 0 || type == 1) {
			mOldTable.setVisibility(View.VISIBLE);
			mLlTable.setVisibility(View.GONE);
			if (type == 0) {
				// The dictionary key picks the column set: "12141" for type 0, "12181" for any
				// other type.
				String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields("12141");
				HEADERS_SHOW = headersAndFields[0];
				FIELDS_SHOW = headersAndFields[1];
			} else {
				String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields("12181");
				HEADERS_SHOW = headersAndFields[0];
				FIELDS_SHOW = headersAndFields[1];
			}
			headerPublic = HEADERS_SHOW;
			fieldsPublic = FIELDS_SHOW;
			// If the dictionary returned nothing, the table still gets a single empty header, so
			// it can be configured.
			if (headerPublic == null || fieldsPublic == null) {
				headerPublic = new String[] { "" };
				fieldsPublic = new String[] { "" };
			}
			mOldTable.setHeaderColumn(headerPublic);
			mOldTable.setPullDownLoading(false);
			mOldTable.setColumnClickable(null);
			mOldTable.setContinuousLoading(true);
			mOldTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
			mOldTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
			mOldTable.setDrawHeaderSeparateLine(false);
			mOldTable.setHeaderTextColor(getResources().getColor(R.color.gray));
			mOldTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
			mOldTable.setHeaderHeight((int) (getResources().getDimension(R.dimen.dip30)));
			mOldTable.setLeftPadding(25);
			mOldTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
			mOldTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
			mOldTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
			mOldTable.setFirstColumnColorDifferent(true);
			mOldTable.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

				@Override
				public void loadingUp() {
					// Pulling up restarts from row 0 with a 20-row page.
					number = 20;
					new_beginID = 0;
					sendCancelList(false);
				}

				@Override
				public void loadingDown(int beginId) {
					// With a known total, e.g. totalCount 35: beginId 40 just stops the spinner,
					// while beginId 20 asks for 10 rows starting at 20. With no total, hasMoreData
					// decides instead.
					if (totalCount == -1) {
						if (hasMoreData) {
							number = 10;
							new_beginID = beginId;
							sendCancelList(false);
						} else {
							mOldTable.finishLoading();
						}
					} else {
						if (beginId >= totalCount) {
							mOldTable.finishLoading();
						} else {
							number = 10;
							new_beginID = beginId;
							sendCancelList(false);
						}
					}

				}
			});
			mOldTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

				@Override
				public void onTablePlateClick(TableLayoutGroup.TableLayoutData tableLayoutData) {

				}

				@Override
				public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int rowPosition) {
					// The row is stored before isConfirm runs, because isConfirm's table-mode
					// check and the later cancel both read mClickedRow.
					mClickedRow = rowPosition;
					taladata = tableLayoutData;
					isConfirm(rowPosition);

				}

				@Override
				public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableLayoutData, int rowPosition,
						int columnPosition) {

				}

				@Override
				public void onTableHeaderClick(int position) {
				}

			});
		} else {
			mOldTable.setVisibility(View.GONE);
			mLlTable.setVisibility(View.VISIBLE);
			mImgNothing.setVisibility(View.GONE);
			mDataColor = new Vector<Integer>();
			mDataShow = new Vector<String[]>();
			mData = new Vector<String[]>();
			mInflater = LayoutInflater.from(getActivity());
			myAdapter = new MyAdapter();
			// The footer is added before setAdapter, which older Android versions require for a
			// ListView footer.
			mListView.addFooterView(myAdapter.getFooterView());
			mListView.setAdapter(myAdapter);
		}
	}

	// 撤单
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Rewritten on every getView, so a recycled row's button reports the row it currently
		 * shows.
		 */
		public int position;

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.btn_cancel) {
				isConfirm(position);
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

	// 委托查询
	public class ViewHolder {
		public TextView nameView;
		public TextView timeView;
		public TextView priceView;
		public TextView statusView;
		public TextView entrustView;
		public TextView dealView;
		public android.widget.ImageView buySellIcon;
		public Button cancelButton;

		private ViewHolder() {
		}
	}

	public class MyAdapter extends BaseAdapter {
		private View view;
		/**
		 * Last total from the server; the scroll listener stops loading once mDataShow reaches it.
		 */
		private int totalcount = 0;

		public MyAdapter() {
			view = mInflater.inflate(R.layout.trade_list_footer, null);
		}

		public View getFooterView() {
			return view;
		}

		public void setTotalCount(int totalcount) {
			this.totalcount = totalcount;
		}

		public int getTotalCount() {
			return totalcount;
		}

		@Override
		public int getCount() {
			return mDataShow.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataShow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			MyOnClickListener l;
			// A new row view stores its holder under the default tag and its click listener under
			// the button id. A recycled view reads both back, so each row view keeps one listener,
			// which is only given a new position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.trade_cancel_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_1);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_2);
				holder.priceView = (TextView) convertView.findViewById(R.id.tv_3);
				holder.statusView = (TextView) convertView.findViewById(R.id.tv_4);
				holder.entrustView = (TextView) convertView.findViewById(R.id.tv_5);
				holder.dealView = (TextView) convertView.findViewById(R.id.tv_6);
				holder.buySellIcon = (android.widget.ImageView) convertView.findViewById(R.id.img_buyorsell);
				holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
				l = new MyOnClickListener();
				holder.cancelButton.setOnClickListener(l);
				convertView.setTag(holder);
				convertView.setTag(holder.cancelButton.getId(), l);
			} else {
				holder = (ViewHolder) convertView.getTag();
				l = (MyOnClickListener) convertView.getTag(holder.cancelButton.getId());
			}
			holder.nameView.setText(mDataShow.get(position)[0]);
			holder.timeView.setText(mDataShow.get(position)[1]);
			holder.priceView.setText(mDataShow.get(position)[2]);
			holder.statusView.setText(mDataShow.get(position)[3]);
			holder.entrustView.setText(mDataShow.get(position)[4]);
			holder.dealView.setText(mDataShow.get(position)[5]);
			// 1026委托方向 操作提醒用 0、买入 1、卖出
			if (mData.get(position)[7].toString().equals("0")) {
				holder.buySellIcon.setBackgroundResource(R.drawable.wt_buy_small);
			} else {
				holder.buySellIcon.setBackgroundResource(R.drawable.wt_sell_small);
			}

			l.setPosition(position);
			// The per-row color from handleResponse: red when the flag is "0", blue otherwise.
			holder.nameView.setTextColor(mDataColor.get(position));
			holder.timeView.setTextColor(mDataColor.get(position));
			holder.priceView.setTextColor(mDataColor.get(position));
			holder.statusView.setTextColor(mDataColor.get(position));
			holder.entrustView.setTextColor(mDataColor.get(position));
			holder.dealView.setTextColor(mDataColor.get(position));
			return convertView;
		}

	}

	private void isConfirm(final int position) {
		// In list mode the vectors exist only after initData chose the ListView, so with no data
		// there is nothing to confirm.
		if (DzhConstCustom.getListShowMode() == 1 && mData == null) {
			return;
		}

		if (DzhConstCustom.getListShowMode() == 0) {
			// The empty branch acts as a range check: the method goes on only when mClickedRow is
			// a valid row of the table.
			if (mClickedRow >= 0 && mClickedRow < mOldTable.getDataModel().size()) {
			} else {
				return;
			}
		}

		// Kept in a field, because sendCancelEntrust runs later from the confirm callback and
		// reads the row from here.
		this.position = position;

		DialogModel dialogModel = DialogModel.create();
		if (DzhConstCustom.getListShowMode() == 0) {
			// Table mode builds the dialog from the row's values, keyed by field code. Type 0 adds
			// time, buy/sell note and price; other types add the business name.
			Hashtable<String, String> hashtable = getmTradeData(position);
			dialogModel.add("证券代码:", hashtable.get("1036"));
			dialogModel.add("证券名称:", hashtable.get("1037"));
			dialogModel.add("股东代码:", hashtable.get("1019"));
			if (type == 0) {
				dialogModel.add("委托时间:", hashtable.get("1039"));
				dialogModel.add("买卖说明:", hashtable.get("1027"));
				dialogModel.add("委托价格:", hashtable.get("1041"));
			} else {
				// 业务名称
				dialogModel.add("业务名称:", hashtable.get("1083"));
			}
			dialogModel.add("委托数量:", hashtable.get("1040"));
			dialogModel.add("合同号:", hashtable.get("1042"));
		} else {
			// List mode shows only name, time and contract number, taken from mData positions 0, 1
			// and 6.
			dialogModel.add("证券名称:", mData.get(position)[0]);
			dialogModel.add("委托时间:", mData.get(position)[1]);
			dialogModel.add("合同号:", mData.get(position)[6]);
		}
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(getString(R.string.ifwantcancel));
		baseDialog.setTableContent(dialogModel.getTableList());
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

			@Override
			public void onListener() {
				// The cancel request is sent only from the dialog's confirm button.
				sendCancelEntrust();

			}
		});
		baseDialog.setCancel(getString(R.string.cancel), null);
		baseDialog.show(getActivity());

	}

	/**
	 * isFirstInto is passed straight to sendRequest. It is true for the first load, a refresh and
	 * the reload after a cancel, and false for paging.
	 */
	private void sendCancelList(boolean isFirstInto) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		int begin;
		int num;
		// Table mode uses the start row and size set by the loading callbacks. List mode continues
		// after the rows it already holds, in pages of 20, e.g. 40 rows held gives begin 40.
		if (DzhConstCustom.getListShowMode() == 0) {
			begin = new_beginID;
			num = number;
		} else {
			begin = mDataShow.size();
			num = 20;
		}
		DataHolder dataHolder = null;
		// Type 0 queries 12140 with the start row and page size. Type 1 queries 12180 without
		// either and sets "1214" to "1". Any other type sends nothing.
		if (type == 0) {
			dataHolder = TradeHelper.getDataHolder("12140")
					.setInt("1206", begin) // 起始点
					.setInt("1277", num) // 每页最大数
					.setString("1036", "") // 证券代码
					.setString("1026", ""); // 买卖方向
		} else if (type == 1) {
			dataHolder = TradeHelper
					.getDataHolder("12180")
					.setString("1214", "1")
					.setString("1036", "")// 证券代码
					.setString("1026", "");
		} else {
			return;
		}
		TradePack tradePack = new TradePack(dataHolder.getData());
		// Kept in request_table so handleResponse can tell the list reply from the cancel reply.
		registRequestListener(request_table = new TradeNioRequest(new TradePack[] { tradePack }));
		sendRequest(request_table, isFirstInto);
	}

	private void sendCancelEntrust() {
		if (!TradeHelper.hasLogined()) {
			return;
		}

		// Returns when list-mode data was never created, or when no row has been chosen yet.
		if (!(type != 1 && DzhConstCustom.getListShowMode() == 1 && mData == null)) {
			if (position != -1) {

			} else {
				return;
			}
		} else {
			return;
		}

		if (DzhConstCustom.getListShowMode() == 0) {
			if (mClickedRow >= 0 && mClickedRow < mOldTable.getDataModel().size()) {

			} else {
				return;
			}
		}
		String stockCode;
		String stockName;
		String bsMask;
		String herNo;
		String holderNo;
		String exchangeType;
		String exchangeCode;
		String cancelParam;

		// Table mode (and type 1) reads the values by field code, turning missing ones into "".
		// List mode reads fixed mData positions. It has no "1021" column, so exchangeType stays
		// null there.
		if (DzhConstCustom.getListShowMode() == 0 || type == 1) { // 老界面
			Hashtable<String, String> hashtable = getmTradeData(position);// 界面每个字段的值
			stockCode = hashtable.get("1036") == null ? "" : hashtable.get("1036");
			stockName = hashtable.get("1037") == null ? "" : hashtable.get("1037");
			bsMask = hashtable.get("1026") == null ? "" : hashtable.get("1026");
			herNo = hashtable.get("1042") == null ? "" : hashtable.get("1042");
			holderNo = hashtable.get("1019") == null ? "" : hashtable.get("1019");
			exchangeType = hashtable.get("1021") == null ? "" : hashtable.get("1021");
			exchangeCode = hashtable.get("1003") == null ? "" : hashtable.get("1003");
			cancelParam = hashtable.get("1800") == null ? "" : hashtable.get("1800");
		} else {// 新界面
			stockCode = mData.get(position)[8];
			stockName = mData.get(position)[0];
			bsMask = mData.get(position)[7];
			herNo = mData.get(position)[6];
			holderNo = mData.get(position)[9];
			exchangeType = null;
			exchangeCode = mData.get(position)[10];
			cancelParam = mData.get(position)[11];
		}

		// Set before sending, so a timeout or network error during this request shows the warning.
		mCurrAction = ACTION_ENTRUST;
		DataHolder dataHolder = null;
		// Type 0 sends 12136 with "1212" set to "1", plus name, direction and exchange code. Type
		// 1 sends 12182 with exchange type "1021" instead.
		if (type == 0) {
			String sesflag = "1";
			dataHolder = TradeHelper
					.getDataHolder("12136")
					.setString("1212", sesflag)
					.setString("1036", stockCode) // 证券代码
					.setString("1037", stockName)
					// 证券名称
					.setString("1026", bsMask) // 买卖方向
					.setString("1042", herNo)// 合同号
					.setString("1019", holderNo) // 股东代码
					.setString("1003", exchangeCode) // 交易所代码
					.setString("1800", cancelParam); // 撤单回调

		} else if (type == 1) {
			dataHolder = TradeHelper
					.getDataHolder("12182")
					.setString("1036", stockCode)// 证券代码
					.setString("1042", herNo)// 合同号
					.setString("1019", holderNo) // 股东代码
					.setString("1021", exchangeType)
					.setString("1800", cancelParam);// 撤单回调
		} else {
			return;
		}
		TradePack tradePack = new TradePack(dataHolder.getData());
		registRequestListener(request_cancel = new TradeNioRequest(new TradePack[] { tradePack }));
		// Kept in request_cancel so handleResponse and handleTimeout can match the reply to it.
		sendRequest(request_cancel, true);

	}

	/**
	 * 网络请求异常
	 */
	private void prmptExecption(final String msg) {
		// Posted to the UI thread, so promptTrade runs there whichever thread reports the error.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				promptTrade(msg);
			}
		});
	}

	// 下拉刷新调用的接口
	@Override
	public void doRefresh() {
		// Both modes restart from the first row. The table is cleared and asked for 20 rows from
		// 0. The list empties its three vectors and adds the footer back if a last page had
		// removed it.
		if (DzhConstCustom.getListShowMode() == 0 || type == 1) {
			new_beginID = 0;
			number = 20;
			mOldTable.clearDataModel();
		} else {
			mDataColor.removeAllElements();
			mDataShow.removeAllElements();
			mData.removeAllElements();
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(myAdapter.getFooterView());
			}
		}
		sendCancelList(true);
	}

	// 响应处理
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		if (request == request_table) {
			TradeNioResponse niResp = (TradeNioResponse) response;
			TradePack tradePack = niResp.getTradePack();
			if (!TradePack.existDB(tradePack, getActivity())) {
				return;
			}
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			if (!dh.isOK()) {
				Toast toast = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			int show_num = dh.getRowCount();
			// When the total is -1, a full page implies more rows: asking for 10 and getting 10
			// sets hasMoreData, getting 7 clears it. List mode compares against its fixed page of
			// 20.
			totalCount = dh.getInt("1289");
			if (totalCount == -1) {
				if (DzhConstCustom.getListShowMode() == 0 || type == 1) {
					if (show_num == number) {
						hasMoreData = true;
					} else {
						hasMoreData = false;
					}
				} else {
					if (show_num == 20) {
						hasMoreData = true;
					} else {
						hasMoreData = false;
					}
				}
			}

			if (DzhConstCustom.getListShowMode() == 0 || type == 1) { // 老界面

				// The "no record" background appears only when the reply is empty and the table
				// holds no rows. An empty later page keeps the rows already shown.
				if (show_num == 0 && mOldTable.getDataModel().size() == 0) {
					mOldTable.setBackgroundResource(R.drawable.norecord);
					return;
				}
				mOldTable.setBackgroundColor(getResources().getColor(R.color.white));

				if (show_num > 0) {
					List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<TableLayoutGroup.TableLayoutData>();
					for (int i = 0; i < show_num; i++) {
						TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
						// Each cell gets the trimmed value of its FIELDS_SHOW column. It becomes
						// "--" when the value is absent, including when getString returns null and
						// trim then throws.
						String rowData[] = new String[HEADERS_SHOW.length];
						int rowColor[] = new int[HEADERS_SHOW.length];
						for (int j = 0; j < HEADERS_SHOW.length; j++) {
							String str = "--";
							try {
								str = dh.getString(i, FIELDS_SHOW[j]).trim();
								if (str == null) {
									str = "--";
								}
							} catch (Exception e) {
								str = "--";
							}
							int color;
							// The color is worked out per cell but depends only on the row's
							// "1026" flag: null gives black, "0" gives red, anything else
							// bule_color.
							String str2 = dh.getString(i, "1026");
							if (str2 == null) {
								color = Color.BLACK;
							} else {
								if (str2.equals("0")) {
									color = Color.RED;
								} else {
									color = getResources().getColor(R.color.bule_color);
								}
							}
							rowData[j] = str;
							rowData[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], rowData[j]);
							rowColor[j] = color;
						}
						data.rowData = rowData;
						data.rowColor = rowColor;
						dataModel.add(data);
					}
					// The raw reply is stored with the same offset at which the new rows are
					// placed in the table.
					refreshDataHolder(dh, new_beginID);
					mOldTable.refreshData(dataModel, new_beginID);
				}
			} else { // 新界面
				myAdapter.setTotalCount(totalCount);
				// An empty first page shows the "nothing" image and drops the footer, then stops.
				if (show_num == 0 && mDataShow.size() == 0) {
					mImgNothing.setVisibility(View.VISIBLE);
					mListView.removeFooterView(myAdapter.getFooterView());
					return;
				}
				mImgNothing.setVisibility(View.INVISIBLE);
				// The footer goes once this page reaches the total, e.g. 20 held plus 15 new
				// against a total of 35.
				if (mDataShow.size() + show_num >= totalCount) {
					mListView.removeFooterView(myAdapter.getFooterView());

				}
				if (show_num > 0) {
					for (int i = 0; i < show_num; i++) {
						// str1 receives the displayed columns and str2 every FIELDS column;
						// missing values become "".
						String[] str1 = new String[FIELDS_SHOW.length];
						String[] str2 = new String[FIELDS.length];
						for (int j = 0; j < FIELDS_SHOW.length; j++) {
							str1[j] = dh.getString(i, FIELDS_SHOW[j]) == null ? "" : dh.getString(i, FIELDS_SHOW[j]);
						}
						int color = Color.BLACK;
						for (int k = 0; k < FIELDS.length; k++) {
							str2[k] = dh.getString(i, FIELDS[k]) == null ? "" : dh.getString(i, FIELDS[k]);
							if (FIELDS[k].equals("1026")) {
								if (str2[k].equals("0")) {
									color = Color.RED;
								} else {
									color = Color.BLUE;
								}
							}
						}
						mData.add(str2);
						mDataShow.add(str1);
						mDataColor.add(new Integer(color));
					}
				}
				myAdapter.notifyDataSetChanged();
			}
		}
		// Cancel reply: on success, field 1208 of the first row is shown in a dialog that cannot
		// be dismissed by back. Its confirm resets the list to the first page and reloads it, so
		// the order's new state appears. On failure the server message is toasted.
		if (request == request_cancel) {
			TradeNioResponse niResp = (TradeNioResponse) response;
			TradePack tradePack = niResp.getTradePack();
			if (!TradePack.existDB(tradePack, getActivity())) {
				return;
			}
			mCurrAction = ACTION_NONE;
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			if (dh.isOK()) {
				BaseDialog baseDialog = new BaseDialog();
				baseDialog.setContent(dh.getString(0, "1208"));
				baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						if (DzhConstCustom.getListShowMode() == 0 || type == 1) {
							new_beginID = 0;
							number = 20;
							mOldTable.clearDataModel();
						} else {
							mData.removeAllElements();
							mDataShow.removeAllElements();
							mDataColor.removeAllElements();
							if (mListView.getFooterViewsCount() == 0) {
								mListView.addFooterView(myAdapter.getFooterView());
							}
						}

						sendCancelList(true);
					}
				});
				baseDialog.setCancelable(false);
				baseDialog.show(getActivity());
			} else {
				Toast toast = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		// The loading dialog is closed for a timeout of either request.
		getLoadingDialog().dismiss();
		// Only the cancel request's own timeout warns and resets the action, so a list query
		// timing out meanwhile neither warns nor hides the cancel's warning.
		if (request == request_cancel) {
			if (mCurrAction == ACTION_ENTRUST) {
				prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
			}
			mCurrAction = ACTION_NONE;
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		getLoadingDialog().dismiss();
		// Unlike handleTimeout, a network error on any request resets the action; it warns
		// whenever a cancel was pending.
		if (mCurrAction == ACTION_ENTRUST) {
			prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		mCurrAction = ACTION_NONE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		// Order matters: views must be found before initData configures them, and initData must
		// create the list vectors before sendCancelList reads mDataShow.size().
		mRootView = inflater.inflate(R.layout.trade_cancel, container, false);
		findViews();
		initData();
		registerListener();
		sendCancelList(true);
		return mRootView;
	}

	private void registerListener() {
		// Scroll paging is added only in mode 1; the table does its own paging through its loading
		// listener.
		if (DzhConstCustom.getListShowMode() == 1) {
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// When scrolling stops with the last item (the footer included) in view, the
					// next page is loaded. With no total it needs hasMoreData; otherwise it needs
					// fewer rows held than the total.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (totalCount == -1) {
							if ((view.getLastVisiblePosition() == view.getCount() - 1) && hasMoreData) {
								sendCancelList(false);
							}
						} else {
							if ((view.getLastVisiblePosition() == view.getCount() - 1)
									&& (mDataShow.size() < myAdapter.getTotalCount())) {
								sendCancelList(false);
							}
						}

					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});
		}

	}

	// 显示界面操作
	@Override
	public void show() {
		super.show();
		// Refreshes only once the current display's containers exist: the three list vectors, or
		// the table. This keeps show from refreshing before onCreateView has run.
		if ((type != 1 && DzhConstCustom.getListShowMode() == 1 && mData != null && mDataShow != null
				&& mDataColor != null) || (DzhConstCustom.getListShowMode() == 0 || type == 1) && mOldTable != null) {
			doRefresh();
		}
	}

}
