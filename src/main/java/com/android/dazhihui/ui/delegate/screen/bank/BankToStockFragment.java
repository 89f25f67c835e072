/*
 * Screen for moving money from a bank into the trading account: the user picks a bank from a
 * drop-down, enters an amount and up to two passwords, confirms in a dialog, and a trade request
 * is sent. The bank list, the per-bank password rules and the parallel arrays of bank symbols and
 * money types are all held by the host TransferMenuNew activity and indexed by the drop-down
 * position, so those arrays must stay in the drop-down's order. Control runs from onClick through
 * the validation checks and showTipsDialog to sendTransfer, and handleResponse reports the result
 * and clears the form. Choosing a bank runs checkNeedPwd, which turns each password field on or
 * off. Depending on build flags, one of two custom on-screen keyboards replaces the system soft
 * keyboard for the input fields.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.stock.manage.PersonMessageCollectUtils;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.JustifyTextView;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

import java.lang.reflect.Method;

/**
 * 说明：银行转股票.
 */

public class BankToStockFragment extends DelegateBaseFragment implements
        View.OnClickListener {

    /**
     * Root of the inflated layout; initData also reads the account-name field from it.
     */
    private View view_one;

    /**
     * Bank picker; its selected position is the index into the host activity's bank arrays.
     */
    public DropDownEditTextView mBankName_one;
    private EditText tf_transsum_one;
    private EditText tf_password_one;
    private EditText tf_password2_one;
    private TextView mBalanceInquire;
    private Button btn_one;
    private LinearLayout mAccoutLL;
    private EditText mAccountName;

    /**
     * The two request fields let handleResponse and handleTimeout tell the replies apart by
     * reference, so each send overwrites the previous request.
     */
    private TradeNioRequest bankInfoRequest;
    private TradeNioRequest bankTransferRequest;
    /**
     * Parsed reply of the most recent transfer request.
     */
    private DataHolder dh;

    /**
     * Created only by initKeyBoard (flags 8680, 8606, 8677); stays null when the safe keyboard or
     * the system keyboard is used.
     */
    private KeyboardLoginUtil mKeyboard;  // 键盘

    /**
     * Created only by initSafeKeyboard; one instance is rebound to whichever field gains focus.
     */
    public KeyboardModel keyboardModel;
    /**
     * Layout containers that host the safe keyboard; set only in initSafeKeyboard.
     */
    private RelativeLayout root_parent;
    private FrameLayout fr_keyboard_parent;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // Order matters: initData must run before any bank selection so that mAccountName exists
        // when the flag-8647 branch of M_onItemChangeListener writes to it.
        view_one = inflater.inflate(R.layout.transfer_layout_one,
                container, false);
        mAccoutLL = (LinearLayout) view_one.findViewById(R.id.page_one_ll_accout);
        mBankName_one = (DropDownEditTextView) view_one.findViewById(R.id.page_one_bankname);
        tf_transsum_one = (EditText) view_one.findViewById(R.id.page_one_money);
        tf_password_one = (EditText) view_one.findViewById(R.id.page_one_pw);
        tf_password2_one = (EditText) view_one.findViewById(R.id.page_one_pw2);
        mBalanceInquire = (TextView) view_one.findViewById(R.id.tv_inquiryBalance);
        btn_one = (Button) view_one.findViewById(R.id.tf_btn_one);
        registerListener();
        initData();
        // The safe keyboard wins over the flag-based keyboard; at most one of mKeyboard and
        // keyboardModel is ever created, and with neither the system keyboard is used.
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            initSafeKeyboard(view_one);
        } else if (DzhConstCustom.getFlag() == 8680 || DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8677) {
            initKeyBoard();
        }

        // The margin-account notice is shown only for this build flag when entrust_mode is 1; any
        // failure while showing it is ignored and the view is still returned.
        if (TradeFlagHelper.isNanjing8624() && TradeHelper.entrust_mode == 1) {
            JustifyTextView tips = (JustifyTextView) view_one.findViewById(R.id.tips);
            try {
                tips.setVisibility(View.VISIBLE);
                tips.setText("温馨提示：\n　　根据证券交易所相关规定，仅计算现金及信用证券账户内证券市值总和的维持担保比例超过300%时，客户可以提取保证金可用余额中的现金、充抵保证金的证券，但提取后仅计算现金及信用证券账户内证券市值总和的维持担保比例不得低于300%。因此，您向信用账户转入资金后，如信用账户维持担保比例低于300%的，资金将无法转出，请您知悉。");

            } catch (Exception e) {

            }
        }
        return view_one;
    }


    /**
     * Reacts to a new bank choice: keeps the picker's position in sync, resets the password fields
     * to that bank's rules, and under flag 8647 fills the account name from the activity's
     * mAccountNames list at the same index.
     */
    public class M_onItemChangeListener implements
            DropDownEditTextView.OnItemChangeListener {
        @Override
        public void onItemChange(String orignValue, int curPosition) {
            mBankName_one.setCurrentPositon(curPosition);

            checkNeedPwd(curPosition);
            if (DzhConstCustom.getFlag() == 8647) {
                mAccountName.setText(((TransferMenuNew) getActivity()).mAccountNames.get(curPosition));
            }
        }
    }

    /**
     * The account-name row is made visible only for flag 8647; the field is locked and given a
     * placeholder until a bank choice replaces its text.
     */
    private void initData() {
        mBankName_one.setEditable(false);
        mBankName_one.setNoFrame();
        if (DzhConstCustom.getFlag() == 8647) {
            mAccoutLL.setVisibility(View.VISIBLE);
            mAccountName = (EditText) view_one.findViewById(R.id.page_one_accoutname);
            mAccountName.setText("资金账号");
            mAccountName.setEnabled(false);
        } else {
            mAccoutLL.setVisibility(View.GONE);
        }
    }


    /**
     * One KeyboardLoginUtil instance serves both password fields, so every touch or focus gain
     * re-targets it with setEditText before any typing reaches it.
     */
    private void initKeyBoard() {
        setInputType(tf_password_one);
        mKeyboard = new KeyboardLoginUtil(getActivity(), getActivity(), tf_password_one, null);
        mKeyboard.setKeyRandomFlag(true);
        mKeyboard.hideKeyboard();
        // Returning true consumes the touch so the platform never opens its own keyboard;
        // changeSelection uses the touch's x position to place the cursor, because the default
        // cursor handling is skipped.
        tf_password_one.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getKeyboardLoginUtil(BankToStockFragment.this).showKeyboard();
                getKeyboardLoginUtil(BankToStockFragment.this).setEditText(getPasswordEdit(BankToStockFragment.this));
                tf_password_one.requestFocus();
                getKeyboardLoginUtil(BankToStockFragment.this).changeSelection(event.getX());
                return true;
            }
        });
        // Focus can also arrive without a touch, so the keyboard is rebound and shown here too;
        // losing focus hides it.
        tf_password_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardLoginUtil(BankToStockFragment.this).setEditText(getPasswordEdit(BankToStockFragment.this));
                    getKeyboardLoginUtil(BankToStockFragment.this).showKeyboard();
                    // The complete key only hides the keyboard; the typed value stays in the
                    // field.
                    getKeyboardLoginUtil(BankToStockFragment.this).setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {

                        @Override
                        public void onClickCompleteButton() {
                            getKeyboardLoginUtil(BankToStockFragment.this).hideKeyboard();
                        }
                    });
                } else {
                    getKeyboardLoginUtil(BankToStockFragment.this).hideKeyboard();
                }
            }
        });

        // Same wiring as the first password field, but bound to the second one.
        setInputType(tf_password2_one);
        tf_password2_one.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getKeyboardLoginUtil(BankToStockFragment.this).showKeyboard();
                getKeyboardLoginUtil(BankToStockFragment.this)
                        .setEditText(getPassword2Edit(BankToStockFragment.this));
                tf_password2_one.requestFocus();
                getKeyboardLoginUtil(BankToStockFragment.this).changeSelection(event.getX());
                return true;
            }
        });
        tf_password2_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardLoginUtil(BankToStockFragment.this).setEditText(getPassword2Edit(BankToStockFragment.this));
                    getKeyboardLoginUtil(BankToStockFragment.this).showKeyboard();
                    getKeyboardLoginUtil(BankToStockFragment.this).setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {

                        @Override
                        public void onClickCompleteButton() {
                            getKeyboardLoginUtil(BankToStockFragment.this).hideKeyboard();
                        }
                    });
                } else {
                    getKeyboardLoginUtil(BankToStockFragment.this).hideKeyboard();
                }
            }
        });
    }


    /****
     * 密码键盘控件初始化
     ****/
    private void initSafeKeyboard(View infate) {
        // The amount field and both password fields share the keyboardModel instance; each focus
        // listener rebinds it to its own field using the number-with-letters/symbols layout.
        root_parent = (RelativeLayout) infate.findViewById(R.id.rl_root);
        fr_keyboard_parent = (FrameLayout) infate.findViewById(R.id.fl_keyboard_parent);
        keyboardModel = new KeyboardModel();
        keyboardModel.setCustomKeyboardHeadIconAndName(getResources().getDrawable(R.drawable.icon_tm)
                , getResources().getString(R.string.app_name));
        keyboardModel.initHasHeaderKeyboard(getActivity(), root_parent, fr_keyboard_parent);
        tf_password_one.setTransformationMethod(MPasswordTransformationMethod.getInstance());
        tf_password2_one.setTransformationMethod(MPasswordTransformationMethod.getInstance());


        // The touch only requests focus and consumes the event; the focus listener below does the
        // keyboard binding.
        setInputType(tf_transsum_one);
        tf_transsum_one.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                getTransSumEdit(BankToStockFragment.this).requestFocus();
                return true;
            }
        });
        tf_transsum_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The amount keyboard keeps a fixed key order, while the password listeners
                    // below shuffle keys when random keyboards are supported. If they are not
                    // supported the flag is never set, so it keeps whatever value it had before.
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        keyboardModel.setKeyRandomFlag(false);
                    }

                    keyboardModel.setH5Style(true);
                    keyboardModel.bundingKeyboardAndLoad(getTransSumEdit(BankToStockFragment.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The done key drops focus first, so touching the same field again
                            // fires a new focus gain and reopens the keyboard.
                            getTransSumEdit(BankToStockFragment.this).clearFocus();
                            if (keyboardModel != null) {
                                keyboardModel.hideKeyboard();
                            }
                        }
                    });
                }
            }
        });


        // Password fields follow the same touch-then-focus pattern as the amount field, but with
        // random keys enabled.
        setInputType(tf_password_one);
        tf_password_one.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getPasswordEdit(BankToStockFragment.this).requestFocus();
                return true;
            }
        });


        tf_password_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }

                    keyboardModel.setH5Style(true);
                    keyboardModel.bundingKeyboardAndLoad(getPasswordEdit(BankToStockFragment.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPasswordEdit(BankToStockFragment.this).clearFocus();
                            if (keyboardModel != null) {
                                keyboardModel.hideKeyboard();
                            }
                        }
                    });
                }
            }
        });

        setInputType(tf_password2_one);
        tf_password2_one.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getPassword2Edit(BankToStockFragment.this).requestFocus();
                return true;
            }
        });


        tf_password2_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }

                    keyboardModel.setH5Style(true);
                    keyboardModel.bundingKeyboardAndLoad(getPassword2Edit(BankToStockFragment.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPassword2Edit(BankToStockFragment.this).clearFocus();
                            if (keyboardModel != null) {
                                keyboardModel.hideKeyboard();
                            }
                        }
                    });
                }
            }
        });
    }

    // 禁止获得焦点时弹出系统软键盘
    private void setInputType(EditText editText) {
        // Picks the platform's hidden method for stopping the soft keyboard from opening on focus:
        // the API 16+ name, the API 14–15 name, or none on older versions.
        String methodName;
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";

        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";

        } else {
            methodName = null;
        }
        if (methodName == null) {
            // With no such method the field is made non-typeable with TYPE_NULL, so only the
            // custom keyboard can insert text.
            editText.setInputType(InputType.TYPE_NULL);

        } else {
            // This hides the soft keyboard for the whole activity window, not just this field.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            try {
                // The method is looked up and called by reflection; if that fails the error is
                // ignored and the system keyboard may still appear on focus.
                Method setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Both clickable views go to this fragment's onClick; bank changes go to
     * M_onItemChangeListener.
     */
    private void registerListener() {
        mBalanceInquire.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        M_onItemChangeListener mListener = new M_onItemChangeListener();
        mBankName_one.setOnItemChangeListener(mListener);
        // Keeps the amount to at most two decimal places and rejects a lone dot.
        tf_transsum_one.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A text that is only "." after trimming is wiped at once, so the amount can never
                // start with a dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    getTransSumEdit(BankToStockFragment.this).setText("");
                    return;
                }
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // Digits after the dot are counted as length minus 1 minus the dot's index. For
                // "12.345" that is 6-1-2=3, which is more than 2, so the text is cut to index
                // 2+3=5, giving "12.34". setText runs this watcher again, but then 5-1-2=2 and
                // nothing more happens.
                if (s.toString().contains(".") && (s.length() - 1 - posDot) > 2) {
                    s = s.toString()
                            .subSequence(0, s.toString().indexOf(".") + 3);
                    getTransSumEdit(BankToStockFragment.this).setText(s);
                    // The caret is moved to the end because setText would otherwise reset it.
                    getTransSumEdit(BankToStockFragment.this).setSelection(s.length());
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 查询银行列表
     */
    public void sendQueryBank() {
        // Does nothing unless logged in; the request is kept in bankInfoRequest so its reply can
        // be matched by reference.
        if (!TradeHelper.hasLogined()) return;
        DataHolder dataHolder = TradeHelper.getDataHolder("11130");
        TradePack[] pack = new TradePack[]{
                new TradePack(dataHolder.getData()),
        };
        bankInfoRequest = new TradeNioRequest(pack);
        registRequestListener(bankInfoRequest);
        sendRequest(bankInfoRequest, true);
    }


    /**
     * 发送银行转证券的请求
     */
    public void sendTransfer() {
        // A null bank table on the host activity means the function is unavailable, and the user
        // is told so.
        if (((TransferMenuNew) getActivity()).data == null) {
            showMessage("此功能已经关闭.");
            return;
        }
        if (!TradeHelper.hasLogined()) return;

        final String psw = tf_password_one.getText().toString();
        final String psw2 = tf_password2_one.getText().toString();
        final String transSum = tf_transsum_one.getText().toString();//金额
        // If the money-type or bank-symbol arrays are missing, this only starts the activity's
        // bank query and returns; the transfer is not sent, and the user has to confirm again
        // after the list loads.
        if (((TransferMenuNew) getActivity()).retMoneyTypes == null || ((TransferMenuNew) getActivity()).bank_symbol == null) {
            ((TransferMenuNew) getActivity()).sendQueryBank();
            return;
        }
        // Both values are read at the drop-down's selected index, so the arrays must line up with
        // the list rows.
        int moneyType = ((TransferMenuNew) getActivity()).retMoneyTypes[mBankName_one.getSelectedItemPosition()];
        String bankType = ((TransferMenuNew) getActivity()).bank_symbol[mBankName_one.getSelectedItemPosition()];


        // The passwords are sent as typed; a field that checkNeedPwd disabled was cleared, so it
        // is sent as an empty string.
        DataHolder dataHolder = TradeHelper.getDataHolder("11122")
                .setInt("1193", 0)
                .setString("1186", bankType)
                .setString("1189", psw)
                .setString("1031", psw2)
                .setString("1192", transSum)  //转账金额
                .setInt("1028", moneyType);
        // Only flag 8647 sends the account-name field, the same flag for which initData showed it.
        if (DzhConstCustom.getFlag() == 8647) {
            dataHolder.setString("1017", mAccountName.getText().toString());
        }
        TradePack[] pack = new TradePack[]{
                new TradePack(dataHolder.getData()),
        };
        bankTransferRequest = new TradeNioRequest(pack);
        registRequestListener(bankTransferRequest);
        sendRequest(bankTransferRequest, true);
    }

    @Override
    public void onClick(View arg0) {
        // Transfer button checks, in this order: bank list loaded, then amount valid, then the
        // confirmation dialog does its own empty-field checks.
        switch (arg0.getId()) {
            case R.id.tf_btn_one:
                if (!checkValidBanks()) {
                    Toast toast = Toast.makeText(getActivity(), "　　没能获取可用的银行列表信息，请重试。", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The amount is rejected when it is empty (flag 8678 only), a lone ".", or parses
                // to zero through Util.getSafeDouble.
                if ((DzhConstCustom.getFlag() == 8678 && tf_transsum_one.getText().length() == 0) || tf_transsum_one.getText().toString().equals(".") || Util.getSafeDouble(tf_transsum_one.getText().toString()) == 0) {
                    Toast toast = Toast.makeText(getActivity(), "　　您输入的金额错误，必须大于0", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                showTipsDialog();
                break;


            case R.id.tv_inquiryBalance:
                // Opens the balance query screen.
                startActivity(BalanceInquire.class);
                break;

            default:
                break;
        }
    }

    /**
     * 判断是否能获取可用的银行列表信息。
     *
     * @return true表示可以获取可用的
     * false表示不可以获取可用的
     */
    private boolean checkValidBanks() {
        // Passes whenever the activity's bank list exists, even if that list has no entries.
        if (((TransferMenuNew) getActivity()).banks == null) {
            return false;
        }
        return true;
    }

    /**
     * 清空
     */
    private void clearPageData() {
        // Resets the amount and both passwords; used after a reply.
        tf_transsum_one.setText("");
        tf_password_one.setText("");
        tf_password2_one.setText("");
    }

    /**
     * Clears only the passwords, so a typed amount survives a resume.
     */
    private void clearPswView() {
        tf_password_one.setText("");
        tf_password2_one.setText("");
    }


    public void showTipsDialog() {

        // The dialog is built before the checks below; if a check fails the method returns and the
        // dialog is never shown.
        final Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(view);
        dialog.setTitle("提示信息");
        TextView tv = (TextView) view.findViewById(R.id.transfer_banker_name);
        TextView tvTransferMount = (TextView) view.findViewById(R.id.transfer_banker_number);
        TextView tips = (TextView) view.findViewById(R.id.transfer_banker_tips);

        String password = tf_password_one.getText().toString();
        String password2 = tf_password2_one.getText().toString();
        String transferMount = "转账金额：" + tf_transsum_one.getText().toString();
        String bankName = mBankName_one.getCurrentItem().toString();

        // Only enabled password fields must be filled; checkNeedPwd decides which fields are
        // enabled for the selected bank.
        if (tf_transsum_one.getText().toString().length() == 0) {
            showShortToast("   请输入转账金额");
            return;
        } else if ((tf_password_one.isEnabled() && password.equals(""))
                || (tf_password2_one.isEnabled() && password2.equals(""))) {
            showToast(10);
            return;
        }
        tvTransferMount.setText(transferMount);
        String bankNameTips = "银行名称：" + bankName;
        tv.setText(bankNameTips);

        Button cancleButton = (Button) view.findViewById(R.id.transfer_negativeButton);
        Button normalButton = (Button) view.findViewById(R.id.transfer_positiveButton);
        cancleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm sends the transfer and then closes the dialog; Cancel only closes it.
        normalButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendTransfer();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Applies the selected bank's password rules, taken from column "1303" of its row in the
     * activity's table. With no table or no rows the fields are left unchanged.
     */
    private void checkNeedPwd(int position) {
        if (((TransferMenuNew) getActivity()).data == null || ((TransferMenuNew) getActivity()).data.getRowCount() == 0) {
            return;
        }
        String mBankId = ((TransferMenuNew) getActivity()).data.getString(position, "1303");
        String mBankCPwdLen = ((TransferMenuNew) getActivity()).data.getString(position, "1339");
        String mBankBPwdLen = ((TransferMenuNew) getActivity()).data.getString(position, "1340");
        // A missing or empty value counts as "1".
        if (mBankId == null || mBankId.equals("")) mBankId = "1";
        if (mBankCPwdLen == null) mBankCPwdLen = "";
        if (mBankBPwdLen == null) mBankBPwdLen = "";
        // Rule values: "0" needs neither password, "1" only the bank password, "2" only the fund
        // password, and "3" both. Example: "2" disables and clears the first field with the hint
        // 无需填写 and enables the second with 输入资金密码. Any other value leaves both fields as they
        // were.
        if (mBankId.equals("0") || mBankId.equals("2")) {
            // Disabled fields show plain text so the hint reads normally; every branch clears the
            // text, so a password never carries over from another bank.
            tf_password_one.setTransformationMethod(new HideReturnsTransformationMethod());
            tf_password_one.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tf_password_one.setText("");
            tf_password_one.setHint("无需填写");
            tf_password_one.setEnabled(false);

        }
        if (mBankId.equals("1") || mBankId.equals("3")) {
            // Enabled fields mask input, using the safe keyboard's masking method when that
            // keyboard is active.
            if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                tf_password_one.setTransformationMethod(MPasswordTransformationMethod.getInstance());
            } else {
                tf_password_one.setTransformationMethod(new PasswordTransformationMethod());
            }
            tf_password_one.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tf_password_one.setText("");
            tf_password_one.setHint("输入银行密码");
            tf_password_one.setEnabled(true);
        }
        if (mBankId.equals("0") || mBankId.equals("1")) {
            tf_password2_one.setTransformationMethod(new HideReturnsTransformationMethod());
            tf_password2_one.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tf_password2_one.setText("");
            tf_password2_one.setHint("无需填写");
            tf_password2_one.setEnabled(false);

        }
        if (mBankId.equals("2") || mBankId.equals("3")) {
            if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                tf_password2_one.setTransformationMethod(MPasswordTransformationMethod.getInstance());
            } else {
                tf_password2_one.setTransformationMethod(new PasswordTransformationMethod());
            }
            tf_password2_one.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tf_password2_one.setText("");
            tf_password2_one.setHint("输入资金密码");
            tf_password2_one.setEnabled(true);
        }
    }


    /**
     * 判断显示变密软键盘
     */
    public boolean isKeyboardShow() {
        // Reports only the flag-based keyboard; it is false when mKeyboard was never created.
        return mKeyboard != null && mKeyboard.isShow();
    }

    /**
     * 关闭密码键盘
     */
    public void hideKeyboard() {
        // Precondition: initKeyBoard has run, because mKeyboard is used without a null check.
        mKeyboard.hideKeyboard();
    }


    /**
     * The static accessors let the anonymous listeners read the fragment's current fields through
     * an explicit instance.
     */
    public static EditText getTransSumEdit(BankToStockFragment fragment) {
        return fragment.tf_transsum_one;
    }

    public static KeyboardLoginUtil getKeyboardLoginUtil(BankToStockFragment fragment) {
        return fragment.mKeyboard;
    }

    public static EditText getPasswordEdit(BankToStockFragment fragment) {
        return fragment.tf_password_one;
    }

    public static EditText getPassword2Edit(BankToStockFragment fragment) {
        return fragment.tf_password2_one;
    }

    public static EditText getAccountNameEdit(BankToStockFragment fragment) {
        return fragment.mAccountName;
    }

    /**
     * Lets outside code re-apply password rules for a given bank row.
     */
    public static void updatePwdFields(BankToStockFragment fragment, int position) {
        fragment.checkNeedPwd(position);
    }


    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Failure messages are shown only for the two tracked requests, and only when the reply
        // has no trade pack.
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (pack == null) {
            if (request == bankInfoRequest) {
                showMessage("获取可转账银行列表失败，请返回重试。");
            } else if (request == bankTransferRequest) {
                showMessage("　　网络连接异常，未收到转账请求的返回信息。");
            }

        }
        // Only a transfer reply is handled past this point; a bank-list reply is not handled here.
        if (!TradePack.existDB(pack, getActivity())) return;
        if (request == bankTransferRequest) {
            dh = DataHolder.getFrom(pack.getData());
            // On success the transfer count is increased, the reply's "1208" value from row 0 is
            // shown (flag 8704 adds a hint to check the transfer log), and the whole form is
            // cleared.
            if (dh.isOK()) {
                PersonMessageCollectUtils.Companion.addCollectNum("type_transfer_accounts");
                showMessage(dh.getString(0, "1208") + (DzhConstCustom.getFlag() == 8704 ? "\n请在转账流水查询菜单查询结果。" : ""));
                clearPageData();
            } else {
                // On failure the form is cleared only for flags 8678 and 8661; all other builds
                // keep the input so the user can retry.
                if (DzhConstCustom.getFlag() == 8678 || DzhConstCustom.getFlag() == 8661) {
                    clearPageData();
                }
                showShortToast(dh.getMessage());
            }


        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Shown for any timed-out request, with no check of which one it was.
        Toast.makeText(getActivity(), "请求超时......", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFragmentChanged(boolean isVisibleToUser) {
        super.onFragmentChanged(isVisibleToUser);
        // When the page is hidden, a drop-down refresh is scheduled 500 ms later.
        if (!isVisibleToUser) {
            uiHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh is scheduled 1000 ms after resume, and passwords are wiped so they never
        // persist across pauses.
        uiHandler.sendEmptyMessageDelayed(0, 1000);
        clearPswView();
    }

    /**
     * 更新界面
     */
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mBankName_one != null) {
                // Re-applies the picker's own list and current selection, redrawing it without
                // changing the chosen bank.
                mBankName_one.setDropDownListData(mBankName_one.getDataList(),
                        mBankName_one.getSelectedItemPosition(), false);
            }
        }
    };
}
