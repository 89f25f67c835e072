/*
 * Shows a paged table of rows fetched with request 12310, copies one row into the form fields, and
 * submits an entered amount with request 12888 after a confirmation dialog. init wires the views
 * and table listeners, then sends the first query. handleResponse turns each 12310 reply into
 * table rows and stores it with refreshDataHolder; the first non-empty reply fills the form from
 * row 0. A row click refills the form from the clicked row. The button checks two fields, opens
 * the dialog, and on confirm sends 12888 with mCompanyCode from the selected row. number and
 * new_beginID are set before each query and read again when its reply arrives, so they must not
 * change in between.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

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
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CashBaoQuickCash1 extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private EditText mAmountEdit;
    private TableRow mAmountRow;
    private Button mBtn;
    private EditText mCanEdit;
    private TableRow mCanRow;
    private TextView mCanTv;
    private int mCategory;
    /**
     * Row index set by a table click and read by goToMinute when it looks up that row's data.
     */
    private int mClickedRow;
    /**
     * Holds the "1115" value of the row last copied into the form; sendTrade12888 sends this, not
     * anything the user typed.
     */
    private String mCompanyCode;
    private DzhHeader mCustomTitle;
    private TableRow mDateRow;
    private TextView mDateText;
    private int mDay;
    private boolean mIsQueryEnd;
    private int mMonth;
    private TextView mOperateText;
    private int mQuery;
    private EditText mRegiEdit;
    private TableRow mRegiRow;
    private ScrollView mScrollView;
    private TableRow mStateRow;
    private Spinner mStateSpinner;
    private TextView mStateTv;
    private EditText mStockCodeEdit;
    private EditText mStockNameEdit;
    private TableLayoutGroup mTableLayout;
    private String mTitleString;
    private int mYear;
    private TradeNioRequest request_12310;
    private TradeNioRequest request_12888;
    private TableLayoutGroup.TableLayoutData taladata;
    private String[] fields;
    private String[] headers;
    /**
     * Page size sent as "1277": 20 for the first load and a pull-up refresh, 10 for each
     * load-more.
     */
    private int number = 20;
    /**
     * Start offset sent as "1206". handleResponse reuses it as the table position where the
     * reply's rows go.
     */
    private int new_beginID = 0;
    private int old_beginID = 0;
    private byte turn = (byte) 1;
    public boolean enabled = true;
    public int rowCount = 0;
    public int rowIndex = 0;
    /**
     * Server-reported total from "1289"; loadingDown stops paging once the observed item reaches
     * it.
     */
    public int totalCount = 0;
    public String[][] data = ((String[][]) null);
    public int[][] colors = ((int[][]) null);
    /**
     * True only until the first reply with rows, so only that reply copies a row into the form.
     */
    private boolean mIsFristSelectRowTradeData = false;

    @Override
    public void init(Bundle bundle) {
        // With no extras the title stays null, and both the header and the dialog title use it.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            this.mTitleString = bun.getString("name_Mark");
        }
        // headers and fields are parallel arrays. handleResponse reads fields[j] for every j below
        // headers.length, so fields must be at least as long.
        String[][] content = AWalkingDictionary.getHeadersAndFields("12311");
        this.headers = content[0];
        this.fields = content[1];
        setContentView(R.layout.trade_cashbao_quickcash1);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        this.mStockCodeEdit = (EditText) findViewById(R.id.StockCodeEdit);
        this.mStockNameEdit = (EditText) findViewById(R.id.StockNameEdit);
        this.mAmountEdit = (EditText) findViewById(R.id.AmountEdit);
        this.mStateSpinner = (Spinner) findViewById(R.id.StateEdit);
        this.mCanEdit = (EditText) findViewById(R.id.CanEdit);
        this.mOperateText = (TextView) findViewById(R.id.OperateText);
        this.mDateText = (TextView) findViewById(R.id.DateText);
        this.mCanTv = (TextView) findViewById(R.id.canTv);
        this.mStateTv = (TextView) findViewById(R.id.stateTv);
        this.mRegiEdit = (EditText) findViewById(R.id.RegiEdit);
        this.mAmountRow = (TableRow) findViewById(R.id.AmountRow);
        this.mDateRow = (TableRow) findViewById(R.id.DateRow);
        this.mStateRow = (TableRow) findViewById(R.id.StateRow);
        this.mCanRow = (TableRow) findViewById(R.id.CanRow);
        this.mRegiRow = (TableRow) findViewById(R.id.RegiRow);
        this.mBtn = (Button) findViewById(R.id.Button01);
        this.mScrollView = (ScrollView) findViewById(R.id.sv);
        // Posted so the scroll runs after layout, when the ScrollView has content to move by 100
        // pixels.
        this.mScrollView.post(new Runnable() {
            @Override
            public void run() {
                CashBaoQuickCash1.this.mScrollView.scrollTo(0, 100);
            }
        });
        this.mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
        this.mTableLayout.setHeaderColumn(this.headers);
        this.mTableLayout.setPullDownLoading(false);
        this.mTableLayout.setColumnClickable(null);
        this.mTableLayout.setContinuousLoading(false);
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
            @Override
            public void loadingDown(int observedItem) {
                // With totalCount 25, observedItem 20 asks for 10 rows from offset 20;
                // observedItem 25 ends loading without a request.
                if (observedItem >= CashBaoQuickCash1.this.totalCount) {
                    CashBaoQuickCash1.this.mTableLayout.finishLoading();
                    return;
                }
                CashBaoQuickCash1.this.number = 10;
                CashBaoQuickCash1.this.new_beginID = observedItem;
                CashBaoQuickCash1.this.sendQuery12310();
            }

            @Override
            public void loadingUp() {
                // Pull-up reloads the first 20 rows from offset 0.
                CashBaoQuickCash1.this.number = 20;
                CashBaoQuickCash1.this.new_beginID = 0;
                CashBaoQuickCash1.this.sendQuery12310();
            }
        });
        this.mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int id) {
                CashBaoQuickCash1.this.mClickedRow = id;
                CashBaoQuickCash1.this.taladata = data;
                CashBaoQuickCash1.this.goToMinute();
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }

            @Override
            public void onTableHeaderClick(int id) {
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int col) {
            }
        });
        // Set before the first query so the first rows that arrive fill the form.
        this.mIsFristSelectRowTradeData = true;
        setupSetting();
        sendQuery12310();
    }

    /**
     * Runs once, on the first non-empty reply. mCompanyCode is also assigned when a row is clicked.
     */
    private void fristSelectRowTradeData() {
        // The flag is cleared before reading, so later replies from paging or refresh never
        // overwrite a row the user picked.
        if (this.mIsFristSelectRowTradeData) {
            this.mIsFristSelectRowTradeData = false;
            Hashtable data = getmTradeData(0);
            String gddm = Functions.nonNull((String) data.get("1090"));
            String stockName = Functions.nonNull((String) data.get("1091"));
            String stockCode = Functions.nonNull((String) data.get("1026"));
            String regiCompany = Functions.nonNull((String) data.get("1089"));
            String can_amount = Functions.nonNull((String) data.get("1098"));
            this.mCompanyCode = Functions.nonNull((String) data.get("1115"));
            String market_code = Functions.nonNull((String) data.get("1448"));
            String percent = Functions.nonNull((String) data.get("1984"));
            this.mStockCodeEdit.setText(gddm);
            this.mStockNameEdit.setText(stockName);
            this.mRegiEdit.setText(regiCompany);
            // When "1098" is empty, the "1984" value is shown in the same field.
            if (TextUtils.isEmpty(can_amount)) {
                this.mCanEdit.setText(percent);
            } else {
                this.mCanEdit.setText(can_amount);
            }
        }
    }

    /**
     * Runs on a row click. It uses the same key-to-field mapping as fristSelectRowTradeData, but
     * it always runs and first clears the amount.
     */
    public void goToMinute() {
        // Clearing first means an amount typed for the previous row is not submitted for the new
        // one.
        clearAmount();
        Hashtable data = getmTradeData(this.mClickedRow);
        String gddm = Functions.nonNull((String) data.get("1090"));
        String stockName = Functions.nonNull((String) data.get("1091"));
        this.mCompanyCode = Functions.nonNull((String) data.get("1115"));
        String regiCompany = Functions.nonNull((String) data.get("1089"));
        String can_amount = Functions.nonNull((String) data.get("1098"));
        String market_code = Functions.nonNull((String) data.get("1448"));
        String percent = Functions.nonNull((String) data.get("1984"));
        this.mStockCodeEdit.setText(gddm);
        this.mStockNameEdit.setText(stockName);
        this.mRegiEdit.setText(regiCompany);
        if (TextUtils.isEmpty(can_amount)) {
            this.mCanEdit.setText(percent);
        } else {
            this.mCanEdit.setText(can_amount);
        }
    }

    private void clearAmount() {
        // Guards the case where the field was never found in the layout.
        if (this.mAmountEdit != null) {
            this.mAmountEdit.setText("");
        }
    }

    private void setupSetting() {
        this.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is checked first, then the code. Only an exactly empty string is
                // rejected, so spaces or non-numeric text pass through to the dialog.
                if (CashBaoQuickCash1.this.mAmountEdit.getText().toString().equals("")) {
                    CashBaoQuickCash1.this.promptTrade("\t\t预约份额不能为空");
                } else if (CashBaoQuickCash1.this.mStockCodeEdit.getText().toString().equals("")) {
                    CashBaoQuickCash1.this.promptTrade("\t\t产品代码不能为空");
                } else {
                    CashBaoQuickCash1.this.isConfirm();
                }
            }
        });
        // This flag only changes the operation label; the request sent is the same.
        if (DzhConstCustom.getFlag() == 8626) {
            this.mOperateText.setText("预约快取份额");
        }
    }

    /**
     * Only the confirm button leads to sendTrade12888; cancel has no listener and just closes the
     * dialog.
     */
    private void isConfirm() {
        ArrayList<String[]> contents = promptSetupText();
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(this.mTitleString);
        dialog.setTableContent(contents);
        dialog.setContent("是否确认设置？");
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                CashBaoQuickCash1.this.sendTrade12888();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void sendQuery12310() {
        // "1206" carries the start offset and "1277" the row count, both taken from the fields
        // that the loading listeners set.
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12310)).setInt("1206", this.new_beginID).setInt("1277", this.number);
        this.request_12310 = new TradeNioRequest(new TradePack[]{new TradePack(dataHolder.getData())});
        // The request is kept in a field because handleResponse matches replies by identity. A
        // reply to an older 12310 request no longer equals the field and is ignored.
        registRequestListener(this.request_12310);
        sendRequest(this.request_12310, true);
    }

    private void sendTrade12888() {
        String amount = this.mAmountEdit.getText().toString();
        String gddm = this.mStockCodeEdit.getText().toString();
        amount = Functions.nonNull(amount);
        // The amount and code come from the form, the company code from the selected row, and
        // "1114", "1041" and "1026" are sent empty.
        DataHolder dataHolder = TradeHelper.getDataHolder("12888").setString("1115", this.mCompanyCode).setString("1090", gddm).setString("1040", amount).setString("1114", "").setString("1041", "").setString("1026", "");
        this.request_12888 = new TradeNioRequest(new TradePack[]{new TradePack(dataHolder.getData())});
        registRequestListener(this.request_12888);
        sendRequest(this.request_12888, true);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mCustomTitle.changeLookFace();
    }

    /**
     * Builds the label and value pairs shown in the confirmation dialog, in form order, from the
     * current field texts.
     */
    public ArrayList<String[]> promptSetupText() {
        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("产品代码:", this.mStockCodeEdit.getText().toString());
        dialogModel.add("产品名称:", this.mStockNameEdit.getText().toString());
        dialogModel.add("登记公司:", this.mRegiEdit.getText().toString());
        dialogModel.add("可取现份额:", this.mCanEdit.getText().toString());
        dialogModel.add("预约取现分额:", this.mAmountEdit.getText().toString());
        return dialogModel.getTableList();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Reply handling continues only when existDB returns true for this pack.
        if (TradePack.existDB(pack, this)) {
            int rowCount;
            DataHolder dataHolder;
            if (request == this.request_12310) {
                dataHolder = DataHolder.getFrom(pack.getData());
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                this.mIsQueryEnd = true;
                this.totalCount = dataHolder.getInt("1289");
                rowCount = dataHolder.getRowCount();
                this.rowCount = rowCount;
                // The no-record background appears only when the reply is empty and the table is
                // still empty. An empty page after loaded rows keeps the existing rows and changes
                // nothing else.
                if (rowCount == 0 && this.mTableLayout.getDataModel().size() <= 0) {
                    this.mTableLayout.setBackgroundResource(R.drawable.norecord);
                    return;
                }
                this.mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
                List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<>();
                if (rowCount > 0) {
                    for (int i = 0; i < rowCount; i++) {
                        TableLayoutGroup.TableLayoutData rd = new TableLayoutGroup.TableLayoutData();
                        String[] rowData = new String[this.headers.length];
                        int[] rowColor = new int[this.headers.length];
                        for (int j = 0; j < this.headers.length; j++) {
                            // A field the reply lacks becomes "-" before it is formatted by
                            // changeWithFields.
                            try {
                                rowData[j] = dataHolder.getString(i, this.fields[j]).trim();
                            } catch (Exception e) {
                                rowData[j] = "-";
                            }
                            rowData[j] = TradeHelper.changeWithFields(this.fields[j], rowData[j]);
                            rowColor[j] = getResources().getColor(R.color.list_header_text_color);
                        }
                        rd.rowData = rowData;
                        rd.rowColor = rowColor;
                        dataModel.add(rd);
                    }
                    // The holder and the table get the same start offset, so both are updated at
                    // the same position.
                    refreshDataHolder(dataHolder, this.new_beginID);
                    this.mTableLayout.refreshData(dataModel, this.new_beginID);
                    // Called after the table refresh, so row 0 of the stored data is already
                    // present.
                    fristSelectRowTradeData();
                }
            } else if (request == this.request_12888) {
                dataHolder = DataHolder.getFrom(pack.getData());
                if (dataHolder.isOK()) {
                    // On success the "1208" value of row 0 is shown; on failure the holder's
                    // message is shown.
                    promptTrade(dataHolder.getString(0, "1208"));
                } else {
                    promptTrade(dataHolder.getMessage());
                }
            }
        }
    }

    @Override
    public void getTitle(DzhHeader mCustomTitle) {
        this.mCustomTitle = mCustomTitle;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
        // The title text comes from the intent extra read in init.
        String str = this.mTitleString;
        title.style = 40;
        title.mTitle = str;
        title.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // A tag of 0 closes the screen; the method returns false in every case.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }
}
