/*
 * Lists registration institutions in a spinner, opens an account at the chosen one, and shows a
 * paged table of records. On init, request 12898 with queryType "2" fills the spinner with names
 * and codes. Its OK reply sets queryType to "1" and sends 12898 again to load table pages; pull
 * and scroll paging are driven by newBeginId and number. The add button sends 12900 for the
 * selected code. Its reply either opens a confirm dialog leading to RiskEvaluationNew, when field
 * 1580 is 0, or shows a prompt. isBank comes from the intent and sets field 1026 on both requests
 * and the title.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import java.util.ArrayList;
import java.util.List;

public class OtcInstitutionGuoSheng extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Column field ids for the 12899 table, read from the same lookup as headers; rowData uses
     * index j into both arrays, so they are walked together.
     */
    private String[] fields;
    private String[] headers;
    private Button btnAdd;
    private Button btnCancel;
    /**
     * Institution codes (field 6110) in the same order as the spinner entries, indexed by
     * spinnerId. It stays null until a list reply with at least one row arrives.
     */
    private String[] institutionCodes;
    private EditText etCode;
    private EditText etAccount;
    private TableLayoutGroup mTableLayout;
    private Spinner codeSpinner;
    public static final String OTCINSTITUTIONCODE = "otcinstitutioncode";
    /**
     * Rows asked for per table request: 20 on the first load and on pull-to-refresh, 10 on each
     * load-more.
     */
    private int number = 20;
    private int newBeginId = 0;// 请求的开始位置
    private DzhHeader mCustomTitle;
    public int rowCount = 0;
    public int pageCount = 0;
    /**
     * Total row count from field 1289 of the table reply; loadingDown compares it with the last
     * loaded row to decide whether to stop.
     */
    public int totalCount = 0;
    public String[][] data = null;
    public int[][] colors = null;
    /**
     * The 12900 open-account request; replies, timeouts and network errors are matched to it by
     * identity.
     */
    private TradeNioRequest request;
    private TradeNioRequest request_table, request_12694;
    /**
     * "2" asks 12898 for the institution list that fills the spinner, and "1" asks for table rows.
     * It switches to "1" after the first OK list reply and never goes back, so a refresh reloads
     * only the table.
     */
    private String queryType = "2";
    /**
     * Position of the current spinner entry and the index into institutionCodes; it stays 0 until
     * the user picks an entry.
     */
    private int spinnerId = 0;
    private boolean isBank = false;
    private String field1040, field6002, field1041;
    /**
     * Blocks a second 12900 submit while one is in flight. It is cleared by the 12900 reply, and
     * by a timeout or network error.
     */
    private boolean isSendingOpen = false;

    @Override
    public void init(Bundle savedInstanceState) {
        // dealBundle must run before initControl, because header creation calls createTitleObj,
        // which reads isBank. initTable must run before sendTable so that headers and fields exist
        // when rows arrive.
        super.init(savedInstanceState);
        setContentView(R.layout.trade_otc_reginstitutions);
        dealBundle();//判断是机构还是银行
        initControl();
        initTable();
        registerListener();
        sendTable();
    }

    private void dealBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extras bundle or a missing "mark_type" key leaves isBank false, which
            // means institution mode.
            isBank = bundle.getBoolean("mark_type", false);
        }

    }

    private void initControl() {
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.setOnHeaderButtonClickListener(this);
        mCustomTitle.create(this, this);

        // 初始化控件
        etCode = (EditText) this.findViewById(R.id.et_khdm);
        // Both edit texts are prefilled with the account of the last logged-in holder.
        TradeLoginDataVo bean = DelegateLoginManager.getInstance().getLastLoginedHolder();
        etCode.setText(bean.getAccount());
        etAccount = (EditText) this.findViewById(R.id.et_zczh);
        etAccount.setText(bean.getAccount());
        codeSpinner = (Spinner) this.findViewById(R.id.sp_djjg);
        codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Saved so that send12900 and the confirm dialog read the code of the current
                // entry.
                spinnerId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnAdd = (Button) this.findViewById(R.id.btn_add);
        btnCancel = (Button) this.findViewById(R.id.btn_cancel);

    }

    private void initTable() {
        mTableLayout = (TableLayoutGroup) this.findViewById(R.id.institutionstable_tableLayout);

        // hs[0] holds the column titles and hs[1] the matching field ids.
        String[][] hs = AWalkingDictionary.getHeadersAndFields("12899");
        headers = hs[0];
        fields = hs[1];

        mTableLayout.setHeaderColumn(headers);
        mTableLayout.setPullDownLoading(false);// 初始化时禁用下拉刷新
        mTableLayout.setColumnClickable(null);// 设置全部列,不可以点击
        mTableLayout.setContinuousLoading(true);// 设置允许连续加载

        mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.list_backgroud_color));
        mTableLayout.setDrawHeaderSeparateLine(false);// 表头，取消竖线
        mTableLayout.setHeaderTextColor(getResources().getColor(R.color.list_header_text_color));
        mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        mTableLayout.setLeftPadding(25);
        mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));

    }

    private void registerListener() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // institutionCodes is null until the list reply has rows, so this check stops a
                // submit before the spinner is filled.
                if (institutionCodes != null && institutionCodes[spinnerId] != null) {
                    send12900();
                } else {
                    promptTrade("登记机构参数为空！");
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

            @Override
            public void loadingUp() {
                // A refresh restarts from row 0 with a 20-row page; refreshData then receives 0 as
                // the position.
                number = 20;
                newBeginId = 0;
                sendTable();
            }

            @Override
            public void loadingDown(int lastItemId) {
                // For example, if 20 rows are loaded and totalCount is 25, this sends begin 20
                // with count 10. Once lastItemId reaches 25, loading just finishes.
                if (lastItemId >= totalCount) {
                    mTableLayout.finishLoading();
                } else {
                    number = 10;
                    newBeginId = lastItemId;
                    sendTable();
                }

            }
        });

        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData clickedRowData) {
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData clickedRowData, int currRowIndex) {
            }

            @Override
            public void onTableHeaderClick(int columnId) {

            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData clickTableData, int columnId, int rowIndex) {
            }
        });
    }

    private void send12900() {
        // While a 12900 request is pending, a second tap only shows a centered toast.
        if (isSendingOpen) {
            Toast toast = Toast.makeText(this, "　　委托请求正在发送中，请稍后点击。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Field 6110 carries the code of the selected spinner entry; field 1026 is "1" in bank
        // mode and "2" otherwise, as in sendTable.
        DataHolder dataHolder = TradeHelper.getDataHolder("12900")
                .setString("6110", institutionCodes[spinnerId]).setString("1010", "1")
                .setString("2315", "2");
        if (isBank) {
            dataHolder.setString("1026", "1");
        } else {
            dataHolder.setString("1026", "2");

        }
        TradePack pack = new TradePack(dataHolder.getData());
        request = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request);
        sendRequest(request, true);
        // The flag is set right after sending. The 12900 reply, a timeout or a network error
        // clears it.
        isSendingOpen = true;
    }

    private void sendTable() {
        // When no trade login exists, nothing is sent and the table stays empty.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12898")
                .setString("1011", queryType).setString("2315", "2");
        if (isBank) {
            dataHolder.setString("1026", "1");
        } else {
            dataHolder.setString("1026", "2");

        }
        // The table's query asks for its page: start position and row count.
        if (queryType.equals("1")) {
            dataHolder.setInt("1206", newBeginId).setInt("1277", number);
        }
        TradePack p = new TradePack(dataHolder.getData());
        // request_table is replaced on every call, so only the reply to the latest table request
        // passes the identity check in handleResponse.
        request_table = new TradeNioRequest(new TradePack[]{p});
        registRequestListener(request_table);
        sendRequest(request_table);
    }

    @Override
    public void changeLookFace(LookFace shape) {
        super.changeLookFace(shape);
        mCustomTitle.changeLookFace();
    }


    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 16424;

        // The title depends on isBank, which dealBundle has already set by the time the header
        // calls this.
        if (isBank) {
            titleObjects.mTitle = getResources().getString(R.string.Financial_LCKH);
        } else {
            titleObjects.mTitle = "登记机构开户";
        }
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mCustomTitle = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header button with tag 0 closes the screen; other tags do nothing.
        switch (((Integer) view.getTag()).intValue()) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request == request_table) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, this)) {
                DataHolder dataHolder = DataHolder.getFrom(pack.getData());
                if (dataHolder.isOK()) {
                    rowCount = dataHolder.getRowCount();
                    // List phase: spinner names come from field 3195 and codes from field 6110 of
                    // the same row, and nulls become empty strings. With zero rows, the previous
                    // spinner contents and codes are kept.
                    if (queryType.equals("2")) {
                        if (rowCount > 0) {
                            institutionCodes = null;
                            institutionCodes = new String[rowCount];
                            String[] codes = new String[rowCount];

                            for (int i = 0; i < rowCount; i++) {
                                institutionCodes[i] = dataHolder.getString(i, "6110");
                                if (institutionCodes[i] == null)
                                    institutionCodes[i] = "";
                                codes[i] = dataHolder.getString(i, "3195");
                                if (codes[i] == null)
                                    codes[i] = "";
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, codes);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            codeSpinner.setAdapter(adapter);

                        }
                        // Whether or not rows came back, the screen moves to the table phase and
                        // requests the first page. The return skips the table parsing below for
                        // this list reply.
                        queryType = "1";
                        sendTable();
                        return;
                    }
                    totalCount = dataHolder.getInt("1289");
                    // An empty first page with nothing shown yet gets the no-record background
                    // instead of rows.
                    if ((rowCount == 0) && (mTableLayout.getDataModel().size() == 0)) {
                        mTableLayout.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    if (rowCount > 0) {
                        List<TableLayoutGroup.TableLayoutData> tableDataList = new ArrayList<TableLayoutGroup.TableLayoutData>();

                        for (int i = 0; i < rowCount; i++) {
                            TableLayoutGroup.TableLayoutData tableData = new TableLayoutGroup.TableLayoutData();
                            String[] rowData = new String[headers.length];
                            int[] rowColor = new int[headers.length];

                            for (int j = 0; j < headers.length; j++) {
                                try {
                                    // If a field is absent, trim throws on null and the catch
                                    // stores "--", so every cell gets text.
                                    rowData[j] = dataHolder.getString(i, fields[j]).trim();
                                    if (rowData[j] == null)
                                        rowData[j] = "--";
                                } catch (Exception e) {
                                    rowData[j] = "--";
                                }
                                // Each cell is then formatted according to its field id before
                                // display.
                                rowData[j] = TradeHelper.changeWithFields(fields[j], rowData[j]);
                                rowColor[j] = getResources().getColor(R.color.list_header_text_color);
                            }
                            tableData.rowData = rowData;
                            tableData.rowColor = rowColor;

                            tableDataList.add(tableData);
                        }
                        // New rows are placed starting at newBeginId: 0 replaces the page, and a
                        // larger value appends after the rows already loaded.
                        mTableLayout.refreshData(tableDataList, newBeginId);
                    }

                }
            }
        }
        if (request == this.request) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            final boolean ok = TradePack.existDB(pack, this);
            // The pending flag is cleared before the result is checked, so a failed or rejected
            // open still allows another tap.
            isSendingOpen = false;

            if (ok) {
                final DataHolder dataHolder = DataHolder.getFrom(pack.getData());

                if (dataHolder.isOK()) {
                    // Field 1208 is the message shown to the user and field 1580 is the level;
                    // level 0 leads to the risk-evaluation prompt.
                    String montageNo = dataHolder.getString(0, "1208");
                    int level = dataHolder.getInt(0, "1580");
                    final String institutionCode = Functions.nonNull(dataHolder.getString(0, "6110"));
                    if (level == 0) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getResources().getString(R.string.warn));
                        dialog.setContent(montageNo);
                        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {

                            @Override
                            public void onListener() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 7);
                                // The code passed on is the one from field 6110 of the reply when
                                // new appropriateness is supported. Otherwise it is the spinner
                                // selection.
                                if (DzhConstCustom.isSupportNewAppropriateness()) {
                                    bundle.putString(OTCINSTITUTIONCODE, institutionCode);
                                } else {
                                    bundle.putString(OTCINSTITUTIONCODE, institutionCodes[spinnerId]);
                                }
                                startActivity(RiskEvaluationNew.class, bundle);
                                // The screen closes once the risk evaluation has started, so going
                                // back does not return here.
                                finish();
                            }
                        });
                        dialog.setCancel(getResources().getString(R.string.cancel), null);

                        dialog.show(this);
                    } else {
                        // A non-zero level only shows the message from field 1208.
                        promptTrade(montageNo, true);
                    }
                } else {
                    // A rejected request shows the server's message.
                    promptTrade(dataHolder.getMessage());
                }
            }

        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Replies that arrive while another screen is in front are ignored. In that case
        // isSendingOpen is still cleared here.
        if (request == this.request)
            isSendingOpen = false;
        // Toasts are shown only when this screen is in front.
        if (this != PushManager.getInstance().getCurrentActivity())
            return;
        if (request == this.request) {
            Toast toast = Toast.makeText(this, "　　开户请求委托超时，请检查网络。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Timeouts of the table request fall back to the base class's generic toast 1.
            showToast(1);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // As in handleTimeout, the flag is cleared even when another screen is in front.
        if (request == this.request)
            isSendingOpen = false;
        if (this != PushManager.getInstance().getCurrentActivity())
            return;
        if (request == this.request) {
            Toast toast = Toast.makeText(this, "　　网络异常，请检查网络。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Network errors on the table request use the generic toast 9.
            showToast(9);
        }
    }

}
