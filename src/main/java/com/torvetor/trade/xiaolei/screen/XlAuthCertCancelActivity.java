/*
 * Shows the account whose Xiaolei cloud certificate is being cancelled and collects the PIN, the
 * trade password, or both before handing the request to the presenter. init loads the intent
 * extras into the presenter, binds the views, wires the listeners and then fills in the account,
 * mode and keyboard setup. Every screen field reads the account object that the presenter took
 * from those extras. The submit button and the keyboards' action keys all go through
 * presenter.isConfirm. The view callbacks at the end show the cancel confirmation, whose accept
 * button calls deleteCert, then the deletion result or a PIN error that can lead to the PIN reset
 * screen.
 */
package com.torvetor.trade.xiaolei.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.presenter.XlAuthCertCancelPresenter;
import com.torvetor.trade.xiaolei.view.XlAuthCertCancelView;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

/**
 * 小雷云证书信息注销界面
 */
public class XlAuthCertCancelActivity extends DelegateBaseActivity<XlAuthCertCancelPresenter> implements DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener,XlAuthCertCancelView {

    private DzhHeader header;
    private ScrollView svMain;
    private LinearLayout llDepart,llMode;
    private TextView tvAccount,tvAccountType,tvMode,tvDepart;
    /**
     * These are the PIN and trade password rows. initSpecial decides at start which of them show,
     * and updatePinViewByDefault may hide the PIN row later. onResume only syncs the default-PIN
     * box while the PIN row is visible.
     */
    private LinearLayout llInputPin,llInputPsw;
    private EditText etInputPin,etInputPsw;
    private TextView tvInputPin;
    public KeyboardModel keyboardModel;//安全键盘
    private RelativeLayout root_parent;
    private FrameLayout fr_keyboard_parent;
    private CheckBox cbDefaultPin;

    private KeyboardLoginUtil mKeyboard;//普通键盘
    private Button btn;

    /**
     * 显示当前账号类型
     */
    private void adapterAccountType() {
        tvAccountType.setText(presenter.getAccountNameByAccountId());
    }

    /**
     * 找到主控件
     */
    private void findViews() {
        header= (DzhHeader) findViewById(R.id.header);
        svMain= (ScrollView) findViewById(R.id.svMain);
        llMode = (LinearLayout) findViewById(R.id.llMode);
        tvMode= (TextView) findViewById(R.id.tvMode);
        llDepart=(LinearLayout) findViewById(R.id.llDepart);
        tvDepart= (TextView) findViewById(R.id.tvDepart);
        tvAccountType = (TextView) findViewById(R.id.tvAccountType);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvInputPin = (TextView) findViewById(R.id.tvInputPin);
        // 小雷云证PIN码
        llInputPin = (LinearLayout) findViewById(R.id.llInputPin);
        etInputPin = (EditText) findViewById(R.id.etInputPin);
        // 交易密码，PIN码错误超最大次数后使用交易密码
        llInputPsw = (LinearLayout) findViewById(R.id.llInputPsw);
        etInputPsw = (EditText) findViewById(R.id.etInputPsw);
        cbDefaultPin = (CheckBox) findViewById(R.id.cbDefaultPin);

        btn = (Button) findViewById(R.id.btn);
    }

    /**
     * 前往小雷云证PIN重置界面
     */
    public static void openResetPinScreen(XlAuthCertCancelActivity activity) {
        activity.gotoCertResetPinScreen();
    }

    private void gotoCertResetPinScreen() {
        Bundle bundle = new Bundle();
        // Passes the presenter's current account as a Serializable under the key KEY_XLAUTHACCOUNT
        // to the PIN reset screen.
        bundle.putSerializable("KEY_XLAUTHACCOUNT",presenter.getXlAuthAccountFromLoginScreen());
        startActivity(XlAuthPinResetActivity.class,bundle);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        header.create(this,this);
        // The header is created first. initTradeMode, adapterAccountType and setAccountText all
        // read the account parsed by dealBundle, so initData must run after it. initSpecial runs
        // last and sets the final row visibility.
        initTradeMode();
        adapterAccountType();
        setAccountText();
        if (DzhConstCustom.isSupportPwdSafeKeyboard()){
            initSafekeyboar();
        }else {
            initKeyBoard();
        }
        initSpecial();
    }

    /**
     * 初始化普通键盘
     */
    private void initKeyBoard() {
        // The first keyboard target is the password field when the certificate count is over the
        // limit or the new style is on, otherwise the PIN field. For example, when
        // isCertCountOverLimit is true, etInputPsw is chosen, which matches initSpecial hiding the
        // PIN row.
        EditText editText = (presenter.isCertCountOverLimit()|| DzhConstCustom.isSupportSmNewStyle()) ? etInputPsw :etInputPin;

        //普通键盘设置输入框
        mKeyboard = new KeyboardLoginUtil(this, this, editText, svMain);
        // Key order is shuffled only for the flag values 8606 and 8677.
        if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8677) {
            mKeyboard.setKeyRandomFlag(true);
        }
        // The keyboard starts hidden and appears only when a field is touched or gains focus.
        mKeyboard.hideKeyboard();

        // Returning true consumes the touch, so the EditText's own touch handling does not run.
        // The custom keyboard is shown instead, and changeSelection uses the touch x position to
        // place the cursor.
        etInputPsw.setOnTouchListener((v, event) -> {
            mKeyboard.showKeyboard();
            mKeyboard.setEditText(etInputPsw);
            etInputPsw.requestFocus();
            mKeyboard.changeSelection(event.getX());
            return true;
        });

        etInputPsw.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mKeyboard.setEditText(etInputPsw);
                mKeyboard.showKeyboard();
                // When the action key is pressed in the password field and a default PIN is in
                // effect, the PIN is already filled, so the request is confirmed at once.
                // Otherwise focus moves on to the PIN field, giving the order password, then PIN,
                // then confirm.
                mKeyboard.setKeyboardActionListener(() -> {
                    mKeyboard.hideKeyboard();
                    if (presenter.isDefaultPin()){
                        presenter.isConfirm();
                    }else {
                        mKeyboard.setEditText(etInputPin);
                        etInputPin.requestFocus();
                    }
                });
            } else {
                mKeyboard.hideKeyboard();
            }
        });

        etInputPin.setOnTouchListener((v, event) -> {
            mKeyboard.showKeyboard();
            mKeyboard.setEditText(etInputPin);
            etInputPin.requestFocus();
            mKeyboard.changeSelection(event.getX());
            return true;
        });

        etInputPin.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mKeyboard.setEditText(etInputPin);
                mKeyboard.showKeyboard();
                // The action key on the PIN field is the last step and submits through isConfirm,
                // the same as the button.
                mKeyboard.setKeyboardActionListener(() -> {
                    mKeyboard.hideKeyboard();
                    mKeyboard.setEditText(etInputPin);
                    presenter.isConfirm();
                });
            } else {
                mKeyboard.hideKeyboard();
            }
        });
    }

    /**
     * 初始化安全键盘
     */
    private void initSafekeyboar() {
        // The password is capped at 10 characters only when the flag is 8606.
        if (DzhConstCustom.getFlag() == 8606) {//特殊需求
            etInputPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        root_parent = (RelativeLayout) findViewById(R.id.rl_root);
        fr_keyboard_parent = (FrameLayout) findViewById(R.id.fl_keyboard_parent);
        keyboardModel = new KeyboardModel();
        keyboardModel.setCustomKeyboardHeadIconAndName(getResources().getDrawable(R.drawable.icon_tm),
                getResources().getString(R.string.com_name)); // 自定义键盘头部图标和名称
        // Builds the keyboard with a header, placed in root_parent and hosted in
        // fl_keyboard_parent. Both views are looked up here rather than in findViews because only
        // the safe-keyboard path uses them.
        keyboardModel.initHasHeaderKeyboard(this, root_parent, fr_keyboard_parent);
        etInputPsw.setTransformationMethod(MPasswordTransformationMethod.getInstance());
        etInputPin.setTransformationMethod(MPasswordTransformationMethod.getInstance());
        // A touch only requests focus and consumes the event. The keyboard is bound in the focus
        // listener, so it loads once each time focus is gained rather than on every touch.
        etInputPsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getEtInputPsw(XlAuthCertCancelActivity.this).requestFocus();
                return true;
            }
        });
        etInputPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TradeFlagHelper.isDatong8628()) {
                        keyboardModel.setKeyRandomFlag(true); // 设置乱序标志位
                    }
                    keyboardModel.setH5Style(true); // 设置H5风格
                    // Binds the keyboard to the password field using a number layout that can
                    // switch to letters or symbols. The done callback clears focus first and then
                    // hides the keyboard.
                    keyboardModel.bundingKeyboardAndLoad(getEtInputPsw(XlAuthCertCancelActivity.this),
                            R.xml.kds_keyboard_number_for_switch_abc_or_symbol,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { // 键盘点击完成回调监听
                                    getEtInputPsw(XlAuthCertCancelActivity.this).clearFocus();
                                    if (keyboardModel != null) { // 先判断归属键盘是否存在
                                        keyboardModel.hideKeyboard(); // 隐藏键盘
                                    }
                                }
                            });
                }
            }
        });
        etInputPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getEtInputPin(XlAuthCertCancelActivity.this).requestFocus();
                return true;
            }
        });
        etInputPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TradeFlagHelper.isDatong8628()) {
                        keyboardModel.setKeyRandomFlag(true); // 设置乱序标志位
                    }
                    keyboardModel.setH5Style(true); // 设置H5风格
                    // Same binding as the password field, aimed at the PIN field. Pressing done
                    // here does not submit; the user must press btn.
                    keyboardModel.bundingKeyboardAndLoad(getEtInputPin(XlAuthCertCancelActivity.this),
                            R.xml.kds_keyboard_number_for_switch_abc_or_symbol,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { // 键盘点击完成回调监听
                                    getEtInputPin(XlAuthCertCancelActivity.this).clearFocus();
                                    if (keyboardModel != null) { // 先判断归属键盘是否存在
                                        keyboardModel.hideKeyboard(); // 隐藏键盘
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Static accessors that the anonymous listeners use, through XlAuthCertCancelActivity.this, to
     * reach the private fields.
     */
    public static EditText getEtInputPin(XlAuthCertCancelActivity activity) {
        return activity.etInputPin;
    }

    public static EditText getEtInputPsw(XlAuthCertCancelActivity activity) {
        return activity.etInputPsw;
    }

    /**
     * 初始化特殊数据
     */
    private void initSpecial(){
        // 证书注销时，对于非当前登录的证书信息，只需要录入交易密码即可
        if (DzhConstCustom.isGeerSMTrade() && !presenter.isCurrentLoginAccount()){
            // For Geer SM trade on an account other than the one logged in, the password row is
            // added and the PIN row keeps its layout visibility. Only the over-limit case hides
            // the PIN row. When neither condition holds, both rows keep the visibility set in the
            // layout.
            llInputPsw.setVisibility(View.VISIBLE);
        }else if (presenter.isCertCountOverLimit()) {
            llInputPsw.setVisibility(View.VISIBLE);
            llInputPin.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化交易模式
     */
    private void initTradeMode() {
        if (DzhConstCustom.supportMargin() ||DzhConstCustom.supportStockOptions()){
            llMode.setVisibility(View.VISIBLE);
            // getMode() is used directly as an index into the mode name array, so it must be
            // within the array's bounds. For example, mode 0 shows the first entry.
            tvMode.setText(getResources().getStringArray(R.array.torvetor_trade_mode_list_name_jc)[presenter.getXlAuthAccountFromLoginScreen().getMode()]);
        }else {
            llMode.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件监听
     */
    private void registerListener() {
        // 默认PIN功能
        if (XlSmHelper.getInstance().isSupportDefaultPin()) {
            cbDefaultPin.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // isPressed filters out calls to setChecked made by the code, such as the one in
                // onResume. Only a real tap saves the preference, keyed by mode, account and
                // account type.
                if (buttonView.isPressed()){
                    XlAuthManager.getInstance().saveAccountDefaultPin(presenter.getXlAuthAccountFromLoginScreen().getMode(), presenter.getXlAuthAccountFromLoginScreen().getAccount(), presenter.getXlAuthAccountFromLoginScreen().getAccountType(), isChecked);
                    updatePinViewByDefault(isChecked);
                }
            });
        }

        btn.setOnClickListener(v -> {
            // This is the same submit entry point the keyboard action keys use.
            presenter.isConfirm();
        });
    }

    private void updatePinViewByDefault(boolean isDefault) {
        if (isDefault) {//选中
            // With the default PIN on, the field is disabled and filled with a derived PIN, so
            // getInputPin returns that value. The PIN is built from the account name on Xiaolei SM
            // trade and from the account number otherwise.
            etInputPin.setEnabled(false);
            if (DzhConstCustom.isXiaoleiSMTrade()) {
                etInputPin.setText(XlSmHelper.getDefaultRandomPin(presenter.getXlAuthAccountFromLoginScreen().getAccountName()));
            } else {
                etInputPin.setText(XlSmHelper.getDefaultRandomPin(presenter.getXlAuthAccountFromLoginScreen().getAccount()));
            }
            tvInputPin.setTextColor(this.getResources().getColor(R.color.torvetor_tradelogin_default_pin_gray));
            //新样式下，选择默认pin码时，不显示pin输入框
            if(DzhConstCustom.isSupportSmNewStyle()){
                llInputPin.setVisibility(View.GONE);
            }
        } else {
            // Unchecking clears the derived PIN, so the user must type their own.
            etInputPin.setEnabled(true);
            etInputPin.setText("");
            tvInputPin.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots of this screen unless screen recording is enabled.
        if (!TradeHelper.isRecordScreenOpen()) {// 系统开启录屏，不添加此行代码
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 页面禁止截屏
        }
        setContentView(R.layout.torvetor_xlauth_cert_cancel);
        // dealBundle must come before initData, which reads the account from the presenter.
        // findViews must come before registerListener, which dereferences btn and cbDefaultPin.
        presenter.dealBundle(getIntent().getExtras());
        findViews();
        registerListener();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are cleared on every resume, including the return from the PIN reset screen,
        // so no earlier entry remains. The default PIN is then filled in again below when it
        // applies.
        cleaInput();
        // This step is skipped when initSpecial hid the PIN row, so a hidden PIN field is never
        // filled.
        if (XlSmHelper.getInstance().isSupportDefaultPin() && llInputPin.getVisibility() == View.VISIBLE) {
            boolean isDefaultPin = presenter.isDefaultPin();
            cbDefaultPin.setChecked(isDefaultPin);
            updatePinViewByDefault(isDefaultPin);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects object) {
        object.mTitle = getResources().getString(R.string.xlauth_cert_cancel_title);
        object.style = 40;
        // Routes header button clicks to OnChildClick.
        object.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the screen and other tags are ignored. Every path returns false.
        switch ((Integer)v.getTag()){
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace newlook) {
        super.changeLookFace(newlook);
        // The header is not refreshed by the superclass call, so it is redrawn separately here.
        header.changeLookFace();
    }

    public void setAccountText() {
        tvAccount.setText(presenter.getXlAuthAccountFromLoginScreen().getAccount());
    }

    @Override
    public void cleaInput(){
        etInputPin.setText("");
        etInputPsw.setText("");
    }

    @Override
    public XlAuthCertCancelPresenter getPresenter() {
        // Creates a new presenter on each call.
        return new XlAuthCertCancelPresenter();
    }

    @Override
    public String getInputPin() {
        // The field is read at confirm time. When the default PIN is on, this returns the derived
        // PIN set by updatePinViewByDefault.
        return etInputPin.getText().toString();
    }

    @Override
    public String getInputPsw() {
        return etInputPsw.getText().toString();
    }

    @Override
    public void showConfirmDialog(TradeLoginDataVo mTradeLoginDataVo) {
        // The prompt text is formatted with the model of the bound device. The positive button
        // deletes the certificate through the presenter using the login data passed in; cancel has
        // no action.
        promptTrade(getResources().getString(R.string.tishixinxi),
                String.format(getResources().getString(R.string.xlauth_cert_cancel_confirm_tip), presenter.getXlCertDeviceInfo().getDeviceBandModel()),
                getResources().getString(R.string.xlauth_cert_cancel),
                getResources().getString(R.string.cancel),() -> {
                    presenter.deleteCert(mTradeLoginDataVo);
                },null,null);
    }

    @Override
    public void showDeleteCertDeviceResultDialog(boolean isSuccess, String msg) {
        if (isSuccess) {
            BaseDialog mBaseDialogRevoke = new BaseDialog();
            mBaseDialogRevoke.setTitle(getResources().getString(R.string.tishixinxi));
            mBaseDialogRevoke.setContent(String.format(getResources().getString(R.string.xlauth_cert_cancel_success_tip),presenter.getXlCertDeviceInfo().getDeviceBandModel()));
            mBaseDialogRevoke.setConfirm(getResources().getString(R.string.confirm),
                    () -> {
                        // Cancelling the local certificate of the logged-in account logs that
                        // account out and closes all delegate screens. Otherwise result code 1 is
                        // returned to the caller before finishing. The dialog cannot be cancelled,
                        // so one of these paths always runs after it is confirmed.
                        if (presenter.isLocalCert() && presenter.isCurrentLoginAccount()) {
                            TradeHelper.logoutCurrentAccount();
                            PushManager.getInstance().removeAndFinishAllDelegateActivity();
                        } else {
                            setResult(1);
                            finish();
                        }
                    });
            mBaseDialogRevoke.setCancelable(false);
            mBaseDialogRevoke.show(this);
        } else {
            // On failure, only the message passed in is shown.
            promptTrade(msg);
        }
    }

    @Override
    public void showPinErrorDialog(String msg) {
        // On Xiaolei SM trade, an extra tip line is appended to the message. The positive button
        // opens the PIN reset screen.
        promptTrade(getResources().getString(R.string.tishixinxi), (DzhConstCustom.isXiaoleiSMTrade()) ? msg + "\n" + getResources().getString(R.string.xlauth_pin_error_extra_tip) : msg,
                getResources().getString(R.string.xlauth_pin_reset),getResources().getString(R.string.cancel),new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        openResetPinScreen(XlAuthCertCancelActivity.this);
                    }
                },null,null);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void getTitle(DzhHeader header) {

    }
}
