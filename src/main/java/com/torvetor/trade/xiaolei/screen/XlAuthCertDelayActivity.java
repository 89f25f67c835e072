/*
 * Runs a renewal screen that collects a trading password and, unless the account uses a default
 * PIN, a PIN, then passes confirmation to the presenter, which reads the inputs back through
 * getInputPsw, getInputPin and isDefaultPin. The order in init matters: presenter.dealBundle reads
 * the intent extras before initData asks the presenter for the account, and every label depends on
 * that account. A build flag picks one of two keyboards, and both move focus between the password
 * and PIN fields. On success the presenter calls showCertDelaySuccessDialog, whose confirm button
 * closes the screen.
 */
package com.torvetor.trade.xiaolei.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.presenter.XlAuthCertDelayPresenter;
import com.torvetor.trade.xiaolei.view.XlAuthCertDelayView;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

/**
 * 国密证书续期页面
 */

public class XlAuthCertDelayActivity extends DelegateBaseActivity<XlAuthCertDelayPresenter> implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, XlAuthCertDelayView {

    private DzhHeader dzhHeader;

    private ScrollView svMain;
    private LinearLayout llPart1;
    private LinearLayout llMode;
    private TextView tvMode;
    private LinearLayout llDepart;
    private TextView tvDepart;
    private TextView tvAccountType;
    private TextView tvAccount;
    private EditText etPws;
    private LinearLayout llInputPin;
    private EditText etInputPin;
    private Button btn;
    /**
     * Set only in initSpecial. It stays false when default PINs are unsupported, so the PIN row is
     * shown.
     */
    private boolean isDefaultPin = false;

    /**
     * Dereferenced without a null check by initTradeMode, initDepart, adapterAccountType,
     * showAccount and initSpecial, so the presenter must supply it once dealBundle has run.
     */
    private XlAuthAccount mXlAuthAccountFromLoginScreen;


    /**
     * Created only on the non-safe keyboard path and stays null when the safe keyboard is used.
     */
    private KeyboardLoginUtil mKeyboard;


    private RelativeLayout root_parent;
    private FrameLayout fr_keyboard_parent;
    /**
     * Created only in initSafekeyboar and stays null on the other keyboard path.
     */
    public KeyboardModel keyboardModel;


    @Override
    public void getTitle(DzhHeader header) {

    }


    /**
     * The cast assumes every clickable header child carries an Integer tag. Tag 0 closes the
     * screen, and false is returned in every case.
     */
    @Override
    public boolean OnChildClick(View view) {
        int id = (int) view.getTag();
        if (0 == id) {
            finish();
        }
        return false;
    }


    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = "国密证书续期";
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }


    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Repaints the header after the base class applies the new look.
        dzhHeader.changeLookFace();
    }

    @Override
    public XlAuthCertDelayPresenter getPresenter() {
        return new XlAuthCertDelayPresenter();
    }


    @Override
    public String getInputPin() {
        return etInputPin.getText().toString();
    }


    @Override
    public String getInputPsw() {
        return etPws.getText().toString();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Blocks screenshots and screen capture of the password and PIN fields unless TradeHelper
        // reports that screen recording is allowed.
        if (!TradeHelper.isRecordScreenOpen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.torvetor_activity_xlauth_cert_delay);
        // Must run before initData, because presenter.getXlAuthAccountFromLoginScreen depends on
        // the extras read here.
        presenter.dealBundle(getIntent().getExtras());
        findViews();
        registerListener();
        initData();

    }

    private void registerListener() {

        // The presenter performs validation and submission. It reads the fields back through
        // getInputPsw and getInputPin.
        btn.setOnClickListener(v -> presenter.isConfirm());
    }

    @Override
    public boolean isDefaultPin() {
        return isDefaultPin;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Wipes both secret fields every time the screen returns to the foreground, so text typed
        // before leaving is gone.
        clearPswView();
    }

    private void adapterAccountType() {
        // The label comes from the presenter, which looks up the pair of account mode and account
        // type.
        tvAccountType.setText(presenter.getAccountNameByAccountId(mXlAuthAccountFromLoginScreen.getMode(),
                mXlAuthAccountFromLoginScreen.getAccountType()));
    }

    private void clearPswView() {
        etPws.setText("");
        etInputPin.setText("");
    }

    private void findViews() {
        dzhHeader = (DzhHeader) this.findViewById(R.id.dzhHeader);
        svMain = (ScrollView) this.findViewById(R.id.svMain);
        llPart1 = (LinearLayout) this.findViewById(R.id.llPart1);
        llMode = (LinearLayout) this.findViewById(R.id.llMode);
        tvMode = (TextView) this.findViewById(R.id.tvMode);
        llDepart = (LinearLayout) this.findViewById(R.id.llDepart);
        tvDepart = (TextView) this.findViewById(R.id.tvDepart);
        tvAccountType = (TextView) this.findViewById(R.id.tvAccountType);
        tvAccount = (TextView) this.findViewById(R.id.tvAccount);
        etPws = (EditText) this.findViewById(R.id.etPws);
        llInputPin = (LinearLayout) this.findViewById(R.id.llInputPin);
        etInputPin = (EditText) this.findViewById(R.id.etInputPin);
        btn = (Button) this.findViewById(R.id.btn);
    }


    private void initData() {

        // The header calls back into createTitleObj, so the title, style and click listener are
        // set here.
        dzhHeader.create(this, this);


        mXlAuthAccountFromLoginScreen = presenter.getXlAuthAccountFromLoginScreen();
        initTradeMode();
        initDepart();
        adapterAccountType();


        showAccount();
        // Both keyboard paths only register listeners. Those listeners read isDefaultPin when an
        // event fires, so setting it afterwards in initSpecial still takes effect.
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            initSafekeyboar();
        } else {
            initKeyBoard();
        }
        initSpecial();
        // Must follow initSpecial so the PIN row reflects the final isDefaultPin value.
        setPinInputViewVisibility(!isDefaultPin);
    }


    /**
     * 初始化营业部
     */
    private void initDepart() {
        TradeLoginHelper tradeLoginHelper = TradeLoginHelper.INSTANCE;
        // Focus trading hides the department row. Otherwise the row is shown only when a business
        // type exists, and if it is null the visibility from the layout is kept.
        if (tradeLoginHelper.isFocusTrade()) {
            llDepart.setVisibility(View.GONE);
        } else {
            if (tradeLoginHelper.getBusinessType() != null) {
                llDepart.setVisibility(View.VISIBLE);
                tvDepart.setText(mXlAuthAccountFromLoginScreen.getDepartName());
            }
        }
    }

    private void initKeyBoard() {
        mKeyboard = new KeyboardLoginUtil(this, this, etPws, svMain);
        // Flags 8606 and 8677 turn on random key order. Flag 8606 also caps the password at 10
        // characters.
        if (DzhConstCustom.getFlag() == 8606) {
            mKeyboard.setKeyRandomFlag(true);
        }
        if (DzhConstCustom.getFlag() == 8677) {
            mKeyboard.setKeyRandomFlag(true);
        }
        if (DzhConstCustom.getFlag() == 8606) {
            etPws.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        // The keyboard starts hidden and appears only when a field is touched or gains focus.
        mKeyboard.hideKeyboard();
        // Returning true consumes the touch, so the system input method does not open. The cursor
        // is placed at the touch's x position instead.
        etPws.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(etPws);
                etPws.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            }


        });


        etPws.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mKeyboard.setEditText(etPws);
                mKeyboard.showKeyboard();
                // On the password field, the action key submits directly when the account uses a
                // default PIN, because the PIN row is hidden. Otherwise it moves input to the PIN
                // field.
                mKeyboard.setKeyboardActionListener(() -> {
                    mKeyboard.hideKeyboard();
                    if (isDefaultPin) {
                        presenter.isConfirm();
                    } else {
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
                // On the PIN field, the action key only hides the keyboard and does not submit.
                // The user must still press the button.
                mKeyboard.setKeyboardActionListener(() -> {
                    mKeyboard.hideKeyboard();
                    mKeyboard.setEditText(etInputPin);
                });
            } else {
                mKeyboard.hideKeyboard();
            }
        });

    }

    private void initSafekeyboar() {
        if (DzhConstCustom.getFlag() == 8606) {
            // Same 10-character password limit as the other keyboard path.
            etPws.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }


        root_parent = (RelativeLayout) findViewById(R.id.rl_root);
        fr_keyboard_parent = (FrameLayout) findViewById(R.id.fl_keyboard_parent);
        keyboardModel = new KeyboardModel();
        // Sets the icon and name shown in the keyboard header, then attaches the keyboard to the
        // root and keyboard container views from the layout.
        keyboardModel.setCustomKeyboardHeadIconAndName(this.getResources().getDrawable(R.drawable.icon_tm), this.getResources().getString(R.string.com_name));
        keyboardModel.initHasHeaderKeyboard(this, root_parent, fr_keyboard_parent);
        // Both fields are masked by the same transformation method.
        etPws.setTransformationMethod(MPasswordTransformationMethod.getInstance());
        etInputPin.setTransformationMethod(MPasswordTransformationMethod.getInstance());

        // Touch only requests focus and consumes the event. The keyboard is bound and shown by the
        // focus listener below.
        etPws.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getPwsEditText(XlAuthCertDelayActivity.this).requestFocus();
                return true;
            }

        });

        etPws.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Random key order applies only when TradeFlagHelper.isDatong8628 holds. It is
                    // rechecked each time the field gains focus.
                    if (TradeFlagHelper.isDatong8628()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }
                    keyboardModel.setH5Style(true);
                    // The keyboard is rebound to this field on every focus gain. Its done button
                    // clears focus and hides the keyboard, and it neither submits nor moves on to
                    // the PIN field.
                    keyboardModel.bundingKeyboardAndLoad(XlAuthCertDelayActivity.getPwsEditText(XlAuthCertDelayActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPwsEditText(XlAuthCertDelayActivity.this).clearFocus();
                            if (keyboardModel != null)
                                keyboardModel.hideKeyboard();
                        }
                    });

                }
            }
        });


        etInputPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getInputPinEditText(XlAuthCertDelayActivity.this).requestFocus();
                return true;
            }

        });
        // Mirrors the password field's wiring for the PIN field. Unlike the custom keyboard path,
        // nothing moves focus between the two fields here.
        etInputPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TradeFlagHelper.isDatong8628()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }
                    keyboardModel.setH5Style(true);
                    keyboardModel.bundingKeyboardAndLoad(XlAuthCertDelayActivity.getInputPinEditText(XlAuthCertDelayActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInputPinEditText(XlAuthCertDelayActivity.this).clearFocus();
                            if (keyboardModel != null)
                                keyboardModel.hideKeyboard();
                        }
                    });

                }
            }
        });
    }

    private void initSpecial() {
        // Checked only when the helper supports default PINs. XlAuthManager decides this from the
        // account's mode, number and type.
        if (XlSmHelper.getInstance().isSupportDefaultPin()) {
            isDefaultPin = XlAuthManager.getInstance().isAccountDefaultPin(mXlAuthAccountFromLoginScreen.getMode(), mXlAuthAccountFromLoginScreen.getAccount(), mXlAuthAccountFromLoginScreen.getAccountType());
        }
    }

    public void showAccount() {
        tvAccount.setText(mXlAuthAccountFromLoginScreen.getAccount());
    }

    /**
     * Called with the inverse of isDefaultPin, so the PIN row is hidden exactly when a default PIN
     * applies.
     */
    private void setPinInputViewVisibility(boolean isShow) {
        if (isShow) {
            llInputPin.setVisibility(View.VISIBLE);
        } else {
            llInputPin.setVisibility(View.GONE);
        }
    }

    private void initTradeMode() {
        // The mode row appears only when margin or stock options trading is supported. The mode is
        // used as an index into the name array, so mode 1 selects the second entry, and a mode
        // outside the array's range would throw.
        if (DzhConstCustom.supportMargin() || DzhConstCustom.supportStockOptions()) {
            llMode.setVisibility(View.VISIBLE);
            tvMode.setText(getResources().getStringArray(R.array.torvetor_trade_mode_list_name)[mXlAuthAccountFromLoginScreen.getMode()]);
        } else {
            llMode.setVisibility(View.GONE);
        }

    }

    @Override
    public void showCertDelaySuccessDialog(String message) {
        // The content comes from a fixed string resource. The dialog cannot be cancelled, so the
        // only way out is confirm, which finishes the screen.
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setContent(getResources().getString(R.string.xlauth_cert_delay_success_tip));
        baseDialog.setConfirm(getResources().getString(R.string.confirm), () -> finish());
        baseDialog.setCancelable(false);
        baseDialog.show(this);
    }

    /**
     * Gives the presenter the host activity through the view interface.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Static accessors that the listeners use to reach the fields of the activity instance passed
     * in.
     */
    public static EditText getPwsEditText(XlAuthCertDelayActivity xlAuthCertDelayActivity) {
        return xlAuthCertDelayActivity.etPws;
    }

    public static EditText getInputPinEditText(XlAuthCertDelayActivity xlAuthCertDelayActivity) {
        return xlAuthCertDelayActivity.etInputPin;
    }
}
