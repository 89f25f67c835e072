/*
 * Drives the screen where a user applies for a certificate on this device, in one of two modes
 * chosen by presenter.isNerverApply(): setting a new PIN in two fields, or typing an existing PIN
 * in one field. init loads the intent extras into the presenter and then builds the views. Either
 * the secure KeyboardModel or KeyboardLoginUtil is attached to the PIN fields, never both. The
 * button or the keyboard's enter action calls presenter.applyCert(), and the presenter reports
 * back through the XlAuthApplyCertView callbacks, which show the success, failure, locked and
 * over-limit dialogs. The success paths either return to trade login or finish with result code 3
 * carrying the XlAuthAccount.
 */
package com.torvetor.trade.xiaolei.screen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.IPresenter;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.presenter.XlAuthApplyCertPresenter;
import com.torvetor.trade.xiaolei.view.XlAuthApplyCertView;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

import java.util.List;

/**
 * 小雷证书申请界面
 */
public class XlAuthApplyCertActivity extends DelegateBaseActivity<XlAuthApplyCertPresenter> implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, XlAuthApplyCertView {

    /**
     * Bound in findViews. The set-PIN views (llSetPinPart and its two fields) and the input-PIN
     * views (llInputPinPart and its one field) are alternatives, and initData and
     * updateViewByDefaultPin keep only one of them visible.
     */
    private DzhHeader dzhHeader;
    private ScrollView svMain;
    private LinearLayout llSetPinPart;
    private EditText etSetPinPartInputPin;
    private EditText etSetPinPartInputPinAgain;
    private LinearLayout llInputPinPart;
    private EditText etInputPinPartInputPin;
    private TextView tvTip;
    private Button btn;
    private TextView tvTipBottom;

    /**
     * 是否支持默认口令相关控件
     */
    private LinearLayout llPinWay;
    /**
     * The checked button here is what isChooseDefaultPin reports. onResume sets it only when
     * XlSmHelper says a default PIN is supported.
     */
    private RadioGroup rgPinWay;
    private LinearLayout llDefaultPin;
    private EditText etDefaultPin;
    private LinearLayout llSetPinPartInputPin;
    private LinearLayout llSetPinPartInputPinAgain;
    // 软键盘
    public KeyboardModel keyboardModel;
    /**
     * Assigned only in initSafekeyboar, as the parent views the KeyboardModel attaches to, so they
     * stay null when the secure keyboard is not used.
     */
    private RelativeLayout root_parent;
    private FrameLayout fr_keyboard_parent;

    /**
     * Created only in initKeyBoard, when the secure keyboard is not supported, so it stays null on
     * the other path. The null checks in registerListener rely on this.
     */
    private KeyboardLoginUtil mKeyboard;

    // 申请证书成功弹窗
    private BaseDialog mDialogResetSuccess = null;


    /**
     * Returns a new XlAuthApplyCertPresenter on every call, so callers must keep the instance they
     * get.
     */
    @Override
    public XlAuthApplyCertPresenter getPresenter() {
        return new XlAuthApplyCertPresenter();
    }

    /**
     * The order matters. dealBundle must run before initData, because initData and initKeyBoard
     * call presenter.isNerverApply() to pick the visible part. findViews must run before
     * registerListener, which uses the looked-up views.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.torvetor_activity_xlauth_cert_apply);

        presenter.dealBundle(getIntent().getExtras());

        findViews();
        registerListener();
        initData();
    }

    /**
     * Binds every view except the secure keyboard's parent views, which initSafekeyboar looks up
     * only when it needs them.
     */
    private void findViews() {
        dzhHeader = findViewById(R.id.dzhHeader);
        svMain = findViewById(R.id.svMain);
        llPinWay = findViewById(R.id.llPinWay);
        llSetPinPart = findViewById(R.id.llSetPinPart);
        rgPinWay = findViewById(R.id.rgPinWay);
        llDefaultPin = findViewById(R.id.llDefaultPin);
        etDefaultPin = findViewById(R.id.etDefaultPin);
        llSetPinPartInputPin = findViewById(R.id.llSetPinPartInputPin);
        etSetPinPartInputPin = findViewById(R.id.etSetPinPartInputPin);
        llSetPinPartInputPinAgain = findViewById(R.id.llSetPinPartInputPinAgain);
        etSetPinPartInputPinAgain = findViewById(R.id.etSetPinPartInputPinAgain);
        llInputPinPart = findViewById(R.id.llInputPinPart);
        etInputPinPartInputPin = findViewById(R.id.etInputPinPartInputPin);
        tvTip = findViewById(R.id.tvTip);
        tvTipBottom = findViewById(R.id.tvTipBottom);
        btn = findViewById(R.id.btn);
    }

    /**
     * Reacts to the PIN-mode radio buttons and wires the apply button. The PIN fields' keyboard
     * listeners are added later, by initKeyBoard or initSafekeyboar.
     */
    private void registerListener() {
        rgPinWay.setOnCheckedChangeListener((group, checkedId) -> {
            // The default-PIN branch hides all PIN input parts, so whichever keyboard is open is
            // closed. Each keyboard is null-checked because only one of the two is ever created.
            if (group.getCheckedRadioButtonId() == R.id.rbDefaultPin) {
                updateViewByDefaultPin(true);

                if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                    if (null != keyboardModel){
                        keyboardModel.hideKeyboard();
                    }
                } else {
                    if (null != mKeyboard) {
                        mKeyboard.hideKeyboard();
                    }
                }

            } else if (group.getCheckedRadioButtonId() == R.id.rbCustomPin) {
                // Restores the part that initData would show for the current isNerverApply()
                // value.
                updateViewByDefaultPin(false);
            }
        });

        // 申请证书
        btn.setOnClickListener(v -> {
            // The same request is sent from the keyboards' enter action in initKeyBoard.
            presenter.applyCert();
        });
    }

    /**
     * Sets the header, picks the tip texts and the visible PIN part, then attaches one keyboard
     * implementation.
     */
    private void initData() {
        dzhHeader.create(this, this);

        // The bottom tip has two string variants, chosen by the auth service's
        // different-device-different-PIN setting.
        if (XlAuthManager.getInstance().isAuthServiceSupportDifferentDeviceDifferentPin()) {
            tvTipBottom.setText(getString(R.string.xlauth_apply_tip1));
        } else {
            tvTipBottom.setText(getString(R.string.xlauth_apply_tip));
        }

        // When isNerverApply() is true the user is setting a PIN, so the two-field part is shown
        // and the top tip is hidden. Otherwise the one-field part and the top tip are shown.
        if (presenter.isNerverApply()) {
            llSetPinPart.setVisibility(View.VISIBLE);
            llInputPinPart.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
        } else {
            llSetPinPart.setVisibility(View.GONE);
            llInputPinPart.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);

            boolean isTip2Matched = false;
            // The plain tip2_yh text is used only when the flag is 8638 and getTest() is false.
            // Every other combination falls through to the clickable reset text below.
            if (DzhConstCustom.getFlag() == 8638) {
                if (!DzhConstCustom.getTest()) {
                    tvTip.setText(getString(R.string.xlauth_apply_tip2_yh));
                    isTip2Matched = true;
                }
            }
            if (!isTip2Matched) {
                String tip2 = getString(R.string.xlauth_apply_tip2);
                SpannableString spannableString = new SpannableString(tip2);
                // The reset link covers the last clickText.length() characters of tip2. For
                // example, with a 30-character tip2 and a 4-character clickText the span runs from
                // 26 to 30. tip2 must therefore end with the reset text and be at least as long as
                // it.
                final String clickText = getResources().getString(R.string.xlauth_pin_reset);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 重置口令
                        startPinReset(XlAuthApplyCertActivity.this, presenter.getXlAuthAccount());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Gives the link blue text with no underline, in place of the default link
                        // style.
                        ds.setColor(getResources().getColor(R.color.approriateness_blue));
                        ds.setUnderlineText(false);
                    }
                }, tip2.length() - clickText.length(), tip2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTip.setText(spannableString);
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan, so the reset link would do nothing.
                tvTip.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Only one keyboard implementation is set up, which is why mKeyboard or keyboardModel may
        // be null elsewhere.
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            // 使用安全密码键盘，不使用系统键盘
            initSafekeyboar();
        } else {
            initKeyBoard();
        }
    }

    /**
     * Builds KeyboardLoginUtil for the visible part only. Each field's touch listener opens the
     * keyboard, and each focus listener rebinds the keyboard and sets what its enter action does.
     */
    private void initKeyBoard() {
        if (presenter.isNerverApply()) {
            mKeyboard = new KeyboardLoginUtil(this, this, etSetPinPartInputPin, svMain);
            // Random key layout is switched on only for flags 8606 and 8677.
            if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8677) {
                mKeyboard.setKeyRandomFlag(true);
            }
            // Starts hidden, so the keyboard appears only after a touch or a focus change.
            mKeyboard.hideKeyboard();
            // Returning true consumes the touch, so the field's own touch handling does not run.
            // changeSelection uses the touch's x coordinate to place the cursor.
            etSetPinPartInputPin.setOnTouchListener((v, event) -> {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(etSetPinPartInputPin);
                etSetPinPartInputPin.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            });

            // On focus, the enter action moves input to the confirm field. On focus loss the
            // keyboard hides.
            etSetPinPartInputPin.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mKeyboard.setEditText(etSetPinPartInputPin);// 设置输入框
                    mKeyboard.showKeyboard();
                    mKeyboard.setKeyboardActionListener(() -> {
                        // 点击回车跳转到第二个输入框
                        mKeyboard.hideKeyboard();
                        mKeyboard.setEditText(etSetPinPartInputPinAgain);
                        etSetPinPartInputPinAgain.requestFocus();
                    });
                } else {
                    mKeyboard.hideKeyboard();// 隐藏键盘
                }
            });

            // The confirm field handles touches the same way, but its enter action, set in the
            // focus listener below, submits the request.
            etSetPinPartInputPinAgain.setOnTouchListener((v, event) -> {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(etSetPinPartInputPinAgain);
                etSetPinPartInputPinAgain.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            });

            // After both fields are filled, enter hides the keyboard and calls applyCert directly,
            // the same as the button.
            etSetPinPartInputPinAgain.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mKeyboard.setEditText(etSetPinPartInputPinAgain);// 设置输入框
                    mKeyboard.showKeyboard();
                    mKeyboard.setKeyboardActionListener(() -> {
                        // 点击回车发起申请证书请求
                        mKeyboard.hideKeyboard();// 隐藏键盘
                        presenter.applyCert();
                    });
                } else {
                    mKeyboard.hideKeyboard();// 隐藏键盘
                }
            });

            // Clearing focus keeps the focus listener from opening the keyboard before the user
            // touches a field.
            etSetPinPartInputPin.clearFocus();
        } else {
            // The existing-PIN mode has a single field, so its enter action submits at once.
            mKeyboard = new KeyboardLoginUtil(this, this, etInputPinPartInputPin, svMain);
            if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8677) {
                mKeyboard.setKeyRandomFlag(true);
            }
            mKeyboard.hideKeyboard();
            etInputPinPartInputPin.setOnTouchListener((v, event) -> {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(etInputPinPartInputPin);
                etInputPinPartInputPin.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            });
            etInputPinPartInputPin.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mKeyboard.setEditText(etInputPinPartInputPin);// 设置输入框
                    mKeyboard.showKeyboard();
                    mKeyboard.setKeyboardActionListener(() -> {
                        // 点击回车发起申请证书请求
                        mKeyboard.hideKeyboard();// 隐藏键盘
                        // Rebinds the field after hiding, so the keyboard stays attached to the
                        // only PIN field when it reopens after a failed request.
                        mKeyboard.setEditText(etInputPinPartInputPin);
                        presenter.applyCert();
                    });
                } else {
                    mKeyboard.hideKeyboard();// 隐藏键盘
                }
            });

            etInputPinPartInputPin.clearFocus();
        }
    }

    /**
     * One KeyboardModel is shared by all three PIN fields. A touch only requests focus, and the
     * focus listener then binds the keyboard to that field with the number layout. The keyboard's
     * own click callback clears focus and hides it.
     */
    private void initSafekeyboar() {

        root_parent = (RelativeLayout) findViewById(R.id.rl_root);
        fr_keyboard_parent = (FrameLayout) findViewById(R.id.fl_keyboard_parent);

        keyboardModel = new KeyboardModel();
        // Sets the app icon and app name in the keyboard header, and attaches the header-style
        // keyboard under rl_root and fl_keyboard_parent.
        keyboardModel.setCustomKeyboardHeadIconAndName(getResources().getDrawable(R.drawable.icon_tm), getResources().getString(R.string.app_name));
        //绑定键盘的父控件
        keyboardModel.initHasHeaderKeyboard(this, root_parent, fr_keyboard_parent);


        //设置密码框属性
        etSetPinPartInputPin.setTransformationMethod(MPasswordTransformationMethod.getInstance());

        // Both set-PIN fields use MPasswordTransformationMethod for masking.
        etSetPinPartInputPinAgain.setTransformationMethod(MPasswordTransformationMethod.getInstance());

        //输入框获取焦点,绑定相关联的键盘
        etSetPinPartInputPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes the touch and only moves focus; the keyboard is bound in the focus
                // listener.
                getSetPinInput(XlAuthApplyCertActivity.this).requestFocus();
                return true;
            }
        });

        etSetPinPartInputPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Random key layout is switched on only when isDatong8628() is true, and it is
                    // set again on each focus.
                    if (TradeFlagHelper.isDatong8628()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }
                    //设置样式
                    keyboardModel.setH5Style(true);
                    //绑定输入框
                    keyboardModel.bundingKeyboardAndLoad(getSetPinInput(XlAuthApplyCertActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing focus first means the next touch on this field fires
                            // onFocusChange again, which rebinds the keyboard.
                            getSetPinInput(XlAuthApplyCertActivity.this).clearFocus();
                            if (null != keyboardModel) {
                                keyboardModel.hideKeyboard();

                            }
                        }
                    });

                }

            }
        });

        // Same touch, focus and binding sequence as the first set-PIN field, applied to the
        // confirm field.
        etSetPinPartInputPinAgain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getSetPinAgainInput(XlAuthApplyCertActivity.this).requestFocus();
                return true;
            }
        });

        etSetPinPartInputPinAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TradeFlagHelper.isDatong8628()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }
                    //设置样式
                    keyboardModel.setH5Style(true);
                    //绑定输入框
                    keyboardModel.bundingKeyboardAndLoad(getSetPinAgainInput(XlAuthApplyCertActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSetPinAgainInput(XlAuthApplyCertActivity.this).clearFocus();
                            if (null != keyboardModel) {
                                keyboardModel.hideKeyboard();

                            }
                        }
                    });

                }

            }
        });


        // Same sequence for the existing-PIN field. Listeners are attached to all three fields
        // whichever part is visible.
        etInputPinPartInputPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getInputPinInput(XlAuthApplyCertActivity.this).requestFocus();
                return true;
            }
        });

        etInputPinPartInputPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TradeFlagHelper.isDatong8628()) {
                        keyboardModel.setKeyRandomFlag(true);
                    }
                    //设置样式
                    keyboardModel.setH5Style(true);
                    //绑定输入框
                    keyboardModel.bundingKeyboardAndLoad(getInputPinInput(XlAuthApplyCertActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInputPinInput(XlAuthApplyCertActivity.this).clearFocus();
                            if (null != keyboardModel) {
                                keyboardModel.hideKeyboard();

                            }
                        }
                    });

                }

            }
        });

    }

    /**
     * Shows or hides both rows of the set-PIN part together.
     */
    private void setPinInputViewVisibility(int visibility) {
        llSetPinPartInputPin.setVisibility(visibility);
        llSetPinPartInputPinAgain.setVisibility(visibility);
    }

    /**
     * When isUseDefaultPin is true, both PIN parts are hidden and the top tip is shown. When it is
     * false, the same choice as initData is made from isNerverApply().
     */
    private void updateViewByDefaultPin(boolean isUseDefaultPin) {
        if (isUseDefaultPin) {
            llSetPinPart.setVisibility(View.GONE);
            llInputPinPart.setVisibility(View.GONE);
            // 使用默认口令时不需要输入口令的界面
            if (DzhConstCustom.isSupportSmNewStyle()) {
                llDefaultPin.setVisibility(View.GONE);
            } else {
                llDefaultPin.setVisibility(View.VISIBLE);
                etDefaultPin.setText("CGS@dzh#88888888");
            }
            tvTip.setVisibility(View.VISIBLE);
        } else {
            llDefaultPin.setVisibility(View.GONE);
            // Hides the default-PIN row and brings back the part for the current mode.
            if (presenter.isNerverApply()) {
                llSetPinPart.setVisibility(View.VISIBLE);
                llInputPinPart.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
            } else {
                llInputPinPart.setVisibility(View.VISIBLE);
                llSetPinPart.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A header child tagged 0 closes the screen. Other tags do nothing, and false is returned in
     * every case.
     */
    @Override
    public boolean OnChildClick(View v) {
        switch ((Integer) v.getTag()) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        dzhHeader.changeLookFace();
    }

    /**
     * Sets the header title from resources, header style 40, and this activity as the child-click
     * listener.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        obj.mTitle = getResources().getString(R.string.xlauth_apply_title);
        obj.style = 40;
        obj.mListener = this;
    }

    /**
     * Left empty; the title is provided through createTitleObj.
     */
    @Override
    public void getTitle(DzhHeader header) {
    }

    /**
     * The static helpers below return members of the given activity. The ClickableSpan uses
     * startPinReset, and the secure-keyboard listeners use the EditText getters.
     */
    public static IPresenter getActivityPresenter(XlAuthApplyCertActivity activity) {
        return activity.presenter;
    }

    public static void startPinReset(XlAuthApplyCertActivity activity, TradeLoginDataVo tradeLoginDataVo) {
        activity.gotoPinResetScreen(tradeLoginDataVo);
    }

    public static EditText getSetPinInput(XlAuthApplyCertActivity activity) {
        return activity.etSetPinPartInputPin;
    }

    public static EditText getSetPinAgainInput(XlAuthApplyCertActivity activity) {
        return activity.etSetPinPartInputPinAgain;
    }

    public static EditText getInputPinInput(XlAuthApplyCertActivity activity) {
        return activity.etInputPinPartInputPin;
    }

    /**
     * Returns false whenever no radio button is checked. That is the case when onResume never
     * checks one because default PINs are not supported.
     */
    @Override
    public boolean isChooseDefaultPin() {
        return rgPinWay.getCheckedRadioButtonId() == R.id.rbDefaultPin;
    }

    /**
     * Returns the raw, untrimmed text, or an empty string when nothing was typed.
     */
    @Override
    public String getInputPartPin() {
        return etInputPinPartInputPin.getText().toString();
    }

    @Override
    public String getSetPinPartPin() {
        return etSetPinPartInputPin.getText().toString();
    }

    @Override
    public String getSetPinPartPinAgain() {
        return etSetPinPartInputPinAgain.getText().toString();
    }

    /**
     * Shows the message first, then clears the PIN fields of the current mode.
     */
    @Override
    public void showCertApplyFailedDialog(String msg) {
        promptTrade(msg);
        clearPinInputs();
    }

    /**
     * The fields are cleared before the dialog opens. Both dialog buttons also clear all three
     * fields; the first button goes on to open the PIN reset screen for the presenter's account.
     */
    @Override
    public void showCertApplyFailedByInputErrorPinDialog(String msg) {
        // 因为口令输入错误导致申请失败，提示用户重置口令或重新输入
        clearPinInputs();
        promptTrade(getResources().getString(R.string.tishixinxi),
                msg,
                getResources().getString(R.string.xlauth_pin_reset),
                getResources().getString(R.string.xlauth_input_again),
                () -> {
                    etSetPinPartInputPin.setText("");
                    etSetPinPartInputPinAgain.setText("");
                    etInputPinPartInputPin.setText("");
                    gotoPinResetScreen(presenter.getXlAuthAccount());
                },
                () -> {
                    etSetPinPartInputPin.setText("");
                    etSetPinPartInputPinAgain.setText("");
                    etInputPinPartInputPin.setText("");
                },
                null);
    }

    /**
     * Saves whether the default PIN was used, then builds a non-cancelable dialog. Its shared
     * listener either returns to trade login (from login) or sets result code 3 with the
     * XlAuthAccount, and finishes in both cases.
     */
    @Override
    public void showCertApplySuccessDialog(String accountName, XlAuthAccount xlAuthAccount) {
        // 记录当前用户是用的默认口令还是自设
        presenter.saveThisAccountDefaultPinSet(isChooseDefaultPin());

        mDialogResetSuccess = new BaseDialog();
        mDialogResetSuccess.setTitle(getResources().getString(R.string.xlauth_cert_apply_success));
        BaseDialog.DialogListener listener = () -> {
            if (presenter.isFromLogin()) {
                // 回到交易登录界面
                gotoTradeLoginScreen();
            } else {
                Intent data = new Intent();
                data.putExtra("KEY_XLAUTHACCOUNT", xlAuthAccount);
                setResult(3, data);
            }
            finish();
        };
        // With the default PIN the dialog only offers confirm. With a custom PIN it shows
        // accountName and adds a screenshot button, so the user can save the dialog before
        // leaving.
        if (isChooseDefaultPin()) {
            // 如果是使用默认口令，不需要截屏
            mDialogResetSuccess.setConfirm(getResources().getString(R.string.confirm), listener);
        } else {
            mDialogResetSuccess.setContent(accountName);

            // 截屏保存按钮
            mDialogResetSuccess.setConfirm(getResources().getString(R.string.screenshot_save), () -> {
                // 点击后弹窗不自动关闭
                mDialogResetSuccess.setDoNotDismissAfterClickFlag(true);
                // 先检测有没有sd权限，有再截屏保存
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtil.isPermisssionsGranted(DzhApplication.getAppInstance().getApplicationContext(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    // From Android Q on, storage permission is not checked and the screenshot is
                    // taken at once. Below Q it is taken only if WRITE_EXTERNAL_STORAGE is already
                    // granted.
                    shotScreenAndFinish(xlAuthAccount);
                } else {
                    // 没有存储权限时，提示用户后再申请权限
                    BaseDialog baseDialog = new BaseDialog();
                    // Explains why the permission is needed before asking for it. Its confirm
                    // button starts the permission request through PermissionUtil.
                    baseDialog.setTitle(getResources().getString(R.string.torvetor_common_baseui_dialog_title));
                    baseDialog.setContent(getResources().getString(R.string.torvetor_xlauth_screenshort_permission_tip));
                    baseDialog.setConfirm(getResources().getString(R.string.torvetor_common_baseui_btn_confirm), () -> {
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // The request is bound to PushManager's current activity. Granting takes
                        // the screenshot, denial shows the save-failed toast, and cancelling does
                        // nothing.
                        permissionUtil = new PermissionUtil(
                                PushManager.getInstance().getCurrentActivity(),
                                permissions,
                                new PermissionUtil.PermissionCallback() {
                                    @Override
                                    public void onRequestStart() {

                                    }

                                    @Override
                                    public void onRequestCancled() {
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        showShortToast(getResources().getString(R.string.screenshot_save_failed_tip));
                                    }

                                    @Override
                                    public void onGranted(boolean fromNativeDialog, int writeAudioPermissionGranted) {
                                        shotScreenAndFinish(xlAuthAccount);
                                    }
                                });
                        permissionUtil.check();
                    });
                    // Not cancelable, so the user must use the confirm button to move on.
                    baseDialog.setCancelable(false);
                    baseDialog.show(XlAuthApplyCertActivity.this);
                }

            });

            // The cancel-position button carries the confirm label and runs the same exit
            // listener, so the user can leave without taking a screenshot.
            mDialogResetSuccess.setCancel(getResources().getString(R.string.confirm), listener);
        }
        mDialogResetSuccess.setCancelable(false);
        mDialogResetSuccess.show(this);
    }

    /**
     * Clears the inputs, then offers a reset, which opens the PIN reset screen, or a cancel, which
     * only closes the prompt.
     */
    @Override
    public void showCertLockedDialog(String msg) {
        clearPinInputs();
        promptTrade(getResources().getString(R.string.tishixinxi)
                , msg
                , getResources().getString(R.string.xlauth_reset)
                , getResources().getString(R.string.cancel)
                , () -> {
                    gotoPinResetScreen(presenter.getXlAuthAccount());
                }
                , null
                , null);
    }

    /**
     * The only button opens the certificate manager for accountName, flagged as over the limit.
     */
    @Override
    public void showCertCountOverLimitDialog(String accountName) {
        promptTrade(getResources().getString(R.string.tishixinxi)
                , getResources().getString(R.string.torvetor_xlauth_cert_over_limit_tip)
                , getResources().getString(R.string.confirm)
                , null
                , () -> {
                    gotoXlAuthCertManagerScreen(accountName);
                }
                , null
                , null);
    }

    /**
     * Clears only the fields of the current mode, decided from isNerverApply() at the moment of
     * the call.
     */
    public void clearPinInputs() {
        if (presenter.isNerverApply()) {
            etSetPinPartInputPin.setText("");
            etSetPinPartInputPinAgain.setText("");
        } else {
            etInputPinPartInputPin.setText("");
        }
    }

    /**
     * 回到登录页面
     */
    private void gotoTradeLoginScreen() {
        // Builds an XlAuthAccount from the current flag and the presenter's login data, and passes
        // on the intent's gotoFlag, or "" when it is absent. getIntent().getExtras() must not be
        // null here.
        Bundle dataBundle = new Bundle();
        TradeLoginDataVo tradeLoginDataVo = presenter.getXlAuthAccount();
        dataBundle.putSerializable("KEY_XLAUTHACCOUNT",
                new XlAuthAccount(DzhConstCustom.getFlag(),
                        tradeLoginDataVo.getTradeMode(),
                        tradeLoginDataVo.getDepart(),
                        tradeLoginDataVo.getDepartCNName(),
                        tradeLoginDataVo.getAccount(),
                        tradeLoginDataVo.getAccountType(),
                        tradeLoginDataVo.getAccountNameFromXlauth()
                ));
        String gotoFlag = getIntent().getExtras().getString("gotoFlag", "");
        dataBundle.putString("gotoFlag", gotoFlag);
        TradeHelper.gotoTradeLoginWithBundle(XlAuthApplyCertActivity.this, dataBundle);
    }


    /**
     * 跳转到小雷证书管理界面
     */
    private void gotoXlAuthCertManagerScreen(String accountName) {
        // Converts the presenter's account and then overwrites its name with the accountName
        // passed in.
        XlAuthAccount xlAuthAccount = presenter.getXlAuthAccount().toXlAuthAccount();
        xlAuthAccount.setAccountName(accountName);

        final Context context = this;
        final Intent intent = new Intent(context, XlAuthCertManagerActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_XLAUTHACCOUNT", xlAuthAccount);
        // Tells XlAuthCertManagerActivity that the screen was opened because the certificate count
        // is over the limit.
        bundle.putBoolean("isCertCountOverLimit", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到重置口令界面
     */
    private void gotoPinResetScreen(TradeLoginDataVo accountInfo) {
        // Copies the same fields as gotoTradeLoginScreen into an XlAuthAccount and starts
        // XlAuthPinResetActivity with it. This screen stays open underneath.
        XlAuthAccount xlAuthAccount = new XlAuthAccount(DzhConstCustom.getFlag(), accountInfo.getTradeMode(),
                accountInfo.getDepart(), accountInfo.getDepartCNName(), accountInfo.getAccount(),
                accountInfo.getAccountType(), accountInfo.getAccountNameFromXlauth()
        );

        Intent intent = new Intent(XlAuthApplyCertActivity.this, XlAuthPinResetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_XLAUTHACCOUNT", xlAuthAccount);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the saved choice is applied to the radio group, and the change listener
        // updates the visible parts. When default PINs are not supported, llPinWay and rgPinWay
        // are left unchanged.
        if (XlSmHelper.getInstance().isSupportDefaultPin()) {
            llPinWay.setVisibility(View.VISIBLE);
            if (presenter.isSavedDefaultPin()) {
                rgPinWay.check(R.id.rbDefaultPin);
            } else {
                rgPinWay.check(R.id.rbCustomPin);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 clears the current mode's PIN fields and re-applies the radio
        // selection; other results are ignored here.
        if(resultCode == 2) {
            clearPinInputs();
            if (XlSmHelper.getInstance().isSupportDefaultPin()) {
                if (isChooseDefaultPin()) {
                    rgPinWay.check(R.id.rbDefaultPin);
                } else {
                    rgPinWay.check(R.id.rbCustomPin);
                }
            }
        }
    }

    // 截屏保存成功弹窗，成功后finish本页。
    public void shotScreenAndFinish(XlAuthAccount xlAuthAccount) {
        // Captures the success dialog's view. On success it leaves the same way as the dialog's
        // listener. On failure it only shows a toast, and the dialog stays open because the
        // screenshot button set the do-not-dismiss flag.
        if (XlSmHelper.getInstance().shotScreenView(mDialogResetSuccess.getView())) {
            showShortToast(getResources().getString(R.string.screenshot_save_successed_tip));
            if (presenter.isFromLogin()) {
                // 回到交易登录界面
                gotoTradeLoginScreen();
            } else {
                Intent data = new Intent();
                data.putExtra("KEY_XLAUTHACCOUNT", xlAuthAccount);
                setResult(3, data);
            }
            finish();
        } else {
            showShortToast(getResources().getString(R.string.screenshot_save_failed_tip));
        }
    }
}
