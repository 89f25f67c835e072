/*
 * Re-checks the trading password before opening EarmarkedEitor. init blocks screen capture unless
 * recording is allowed and inflates the layout. It then runs findViews, initKeyboard and initData
 * in that order, because the last two use fields that findViews sets. Pressing OK compares the
 * typed text with TradeLoginUtil.LoginPass; on a match it clears the field and starts
 * EarmarkedEitor with request code 1, and any non-zero result from that screen closes this one
 * too. When the secure keyboard is enabled, it replaces the system keyboard and the show-password
 * checkbox is hidden.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

/**
 * 账号密码验证；
 *
 */
public class AccountVerify extends DelegateBaseActivity implements
        DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private TextView tv_account;
    private EditText et_pwd;
    private CheckBox check_pwd;
    private Button btn_ok;
    private DzhHeader dzhHeader;

    /**
     * Secure keyboard. It stays null unless isSupportPwdSafeKeyboard is on, which is why the
     * listeners below check for null.
     */
    public KeyboardModel keyboard;
    private RelativeLayout root_parent;
    private FrameLayout fr_keyboard_parent;

    @Override
    public void init(Bundle savadInstanceState) {
        //设置窗口不允许录屏能力
        if (!TradeHelper.isRecordScreenOpen()) {
            // FLAG_SECURE is added before the content view is set, so the password screen is
            // excluded from screenshots and recordings from the first frame.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.init(savadInstanceState);

        setContentView(R.layout.account_verify);

        findViews();
        initKeyboard();
        initData();
    }

    private void findViews() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        check_pwd = (CheckBox) findViewById(R.id.check_pwd);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        dzhHeader = (DzhHeader) findViewById(R.id.header);
        // Registers this activity as both title creator and click listener, so the header is built
        // through createTitleObj and its clicks reach OnChildClick.
        dzhHeader.create(this, this);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyLocal();
            }
        });

        // The show-password checkbox appears only with the system keyboard.
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            check_pwd.setVisibility(View.GONE);
        } else {
            check_pwd.setVisibility(View.VISIBLE);
        }
        check_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Checked shows plain text. Unchecked restores the mask that matches the keyboard
                // in use, so the secure keyboard's masking is not replaced by the standard one.
                if (isCheck) {  //选择状态
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  //显示密码
                } else {//未选择状态
                    if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                        //启动智能密码锁键盘
                        et_pwd.setTransformationMethod(MPasswordTransformationMethod.getInstance());
                    } else {
                        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
                    }
                }
                //切换后将EditText光标置于末尾
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }
        });
    }

    private void initData() {
        TradeLoginDataVo dataVo = DelegateLoginManager.getInstance().getLastLoginedHolder();
        // With no last logged-in holder, the account label is left empty rather than masking a
        // missing account.
        if (dataVo == null) {
            tv_account.setText("");
        } else {
            tv_account.setText(TradeHelper.maskAccount(dataVo.getAccount()));
        }
    }

    //初始化键盘
    private void initKeyboard() {
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {   //启用智能密码锁
            root_parent = (RelativeLayout) findViewById(R.id.rl_root);
            fr_keyboard_parent = (FrameLayout) findViewById(R.id.fl_keyboard_parent);
            keyboard = new KeyboardModel();
            keyboard.setCustomKeyboardHeadIconAndName(getResources().getDrawable(R.drawable.icon_tm), getResources().getString(R.string.app_name));
            // Attaches the keyboard to the root layout and the frame container looked up just
            // above.
            keyboard.initHasHeaderKeyboard(this, root_parent, fr_keyboard_parent);

            et_pwd.setTransformationMethod(MPasswordTransformationMethod.getInstance());

            // Consumes the touch and only requests focus, which keeps the system keyboard from
            // opening; the focus listener then shows the secure one.
            et_pwd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    et_pwd.requestFocus();
                    return true;
                }
            });

            et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the secure keyboard and stops there.
                    if (!hasFocus) {//键盘弹出隐藏
                        if (keyboard != null) {
                            keyboard.hideKeyboard();
                        }
                        return;
                    }
                    // The random key order and the number layout are applied each time the field
                    // gains focus, with randomness only when enabled.
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {   //在此处开启随机密码键盘
                        keyboard.setKeyRandomFlag(true);
                    }
                    keyboard.setH5Style(true);
                    keyboard.bundingKeyboardAndLoad(et_pwd, R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The keyboard's close action clears focus, so the next touch fires
                            // the focus listener again and reopens the keyboard.
                            et_pwd.clearFocus();
                            if (keyboard != null) {
                                keyboard.hideKeyboard();
                            }
                        }
                    });
                }
            });
        }
    }

    private void verifyLocal() {
        // Compares the input with the password held in TradeLoginUtil.LoginPass; no request is
        // sent. On a mismatch the error prompt is shown and the typed text is kept.
        if (et_pwd.getText().toString().equals(TradeLoginUtil.LoginPass)) {//密码相同
            et_pwd.setText(""); //清空密码输入框
            enterEarmarked();
        } else {//密码错误
            promptTrade("密码错误！");
        }
    }

    private void enterEarmarked() {
        Intent intent = new Intent(this, EarmarkedEitor.class);
        // Request code 1 is the value onActivityResult checks before closing this screen.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 0, which is RESULT_CANCELED, keeps the user here to verify again; any other
        // result for request 1 finishes this screen.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 1) {
            finish();
        }
    }

    /*************************头部接口*********************/
    @Override
    public boolean OnChildClick(View v) {
        int id = (Integer) v.getTag();
        // Tag 0 is the header's back button.
        if (id == 0) {//返回按钮
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        dzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
        mTitleObj.mTitle = "账号密码验证";
        // Header style 40, with this activity receiving the header clicks.
        mTitleObj.style = 40;
        mTitleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader mDzhHeader) {

    }
}
