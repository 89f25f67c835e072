/*
 * Shows a quote table for the codes in GlobalState.vecFreeStock. initScreen builds the table and
 * sends a list request. httpCompleted decodes each reply into parallel per-row arrays (code, name,
 * cell text, cell color, numeric sort key). It fetches a second page starting at code 50 when the
 * list is longer than 50, fills rows that got no data, and sorts by sortColumn before handing the
 * rows to the table. The same reply carries a server time block that stops the automatic refresh
 * outside 9:00 to 15:30. Menu entries exchange the list with the server through trade command
 * 1902, and each successful reply rewrites the list and requests quotes again.
 */
package com.android.dazhihui.view;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.dazhihui.GlobalState;
import com.android.dazhihui.ScreenRect;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.adapter.MenuGridAdapter;
import com.android.dazhihui.net.PacketReader;
import com.android.dazhihui.net.RequestPacket;
import com.android.dazhihui.net.RequestTask;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.util.LogUtil;
import com.android.dazhihui.util.StockMath;
import com.android.dazhihui.trade.InitVerifedBySmsPwd;
import com.android.dazhihui.trade.UserSession;
import com.android.dazhihui.trade.packet.PacketCodec;
import com.android.dazhihui.trade.packet.TradeRequest;
import com.android.dazhihui.widget.BottomButton;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayout;
import com.android.dazhihui.widget.TaskBar;
import com.bohaizq.dzh.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class StockMineListScreen extends WindowsManager
{
    /**
     * Popup grid built in initScreen from the parallel menuIcons and menuTitles arrays; showMenu
     * attaches it.
     */
    private MenuGridAdapter menuPopup = null;
    private TableLayout tableLayout = null;
    private String[] names = null;
    /**
     * Sort keys per row and column, sized selfStockCount by columnTitles.length like cellTexts and
     * cellColors. Whole rows of all three are swapped together so a row's text, color and key stay
     * aligned.
     */
    private long[][] numericValues = null;
    /**
     * Display text per row and column. Each row is prefilled with "--", so a row the server never
     * filled keeps that text; column 16 holds the code.
     */
    private String[][] cellTexts = null;
    private int[][] cellColors = null;
    /**
     * Holds a column id until buildVisibleColumns finds a matching enabled id and replaces it with
     * that entry's index plus one. sortTable sets it to the clicked column directly.
     */
    private int selectedColumn = 0;
    /**
     * Row where the reply being decoded starts writing: 0 for the first page, 50 for the second.
     */
    private int beginPos = 0;
    private int lastBeginPos = 0;
    private BottomButton bottomButton;
    private TaskBar taskBar;
    /**
     * Seventeen headers. Their count sets the width of every cell array, and the last index, 16,
     * is the code column that filterSelfStocks writes through codeColumn - 1.
     */
    String[] columnTitles = { "\u540d\u79f0", "\u6700\u65b0", "\u6da8\u5e45%", "\u6da8\u8dcc", "\u6628\u6536", "\u6210\u4ea4\u91cf",
            "\u6210\u4ea4\u989d", "\u6700\u9ad8", "\u6700\u4f4e", "\u632f\u5e45%", "\u6da8\u901f%", "\u6362\u624b%",
            "\u91cf\u6bd4", "\u59d4\u6bd4%", "\u5e02\u76c8", "\u5e02\u51c0", "\u4ee3\u7801" };
	/**
	 * Passed unchanged to the table as its column flags; the first entry is the only false one.
	 */
	boolean[] columnVisible = { false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true };
	/**
	 * Maps each code in the list to whether a reply has put it in a row; filterSelfStocks fills
	 * gaps from the codes still false.
	 */
	private HashMap selectedCodes;
    /**
     * 0 sorts descending (a row is swapped down when it is smaller than the next); 1 sorts
     * ascending.
     */
    private byte sortOrder;
    private int sortColumn;
    /**
     * Array snapshot of the list order, used by filterSelfStocks to pick codes for empty rows.
     */
    private String[] selfCodes;
    /**
     * Set by requestReload and read by refreshScreen to choose between a full reload and resuming
     * the current request.
     */
    private boolean reloadRequested;
    String[] menuTitles;
    Integer[] menuIcons;
    /**
     * Written as the second short of every list request packet.
     */
    private int requestScreenId;
    /**
     * Slot 0 is always 0 for the fixed first column; the ids of enabled columns follow in
     * GlobalState order.
     */
    byte[] visibleColumnIds;
    int visibleColumnsCount;
    private int pageStart;
    private int pageSize;
    /**
     * Codes in the order the server returned them, one per row. Unlike sortedCodes, this array is
     * not reordered by the sort in httpCompleted.
     */
    private String[] stockCodes;
    /**
     * Copies of names and stockCodes that the sort in httpCompleted reorders along with the rows,
     * so index i matches displayed row i; onRowClicked reads these.
     */
    private String[] sortedNames;
    private String[] sortedCodes;
    /**
     * Codes sent in each list request; the second-page request reads it from index 50 on.
     */
    private Vector selfStockVector;
    /**
     * Rows received in the current pass: set by a first page and increased by a second. A value
     * above 0 marks a first page as already seen.
     */
    private int repeatCount;

    public StockMineListScreen()
    {
        // Eleven titles with eleven icons in the same order; menuSelected receives the index into
        // these arrays.
        this.menuTitles = new String[] { "\u4e0a\u4f20\u81ea\u9009", "\u4e0b\u8f7d\u81ea\u9009", "\u540c\u6b65\u81ea\u9009",
                "\u7f16\u8f91\u81ea\u9009", "\u6700\u65b0\u6d4f\u89c8", "5\u5206\u949f\u6da8\u5e45",
                "\u80a1\u6307/\u671f\u8d27", "\u57fa\u91d1", "\u5916\u6c47\u5e02\u573a", "\u6e2f\u80a1\u884c\u60c5",
                "\u503a\u5238" };
        this.menuIcons = new Integer[] { R.drawable.menu_uploadselfsel, R.drawable.menu_downloadselfsel, R.drawable.menu_synthizeselfsel, R.drawable.menu_editselfsel, R.drawable.menu_history, R.drawable.menu_zdf5min, R.drawable.menu_futures, R.drawable.menu_found, R.drawable.menu_foreigncharge, R.drawable.menu_hkstock, R.drawable.menu_bound };
        this.requestScreenId = 505;
        this.visibleColumnIds = null;
        this.visibleColumnsCount = 0;
        this.pageStart = 0;
        this.pageSize = 10;
        this.stockCodes = null;
        this.sortedNames = null;
        this.sortedCodes = null;
        this.selfStockVector = new Vector();
        this.repeatCount = 0;
    }
    
    /**
     * Rebuilds the column list the table shows from GlobalState.columnEnabled and columnIds.
     * Example: enabled {true, false, true} with ids {3, 5, 7} gives {0, 3, 7, 0} and a count of 3.
     * It must run after tableLayout is found, because it calls into the table.
     */
    private void buildVisibleColumns() {
        this.visibleColumnIds = new byte[GlobalState.columnEnabled.length + 1];
        this.visibleColumnIds[0] = 0;
        int n = 0;
        for (int i = 0; i < GlobalState.columnEnabled.length; ++i) {
            if (GlobalState.columnEnabled[i]) {
                this.visibleColumnIds[++n] = GlobalState.columnIds[i];
                if (GlobalState.columnIds[i] == this.selectedColumn) {
                    this.selectedColumn = i + 1;
                    this.tableLayout.setSortColumn(this.selectedColumn);
                }
            }
        }
        this.visibleColumnsCount = n + 1;
        this.tableLayout.setVisibleColumns(this.visibleColumnIds, this.visibleColumnsCount);
    }
    
    /**
     * Marks every listed code as not yet received. A code listed twice collapses to one key.
     */
    private void rebuildSelectedMap() {
        this.selectedCodes = new HashMap(GlobalState.vecFreeStock.size());
        for (String next : GlobalState.vecFreeStock) {
            this.selectedCodes.put(next, false);
        }
    }

    @SuppressWarnings("unchecked")
    private void sendListRequest(final boolean showProgress) {
        LogUtil.beginRequest();
        removeRequest(currentRequest);
        this.tableLayout.setSortOrder(this.sortOrder);
        this.beginPos = 0;
        final RequestPacket[] array = new RequestPacket[2];
        array[0] = new RequestPacket(2955);
        array[0].writeShort(107);
        array[0].writeShort(this.requestScreenId);
        array[0].writeVector(this.selfStockVector);
        array[1] = new RequestPacket(2963);
        final RequestTask task = new RequestTask(array, super.screenId);
        currentRequest = task;
        sendRequest(task, showProgress);
        setAutoRequest(task);
    }
    
    @SuppressWarnings("unchecked")
    private void filterSelfStocks(final boolean firstPage) {
        this.selfCodes = GlobalState.vecFreeStock.toArray(new String[GlobalState.vecFreeStock.size()]);
        this.rebuildSelectedMap();
        int filledCount = 0;
        boolean hasEmpty = false;
        for (String s : this.stockCodes) {
            if (s == null) {
                hasEmpty = true;
            } else {
                ++filledCount;
                this.selectedCodes.put(s, true);
            }
        }
        // Nothing to do when every listed code already has a row and no row is empty.
        if (GlobalState.vecFreeStock != null && GlobalState.vecFreeStock.size() == this.stockCodes.length && !hasEmpty) {
            return;
        }
        // The first page covers list positions 0 to 49; a later call scans from position 50 up to
        // the full count.
        final int limit = firstPage ? Math.min(50, GlobalState.selfStockCount) : GlobalState.selfStockCount;
        final int start = firstPage ? 0 : 50;
        final int codeColumn = this.columnTitles.length;
        int next = start;
        // fill the empty rows with codes that got no data from the server
        for (int j = filledCount; j < limit; ++j) {
            // Skips codes that already have a row; the next unused code goes into the empty row
            // and into its code column.
            while (next < limit) {
                if ((Boolean)this.selectedCodes.get(this.selfCodes[next])) {
                    ++next;
                }
                else {
                    this.stockCodes[j] = (this.cellTexts[j][codeColumn - 1] = this.selfCodes[next++]);
                    break;
                }
            }
        }
        if (filledCount != 0) {
            final Vector freeStocks = GlobalState.vecFreeStock;
            // move every row back to the position of its code in the self-selected list
            for (int k = filledCount; k < limit; ++k) {
                int listIndex = freeStocks.indexOf(this.stockCodes[k]);
                if (listIndex != -1) {
                    if (listIndex == k) {
                        continue;
                    }
                    final String code = this.stockCodes[k];
                    final String name = this.names[k];
                    final String[] texts = this.cellTexts[k];
                    final int[] colors = this.cellColors[k];
                    final long[] values = this.numericValues[k];
                    for (int l = k - 1; l >= listIndex; --l) {
                        this.stockCodes[l + 1] = this.stockCodes[l];
                        this.names[l + 1] = this.names[l];
                        this.cellTexts[l + 1] = this.cellTexts[l];
                        this.cellColors[l + 1] = this.cellColors[l];
                        this.numericValues[l + 1] = this.numericValues[l];
                    }
                    this.numericValues[listIndex] = values;
                    this.cellColors[listIndex] = colors;
                    this.cellTexts[listIndex] = texts;
                    this.names[listIndex] = name;
                    this.stockCodes[listIndex] = code;
                }
            }
            LogUtil.debug(">>> do filter self-selected stocks");
            LogUtil.debug(">>> reset self-selected stks number from " + GlobalState.selfStockCount + " to " + filledCount);
        }
    }
    
    /**
     * Type is sent in the packet and kept as the request type, so httpCompleted can tell the reply
     * apart: 2 replaces the local list, 0 merges and then uploads with type 1, and any other type
     * only shows a toast. Without stored credentials it opens the SMS verification screen and
     * sends nothing.
     */
    private void uploadSelfStock(final int type) {
        if (UserSession.credentials == null || UserSession.credentials.length == 0) {
            startScreen(InitVerifedBySmsPwd.class);
            return;
        }
        // An empty list gives null here, which makes the packet carry an empty string instead of
        // an array.
        final String[] codes = GlobalState.vecFreeStock.size() != 0 ? new String[GlobalState.vecFreeStock.size()] : null;
        if (codes != null) {
            for (int i = 0; i < GlobalState.vecFreeStock.size(); ++i) {
                codes[i] = GlobalState.vecFreeStock.elementAt(i);
            }
        }
        UserSession.mineCodes = codes;
        final int[] types = new int[3];
        types[1] = 1;
        types[2] = 2;
        final PacketCodec codec = new PacketCodec();
        // The first two credential entries go first, before the type and the codes.
        codec.putString(UserSession.credentials[0]);
        codec.putString(UserSession.credentials[1]);
        codec.putInt(type);
        if (UserSession.mineCodes == null) {
            codec.putString("");
        }
        else {
            codec.putStringArray(UserSession.mineCodes);
        }
        // The request is built with command 1902, the same command httpCompleted checks for in the
        // reply.
        final TradeRequest[] requests = { new TradeRequest(1902, codec.toBytes()) };
        super.sendTypedRequest(new RequestTask(requests, 1902, super.screenId), type);
    }

    @Override
    public final void refreshScreen() {
        this.rebuildSelectedMap();
        this.buildVisibleColumns();
        this.tableLayout.resetColumns();
        this.tableLayout.relayout();
        this.tableLayout.refreshTable();
        this.selfStockVector.clear();
        this.selfStockVector.addAll(GlobalState.vecFreeStock);
        // A reload drops all row data and page counters, so the next reply is decoded as a fresh
        // first page. Otherwise the existing request is only registered again for repeating.
        if (this.reloadRequested) {
            this.sortedCodes = null;
            this.sortedNames = null;
            this.stockCodes = null;
            this.names = null;
            this.tableLayout.clearData();
            this.beginPos = 0;
            this.lastBeginPos = 0;
            this.repeatCount = 0;
            this.sendListRequest(false);
        } else {
            setAutoRequest(currentRequest);
        }
    }

    public final void requestReload() {
        this.reloadRequested = true;
    }

    public final void resetSortColumn() {
        // Column 0 is also the table's default sort column set in initScreen.
        this.selectedColumn = 0;
        this.tableLayout.setSortColumn(0);
    }

    /**
     * selfCodes starts as a snapshot of the list, and filterSelfStocks retakes it before filling
     * gaps from it. At start it is only taken when the list is non-empty.
     */
    @Override
    public final void initScreen() {
        if (GlobalState.vecFreeStock != null && GlobalState.vecFreeStock.size() > 0) {
            this.selfCodes = GlobalState.vecFreeStock.toArray(new String[GlobalState.vecFreeStock.size()]);
            this.rebuildSelectedMap();
        }
        this.selfStockVector.addAll(GlobalState.vecFreeStock);
        this.menuPopup = new MenuGridAdapter(this, 2, this.menuIcons, this.menuTitles);
        // screenId must be set before sendListRequest, because RequestTask takes super.screenId.
        super.screenId = 1100;
        setContentView(R.layout.table_layout2);
        setFatherLayout(findViewById(R.id.table2_layout));
        ((CustomTitle) findViewById(R.id.table2_upbar)).setTitle("\u6211\u7684\u81ea\u9009");
        this.tableLayout = (TableLayout) findViewById(R.id.table2_tableLayout);
        this.tableLayout.setHeaders(this.columnTitles);
        this.tableLayout.setColumnFlags(this.columnVisible);
        this.tableLayout.setSortColumn(0);
        this.tableLayout.setSortable(true);
        // The table is placed at the rectangle held in GlobalState.tableRect, which initLayoutRect
        // computes.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GlobalState.tableRect.width, GlobalState.tableRect.height);
        layoutParams.setMargins(GlobalState.tableRect.x, GlobalState.tableRect.y, 0, 0);
        this.tableLayout.setLayoutParams(layoutParams);
        this.tableLayout.setTitle("\u6211\u7684\u81ea\u9009");
        this.buildVisibleColumns();
        this.bottomButton = (BottomButton) findViewById(R.id.table2_button);
        this.taskBar = (TaskBar) findViewById(R.id.table2_btnbar);
        this.taskBar.setSelectedItem(13);
        this.taskBar.setBarType(5);
        // In onConfigurationChanged, orientation 0 corresponds to portrait; in any other
        // orientation the bottom button and task bar are hidden.
        if (super.orientation != 0) {
            this.bottomButton.setVisibility(View.INVISIBLE);
            this.taskBar.setVisibility(View.INVISIBLE);
        }
        // The first request shows progress; later reloads from refreshScreen do not.
        this.sendListRequest(true);
    }

    @Override
    public final void handleAction(int id) {

    }

    @Override
    public final void createMenu(Menu menu) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public final void httpCompleted(ResponseData httpresp)
    {
        try {
            final byte[] listData = httpresp.getData(2955);
            if (listData != null) {
                // A first-page reply that arrives after a first page was already counted is
                // dropped while the list is longer than 50 and not every row has come in yet.
                // Example: 80 codes with repeatCount 50, so 80 > 50, and the reply is discarded.
                if (httpresp.getRequestId() == 1001) {
                    this.beginPos = 0;
                    if (this.repeatCount > 0 && GlobalState.selfStockCount > 50 && GlobalState.selfStockCount > this.repeatCount) {
                        LogUtil.debug("SelfStock duplicate resp dumped");
                        return;
                    }
                    LogUtil.debug("StockMineListScreen.httpCompleted() newbegPos 0");
                }
                else if (httpresp.getRequestId() == 1002) {
                    this.beginPos = 50;
                    LogUtil.debug("StockMineListScreen.httpCompleted() newbegPos 50");
                }
                final PacketReader reader = new PacketReader(listData);
                // Three header shorts are skipped; the fourth short is the number of rows in this
                // reply.
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                int rows = reader.readUnsignedShort();
                if (rows == 0) {
                    return;
                }
                // the first code tells which page of the list this response fills
                String firstCode = reader.readString();
                // The page is confirmed by the first code. If it equals stockCodes[50], this is
                // the second page; if it equals stockCodes[0], the first. If neither matches, the
                // value chosen by request id stays.
                if (this.stockCodes == null || this.stockCodes.length <= 0) {
                    this.beginPos = 0;
                }
                else if (this.stockCodes.length > 50 && this.stockCodes[50] != null && this.stockCodes[50].equals(firstCode)) {
                    this.beginPos = 50;
                }
                else if (this.stockCodes[0].equals(firstCode)) {
                    this.beginPos = 0;
                }
                // A first page reallocates every row array at the full list size, prefilled with
                // "--" and color -1. The table's row count is set before any data arrives.
                if (this.beginPos == 0) {
                    this.repeatCount = rows;
                    this.cellTexts = new String[GlobalState.selfStockCount][this.columnTitles.length];
                    this.numericValues = new long[GlobalState.selfStockCount][this.columnTitles.length];
                    this.stockCodes = new String[GlobalState.selfStockCount];
                    this.sortedCodes = new String[GlobalState.selfStockCount];
                    this.sortedNames = new String[GlobalState.selfStockCount];
                    this.names = new String[GlobalState.selfStockCount];
                    this.cellColors = new int[GlobalState.selfStockCount][this.columnTitles.length];
                    for (int k = 0; k < GlobalState.selfStockCount; ++k) {
                        Arrays.fill(this.cellTexts[k], "--");
                        Arrays.fill(this.cellColors[k], -1);
                    }
                    TableLayout.resetCache();
                    this.tableLayout.setRowCount(GlobalState.selfStockCount);
                }
                else {
                    this.repeatCount = this.repeatCount + rows;
                }
                // The first code was already read ahead, so it is used for the first row instead
                // of reading again. The reads below follow the reply layout field by field, and
                // the unused reads keep the reader aligned.
                for (int row = this.beginPos; row < this.beginPos + rows; ++row) {
                    if (firstCode != null) {
                        this.stockCodes[Math.abs(row)] = firstCode;
                        firstCode = null;
                    }
                    else {
                        this.stockCodes[Math.abs(row)] = reader.readString();
                    }
                    this.cellTexts[Math.abs(row)][0] = reader.readString();
                    this.cellColors[Math.abs(row)][0] = -25600;
                    this.names[Math.abs(row)] = this.cellTexts[Math.abs(row)][0];
                    this.numericValues[Math.abs(row)][0] = 0;
                    LogUtil.trace(this.stockCodes[Math.abs(row)]);
                    // Prices arrive as integers scaled by 10 to this power. With decimals 2, the
                    // keys below divide by 10^2 = 100.
                    final int decimals = reader.readByte();
                    reader.readByte();
                    final int pre_close = reader.readInt();
                    reader.readInt();
                    final int newPrice = reader.readInt();
                    final int high = reader.readInt();
                    final int low = reader.readInt();
                    final int amount = reader.readInt();
                    reader.readUnsignedShort();
                    final int openVol = reader.readInt();
                    final int volumeRatio = reader.readUnsignedShort();
                    final int turnover = reader.readUnsignedShort();
                    final int speed = reader.readShort();
                    final int commissionRatio = reader.readShort();
                    final int nameFlag = reader.readByte();
                    final int peRatio = reader.readPackedInt();
                    final int pbRatio = reader.readPackedInt();
                    this.cellTexts[Math.abs(row)][1] = StockMath.formatPrice(newPrice, decimals);
                    this.cellColors[Math.abs(row)][1] = StockMath.getColor(newPrice, pre_close);
                    this.numericValues[Math.abs(row)][1] = StockMath.scaleValue(newPrice, (int)Math.pow(10.0, decimals));
                    this.cellTexts[Math.abs(row)][2] = StockMath.formatChangeRate(newPrice, pre_close);
                    this.cellColors[Math.abs(row)][2] = this.cellColors[Math.abs(row)][1];
                    this.numericValues[Math.abs(row)][2] = StockMath.scaleValue(newPrice, pre_close);
                    this.cellTexts[Math.abs(row)][3] = StockMath.formatChange(newPrice, pre_close, decimals);
                    this.cellColors[Math.abs(row)][3] = this.cellColors[Math.abs(row)][1];
                    this.numericValues[Math.abs(row)][3] = StockMath.scaleValue(newPrice - pre_close, (int)Math.pow(10.0, decimals));
                    this.cellTexts[Math.abs(row)][4] = StockMath.formatPrice(pre_close, decimals);
                    this.cellColors[Math.abs(row)][4] = -1;
                    this.numericValues[Math.abs(row)][4] = StockMath.scaleValue(pre_close, (int)Math.pow(10.0, decimals));
                    this.cellTexts[Math.abs(row)][5] = LogUtil.formatVolume(StockMath.unpackNumber(openVol));
                    this.cellColors[Math.abs(row)][5] = -256;
                    this.numericValues[Math.abs(row)][5] = StockMath.unpackNumber(openVol);
                    // Amount arrives packed and scaled down; after unpacking it is multiplied by
                    // 10000 for both text and key.
                    this.cellTexts[Math.abs(row)][6] = LogUtil.formatVolume(StockMath.unpackNumber(amount) * 10000L);
                    this.cellColors[Math.abs(row)][6] = -16711681;
                    this.numericValues[Math.abs(row)][6] = StockMath.unpackNumber(amount) * 10000L;
                    this.cellTexts[Math.abs(row)][7] = StockMath.formatPrice(high, decimals);
                    this.cellColors[Math.abs(row)][7] = StockMath.getColor(high, pre_close);
                    this.numericValues[Math.abs(row)][7] = StockMath.scaleValue(high, (int)Math.pow(10.0, decimals));
                    this.cellTexts[Math.abs(row)][8] = StockMath.formatPrice(low, decimals);
                    this.cellColors[Math.abs(row)][8] = StockMath.getColor(low, pre_close);
                    this.numericValues[Math.abs(row)][8] = StockMath.scaleValue(low, (int)Math.pow(10.0, decimals));
                    this.cellTexts[Math.abs(row)][9] = StockMath.formatAmplitude(high - low, pre_close);
                    this.cellColors[Math.abs(row)][9] = -1;
                    this.numericValues[Math.abs(row)][9] = StockMath.scaleValue(high - low, pre_close);
                    this.cellTexts[Math.abs(row)][10] = StockMath.formatFixed(speed);
                    // The value is shifted so that 0 sits at the base 10000, letting the
                    // price-color helper pick the color by sign. Example: speed -25 becomes 9975
                    // against 10000.
                    this.cellColors[Math.abs(row)][10] = StockMath.getColor(speed + 10000, 10000);
                    this.numericValues[Math.abs(row)][10] = speed;
                    this.cellTexts[Math.abs(row)][11] = StockMath.formatFixed(turnover);
                    this.cellColors[Math.abs(row)][11] = -256;
                    this.numericValues[Math.abs(row)][11] = turnover;
                    this.cellTexts[Math.abs(row)][12] = StockMath.formatPrice(volumeRatio, 2);
                    this.cellColors[Math.abs(row)][12] = -1;
                    this.numericValues[Math.abs(row)][12] = volumeRatio;
                    this.cellTexts[Math.abs(row)][13] = StockMath.formatFixed(commissionRatio);
                    this.cellColors[Math.abs(row)][13] = StockMath.getColor(commissionRatio + 10000, 10000);
                    this.numericValues[Math.abs(row)][13] = commissionRatio;
                    this.cellTexts[Math.abs(row)][14] = StockMath.formatFixed(peRatio);
                    this.cellColors[Math.abs(row)][14] = -256;
                    this.numericValues[Math.abs(row)][14] = peRatio;
                    this.cellTexts[Math.abs(row)][15] = StockMath.formatFixed(pbRatio);
                    this.cellColors[Math.abs(row)][15] = -1;
                    this.numericValues[Math.abs(row)][15] = pbRatio;
                    // A name flag of 1 replaces the name color set above.
                    if (nameFlag == 1) {
                        this.cellColors[Math.abs(row)][0] = -1;
                    }
                    this.cellTexts[Math.abs(row)][16] = this.stockCodes[Math.abs(row)];
                    this.cellColors[Math.abs(row)][16] = -256;
                    this.numericValues[Math.abs(row)][16] = 0;
                }
                // Gaps are filled only when a page is short. With more than 50 codes, the first
                // page is short below 50 rows. With 50 or fewer, it is short below the list size.
                // For a second page, example: 70 codes and 15 rows, 15 < 20.
                if (this.beginPos == 0) {
                    if (GlobalState.selfStockCount > 50) {
                        if (rows < 50) {
                            this.filterSelfStocks(true);
                        }
                    }
                    else if (rows < GlobalState.selfStockCount) {
                        this.filterSelfStocks(true);
                    }
                }
                else if (rows < GlobalState.selfStockCount - 50) {
                this.filterSelfStocks(false);
                }
                if (this.beginPos <= 0 && GlobalState.selfStockCount > 50) {
                    // request the second page of the list
                    if (rows < GlobalState.selfStockCount && GlobalState.selfStockCount > 50) {
                        LogUtil.beginRequest();
                        this.tableLayout.setSortOrder(this.sortOrder);
                        this.beginPos = 50;
                        final RequestPacket requestPacket = new RequestPacket(2955);
                        requestPacket.writeShort(107);
                        requestPacket.writeShort(this.requestScreenId);
                        requestPacket.writeVectorFrom(this.selfStockVector, 50);
                        this.sendRequest(new RequestTask(requestPacket, this.screenId), false);
                        requestPacket.close();
                    }
                }
                else {
                    LogUtil.debug("tableCtrl set data");
                    if (this.cellTexts != null) {
                        this.tableLayout.setRowCount(this.cellTexts.length);
                    }
                    this.tableLayout.scrollToRow(0);
                    // Type 0 when the table already holds data, 1 when it is empty.
                    int type = 0;
                    if (this.tableLayout.getDataSize() > 0) {
                        type = 0;
                    }
                    else {
                        type = 1;
                    }
                    LogUtil.debug("type = " + type);
                    int column = this.sortColumn;
                    for (int m = 0; m < this.stockCodes.length; ++m) {
                        this.sortedCodes[m] = this.stockCodes[m];
                        this.sortedNames[m] = this.names[m];
                    }
                    // Bubble sort on sortColumn that stops after a pass with no swaps. Whole rows
                    // move along with sortedCodes and sortedNames, while stockCodes and names keep
                    // the server order.
                    for (int pass = 0; pass < this.numericValues.length - 1; ++pass) {
                        boolean swapped = false;
                        for (int r = 0; r < this.numericValues.length - pass - 1; ++r) {
                            if ((this.sortOrder == 0 && this.numericValues[r][column] < this.numericValues[r + 1][column]) || (this.sortOrder == 1 && this.numericValues[r][column] > this.numericValues[r + 1][column])) {
                                swapped = true;
                                final long[] values = this.numericValues[r];
                                this.numericValues[r] = this.numericValues[r + 1];
                                this.numericValues[r + 1] = values;
                                final String[] texts = this.cellTexts[r];
                                this.cellTexts[r] = this.cellTexts[r + 1];
                                this.cellTexts[r + 1] = texts;
                                final int[] colors = this.cellColors[r];
                                this.cellColors[r] = this.cellColors[r + 1];
                                this.cellColors[r + 1] = colors;
                                final String code = this.sortedCodes[r];
                                this.sortedCodes[r] = this.sortedCodes[r + 1];
                                this.sortedCodes[r + 1] = code;
                                final String name = this.sortedNames[r];
                                this.sortedNames[r] = this.sortedNames[r + 1];
                                this.sortedNames[r + 1] = name;
                            }
                        }
                        if (!swapped) {
                            break;
                        }
                    }
                    // The next request asks for codes in server order, not in sorted order.
                    this.selfStockVector.clear();
                    for (int r = 0; r < this.stockCodes.length; ++r) {
                        this.selfStockVector.add(this.stockCodes[r]);
                    }
                    this.tableLayout.setData(type, this.cellTexts, this.cellColors);
                    this.tableLayout.finishUpdate();
                    this.tableLayout.setRowCount(this.tableLayout.getDataSize());
                    this.lastBeginPos = this.beginPos;
                }
            }
            // After a short and two bytes, the time block gives hour, minute and second. Example:
            // 15:29 keeps refreshing, while 15:30 and 8:59 remove the repeating request.
            final byte[] timeData = httpresp.getData(2963);
            if (timeData != null) {
                final PacketReader timeReader = new PacketReader(timeData);
                timeReader.readUnsignedShort();
                timeReader.readByte();
                timeReader.readByte();
                GlobalState.serverHour = timeReader.readByte();
                GlobalState.serverMinute = timeReader.readByte();
                GlobalState.serverSecond = timeReader.readByte();
                // stop refreshing outside 9:00-15:30
                if (GlobalState.serverHour < 9 || GlobalState.serverHour > 15 || (GlobalState.serverHour == 15 && GlobalState.serverMinute >= 30)) {
                    removeRequest(currentRequest);
                }
            }
        }
        catch (Exception ex) {
            // Decoding errors are printed and swallowed, so the trade reply below is still
            // handled.
            ex.printStackTrace();
        }
        final TradeRequest[] tradePackets = httpresp.getTradePackets();
        if (tradePackets != null) {
            // Only the first trade packet is read, and only for command 1902.
            final TradeRequest tradeRequest = tradePackets[0];
            if (tradeRequest.getCommand() != 1902) {
                return;
            }
            final PacketCodec packetCodec = new PacketCodec(tradeRequest.getData());
            if (!packetCodec.isSuccess()) {
                final Toast toast = Toast.makeText(this, "\u3000\u3000\u540c\u6b65\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002", Toast.LENGTH_SHORT);
                toast.setGravity(17, 0, 0);
                toast.show();
                return;
            }
            if (httpresp.getRequestType() == 2) {
                // A non-empty server list replaces the local one. An empty server list with a
                // non-empty local one sends the local list back with type 0 and stops here.
                final String[] downloaded = packetCodec.getStringArray();
                if (downloaded != null && downloaded.length > 0) {
                    UserSession.mineCodes = downloaded;
                    this.stockCodes = UserSession.mineCodes;
                }
                else if (UserSession.mineCodes != null && UserSession.mineCodes.length > 0) {
                    this.uploadSelfStock(0);
                    return;
                }
                if (GlobalState.isDebug()) {
                    System.out.println("download:" + downloaded.length);
                    System.out.println("mine_codes:" + UserSession.mineCodes.length);
                }
                // The global list is cleared and rebuilt from mineCodes, then copied into the
                // request vector and saved.
                GlobalState.vecFreeStock.clear();
                LogUtil.setFreeStocks(UserSession.mineCodes);
                this.selfStockVector.clear();
                this.selfStockVector.addAll(GlobalState.vecFreeStock);
                LogUtil.saveFreeStocks();
                System.out.println("Globe.vecFreeStock:" + GlobalState.vecFreeStock.size());
                final Toast toast = Toast.makeText(this, "\u3000\u3000\u540c\u6b65\u6210\u529f\u3002", Toast.LENGTH_SHORT);
                toast.setGravity(17, 0, 0);
                toast.show();
            }
            else if (httpresp.getRequestType() == 0) {
                // Merge keeps the local order and appends server codes not already present.
                // Example: local A,B with server B,C gives A,B,C, which is then uploaded with type
                // 1.
                final String[] mine_codes = UserSession.mineCodes;
                final String[] serverCodes = packetCodec.getStringArray();
                final Vector vector = new Vector();
                if (mine_codes != null) {
                    for (int i = 0; i < mine_codes.length; ++i) {
                        vector.addElement(mine_codes[i]);
                    }
                }
                if (serverCodes != null) {
                    for (int i = 0; i < serverCodes.length; ++i) {
                        if (vector.indexOf(serverCodes[i]) == -1) {
                            vector.addElement(serverCodes[i]);
                        }
                    }
                }
                final String[] merged = new String[vector.size()];
                for (int i = 0; i < merged.length; ++i) {
                    merged[i] = (String) vector.elementAt(i);
                }
                UserSession.mineCodes = merged;
                LogUtil.setFreeStocks(merged);
                LogUtil.saveFreeStocks();
                this.uploadSelfStock(1);
            }
            else {
                final Toast toast = Toast.makeText(this, "\u3000\u3000\u540c\u6b65\u6210\u529f\u3002", Toast.LENGTH_SHORT);
                toast.setGravity(17, 0, 0);
                toast.show();
            }
            // Every 1902 reply that gets this far clears the table and requests quotes for the
            // possibly changed list.
            this.tableLayout.clearData();
            this.sendListRequest(false);
        }
    }

    @Override
    public final void pauseScreen() {
    }

    @Override
    public final void stopScreen() {
    }

    @Override
    public final void menuSelected(int index) {
        final Bundle bundle = new Bundle();
        switch (index) {
        case 0: {
            this.uploadSelfStock(1);
            break;
        }
        case 1: {
            this.uploadSelfStock(2);
            break;
        }
        case 2: {
            this.uploadSelfStock(0);
            break;
        }
        case 3: {
            // The edit screen gets names and codes in server order; with no data yet it gets empty
            // arrays rather than null.
            if (this.stockCodes == null || this.names == null) {
                this.names = new String[0];
                this.stockCodes = new String[0];
            }
            bundle.putStringArray("names", this.names);
            bundle.putStringArray("codes", this.stockCodes);
            startScreenWithBundle(StockAddMineListScreen.class, bundle);
            break;
        }
        case 4: {
            leaveScreen();
            bundle.putInt("screenId", 1110);
            startScreenWithBundle(StockListScreen.class, bundle);
            break;
        }
        case 5: {
            leaveScreen();
            bundle.putInt("screenId", 4052);
            startScreenWithBundle(FiveMinuteListScreen.class, bundle);
            break;
        }
        case 6: {
            leaveScreen();
            bundle.putInt("screenId", 4100);
            startScreenWithBundle(FutruesScreen.class, bundle);
            break;
        }
        case 7: {
            leaveScreen();
            bundle.putInt("screenId", 2601);
            bundle.putBoolean("isStock", true);
            startScreenWithBundle(FundListScreen.class, bundle);
            break;
        }
        case 8: {
            // Opens the screen only when the permission check passes; otherwise the menu does
            // nothing.
            if (LogUtil.checkPermission(1, this)) {
                leaveScreen();
                bundle.putInt("screenId", 5002);
                startScreenWithBundle(WorldMarketScreen.class, bundle);
                return;
            }
            break;
        }
        case 9: {
            leaveScreen();
            startScreen(HKMarketScreen.class);
            break;
        }
        case 10: {
            leaveScreen();
            bundle.putInt("screenId", 4007);
            startScreenWithBundle(BondScreen.class, bundle);
            break;
        }
        default:
            break;
        }
    }

    @Override
    public final void destroyScreen() {

    }

    @Override
    public final void showMenu() {
        super.setupMenu(GlobalState.screenWidth, 237, this.menuPopup);
        super.showMenu();
    }

    @Override
    public final void initLayoutRect() {
        // Computed only once, from the font height times the scale plus 4.
        if (GlobalState.taskBarHeight == 0) {
            GlobalState.taskBarHeight = (int)(GlobalState.font.height * GlobalState.scale) + 4;
        }
        // In portrait, the table height excludes the title, bottom and task bars. Example: 800 -
        // 60 - 40 - 50 = 650, against 800 - 50 = 750 in the other orientation.
        if (super.orientation == 0) {
            GlobalState.tableRect = new ScreenRect(0, GlobalState.titleHeight, GlobalState.screenWidth, GlobalState.screenHeight - GlobalState.bottomHeight - GlobalState.taskBarHeight - GlobalState.titleHeight);
        }
        else {
            GlobalState.tableRect = new ScreenRect(0, GlobalState.titleHeight, GlobalState.screenWidth, GlobalState.screenHeight - GlobalState.titleHeight);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void sortTable(final int selectedColumn) {
        // Reorders the list itself and then asks the server again, so the new order comes back
        // from the server. The method returns before any data has arrived.
        LogUtil.debug("seqtable id = " + selectedColumn);
        if (this.numericValues == null) {
            return;
        }
        this.selectedColumn = selectedColumn;
        // a second click on the same column toggles the order
        this.sortOrder = selectedColumn != this.sortColumn || this.sortOrder != 0 ? (byte) 0 : (byte) 1;
        this.sortColumn = selectedColumn;
        // Sorts sortedCodes in place once it holds data, otherwise stockCodes. Only the clicked
        // column's keys are swapped, together with the codes.
        final String[] codes = this.sortedCodes != null && this.sortedCodes.length > 0 && this.sortedCodes[0] != null ? this.sortedCodes : this.stockCodes;
        for (int i = 0; i < this.numericValues.length - 1; ++i) {
            for (int j = 0; j < this.numericValues.length - i - 1; ++j) {
                if ((this.sortOrder == 0 && this.numericValues[j][selectedColumn] < this.numericValues[j + 1][selectedColumn]) || (this.sortOrder == 1 && this.numericValues[j][selectedColumn] > this.numericValues[j + 1][selectedColumn])) {
                    final long value = this.numericValues[j][selectedColumn];
                    this.numericValues[j][selectedColumn] = this.numericValues[j + 1][selectedColumn];
                    this.numericValues[j + 1][selectedColumn] = value;
                    final String code = codes[j];
                    codes[j] = codes[j + 1];
                    codes[j + 1] = code;
                }
            }
        }
        // Replaces the global list with the sorted codes; the reload below requests them in that
        // order.
        GlobalState.vecFreeStock = new Vector();
        for (int k = 0; k < codes.length; ++k) {
            GlobalState.vecFreeStock.add(codes[k]);
        }
        this.beginPos = 0;
        this.lastBeginPos = 0;
        this.tableLayout.resetPosition();
        this.tableLayout.clearData();
        this.repeatCount = 0;
        this.sendListRequest(true);
    }

    @Override
    public final void updateScreen() {
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Android reports portrait as 1 and landscape as 2, so portrait maps to 0 here.
        super.orientation = configuration.orientation - 1;
        LogUtil.debug("orientation = " + super.orientation);
        this.initScreenSize();
        this.initLayoutRect();
        this.applyScreenSize();
        // The bars are shown only in portrait, matching the layout rectangle that initLayoutRect
        // just computed.
        if (configuration.orientation == 1) {
            this.bottomButton.setVisibility(View.VISIBLE);
            this.taskBar.setVisibility(View.VISIBLE);
        }
        else {
            this.bottomButton.setVisibility(View.INVISIBLE);
            this.taskBar.setVisibility(View.INVISIBLE);
        }
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GlobalState.tableRect.width, GlobalState.tableRect.height);
        layoutParams.setMargins(GlobalState.tableRect.x, GlobalState.tableRect.y, 0, 0);
        this.tableLayout.setLayoutParams(layoutParams);
        this.tableLayout.setRect(GlobalState.tableRect);
        this.tableLayout.resetPosition();
        this.tableLayout.relayout();
        this.tableLayout.refreshTable();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            // Back closes this screen when another screen lies below it on the stack; otherwise it
            // shows dialog 0.
            if (GlobalState.screenStack.size() > 1) {
                this.finish();
                break;
            }
            this.showDialog(0);
            break;
        }
        case KeyEvent.KEYCODE_MENU: {
            this.showMenu();
            break;
        }
        case KeyEvent.KEYCODE_SEARCH: {
            this.startScreen(SearchStockScreen.class);
            break;
        }
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        LogUtil.debug("release=" + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final void onRowClicked() {
        if (this.stockCodes == null) {
            return;
        }

        final int row = this.tableLayout.getSelectedRow();
        final int length = this.stockCodes.length;
        if (row < 0 || row >= length) {
            return;
        }
        // Rows are looked up in displayed order through the sorted arrays. A row with no name or
        // "--" shows a notice dialog instead of opening a chart.
        if (this.sortedNames[row] == null || this.sortedNames[row].equals("--")) {
            new AlertDialog.Builder(this).setPositiveButton(this.getString(R.string.confirm), new ConfirmClickListener(this)).setTitle("\u53cb\u60c5\u63d0\u793a").setMessage("   \u60a8\u6240\u9009\u62e9\u7684\u81ea\u9009\u80a1\u6682\u65f6\u65e0\u6cd5\u67e5\u770b\u884c\u60c5\u4fe1\u606f\uff0c\u8bf7\u7b49\u5f85\u7cfb\u7edf\u5347\u7ea7\u3002").create().show();
            return;
        }
        
        // MinuteScreen reads the sorted code list, the index, the code and the name from
        // GlobalState; the name is taken from the table row's first cell.
        GlobalState.selectedIndex = row;
        GlobalState.stockCodeList = new String[length];
        for (int i = 0; i < this.sortedCodes.length; ++i) {
            GlobalState.stockCodeList[i] = this.sortedCodes[i];
        }
        GlobalState.selectedCode = this.sortedCodes[row];
        GlobalState.selectedName = this.tableLayout.getRows().elementAt(row)[0];
        startScreen(MinuteScreen.class);
        MinuteScreen.setSourceScreen(this);
    }

}
