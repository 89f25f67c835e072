/*
 * Shows a paged history table of new-share allotment records, queried over a date range that the
 * user picks in two date fields. init builds the table and date fields, fills in default or
 * existing dates, and sends the first request. Later requests come from query(), which restarts at
 * row 0 with the edited dates, or from handleScroll, which moves startIndex by pages.
 * handleResponse decodes the reply into cellValues and cellColors, fills the table, and scrolls by
 * comparing startIndex with lastIndex. requestPending and pendingRefresh link handleTimeout to
 * refreshScreen, which then shows a timeout toast once.
 */
package com.android.dazhihui.trade;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.GlobalState;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.RequestTask;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.trade.data.PacketCodec;
import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.trade.data.TradeSessionState;
import com.android.dazhihui.view.SearchStockScreen;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.bohaizq.dzh.R;

import java.util.Calendar;

/**
 * <p>
 * 主要是实现：新股配号的历史查询
 * </p>
 * <p>
 * 本类中主要包含：
 * </p>
 * <p>
 * 初始化查询界面
 * </p>
 * <p>
 * 设置时间的回调处理
 * </p>
 * <p>
 * 显示查询结果
 * </p>
 */
public class LuckyTable_history extends WindowsManager {
    /**
     * 标题头
     */
    private CustomTitle titleBar;

    /**
     * 表格控件
     */
    private TableLayoutTrade tableLayout;
    /**
     * 查询布局
     */
    LinearLayout searchLayout;
    /**
     * 开始时间按钮
     */
    TextView startDateButton;
    /**
     * 结束时间按钮
     */
    TextView endDateButton;
    /**
     * 开始时间
     */
    EditText startDateEdit;
    /**
     * 结束时间
     */
    EditText endDateEdit;
    /**
     * 查询按钮
     */
    Button searchButton;
    /**
     * 开始时间
     */
    private String startDate;
    /**
     * 结束时间
     */
    private String endDate;
    /**
     * 开始年
     */
    int startYear;
    /**
     * 开始月
     */
    int startMonth;
    /**
     * 开始日
     */
    int startDay;
    /**
     * 结束年
     */
    int endYear;
    /**
     * 结束月
     */
    int endMonth;
    /**
     * 结束日
     */
    int endDay;

    /**
     * 每页行数
     */
    private int pageSize = GlobalState.pageRowCount;

    /**
     * 开始索引
     */
    private int startIndex = 0;

    /**
     * Start row of the page last put in the table; handleResponse compares it with startIndex to
     * choose a scroll direction, and query() sets it back to 0.
     */
    private int lastIndex = 0;

    private byte sortType = 1;

    /**
     * 界面表头显示的信息
     */
    private String[] headerTitles = TradeLogin1.luckyTitles;
    /**
     * 界面表头显示的key值
     */
    private String[] headerKeys = TradeLogin1.luckyKeys;

    /**
     * Holds the last decoded result that had at least one row.
     */
    protected TradeResult queryResult;

    protected boolean needRefresh = true;
    /**
     * 数组的行总数
     */
    protected int rowCount = 0;

    protected int selectedIndex = 0;

    /**
     * Total record count read from key "1289" of the reply and passed to the table for paging.
     */
    protected int totalCount = 0;

    /**
     * 数组存储的字符串
     */
    public String[][] cellValues = null;

    /**
     * 数组存储的颜色类型
     */
    public int[][] cellColors = null;
    /**
     * 记录第一次加载这个类的值
     */
    int firstLoad = 0;

    /**
     * 开始时间的回调监听事件
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);

    /**
     * 设置结束时间的回调事件
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);

    @Override
    public final void init() {
        // Passed as the last argument of every RequestTask this screen builds.
        requestId = 3069;
        getIntent().getExtras();

        // 布局文件
        setContentView(R.layout.entrustable_history);
        // 标题头的初始化
        titleBar = (CustomTitle) findViewById(R.id.mainmenu_upbar);
        titleBar.setTitle("新股配号");
        // 查询区域
        searchLayout = (LinearLayout) findViewById(R.id.historysearch_layout01);
        // 表格的初始化
        tableLayout = (TableLayoutTrade) findViewById(R.id.entrustable_tableLayout_h);

        // 设置标题栏
        tableLayout.resetTable();
        // Headers must be set before the first column is locked and titled; layoutHeaders then
        // lays them out with those settings.
        tableLayout.setHeaders(headerTitles);

        tableLayout.lockFirstColumn();
        tableLayout.setLockedColumnTitle("股票名称");
        tableLayout.layoutHeaders();

        startDateButton = (TextView) findViewById(R.id.sd_btn);
        endDateButton = (TextView) findViewById(R.id.ed_btn);

        startDateEdit = (EditText) findViewById(R.id.historysearch_et1);
        endDateEdit = (EditText) findViewById(R.id.historysearch_et2);
        searchButton = (Button) findViewById(R.id.historysearch_button1);

        // 第一次加载时使用默认日期
        if (firstLoad == 0) {
            // On first load both fields get the session's default dates; otherwise the text
            // already in the fields is kept as the query range.
            startDate = TradeSessionState.getDefaultStartDate();
            endDate = TradeSessionState.getDefaultEndDate();
            startDateEdit.setText(startDate);
            endDateEdit.setText(endDate);
        } else {
            //如果不是第一次加载
            startDate = startDateEdit.getText().toString();
            endDate = endDateEdit.getText().toString();
        }

        // 绑定选择开始日期的点击事件
        startDateEdit.setOnClickListener(new StartDateClickListener(this));

        // 绑定选择结束日期的点击事件
        endDateEdit.setOnClickListener(new EndDateClickListener(this));

        // 绑定查询按钮的回调事件
        searchButton.setOnClickListener(new SearchClickListener(this));
        // 设置调用日历栏的初始年、月、日
        startYear = Integer.valueOf(startDateEdit.getText().toString().substring(0, 4));
        // The start field must hold at least eight digits in yyyyMMdd form, or substring or
        // valueOf throws. Characters 0-3 give the year, 4-5 the month and 6-7 the day, and the
        // month drops by one because DatePickerDialog months count from zero, so "03" becomes 2.
        startMonth = Integer.valueOf(startDateEdit.getText().toString().substring(4, 6)) - 1;
        startDay = Integer.valueOf(startDateEdit.getText().toString().substring(6, 8));

        // The end-date picker opens on today, not on the date shown in the end field.
        Calendar c = Calendar.getInstance();
        endYear = c.get(Calendar.YEAR);
        endMonth = c.get(Calendar.MONTH);
        endDay = c.get(Calendar.DAY_OF_MONTH);

        // The first page is requested with startIndex 0 and the global page size.
        requestHistory();
    }

    /**
     * 将选中的开始日期显示到输入框
     */
    static void showStartDate(LuckyTable_history table) {
        // Rebuilds yyyyMMdd text from the picker values, adding one back to the zero-based month;
        // month 0 and day 5 give "01" and "05".
        table.startDateEdit.setText(new StringBuilder().append(padTwoDigits(table.startYear))
                .append(padTwoDigits(table.startMonth + 1)).append(padTwoDigits(table.startDay)));
    }

    /**
     * 将选中的结束日期显示到输入框
     */
    static void showEndDate(LuckyTable_history table) {
        table.endDateEdit.setText(new StringBuilder().append(padTwoDigits(table.endYear))
                .append(padTwoDigits(table.endMonth + 1)).append(padTwoDigits(table.endDay)));
    }

    /**
     * 不足两位时补0
     */
    static String padTwoDigits(int n) {
        // Adds a leading zero below ten: 7 gives "07", 12 stays "12", and a four-digit year passes
        // through unchanged.
        return (n >= 10 ? ("" + n) : ("0" + n));
    }

    /**
     * 清空表格并从第一行重新查询
     */
    public final void query() {
        // Both indexes go to 0 together so that handleResponse sees no page change and does not
        // scroll the cleared table.
        startIndex = 0;
        lastIndex = 0;
        tableLayout.resetTable();
        tableLayout.clearRows();
        tableLayout.postInvalidate();
        startDate = startDateEdit.getText().toString();
        endDate = endDateEdit.getText().toString();
        requestHistory();
    }

    private void requestHistory() {
        // The request carries function code "11148", the start and end dates, the first row wanted
        // and the number of rows per page, each under its own key.
        TradeResult request = TradeSessionState.createRequest("11148").put("1022", startDate)
                .put("1023", endDate).put("1206", startIndex).put("1277", pageSize);
        TradePacket[] values = {new TradePacket(request.getBytes())};
        // The tag 2 given here is the tag that handleResponse handles as a query reply.
        sendRequest(false, new RequestTask(values, 21000, requestId), 2);
        // Stays true until a handled reply clears it or handleTimeout turns it into
        // pendingRefresh.
        requestPending = true;
    }

    /**
     * 1.请求到数据（responseData）。
     * 2.分析“数据包”中的数据。
     * 3.将分析出的数据加入到表格中（页面显示）。
     */
    @Override
    public final void handleResponse(ResponseData responseData) {
        TableLayoutTrade table = tableLayout;
        // The loading indicator is stopped before any check, so it ends even on the early returns
        // below.
        TableLayoutTrade.finishLoading();
        TradePacket[] packets = responseData.getPackets();
        // Replies with this tag return at once, without touching the table or requestPending.
        if (responseData.getTag() == -1369) {
            return;
        }
        // With no packets a connection-failure toast is shown and requestPending stays set, so a
        // later timeout can still be reported.
        if (packets == null) {
            Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (responseData.getTag() == 2) {
            if (packets == null) {
                Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // Only the first packet is decoded; it is the only one requestHistory sends.
            TradeResult result = TradeResult.fromData(PacketCodec.decode(packets[0].getData()));
            //如果返回错误代码
            if (!result.isSuccess()) {
                //调用方法，显示错误信息！
                processTip(result.getMessage());
                return;
            }
            //获取当前服务器给出的行数
            rowCount = result.getRowCount();
            // With zero rows the table shows "-无记录-" and keeps the arrays from the previous reply.
            if (rowCount == 0) {
                table.showMessage("-无记录-");
                table.postInvalidate();
                return;
            }
            //创建存放数据和颜色的数组
            cellValues = new String[rowCount][headerTitles.length];
            cellColors = new int[rowCount][headerTitles.length];
            if (rowCount > 0) {
                //记录总数
                totalCount = result.getInt("1289");
                //创建定长的数组
                cellValues = new String[rowCount][headerTitles.length];
                // Fills one cell per header key; any exception, such as trim on a null value,
                // stores "-" for that cell instead.
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < headerTitles.length; j++) {
                        try {
                            //循环取出一行数据
                            String value = result.getString(i, headerKeys[j]);
                            //去除前后空格
                            value = value.trim();
                            cellValues[i][j] = value;
                        } catch (Exception e) {
                            cellValues[i][j] = "-";
                        }
                    }
                }
                queryResult = result;
                // Colors depend only on the column index, so every row gets the same color
                // pattern.
                for (int i = 0; i < rowCount; i++) {
                    cellColors[i][0] = TradeSessionState.getColumnColor(0);
                    for (int j = 1; j < headerTitles.length; j++) {
                        cellColors[i][j] = TradeSessionState.getColumnColor(j);
                    }
                }
                //设置数据
                table.setTotalCount(totalCount);
                table.setStartIndex(startIndex);
                table.setKeys(headerKeys);
                table.setData(cellValues, cellColors);
                table.updateView();
                // A later start row scrolls forward only once the table holds at least 50 rows,
                // and an earlier one always scrolls back; for example, lastIndex 0 and startIndex
                // 20 scroll forward only if getRowCount() is 50 or more. Equal indexes leave the
                // view where it is.
                if (startIndex != lastIndex) {
                    if (startIndex > lastIndex) {
                        if (table.getRowCount() >= 50) {
                            table.scrollToNextPage();
                        }
                    } else {
                        table.scrollToPreviousPage();
                    }
                }
                lastIndex = startIndex;
            }
        }
        // Reached for replies with other tags that carry packets, and for query replies that were
        // filled into the table.
        requestPending = false;
    }

    @Override
    public final void refreshScreen() {
        // pendingRefresh is set only by handleTimeout, so the timeout toast shows once per
        // timed-out request.
        if (pendingRefresh) {
            showQueryToast(1);
            pendingRefresh = false;
        }
        if (tableLayout != null) {
            tableLayout.postInvalidate();
        }
    }

    @Override
    public final void clearScreen() {
    }

    @Override
    public final void handleMenuItem(int viewId) {
        switch (viewId) {
            // The only menu item handled opens the detail view of the selected row.
            case R.id.bargaintableh_menuitem1:
                showRowDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean interceptsBackKey() {
        return false;
    }

    /**
     * 表格翻页：2 向上翻页，3 向下翻页
     */
    @Override
    public final void handleScroll(int direction) {
        // Direction 2 loads the previous page only when not already at row 0; the page size
        // becomes 10 and the start row is the first visible index minus 10, floored at 0, so 25
        // gives 15 and 6 gives 0.
        if (direction == 2) {
            if (startIndex != 0) {
                showProgress(progressId);
                pageSize = 10;
                startIndex = tableLayout.getFirstRowIndex() - pageSize > 0 ? tableLayout.getFirstRowIndex() - pageSize : 0;
                requestHistory();
            }
        } else if (direction == 3 && tableLayout.getRows() != null && tableLayout.hasMore()) {
            // Direction 3 loads the next 10 rows only when the table has rows and reports more; a
            // last visible index of 49 gives a start row of 50.
            showProgress(progressId);
            startIndex = tableLayout.getLastRowIndex() + 1;
            pageSize = 10;
            requestHistory();
        }
        // Set even when neither branch sent a request.
        requestPending = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 提示用户没有填写完整
     *
     * @param errcode 由于这是一个提示，已经根据每一种错误有相应的提示代码<br>
     * errcode = 0, 表示两个日期都必须填写！<br>
     * errcode = 1 ，表示有日期没有填写完整！<br>
     * 其他值, 表示日期选择错误，开始日期比结束日期还要晚！
     */
    public final void showDateError(int errcode) {
        // Code 0 means a field is empty, code 1 means a date is incomplete, and any other value
        // means the start date is later than the end date.
        if (errcode == 0) {
            Toast toast = Toast.makeText(this, "　　起始日期和结束日期都必须填写。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (errcode == 1) {
            Toast toast = Toast.makeText(this, "　　起始日期、结束日期未填写完整。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(this, "　　起始日期,不能比结束日期晚。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 查询状态提示
     * @param errcode 0 正在查询，1 网络超时，2 没有数据
     */
    public final void showQueryToast(int errcode) {
        // Separate if checks; a code other than 0, 1 or 2 shows nothing.
        if (errcode == 0) {
            Toast toast = Toast.makeText(this, "正在查询请等待......", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        if (errcode == 1) {
            Toast toast = Toast.makeText(this, "  网络连接超时请重试......", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        if (errcode == 2) {
            Toast toast = Toast.makeText(this, "没有取到数据 ", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 如果触发了按钮，应该弹出的提示的Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 opens the start-date picker and id 1 the end-date picker, each on its stored year,
        // zero-based month and day; any other id returns null.
        Dialog d = null;
        switch (id) {
            case 0:
                //如果弹出的是开始时间，则将时间设置为原来的时间显示！
                d = new DatePickerDialog(this, startDateListener, startYear, startMonth, startDay);
                d.setTitle("请选择开始日期");
                break;
            case 1:
                //如果弹出的是结束时间，则将时间设置为原来的时间显示！
                d = new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);
                d.setTitle("请选择结束日期");
                break;

        }
        return d;
    }

    @Override
    public final void showRowDetail() {
        // Nothing to show before a reply with rows has been handled.
        if (rowCount == 0) {
            return;
        }
        int rowId = tableLayout.getSelectedRow();
        int rowlength = tableLayout.getRowCount();
        // A row index outside the rows the table holds, including -1, is ignored.
        if (rowId < 0 || rowId >= rowlength) {
            return;
        }
        // Each cell is labelled with the header at the same index, so a row must not have more
        // cells than headerTitles; null cells show as "-".
        String[] items = (String[]) tableLayout.getRows().get(rowId);
        StringBuffer infoTip = new StringBuffer();
        for (int j = 0; j < items.length; j++) {
            String value = items[j];
            if (value == null) {
                value = "-";
            }
            infoTip.append("\n").append(headerTitles[j]).append(": ").append(value);
        }
        Bundle bundle = new Bundle();
        bundle.putString("str", infoTip.toString());
        // The detail text is passed to the Cancel screen under the key "str".
        startScreen(Cancel.class, bundle);
    }

    /* 实体键盘响应函数 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key also opens the stock search screen, and the event still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startScreen(SearchStockScreen.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void prepareMenu(Menu menu) {}

    @Override
    public final void handleTouch(MotionEvent event) {}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void handleTimeout() {
        // A timeout only matters while a request is pending; it marks the timeout toast for the
        // next refreshScreen and clears the pending flag.
        if (requestPending) {
            pendingRefresh = true;
            requestPending = false;
        }
    }

    private boolean pendingRefresh = false;
    private boolean requestPending = false;
}
