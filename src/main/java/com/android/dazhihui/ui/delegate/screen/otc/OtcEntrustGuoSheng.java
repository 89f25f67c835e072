/*
 * Runs an OTC product entrust screen whose screen id, read from the launching intent, picks the
 * labels, the entrust mark and which list and order functions are used. At start it loads a
 * pageable product list. Typing or tapping a six-character code queries that product, fills its
 * name and net value, then asks for available funds or redeemable quantity. Confirming sends an
 * order, for some screens after an appropriateness check. A reply without a contract number opens
 * a prompt that can resend the held request with a raised sequence value or open signing, account
 * or risk screens.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as title creator, header click listener and appropriateness listener, so the header
 * and ApproriatenessManager call back into this activity.
 */
public class OtcEntrustGuoSheng extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener {
    private Button btnExecute;
    private Button btnReset;
    public int[][] colors = null;
    private EditText etAmount;
    private EditText etAvailable;
    private EditText etCode;
    private EditText etName;
    private EditText etNet;
    /**
     * Field ids for the table columns, parallel to headers: the same index gives a column's header
     * and the data key read for it, and lookups such as the 6002 code column search this array.
     */
    private String[] fields;
    /**
     * Set only when a list reply carries cursor -1: true when that reply filled the whole
     * requested page, which loadingDown takes as the signal to request more.
     */
    private boolean hasMoreData;
    private String[] headers;
    private DzhHeader mCustomTitle;
    private KeyboardLoginUtil mKeyboard;
    /**
     * Sent as 1395 in the list request; only the 16385, 16386, 16389 and 16390 screens set or use
     * it.
     */
    private String mOperationType = "1";
    private boolean mIsQueryEnd;
    private TableLayoutGroup mTableLayout;
    /**
     * Sent as 1026 in both order requests; initConfig sets it per screen, and it stays empty for a
     * screen id it does not list.
     */
    private String mEntrustMark = "";
    private String mTitleStr;
    /**
     * Rows asked for per list request: 20 for a first load or refresh, 10 when loading more. It is
     * also compared with the reply's row count to set hasMoreData.
     */
    private int number = 20;
    /**
     * Order holder kept after sendEntrust12712 so the follow-up prompt can resend it; null means
     * nothing to resend.
     */
    private DataHolder dh12712;
    /**
     * Value of 1010 from the last order reply that had no contract number; it picks the prompt's
     * button text and action and is written back into any resend. Null means no such reply is
     * pending.
     */
    private String str1010;
    /**
     * Sequence value sent as 1396: each new order resets it to 1 and each resend pre-increments
     * it, so the first resend carries 2 and the second 3. As a byte it goes negative after 127.
     */
    private byte str1396 = 1;
    /**
     * Screen id from the intent extras; it decides labels, table columns, the list function,
     * whether funds or quantity are fetched, and which order path runs.
     */
    private int screenId;
    /**
     * Product code captured when an order is sent, later handed to the contract-signing screen.
     */
    private String str6002;
    /**
     * Order holder kept after sendEntrust so the follow-up prompt can resend it; null means
     * nothing to resend.
     */
    private DataHolder dh12694;
    /**
     * Each request field holds the latest request of its kind; handleResponse compares by
     * reference, so a reply to a request that has since been replaced matches no branch there.
     */
    private TradeNioRequest request_12712;
    private TextView tvAmount;
    private TextView tvAvailable;
    private TradeNioRequest request_12692;
    private TradeNioRequest request_count;
    private TradeNioRequest request_12694;
    private TradeNioRequest request_12710;
    /**
     * Start offset for the next list request, sent as 1206 and passed to the table with the
     * returned rows; 0 means the list restarts.
     */
    private int new_beginID = 0;
    /**
     * Row count of the last list reply, not of the table; goToMinute ignores row taps while it is
     * 0.
     */
    public int rowCount = 0;
    public int loadIndex = 0;
    /**
     * Value of 1289 from the last list reply; -1 makes paging rely on hasMoreData, and any other
     * value is taken as the end offset loadingDown compares against.
     */
    public int serverCursor = -1;
    public String[][] data = null;
    private TradeNioRequest request_table;

    /**
     * Takes over touches on the code box: shows the custom keyboard, points it at the code box and
     * moves the caret to the touched x position. Returning true consumes the event, so the box's
     * own touch handling does not run.
     */
    public class CodeTouchListener implements View.OnTouchListener {
        public CodeTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            OtcEntrustGuoSheng.this.mKeyboard.showKeyboard();
            OtcEntrustGuoSheng.this.mKeyboard.setEditText(OtcEntrustGuoSheng.this.etCode);
            OtcEntrustGuoSheng.this.etCode.requestFocus();
            OtcEntrustGuoSheng.this.mKeyboard.changeSelection(motionEvent.getX());
            return true;
        }
    }

    /**
     * Ties the custom keyboard to focus: shown with a hide-on-complete action when the code box
     * gains focus, hidden when it loses it.
     */
    class CodeFocusListener implements View.OnFocusChangeListener{
        CodeFocusListener(){
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                mKeyboard.setEditText(etCode);
                mKeyboard.showKeyboard();
                mKeyboard.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                    @Override
                    public void onClickCompleteButton() {
                        mKeyboard.hideKeyboard();
                    }
                });
            }else {
                mKeyboard.hideKeyboard();
            }
        }
    }

    /**
     * Clears everything derived from the code plus the pending 1010 reply, but leaves the code
     * itself; the text watcher calls it whenever the code is not six characters long.
     */
    private void cleanWithoutCode() {
        etName.setText("");
        etNet.setText("");
        etAvailable.setText("");
        etAmount.setText("");
        str1010 = null;
    }


    /**
     * Checks the code length and that an amount was typed, toasting otherwise, then asks for
     * confirmation showing code, name and the screen's amount label. Only after the user confirms
     * is the order path chosen by screenId.
     */
    private void confirmEntrust() {
        if(etCode.getText().toString().length()<6) {
            showToastTips(1);
        }else if(etAmount.getText().toString().equals("")){
            showToastTips(0);
        }else {
            String message = "产品代码：" + etCode.getText().toString() + "\n"
                    + "产品名称：" + etName.getText().toString() + "\n"
                    + tvAmount.getText() + "：" + etAmount.getText().toString() + "\n"
                    + "\t\t是否继续交易？";
            promptTrade("交易确认", message, "确认", "返回", new BaseDialog.DialogListener(){
                @Override
                public void onListener() {
                    // 16387 sends the 12694 order directly, 16385 and 16386 may pass an
                    // appropriateness check first, and every other screen id, including 16389 to
                    // 16391, goes through the 12712 order.
                    if(screenId==16387){
                            sendEntrust(null);
                    }else if(screenId==16385||screenId==16386){
                        if (DzhConstCustom.isSupportNewAppropriateness()) {
                            String category4 = null;
                            // Tag passed to the check: 3 for 16386, 4 for 16385. The outcome
                            // arrives later through approriatenessSuccess or the failure
                            // callbacks, not as a return value.
                            String intentSourceTag = screenId == 16386 ? "3" : "4";
                            ApproriatenessManager.getInstance().judgeApproriateness(OtcEntrustGuoSheng.this,
                                    OtcEntrustGuoSheng.this
                                    , etCode.getText().toString(),  category4
                                    ,  category4
                                    ,  "4"
                                    ,  intentSourceTag
                                    ,  "2");
                        } else {
                            sendEntrust(null);
                        }
                    }else {
                        sendEntrust12712();
                    }
                }
            }, null, null);
        }
    }

    /**
     * Static entry used by the table's loading listener; it only forwards to sendTable, with
     * number and new_beginID already set by the caller.
     */
    public static void requestTable(OtcEntrustGuoSheng es){
        es.sendTable();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header tag 0 closes the screen; false is returned for every tag.
        if(((Integer) view.getTag()).intValue()==0){
            finish();
        }
        return false;
    }

    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    /**
     * A null log skips the prompt, but the form is cleared either way.
     */
    public void approriatenessFailByError(String errorLog) {
        if (errorLog != null) {
            promptTrade(errorLog);
        }
        clean();
    }

    /**
     * Unlike the error callback, a network failure leaves the form as it is.
     */
    public void approriatenessFailByNetwork() {
        String errorLog = "网络或接口异常，适当性检查中断";
        promptTrade(errorLog);
    }

    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    /**
     * The category number from a passed check goes into the 12694 order as 6225.
     */
    public void approriatenessSuccess(String categoryNo) {
        sendEntrust(categoryNo);
    }

    @Override
	public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        mCustomTitle.changeLookFace();
    }

    /**
     * Clearing the code also fires the text watcher, which drops stored appropriateness data as
     * well.
     */
    public void clean() {
        etCode.setText("");
        cleanWithoutCode();
    }

    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 16424;
        objects.mTitle = mTitleStr;
        objects.mListener = this;
    }

    public void getTitle(DzhHeader header) {
        mCustomTitle = header;
    }

    /**
     * Runs on a row tap and copies that row's 6002 column into the code box. clean runs first, so
     * the following setText is a fresh entry, and a six-character code then triggers the product
     * query through the text watcher. If several columns carry 6002, the last one wins.
     */
    public void goToMinute(TableLayoutGroup.TableLayoutData data) {
        String code = "";
        if (rowCount == 0) {
            return;
        }
        String[] rowData = data.rowData;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equals("6002")) {
                code = rowData[i];
            }
        }
        clean();
        etCode.setText(code);
    }

    /**
     * Dispatches on which stored request the reply belongs to; each branch reads data only after
     * TradePack.existDB accepts the pack and the holder reports OK.
     */
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request == request_table) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, this)) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (dataHolder.isOK()) {
                    rowCount = dataHolder.getRowCount();
                    // With cursor -1, a reply whose row count equals the requested number, e.g. 20
                    // of 20, sets hasMoreData, while 13 of 20 clears it. Replies with any other
                    // cursor leave hasMoreData unchanged.
                    serverCursor = dataHolder.getInt("1289");
                    if (serverCursor == -1) {
                        if (rowCount == number) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }
                    // No rows with an empty table shows the no-record background; rows present are
                    // converted and handed over; no rows with a non-empty table either clears it
                    // on a restart from offset 0 or only ends loading.
                    if (rowCount == 0 && mTableLayout.getDataModel().size() == 0) {
                        mTableLayout.setBackgroundResource(R.drawable.norecord);
                    } else if (rowCount > 0) {
                        List<TableLayoutGroup.TableLayoutData> newDataList = new ArrayList<>();
                        for (int i = 0; i < rowCount; i++) {
                            TableLayoutGroup.TableLayoutData tableRowData = new TableLayoutGroup.TableLayoutData();
                            String[] rowsValue = new String[this.headers.length];
                            int[] rowColors = new int[this.headers.length];
                            for (int j = 0; j < headers.length; j++) {
                                try {
                                    // Each cell is read by its column's field id; a read that
                                    // throws becomes --, and every value is then formatted per
                                    // field by TradeHelper.
                                    rowsValue[j] = dataHolder.getString(i, fields[j]).trim();
                                    if (rowsValue[j] == null) {
                                        rowsValue[j] = "--";
                                    }
                                } catch (Exception e) {
                                    rowsValue[j] = "--";
                                }
                                rowsValue[j] = TradeHelper.changeWithFields(fields[j], rowsValue[j]);
                                rowColors[j] = getResources().getColor(R.color.list_header_text_color);
                            }
                            tableRowData.rowData = rowsValue;
                            tableRowData.rowColor = rowColors;
                            newDataList.add(tableRowData);
                        }
                        // The rows are passed along with the offset the request started from.
                        mTableLayout.refreshData(newDataList, new_beginID);
                    } else if (new_beginID == 0) {
                        // An empty pull-up refresh empties the table.
                        mTableLayout.clearDataModel();
                        mTableLayout.finishLoading();
                        mTableLayout.setBackgroundResource(R.drawable.norecord);
                    } else {
                        mTableLayout.finishLoading();
                    }
                }
            }
        } else if (request == request_12692) {
            TradePack tradePack2 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack2, this)) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack2.getData());
                if (dataHolder.isOK()) {
                    String name = "";
                    String net = "";
                    // When the product query returns no rows, name and net value fall back to the
                    // table row whose code column equals the typed code, the last match winning;
                    // with no match both stay empty.
                    if (dataHolder.getRowCount() == 0) {
                        List<TableLayoutGroup.TableLayoutData> data = mTableLayout.getDataModel();
                        int num = -1;
                        for (int i = 0; i < data.size(); i++) {
                            String[] rowData = data.get(i).rowData;
                            for (int j = 0; j < fields.length; j++) {
                                if (fields[j].equals("6002")) {
                                    String tempCode = rowData[j];
                                    if (etCode.getText().toString().equals(tempCode)) {
                                        num = i;
                                    }
                                }
                            }
                        }
                        if (num != -1) {
                            String[] rowData2 = data.get(num).rowData;
                            for (int j = 0; j < fields.length; j++) {
                                if (fields[j].equals("2363")) {
                                    name = rowData2[j];
                                } else if (fields[j].equals("2421")) {
                                    net = rowData2[j];
                                }
                            }
                        }
                    } else {
                        name = dataHolder.getString(0, "2363");
                        net = dataHolder.getString(0, "2421");
                    }
                    etName.setText(name);
                    etNet.setText(net);
                    // Funds-based screens ask for available capital; 16387, 16391 and any other id
                    // ask for the redeemable quantity of this code instead.
                    if (screenId == 16385 || screenId == 16386 ||
                            screenId == 16389 || screenId == 16390) {
                        sendCapital();
                    } else {
                        sendQuantity();
                    }
                } else {
                    promptTrade(dataHolder.getMessage());
                }
            }
        } else if (request == request_count) {
            TradePack tradePack3 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack3, this)) {
                DataHolder dataHolder3 = DataHolder.getFrom(tradePack3.getData());
                if (dataHolder3.isOK()) {
                    // Quantity reply: field 1462 of the first row fills the available box.
                    etAvailable.setText(dataHolder3.getString(0, "1462"));
                }
            }
        } else if (request == request_12694 || request == request_12712) {
            final TradePack tradePack4 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack4, this)) {
                DataHolder dataHolder4 = DataHolder.getFrom(tradePack4.getData());
                if (dataHolder4.isOK()) {
                    // A contract number in 1042 means the order was accepted. Without it, the
                    // reply's message in 1208 is shown and its 1010 code sets the button: 1
                    // continue, 3 open account, 2 or 4 sign, 5 evaluate, anything else a plain
                    // confirm.
                    String contractId = dataHolder4.getString(0, "1042");
                    // Made non-null here so it can be passed to the risk evaluation screen for
                    // code 5.
                    final String institutionCode = Functions.nonNull(dataHolder4.getString(0, "6110"));
                    if (contractId == null) {
                        String message = dataHolder4.getString(0, "1208");
                        if (message == null) {
                            message = "";
                        }
                        str1010 = dataHolder4.getString(0, "1010");
                        String str = "确定";
                        if (str1010 != null) {
                            if (str1010.equals("1")) {
                                str = "继续购买";
                            } else if (str1010.equals("3")) {
                                str = "立即开户";
                            } else if (str1010.equals("2") || str1010.equals("4")) {
                                str = "立即签署";
                            } else if (str1010.equals("5")) {
                                str = "立即测评";
                            }
                        } else {
                            // A missing 1010 becomes empty, so the confirm action later matches
                            // none of its branches.
                            str1010 = "";
                        }
                        final String message2 = message;
                        promptTrade("提示", message2, str, "取消", new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // Code 1 resends the held holder with the same 1010: the 12694
                                // holder for 16385 to 16387, the 12712 holder otherwise. Codes 2
                                // and 4 set OtcManager.cancelBL, which makes the next new order
                                // restart with 1010 of 0, and open signing for the stored code.
                                if(str1010!=null) {
                                    if (str1010.equals("1")) {
                                        if(screenId==16385||screenId==16386||screenId==16387){
                                            sendDh12694();
                                        }else {
                                            sendDh12712();
                                        }
                                    } else if (str1010.equals("2") || str1010.equals("4")) {
                                        OtcManager.cancelBL = true;
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("id_Mark", 12382);
                                        bundle.putString("name_Mark", "电子合同签署");
                                        bundle.putString("id_type", "2");
                                        bundle.putString("code_mark", str6002);
                                        startActivity(CashBaoQuirys.class, bundle);
                                    } else if (str1010.equals("3")) {
                                        startActivity(OtcInstitutionGuoSheng.class);
                                    } else if (str1010.equals("5")) {
                                        Bundle newbd = new Bundle();
                                        newbd.putInt("type", 7);
                                        newbd.putString("otcinstitutioncode", institutionCode);
                                        startActivity(RiskEvaluationNew.class, newbd);
                                        // After opening risk evaluation the amount is cleared, so
                                        // a new order needs it typed again.
                                        etAmount.setText("");
                                    }
                                }
                            }
                        }, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // Cancelling drops the held holders and pending code and clears
                                // the shared cancel flag, so nothing can be resent and the next
                                // order starts from 1010 of 0.
                                dh12694=null;
                                dh12712=null;
                                str1010=null;
                                OtcManager.cancelBL = false;
                            }
                        }, null);
                    } else {
                        // Success clears the form and all held order state.
                        promptTrade("委托请求提交成功。合同号为：" + contractId);
                        clean();
                        dh12694 = null;
                        dh12712 = null;
                        str1010 = null;
                    }
                } else {
                    // A failed order reply clears the form and held state before showing the
                    // server message.
                    clean();
                    dh12694 = null;
                    dh12712 = null;
                    str1010 = null;
                    promptTrade(dataHolder4.getMessage());
                }
            }
        } else if (request == request_12710) {
            TradePack tradePack5 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack5, this)) {
                DataHolder dataHolder5 = DataHolder.getFrom(tradePack5.getData());
                if (dataHolder5.isOK()) {
                    // Capital reply: field 1078 of the first row fills the available box.
                    etAvailable.setText(dataHolder5.getString(0, "1078"));
                }
            }
        }
    }

    /**
     * A timed-out list request ends the table's loading state; the toast shows only when
     * PushManager reports this activity as the current one.
     */
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (request == request_table) {
            mTableLayout.finishLoading();
        }
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(1);
        }
    }

    public void hideKeyboard() {
        if (isKeyboardShow()) {
            mKeyboard.hideKeyboard();
        }
    }

    /**
     * Order matters: views are found before initConfig labels them, initConfig sets screenId
     * before initTable picks columns, and the table exists before registerListener attaches to it
     * and sendTable fills it.
     */
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_otc_entrust_guosheng);
        initControl();
        initConfig();
        initTable();
        registerListener();
        initKeyBoard();
        sendTable();
    }

    public boolean isKeyboardShow() {
        return this.mKeyboard != null && this.mKeyboard.isShow();
    }

    /**
     * As with a timeout, only the list request ends table loading, and the toast shows only while
     * this activity is current.
     */
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (request == request_table) {
            mTableLayout.finishLoading();
        }
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(9);
        }
    }

    /**
     * Back first closes the custom keyboard if it is showing; only the next press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (isKeyboardShow()) {
            hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On return, a paused appropriateness check resumes only if this activity is still the
     * manager's listener and the manager reports it should continue.
     */
    public void onResume() {
        super.onResume();
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            if (ApproriatenessManager.getInstance().judgetListenerRight(this)) {
                //判断是否需要继续
                if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                    ApproriatenessManager.getInstance().continueApproriateness();
                }
            }
        }
    }

    /**
     * Asks 12710 for available capital, with no product code; the reply is read in handleResponse.
     */
    public void sendCapital() {
        DataHolder requestDH = TradeHelper.getDataHolder("12710");
        requestDH.setString("1028", "0");
        requestDH.setString("2315", "2");
        TradePack[] pack = {new TradePack(requestDH.getData())};
        request_12710 = new TradeNioRequest(pack);
        registRequestListener(request_12710);
        sendRequest(request_12710);
    }

    /**
     * Asks 12124 for the redeemable amount of the typed code, with 1026 fixed at 67 and the other
     * filter fields empty.
     */
    public void sendQuantity() {
        DataHolder requestDH = TradeHelper.getDataHolder("12124");
        requestDH.setString("1026", "67");
        requestDH.setString("1021", "");
        requestDH.setString("1019", "");
        requestDH.setString("1036", "");
        requestDH.setString("1041", "");
        requestDH.setString("6002", etCode.getText().toString());
        requestDH.setString("2315", "2");
        TradePack[] pack = {new TradePack(requestDH.getData())};
        request_count = new TradeNioRequest(pack);
        registRequestListener(request_count);
        sendRequest(request_count);
    }

    /**
     * Reads screenId from the intent and sets labels, title, operation type and entrust mark for
     * it. Screens 16387 and 16391 keep the default operation type, which the list request does not
     * use for them; an unlisted id keeps the layout's labels and an empty entrust mark.
     */
    private void initConfig() {
        Bundle extras = getIntent().getExtras();
        screenId = extras.getInt("screenId");
        switch (screenId) {
            case 16385:
                tvAvailable.setText("可用资金");
                tvAmount.setText("认购金额");
                btnExecute.setText("认购");
                mCustomTitle.setTitle("OTC认购");
                mTitleStr = "OTC认购";
                mOperationType = "1";
                mEntrustMark = "100";
                break;
            case 16386:
                tvAvailable.setText("可用资金");
                tvAmount.setText("申购金额");
                btnExecute.setText("申购");
                mCustomTitle.setTitle("OTC申购");
                mTitleStr = "OTC申购";
                mOperationType = "2";
                mEntrustMark = "101";
                break;
            case 16387:
                tvAvailable.setText("可赎份额");
                tvAmount.setText("赎回份额");
                btnExecute.setText("赎回");
                mCustomTitle.setTitle("OTC赎回");
                mTitleStr = "OTC赎回";
                mEntrustMark = "102";
                break;
            case 16389:
                tvAvailable.setText("可用资金");
                tvAmount.setText("预约金额");
                btnExecute.setText("认购");
                mCustomTitle.setTitle("预约认购");
                mTitleStr = "预约认购";
                mOperationType = "6";
                mEntrustMark = "100";
                break;
            case 16390:
                tvAvailable.setText("可用资金");
                tvAmount.setText("预约金额");
                btnExecute.setText("申购");
                mCustomTitle.setTitle("预约申购");
                mTitleStr = "预约申购";
                mOperationType = "7";
                mEntrustMark = "101";
                break;
            case 16391:
                tvAvailable.setText("可赎份额");
                tvAmount.setText("赎回份额");
                btnExecute.setText("赎回");
                mCustomTitle.setTitle("预约赎回");
                mTitleStr = "预约赎回";
                mEntrustMark = "102";
                break;
        }
        // The header is created after mTitleStr is set, because createTitleObj copies that string
        // into the title objects.
        mCustomTitle.setOnHeaderButtonClickListener(this);
        mCustomTitle.create(this, this);
    }

    private void initControl() {
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.tvAvailable = (TextView) findViewById(R.id.tv_available_funds);
        this.tvAmount = (TextView) findViewById(R.id.tv_amount);
        this.etCode = (EditText) findViewById(R.id.et_code);
        this.etName = (EditText) findViewById(R.id.et_name);
        this.etNet = (EditText) findViewById(R.id.et_net);
        this.etAvailable = (EditText) findViewById(R.id.et_available_funds);
        this.etAmount = (EditText) findViewById(R.id.et_amount);
        this.btnExecute = (Button) findViewById(R.id.btn_subscription);
        this.btnReset = (Button) findViewById(R.id.btn_reset);
    }

    /**
     * Suppresses the system keyboard on the code box before installing the custom one, which
     * starts hidden and is shown by the touch and focus listeners.
     */
    private void initKeyBoard() {
        setInputType(this.etCode);
        this.mKeyboard = new KeyboardLoginUtil(this, this, this.etCode, null);
        this.mKeyboard.hideKeyboard();
        this.etCode.setOnTouchListener(new CodeTouchListener());
        this.etCode.setOnFocusChangeListener(new CodeFocusListener());
    }

    /**
     * Redemption screens 16387 and 16391 take headers and fields from the 12697 entry, all others
     * from 12693; the two come back as parallel arrays.
     */
    private void initTable() {
        this.mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
        String[][] headersAndFields;
        if (this.screenId == 16387 || this.screenId == 16391) {
            headersAndFields = AWalkingDictionary.getHeadersAndFields("12697");
        } else {
            headersAndFields = AWalkingDictionary.getHeadersAndFields("12693");
        }
        this.headers = headersAndFields[0];
        this.fields = headersAndFields[1];
        this.mTableLayout.setHeaderColumn(this.headers);
        // Pull-down loading is off and continuous loading is on, so later pages arrive through the
        // loadingDown callback.
        this.mTableLayout.setPullDownLoading(false);
        this.mTableLayout.setColumnClickable(null);
        this.mTableLayout.setContinuousLoading(true);
        this.mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.list_backgroud_color));
        this.mTableLayout.setDrawHeaderSeparateLine(false);
        this.mTableLayout.setHeaderTextColor(getResources().getColor(R.color.list_header_text_color));
        this.mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        this.mTableLayout.setLeftPadding(25);
        this.mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
    }


    /**
     * Wires the code watcher, both buttons and the table's loading and row callbacks.
     */
    private void registerListener() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six characters start a product query; any other length clears the
                // derived fields. Every change also drops stored appropriateness data, so a check
                // never carries over to another code.
                if (s.length() == 6) {
                    sendProductQuery(s.toString());
                } else {
                    cleanWithoutCode();
                }
                ApproriatenessManager.getInstance().clearData();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }
            @Override
            public void afterTextChanged(Editable s) {    }
        });
        this.btnExecute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEntrust();
            }
        });
        this.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        this.mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int dropModel) {
                // Paging rule, with dropModel as the offset to load from: under cursor -1, 10 more
                // rows load only while hasMoreData holds; otherwise a cursor of, say, 35 allows
                // loading from 30 but stops at 35 or beyond.
                if (OtcEntrustGuoSheng.this.serverCursor == -1) {
                    if (OtcEntrustGuoSheng.this.hasMoreData) {
                        OtcEntrustGuoSheng.this.number = 10;
                        OtcEntrustGuoSheng.this.new_beginID = dropModel;
                        OtcEntrustGuoSheng.requestTable(OtcEntrustGuoSheng.this);
                        return;
                    }
                    OtcEntrustGuoSheng.this.mTableLayout.finishLoading();
                } else if (dropModel >= OtcEntrustGuoSheng.this.serverCursor) {
                    OtcEntrustGuoSheng.this.mTableLayout.finishLoading();
                } else {
                    OtcEntrustGuoSheng.this.number = 10;
                    OtcEntrustGuoSheng.this.new_beginID = dropModel;
                    OtcEntrustGuoSheng.requestTable(OtcEntrustGuoSheng.this);
                }
            }
            @Override
            public void loadingUp() {
                // Refresh restarts at offset 0 with a page of 20.
                OtcEntrustGuoSheng.this.number = 20;
                OtcEntrustGuoSheng.this.new_beginID = 0;
                OtcEntrustGuoSheng.requestTable(OtcEntrustGuoSheng.this);
            }
        });
        this.mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int rowId, int columnId) {
            }
            @Override
            public void onTableHeaderClick(int columnId) {
            }
            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }
            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int rowId) {
                OtcEntrustGuoSheng.this.goToMinute(data);
            }
        });
    }

    /**
     * Resends the held 12694 holder after code 1 with a raised 1396 and the current 1010; does
     * nothing once the holder was dropped.
     */
    private void sendDh12694(){
        if(dh12694!=null) {
            dh12694.setInt("1396", ++str1396);
            dh12694.setString("1010", str1010);
            TradePack[] pack = {new TradePack(dh12694.getData())};
            request_12694 = new TradeNioRequest(pack);
            this.registRequestListener(request_12694);
            sendRequest(this.request_12694, true);
        }
    }

    private void sendDh12712(){
        if(dh12712!=null){
            dh12712.setInt("1396",++str1396);
            dh12712.setString("1010",str1010);
            TradePack[] pack = {new TradePack(dh12712.getData())};
            request_12712 = new TradeNioRequest(pack);
            this.registRequestListener(request_12712);
            sendRequest(this.request_12712, true);
        }
    }

    /**
     * Starts a fresh 12694 order: 1396 goes back to 1, and 1010 becomes 0 when no reply is pending
     * or the signing branch set the cancel flag. The holder is kept in dh12694 for resending, and
     * the code is saved for the signing screen.
     */
    private void sendEntrust(String categoryNo) {
        dh12694=null;
        str1396 = 1;
        if (str1010 == null || OtcManager.cancelBL) {
            str1010 = "0";
        }
        OtcManager.cancelBL = false;
        DataHolder requestDH = TradeHelper.getDataHolder("12694");
        requestDH.setString("6002", etCode.getText().toString());
        requestDH.setString("1040", etAmount.getText().toString());
        requestDH.setString("1026", mEntrustMark);
        requestDH.setString("1021", "");
        requestDH.setString("1019", "");
        // The amount goes into both 1040 and 1041.
        requestDH.setString("1041", etAmount.getText().toString());
        requestDH.setInt("1396", str1396);
        requestDH.setString("1010", str1010);

        requestDH.setString("2315", "2");
        if (categoryNo != null) {
            requestDH.setString("6225", categoryNo);
        }
        dh12694 = requestDH;
        str6002 = etCode.getText().toString();
        TradePack[] pack = {new TradePack(dh12694.getData())};
        request_12694 = new TradeNioRequest(pack);
        this.registRequestListener(request_12694);
        sendRequest(this.request_12694, true);
    }

    /**
     * Same flow as sendEntrust for the 12712 function, with an empty 1287 and no category field;
     * its held holder is dh12712.
     */
    private void sendEntrust12712() {
        dh12712=null;
        str1396 = 1;
        if (str1010 == null || OtcManager.cancelBL) {
            str1010 = "0";
        }
        OtcManager.cancelBL = false;
        DataHolder requestDH = TradeHelper.getDataHolder("12712");
        requestDH.setString("6002", etCode.getText().toString());
        requestDH.setString("1040", etAmount.getText().toString());
        requestDH.setString("1026", mEntrustMark);
        requestDH.setString("1021", "");
        requestDH.setString("1019", "");
        requestDH.setString("1041", etAmount.getText().toString());
        requestDH.setInt("1396", str1396);
        requestDH.setString("1010", str1010);
        requestDH.setString("1287", "");
        requestDH.setString("2315", "2");
        dh12712 = requestDH;
        str6002 = etCode.getText().toString();
        TradePack[] pack = {new TradePack(dh12712.getData())};
        request_12712 = new TradeNioRequest(pack);
        this.registRequestListener(request_12712);
        sendRequest(this.request_12712, true);
    }

    /**
     * Looks up one product: offset 0, one row, by code. It shares function 12692 with the list,
     * but its reply is told apart by the request object.
     */
    private void sendProductQuery(String productCode) {
        DataHolder requestDH = TradeHelper.getDataHolder("12692");

        requestDH.setInt("1206", 0);
        requestDH.setInt("1277", 1);
        requestDH.setString("6002", productCode);
        requestDH.setString("2315", "2");

        TradePack[] pack = {new TradePack(requestDH.getData())};

        request_12692 = new TradeNioRequest(pack);
        this.registRequestListener(request_12692);
        sendRequest(this.request_12692, true);
    }

    /**
     * Sends nothing until the user is logged in. Funds-based screens list through 12692 with the
     * operation type, others through 12696, and 16391 adds 1026 of 1; offset and page size come
     * from new_beginID and number.
     */
    private void sendTable() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder requestDH;
        if (this.screenId == 16385 || this.screenId == 16386 || this.screenId == 16389 ||
                this.screenId == 16390) {
            requestDH = TradeHelper.getDataHolder("12692");
            requestDH.setString("1395", mOperationType);
        } else {
            requestDH = TradeHelper.getDataHolder("12696");
            if (this.screenId == 16391) {
                requestDH.setString("1026", "1");
            }
        }
        requestDH.setInt("1206", this.new_beginID);
        requestDH.setInt("1277", this.number);
        requestDH.setString("2315", "2");

        TradePack[] pack = {new TradePack(requestDH.getData())};
        request_table = new TradeNioRequest(pack);
        this.registRequestListener(request_table);
        sendRequest(this.request_table);
    }

    /**
     * Keeps the system keyboard from opening on the code box: platform versions up to 10 get a
     * null input type; newer ones hide soft input for the window and call
     * setSoftInputShownOnFocus(false) by reflection, any exception ignored so only the window
     * setting applies.
     */
    private void setInputType(EditText editText) {
        if (Build.VERSION.SDK_INT<= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Status 0 names the screen's amount label, 1 asks for a six-character code, 2 reports no
     * shareholder account; other values show nothing.
     */
    private void showToastTips(int entrustStatus) {
        switch (entrustStatus) {
            case 0:
                Toast.makeText(this, "请输入" + tvAmount.getText() + "。", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, "请输入6位产品代码。", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "没有股东账号，无法完成委托。", Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
