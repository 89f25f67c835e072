/*
 * Runs a trade-account login screen with two modes: customer number (entrustMode 0) or credit
 * account (entrustMode 1). On init it binds views, takes launch parameters from intent extras and
 * then a one-shot login bundle, installs a custom keyboard, and opens a trade connection, first
 * waiting for dispatch when no delegate address is known. Once connected it sends request 13118;
 * the reply is stored on DelegateController and pre-fills a masked account. The login button
 * checks the phone-state permission, then startTradeLogin sends the credentials, and loginSuccess
 * posts redirects and closes the screen. A bottom-sheet slider sets the online-keep time, which is
 * saved to DelegateDataBase.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import torvetor.baseui.bottomdialog.BottomDialog;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 鉴权登录页面
 */
public class TradeLoginJz extends DelegateBaseActivity implements View.OnClickListener,
        DelegateLoginManager.DelegateLoginListener, DelegateController.DelegateDispatchListener, DelegateLoginManager.NewTradeConnectionListener, PermissionUtil.PermissionCallback {
    /**
     * Assigned only at the end of init; doLoginConfirm uses it to record that the phone-state
     * explanation dialog has been shown.
     */
    private SharedPreferencesUtil spUtil;
    /**
     * Values for the "type" key of bundles passed to RedirectService. This screen sends
     * CUSTOM_LOGIN, CUSTOM_FORGET_PWD, MARGIN_LOGIN and MARGIN_FORGET_PWD; handleResponse sends
     * the literal 1, which equals PHONE_LOGIN.
     */
    public static final int PHONE_LOGIN = 1;
    public static final int PHONE_LOGOUT = 2;
    public static final int CUSTOM_LOGIN = 3;
    public static final int CUSTOM_LOGOUT = 4;
    public static final int CUSTOM_FORGET_PWD = 5;
    public static final int MARGIN_LOGIN = 6;
    public static final int MARGIN_LOGOUT = 7;
    public static final int MARGIN_FORGET_PWD = 8;
    public static final int LOGIN_DEAL = 9;
    public static final int UPDATE_CARD = 10;
    public static final int MY_COMBINATION = 11;//我的组合
    public static final int JCSC_MALL = 12;
    /**
     * 0 selects customer-number login and 1 selects credit-account login. findViews reads it from
     * the intent extra "type", and dealBundle later overwrites it with the bundle's
     * "entrust_mode". It drives the title and hint, the forget-password type, which 13118 field
     * pre-fills the account, and the account type sent at login.
     */
    public int entrustMode = 0;// 默认为股票交易
    /**
     * departName is read only in startTradeLogin, where null is sent as an empty string.
     */
    public String departName, account;
    /**
     * When a login bundle exists these are never null, because missing values become ""; without a
     * bundle both are set to null.
     */
    public String depart, departHz;
    public boolean addNewAccount = false;
    /**
     * When it is 0, a successful login also opens the trade tab. The intent extra sets it, and the
     * bundle value overrides it only if the bundle contains the key.
     */
    public int shSzType = 0;
    /**
     * Passed on to the trade tab after login. The value "jz_special_no_deal" suppresses that jump,
     * and clearTradeFlag resets it.
     */
    private String gotoFlag;
    private String dynamicMenuSelf;
    private String mContent;
    /**
     * Unmasked account taken from the 13118 reply. While it is set, the account field shows only a
     * masked copy, so the forget-password flow and startTradeLogin use this value instead of the
     * field text.
     */
    private String realAccount;
    /**
     * Kept so handleResponse can recognise the 13118 reply by reference identity.
     */
    private TradeNioRequest request_13118 = null;
    /**
     * The mobile flag triggers a direct-jump redirect after the 13118 reply; the login flag (next
     * field) triggers the same redirect after a successful trade login.
     */
    private boolean isNowGotoFuncMobile;
    private boolean isNowGotoFuncLogin;
    private String redirectParam;
    private LinearLayout mChangeAccountLinear;
    private EditText mEtAccount;
    private EditText mEtPwd;
    private Button mBtnLogin;
    private ImageView mImgClose;
    private TextView mTvTitle;
    /**
     * True while the password is masked; each click on img_hide flips it.
     */
    private boolean isHide = true;
    private ImageView mImgAccountDelete;
    private ImageView mImgPwdDelete;
    private ImageView mImgHide;
    private TextView mTvForget, mTvDw, mTvMin, mTvMax;
    private View mOnLineTimeBt, mOnLineTimeTextLayout;
    /**
     * Slider bounds in minutes. Slider progress is offset by mMinValue, so progress 0 means 5
     * minutes.
     */
    private final int mMaxValue = DzhConstCustom.getMaxOnlineTime();
    private final int mMinValue = 5;
    private int mMaxDaysValue = 365;
    private int mMinDaysValue = 1;
    /**
     * Online-keep time in minutes. A value of 0 makes refreshOnLineTime fall back to the maximum,
     * and values of 1440 or more are shown in whole days.
     */
    public int onlineTime = 0;//保存在线超时时间信息
    /**
     * 显示时间的文本框
     */
    private TextView mTimeText;
    /**
     * 时间滚轮控件
     */
    private SeekBar mOnLineTimeSeekBar;

    /**
     * Assigned inside the bottom dialog's view binder in initOnLineDialog, not in findViews.
     */
    private Button mConfirmBT;
    private TextView mOnLineTimeText;
    private int mBeforeValue = 3 * 60 - mMinValue;
    private int mBeforeValueDays = 2;
    private RelativeLayout mRlParent;

    /**
     * A single custom keyboard shared by both input fields; setEditText switches which field it
     * types into.
     */
    private KeyboardLoginUtil mKeyboard;
    private BottomDialog mBtmOnLineDialog = null;

    @Override
    public void init(Bundle savedInstanceState) {
        // The order of the steps matters. The views must exist before listeners are attached.
        // dealBundle runs after findViews so bundle values override intent extras. initData runs
        // after dealBundle because the title depends on entrustMode.
        super.init(savedInstanceState);
        setContentView(R.layout.trade_login_jz);
        findViews();
        registerListener();
        dealBundle();
        initKeyBoard();
        initData();
        initOnLineDialog();

        // With no delegate address, the screen resets from dispatch and connects only when the
        // dispatch listener answers. Otherwise it connects at once. Either way the result arrives
        // in connectSuccess or connectFailed.
        if (TorvetorAddrManager.getInstance().getDelegateAddr() == null) {
            SettingManager.getInstance().resetDelegateFromDispath();
            DelegateController.getInstance().setDelegateDispatchListener(new DelegateController.DelegateDispatchListener() {
                @Override
                public void notifyDelegateDispatchResponse() {
                    // The dispatch answer can arrive after the user has left, so nothing is shown
                    // on a finishing activity.
                    if (isFinishing()) {
                        return;
                    }
                    getLoadingDialog().show();
                    DelegateLoginManager.getInstance().sendSMTradeConnection(TradeLoginJz.this, false);
                }

                // A dispatch failure does nothing here; on this path the loading dialog has not
                // been shown yet, so there is nothing to dismiss.
                @Override
                public void notifyDelegateDispatchFail() {

                }
            });
        } else {
            getLoadingDialog().show();
            DelegateLoginManager.getInstance().sendSMTradeConnection(TradeLoginJz.this, false);
        }
        spUtil = SharedPreferencesUtil.getInstance(TradeLoginJz.this);
    }

    private void findViews() {
        // Intent extras are read first so that dealBundle, which runs later in init, can override
        // entrustMode and shSzType.
        if (getIntent().getExtras() != null) {
            entrustMode = getIntent().getExtras().getInt("type", entrustMode);
            shSzType = getIntent().getExtras().getInt("sh_sz_type", 0);
        }
        mRlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mImgClose = (ImageView) findViewById(R.id.img_close);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mImgAccountDelete = (ImageView) findViewById(R.id.img_account_delete);
        mImgPwdDelete = (ImageView) findViewById(R.id.img_pwd_delete);
        mEtAccount = (EditText) findViewById(R.id.edit_account);
        mEtPwd = (EditText) findViewById(R.id.edit_pwd);
        mImgHide = (ImageView) findViewById(R.id.img_hide);
        mTvForget = (TextView) findViewById(R.id.tv_forgetPwd);
        mChangeAccountLinear = (LinearLayout) findViewById(R.id.linear_change);
        mOnLineTimeTextLayout = findViewById(R.id.online_time_text_layout);
        mOnLineTimeText = (TextView) findViewById(R.id.online_time_text);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
    }

    /**
     * Static accessors that the anonymous listeners below use to reach this instance's views and
     * keyboard.
     */
    public static EditText getEtAccount(TradeLoginJz activity) {
        return activity.mEtAccount;
    }

    public static KeyboardLoginUtil getKeyboard(TradeLoginJz activity) {
        return activity.mKeyboard;
    }

    public static EditText getEtPwd(TradeLoginJz activity) {
        return activity.mEtPwd;
    }

    public static ImageView getImgAccountDelete(TradeLoginJz activity) {
        return activity.mImgAccountDelete;
    }

    public static Button getBtnLogin(TradeLoginJz activity) {
        return activity.mBtnLogin;
    }

    public static ImageView getImgPwdDelete(TradeLoginJz activity) {
        return activity.mImgPwdDelete;
    }

    /**
     * Returns null until the bottom dialog's view binder has assigned mTimeText.
     */
    public static TextView getTimeText(TradeLoginJz activity) {
        return activity.mTimeText;
    }

    private void initData() {
        // Only modes 0 and 1 change the title and hint; any other mode keeps the layout's
        // defaults.
        if (entrustMode == 0) {//证券
            mTvTitle.setText("登录客户号");
            mEtAccount.setHint("请输入客户号");
        } else if (entrustMode == 1) {//信用
            mTvTitle.setText("登录信用账户");
            mEtAccount.setHint("请输入资金账号");
        }
        // The stored value is loaded first, so refreshOnLineTime does not save it again unless it
        // is 0 and the maximum is substituted.
        onlineTime = DelegateDataBase.TRADE_KEEP_ONLINE;
        refreshOnLineTime();
    }

    private void initOnLineDialog() {
        // openOnLineTimeProgressDialog dereferences every field assigned in this binder, so it
        // depends on the binder having run by then.
        mBtmOnLineDialog = new BottomDialog.Builder(getContext(), R.layout.online_time_set_layout)
                .bindView(view -> {
                    TextView title = (TextView) view.findViewById(R.id.tvTitle);
                    title.setText(getResources().getString(R.string.torvetor_login_keep_online_title));
                    mTvDw = (TextView) view.findViewById(R.id.tv_dw);
                    mTvMin = (TextView) view.findViewById(R.id.mintext);
                    mTvMax = (TextView) view.findViewById(R.id.maxtext);
                    mOnLineTimeSeekBar = (SeekBar) view.findViewById(R.id.online_set_Seekbar);
                    mTimeText = (TextView) view.findViewById(R.id.timetext);
                    mConfirmBT = (Button) view.findViewById(R.id.online_confirm_bt);
                }).build();
    }

    private void registerListener() {
        mImgClose.setOnClickListener(this);
        mImgAccountDelete.setOnClickListener(this);
        mImgPwdDelete.setOnClickListener(this);
        mImgHide.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mChangeAccountLinear.setOnClickListener(this);
        mOnLineTimeTextLayout.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only while both fields are non-empty. For example,
                // account "123" with an empty password keeps it disabled, and typing one password
                // character enables it. Clearing either field disables it again.
                if (s.length() > 0) {
                    getImgAccountDelete(TradeLoginJz.this).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(getEtPwd(TradeLoginJz.this).getText().toString())) {
                        getBtnLogin(TradeLoginJz.this).setEnabled(true);
                    }
                } else {
                    getImgAccountDelete(TradeLoginJz.this).setVisibility(View.GONE);
                    getBtnLogin(TradeLoginJz.this).setEnabled(false);
                }
            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    getImgPwdDelete(TradeLoginJz.this).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(getEtAccount(TradeLoginJz.this).getText().toString())) {
                        getBtnLogin(TradeLoginJz.this).setEnabled(true);
                    }
                } else {
                    getImgPwdDelete(TradeLoginJz.this).setVisibility(View.GONE);
                    getBtnLogin(TradeLoginJz.this).setEnabled(false);
                }
            }
        });
    }

    private void initKeyBoard() {
        // Suppresses the system soft keyboard on the account field before the custom keyboard is
        // attached.
        setInputType(mEtAccount);

        // The keyboard starts on the account field but hidden; it appears only when a field is
        // touched or gains focus.
        mKeyboard = new KeyboardLoginUtil(this, this, mEtAccount, null);
        mKeyboard.hideKeyboard();
        mEtAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getKeyboard(TradeLoginJz.this).showKeyboard();
                getKeyboard(TradeLoginJz.this).setEditText(getEtAccount(TradeLoginJz.this));
                getEtAccount(TradeLoginJz.this).requestFocus();
                // Moves the cursor to the character nearest the touch x position, since the field
                // itself does not open an input method.
                getKeyboard(TradeLoginJz.this).changeSelection(event.getX());
                // Returning false lets the EditText go on handling the touch normally.
                return false;
            }
        });
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboard(TradeLoginJz.this).setEditText(getEtAccount(TradeLoginJz.this));
                    getKeyboard(TradeLoginJz.this).showKeyboard();
                    getKeyboard(TradeLoginJz.this).setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                        @Override
                        public void onClickCompleteButton() {
                            // The keyboard's complete key on the account field moves input to the
                            // password field instead of logging in.
                            getKeyboard(TradeLoginJz.this).setEditText(getEtPwd(TradeLoginJz.this));
                            getEtPwd(TradeLoginJz.this).requestFocus();
                        }
                    });
                } else {
                    getKeyboard(TradeLoginJz.this).hideKeyboard();
                }
            }
        });
        setInputType(mEtPwd);

        mEtPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getKeyboard(TradeLoginJz.this).showKeyboard();
                getKeyboard(TradeLoginJz.this).setEditText(getEtPwd(TradeLoginJz.this));
                getEtPwd(TradeLoginJz.this).requestFocus();
                getKeyboard(TradeLoginJz.this).changeSelection(event.getX());
                // Returning true consumes the touch, so the password field's own touch handling is
                // skipped and only the custom keyboard reacts.
                return true;
            }
        });

        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboard(TradeLoginJz.this).setEditText(getEtPwd(TradeLoginJz.this));
                    getKeyboard(TradeLoginJz.this).showKeyboard();
                    getKeyboard(TradeLoginJz.this).setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                        @Override
                        public void onClickCompleteButton() {
                            // When realAccount is set the field holds masked text, which is still
                            // non-empty, so login proceeds.
                            String account = getEtAccount(TradeLoginJz.this).getText().toString();
                            if (!TextUtils.isEmpty(account)) {
                                doLoginConfirm();
                            } else {
                                getEtAccount(TradeLoginJz.this).requestFocus();
                            }
                        }
                    });
                } else {
                    getKeyboard(TradeLoginJz.this).hideKeyboard();
                }
            }
        });
    }

    private void setInputType(EditText editText) {
        String methodName = null;
        // API 16 and above use setShowSoftInputOnFocus; API 14–15 use the older method name;
        // anything lower falls back to TYPE_NULL input. The method is looked up by reflection, and
        // any exception is ignored, leaving the field as it was.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // Keeps the window's soft input hidden so only the custom keyboard appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class
                        .getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    private void initProtectTime() {
        // Used when no online time is stored: the maximum is applied and saved. Labels use integer
        // division, so 4320 minutes shows "3天", 2000 minutes shows "1天", and 120 minutes shows
        // "120分钟".
        onlineTime = DzhConstCustom.getMaxOnlineTime();
        saveOnLineTime();
        if (onlineTime >= 1440) {
            mOnLineTimeText.setText(String.valueOf(onlineTime / 24 / 60) + "天");
        } else {
            mOnLineTimeText.setText(String.valueOf(onlineTime) + "分钟");
        }
        mOnLineTimeTextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 打开在线时长设置进度对话框
     *
     * @param defaultValue 默认值
     */
    private void openOnLineTimeProgressDialog(int defaultValue) {
        // The confirm button reads the minute count back from the label text that
        // onProgressChanged writes, so the label and the slider must stay in step.
        mConfirmBT.setOnClickListener(view -> {
            onlineTime = Integer.parseInt(mTimeText.getText().toString());
            refreshOnLineTime();
            mBtmOnLineDialog.dismiss();
        });

        // The listener is set before setMax and setProgress below, so when those calls change the
        // progress the label already receives the matching minute value.
        mOnLineTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Converts progress back to minutes; for example, progress 115 gives 5 + 115 =
                // 120.
                getTimeText(TradeLoginJz.this).setText(String.valueOf(i + mMinValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mTvDw.setText("分钟");
        mTvMin.setText("" + mMinValue);
        mTvMax.setText("" + mMaxValue);
        // The slider covers 0 to max minus min. If the maximum were 1440, the range would be
        // 0–1435.
        mOnLineTimeSeekBar.setMax(mMaxValue - mMinValue);
        // defaultValue is the current onlineTime; a SeekBar clamps any value outside its range to
        // its bounds.
        mOnLineTimeSeekBar.setProgress(defaultValue - mMinValue);

        mBtmOnLineDialog.getBuilder()
                .setCancelable(true)
                .show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            finish();
        } else if (id == R.id.img_account_delete) {
            mEtAccount.setText("");
        } else if (id == R.id.img_pwd_delete) {
            mEtPwd.setText("");
        } else if (id == R.id.img_hide) {
            if (isHide) {
                isHide = false;
                mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(mEtPwd.getText().toString())) {
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                }
                mImgHide.setImageResource(R.drawable.login_account_eye);
            } else {
                isHide = true;
                mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(mEtPwd.getText().toString())) {
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                }
                mImgHide.setImageResource(R.drawable.login_account_hide);
            }
        } else if (id == R.id.tv_forgetPwd) {
            Bundle bundle = new Bundle();
            if (entrustMode == 0) {
                bundle.putInt("type", CUSTOM_FORGET_PWD);
            } else if (entrustMode == 1) {
                bundle.putInt("type", MARGIN_FORGET_PWD);
            }
            // Prefers realAccount because the field may only hold the masked copy.
            bundle.putString("data", TextUtils.isEmpty(realAccount) ? mEtAccount.getText().toString() : realAccount);
            RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5027));
        } else if (id == R.id.linear_change) {
            startActivity(MobileLoginJz.class);
        } else if (id == R.id.online_time_text_layout) {
            // The slider opens at the currently saved online time.
            openOnLineTimeProgressDialog(onlineTime);
        } else if (id == R.id.btn_login) {
            // 登录
            doLoginConfirm();
        }
    }

    public void doLoginConfirm() {
        // Trade login requires READ_PHONE_STATE. Without it, a non-cancelable explanation dialog
        // is shown, and its confirm button starts the permission request. The result comes back
        // through onGranted or onDenied; if the permission is already granted, login starts
        // directly.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        if (!PermissionUtil.isPermisssionsGranted(DzhApplication.getAppInstance().getApplicationContext(), permissions)) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示");
            dialog.setContent("根据《证券公司交易终端信息管理技术规范》的要求，我们需要收集你的设备信息用来交易留痕以满足监管要求，因此需要你授权同意”读取手机信息“权限。拒绝授权将无法正常使用交易业务，但不影响你正常使用其他基础功能。");
            dialog.setConfirm("确定", () -> {
                String[] permissions1 = {Manifest.permission.READ_PHONE_STATE};
                permissionUtil = new PermissionUtil(TradeLoginJz.this, permissions1, TradeLoginJz.this);
                permissionUtil.check();
            });
            dialog.setCancelable(false);
            dialog.show(TradeLoginJz.this);
            // The flag is saved as soon as the dialog is shown, whatever the user then chooses.
            spUtil.saveBoolean("PHONE_STATE_TIP_DIALOG_SHOWED", true);
        } else {
            startTradeLogin();
        }
    }

    @Override
    public void reConnectedDSuccess() {
    }

    @Override
    public void connectSuccess() {
        // Both connection paths, from init and from onNetStatusChange, end here, and each success
        // sends a new 13118.
        getLoadingDialog().dismiss();
        send13118();
    }

    private void send13118() {
        // Uses the stored mobile account and helper-supplied values under the tag keys the server
        // expects. The request is registered before sending, so its reply is routed to
        // handleResponse, where it is matched by reference.
        DataHolder parames = new DataHolder("13118")
                .setString("2002", DelegateDataBase.MOBILE_ACCOUNT[0])
                .setString("1205", "13")
                .setString("3904", TradeHelper.getUnique())
                .setString("1750", TradeHelper.getParam1750());

        TradePack[] packs = {new TradePack(172, parames.getData())};
        request_13118 = new TradeNioRequest(packs);
        registRequestListener(request_13118);
        sendRequest(request_13118);
    }

    @Override
    public void connectFailed() {
        // Connection failure only dismisses the loading dialog and shows a toast; no retry is made
        // here.
        getLoadingDialog().dismiss();
        showToast(Toast.LENGTH_LONG);
    }

    @Override
    public void loginSuccess() {
        getLoadingDialog().dismiss();
        DzhApplication.getAppInstance().buryPointClick(6001);
        // The state comes from the 13118 reply. When it is "-1", no login notice is posted, though
        // the navigation below still runs. The mode used here is TradeHelper.entrust_mode, not
        // this screen's entrustMode.
        if (!"-1".equals(DelegateController.getInstance().getState())) {
            Bundle bundle = new Bundle();
            int entrust_mode = TradeHelper.entrust_mode;
            if (entrust_mode == 0) {
                bundle.putInt("type", CUSTOM_LOGIN);
                JSONObject object = new JSONObject();
                // A customer login posts {"cust_id","fund_id","funds"}. If the stored login
                // message is not a valid JSON array, the exception is swallowed and "funds" is
                // left out.
                try {
                    object.put("cust_id", TradeLoginUtil.LoginAccount);
                    object.put("fund_id", TradeLoginUtil.accout1016);
                    object.put("funds", new JSONArray(TradeHelper.mLoginMsg));
                } catch (Exception e) {

                }
                bundle.putString("data", object.toString());
            } else if (entrust_mode == 1) {
                bundle.putInt("type", MARGIN_LOGIN);
                // A credit login posts the credit account nested as {"data":{"credit_id":...}}.
                JSONObject object = new JSONObject();
                JSONObject creditObject = new JSONObject();
                try {
                    creditObject.put("credit_id", TradeLoginUtil.accout1016);
                    object.put("data", creditObject);
                } catch (Exception e) {
                }
                bundle.putString("data", object.toString());
            }
            RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5027));
        }
        // The trade tab is opened only for shSzType 0 and when gotoFlag is not the special no-deal
        // value; gotoFlag and the dynamic menu travel with it.
        if (shSzType == 0 && !"jz_special_no_deal".equals(gotoFlag)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("TAB_ID", FragmentStack.TRADE_PAGE_TAB);
            bundle.putString("gotoFlag", gotoFlag);
            bundle.putString("DynaMenu", dynamicMenuSelf);
            intent.putExtras(bundle);
            startActivity(RedirectService.getIntent(new RedirectServiceData(this, intent, 2)));
        }
        if (isNowGotoFuncLogin) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("direct_jump", true);
            bundle.putString("RedirectParam", redirectParam);
            RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5028));
        }
        // Flags are cleared and the password wiped before finish, so nothing carries over if the
        // activity object is reused.
        clearTradeFlag();
        mEtPwd.setText("");
        finish();
    }

    private void clearTradeFlag() {
        gotoFlag = null;
        dynamicMenuSelf = "";
    }

    @Override
    public void loginFailed(DelegateLoginManager.LoginErrorType errorType, String errorMessage) {
        // A failed login only clears the password; this screen does not display the error message.
        getLoadingDialog().dismiss();
        mEtPwd.setText("");
    }

    private void dealBundle() {
        // The login bundle is one-shot: it is read and then cleared on DelegateController, so a
        // later instance of this screen will not reuse it.
        if (DelegateController.getInstance().getLoginBundle() != null) {
            Bundle bundle = DelegateController.getInstance().getLoginBundle();
            if (bundle != null) {
                depart = bundle.getString("depart");
                if (depart == null)
                    depart = "";
                departHz = bundle.getString("depart_hz");
                if (departHz == null)
                    departHz = "";
                account = bundle.getString("account");
                gotoFlag = bundle.getString("gotoFlag");
                entrustMode = bundle.getInt("entrust_mode", 0);
                shSzType = bundle.getInt("sh_sz_type", shSzType);
                mContent = bundle.getString("data");
                dynamicMenuSelf = bundle.getString("DynaMenu");
                addNewAccount = bundle.getBoolean("add_new_acount", false);
                isNowGotoFuncMobile = bundle.getBoolean("is_goto_func_mobile", false);
                isNowGotoFuncLogin = bundle.getBoolean("is_goto_func_login", false);
                redirectParam = bundle.getString("RedirectParam");
            }
            DelegateController.getInstance().setLoginBundle(null);
        } else {
            depart = null;
            departHz = null;
            addNewAccount = false;
        }
    }

    private void saveOnLineTime() {
        DelegateDataBase db = DelegateDataBase.getInstance();
        // The static value is updated first, then persisted with save and the handle closed.
        DelegateDataBase.TRADE_KEEP_ONLINE = onlineTime;
        db.save(47);
        db.close();
    }

    public void refreshOnLineTime() {
        // Saves only when the value differs from the stored one. A value of 0 is replaced by the
        // maximum; otherwise 90 shows "90分钟" and 2880 shows "2天".
        if (onlineTime != DelegateDataBase.TRADE_KEEP_ONLINE) {
            saveOnLineTime();
        }
        if (onlineTime == 0) {
            initProtectTime();
        } else {
            if (onlineTime >= 1440) {
                mOnLineTimeText.setText(String.valueOf(onlineTime / 24 / 60) + "天");
            } else {
                mOnLineTimeText.setText(String.valueOf(onlineTime) + "分钟");
            }
            mOnLineTimeTextLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Intentionally empty; init registers a separate anonymous dispatch listener instead of this
     * activity.
     */
    @Override
    public void notifyDelegateDispatchResponse() {
    }

    @Override
    public void notifyDelegateDispatchFail() {
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        if (getLoadingDialog().isShowing())
            getLoadingDialog().dismiss();
        // The toast is shown only when PushManager reports this activity as the current one, so a
        // background screen stays silent.
        if (this == PushManager.getInstance().getCurrentActivity())
            showToast(Toast.LENGTH_LONG);
    }

    @Override
    public void handleTimeout(IRequest request) {
        if (getLoadingDialog().isShowing())
            getLoadingDialog().dismiss();
        if (this == PushManager.getInstance().getCurrentActivity())
            showToast(Toast.LENGTH_LONG);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Flow of the 13118 reply: an error result clears the trade DataHolder and shows the
        // server message. Tip type "3" shows a blocking dialog that logs the mobile account out
        // and returns to mobile login. Any other result stores the reply fields on
        // DelegateController and then pre-fills the account.
        if (request == request_13118) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, TradeLoginJz.this)) {
                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (!holder.isOK()) {
                    TradeHelper.setDataHolder(null);
                    Toast.makeText(this, holder.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }

                String message = Functions.nonNull(holder.getString("1208"));
                String tipType = Functions.nonNull(holder.getString("6274")).trim();
                if (tipType.equals("3")) {//提示内容为3时，不执行后面代码，等待用户选择
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle("温馨提示");
                    dialog.setContent(message);
                    dialog.setCancelable(false);
                    dialog.setConfirm("确定", new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            TradeHelper.exitMobile();
                            startActivity(MobileLoginJz.class);
                            finish();
                        }
                    });
                    dialog.show(TradeLoginJz.this);
                } else {//交易码13118返回
                    // Each field is read from the first result row.
                    String resourceStr = Functions.nonNull(holder.getString(0, "9030"));
                    String accout1016 = Functions.nonNull(holder.getString(0, "1016"));//客户账户
                    String credit_id = Functions.nonNull(holder.getString(0, "9032"));   //信用账户
                    String jsonMsg = Functions.nonNull(holder.getString(0, "9033"));
                    String user_id = Functions.nonNull(holder.getString(0, "9034"));
                    String token = Functions.nonNull(holder.getString(0, "6257"));          //交易登录所需的token
                    // These values feed later steps. The state gates the login notice in
                    // loginSuccess, and the token is sent by startTradeLogin.
                    DelegateController.getInstance().setState(resourceStr);
                    DelegateController.getInstance().setTradeAccount(accout1016);
                    DelegateController.getInstance().setMarginAccount(credit_id);
                    DelegateController.getInstance().setJsonStr(jsonMsg);
                    DelegateController.getInstance().setToken(token);
                    DelegateController.getInstance().setUserId(user_id);
                    // State "-1" suppresses the mobile-auth notice, which uses type 1.
                    if (!resourceStr.equals("-1")) {//状态不为-1时才通知
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);//类型1为手机鉴权
                        bundle.putString("data", jsonMsg);
                        RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5027));
                    }

                    //根据返回判断是否显示交易账号，判断交易进入账户
                    if (entrustMode == 0 && !TextUtils.isEmpty(accout1016)) {
                        // The raw account is kept for login while the field shows a masked,
                        // disabled copy, and focus moves straight to the password.
                        realAccount = accout1016;//保存真实账户
                        mChangeAccountLinear.setVisibility(View.VISIBLE);
                        mEtAccount.setText(maskStr(accout1016));
                        mEtAccount.setEnabled(false);
                        mEtAccount.clearFocus();
                        mEtPwd.requestFocus();
                        // Hidden after setText because the account watcher has just made the
                        // delete icon visible.
                        mImgAccountDelete.setVisibility(View.GONE);
                    } else if (entrustMode == 1 && !TextUtils.isEmpty(credit_id)) {
                        realAccount = credit_id;//保存真实账户
                        mChangeAccountLinear.setVisibility(View.VISIBLE);
                        mEtAccount.setText(maskStr(credit_id));
                        mEtAccount.setEnabled(false);
                        mEtAccount.clearFocus();
                        mEtPwd.requestFocus();
                        mEtPwd.requestFocus();
                        mImgAccountDelete.setVisibility(View.GONE);
                    } else {
                        //如果对应的账号不存在，就不进行填写操作，保证原来登录的填写正常不受影响
                        fillEntrustAccount();
                    }

                    // When the screen was opened for a direct mobile jump, the redirect fires as
                    // soon as the 13118 reply is processed, before any trade login.
                    if (isNowGotoFuncMobile) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("direct_jump", true);
                        bundle.putString("RedirectParam", redirectParam);
                        RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5028));
                    }
                }

            }
        }
    }

    public String maskStr(String accout1016) {
        // Replaces the middle four characters with '*' when the text is longer than 4. For
        // "12345678": start 2, end 6, giving "12****78". For 9 characters: start 2, end 6, giving
        // "12****789". For 5 characters: start 0, end 4, giving "****5". Text of 4 characters or
        // fewer, empty text, or null is returned unchanged.
        if (!TextUtils.isEmpty(accout1016) && accout1016.length() > 4) {
            char[] chars = accout1016.toCharArray();
            int start = (int) (chars.length - 4) / 2;
            int end = (int) (chars.length + 4) / 2;
            for (int i = start; i < end; i++) {
                chars[i] = '*';
            }
            accout1016 = String.valueOf(chars);
        }
        return accout1016;
    }

    public void fillEntrustAccount() {
        // Fills the account from the first saved row whose column 0 equals entrustMode as text
        // ("0" or "1"), using column 2. realAccount stays unset, so login uses the field text.
        if (DelegateDataBase.ENTRUST_ACCOUNTS == null || DelegateDataBase.ENTRUST_ACCOUNTS.length <= 0)
            return;
        for (int i = 0; i < DelegateDataBase.ENTRUST_ACCOUNTS.length; i++) {
            if (DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals(entrustMode + "")) {
                mEtAccount.setText(DelegateDataBase.ENTRUST_ACCOUNTS[i][2]);
                mEtAccount.clearFocus();
                mEtPwd.requestFocus();
                return;
            }
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onGranted(boolean isGranted, int _requestCode) {
        // doLoginConfirm is called again whatever isGranted says. It rechecks the permission
        // itself, so a denial shows the explanation dialog again.
        super.onGranted(isGranted, _requestCode);

        doLoginConfirm();
    }

    /**
     * 权限回调-不在提示
     */
    @Override
    public void onDenied(List grantedList) {
        // Shown when the permission can no longer be requested in-app; the dialog offers to open
        // this app's system settings page.
        super.onDenied(grantedList);

        // 引导用户到设置中授予权限
        BaseDialog baseDialog = new BaseDialog();

        baseDialog.setContent("为了更好的" + getResources().getString(R.string.app_name) + "使用体验，请在设置-应用--" + getResources().getString(R.string.app_name) + "中允许读取手机信息权限");
        baseDialog.setConfirm("去设置", () -> {
            //引导用户到设置中去进行设置
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and above open the application-details settings screen with a package URI; API
            // 8 and below use the legacy InstalledAppDetails activity with the package name as an
            // extra.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(intent);
        });
        baseDialog.setCancel("取消", null);
        baseDialog.show(this);
    }

    /**
     * Logs out the current account, then sends a login built from the stored mobile credentials,
     * the account (realAccount if set, otherwise the field text) and the typed password. Mode 0
     * sends account type "1"; any other mode sends "0". A missing token is sent as "". The loading
     * dialog is shown only if the screen is not finishing, the dialog is not already showing, and
     * this is the current activity. The result arrives in loginSuccess or loginFailed.
     */
    public void startTradeLogin() {
        TradeHelper.logoutCurrentAccount();
        String account = "";
        if (!TextUtils.isEmpty(realAccount)) {
            account = realAccount;
        } else {
            account = mEtAccount.getText().toString();
        }

        TradeLoginDataVo vo = new TradeLoginDataVo();
        vo.setMobilePhone(DelegateDataBase.MOBILE_ACCOUNT[0]);
        vo.setMobilePassword(DelegateDataBase.MOBILE_ACCOUNT[1]);

        vo.setAccount(account);
        vo.setAccountPassword(mEtPwd.getText().toString());

        vo.setDepart(departName == null ? "" : departName);
        vo.setDepartCNName("证券交易中心");

        if (entrustMode == 0) {
            vo.setAccountType("1");
            vo.setAccountTypeCNName("客户号");
        } else {
            vo.setAccountType("0");
            vo.setAccountTypeCNName("资金号");
        }

        vo.setTradeMode(entrustMode);
        vo.setEntrustName(DzhConstCustom.getQsname());
        vo.setVerifyMode("");
        vo.setVerifyEXPassword("");
        vo.setToken(DelegateController.getInstance().getToken() != null ? DelegateController.getInstance().getToken() : "");
        if (!isFinishing()) {
            if (!getLoadingDialog().isShowing() && this == PushManager.getInstance().getCurrentActivity()) {
                getLoadingDialog().show();
            }
        }
        DelegateLoginManager.getInstance().sendTradeLogin(this, vo);
    }

    @Override
    public void onNetStatusChange(boolean isNet) {
        super.onNetStatusChange(isNet);

        // When the network returns in SM trade mode with no key yet, the connection is reopened;
        // success leads to connectSuccess and a fresh 13118.
        if (isNet && DzhConstCustom.isSMTrade() && (SMHelper.getKey() == null)) {
            DelegateLoginManager.getInstance().sendSMTradeConnection(TradeLoginJz.this, false);
        }

    }


}
