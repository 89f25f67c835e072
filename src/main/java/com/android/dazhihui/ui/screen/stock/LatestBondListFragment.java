/*
 * Shows a sortable, paged table of bonds loaded with 3359 requests. onCreate reads the arguments
 * stored by newInstance. onActivityCreated then loads the table config by name, maps the requested
 * sort id to a column, sets up the table and sends the first request from index 0. Each response
 * is turned into rows and placed at the start index carried in the request's extra data. Header
 * clicks and scrolling change sequenceID, sortType or the start index, which later requests and
 * the re-registered auto request use.
 */
package com.android.dazhihui.ui.screen.stock;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.TableLayoutUtils;
import com.android.dazhihui.util.WrapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 最新债券列表
 */
public class LatestBondListFragment extends BaseFragment {
	private static final String TAG = LatestBondListFragment.class.getSimpleName();
	private TableLayoutGroup mTableLayout;


	/*参数*/
	private byte listType;
	/**
	 * Sort field id sent in each request; it comes from the sortField argument and changes when a
	 * header is clicked. sortType is the sort direction flag, toggled between 0 and 1.
	 */
	private int sequenceID;
	private byte sortType;
	private String name;
	private int requestLength;
	private int[] sequenceIdArray;//序列号参考TableLayoutUtils中配置
	private boolean[] columnClickArray;
	private String[] headerNames;
	/**
	 * Makes moveTableLayout scroll to the sort column only after the first response.
	 */
	private boolean mFirst = true;

	/**
	 * Column index of the starting sort id, set in onActivityCreated; header clicks pass their
	 * column directly and do not update it.
	 */
	public int sortColumn;
	//初始化列表
	private void initTabGroup() {
		// headerNames and columnClickArray must already be filled from the config, so this runs
		// only after onActivityCreated has read it.
		mTableLayout.resetTableLayout();
		mTableLayout.setHeaderHaveBottomDividerLine(false);// 设置表头下面的分割线
		mTableLayout.setFirstColomnMaxWidth(0.4f);// 设置第一列最大宽度比例
		mTableLayout.setmContentColumnClickArray(new boolean[]{false});
		// 表头是否可以点击
		mTableLayout.setColumnClickable(columnClickArray);
		// 表头名称
		mTableLayout.setHeaderColumn(headerNames);
		mTableLayout.setColumnAlign(Paint.Align.CENTER);
		mTableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
		// 选中排序列
		mTableLayout.setSelectedColumn(sortColumn, sortType != 0);
		SettingManager manager = SettingManager.getInstance();
		mTableLayout.changeLookFace(manager.getLookFace());
		// 设置翻页监听
		mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
			@Override
			public void loadingUp() {
				// Paging requests send no progress; loading up always restarts at index 0, and
				// loading down uses the given page as the start index.
				requestBondPage(0, false);
			}

			@Override
			public void loadingDown(int page) {
				requestBondPage(page, false);
			}
		});
		mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
			@Override
			public void onScrollYChange(int total, int height) {
				// Each vertical scroll re-registers the periodic request at the position
				// resetFirstPosition derives from total, so auto refresh follows the rows in view.
				setAutoRefresh(resetFirstPosition(total));
			}
		});
		//设置列表点击事件
		mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
			@Override
			public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
				// The whole list is passed and the chart opens at the clicked row; the clicked row
				// alone is used only when the list is empty.
				Vector<StockVo> stockVos = new Vector<>();
				StockVo temp;
				temp = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, false);
				int pPosition = 0;
				List<TableLayoutGroup.TableLayoutData> list = mTableLayout.getDataModel();
				// Rows are matched by reference; if the clicked row is not found, pPosition stays
				// 0. With rows A, B, C and a click on B, pPosition is 1 and the chart can page
				// through all three.
				for (int i = 0; i < list.size(); i++) {
					TableLayoutGroup.TableLayoutData tableLayoutData = list.get(i);
					if (tableLayoutData == data) {
						pPosition = i;
					}
					StockVo stockVo = new StockVo(tableLayoutData.rowData[0], (String) tableLayoutData.attachObj[0], tableLayoutData.stockType, tableLayoutData.loannable);
					stockVos.add(stockVo);
				}
				if (stockVos.isEmpty()) {
					stockVos.add(temp);
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable("stock_vo", stockVos.get(pPosition));
				LinkageJumpUtil.gotoStockChart(getActivity(), stockVos, pPosition, bundle);
			}

			@Override
			public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
				//跳转个股行情
				List<TableLayoutGroup.TableLayoutData> list = mTableLayout.getDataModel();
				int pPosition = 0;
				Vector<StockVo> stockVos = new Vector<>();
				// Same list building as a plate click, but with no fallback row.
				for (int i = 0; i < list.size(); i++) {
					TableLayoutGroup.TableLayoutData item = list.get(i);
					if (item == data) {
						pPosition = i;
					}
					StockVo stockVo = new StockVo(item.rowData[0], (String) item.attachObj[0], item.stockType, item.loannable);
					stockVos.add(stockVo);
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable("stock_vo", stockVos.get(pPosition));
				LinkageJumpUtil.gotoStockChart(getActivity(), stockVos, pPosition, bundle);
			}

			@Override
			public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int column) {

			}

			@Override
			public void onTableHeaderClick(int column) {
				// Clicking the active sort column flips the direction, and any other column starts
				// at 0. With sequenceID 5 and sortType 0, a click on a column with id 5 gives
				// sortType 1, and a click on one with id 7 gives sequenceID 7 and sortType 0.
				int sequenceId = getSequenceIdByColumn(column);
				if (sequenceID == sequenceId) {
					sortType = (byte) (sortType == 0 ? 1 : 0);
				} else {
					sequenceID = sequenceId;
					sortType = 0;
				}
				mTableLayout.setSelectedColumn(column, sortType != 0);
				//清空列表数据
				mTableLayout.clearDataModel();
				refresh();
			}
		});
	}

	/**
	 * 移动列表到指定位置
	 */
	private void moveTableLayout() {
		// Scrolls horizontally only when the config gave sort ids and the view exists. mFirst is
		// cleared either way, so later refreshes keep the user's scroll.
		if (mFirst) {
			if (sequenceIdArray != null && mTableLayout != null) {
				mTableLayout.scrollToColumn(sortColumn);
			}
		}
		mFirst = false;
	}

	/**
	 * The sort field is stored as a sort id; onActivityCreated turns it into a column index.
	 */
	public static LatestBondListFragment newInstance(String name, byte listType, byte sortField, byte sortType) {
		LatestBondListFragment fragment = new LatestBondListFragment();
		Bundle bundle = new Bundle();
		bundle.putByte("listType", listType);
		bundle.putByte("sortField", sortField);
		bundle.putByte("sortType", sortType);
		bundle.putString("name", name);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void sendBondRequest(int index) {
		sendRequest(getRequest(index));
	}

	@NonNull
	private NioRequest getRequest(int index) {
		NioRequest request = new NioRequest();
		// The request asks for requestLength rows from index, with the current list type, sort id
		// (cast to byte) and sort direction; the final mask is passed unchanged.
		request.addWrapRequest(WrapUtil.create3359Wrap((short) 0, index, requestLength, listType, (byte) sequenceID, sortType, 0x3FFL));
		request.setWhatThis("债券列表-3359");
		request.setRequestListener(this);
		// The start index travels with the request so handleResponse can place the returned rows
		// at that offset.
		request.setExtraData(index);
		return request;
	}

	@Override
	public void changeLookFace(LookFace face) {
		// The face is applied first; for WHITE and BLACK the header and background colors are then
		// set and the face applied again so the table repaints with them. Other faces get only the
		// first call.
		super.changeLookFace(face);
		if (mTableLayout != null) {
			mTableLayout.changeLookFace(face);
		}
		if (face != null) {
			if (getActivity() != null) {
				switch (face) {
					case WHITE:
						if (mTableLayout != null) {
							mTableLayout.setHeaderSeparatorColorRes(0);
							mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
							mTableLayout.setHeaderResId(R.color.white);
							mTableLayout.changeLookFace(face);
						}
						break;
					case BLACK:
						if (mTableLayout != null) {
							mTableLayout.setHeaderSeparatorColorRes(0);
							mTableLayout.setHeaderResId(R.color.option_black_blue1);
							mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
							mTableLayout.changeLookFace(face);

						}
						break;
				}
			}
		}
	}

	/**
	 * 请求每页数据，默认根据当前排序请求，index为第一个item的position
	 *
	 * @param index
	 * @param progress
	 */
	public void requestBondPage(int index, boolean progress) {
		// Sends one request without changing the auto-request period or target, unlike
		// requestData.
		sendBondRequest(index);
		if (progress) {
			showProgress();
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		NioResponse nioResponse = (NioResponse) response;
		// Only 3359 responses fill the table, but the progress is hidden for every response.
		if (nioResponse.getData().protocolType == 3359) {
			Bond3359 bond = Bond3359.parse3359(nioResponse);
			if (bond != null && bond.items != null) {
				String msg = "3359 数据请求成功" + bond.items;
				List<BondDetailItem> items = bond.items;
				if (items != null) {
					ArrayList<TableLayoutGroup.TableLayoutData> list = new ArrayList<>();
					//行数据
					for (int i = 0; i < items.size(); i++) {
						TableLayoutGroup.TableLayoutData p = new TableLayoutGroup.TableLayoutData();
						//行显示的数据(显示在界面上的文字数据)
						String[] data = new String[headerNames.length];
						//每行每列数据的显示属性(如颜色)
						int[] colors = new int[headerNames.length];
						BondDetailItem item = items.get(i);
						BondDetailItem.getData(headerNames, data, colors, item);
						p.rowData = data;
						p.rowColor = colors;
						p.stockCode = Functions.getRealCode(item.code);
						p.stockType = item.type;
						// The raw code is kept here because the click handlers read attachObj[0]
						// as a String to build StockVo.
						p.attachObj = new Object[]{
								item.code
						};
						list.add(p);
					}
					// Start index of these rows; 0 when the request carried none.
					int progress = 0;
					if (request.getExtraData() != null) {
						progress = (int) request.getExtraData();
					}
					mTableLayout.refreshData(list, progress);
					moveTableLayout();
				}

			}
		}
		hideProgress();
	}

	public void requestData(int index, boolean progress) {
		// The time rank is in seconds; zero or negative falls back to 5, giving a 5000 ms period.
		int autoRequestPeriod = StockController.getInstance().getTimeRank();
		if (autoRequestPeriod <= 0) {
			autoRequestPeriod = 5;
		}
		setAutoRequestPeriod(autoRequestPeriod * 1000L);
		sendBondRequest(index);
		setAutoRefresh(index);
		if (progress) {
			showProgress();
		}
	}

	public void setAutoRefresh(int scrollY) {
		//滚动刷新
		NioRequest request = getRequest(scrollY);
		setAutoRequest(request);
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		hideProgress();
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		hideProgress();
	}

	@Override
	public void refresh() {
		super.refresh();
		if (mTableLayout != null) {
			// Reloads from the first visible row so the rows in view stay in place; before the
			// view exists it starts from 0.
			requestData(mTableLayout.getContentVisibleBeginPosition(), true);
		} else {
			requestData(0, true);
		}
	}

	/**
	 * Empty hooks, so the progress flags in request methods change nothing here.
	 */
	public void showProgress() {
	}

	public void hideProgress() {
	}

	private int getSequenceIdByColumn(int column) {
		// A missing array or a column out of range gives 0, the same value onActivityCreated
		// treats as no requested sort.
		return sequenceIdArray != null && column >= 0 && column < sequenceIdArray.length ? sequenceIdArray[column] : 0;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only the table reference is kept here; its setup waits for the config in
		// onActivityCreated.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.market_tablelayout_fragment, container, false);
		mTableLayout = (TableLayoutGroup) view.findViewById(R.id.table_tableLayout);
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle buldle = getArguments();
		if (buldle != null) {
			listType = buldle.getByte("listType");
			// Without arguments the fields keep their defaults, so sequenceID is 0 and the
			// config's default sort column is used.
			sequenceID = buldle.getByte("sortField");
			sortType = buldle.getByte("sortType");
			name = buldle.getString("name");
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null name falls back to the default bond-market config. The header and click arrays
		// are copied, so these arrays are not the ones the config returned.
		TableLayoutUtils.TableLayoutConfig config = TableLayoutUtils.getConfig(name == null ? "债券市场" : name);
		if (config != null) {
			boolean[] tempColumnClick = config.getCanClick();
			boolean[] columnName = new boolean[tempColumnClick.length];
			System.arraycopy(tempColumnClick, 0, columnName, 0, tempColumnClick.length);
			this.columnClickArray = columnName;
			String[] tempNames = config.getHeaders();
			String[] names = new String[tempNames.length];
			System.arraycopy(tempNames, 0, names, 0, tempNames.length);
			headerNames = names;

			boolean getIdByPosition = false;
			sequenceIdArray = config.getSortId();
			// Looks for the column whose sort id matches; with sort ids {0, 3, 5} and sequenceID
			// 5, sortColumn becomes 2.
			if (sequenceIdArray != null && sequenceID != 0) {
				// Search every column for the requested sort id.
				for (int i = 0; i < sequenceIdArray.length; i++) {
					if (sequenceID == sequenceIdArray[i]) {
						sortColumn = i;
						getIdByPosition = true;
						break;
					}
				}
			}

			// If there is no match or no requested id, the config's default column is used, and
			// sequenceID is taken from that column.
			if (!getIdByPosition) {//没找到，则置为默认
				sortColumn = config.getSortIndex();
				sequenceID = getSequenceIdByColumn(sortColumn);
			}
		}
		// Read before the first request, since every request asks for this many rows.
		requestLength = StockController.getInstance().getRequestTableLength();
		initTabGroup();
		sendBondRequest(0);
	}
}
