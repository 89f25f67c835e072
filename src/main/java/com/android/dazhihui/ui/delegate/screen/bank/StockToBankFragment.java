/*
 * Runs a transfer screen that moves money from a trading account to a bank, with its bank and
 * account lists held by the host TransferMenuNew activity. Showing the fragment, or a successful
 * transfer, calls sendCapital. handleResponse turns that reply into the balanceNum or
 * mCurrencyAmount table and selects a drop-down entry, and the selection fires
 * M_onItemChangeListener, which sets the password fields through checkNeedPwd and shows the
 * matching balance. The submit button checks the amount, showTipsDialog checks the passwords and
 * asks for confirmation, and only then does sendTransfer send the request. Which fields, lookups
 * and request values apply is chosen by comparing DzhConstCustom.getFlag() with fixed values.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment that handles clicks on the submit button, the transfer-all link and the hotline number
 * itself; the request fields let handleResponse tell replies apart by object identity, so each
 * send method must store its request before sending.
 */
@Deprecated
public class StockToBankFragment extends DelegateBaseFragment implements View.OnClickListener {
    /**
     * Currency labels for renminbi, US dollar and Hong Kong dollar.
     */
    private String[] btype = {"人民币", "美元", "港币"};
    private Button btn_two;
    /**
     * Row count of the last successful capital reply; sizes balanceNum or mCurrencyAmount and
     * guards the selection loops against empty replies.
     */
    private int count;
    /**
     * DataHolder from the last transfer reply; the capital branch of handleResponse declares a
     * local of the same name instead.
     */
    private DataHolder dh;
    private TradeNioRequest bankInfoRequest;
    private TradeNioRequest bankTransferRequest;
    private KeyboardLoginUtil mKeyboard;
    /**
     * Read-only drop-down of transfer targets; its selected index is also the index into the
     * activity's parallel arrays (retMoneyTypes, bank_symbol, mAccountNames, mAccountMain,
     * mAccountCapital).
     */
    public DropDownEditTextView mBankName_two;
    private LinearLayout mAccoutLL_two;
    private EditText mAccountName_two, tf_transsum_two, tf_password_two, tf_password2_two;
    private TextView mTvTip, mTransferAll, mTotalFlow, mTvTipTitle, mTvPhone;
    public HttpRequest kfrxRequest;
    private View mDividView_two;
    private LinearLayout mLinearTip;
    /**
     * One row per capital reply row: index 0 holds field 1017, compared with the activity's
     * mAccountNames, and index 1 holds field 1079, shown as the balance; filled only for the first
     * flag group in handleResponse.
     */
    private String[][] balanceNum;
    /**
     * One row per capital reply row holding fields 1017, 1028, 1415 and 1079;
     * M_onItemChangeListener compares index 1 with retMoneyTypes and index 2 with mAccountMain,
     * and shows index 3 as the balance.
     */
    private String[][] mCurrencyAmount;
    private View view_two;
    /**
     * Latest capital query; its extra data carries the drop-down position to restore when the
     * reply arrives.
     */
    private TradeNioRequest request_capital;


    /**
     * Asks for the CALL_PHONE permission and dials only in onGranted; the callback uses
     * permissionUtil, which is assigned before check() runs, so the field is set by the time any
     * callback fires.
     */
    private void callPhone(final String phoneNo) {
        permissionUtil = new PermissionUtil(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestCancled() {

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // A denial shows a dialog that leads to the app settings page, since the call
                // cannot be placed without the permission.
                permissionUtil.showGoAppSetttingDialog(deniedPermissions, true);
            }

            @Override
            public void onGranted(boolean never, int requestCode) {
                // ACTION_CALL places the call directly rather than opening the dialer, which is
                // why the runtime permission is required first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                startActivity(intent);
            }
        });
        permissionUtil.check();
    }

    /**
     * Posted with a 500 ms delay from onResume and onFragmentChanged; it resets the drop-down with
     * its own current list and selected position so the shown account text is refreshed after
     * switching back.
     */
    public final Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mBankName_two != null) {
                mBankName_two.setDropDownListData(mBankName_two.getDataList(), mBankName_two.getSelectedItemPosition(), false);
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public StockToBankFragment() {
    }

    /**
     * Sets up the two password fields from field 1339 of row position in the activity's data: "0"
     * needs neither password, "1" only the bank password, "2" only the fund password and "3" both.
     * Other values leave the fields unchanged. Disabled fields are cleared, so showTipsDialog's
     * empty check, which looks only at enabled fields, passes them.
     */
    private void checkNeedPwd(int position) {
        // With no bank data, or no rows, the fields keep their current state.
        if (((TransferMenuNew) getActivity()).data == null || ((TransferMenuNew) getActivity()).data.getRowCount() == 0) {
            return;
        }
        String fundPwd = ((TransferMenuNew) getActivity()).data.getString(position, "1303");// 资金密码状态
        String ssl = ((TransferMenuNew) getActivity()).data.getString(position, "1339");// 是否使用银行密码标志
        String moneyPwdBank = ((TransferMenuNew) getActivity()).data.getString(position, "1340");// 银行密码状态
        // A missing flag behaves like "2": the bank password is disabled and the fund password is
        // required.
        if (ssl == null || ssl.equals("")) {
            ssl = "2";
        }
        if (ssl.equals("0") || ssl.equals("2")) {
            // Disabled fields show their hint as plain text rather than masked dots.
            tf_password2_two.setTransformationMethod(new HideReturnsTransformationMethod());
            tf_password2_two.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tf_password2_two.setText("");
            tf_password2_two.setHint("无需填写");
            tf_password2_two.setEnabled(false);
        }
        if (ssl.equals("1") || ssl.equals("3")) {
            tf_password2_two.setTransformationMethod(new PasswordTransformationMethod());
            tf_password2_two.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tf_password2_two.setText("");
            tf_password2_two.setHint("输入银行密码");
            tf_password2_two.setEnabled(true);
        }
        if (ssl.equals("0") || ssl.equals("1")) {
            tf_password_two.setTransformationMethod(new HideReturnsTransformationMethod());
            tf_password_two.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tf_password_two.setText("");
            tf_password_two.setHint("无需填写");
            tf_password_two.setEnabled(false);
        }
        if (ssl.equals("2") || ssl.equals("3")) {
            tf_password_two.setTransformationMethod(new PasswordTransformationMethod());
            tf_password_two.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tf_password_two.setText("");
            tf_password_two.setHint("输入资金密码");
            tf_password_two.setEnabled(true);
        }
    }

    /**
     * The submit button refuses to continue until the activity has received its bank list.
     */
    private boolean checkValidBanks() {
        if (((TransferMenuNew) getActivity()).banks == null) {
            return false;
        }
        return true;
    }

    /**
     * Clears only the fund password and amount after a transfer; the bank password field keeps its
     * text.
     */
    private void clearPageData() {
        tf_password_two.setText("");
        tf_transsum_two.setText("");
    }

    /**
     * Makes the drop-down selection-only. For flag 8647 it also shows a read-only account row;
     * M_onItemChangeListener later overwrites that text with the selected account name, which
     * sendTransfer sends as field 1017.
     */
    private void initData() {
        mBankName_two.setEditable(false);// 设置不可输入状态
        mBankName_two.setNoFrame();
        if (DzhConstCustom.getFlag() == 8647) {
            mAccoutLL_two.setVisibility(View.VISIBLE);
            mDividView_two.setVisibility(View.VISIBLE);
            mAccountName_two = (EditText) view_two.findViewById(R.id.page_two_accoutname);
            mAccountName_two.setText("资金账号");
            mAccountName_two.setEnabled(false);
        } else {
            mAccoutLL_two.setVisibility(View.GONE);
            mDividView_two.setVisibility(View.GONE);
        }
    }

    /**
     * Re-queries capital with the current selection, so replies that honour the stored position
     * keep that entry selected.
     */
    public void UpdateCaptial() {
        sendCapital(mBankName_two.getSelectedItemPosition());
    }

    /**
     * Used only for flag 8680: both password fields get the KeyboardLoginUtil keyboard in place of
     * the system one. The single mKeyboard instance is pointed at whichever field was last touched
     * or focused.
     */
    private void initKeyBoard() {
        setInputType(tf_password_two);
        mKeyboard = new KeyboardLoginUtil(getActivity(), getActivity(), tf_password_two, null);
        mKeyboard.hideKeyboard();
        // Returning true consumes the touch, so the field's own touch handling does not run;
        // cursor placement is done by changeSelection using the touch x position instead.
        tf_password_two.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(tf_password_two);
                tf_password_two.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            }
        });
        tf_password_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mKeyboard.setEditText(tf_password_two);
                    mKeyboard.showKeyboard();
                    // The keyboard's complete button only hides the keyboard; submitting is still
                    // done with the form's button.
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

        setInputType(tf_password2_two);
        tf_password2_two.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(tf_password2_two);
                tf_password2_two.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            }
        });

        tf_password2_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mKeyboard.setEditText(tf_password2_two);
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
     * The three clickable views all route to this fragment's onClick, and every drop-down
     * selection change goes to M_onItemChangeListener.
     */
    private void registerListener() {
        mTransferAll.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        //账户名下拉监听
        M_onItemChangeListener accountChangeListener = new M_onItemChangeListener();
        mBankName_two.setOnItemChangeListener(accountChangeListener);

        // For flag 8678 only, the amount field is limited to two decimal places as the user types.
        if (DzhConstCustom.getFlag() == 8678) {
            tf_transsum_two.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence text, int start, int before,
                                          int count) {
                    // substring(0) returns the same string, so this clears the field when the
                    // trimmed text is only a decimal point.
                    if (text.toString().trim().substring(0).equals(".")) {
                        getMoneyEdit().setText("");
                    } else {
                        // 最多保留两位小数
                        if (text.toString().contains(".") && (text.length() - 1 - text.toString().indexOf(".")) > 2) {
                            // Example: for "12.345" the point is at index 2 and 6 - 1 - 2 = 3
                            // digits follow it, so the text is cut to subSequence(0, 5) = "12.34".
                            // Setting it fires the watcher again, which then finds two decimals
                            // and leaves it; the cursor is moved to the end.
                            text = text.toString().subSequence(0,
                                    text.toString().indexOf(".") + 3);
                            getMoneyEdit().setText(text);
                            getMoneyEdit().setSelection(text.length());
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Fetches the hotline configuration from DzhConstCustom.getFUNCTIONAL_KFRX(); it is called
     * only from the capital reply for flag 8650, and the reply is parsed in the kfrxRequest branch
     * of handleResponse.
     */
    private void requestKfrx() {
        kfrxRequest = new HttpRequest();
        kfrxRequest.setUrl(DzhConstCustom.getFUNCTIONAL_KFRX());
        registRequestListener(kfrxRequest);
        sendRequest(kfrxRequest);
    }

    /**
     * Stops the system soft keyboard from appearing when the field gains focus. From API 16 it
     * calls setShowSoftInputOnFocus, and on API 14 and 15 setSoftInputShownOnFocus, both through
     * reflection; older versions fall back to TYPE_NULL input. Any reflection exception is
     * ignored, and the window is still set to keep the soft keyboard hidden.
     */
    private void setInputType(EditText editText) {
        String methodName = null;
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                    SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = EditText.class.getMethod(methodName,
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * All views must be found before registerListener and initData run, because both use these
     * fields directly; the hotline tip area is shown only for flag 8650.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view_two = inflater.inflate(R.layout.transfer_layout_two, container, false);
        mAccoutLL_two = (LinearLayout) view_two.findViewById(R.id.page_two_ll_accout);
        mBankName_two = (DropDownEditTextView) view_two.findViewById(R.id.page_two_bankname);
        mDividView_two = view_two.findViewById(R.id.divide_line1);
        tf_transsum_two = (EditText) view_two.findViewById(R.id.page_two_money);
        tf_password_two = (EditText) view_two.findViewById(R.id.page_two_pw);
        tf_password2_two = (EditText) view_two.findViewById(R.id.page_two_pw2);
        mTotalFlow = (TextView) view_two.findViewById(R.id.total_sum_id);
        mTransferAll = (TextView) view_two.findViewById(R.id.tv_transferAll);
        btn_two = (Button) view_two.findViewById(R.id.tf_btn_two);
        mTvTip = (TextView) view_two.findViewById(R.id.tv_tip);
        mTvTipTitle = (TextView) view_two.findViewById(R.id.tv_tip_title);
        mLinearTip = (LinearLayout) view_two.findViewById(R.id.linear_tip);
        mTvPhone = (TextView) view_two.findViewById(R.id.tv_phone);
        if (DzhConstCustom.getFlag() == 8650) {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTipTitle.setVisibility(View.VISIBLE);
            mLinearTip.setVisibility(View.VISIBLE);
        }
        registerListener();
        initData();
        if (DzhConstCustom.getFlag() == 8680) {
            initKeyBoard();
        }
        return view_two;
    }

    /**
     * When the fragment becomes visible, it refreshes the drop-down text, re-queries the
     * activity's bank list and sends a capital query with position -1, which makes the reply
     * select the default account rather than a kept position.
     */
    @Override
    public void onFragmentChanged(boolean hide) {
        super.onFragmentChanged(hide);
        if (!hide) {// 可见时重新刷新
            refreshHandler.sendEmptyMessageDelayed(0, 500);
            ((TransferMenuNew) getActivity()).sendQueryBank();
            sendCapital(-1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBankName_two != null) {
            refreshHandler.sendEmptyMessageDelayed(0, 500);// 切换回来刷新账号
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        Toast.makeText(getActivity(), "请求超时......", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The hotline reply is expected to be a JSON array whose first object has a "phone" array;
        // its first entry is shown. An empty number, bad encoding or a JSON error leaves the phone
        // view as it was.
        if (request == kfrxRequest) {
            HttpResponse httpResponse = (HttpResponse) response;
            if (httpResponse == null) {
                return;
            }
            try {
                byte[] buff = httpResponse.getContent();
                String str = new String(buff, "UTF-8");
                JSONArray qurBanksInfoArray = new JSONArray(str);
                String phone = qurBanksInfoArray.getJSONObject(0).getJSONArray("phone").getString(0);
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                mTvPhone.setVisibility(View.VISIBLE);
                mTvPhone.setText(phone);
            } catch (UnsupportedEncodingException e) {
            } catch (JSONException e) {
            }
            return;
        }
        // Every other request this fragment registers is a trade request, so its response is read
        // as a TradeNioResponse.
        TradeNioResponse resp = (TradeNioResponse) response;
        TradePack pack = resp.getTradePack();
        // A missing pack only gets a message for the bank-list and transfer requests; the
        // TradePack.existDB check below then decides whether handling goes on.
        if (pack == null) {
            if (request == bankInfoRequest) {
                showMessage("获取可转账银行列表失败，请返回重试。");
            } else if (request == bankTransferRequest) {
                showMessage("　　网络连接异常，未收到转账请求的返回信息。");
            }
        }
        if (!TradePack.existDB(pack, getActivity())) {
            return;
        }

        // Success shows the reply text from field 1208, with an extra hint for flag 8704, then
        // clears the form and re-queries banks and capital for the same selection. On failure,
        // flags 8678 and 8661 also clear the form and refresh capital.
        if (request == bankTransferRequest) {
            dh = DataHolder.getFrom(pack.getData());
            if (dh.isOK()) {
                showMessage(dh.getString(0, "1208")
                        + (DzhConstCustom.getFlag() == 8704 ? "\n请在转账流水查询菜单查询结果。" : ""));
                clearPageData();
                ((TransferMenuNew) getActivity()).sendQueryBank();
                sendCapital(mBankName_two.getSelectedItemPosition());
            } else {
                if ((DzhConstCustom.getFlag() == 8678) || (DzhConstCustom.getFlag() == 8661)) {
                    clearPageData();
                }
                showShortToast(dh.getMessage());
                if (DzhConstCustom.getFlag() == 8678 || DzhConstCustom.getFlag() == 8661) {
                    sendCapital(mBankName_two.getSelectedItemPosition());
                }
            }
        } else if (request == request_capital) {
            // For flag 8650 each capital reply also triggers the hotline request. A failed reply
            // shows a centred toast and sets the balance to "--".
            if (DzhConstCustom.getFlag() == 8650) {
                requestKfrx();
            }
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (!dh.isOK()) {
                Toast toast = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                mTotalFlow.setText("--");
                return;
            }
            count = dh.getRowCount();
            // First flag group. The default row is the last row whose field 1415 is "1", or row 0
            // for flag 8678 or when no row is marked. Example: rows (A, 100, "0") and (B, 200,
            // "1") give def_position 1, and with mAccountNames [B, A] index 0 is selected. If no
            // name matches, the selection is not changed.
            if (DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8624 ||
                    DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8662 || DzhConstCustom.getFlag() == 8678
                    || DzhConstCustom.getFlag() == 8650) {
                balanceNum = new String[count][2];
                int def_position = 0;
                for (int i = 0; i < count; i++) {
                    String[] st = {dh.getString(i, "1017"), dh.getString(i, "1079")};
                    balanceNum[i] = st;
                    if (DzhConstCustom.getFlag() != 8678) {
                        String isDef = dh.getString(i, "1415");
                        if (isDef != null && isDef.equals("1")) {
                            def_position = i;
                        }
                    }
                }
                // The extra data is the position passed to sendCapital; any value other than -1
                // re-applies the bank list with that position and skips the default-row search.
                if (request.getExtraData() != null && request.getExtraData() instanceof Integer) {
                    int position = (Integer) request.getExtraData();
                    if (position != -1) {
                        mBankName_two.setDropDownListData(((TransferMenuNew) getActivity()).banks, position, true);
                        return;
                    }
                }
                // The count > 0 condition keeps balanceNum[def_position] from being read on an
                // empty reply.
                for (int i = 0; count > 0 && i < ((TransferMenuNew) getActivity()).mAccountNames.size(); i++) {
                    String accName = ((TransferMenuNew) getActivity()).mAccountNames.get(i);
                    if (accName != null && (accName.equals(balanceNum[def_position][0]))) {
                        mBankName_two.setDropDownListData(((TransferMenuNew) getActivity()).banks, i, true);
                        return;
                    }
                }
            } else if (DzhConstCustom.getFlag() == 8682 || DzhConstCustom.getFlag() == 8704 || DzhConstCustom.getFlag() == 8617
                    || DzhConstCustom.getFlag() == 8621 || DzhConstCustom.getFlag() == 8677 || DzhConstCustom.getFlag() == 8606
                    || DzhConstCustom.getFlag() == 8663 || DzhConstCustom.getFlag() == 8671 || DzhConstCustom.getFlag() == 8657
                    || DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8702 || DzhConstCustom.getFlag() == 8646) {
                // Second flag group. The default row is the first row whose field 1415 is "1", and
                // row 0 if none is. The drop-down then selects the first index whose retMoneyTypes
                // value, as text, equals that row's currency column; for example retMoneyTypes [0,
                // 1] with currency "1" selects index 1.
                mCurrencyAmount = new String[count][4];
                int def_position = -1;
                for (int i = 0; i < count; i++) {
                    String isDef;
                    String[] st = {dh.getString(i, "1017"), dh.getString(i, "1028"), dh.getString(i, "1415"), dh.getString(i, "1079")};
                    mCurrencyAmount[i] = st;
                    if (def_position == -1) {
                        isDef = dh.getString(i, "1415");
                        if (isDef != null && isDef.equals("1")) {
                            def_position = i;
                        }
                    }
                }
                if (def_position == -1) {
                    def_position = 0;
                }
                // In this group only flag 8704 keeps the position stored in the request; the
                // others always go back to the default currency.
                if (DzhConstCustom.getFlag() == 8704 && request.getExtraData() != null && request.getExtraData() instanceof Integer) {
                    int position = (Integer) request.getExtraData();
                    if (position != -1) {
                        mBankName_two.setDropDownListData(((TransferMenuNew) getActivity()).banks, position, true);
                        return;
                    }
                }
                for (int i = 0; count > 0 && i < ((TransferMenuNew) getActivity()).retMoneyTypes.length; i++) {
                    if ((((TransferMenuNew) getActivity()).retMoneyTypes[i] + "").equals(mCurrencyAmount[def_position][1])) {
                        mBankName_two.setDropDownListData(((TransferMenuNew) getActivity()).banks, i, true);
                        return;
                    }
                }
            } else {
                // All other flags build no table and do not change the selection. The balance is
                // field 1079 of the first row marked "1" in field 1415, or of row 0, and "--" when
                // the reply has no rows.
                if (count > 0) {
                    int defPos = 0;
                    for (int i = 0; i < count; i++) {
                        String isDef = dh.getString(i, "1415");
                        if (isDef != null && isDef.equals("1")) {
                            defPos = i;
                            break;
                        }
                    }
                    String totalFlow = dh.getString(defPos, "1079");
                    mTotalFlow.setText(totalFlow);
                } else {
                    mTotalFlow.setText("--");
                }
            }
        }
    }

    /**
     * mKeyboard is assigned only in initKeyBoard, which runs only for flag 8680; isKeyboardShow
     * returns false when it was never created.
     */
    public void hideKeyboard() {
        mKeyboard.hideKeyboard();
    }

    public boolean isKeyboardShow() {
        if (mKeyboard != null) {
            return mKeyboard.isShow();
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tf_btn_two:
                // Without the activity's bank list there is no selection to index into, so
                // submitting stops here.
                if (!checkValidBanks()) {
                    Toast toast = Toast.makeText(getActivity(), "　　没能获取可用的银行列表信息，请重试。", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                }
                // Rejects a lone decimal point and any amount that Util.getSafeDouble reads as 0;
                // empty text is rejected here only for flag 8678, and showTipsDialog catches it
                // for every flag.
                if ((DzhConstCustom.getFlag() == 8678 && tf_transsum_two.getText().length() == 0)
                        || tf_transsum_two.getText().toString().equals(".")
                        || Util.getSafeDouble(tf_transsum_two.getText().toString()) == 0) {
                    Toast toast = Toast.makeText(getActivity(), "　　您输入的金额错误，必须大于0", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                showTipsDialog();
                break;
            case R.id.tv_transferAll:
                // Copies the shown balance text into the amount field as is and moves the cursor
                // to its end.
                String total = mTotalFlow.getText().toString();
                tf_transsum_two.setText(total);
                if (!TextUtils.isEmpty(total)) {
                    tf_transsum_two.setSelection(total.length());
                }
                break;
            case R.id.tv_phone:
                // Confirming the dialog dials the number currently shown in mTvPhone through
                // callPhone.
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                dialog.setContent("欢迎拨打" + DzhConstCustom.getShowQsName() + "客服热线 电话:" + mTvPhone.getText().toString());
                dialog.setConfirm("拨打电话", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        callPhone(mTvPhone.getText().toString());
                    }
                });
                dialog.setCancel("取消", null);
                dialog.show(getActivity());
                break;
        }
    }

    /**
     * 查询开户银行列表
     */
    public void sendQueryBank() {
        // Does nothing unless logged in; otherwise it sends request 11130. handleResponse reacts
        // to this reply only when its pack is missing.
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dh = TradeHelper.getDataHolder("11130");
        TradePack[] pack = {new TradePack(dh.getData())};
        bankInfoRequest = new TradeNioRequest(pack);
        registRequestListener(bankInfoRequest);
        sendRequest(bankInfoRequest, true);
    }

    /**
     * On each selection it records the position, sets up the password fields, then looks up the
     * balance in the table that matches the flag group. When no row matches and the activity has a
     * non-empty mAccountCapital entry for the position, that entry is shown instead.
     */
    public class M_onItemChangeListener implements DropDownEditTextView.OnItemChangeListener {
        @Override
        public void onItemChange(String item, int position) {
            mBankName_two.setCurrentPositon(position);
            checkNeedPwd(position);
            boolean isItemMoneyContains = false;
            // Flag 8647 also copies the selected account name into the account field, which
            // sendTransfer sends as field 1017.
            if (DzhConstCustom.getFlag() == 8647) {
                getAccountNameEdit().setText(((TransferMenuNew) getActivity()).mAccountNames.get(position));
                if (getBalanceNum() != null) {
                    for (int i = 0; i < getBalanceNum().length; i++) {
                        if (((TransferMenuNew) getActivity()).mAccountNames.get(position).equals(getBalanceNum()[i][0])) {
                            isItemMoneyContains = true;
                            getTotalFlowView().setText(getBalanceNum()[i][1]);
                            break;
                        }
                    }
                }
            } else if (DzhConstCustom.getFlag() == 8624 || DzhConstCustom.getFlag() == 8661
                    || DzhConstCustom.getFlag() == 8662
                    || DzhConstCustom.getFlag() == 8678
                    || DzhConstCustom.getFlag() == 8650) {
                // These flags match only on account name; the null check skips entries without a
                // name.
                if (getBalanceNum() != null) {
                    for (int i = 0; i < getBalanceNum().length; i++) {
                        if (((TransferMenuNew) getActivity()).mAccountNames.get(position) != null &&
                                ((TransferMenuNew) getActivity()).mAccountNames.get(position).equals(getBalanceNum()[i][0])) {
                            isItemMoneyContains = true;
                            getTotalFlowView().setText(getBalanceNum()[i][1]);
                            break;
                        }
                    }
                }
            } else if (DzhConstCustom.getFlag() == 8682 || DzhConstCustom.getFlag() == 8704 || DzhConstCustom.getFlag() == 8617
                    || DzhConstCustom.getFlag() == 8621 || DzhConstCustom.getFlag() == 8657
                    || DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8702 || DzhConstCustom.getFlag() == 8646) {
                // These flags need the account name, the main-account value from mAccountMain and
                // the currency type to all match the same row.
                if (getCurrencyAmount() != null) {
                    for (int i = 0; i < getCurrencyAmount().length; i++) {
                        if (((TransferMenuNew) getActivity()).mAccountNames.get(position).equals(getCurrencyAmount()[i][0])) {
                            if (((TransferMenuNew) getActivity()).mAccountMain.get(position).equals(getCurrencyAmount()[i][2])) {
                                if ((((TransferMenuNew) getActivity()).retMoneyTypes[position] + "").equals(getCurrencyAmount()[i][1])) {
                                    isItemMoneyContains = true;
                                    getTotalFlowView().setText(getCurrencyAmount()[i][3]);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (DzhConstCustom.getFlag() == 8677 || DzhConstCustom.getFlag() == 8663 || DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8671) {
                // These flags match on currency type alone, taking the first row with the selected
                // entry's retMoneyTypes value.
                if (getCurrencyAmount() != null) {
                    for (int i = 0; i < getCurrencyAmount().length; i++) {
                        if ((((TransferMenuNew) getActivity()).retMoneyTypes[position] + "").equals(getCurrencyAmount()[i][1])) {
                            isItemMoneyContains = true;
                            getTotalFlowView().setText(getCurrencyAmount()[i][3]);
                            break;
                        }
                    }
                }
            }
            String moneyStr = ((TransferMenuNew) getActivity()).mAccountCapital.get(position);
            if (!isItemMoneyContains && !TextUtils.isEmpty(moneyStr)) {
                getTotalFlowView().setText(moneyStr);
            }
        }
    }

    /**
     * 账户资金发送
     */
    public void sendCapital(int position) {
        // Does nothing unless logged in. The function code depends on TradeHelper.entrust_mode:
        // 12132 when it is 1, otherwise 11104. Field 1028 starts as "0" and is blanked for the
        // second flag group and 8647. The position is stored as extra data so the reply can
        // restore it, with -1 meaning the default account.
        if (!TradeHelper.hasLogined()) {
            return;// 判断是否登录
        }
        DataHolder entrust = TradeHelper.getDataHolder(
                (TradeHelper.entrust_mode == 1 ? "12132" : "11104")) // 得到资金股份数据
                .setString("1028", "0").setString("1026", "1").setString("1234", "1");
        if (DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8624 || DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8662 || DzhConstCustom.getFlag() == 8677 || DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8663 || DzhConstCustom.getFlag() == 8650) {
            entrust.setString("1026", "1");// 单币种
        }
        if (DzhConstCustom.getFlag() == 8682 || DzhConstCustom.getFlag() == 8704 || DzhConstCustom.getFlag() == 8617
                || DzhConstCustom.getFlag() == 8621 || DzhConstCustom.getFlag() == 8647
                || DzhConstCustom.getFlag() == 8677 || DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8663 || DzhConstCustom.getFlag() == 8671
                || DzhConstCustom.getFlag() == 8657 || DzhConstCustom.getFlag() == 8627
                || DzhConstCustom.getFlag() == 8702 || DzhConstCustom.getFlag() == 8646) {
            entrust.setString("1028", "");// 币种
        }
        TradePack[] pack = {new TradePack(entrust.getData())};
        request_capital = new TradeNioRequest(pack);
        request_capital.setExtraData(position);
        registRequestListener(request_capital);
        sendRequest(request_capital, true); // 资金股份发送
    }

    /**
     * 转账请求
     */
    public void sendTransfer() {
        // With no bank data the function is reported as closed. If the currency or bank-mark
        // arrays are missing, it re-queries banks and returns without sending, so the user must
        // submit again.
        if (((TransferMenuNew) getActivity()).data == null) {
            showMessage("此功能已经关闭.");
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String bank_pwd = tf_password2_two.getText().toString();
        String loginPwd = tf_password_two.getText().toString();
        String bank_capmoney = tf_transsum_two.getText().toString();

        if (((TransferMenuNew) getActivity()).retMoneyTypes == null || ((TransferMenuNew) getActivity()).bank_symbol == null) {
            ((TransferMenuNew) getActivity()).sendQueryBank();
            return;
        }
        // Both values are read at the selected drop-down index, so the activity's arrays must be
        // in the same order as its bank list.
        int bankMoneyType = ((TransferMenuNew) getActivity()).retMoneyTypes[mBankName_two.getSelectedItemPosition()];
        String bankMark = ((TransferMenuNew) getActivity()).bank_symbol[mBankName_two.getSelectedItemPosition()];
        // Request 11122 carries the bank mark, bank password, fund password, the amount text as
        // typed and the currency type; a disabled password field was cleared by checkNeedPwd, so
        // an empty string is sent for it.
        DataHolder outter_transfer = TradeHelper.getDataHolder("11122")
                .setInt("1193", 1).setString("1186", bankMark)
                .setString("1189", bank_pwd).setString("1031", loginPwd)
                .setString("1192", bank_capmoney).setInt("1028", bankMoneyType);

        if (DzhConstCustom.getFlag() == 8647) {
            outter_transfer.setString("1017", mAccountName_two.getText().toString());
        }

        TradePack[] pack = {new TradePack(outter_transfer.getData())};
        bankTransferRequest = new TradeNioRequest(pack);
        registRequestListener(bankTransferRequest);
        sendRequest(bankTransferRequest, true);
    }

    /**
     * Checks the amount and passwords first and returns before showing the dialog if either check
     * fails. && binds tighter than ||, so it fails when the fund password is enabled and empty, or
     * the bank password is enabled and empty. Only the confirm button sends the transfer.
     */
    public void showTipsDialog() {
        final Dialog tipsDialog = new Dialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.transfer_dialog, null);
        tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipsDialog.getWindow().setContentView(view);
        tipsDialog.setTitle("提示信息");
        TextView bankername = (TextView) view.findViewById(R.id.transfer_banker_name);
        TextView bankernumber = (TextView) view.findViewById(R.id.transfer_banker_number);
        TextView bankerTips = (TextView) view.findViewById(R.id.transfer_banker_tips);
        String bank_pwd = tf_password2_two.getText().toString();
        String loginPwd = tf_password_two.getText().toString();
        String bank_capmoney = "转账金额：" + tf_transsum_two.getText().toString();
        String bank_name = mBankName_two.getCurrentItem().toString();
        if (tf_transsum_two.getText().toString().length() == 0) {
            showShortToast("   请输入转账金额");
            return;
        }
        if (tf_password_two.isEnabled() && loginPwd.equals("") || tf_password2_two.isEnabled() && bank_pwd.equals("")) {
            showToast(10);
            return;
        }
        bankernumber.setText(bank_capmoney);
        bankername.setText("银行名称：" + bank_name);
        Button negativeButton = (Button) view.findViewById(R.id.transfer_negativeButton);
        Button positiveButton = (Button) view.findViewById(R.id.transfer_positiveButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTransfer();
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Accessors used by the anonymous watcher and by M_onItemChangeListener to reach the
     * fragment's views and tables.
     */
    private EditText getMoneyEdit() {
        return tf_transsum_two;
    }

    private EditText getAccountNameEdit() {
        return mAccountName_two;
    }

    private String[][] getBalanceNum() {
        return balanceNum;
    }

    private TextView getTotalFlowView() {
        return mTotalFlow;
    }

    private String[][] getCurrencyAmount() {
        return mCurrencyAmount;
    }

    /**
     * Does nothing before onCreateView has created the drop-down.
     */
    public void updateBankName() {
        if (mBankName_two != null) {
            mBankName_two.updateText();
        }
    }
}
