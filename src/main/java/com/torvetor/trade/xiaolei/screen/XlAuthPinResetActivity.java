/*
 * Runs a PIN reset for one account handed over from the login screen: the user enters the account
 * password, then either picks a default PIN or types a new PIN twice. init gives the intent extras
 * to the presenter, finds the views, wires the listeners and then fills the views from the
 * presenter's account. The presenter reads field text and the PIN choice through the
 * XlAuthPinResetView getters and isDefaultPin. One of two keyboards is installed, chosen by
 * configuration, and each routes input to the three password fields. After a reset,
 * showPinResetSuccessDialog offers a screenshot or a plain confirm, and both lead to successDeal,
 * which drops matching logged-in entries, logs out if the current holder was among them, sets
 * result 2 and finishes.
 */
package com.torvetor.trade.xiaolei.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.PermissionUtil;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.presenter.XlAuthPinResetPresenter;
import com.torvetor.trade.xiaolei.view.XlAuthPinResetView;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The generic argument binds this screen to XlAuthPinResetPresenter, which getPresenter creates;
 * the header title and its click callback are served here through TitleCreator and
 * OnChildClickedListener.
 */
public class XlAuthPinResetActivity extends DelegateBaseActivity<XlAuthPinResetPresenter> implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener,XlAuthPinResetView {

    private DzhHeader dzhHeader;
    private ScrollView svMain;
    private LinearLayout llPart1;//交易模式下才出现的界面
    private LinearLayout llMode;
    private TextView tvMode;
    private LinearLayout llDepart;
    private TextView tvDepart;
    private LinearLayout llPinWay;
    private RadioGroup rgPinWay;
    private LinearLayout llInputPin;
    private EditText etInputPin;
    private LinearLayout llInputPinAgain;
    private EditText etInputPinAgain;
    private LinearLayout llInputDefaultPin;
    private EditText etInputDefaultPin;

    private TextView tvAccountType;
    private TextView tvAccount;
    private EditText etPws;
    private Button btn;





    private KeyboardLoginUtil mKeyboard;
    /**
     * Filled from the presenter in initData; every display method and successDeal read it, so it
     * must be set before any of them runs.
     */
    private XlAuthAccount mXlAuthAccountFromLoginScreen;

    /**
     * Set by initSpecial and the radio group, and read by the presenter through isDefaultPin and
     * by the custom keyboard's done action on the password field.
     */
    private boolean isDefaultPin = false;  //默认pin码



    /**
     * Kept as a field so saveScreenshot can capture this dialog's view; it is null until
     * showPinResetSuccessDialog runs.
     */
    private BaseDialog mDialogResetSuccess = null;

    private RelativeLayout root_parent;
    private FrameLayout fr_keyboard_parent;
    /**
     * Created only on the safe-keyboard path, so it stays null when the other keyboard is used.
     */
    public KeyboardModel keyboardModel;

    @Override
    public void init(Bundle savedInstanceState) {
        // Screen capture is blocked unless TradeHelper reports screen recording as allowed.
        if (!TradeHelper.isRecordScreenOpen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);// 禁止截图
        }
        setContentView(R.layout.torvetor_activity_xlauth_pin_reset);
        // The extras go to the presenter before initData, which reads the account back from it;
        // registerListener also runs before initData so the radio check made in initSpecial
        // reaches the change listener and sets the PIN field visibility.
        presenter.dealBundle(getIntent().getExtras());
        findViews();
        registerListener();
        initData();
    }

    private void findViews() {
        dzhHeader = (DzhHeader) findViewById(R.id.dzhHeader);
        svMain = (ScrollView) findViewById(R.id.svMain);

        llPart1 = (LinearLayout) findViewById(R.id.llPart1);
        llMode = (LinearLayout) findViewById(R.id.llMode);
        tvMode = (TextView) findViewById(R.id.tvMode);
        llDepart = (LinearLayout) findViewById(R.id.llDepart);
        tvDepart = (TextView) findViewById(R.id.tvDepart);
        tvAccountType = (TextView) findViewById(R.id.tvAccountType);
        tvAccount = (TextView) findViewById(R.id.tvAccount);


        etPws = (EditText) findViewById(R.id.etPws);

        llPinWay = (LinearLayout) findViewById(R.id.llPinWay);
        rgPinWay = (RadioGroup) findViewById(R.id.rgPinWay);
        llInputPin = (LinearLayout) findViewById(R.id.llInputPin);
        etInputPin = (EditText) findViewById(R.id.etInputPin);
        llInputPinAgain = (LinearLayout) findViewById(R.id.llInputPinAgain);
        etInputPinAgain = (EditText) findViewById(R.id.etInputPinAgain);
        llInputDefaultPin =(LinearLayout) findViewById(R.id.llInputDefaultPin);
        etInputDefaultPin = (EditText)  findViewById(R.id.etInputDefaultPin);

        btn = (Button) findViewById(R.id.btn);
    }

    private void initData() {
        dzhHeader.create(this, this);
        // Must come before the init calls below, which read the account's mode, department, type
        // and number.
        mXlAuthAccountFromLoginScreen = presenter.getXlAuthAccountFromLoginScreen();
        initTradeMode();
        initDepart();
        adapterAccountType();
        showAccount();
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            initSafekeyboar();
        } else {
            initKeyBoard();
        }
        initSpecial();
    }

    /**
     * 初始化部门
     */
    private void initDepart() {
        // Focus-trade mode hides the department row; otherwise it is shown only when a business
        // type is set, and left at its layout visibility when none is.
        if (TradeLoginHelper.INSTANCE.isFocusTrade()) {
            llDepart.setVisibility(View.GONE);
        } else {
            if(TradeLoginHelper.INSTANCE.getBusinessType() != null){
                llDepart.setVisibility(View.VISIBLE) ;
                tvDepart.setText(mXlAuthAccountFromLoginScreen.getDepartName());
            }

        }
    }


    /**
     * 初始化keyboard
     */
    private void initKeyBoard() {
        // Flag 8606 or 8677 turns on random key order, and 8606 also caps the password at 10
        // characters.
        mKeyboard = new KeyboardLoginUtil(this, this, etPws, svMain);
        if (DzhConstCustom.getFlag() == 8606
                || DzhConstCustom.getFlag() == 8677) {
            mKeyboard.setKeyRandomFlag(true);
        }
        if (DzhConstCustom.getFlag() == 8606) {
            etPws.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        // Starts hidden; the keyboard appears only on a touch or focus of one of the fields.
        mKeyboard.hideKeyboard();
        // Returning true consumes the touch so the system keyboard does not open; the custom
        // keyboard is pointed at this field and the cursor moves to the touched x position.
        etPws.setOnTouchListener((v, event) -> {
            mKeyboard.showKeyboard();
            mKeyboard.setEditText(etPws);
            etPws.requestFocus();
            mKeyboard.changeSelection(event.getX());
            return true;
        });

        etPws.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mKeyboard.setEditText(etPws);
                mKeyboard.showKeyboard();
                // The done key here either submits at once, since no new PIN is typed in
                // default-PIN mode, or moves input on to the new-PIN field.
                mKeyboard.setKeyboardActionListener(() -> {
                    mKeyboard.hideKeyboard();
                    if(isDefaultPin){
                        presenter.isConfirm();
                    }else{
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
                // The done key on the first PIN field moves focus to the confirmation field, whose
                // own focus listener then repoints the keyboard at it.
                mKeyboard.setKeyboardActionListener(() -> {
                    mKeyboard.hideKeyboard();
                    mKeyboard.setEditText(etInputPin);
                    etInputPinAgain.requestFocus();
                });
            } else {
                mKeyboard.hideKeyboard();
            }
        });

        etInputPinAgain.setOnTouchListener((v, event) -> {
            mKeyboard.showKeyboard();
            mKeyboard.setEditText(etInputPinAgain);
            etInputPinAgain.requestFocus();
            mKeyboard.changeSelection(event.getX());
            return true;
        });

        etInputPinAgain.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mKeyboard.setEditText(etInputPinAgain);
                mKeyboard.showKeyboard();
                // The done key on the confirmation field submits through presenter.isConfirm, the
                // same call the button makes.
                mKeyboard.setKeyboardActionListener(() -> {
                    mKeyboard.hideKeyboard();
                    mKeyboard.setEditText(etInputPinAgain);
                    presenter.isConfirm();
                });
            } else {
                mKeyboard.hideKeyboard();
            }
        });

    }


    /**
     * 安全键盘设置
     */
    private void initSafekeyboar() {
        // The same 10-character password cap for flag 8606 as on the other keyboard path.
        if (DzhConstCustom.getFlag() == 8606) {
            etPws.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        root_parent = (RelativeLayout) findViewById(R.id.rl_root);
        fr_keyboard_parent = (FrameLayout) findViewById(R.id.fl_keyboard_parent);
        keyboardModel = new KeyboardModel();
        keyboardModel.setCustomKeyboardHeadIconAndName(getResources().getDrawable(R.drawable.icon_tm),
                getResources().getString(R.string.app_name));
        // The keyboard is hosted in fl_keyboard_parent under rl_root, so the layout must contain
        // both ids when the safe keyboard is enabled.
        keyboardModel.initHasHeaderKeyboard(this, root_parent, fr_keyboard_parent);

        // The three password fields are masked with the same transformation method.
        etPws.setTransformationMethod(MPasswordTransformationMethod.getInstance());
        etInputPin.setTransformationMethod(MPasswordTransformationMethod.getInstance());
        etInputPinAgain.setTransformationMethod(MPasswordTransformationMethod.getInstance());


        // The touch is consumed and only requests focus; binding the keyboard is left to the focus
        // listener below.
        etPws.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getPasswordEditText(XlAuthPinResetActivity.this).requestFocus();
                return true;
            }
        });
        etPws.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Random key order follows the configuration, and H5 style is set again on
                    // each focus before the keyboard is bound.
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }
                    keyboardModel.setH5Style(true);
                    // The keyboard's close action clears this field's focus and hides the
                    // keyboard; unlike the other keyboard path, it does not move on to the next
                    // field.
                    keyboardModel.bundingKeyboardAndLoad(getPasswordEditText(XlAuthPinResetActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPasswordEditText(XlAuthPinResetActivity.this).clearFocus();
                            if (keyboardModel != null) {
                                keyboardModel.hideKeyboard();
                            }
                        }
                    });

                }

            }
        });

        etInputPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getInputPinEditText(XlAuthPinResetActivity.this).requestFocus();
                return true;
            }
        });

        // Same binding as the password field, applied to the new-PIN field.
        etInputPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }
                    keyboardModel.setH5Style(true);
                    keyboardModel.bundingKeyboardAndLoad(getInputPinEditText(XlAuthPinResetActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInputPinEditText(XlAuthPinResetActivity.this).clearFocus();
                            if (keyboardModel != null) {
                                keyboardModel.hideKeyboard();
                            }
                        }
                    });

                }

            }
        });

        etInputPinAgain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getInputPinAgainEditText(XlAuthPinResetActivity.this).requestFocus();
                return true;
            }
        });

        // Same binding again, for the confirmation field.
        etInputPinAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }
                    keyboardModel.setH5Style(true);
                    keyboardModel.bundingKeyboardAndLoad(getInputPinAgainEditText(XlAuthPinResetActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInputPinAgainEditText(XlAuthPinResetActivity.this).clearFocus();
                            if (keyboardModel != null) {
                                keyboardModel.hideKeyboard();
                            }
                        }
                    });

                }

            }
        });
    }


    private void initSpecial() {
        // With default PINs supported, the initial choice is default when the account is stored as
        // using one or the presenter assigns one. Checking a button fires the registered listener,
        // which sets the field visibility. Without support the row is hidden, isDefaultPin stays
        // false and the PIN fields keep their layout visibility.
        if (XlSmHelper.getInstance().isSupportDefaultPin()) {
            llPinWay.setVisibility(View.VISIBLE);
            isDefaultPin = XlAuthManager.getInstance().isAccountDefaultPin(mXlAuthAccountFromLoginScreen.getMode(),
                    mXlAuthAccountFromLoginScreen.getAccount(),mXlAuthAccountFromLoginScreen.getAccountType());
            if (presenter.isAssignDefaultPin()) {
                isDefaultPin = true;
            }
            if (isDefaultPin) {
                rgPinWay.check(R.id.rbDefaultPin);
            } else {
                rgPinWay.check(R.id.rbCustomPin);
            }
        } else {
            llPinWay.setVisibility(View.GONE);
        }
    }

    private void initTradeMode() {
        // The mode row appears only when margin or stock options are supported; the account's mode
        // is used as an index into the mode names array, so it must lie within that array.
        if (!DzhConstCustom.supportMargin() && !DzhConstCustom.supportStockOptions()) {
            llMode.setVisibility(View.GONE);
        } else {
            llMode.setVisibility(View.VISIBLE);
            String[] names = getResources().getStringArray(R.array.torvetor_trade_mode_list_name);
            tvMode.setText(names[mXlAuthAccountFromLoginScreen.getMode()]);
        }
    }



    private void registerListener() {
        // Default PIN hides both entry fields, custom PIN shows them; any other id leaves the
        // state unchanged.
        rgPinWay.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbDefaultPin) {
                isDefaultPin = true;
                setPinInputViewVisibility(false);
            } else if (checkedId == R.id.rbCustomPin) {
                isDefaultPin = false;
                setPinInputViewVisibility(true);
            }
        });
        // The button only delegates; checking the entered values is left to the presenter.
        btn.setOnClickListener(v-> presenter.isConfirm());

    }


    /**
     * 设置是否展示自定义 Pin
     */
    private void setPinInputViewVisibility(boolean visibility) {
        if (visibility) {
            llInputPin.setVisibility(View.VISIBLE);
            llInputPinAgain.setVisibility(View.VISIBLE);
            llInputDefaultPin.setVisibility(View.GONE);
        } else {
            llInputPin.setVisibility(View.GONE);
            llInputPinAgain.setVisibility(View.GONE);
            // In the new style the default-PIN row stays hidden as well; otherwise it is shown
            // with a fixed value written into it.
            if(DzhConstCustom.isSupportSmNewStyle()){
                llInputDefaultPin.setVisibility(View.GONE);
            }else{
                llInputDefaultPin.setVisibility(View.VISIBLE);
                etInputDefaultPin.setText("CGS@dzh#88888888");
            }
        }

    }


    /**
     * 密码修改成功后的处理
     */
    private void successDeal(){
        // With no logged-in list there is nothing to remove, so the screen closes with result 2 at
        // once.
        ArrayList<TradeLoginDataVo> list = DelegateLoginManager.getInstance().getLoginedList();
        if (null == list) {
            setResult(2);
            finish();
            return;
        }
        boolean closeCurrentLoginedAccount = false;
        // The explicit iterator lets entries be removed while walking. An entry matches when both
        // its account name and its type equal this account's; if two entries match, both are
        // removed, and the flag is set if either one is the last logged-in holder.
        for (Iterator<TradeLoginDataVo> itr = list.iterator(); itr.hasNext();) {
            TradeLoginDataVo current = itr.next();
            if (current.getAccountNameFromXlauth().equals(mXlAuthAccountFromLoginScreen.getAccountName()) && current.getAccountType().equals(mXlAuthAccountFromLoginScreen.getAccountType())) {
                itr.remove();
                if (current == DelegateLoginManager.getInstance().getLastLoginedHolder()) {
                    closeCurrentLoginedAccount = true;
                }
            }
        }
        if (closeCurrentLoginedAccount) {
            // 当前登录账号被重置后，直接登出该账号，然后返回登录前页面
            TradeHelper.logoutCurrentAccount();
            PushManager.getInstance().removeAndFinishAllDelegateActivity();
        }
        // Result code 2 is returned on both paths, whether or not the current account was logged
        // out.
        setResult(2);
        finish();

    }



    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 closes the screen; the tag must be an Integer for this cast, and false is returned
        // in every case.
        if ((Integer) view.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace mode) {
        super.changeLookFace(mode);
        // The header is re-themed after the base class applies the new look.
        dzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = getResources().getString(R.string.xlauth_pin_reset);
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {

    }

    @Override
    public String getInputConfirmPin() {
        // These getters hand the fields' raw text to the presenter; clearPswView empties the same
        // fields on each resume.
        return etInputPinAgain.getText().toString();
    }

    @Override
    public String getInputPin() {
        return etInputPin.getText().toString();
    }

    @Override
    public String getInputPsw() {
        return etPws.getText().toString();
    }

    public void showAccount() {
        tvAccount.setText(mXlAuthAccountFromLoginScreen.getAccount());
    }

    @Override
    public boolean isDefaultPin() {
        return isDefaultPin;
    }

    /**
     * 将账户类型转换为名称
     */
    private void adapterAccountType() {
        tvAccountType.setText(presenter.getAccountNameByAccountId(mXlAuthAccountFromLoginScreen.getMode(),mXlAuthAccountFromLoginScreen.getAccountType()));
    }


    /**
     * 清空密码框的值
     */
    private void clearPswView(){
        // Called from every onResume, so the password and both PINs must be typed again whenever
        // the screen returns to the foreground.
        etPws.setText("");
        etInputPin.setText("");
        etInputPinAgain.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        clearPswView();
    }

    /**
     * Static accessors that the safe-keyboard listeners use to reach the fields through the
     * activity.
     */
    public static EditText getPasswordEditText(XlAuthPinResetActivity aty) {
        return aty.etPws;
    }

    public static EditText getInputPinEditText(XlAuthPinResetActivity aty) {
        return aty.etInputPin;
    }

    public static EditText getInputPinAgainEditText(XlAuthPinResetActivity aty) {
        return aty.etInputPinAgain;
    }

    public void saveScreenshot() {
        // Captures the success dialog's view, so mDialogResetSuccess must already be built; only a
        // successful save goes on to successDeal, and a failure leaves the dialog open for another
        // try.
        boolean saveFlag = XlSmHelper.getInstance().shotScreenView(mDialogResetSuccess.getView());
        if (saveFlag) {
            showShortToast(getResources().getString(R.string.screenshot_save_successed_tip));
            successDeal();
        } else {
            showShortToast(getResources().getString(R.string.screenshot_save_failed_tip));
        }
    }

    @Override
    public XlAuthPinResetPresenter getPresenter() {
        // Returns a new presenter on each call.
        return new XlAuthPinResetPresenter();
    }


    @Override
    public void showPinResetSuccessDialog(String s) {
        // The chosen PIN mode is stored for this account before the dialog is built.
        presenter.saveThisAccountDefaultPinSet(isDefaultPin);
        mDialogResetSuccess = new BaseDialog();
        mDialogResetSuccess.setTitle(getResources().getString(R.string.xlauth_pin_echo_tip));
        // Default PIN gives a single confirm button and no content. A custom PIN shows the text s,
        // its confirm button saves a screenshot, and its cancel button, also labelled confirm,
        // just closes the screen.
        if (isDefaultPin) {
            mDialogResetSuccess.setConfirm(getResources().getString(R.string.confirm),() -> {
                successDeal();
            });
        } else {
            mDialogResetSuccess.setContent(s);
            mDialogResetSuccess.setConfirm(getResources().getString(R.string.screenshot_save),() -> {
                // Keeps the dialog open after the click, so the user can retry the save or leave
                // through the other button.
                mDialogResetSuccess.setDoNotDismissAfterClickFlag(true);
                // Below Android 10, saving needs WRITE_EXTERNAL_STORAGE. If it is not granted, an
                // explanation dialog asks first and then starts the request: a grant saves the
                // screenshot, and a denial shows the failure toast. On Android 10 and later, or
                // once the permission is granted, the screenshot is saved directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionUtil.isPermisssionsGranted(DzhApplication.getAppInstance().getApplicationContext(),new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getResources().getString(R.string.torvetor_common_baseui_dialog_title));
                    dialog.setContent(getResources().getString(R.string.torvetor_xlauth_screenshort_permission_tip));
                    dialog.setConfirm(getResources().getString(R.string.torvetor_common_baseui_btn_confirm),() -> {
                        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                        // permissionUtil is an inherited field; the request is tied to the
                        // activity PushManager reports as current, and cancel or start events do
                        // nothing.
                        permissionUtil = new PermissionUtil(PushManager.getInstance().getCurrentActivity(), permissions, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                showShortToast(getResources().getString(R.string.screenshot_save_failed_tip));
                            }

                            @Override
                            public void onGranted(boolean reuqested, int i) {
                                saveScreenshot();
                            }

                            @Override
                            public void onRequestCancled() {

                            }

                            @Override
                            public void onRequestStart() {

                            }
                        });
                        permissionUtil.check();
                    });
                    dialog.setCancelable(false);
                    dialog.show(this);
                } else {
                    saveScreenshot();
                }
            });
            mDialogResetSuccess.setCancel(getResources().getString(R.string.confirm),() -> {
                successDeal();
            });
        }
        // The dialog cannot be dismissed by back or an outside touch, so one of its buttons must
        // be used.
        mDialogResetSuccess.setCancelable(false);
        mDialogResetSuccess.show(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
