/*
 * Lists the user's cancellable orders and sends a cancel request for the row the user confirms.
 * The list comes in one of two layouts, picked by DzhConstCustom.getListShowMode(): mode 0 fills a
 * paging TableLayoutGroup, and the other mode fills a ListView through MyAdapter from three
 * parallel vectors. sendCancelList asks for one page, and handleResponse matches the reply by
 * request identity and appends its rows. A row click or a cancel button opens isConfirm's dialog,
 * whose confirm runs sendCancelEntrust. A successful cancel clears the list and reloads it from
 * the start.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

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
import com.android.dazhihui.ui.widget.TableLayoutGroup.OnTableLayoutClickListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * 撤单
 */
public class TradeCancel extends DelegateBaseFragment {
	/**
	 * Marks that no cancel request is waiting for its reply; the timeout and network-error
	 * handlers only warn when the action is not this one.
	 */
	private static final int ACTION_NONE = -1;// 无操作
	/**
	 * Set just before a cancel request is sent and cleared when its reply, timeout or network
	 * error arrives.
	 */
	private static final int ACTION_ENTRUST = 1;// 委托提交
	private int mCurrAction = ACTION_NONE;// 当前正在处理的动作
	private View mRootView;// 根View
	private TableLayoutGroup mOldTable;// 旧版表格
	private LinearLayout mLlTable;// 新版表格
	private DzhHeader mTitleView;
	private ListView mListView;// 撤单主界面表格
	private ImageView mImgNothing;// 无记录时显示的图片
	/**
	 * Each row holds every FIELDS column in FIELDS order, so index 6 is 合同号, 7 is 买卖标志, 8 is 代码
	 * and 11 is 撤单回调参数; the cancel request reads these indexes.
	 */
	private Vector<String[]> mData;
	/**
	 * Holds the FIELDS_SHOW columns shown in the list; handleResponse adds rows to mData,
	 * mDataShow and mDataColor together and the reset paths clear all three, so one index names
	 * the same order in each.
	 */
	private Vector<String[]> mDataShow;
	private Vector<Integer> mDataColor;// 存储信息
	private MyAdapter myAdapter;
	private TableLayoutData taladata;// 旧版点击的表格信息
	private int mClickedRow;// 表格点击行
	/**
	 * Row chosen for cancelling; -1 means none, and sendCancelEntrust then returns without
	 * sending.
	 */
	private int position = -1;
	/**
	 * number and new_beginID set the page size and start offset, and are only read by mode 0
	 * requests.
	 */
	private int number;// 一次请求返回条数
	private int new_beginID;// 请求列表起始位置
	/**
	 * Holds the total from field "1289" of the last list reply; -1 (also the start value) means no
	 * total, and paging then uses hasMoreData.
	 */
	private int totalCount = -1;
	private boolean hasMoreData;
	private LayoutInflater mInflater;
	private String[] HEADERS_SHOW = new String[] { "名称", "委托时间", "价格", "状态", "委托", "成交" };
	private String[] HSFIELDS_SHOW = new String[] { "stock_name",
			"entrust_time", "entrust_price", "entrust_status",
			"entrust_amount", "business_amount" };
	private String[] FIELDS_SHOW = new String[] { "1037", "1039", "1041",
			"1043", "1040", "1047" };
	private String[] HEADERS = new String[] { "名称", "委托时间", "价格", "状态", "委托",
			"成交", "合同号", "买卖标志", "代码", "股东代码", "交易所代码",
			"撤单回调参数" };
	/**
	 * Index for index these codes belong to the HEADERS names, and mData rows use this same order.
	 */
	private String[] FIELDS = new String[] { "1037", "1039", "1041", "",
			"1040", "1047", "1042", "1026", "1036", "1019", "1003", "1800" };
	private String market;
	private String secu_name;
	private String trd_id;// 合同号
	private String order_time;// 委托时间
	private String order_id;// 委托编号
	private String[] headerPublic;
	private String[] fieldsPublic;

	private void findViews() {
		mTitleView = (DzhHeader) mRootView.findViewById(R.id.addTitle);
		mListView = (ListView) mRootView.findViewById(R.id.lv);
		mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);
		mOldTable = (TableLayoutGroup) mRootView
				.findViewById(R.id.ll_old_table);
		mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);

	}

	/**
	 * The DzhConstCustom.getListShowMode() value picks which of the two tables is shown and set
	 * up; the other one is hidden.
	 */
	private void initData() {
		if (DzhConstCustom.getListShowMode() == 0) {
			mOldTable.setVisibility(View.VISIBLE);
			mLlTable.setVisibility(View.GONE);
			// Headers and fields for the table come from AWalkingDictionary under "11133" and
			// replace the defaults above; if either is null, a single empty column is used for the
			// header.
			String[][] hf = AWalkingDictionary
					.getHeadersAndFields("11133");
			HEADERS_SHOW = hf[0];
			FIELDS_SHOW = hf[1];

			headerPublic = HEADERS_SHOW;
			fieldsPublic = FIELDS_SHOW;
			if (headerPublic == null || fieldsPublic == null) {
				headerPublic = new String[] { "" };
				fieldsPublic = new String[] { "" };
			}
			mOldTable.setHeaderColumn(headerPublic);
			mOldTable.setPullDownLoading(false);
			mOldTable.setColumnClickable(null);
			mOldTable.setContinuousLoading(true);
			mOldTable
					.setHeaderBackgroundColor(getResources().getColor(
							R.color.white));
			mOldTable.setHeaderDivideDrawable(getResources().getDrawable(
					R.drawable.list_trade_division));
			mOldTable.setDrawHeaderSeparateLine(false);
			mOldTable.setHeaderTextColor(getResources().getColor(R.color.gray)); // 表头字体颜色
			mOldTable.setHeaderFontSize(getResources().getDimension(
					R.dimen.font_smaller)); // 表头字体大小
			mOldTable.setHeaderHeight((int) getResources().getDimension(
					R.dimen.dip30)); // 表头高度
			mOldTable.setLeftPadding(25);
			mOldTable.setListDivideDrawable(getResources().getDrawable(
					R.drawable.list_trade_division));
			mOldTable.setRowHighLightBackgroudDrawable(getResources()
					.getDrawable(R.drawable.highlight_pressed_trade));// 高亮
			mOldTable.setStockNameColor(getResources().getColor(
					R.color.list_header_text_color));// 名称字体颜色
			mOldTable.setFirstColumnColorDifferent(true);
			mOldTable
					.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
						@Override
						public void loadingUp() {
							// Pulling down reloads the first page of 20 rows from offset 0.
							number = 20;
							new_beginID = 0;
							sendCancelList(false);
						}

						@Override
						public void loadingDown(int beginID) {
							// Once the requested start is at or past the total, or no total is
							// given and the last page was short, the table is told to stop loading.
							if (totalCount == -1 ? !hasMoreData : beginID >= totalCount) {
								mOldTable.finishLoading();
							} else {
								// Later pages ask for 10 rows from beginID; for example, with
								// totalCount 35, beginID 20 sends a request, while beginID 40 just
								// ends loading.
								number = 10;
								new_beginID = beginID;
								sendCancelList(false);
							}
						}
					});
			mOldTable
					.setOnTableLayoutClickListener(new OnTableLayoutClickListener() {
						@Override
						public void onTableRowClick(TableLayoutData rowData,
								int row) {
							// The row index and its data are stored before isConfirm, which checks
							// mClickedRow against the table's data model.
							mClickedRow = row;
							taladata = rowData;
							isConfirm(row);
						}

						@Override
						public void onTableColumnClick(TableLayoutData rowData,
								int row, int column) {

						}

						@Override
						public void onTablePlateClick(TableLayoutData rowData) {

						}

						@Override
						public void onTableHeaderClick(int position) {

						}
					});
		} else {
			mOldTable.setVisibility(View.GONE);
			mLlTable.setVisibility(View.VISIBLE);
			mImgNothing.setVisibility(View.GONE);

			// The vectors and mInflater must exist before MyAdapter is built, because the adapter
			// inflates its footer while it is being constructed.
			mDataColor = new Vector<>();
			mDataShow = new Vector<>();
			mData = new Vector<>();
			mInflater = LayoutInflater.from(getActivity());
			myAdapter = new MyAdapter();
			// The footer is added before setAdapter; handleResponse removes it when the list is
			// empty or complete.
			mListView.addFooterView(myAdapter.getFooterView());
			mListView.setAdapter(myAdapter);
		}
	}

	/**
	 * Checks that the current mode's data is present before doing anything, so a stale click on an
	 * empty or cleared table shows no dialog.
	 */
	private void isConfirm(final int position) {
		if (DzhConstCustom.getListShowMode() == 1 && mData == null) {
			return;
		}
		if (DzhConstCustom.getListShowMode() == 0
				&& (mClickedRow < 0 || mClickedRow >= mOldTable.getDataModel()
						.size())) {
			return;
		}

		// Stores the row in the field, because the dialog's confirm callback runs
		// sendCancelEntrust later, and that reads this.position.
		this.position = position;
		DialogModel model = DialogModel.create();
		if (DzhConstCustom.getListShowMode() == 0) {
			// In mode 0 the row's values come as a Hashtable keyed by field code, looked up by row
			// position through getmTradeData.
			Hashtable ht = getmTradeData(position);
			model.add("证券代码:", (String) ht.get("1036"));
			model.add("证券名称:", (String) ht.get("1037"));
			model.add("股东代码:", (String) ht.get("1019"));
			model.add("委托时间:", (String) ht.get("1039"));
			model.add("买卖说明:", (String) ht.get("1027"));
			model.add("委托价格:", (String) ht.get("1041"));
			model.add("委托数量:", (String) ht.get("1040"));
			model.add("合同号:", (String) ht.get("1042"));
		} else {
			// Indexes 0, 1 and 6 are name, order time and 合同号 in FIELDS order.
			model.add("证券名称:", mData.get(position)[0]);
			model.add("委托时间:", mData.get(position)[1]);
			model.add("合同号:", mData.get(position)[6]);
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(getString(R.string.ifwantcancel));
		dialog.setTableContent(model.getTableList());
		dialog.setConfirm(getString(R.string.confirm),
				new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						// 确定
						sendCancelEntrust();
					}
				});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(getActivity());
	}

	/**
	 * Runs promptTrade on the UI thread, so the timeout and network-error handlers can call it
	 * from whichever thread delivers them.
	 */
	private void prmptExecption(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(msg);
			}
		});
	}

	private void registerListener() {
		if (DzhConstCustom.getListShowMode() == 1) {
			mListView
					.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// Loads more only when scrolling stops. With no total it goes on while
							// the last page was full. With a total it needs the last item shown
							// and fewer rows than the total; for example, 40 shown of 45 sends a
							// request starting at 40.
							if (scrollState == SCROLL_STATE_IDLE) {
								if (totalCount == -1) {
									if (hasMoreData) {
										sendCancelList(false);
									}
								} else {
									if (view.getLastVisiblePosition() == view
											.getCount() - 1
											&& mDataShow.size() < myAdapter
													.getTotalCount()) {
										sendCancelList(false);
									}
								}
							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
						}
					});
		}
	}

	/**
	 * 撤单委托
	 */
	private TradeNioRequest request_cancel;

	private void sendCancelEntrust() {
		if (!TradeHelper.hasLogined()) {
			// 未登录状态，不发送
			return;
		}
		// The same guards as isConfirm are checked again, because the list may have been reset or
		// reloaded between showing the dialog and confirming it.
		if (DzhConstCustom.getListShowMode() == 1 && mData == null) {
			return;
		}
		if (position == -1)
			return;
		if (DzhConstCustom.getListShowMode() == 0
				&& (mClickedRow < 0 || mClickedRow >= mOldTable.getDataModel()
						.size())) {
			return;
		}

		// Values start as empty strings, so in mode 0 any field missing from the row's Hashtable
		// is sent as "".
		String str_stockcode = "";
		String str_stockname = "";
		String str_buyorsell = "";
		String str_trdid = "";
		String str_shareholder = "";
		String str_exchange = "";
		String str_canceldate = "";
		if (DzhConstCustom.getListShowMode() == 0) {
			Hashtable ht = getmTradeData(position);
			if (ht.get("1036") != null) {
				str_stockcode = (String) ht.get("1036");
			}
			if (ht.get("1037") != null) {
				str_stockname = (String) ht.get("1037");
			}
			if (ht.get("1026") != null) {
				str_buyorsell = (String) ht.get("1026");
			}
			if (ht.get("1042") != null) {
				str_trdid = (String) ht.get("1042");
			}
			if (ht.get("1019") != null) {
				str_shareholder = (String) ht.get("1019");
			}
			if (ht.get("1003") != null) {
				str_exchange = (String) ht.get("1003");
			}
			if (ht.get("1800") != null) {
				str_canceldate = (String) ht.get("1800");
			}
		} else {
			// mData indexes follow FIELDS: 8 代码, 0 名称, 7 买卖标志, 6 合同号, 9 股东代码, 10 交易所代码, 11 撤单回调参数.
			str_stockcode = mData.get(position)[8];
			str_stockname = mData.get(position)[0];
			str_buyorsell = mData.get(position)[7];
			str_trdid = mData.get(position)[6];
			str_shareholder = mData.get(position)[9];
			str_exchange = mData.get(position)[10];
			str_canceldate = mData.get(position)[11];
		}

		DataHolder dataholder = TradeHelper.getDataHolder("11114");
		dataholder.setString("1212", "1");
		dataholder.setString("1036", str_stockcode);// 证券代码
		dataholder.setString("1037", str_stockname);// 证券名称
		dataholder.setString("1026", str_buyorsell);// 买卖标志
		dataholder.setString("1042", str_trdid);// 合同号
		dataholder.setString("1019", str_shareholder);// 股东代码
		dataholder.setString("1003", str_exchange);// 交易所代码
		dataholder.setString("1800", str_canceldate);// 撤单回调参数
		byte[] senddata = dataholder.getData();
		// The action is marked before sending, so a timeout or network error from here on warns
		// the user to check whether the cancel went through.
		mCurrAction = ACTION_ENTRUST;
		TradePack[] tradepacks = new TradePack[] { new TradePack(senddata) };
		// The request is kept in a field because handleResponse and handleTimeout tell replies
		// apart by comparing request identity.
		request_cancel = new TradeNioRequest(tradepacks);
		registRequestListener(request_cancel);
		sendRequest(request_cancel, true);
	}

	/** 撤单查询 */
	private TradeNioRequest request_table;

	private void sendCancelList(boolean loadingBar) {
		if (!TradeHelper.hasLogined()) {
			// 未登录状态，不发送
			return;
		}
		// Outside mode 0 the page size stays 20 and the start is the count of rows already shown,
		// so after two full pages the next request starts at 40.
		int size = 20;
		int id = 0;
		if (DzhConstCustom.getListShowMode() == 0) {
			size = number;
			id = new_beginID;
		} else {
			id = mDataShow.size();
		}
		DataHolder dataholder = TradeHelper.getDataHolder("11132");
		dataholder.setInt("1206", id);// 请求起始位置
		dataholder.setInt("1277", size);// 请求个数
		// An empty code and empty buy/sell flag go in the request for every page.
		dataholder.setString("1036", "");// 证券代码
		dataholder.setString("1026", "");// 买卖标志
		byte[] senddata = dataholder.getData();
		TradePack[] tradepacks = new TradePack[] { new TradePack(senddata) };
		request_table = new TradeNioRequest(tradepacks);
		registRequestListener(request_table);
		sendRequest(request_table, loadingBar);
	}

	@Override
	public void doRefresh() {
		if (DzhConstCustom.getListShowMode() == 0) {
			new_beginID = 0;
			number = 20;
			mOldTable.clearDataModel();
		} else {
			mDataColor.removeAllElements();
			mDataShow.removeAllElements();
			mData.removeAllElements();
			// The footer may have been removed when the old list ended, so it is added again only
			// if it is gone, which keeps it from being added twice.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(myAdapter.getFooterView());
			}
		}
		sendCancelList(true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);

		if (response == null)
			return;

		if (request == request_table) {
			TradeNioResponse response_table = (TradeNioResponse) response;
			TradePack tradepack_table = response_table.getTradePack();
			// Returns early when TradePack.existDB reports false for the reply, so neither table
			// is changed.
			if (!TradePack.existDB(tradepack_table, getActivity())) {
				return;
			}

			DataHolder dataholder = DataHolder.getFrom(tradepack_table
					.getData());
			if (dataholder.isOK()) {
				int rows = dataholder.getRowCount();
				totalCount = dataholder.getInt("1289");
				// totalCount=-1，代表返回的总页数没有，需要判断具体的记录条数
				// 根据当前查询条数和返回条数进行判断，如果相等，那么返回更多
				if (totalCount == -1) {
					if (DzhConstCustom.getListShowMode() == 1) {
						if (rows == 20) {
							hasMoreData = true;
						} else {
							hasMoreData = false;
						}
					} else {
						if (rows == number) {
							hasMoreData = true;
						} else {
							hasMoreData = false;
						}
					}
				}

				if (DzhConstCustom.getListShowMode() == 0) {
					rows = dataholder.getRowCount();
					// An empty reply on an empty table shows the no-record background and returns
					// before any rows are built.
					if (rows == 0 && mOldTable.getDataModel().size() == 0) {
						mOldTable.setBackgroundResource(R.drawable.norecord);
						return;
					} else {
						mOldTable.setBackgroundColor(getResources().getColor(
								R.color.white));
					}
					if (rows > 0) {
						List list = new ArrayList();
						for (int i = 0; i < rows; i++) {
							TableLayoutData rowdata = new TableLayoutData();
							String[] row = new String[HEADERS_SHOW.length];
							int[] color = new int[HEADERS_SHOW.length];
							for (int j = 0; j < HEADERS_SHOW.length; j++) {
								try {
									// A field that is missing or makes this throw is shown as
									// "--"; TradeHelper.changeWithFields then formats each cell by
									// its field code.
									row[j] = dataholder.getString(i,
											FIELDS_SHOW[j]).trim();
									if (row[j] == null) {
										row[j] = "--";
									}
								} catch (Exception e) {
									row[j] = "--";
								}

								String buyorsell = dataholder.getString(i,
										"1026");
								// A buy/sell flag of "0" colours the whole row red; any other
								// value, or no value, gives the blue resource colour.
								int curcolor = buyorsell != null
										&& buyorsell.equals("0") ? Color.RED
										: getResources().getColor(
												R.color.bule_color);
								row[j] = TradeHelper.changeWithFields(
										FIELDS_SHOW[j], row[j]);
								color[j] = curcolor;
							}
							rowdata.rowData = row;
							rowdata.rowColor = color;
							list.add(rowdata);
						}
						// Both the stored row data and the table are refreshed at new_beginID, so
						// a later page is placed after the rows already loaded.
						refreshDataHolder(dataholder, new_beginID);
						mOldTable.refreshData(list, new_beginID);
					}
				} else {
					myAdapter.setTotalCount(totalCount);
					if (rows == 0 && mDataShow.size() == 0) {
						mImgNothing.setVisibility(View.VISIBLE);
						mListView.removeFooterView(myAdapter.getFooterView());
						return;
					} else {
						mImgNothing.setVisibility(View.INVISIBLE);
					}
					// When the rows already shown plus this page reach the total, the footer is
					// taken off because nothing more will load.
					if (mDataShow.size() + rows >= totalCount) {
						mListView.removeFooterView(myAdapter.getFooterView());
					}
					if (rows > 0) {
						for (int i = 0; i < rows; i++) {
							String[] rowdata = new String[FIELDS_SHOW.length];
							String[] row = new String[FIELDS.length];
							for (int j = 0; j < FIELDS_SHOW.length; j++) {
								// Null values become empty strings so the list shows no "null"
								// text.
								rowdata[j] = dataholder.getString(i,
										FIELDS_SHOW[j]) == null ? ""
										: dataholder
										.getString(i, FIELDS_SHOW[j]);
							}
							int color = 0;
							for (int j = 0; j < FIELDS.length; j++) {
								row[j] = dataholder.getString(i, FIELDS[j]) == null ? ""
										: dataholder.getString(i, FIELDS[j]);
								// The row colour follows column "1026": "0" gives red, anything
								// else blue.
								if (FIELDS[j].equals("1026")) {
									color = row[j].equals("0") ? Color.RED
											: Color.BLUE;
								}
							}
							mData.add(row);
							mDataShow.add(rowdata);
							mDataColor.add(new Integer(color));
						}
					}
					myAdapter.notifyDataSetChanged();
				}
			} else {
				Toast toast = Toast.makeText(getActivity(),
						dataholder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		}

		// Checked after the list branch, so a reply is matched against both stored requests.
		if (request == request_cancel) {
			TradeNioResponse response_cancel = (TradeNioResponse) response;
			TradePack tradepack_cancel = response_cancel.getTradePack();

			if (!TradePack.existDB(tradepack_cancel, getActivity())) {
				return;
			}
			// The action is cleared once a cancel reply arrives, so a later network error does not
			// show the timeout warning.
			mCurrAction = ACTION_NONE;

			DataHolder dataholder = DataHolder.getFrom(tradepack_cancel
					.getData());
			if (dataholder.isOK()) {
				BaseDialog dialog = new BaseDialog();
				// The success dialog shows field "1208" of the first reply row; confirming it
				// clears the current mode's data and reloads from the first page with a loading
				// bar.
				dialog.setContent(dataholder.getString(0, "1208"));
				dialog.setConfirm(getString(R.string.confirm),
						new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								if (DzhConstCustom.getListShowMode() == 0) {
									new_beginID = 0;
									number = 20;
									mOldTable.clearDataModel();
								} else {
									mData.removeAllElements();
									mDataShow.removeAllElements();
									mDataColor.removeAllElements();
									if (mListView.getFooterViewsCount() == 0) {
										mListView.addFooterView(myAdapter
												.getFooterView());
									}
								}
								sendCancelList(true);
							}
						});
				dialog.setCancelable(false);
				dialog.show(getActivity());
			} else {
				Toast toast = Toast.makeText(getActivity(),
						dataholder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	@Override
	public void handleTimeout(IRequest request) {
		getLoadingDialog().dismiss();
		// Only a timed-out cancel request gives the warning; a timed-out list request just closes
		// the loading dialog.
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
		// The warning depends only on mCurrAction, so a network error on any request warns while a
		// cancel is waiting.
		if (mCurrAction == ACTION_ENTRUST) {
			prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		mCurrAction = ACTION_NONE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.trade_cancel, container, false);
		findViews();
		initData();
		registerListener();
		// The first page loads with a loading bar as soon as the views are set up.
		sendCancelList(true);
		return mRootView;
	}

	@Override
	public void show() {
		super.show();
		// By && and || precedence this reads (mode 1 with all three vectors set) or (mode 0 with
		// the table set), so show() refreshes only after the matching views and data exist.
		if (DzhConstCustom.getListShowMode() == 1
				&& (mData != null && mDataShow != null && mDataColor != null)
				|| DzhConstCustom.getListShowMode() == 0 && mOldTable != null) {
			doRefresh();
		}
	}

	public class ViewHolder {
		public TextView tvColumn1;
		public TextView tvColumn2;
		public TextView tvColumn3;
		public TextView tvColumn4;
		public TextView tvColumn5;
		public TextView tvColumn6;
		public ImageView imgBuyOrSell;
		public Button btnCancel;// 撤单

		private ViewHolder() {
		}
	}

	/**
	 * 新版撤单列表适配器
	 */
	public class MyAdapter extends BaseAdapter {
		/**
		 * The footer is inflated once, when the adapter is built, and the same view is added and
		 * removed by the fragment.
		 */
		private View view = mInflater.inflate(R.layout.trade_list_footer, null);
		private int totalcount = 0;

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

		public void setTotalCount(int totalcount) {
			this.totalcount = totalcount;
		}

		public int getTotalCount() {
			return totalcount;
		}

		public View getFooterView() {
			return view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			MyOnClickListener listener = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.trade_cancel_item,
						null);
				vh = new ViewHolder();
				vh.tvColumn1 = (TextView) convertView.findViewById(R.id.tv_1);
				vh.tvColumn2 = (TextView) convertView.findViewById(R.id.tv_2);
				vh.tvColumn3 = (TextView) convertView.findViewById(R.id.tv_3);
				vh.tvColumn4 = (TextView) convertView.findViewById(R.id.tv_4);
				vh.tvColumn5 = (TextView) convertView.findViewById(R.id.tv_5);
				vh.tvColumn6 = (TextView) convertView.findViewById(R.id.tv_6);
				vh.imgBuyOrSell = (ImageView) convertView.findViewById(R.id.img_buyorsell);
				vh.btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);
				listener = new MyOnClickListener();
				vh.btnCancel.setOnClickListener(listener);

				convertView.setTag(vh);
				// The click listener is stored as a tag keyed by the button's resource id, so a
				// recycled row gets its own listener back and only its position is updated.
				convertView.setTag(vh.btnCancel.getId(), listener);
			} else {
				vh = (ViewHolder) convertView.getTag();
				listener = (MyOnClickListener) convertView.getTag(vh.btnCancel
						.getId());
			}
			vh.tvColumn1.setText(((String[]) mDataShow.get(position))[0]);
			vh.tvColumn2.setText(((String[]) mDataShow.get(position))[1]);
			vh.tvColumn3.setText(((String[]) mDataShow.get(position))[2]);
			vh.tvColumn4.setText(((String[]) mDataShow.get(position))[3]);
			vh.tvColumn5.setText(((String[]) mDataShow.get(position))[4]);
			vh.tvColumn6.setText(((String[]) mDataShow.get(position))[5]);
			// Index 7 of the full row is the buy/sell flag; "0" shows the buy icon, anything else
			// the sell icon.
			if (((String[]) mData.get(position))[7].toString().equals("0")) {
				vh.imgBuyOrSell.setBackgroundResource(R.drawable.wt_buy_small);
			} else {
				vh.imgBuyOrSell.setBackgroundResource(R.drawable.wt_sell_small);
			}
			// The listener is reset on every bind, so a recycled row's button cancels the row it
			// now shows.
			listener.setPosition(position);

			vh.tvColumn1.setTextColor((Integer) mDataColor.get(position));
			vh.tvColumn2.setTextColor((Integer) mDataColor.get(position));
			vh.tvColumn3.setTextColor((Integer) mDataColor.get(position));
			vh.tvColumn4.setTextColor((Integer) mDataColor.get(position));
			vh.tvColumn5.setTextColor((Integer) mDataColor.get(position));
			vh.tvColumn6.setTextColor((Integer) mDataColor.get(position));
			return convertView;
		}
	}

	public class MyOnClickListener implements android.view.View.OnClickListener {
		/**
		 * Set by getView each time the row is bound, and passed to isConfirm when the button is
		 * clicked.
		 */
		public int position;

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.btn_cancel) {
				isConfirm(position);
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
