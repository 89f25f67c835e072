/*
 * Runs a fund redemption form inside a trade table screen. Typing or picking a six-character fund
 * code starts a two-step query chain: a fund lookup, then a held-share query. It uses either the
 * older or the newer request set, chosen by DzhConstCustom.supportFundNewInter(). Submitting shows
 * a confirmation dialog and may run an appropriateness check through ApproriatenessManager, whose
 * callbacks land back here; then the redemption order is sent. handleResponse tells replies apart
 * by comparing the request object with the request fields, and mCurrAction records the pending
 * step for the timeout, network-error and back-key handlers.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.fundnew.popmenu.BottomMenuFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.popmenu.MenuItem;
import com.android.dazhihui.ui.delegate.screen.fundnew.popmenu.MenuItemOnClickListener;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 基金赎回
 */
public class FundAtoneNew extends TradeTableBaseFragment implements ApproriatenessManager.ApproriatenessListener2 {

    /**
     * Each action code is also the request type passed to TradeHelper.getDataHolder. mCurrAction
     * holds one of them while a request is outstanding, and goes back to ACTION_NONE once a reply,
     * timeout or network error has been handled.
     */
    private final static int ACTION_NONE = -1; //无操作
    private final static int ACTION_FUNDSHARE = 11906;  //持仓股份查询
    private final static int ACTION_FUNDSHARE_NEW = 12124;  //持仓股份查询-new
    private final static int ACTION_QUERYFUND = 11916;  //查询基金代码
    private final static int ACTION_QUERYFUND_NEW = 12692;  //查询基金代码-new
    private final static int ACTION_FUNDENTRUST = 11900;  //基金赎回委托
    private final static int ACTION_FUNDENTRUST_NEW = 12694;  //基金赎回委托-new
    public final static int RANSOM_CANCEL = 0;  //巨额取消
    public final static int RANSOM_DELAY = 1;  //巨额顺延
    private EditText fundcode;
    private EditText buynum;
    private TextView usenum;
    private EditText fundname;
    private TextView tv_all;
    private TextView hugebuy;
    private Button btn;
    /**
     * Holds the last six-character code seen by the fund code watcher; every query builder sends
     * this value instead of reading the field.
     */
    private String code = "";
    private KeyboardLoginUtil mKeyboard;
    private int spinnerId = 0;
    /**
     * These are the labels for the large-redemption menu. initView pairs buytype[i] with
     * buyvalue[i] when it builds menuItemList, so the two arrays must keep the same length and
     * order.
     */
    private String[] buytype = new String[]{"\u5de8\u989d\u53d6\u6d88", "\u5de8\u989d\u987a\u5ef6"};
    private String[] buyvalue = new String[]{"0", "1"};
    private List<MenuItem> menuItemList = new ArrayList<>();
    /**
     * Filled by sendFundEntrust and emptied by clearTempData after a reply to the entrust request
     * or a failed appropriateness check.
     */
    private String mTempCode;//临时存放委托的基金代码
    private String mTempShare;//临时存放委托的份额
    private String incomingFundCode = ""; // 其他地方跳转过来的时候带参
    /**
     * Sequence number sent under "1396" by sendFundEntrustNew. It is 1 for a fresh submission and
     * returns to 1 whenever the code field is not exactly six characters. It rises by one each
     * time the user confirms a server remark; values above 1 make the resend reuse the saved
     * mNewCode, mNewShare and mNewKey.
     */
    private int ransomFlag = 1;
    /**
     * Holds the value of the chosen large-redemption menu item and is sent under "1583" by both
     * entrust builders; the default "0" matches the first menu entry's value.
     */
    public String mRendsom = "0";//巨额取消
    /**
     * Taken from the new fund lookup reply and copied into mNewKey at a fresh new-interface
     * submission; it is cleared when the code field stops being six characters.
     */
    private String entrustKey = "";
    /**
     * Selects the sendFundEntrust branch; while it is "0", the order is built from the current
     * field values.
     */
    private String mForcibly = "0";
    private String mNewCode = "";//新接口首次委托的基金代码
    private String mNewShare = "";//新接口首次委托的份额
    private String mNewKey = "";//新接口首次委托的1041

    // 当前操作
    private int mCurrAction = ACTION_NONE;

    /**
     * Each field keeps the latest request of its kind so handleResponse can match a reply by
     * reference. A newer send replaces the field, so a reply to an older request of the same kind
     * matches none of the branches.
     */
    private TradeNioRequest request_11906;
    private TradeNioRequest request_12124;
    private TradeNioRequest request_11916;
    private TradeNioRequest request_12692;
    private TradeNioRequest request_fundTrade;
    private TradeNioRequest request_fundTrade_New;

    /**
     * Clearing fundcode fires the code watcher, which also resets appropriateness data, ransomFlag
     * and entrustKey.
     */
    private void clearAllData() {
        fundcode.setText("");
        buynum.setText("");
        usenum.setText("");
        fundname.setText("");
    }

    /**
     * Leaves the code, fund name and available share fields as they are.
     */
    private void clearQuantity() {
        buynum.setText("");
    }

    // 清除临时数据
    private void clearTempData() {
        mTempCode = "";
        mTempShare = "";
    }

    // 确认赎回后，按需先进行适当性检查，再发送委托
    private void entrust() {
        // 是否支持新适当性规则
        if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8646) {
            // 需要进行适当性检查
            ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this,
                    fundcode.getText().toString(), null, null, "2", "5", "0");
        } else {
            // Without the appropriateness check the order goes out at once. With it,
            // approriatenessSuccess sends through the same old-or-new choice after the manager
            // approves.
            if (DzhConstCustom.supportFundNewInter()) {
                sendFundEntrustNew();
            } else {
                sendFundEntrust();
            }
        }
    }

    // 禁止弹出系统软键盘，改用自定义键盘
    private void setInputType(EditText editText) {
        // API 10 and below use TYPE_NULL. Newer levels hide the window's soft input and turn off
        // show-on-focus through reflection, so only the KeyboardLoginUtil keyboard appears.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                // 系统不支持该方法时忽略
            }
        }
    }

    private void initKeyBoard() {
        setInputType(fundcode);
        mKeyboard = new KeyboardLoginUtil(getActivity(), getActivity(), fundcode, null);
        mKeyboard.hideKeyboard();

        // Returning true consumes the touch, so the field's own handling does not run. Instead the
        // custom keyboard opens, targets fundcode and places the cursor from the touch x position.
        fundcode.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(fundcode);
                fundcode.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            }
        });

        // Shows the custom keyboard when the field gains focus and hides it when focus leaves; the
        // keyboard's complete button also hides it.
        fundcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mKeyboard.setEditText(fundcode);
                    mKeyboard.showKeyboard();
                    mKeyboard.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {

                        @Override
                        public void onClickCompleteButton() {
                            mKeyboard.hideKeyboard();
                        }
                    });
                } else {
                    mKeyboard.hideKeyboard();
                }
            }
        });

    }

    /**
     * 查询基金代码
     */
    public void sendQueryFund() {
        // Sends nothing when not logged in. The reply branch fills the fund name and then calls
        // sendFundShare, so the name and share lookups always run in that order.
        if (!TradeHelper.hasLogined())
            return;
        mCurrAction = ACTION_QUERYFUND;
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(ACTION_QUERYFUND))
                .setString("1090", code)
                .setString("1206", "0")
                .setString("1277", "1");
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_11916 = new TradeNioRequest(pack);
        registRequestListener(request_11916);
        sendRequest(request_11916, false);
    }

    /**
     * The new-interface lookup; its reply supplies the fund name and entrustKey and then chains
     * into sendFundShareNew.
     */
    public void sendQueryFundNew() {
        if (!TradeHelper.hasLogined())
            return;
        mCurrAction = ACTION_QUERYFUND_NEW;
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(ACTION_QUERYFUND_NEW))
                .setInt("1206", 0)
                .setInt("1277", 1)
                .setString("6002", code)
                .setString("1395", "2")
                .setString("2315", "2");
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_12692 = new TradeNioRequest(pack);
        registRequestListener(request_12692);
        sendRequest(request_12692, false);
    }

    /**
     * 获取持仓股份
     */
    public void sendFundShare() {
        // The reply fills usenum with the held share count, or with "0" when the reply is OK but
        // has no rows.
        if (!TradeHelper.hasLogined())
            return;
        mCurrAction = ACTION_FUNDSHARE;
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDSHARE))
                .setString("1090", code)
                .setString("1206", "0")
                .setString("1277", "1");
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_11906 = new TradeNioRequest(pack);
        registRequestListener(request_11906);
        sendRequest(request_11906, false);
    }

    /**
     * 获取持仓股份-NEW
     */
    public void sendFundShareNew() {
        if (!TradeHelper.hasLogined())
            return;
        // The reply fills usenum; an empty reply leaves the field unchanged, unlike the older
        // path.
        mCurrAction = ACTION_FUNDSHARE_NEW;
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDSHARE_NEW))
                .setString("1026", "67")
                .setString("1021", "")
                .setString("1019", "")
                .setString("1036", "")
                .setString("1041", "")
                .setString("6002", code)
                .setString("2315", "2");
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_12124 = new TradeNioRequest(pack);
        registRequestListener(request_12124);
        sendRequest(request_12124, false);
    }

    /**
     * 基金赎回委托
     */
    public void sendFundEntrust() {
        if (!TradeHelper.hasLogined())
            return;
        // mCurrAction stays ACTION_FUNDENTRUST until a reply, timeout or network error arrives;
        // while it holds, onBackPressed shows a prompt instead of leaving.
        mCurrAction = ACTION_FUNDENTRUST;
        DataHolder dataHolder;
        if (!"0".equals(mForcibly)) {
            dataHolder = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDENTRUST))
                    .setInt("1088", 2)
                    .setString("1090", mTempCode)
                    .setString("1092", mTempShare)
                    .setString("1097", "")
                    .setString("1093", "")
                    .setString("1515", "1")
                    .setString("1583", mRendsom);
        } else {
            // 取当前输入的代码和份额直接委托
            mTempCode = fundcode.getText().toString();
            mTempShare = buynum.getText().toString();
            dataHolder = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDENTRUST))
                    .setInt("1088", 2)
                    .setString("1090", mTempCode)
                    .setString("1093", "")
                    .setString("1092", mTempShare)
                    .setString("1097", "")
                    .setString("1583", mRendsom);
        }
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_fundTrade = new TradeNioRequest(pack);
        registRequestListener(request_fundTrade);
        sendRequest(request_fundTrade, false);
        // The form is cleared right after sending, so the reply handlers read nothing from it;
        // mTempCode and mTempShare keep the submitted values until clearTempData.
        clearAllData();
    }

    /**
     * 基金赎回委托-NEW
     */
    public void sendFundEntrustNew() {
        if (!TradeHelper.hasLogined())
            return;
        mCurrAction = ACTION_FUNDENTRUST_NEW;
        // A fresh submission (ransomFlag 1) copies the current code, share and entrustKey into the
        // mNew fields. A confirmed resend (ransomFlag 2 or more) skips this, because clearAllData
        // has already emptied the inputs. Example: the first send goes out with 1396=1; after the
        // user confirms the returned remark, the saved values go out again with 1396=2.
        if (ransomFlag <= 1) {
            mNewCode = fundcode.getText().toString();
            mNewShare = buynum.getText().toString();
            mNewKey = entrustKey;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(mCurrAction))
                .setString("6002", mNewCode)
                .setString("1040", mNewShare)
                .setString("1026", "102")
                .setString("1021", "")
                .setString("1019", "")
                .setString("1041", mNewKey)
                .setInt("1396", ransomFlag)
                .setString("1583", mRendsom)
                .setString("2315", "2");
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_fundTrade_New = new TradeNioRequest(pack);
        registRequestListener(request_fundTrade_New);
        sendRequest(request_fundTrade_New, false);
        // Runs after the request is built from the current field values, or on a confirmed resend
        // from the values saved at the first submission. Emptying the code field
        // here resets ransomFlag to 1 and clears entrustKey through the watcher.
        clearAllData();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradeNioResponse response2 = (TradeNioResponse) response;
        // Reset before dispatch; a branch that chains another query sets it again inside that send
        // method.
        mCurrAction = ACTION_NONE;

        TradePack pack = response2.getTradePack();
        // An empty pack produces a prompt only for the older entrust request; every other request
        // returns without a message.
        if (pack == null) {
            if (request == request_fundTrade) {
                promptTrade("\u3000\u3000\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u67e5\u8be2\u4eca\u65e5\u59d4\u6258\uff0c\u68c0\u67e5\u672c\u6b21\u59d4\u6258\u662f\u5426\u63d0\u4ea4\u6210\u529f\u3002");
                return;
            }
            return;
        }

        if (request == request_11916) {
            // 查询基金代码
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (dataHolder.isOK() && dataHolder.getRowCount() > 0) {
                fundname.setText(dataHolder.getString(0, "1091"));
            }
            // Runs whether or not the lookup succeeded, so every lookup reply is followed by the
            // share query.
            sendFundShare();
        } else if (request == request_11906) {
            // 查询基金份数
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (dataHolder.isOK() && dataHolder.getRowCount() > 0) {
                usenum.setText(dataHolder.getString(0, "1078"));
            }
            if (dataHolder.isOK()) {
                if (dataHolder.getRowCount() > 0) {
                    usenum.setText(dataHolder.getString(0, "1098"));
                } else {
                    usenum.setText("0");
                }
            }

            // 带参跳转过来的查询完成后，再请求一次列表
            if (!TextUtils.isEmpty(incomingFundCode)) {
                // Clearing incomingFundCode first lets sendFirstRequest, which does nothing while
                // it is set, finally load the table.
                incomingFundCode = "";
                sendFirstRequest();
            }
        } else if (request == request_fundTrade) {
            // 基金赎回委托
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (dataHolder.isOK()) {
                clearTempData();
                promptTrade("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002\u5408\u540c\u53f7\u4e3a\uff1a" + Functions.nonNull(dataHolder.getString(0, "1042")), true);
            } else {
                // 操作失败，清空已有数据
                clearAllData();
                clearTempData();
                promptTrade(dataHolder.getMessage());
            }
        } else if (request == request_12692) {
            // 查询基金代码-new
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (dataHolder.isOK() && dataHolder.getRowCount() > 0) {
                fundname.setText(Functions.nonNull(dataHolder.getString(0, "2363")));
                // The key is kept for the first new-interface order on this code; a failed or
                // empty lookup leaves the previous value, which the watcher has already cleared
                // for a new code.
                entrustKey = Functions.nonNull(dataHolder.getString(0, "1250"));
            }
            sendFundShareNew();
        } else if (request == request_12124) {
            // 查询基金份额-new
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (dataHolder.isOK() && dataHolder.getRowCount() > 0) {
                usenum.setText(Functions.nonNull(dataHolder.getString(0, "1462")));
            }

            // 带参跳转过来的查询完成后，再请求一次列表
            if (!TextUtils.isEmpty(incomingFundCode)) {
                incomingFundCode = "";
                sendFirstRequest();
            }
        } else if (request == request_fundTrade_New) {
            // 基金赎回委托-new
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (dataHolder.isOK()) {
                clearTempData();
                try {
                    // A non-null remark under "1208" asks the user for confirmation. The dialog's
                    // confirm raises ransomFlag and resends with the saved values, while cancel
                    // closes the dialog with no further request.
                    String remark = dataHolder.getString(0, "1208");
                    String hetongStr = Functions.nonNull(dataHolder.getString(0, "1042"));
                    if (remark != null) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getString(R.string.tishixinxi));
                        dialog.setContent(remark);

                        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // Example: after the first send the watcher has reset ransomFlag
                                // to 1, so this makes it 2, and sendFundEntrustNew reuses
                                // mNewCode, mNewShare and mNewKey.
                                ransomFlag = ++ransomFlag;
                                sendFundEntrustNew();
                                // Runs after the resend has been built, so emptying the share
                                // field does not affect it.
                                clearQuantity();
                            }
                        });
                        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {

                            @Override
                            public void onListener() {
                            }

                        });
                        //show弹框
                        dialog.show(getActivity());
                    } else {
                        clearTempData();
                        promptTrade("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002\u5408\u540c\u53f7\u4e3a\uff1a" + hetongStr, true);
                    }
                } catch (Exception e) {

                }
            } else {
                // 操作失败，清空已有数据
                clearAllData();
                clearTempData();
                promptTrade(dataHolder.getMessage());
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        getLoadingDialog().dismiss();
        // Only the older entrust, share and lookup actions produce a prompt here; any other
        // pending action is just reset to ACTION_NONE.
        switch (mCurrAction) {
            case ACTION_FUNDENTRUST: {
                prmptExecption("\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u770b\u59d4\u6258\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 ");
            }
            break;
            case ACTION_FUNDSHARE:
            case ACTION_QUERYFUND: {
                prmptExecption("\u7f51\u7edc\u4e2d\u65ad\uff0c\u8bf7\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
            }
            break;
        }
        mCurrAction = ACTION_NONE;
        // As in the reply path, a timeout during the queries for an incoming code still ends with
        // the table being requested.
        if (!TextUtils.isEmpty(incomingFundCode)) {
            incomingFundCode = "";
            sendFirstRequest();
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        // Mirrors handleTimeout after first passing the exception to the base class.
        super.netException(request, e);
        getLoadingDialog().dismiss();
        switch (mCurrAction) {
            case ACTION_FUNDENTRUST: {
                prmptExecption("\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u770b\u59d4\u6258\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 ");
            }
            break;
            case ACTION_FUNDSHARE:
            case ACTION_QUERYFUND: {
                prmptExecption("\u7f51\u7edc\u4e2d\u65ad\uff0c\u8bf7\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
            }
            break;
        }
        mCurrAction = ACTION_NONE;
        if (!TextUtils.isEmpty(incomingFundCode)) {
            incomingFundCode = "";
            sendFirstRequest();
        }
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int row, String[] horizontalData, String[] topData) {
        // The row's code is read under the key of the active interface. Putting it into fundcode
        // fires the watcher, which starts the lookup chain when the value is six characters.
        Hashtable mTradeData = getmTradeData(row);
        String ret = "";
        if (DzhConstCustom.supportFundNewInter()) {
            ret = (String) mTradeData.get("6002");
        } else {
            ret = (String) mTradeData.get("1090");
        }
        if (!TextUtils.isEmpty(ret)) {
            fundcode.setText(ret);
        }
    }

    @Override
    public void setTableFlag() {
        isFundTable = true;
    }

    @Override
    public void initView() {
        incomingFundCode = "";
        // While incomingFundCode from the "codes" argument is non-empty, sendFirstRequest holds
        // back the table request until the share query for that code ends.
        Bundle bundle = getArguments();
        if (bundle != null) {
            incomingFundCode = bundle.getString("codes");
        }
        View layout = mLayoutInflater.inflate(R.layout.trade_fundatone_new, null);
        setTradeContentView(layout);
        fundcode = layout.findViewById(R.id.fe_tx1);
        buynum = layout.findViewById(R.id.fe_tx2);
        hugebuy = layout.findViewById(R.id.atone_type);
        hugebuy.setVisibility(View.VISIBLE);
        // Built once per view creation; the menu reuses these MenuItem objects on every open.
        for (int i = 0; i < buytype.length; i++) {
            MenuItem item = new MenuItem();
            item.setText(buytype[i]);
            item.setValue(buyvalue[i]);
            menuItemList.add(item);
        }
        hugebuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new BottomMenuFragment is created on each tap, so the listeners on the shared
                // MenuItem objects are rebound to it each time.
                BottomMenuFragment menuFragment = new BottomMenuFragment();
                for (final MenuItem item : menuItemList) {
                    item.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, item) {
                        @Override
                        public void onClickMenuItem(View v, MenuItem data) {
                            hugebuy.setText(data.getText());
                            mRendsom = data.getValue();
                        }
                    });
                }
                menuFragment.setMenuItems(menuItemList);
                menuFragment.show(getActivity().getSupportFragmentManager(), "BottomMenuFragment");
            }
        });
        usenum = layout.findViewById(R.id.fe_tx4);
        fundname = layout.findViewById(R.id.fe_tx5);
        tv_all = layout.findViewById(R.id.tv_all);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the available shares into the share field, or "0" when that text is empty
                // or "--", and moves the cursor to the end.
                String tv_usenum = usenum.getText().toString();
                buynum.requestFocus();
                if (tv_usenum.isEmpty() == false && !"--".equals(tv_usenum)) {
                    buynum.setText(tv_usenum);
                    buynum.setSelection(tv_usenum.length());
                } else {
                    buynum.setText("0");
                    buynum.setSelection("0".length());
                }
            }
        });
        // Caps the code at six characters, the length at which the watcher starts a lookup.
        fundcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        usenum.setFocusable(false);
        fundname.setFocusable(false);
        fundcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "12345" clears the name, shares, quantity, ransomFlag and
                // entrustKey. The sixth character makes the length 6, stores the code and sends
                // the lookup for the active interface.
                if (s.length() == 6) {
                    code = s.toString();
                    if (DzhConstCustom.supportFundNewInter()) {
                        sendQueryFundNew();
                    } else {
                        sendQueryFund();
                    }
                } else {
                    // 清除适当性检查数据
                    ApproriatenessManager.getInstance().clearData();
                    usenum.setText("");
                    fundname.setText("");
                    clearQuantity();
                    ransomFlag = 1;
                    entrustKey = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (incomingFundCode != "") {
            // Setting the incoming code runs the watcher, so a six-character argument starts the
            // lookup at once.
            fundcode.setText(incomingFundCode);
        }

        btn = (Button) layout.findViewById(R.id.fe_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = fundcode.getText().toString();
                String buynumed = buynum.getText().toString();
                // Empty inputs are rejected first, then any code whose length is not six. Nothing
                // is sent from this click; the order goes out only from the dialog's confirm
                // through entrust().
                if (code.length() == 0 || buynumed.length() == 0) {
                    showShortToast("\u3000\u3000\u57fa\u91d1\u4ee3\u7801\u548c\u8d4e\u56de\u4efd\u989d\u90fd\u5fc5\u987b\u586b\u5199\u3002");
                    return;
                }
                if (code.length() != 6) {
                    showShortToast("\u3000\u3000\u57fa\u91d1\u4ee3\u7801\u5fc5\u987b\u4e3a\u5b8c\u6574\u76846\u4f4d\u3002");
                    return;
                }

                // The dialog shows the name, code, share and large-redemption label exactly as
                // currently displayed, so the user confirms what the order will read.
                DialogModel model = DialogModel.create();
                model.add("\u57fa\u91d1\u540d\u79f0:", fundname.getText().toString());
                model.add("\u57fa\u91d1\u4ee3\u7801:", fundcode.getText().toString());
                model.add("\u8d4e\u56de\u4efd\u989d:", buynum.getText().toString());
                model.add("\u5de8\u989d\u8d4e\u56de:", hugebuy.getText().toString());

                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("\u8d4e\u56de\u63d0\u793a");
                dialog.setTableContent(model.getTableList());
                dialog.setContent("\u662f\u5426\u786e\u5b9a\u8d4e\u56de\uff1f");

                dialog.setConfirm("\u8d4e\u56de", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        entrust();
                    }
                });
                dialog.setCancel(getString(R.string.cancel), null);

                //show弹框
                dialog.show(getActivity());
            }
        });

        // Runs after the watcher is attached and any incoming code is set.
        initKeyBoard();
    }

    public boolean isKeyboardShow() {
        // Also returns false before initKeyBoard has created mKeyboard.
        if (mKeyboard != null && mKeyboard.isShow()) {
            return true;
        }
        return false;
    }

    public void hideKeyboard() {
        if (isKeyboardShow()) {
            mKeyboard.hideKeyboard();
        }
    }

    private void prmptExecption(final String message) {
        // Posts the prompt onto the UI thread through runOnUiThread; used by the timeout and
        // network-error handlers.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                promptTrade(message);
            }
        });
    }

    @Override
    public void setInfoAdapterProperty(NewInfoAdapter infoAdapter) {
        infoAdapter.setShowType(4);
    }

    @Override
    public void sendFirstRequest() {
        // 如果已经有已经输入的基金代码，就不发请求
        if (TextUtils.isEmpty(incomingFundCode)) {
            // The table request waits while an incoming code's queries are running; the response,
            // timeout and exception handlers clear incomingFundCode and call back here.
            sendTableRequest(true);
        }
    }

    @Override
    public void tableLayoutSetAgain(TableLayoutGroup tableLayoutGroup) {
        // Integer division happens before the multiplication. A content height of 503 gives 503 /
        // 5 = 100 and then 400, so the rows take four fifths of the height, rounded down to a
        // multiple of four.
        tableLayoutGroup.setContentRowHeight(tableLayoutGroup.getContentHeight() / 5 * 4);
    }


    @Override
    public void onBackPressed() {
        // Only the older entrust action blocks navigation; while that order awaits a result, the
        // prompt appears instead of leaving.
        if (mCurrAction == ACTION_FUNDENTRUST) {
            promptTrade("\u59d4\u6258\u8bf7\u6c42\u5df2\u53d1\u9001\uff0c\u8bf7\u67e5\u770b\u59d4\u6258\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4", true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 适当性检查请求弹出对话框
     */
    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    /**
     * 适当性检查，移除对话框。
     */
    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    /**
     * 适当性检查成功后的回调，调用接口的交易逻辑。
     */
    @Override
    public void approriatenessSuccess(String level, String riskType) {
        // 在这里发送请求
        if (DzhConstCustom.supportFundNewInter()) {
            // Called by ApproriatenessManager once the check passes; it uses the same old-or-new
            // builder choice as entrust().
            sendFundEntrustNew();
        } else {
            sendFundEntrust();
        }
    }

    @Override
    public DataHolder handlerQueryCategory(DataHolder dataHolder) {
        if (DzhConstCustom.supportFundNewInter()) {
            // For the new interface, the table query gets "2315" set to "2", the same value the
            // queries here send.
            dataHolder.setString("2315", "2");
        }
        return dataHolder;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            // Resumes a pending appropriateness check only when the manager reports this fragment
            // as its listener.
            if (ApproriatenessManager.getInstance().judgetListenerRight(this)
                    && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }
    }

    /**
     * 适当性检查失败后的回调，提示错误。错误为空的时候，不提示错误
     *
     * @param errMsg 错误信息 或 null
     */
    @Override
    public void approriatenessFailByError(String errMsg) {
        if (errMsg != null) {
            promptTrade(errMsg);
        }
        // 操作失败，清空已有数据
        clearTempData();
        // Clearing the code also fires the watcher reset, so the user has to enter the fund again.
        clearAllData();
    }

    /**
     * 适当性检查失败后的回调，请求返回错误。
     */
    @Override
    public void approriatenessFailByNetwork() {
        // Leaves the inputs and the temporary values in place, so the user can submit again.
        promptTrade("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad");
    }

    /**
     * 适当性检查成功后的回调，此处不做处理。
     */
    @Override
    public void approriatenessSuccess(String type) {
    }
}
