/*
 * Lists the day's executed trades in a paged table and opens a detail screen for a chosen row.
 * initScreen sets up the table from the title and key arrays and sends the first request.
 * requestTodayTrades encodes the start index, page size and sort order into a tag-2 request, and
 * handleResponse decodes the reply into cellValues and cellColors and hands them to the table.
 * onPageScroll moves startIndex back or forward and requests again. requestPending, set by
 * requests and scrolls, lets onRequestTimeout raise timeoutPending, which updateScreen turns into
 * a toast.
 */
package com.android.dazhihui.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Toast;

import com.android.dazhihui.GlobalState;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.RequestTask;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.trade.protocol.PacketCodec;
import com.android.dazhihui.trade.protocol.TradePacket;
import com.android.dazhihui.trade.protocol.TradeResult;
import com.android.dazhihui.trade.protocol.TradeSessionState;
import com.android.dazhihui.view.SearchStockScreen;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.bohaizq.dzh.R;

public class BargainTable_today extends WindowsManager {
	private TableLayoutTrade tableLayout;
	/**
	 * Starts from the global trade page size; each scroll request then sets it to 10, and later
	 * requests keep that size.
	 */
	private int pageSize = GlobalState.tradePageSize;
	private int startIndex = 0;
	private int lastStartIndex = 0;
	/**
	 * Sent as the string value of field "1217" on every request.
	 */
	private byte sortOrder = 1;
	private String[] columnTitles = TradeLogin1.bargainTitles;
	private String[] columnKeys = TradeLogin1.bargainKeys;
	protected boolean initialized = true;
	protected int rowCount = 0;
	protected int lastRow = 0;
	protected int totalCount = 0;
	/**
	 * Holds one row per returned record and one column per title; it is rebuilt on each response
	 * that has records.
	 */
	public String[][] cellValues = null;
	public int[][] cellColors = null;
	protected TradeResult lastResult;
	private CustomTitle titleBar;
	private boolean timeoutPending = false;
	private boolean requestPending = false;

	@Override
	public final void initScreen() {
		screenId = 3056;
		setContentView(R.layout.entrustable_taday);
		this.titleBar = ((CustomTitle) findViewById(R.id.mainmenu_upbar));
		this.titleBar.setTitleText("当日成交");
		this.tableLayout = ((TableLayoutTrade) findViewById(R.id.entrustable_tableLayout));
		this.tableLayout.setHeaders(this.columnTitles);
		this.tableLayout.prepareColumns();
		this.tableLayout.setLeadColumnTitle(this.columnTitles[0]);
		// The loading state is ended by finishLoading at the top of handleResponse, whatever the
		// reply holds.
		this.tableLayout.startLoading();

		requestTodayTrades(true);
	}

	@Override
	public final void updateScreen() {
		// onRequestTimeout raises this flag and it is cleared here, so each timed-out request
		// shows its toast once.
		if (this.timeoutPending) {
			Toast toast = Toast.makeText(this, "  网络连接超时请重试......", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			this.timeoutPending = false;
		}

		if (this.tableLayout != null)
			this.tableLayout.postInvalidate();
	}

	@Override
	public final void releaseResources() {
	}

	@Override
	public final void onRequestTimeout() {
		// Only a request still marked pending becomes a toast, and the flag is cleared so a
		// repeated timeout shows nothing more until another request or scroll sets it again.
		if (this.requestPending) {
			this.timeoutPending = true;
			this.requestPending = false;
		}
	}

	@Override
	public final boolean isAutoRefresh() {
		return false;
	}

	@Override
	public final void onPageScroll(int direction) {
		// Direction 2 steps back one page from the first shown row and is skipped at index 0; for
		// example, firstIndex 25 gives startIndex 15, and firstIndex 5 is clamped to 0.
		if (direction == 2) {
			if (this.startIndex != 0) {
				showProgress(this.progressType);
				this.pageSize = 10;
				this.startIndex = ((this.tableLayout.getFirstIndex() - this.pageSize) > 0 ? this.tableLayout
						.getFirstIndex() - this.pageSize : 0);
				requestTodayTrades(false);
			}
		} else if ((direction == 3) && (this.tableLayout.getRows() != null)
				&& (this.tableLayout.canLoadMore())) {
			showProgress(this.progressType);
			this.startIndex = (this.tableLayout.getLastIndex() + 1);
			this.pageSize = 10;
			requestTodayTrades(false);
		}
		requestPending = true;
	}

	@Override
	public final void handleTouch(MotionEvent event) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key opens stock search, and the default key handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			openScreen(SearchStockScreen.class);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public final void handleResponse(ResponseData response) {
		this.tableLayout.finishLoading();
		TradePacket[] packets = response.getPackets();
		// Replies with tag -1369 stop the loading state and are otherwise ignored.
		if (response.getTag() == -1369)
			return;
		if (packets == null) {
			Toast toast = Toast.makeText(
					this,
					new StringBuilder().append("\u3000\u3000").append("连接失败，请重试")
							.append("!").toString(), 0);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		if (response.getTag() == 2) {
			if (packets == null) {
				Toast toast = Toast.makeText(
						this,
						new StringBuilder().append("\u3000\u3000").append("连接失败，请重试")
								.append("!").toString(), 0);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Only the first packet is decoded.
			TradeResult result = TradeResult.parse(PacketCodec.decode(packets[0].getData()));
			if (!result.isSuccess()) {
				showErrorMessage(result.getErrorMessage());
				return;
			}
			this.rowCount = result.getRecordCount();
			// With no records, the table shows the empty text and the earlier arrays and counts
			// stay as they were.
			if (this.rowCount == 0) {
				this.tableLayout.setEmptyText("-无记录-");

				this.tableLayout.postInvalidate();
				return;
			}
			this.cellValues = new String[this.rowCount][this.columnTitles.length];
			this.cellColors = new int[this.rowCount][this.columnTitles.length];

			if (this.rowCount > 0) {
				// The total from field "1289" tells the table how many records exist beyond this
				// page.
				this.totalCount = result.getInt("1289");

				this.cellValues = new String[this.rowCount][this.columnTitles.length];
				int i = 0;
				int j;
				while (i < this.rowCount) {
					for (j = 0; j < this.columnTitles.length; j++) {
						try {
							// Cells are matched to columnKeys by position, so columnKeys needs at
							// least as many entries as columnTitles; any failure while reading a
							// cell stores "-" in its place.
							this.cellValues[i][j] = result.getString(i,
									this.columnKeys[j]).trim();
						} catch (Exception e) {
							this.cellValues[i][j] = "-";
						}
					}
					++i;
				}

				this.lastResult = result;

				i = 0;
				while (i < this.rowCount) {
					// Colors depend only on the column index, so every row gets the same colors.
					this.cellColors[i][0] = TradeSessionState.getColumnColor(0);
					for (j = 1; j < this.columnTitles.length; j++) {
						this.cellColors[i][j] = TradeSessionState.getColumnColor(j);
					}
					++i;
				}

				this.tableLayout.setTotalCount(this.totalCount);
				this.tableLayout.setStartIndex(this.startIndex);
				this.tableLayout.setColumnKeys(this.columnKeys);
				this.tableLayout.setData(this.cellValues, this.cellColors);

				this.tableLayout.refreshTable();
				// Comparing with the previous start shows which way the page moved: forward from 0
				// to 20 adjusts only once 50 or more rows are loaded, while any move back always
				// adjusts.
				if (this.startIndex != this.lastStartIndex) {
					if (this.startIndex > this.lastStartIndex) {
						if (this.tableLayout.getLoadedRowCount() >= 50)
							this.tableLayout.adjustAfterNextPage();
					} else {
						this.tableLayout.adjustAfterPreviousPage();
					}

				}

				// Saved so the next response can tell which direction it paged.
				this.lastStartIndex = this.startIndex;
			}
		}

		this.requestPending = false;
	}

	@Override
	public final void handleMenuItem(int itemId) {
		switch (itemId) {
		case R.id.bargaintableh_menuitem1:
			showDetail();
			break;
		default:
			break;
		}
	}

	@Override
	public final void prepareMenu(Menu menu) {
	}

	private void requestTodayTrades(boolean initial) {
		// Request "11140" carries the start index in "1206", the page size in "1277" and the sort
		// order in "1217", with "1036" and "1026" sent empty.
		TradeResult request = TradeSessionState.createRequest("11140")
				.putInt("1206", this.startIndex)
				.putInt("1277", this.pageSize)
				.putString("1217", Integer.toString(this.sortOrder))
				.putString("1036", "")
				.putString("1026", "");

		TradePacket[] packets = { new TradePacket(request.encode()) };
		// Tag 2 routes the reply into the branch of handleResponse that fills the table.
		sendRequest(initial, new RequestTask(packets, 21000, this.screenId), 2);

		this.requestPending = true;
	}

	/**
	 * 显示所选成交记录的详细信息
	 */
	@Override
	public final void showDetail() {
		if (this.rowCount == 0) {
			return;
		}

		int selected = this.tableLayout.getSelectedIndex();
		int count = this.tableLayout.getLoadedRowCount();
		// The selection must fall within the rows the table has loaded; otherwise nothing opens.
		if ((selected < 0) || (selected >= count)) {
			return;
		}
		String[] values = (String[]) this.tableLayout.getRows().get(selected);

		StringBuffer buffer = new StringBuffer();
		for (int k = 0; k < values.length; k++) {
			String value = values[k];
			if (value == null) {
				value = "-";
			}
			// Values and titles are paired by position, one "title: value" line each, so a row
			// must not be longer than columnTitles.
			buffer.append("\n").append(this.columnTitles[k])
					.append(": ").append(value);
		}

		Bundle bundle = new Bundle();
		bundle.putString("str", buffer.toString());

		// Cancel reads its text from the "str" key.
		openScreenWithData(Cancel.class, bundle);
	}

}
