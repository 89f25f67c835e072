/*
 * Shows a paged table of rows fetched by a trade request for a six-character code the user enters,
 * and re-runs that query from the top about every twelve seconds. init builds the table and starts
 * PriceheartThread, whose ticks call update on the UI thread. sendRequestTable sends the request,
 * handleResponse turns the reply into table rows, and the loading listener pages further with
 * 10-row requests. A network failure on the latest send is recorded by netException and shown as a
 * toast on the next tick. Tapping a row opens a confirmation dialog that starts
 * OrderConfirmEntrust.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class ThreeMarketTableNew extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * The code last submitted through the input button. sendRequestTable does nothing while it is
     * empty, and the timed refresh in update runs only when it has exactly six characters.
     */
    private String code;
    public int counter;
    private int curPage;
    private Button mInputCodeBtn;
    private EditText mInputCodeEdit;
    private LinearLayout mInputCodeLinear;
    private DzhHeader mCustomTitle;
    private String mTitleString;
    /**
     * Position and row data of the last tapped row, set together by the row-click listener just
     * before goToMinute reads them.
     */
    private int mClickedRow;
    private PriceheartThread priceheartThread;
    public boolean flag;
    /**
     * Parallel arrays: index i of headers is the label for the column whose reply key is
     * fields[i].
     */
    private String[] fields;
    private String[] headers;
    /**
     * Used only while the server gives no total: true when the last page came back full, meaning
     * another page may exist.
     */
    private boolean hasMoreData;
    /**
     * Set in onDestroy; the heartbeat loop checks it before each tick, so it exits after at most
     * one more sleep.
     */
    private boolean isStopPriceTask;
    private String lookType;
    /**
     * Rows asked for per request: 20 for a first or refreshed page, and 10 for each later page.
     */
    private int number;
    /**
     * Row offset the next request starts from, and the position where the reply's rows are placed
     * in the table.
     */
    public int new_beginID;
    public int old_beginID;
    public int[][] colors;
    public String[][] data;
    private String scode;
    /**
     * Total row count reported by the server; -1 means no total is known, and paging then falls
     * back to hasMoreData.
     */
    public int serverTotal;
    private byte turn;
    public int totalRowCount;
    private int totalNumber;
    private int totalPage;
    public TableLayoutGroup mTableLayout;
    private TableLayoutGroup.TableLayoutData taladata;
    /**
     * Only the most recent request is kept, so handleResponse ignores replies to older requests
     * that arrive late.
     */
    private TradeNioRequest request_12518;
    /**
     * sendException is true from a send until its reply is handled. netException turns it into
     * catchException, which the next update tick consumes by showing a toast.
     */
    private boolean catchException;
    private boolean sendException;

    /**
     * Heartbeat that runs update on the UI thread every 500 ms until isStopPriceTask is set.
     * Interrupts do not end it.
     */
    public class PriceheartThread extends Thread {
        public boolean isMarketSend;
        public int marketCount;
        public int pricecount;
        public boolean pricego;
        public boolean pricesend;

        public PriceheartThread() {
            this.pricecount = 0;
            this.pricego = false;
            this.pricesend = false;
            this.marketCount = 0;
            this.isMarketSend = false;
        }

        public void run() {
            while (!isStopPriceTask) {
                // marketCount grows by one per 500 ms tick, so it reaches 24 after about twelve
                // seconds. isMarketSend then stays true until update consumes it and resets the
                // count.
                if (this.marketCount == 24) {
                    this.isMarketSend = true;
                }
                // update changes views, so each tick is posted to the UI thread rather than run on
                // this thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        update();
                    }
                });
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.pricecount++;
                this.marketCount++;
            }
        }
    }

    public ThreeMarketTableNew() {
        this.number = 20;
        this.new_beginID = 0;
        this.old_beginID = 0;
        this.turn = (byte) 1;
        this.flag = true;
        this.totalRowCount = 0;
        this.counter = 0;
        // The first page is 20 rows, starting at offset 0, and no server total is known yet.
        this.serverTotal = -1;
        this.data = null;
        this.colors = null;
        this.lookType = "";
        this.scode = "";
        this.mTitleString = null;
        this.code = "";
        this.isStopPriceTask = false;
        this.request_12518 = null;
        this.catchException = false;
        this.sendException = false;
    }

    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        this.mCustomTitle.changeLookFace();
    }

    public void createTitleObj(Context ctx, DzhHeader.TitleObjects o) {
        o.style = 40;
        o.mTitle = this.mTitleString;
        o.mListener = this;
    }

    public void getTitle(DzhHeader mCustomTitle) {
        this.mCustomTitle = mCustomTitle;
    }

    /**
     * Market ids 81, 83, 85, 87 and 89 keep screenId 5, ids 82, 84, 86, 88 and 90 give 4, and any
     * other id gives 0. The dialog is shown only for a non-empty market id, a position inside the
     * table's data and non-null row data. The loop assumes headers and the row data are at least
     * as long as fields.
     */
    public void goToMinute() {
        Hashtable<String, String> hashtable = getmTradeData(this.mClickedRow);
        String m_marketId = Functions.nonNull((String) hashtable.get("1026"));
        String m_scode = Functions.nonNull((String) hashtable.get("1036"));
        String m_snum = Functions.nonNull((String) hashtable.get("1347"));
        String m_sName = Functions.nonNull((String) hashtable.get("1041"));
        int screenId = 5;
        if (!m_marketId.equals("81") && !m_marketId.equals("83") && !m_marketId.equals("85") && !m_marketId.equals("87") && !m_marketId.equals("89")) {
            if (m_marketId.equals("82") || m_marketId.equals("84") || m_marketId.equals("86") || m_marketId.equals("88") || m_marketId.equals("90")) {
                screenId = 4;
            } else {
                screenId = 0;
            }
        }
        if (!m_marketId.equals("") && this.mClickedRow >= 0 && this.mClickedRow <= this.mTableLayout.getDataModel().size() - 1 && this.taladata.rowData != null) {
            StringBuilder sb = new StringBuilder();
            HashMap<String, String> rData = new HashMap();
            int fileNum = this.fields.length;
            for (int i = 0; i < fileNum; i++) {
                // Builds one "label:<tab>value" line per column as the dialog message.
                sb.append(this.headers[i]).append(":\t").append(this.taladata.rowData[i]).append("\n");
                rData.put(this.fields[i], this.taladata.rowData[i]);
            }
            // A final copy is needed because the anonymous listener cannot capture the reassigned
            // screenId.
            final int i2 = screenId;
            promptTrade(getString(R.string.ThreeTradeMenu_DJSBHQ) + "确认信息",
                    sb.toString(), "确认", "取消", new BaseDialog.DialogListener() {
                        public void onListener() {
                            Bundle bundle = new Bundle();
                            bundle.putString("scode", m_scode);
                            bundle.putString("snum", m_snum);
                            bundle.putString("sPrice", m_sName);
                            bundle.putInt("screenId", i2);
                            startActivity(OrderConfirmEntrust.class, bundle);
                        }
                    }, null, null);
        }
    }

    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack tPack = ((TradeNioResponse) response).getTradePack();
        // Replies are handled only when they carry trade data and belong to the latest request.
        if (TradePack.existDB(tPack, this) && request == this.request_12518) {
            DataHolder data = DataHolder.getFrom(tPack.getData());
            if (data.isOK()) {
                this.serverTotal = data.getInt("1289");
                this.totalRowCount = data.getRowCount();
                // With a server total, hasMoreData is left as it was. Without one, a full page
                // means more may follow: for example, 20 rows for number 20 sets it true, and 7
                // rows sets it false.
                if (this.serverTotal != -1) {
                } else if (this.totalRowCount == this.number) {
                    this.hasMoreData = true;
                } else {
                    this.hasMoreData = false;
                }
                // An empty reply on an empty table shows the no-record background and stops. An
                // empty later page keeps the rows already shown.
                if (this.totalRowCount != 0 || this.mTableLayout.getDataModel().size() > 0) {
                    this.mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
                } else {
                    this.mTableLayout.setBackgroundResource(R.drawable.norecord);
                    return;
                }
                List<TableLayoutGroup.TableLayoutData> list = new ArrayList();
                if (this.totalRowCount > 0) {
                    for (int index = 0; index < this.totalRowCount; index++) {
                        TableLayoutGroup.TableLayoutData mTableLayoutData = new TableLayoutGroup.TableLayoutData();
                        String[] rowData = new String[this.headers.length];
                        int[] rowFontColor = new int[this.headers.length];
                        for (int i = 0; i < this.headers.length; i++) {
                            try {
                                // A missing or unreadable field shows as "-" instead of failing
                                // the whole row, and each value is then reformatted for its field
                                // key.
                                rowData[i] = data.getString(index, this.fields[i]).trim();
                            } catch (Exception e) {
                                rowData[i] = "-";
                            }
                            rowData[i] = TradeHelper.changeWithFields(this.fields[i], rowData[i]);
                            rowFontColor[i] = getResources().getColor(R.color.list_header_text_color);
                        }
                        mTableLayoutData.rowData = rowData;
                        mTableLayoutData.rowColor = rowFontColor;
                        list.add(mTableLayoutData);
                    }
                    // Rows are placed at new_beginID, so a next page appends at the previous size
                    // while a refresh starts over at 0.
                    refreshDataHolder(data, this.new_beginID);
                    this.mTableLayout.refreshData(list, this.new_beginID);
                }
            } else {
                promptTrade(data.getMessage());
                return;
            }
        }
        // Clears the pending-send marker so a network error reported after this reply does not
        // raise a toast.
        this.sendException = false;
    }

    /**
     * The heartbeat is started only at the end, after the table and input views exist, because
     * every tick runs update against them.
     */
    public void init(Bundle icicle) {
        this.priceheartThread = new PriceheartThread();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.lookType = bundle.getString("type");
            this.scode = bundle.getString("scode");
            this.mTitleString = bundle.getString("name");
        }
        if (this.lookType == null) {
            this.lookType = "";
        }
        if (this.scode == null) {
            this.scode = "";
        }
        setContentView(R.layout.three_market_table_new);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        this.mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
        String[][] tempStr2 = AWalkingDictionary.getHeadersAndFields("12519");
        this.headers = tempStr2[0];
        this.fields = tempStr2[1];
        this.mTableLayout.setHeaderColumn(this.headers);
        this.mTableLayout.setPullDownLoading(false);
        this.mTableLayout.setColumnClickable(null);
        this.mTableLayout.setContinuousLoading(true);
        this.mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        this.mTableLayout.setDrawHeaderSeparateLine(false);
        this.mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        this.mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        this.mTableLayout.setLeftPadding(25);
        this.mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        this.mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            // Pulling up reloads the first 20 rows from offset 0.
            public void loadingUp() {
                ThreeMarketTableNew.this.number = 20;
                ThreeMarketTableNew.this.new_beginID = 0;
                ThreeMarketTableNew.this.sendRequestTable(false);
            }

            // Asks for 10 more rows starting after the preSize rows already shown. With a server
            // total of 45, preSize 40 requests rows 40 onward and preSize 45 just ends loading;
            // with no total, hasMoreData decides.
            public void loadingDown(int preSize) {
                if (ThreeMarketTableNew.this.serverTotal == -1) {
                    if (ThreeMarketTableNew.this.hasMoreData) {
                        ThreeMarketTableNew.this.number = 10;
                        ThreeMarketTableNew.this.new_beginID = preSize;
                        ThreeMarketTableNew.this.sendRequestTable(false);
                        return;
                    }
                    ThreeMarketTableNew.this.mTableLayout.finishLoading();
                } else if (preSize >= ThreeMarketTableNew.this.serverTotal) {
                    ThreeMarketTableNew.this.mTableLayout.finishLoading();
                } else {
                    ThreeMarketTableNew.this.number = 10;
                    ThreeMarketTableNew.this.new_beginID = preSize;
                    ThreeMarketTableNew.this.sendRequestTable(false);
                }
            }
        });

        this.mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int position) {
                ThreeMarketTableNew.this.mClickedRow = position;
                ThreeMarketTableNew.this.taladata = rowData;
                ThreeMarketTableNew.this.goToMinute();
            }

            public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowData, int rowPosition, int colPosition) {
            }

            public void onTableHeaderClick(int position) {
            }

            public void onTablePlateClick(TableLayoutGroup.TableLayoutData columnInfo) {
            }
        });
        this.mInputCodeLinear = (LinearLayout) findViewById(R.id.InputCode);
        this.mInputCodeEdit = (EditText) findViewById(R.id.InputCodeEdt);
        this.mInputCodeBtn = (Button) findViewById(R.id.InputCodeBtn);
        this.mInputCodeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ThreeMarketTableNew.this.code = ThreeMarketTableNew.this.mInputCodeEdit.getText().toString();
                // Any input that is not exactly six characters is rejected with a prompt, and no
                // request is sent.
                if (ThreeMarketTableNew.this.code.length() != 6) {
                    ThreeMarketTableNew.this.promptTrade("股票代码必须为6位");
                    return;
                }
                // The table is cleared and the offsets are reset so the reply replaces the old
                // rows instead of appending to them.
                ThreeMarketTableNew.this.new_beginID = 0;
                ThreeMarketTableNew.this.old_beginID = 0;
                ThreeMarketTableNew.this.mTableLayout.clearDataModel();
                ThreeMarketTableNew.this.mTableLayout.scrollTop();
                ThreeMarketTableNew.this.mTableLayout.postInvalidate();
                // Restarts the refresh countdown so the next timed reload comes about twelve
                // seconds after this manual query.
                ThreeMarketTableNew.this.priceheartThread.marketCount = 0;
                ThreeMarketTableNew.this.sendRequestTable(true);
                ((InputMethodManager) ThreeMarketTableNew.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ThreeMarketTableNew.this.mInputCodeEdit
                        .getWindowToken(), 0);
            }
        });
        this.priceheartThread.start();
    }

    public void LongPressControl(MotionEvent event) {
    }

    public void clean() {
    }

    public boolean clickSpecItem() {
        return false;
    }

    /**
     * Only a failure that happens while a send is pending is flagged, so the toast appears once
     * per failed send.
     */
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (this.sendException) {
            this.catchException = true;
            this.sendException = false;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the heartbeat loop so no further update calls are posted after the activity is
        // gone.
        this.isStopPriceTask = true;
        this.priceheartThread = null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens stock search, and the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Tag 0 from the header closes the screen; any other tag is ignored.
     */
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    /**
     * The request carries the start offset, page size and code; the boolean is passed straight to
     * sendRequest. Registering the listener before sending ensures the reply reaches
     * handleResponse.
     */
    public void sendRequestTable(boolean yindao) {
        if (this.code != null && !this.code.equals("")) {
            DataHolder data = TradeHelper.getDataHolder("12518").setInt("1206", this.new_beginID).setInt("1277", this.number).setString("1036", this.code);
            TradePack params = new TradePack(data.getData());
            TradePack[] tParams = new TradePack[]{params};
            this.request_12518 = new TradeNioRequest(tParams);
            registRequestListener(this.request_12518);
            sendRequest(this.request_12518, yindao);
            // Marks a send as pending so netException can tell a failure on this request apart
            // from other network errors.
            this.sendException = true;
        }
    }

    public void setBeginID(int beginID) {
        this.new_beginID = beginID;
    }

    /**
     * Runs on the UI thread about every 500 ms. It shows a pending error toast, redraws the table
     * and, when the countdown has fired and a six-character code is set, reloads the first page
     * from scratch. It then resets the countdown.
     */
    public void update() {
        if (this.catchException) {
            showToast(1);
            this.catchException = false;
        }
        if (this.mTableLayout != null) {
            this.mTableLayout.postInvalidate();
        }
        if (this.priceheartThread != null && this.priceheartThread.isMarketSend && this.code.length() == 6) {
            this.new_beginID = 0;
            this.old_beginID = 0;
            this.mTableLayout.clearDataModel();
            this.mTableLayout.scrollTop();
            this.mTableLayout.postInvalidate();
            sendRequestTable(true);
            this.priceheartThread.marketCount = 0;
            this.priceheartThread.isMarketSend = false;
        }
    }
}
