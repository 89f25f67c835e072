/*
 * Runs the screen for changing one of four password kinds: trade, capital, auth or communication,
 * chosen by the "type" extra. init builds the screen in a fixed order: find the views, read the
 * extras and window security, apply labels and input rules, then wire the buttons. The input rules
 * depend on DzhConstCustom.getFlag() and the password kind, and set each field's input type,
 * length limit, mask and rule hint. All three password fields are driven by custom keyboards
 * instead of the system soft keyboard: either the KeyboardModel safe keyboard or the
 * KeyboardLoginUtil keyboard. The PswChangeView getters expose the typed text, and the confirm
 * button starts the change through PswChangePresenter.judgeInputThenChange.
 */
package com.torvetor.trade.pswchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.IPresenter;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.pswchange.presenter.PswChangePresenter;
import com.torvetor.trade.pswchange.view.PswChangeView;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

import torvetor.util.constant.TradeBussinessTypeEnum.PSW_CHANGE_TYPE;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 修改密码
 *
 */
public class PswChangeActivity extends DelegateBaseActivity<PswChangePresenter> implements PswChangeView, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    /**
     * Starts as the trade kind and is overwritten in initData when the intent has extras;
     * getPswType returns it and both the labels and the title depend on it.
     */
    public PSW_CHANGE_TYPE pswChangeType = PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE;
    /**
     * 标题栏
     */
    private DzhHeader dzhHeader;
    /**
     * 老密码标题
     */
    private TextView tvOldPsw;
    /**
     * 老密码编辑框
     */
    private EditText etOldPsw;
    /**
     * 新密码标题
     */
    private TextView tvNewPsw;
    /**
     * 新密码编辑框
     */
    private EditText etNewPsw;
    /**
     * 确认新密码标题
     */
    private TextView tvConfirmNewPsw;
    /**
     * 确认新密码编辑框
     */
    private EditText etConfirmNewPsw;
    /**
     * 密码规则提示
     */
    private TextView tvRuleHint;
    /**
     * “修改记录”
     */
    private TextView tvModifyRec;
    /**
     * "确定" 按钮
     */
    private Button btn;
    /**
     * 根布局
     */
    private RelativeLayout root_parent;
    /**
     * 键盘父布局
     */
    private FrameLayout fr_keyboard_parent;
    /**
     * 安全键盘工具
     */
    public KeyboardModel keyboardModel;
    /**
     * 键盘
     */
    private KeyboardLoginUtil keyboardView;

    /**
     * Builds a new PswChangePresenter on each call; the static accessors below return the base
     * class's presenter field instead of calling this method.
     */
    @Override
    public PswChangePresenter getPresenter() {
        return new PswChangePresenter();
    }

    /**
     * The order below matters: initViewShow needs the views from findViews and the pswChangeType
     * set by initData, and registerListener needs btn and tvModifyRec to be found already.
     */
    @Override
    public void init(Bundle savedInstanceState) {

        super.init(savedInstanceState);

        setContentView(R.layout.torvetor_activity_pswchange);

        findViews();

        initData();

        initViewShow();

        registerListener();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // Besides the base theme change, the header is re-themed here because it is created and
        // held by this activity.
        super.changeLookFace(lookFace);
        dzhHeader.changeLookFace();
    }

    @Override
    public void onResume() {
        // The three password fields are emptied every time the screen returns to the foreground,
        // for example after coming back from the change-record screen, so typed passwords do not
        // survive a pause.
        super.onResume();
        /**清空老密码、新密码、确认新密码的框*/
        clearPswView();
    }

    /**
     * 查找控件
     */
    private void findViews() {
        // Each cast assumes the layout torvetor_activity_pswchange defines these ids with these
        // widget types.
        dzhHeader = (DzhHeader) findViewById(R.id.dzhHeader);
        tvOldPsw = (TextView) findViewById(R.id.tvOldPsw);
        etOldPsw = (EditText) findViewById(R.id.etOldPsw);
        tvNewPsw = (TextView) findViewById(R.id.tvNewPsw);
        etNewPsw = (EditText) findViewById(R.id.etNewPsw);
        tvConfirmNewPsw = (TextView) findViewById(R.id.tvConfirmNewPsw);
        etConfirmNewPsw = (EditText) findViewById(R.id.etConfirmNewPsw);
        tvRuleHint = (TextView) findViewById(R.id.tvRuleHint);
        tvModifyRec = (TextView) findViewById(R.id.tv_modify_rec);
        // The "modify record" link is only shown when
        // DzhConstCustom.isSupportFundSaleSystemRebuild() is true; otherwise it takes no space.
        tvModifyRec.setVisibility(DzhConstCustom.isSupportFundSaleSystemRebuild() ? View.VISIBLE : View.GONE);

        btn = (Button) findViewById(R.id.btn);
    }

    /**
     * 初始化显示的数据
     */
    private void initData() {
        // Without extras the default trade kind stays in place.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // If extras exist but hold no "type" entry, Bundle.get returns null, so pswChangeType
            // becomes null; then no label branch matches, the layout's own label texts stay, and
            // createTitleObj falls back to the trade title.
            pswChangeType = (PSW_CHANGE_TYPE) bundle.get("type");
        }
        // FLAG_SECURE keeps the window out of screenshots and screen recording, unless
        // TradeHelper.isRecordScreenOpen() reports that recording is allowed.
        if (!TradeHelper.isRecordScreenOpen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 注册监听事件
     */
    private void registerListener() {
        // The confirm button gives no feedback of its own; the presenter decides whether the input
        // is valid and then performs the change.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PswChangePresenter) PswChangeActivity.getPresenterFrom(PswChangeActivity.this))
                        .judgeInputThenChange();
            }
        });
        // Opens PswChangeRecActivity on top of this screen; when the user returns, onResume clears
        // the fields.
        tvModifyRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PswChangeActivity.this, PswChangeRecActivity.class));
            }
        });
    }

    /**
     * 根据不同的密码类型进行不同的显示
     */
    private void initViewShow() {
        // Gives this activity to the header as both title creator and click listener;
        // createTitleObj reads pswChangeType, which is why initData must already have run.
        dzhHeader.create(this, this);
        // 按上一个界面传来的密码类型区分界面文字显示
        if (pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE) {
            tvOldPsw.setText(getResources().getString(R.string.torvetor_pswchange_oldpsw_trade));
            tvNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_newpsw_trade));
            tvConfirmNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_confirmnewpsw_trade));
        } else if (pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL) {
            tvOldPsw.setText(getResources().getString(R.string.torvetor_pswchange_oldpsw_captial));
            tvNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_newpsw_captial));
            tvConfirmNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_confirmnewpsw_captial));
        } else if (pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_AUTH) {
            // For the auth kind, flag 8617 reuses the communication labels; every other flag uses
            // the auth labels.
            if (DzhConstCustom.getFlag() == 8617) {
                tvOldPsw.setText(getResources().getString(R.string.torvetor_pswchange_oldpsw_communication));
                tvNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_newpsw_communication));
                tvConfirmNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_confirmnewpsw_communication));
            } else {
                tvOldPsw.setText(getResources().getString(R.string.torvetor_pswchange_oldpsw_auth));
                tvNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_newpsw_auth));
                tvConfirmNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_confirmnewpsw_auth));
            }
        } else if (pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_COMMUNICATION) {
            tvOldPsw.setText(getResources().getString(R.string.torvetor_pswchange_oldpsw_communication));
            tvNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_newpsw_communication));
            tvConfirmNewPsw.setText(getResources().getString(R.string.torvetor_pswchange_confirmnewpsw_communication));
        }


        // Only the first matching branch of this chain runs, so the order of the flag checks
        // decides the rules: these four flags just hide the hint and keep the layout's input
        // settings.
        if (DzhConstCustom.getFlag() == 8624
                || DzhConstCustom.getFlag() == 8682
                || DzhConstCustom.getFlag() == 8646
                || DzhConstCustom.getFlag() == 8618) {
            tvRuleHint.setVisibility(View.GONE);

        } else if (DzhConstCustom.getFlag() == 8659) {
            // Flag 8659 applies to every password kind: all three fields take digits only, are
            // masked and are capped at 8 characters.
            etOldPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etOldPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            tvRuleHint.setText(getResources().getString(R.string.torvetor_pswchange_rule_hint_6to8num));
            etNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etConfirmNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            etNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else if (DzhConstCustom.getFlag() == 8631 && pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE) {
            // Flag 8631 matches here only for the trade kind; with 8631 and any other kind the
            // chain falls through to the default 6-digit branch. The old password accepts text,
            // while the new and confirm fields take digits up to 18.
            tvRuleHint.setText(getResources().getString(R.string.torvetor_pswchange_rule_hint_6to18num));
            etOldPsw.setInputType(InputType.TYPE_CLASS_TEXT);
            etOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etConfirmNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            etConfirmNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            etNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (DzhConstCustom.getFlag() == 8677) {
            // Flag 8677 allows text in all three fields, masks them all, and caps only the new and
            // confirm fields at 18 characters.
            tvRuleHint.setText(getResources().getString(R.string.torvetor_pswchange_rule_hint_6to18));
            etOldPsw.setInputType(InputType.TYPE_CLASS_TEXT);
            etNewPsw.setInputType(InputType.TYPE_CLASS_TEXT);
            etConfirmNewPsw.setInputType(InputType.TYPE_CLASS_TEXT);
            etNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            etConfirmNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            etOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (DzhConstCustom.getFlag() == 8657 && (pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE || pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL)) {
            // Flag 8657 applies only to the trade and capital kinds and limits the new and confirm
            // fields to 8 digits; the old password field keeps its layout settings.
            tvRuleHint.setText(getResources().getString(R.string.torvetor_pswchange_rule_hint_6to8num));
            etNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etConfirmNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            etNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            // This branch sets up the keyboard itself and returns, so the initKeyBoard call at the
            // end still runs exactly once.
            initKeyBoard();
            return;
        } else if (DzhConstCustom.getFlag() == 8606) {
            // Flag 8606 uses a literal hint, caps the old password at 10 characters, and limits
            // the new and confirm fields to 6 digits.
            tvRuleHint.setText("密码设置规则：\n" +
                    "1）不要有连续的3位数字（包括顺序、倒序）；\n" +
                    "2）同一数字不能出现在密码中超过2次。");
            etOldPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etConfirmNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            // Default for every other flag and kind: new and confirm are masked and limited to 6
            // digits; only the hint differs for flag 8610.
            if (DzhConstCustom.getFlag() == 8610) {
                tvRuleHint.setText(getResources().getString(R.string.torvetor_pswchange_rule_hint_8610));
            } else {
                tvRuleHint.setText(getResources().getString(R.string.torvetor_pswchange_rule_hint_6num));
            }
            etNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etConfirmNewPsw.setInputType(InputType.TYPE_CLASS_NUMBER);
            etNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
        // initKeyBoard must follow the branch settings above, because with the safe keyboard it
        // replaces their masks with MPasswordTransformationMethod.
        initKeyBoard();
    }

    /**
     * 初始化键盘
     */
    private void initKeyBoard() {
        // keyboardModel is only created here, so it stays null when the safe keyboard is off; the
        // focus listeners touch it only inside the same isSupportPwdSafeKeyboard check.
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            root_parent = (RelativeLayout) findViewById(R.id.rl_root);
            fr_keyboard_parent = (FrameLayout) findViewById(R.id.fl_keyboard_parent);
            keyboardModel = new KeyboardModel();

            keyboardModel.setCustomKeyboardHeadIconAndName(this.getResources().getDrawable(R.drawable.icon_tm), this.getResources().getString(R.string.app_name));
            // The safe keyboard is attached to the root layout and drawn inside the
            // fl_keyboard_parent frame, with the header icon and name set just above.
            keyboardModel.initHasHeaderKeyboard(this, root_parent, fr_keyboard_parent);

            // All three fields switch to MPasswordTransformationMethod whenever the safe keyboard
            // is used, overriding whatever mask the flag branch chose.
            etOldPsw.setTransformationMethod(MPasswordTransformationMethod.getInstance());
            etNewPsw.setTransformationMethod(MPasswordTransformationMethod.getInstance());
            etConfirmNewPsw.setTransformationMethod(MPasswordTransformationMethod.getInstance());
        }
        // Each field is stopped from opening the system soft keyboard on focus before its touch
        // and focus listeners are attached.
        setInputType(etOldPsw);
        // keyboardView is created in every configuration, even with the safe keyboard, because the
        // listeners always call hideKeyboard, setEditText and changeSelection on it; its first
        // target is the old password field.
        keyboardView = new KeyboardLoginUtil(this, this, etOldPsw, null);
        // Random key order is set on whichever keyboard will actually take the input: the safe
        // keyboard if it is supported, otherwise keyboardView.
        if (DzhConstCustom.isSupportRandomKeyBoard()) {
            if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                keyboardModel.setKeyRandomFlag(true);
            } else {
                keyboardView.setKeyRandomFlag(true);
            }
        }
        // The keyboard starts hidden; it only appears once a field is touched or focused.
        keyboardView.hideKeyboard();
        // Returning true consumes every touch event, so the default EditText handling never runs;
        // the cursor is placed by changeSelection from the touch X, and, without the safe keyboard,
        // showKeyboard runs again on each down, move and up event.
        etOldPsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardLoginUtil keyboardLoginUtil = PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this);
                if (!DzhConstCustom.isSupportPwdSafeKeyboard()) {
                    keyboardLoginUtil.showKeyboard();
                }
                // The keyboard is pointed at this field before changeSelection, so the cursor
                // position from the touch X is applied to the right field.
                PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this)
                        .setEditText(PswChangeActivity.getOldPswEditFrom(PswChangeActivity.this));
                PswChangeActivity.getOldPswEditFrom(PswChangeActivity.this).requestFocus();
                PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this)
                        .changeSelection(event.getX());
                return true;
            }
        });
        // Focus drives which keyboard is shown: gaining focus binds a keyboard to this field, and
        // losing it hides keyboardView.
        etOldPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // With the safe keyboard, keyboardView is hidden first so the two keyboards
                    // are never on screen together.
                    if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                        PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();
                        if (DzhConstCustom.isSupportRandomKeyBoard()) {
                            keyboardModel.setKeyRandomFlag(true);
                        }
                        keyboardModel.setH5Style(true);
                        // The safe keyboard is bound to the old password field with the numeric
                        // layout that can switch to letters and symbols; its click callback closes
                        // input by clearing focus and hiding both keyboards.
                        keyboardModel.bundingKeyboardAndLoad(getOldPswEditFrom(PswChangeActivity.this)
                                , R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getOldPswEditFrom(PswChangeActivity.this).clearFocus();//清除edittext焦点

                                        getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();//隐藏自带键盘

                                        if (keyboardModel != null)
                                            keyboardModel.hideKeyboard();//隐藏安全键盘
                                    }
                                });
                    } else {
                        // Without the safe keyboard, keyboardView is retargeted to this field and
                        // shown, and its complete button is rebound each time this field gains
                        // focus.
                        KeyboardLoginUtil keyboardLoginUtil = PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this);
                        keyboardLoginUtil.setEditText(PswChangeActivity.getOldPswEditFrom(PswChangeActivity.this));
                        keyboardLoginUtil.showKeyboard();

                        getKeyboardViewFrom(PswChangeActivity.this)
                                .setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {

                                    @Override
                                    public void onClickCompleteButton() {
                                        // Completing the old password hides the keyboard and moves
                                        // focus to the new password field; that field's focus
                                        // listener then shows the keyboard again for it.
                                        PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();
                                        PswChangeActivity.getNewPswEditFrom(PswChangeActivity.this).requestFocus();
                                    }
                                });
                    }
                } else {
                    // Losing focus hides keyboardView in both modes; the safe keyboard is closed
                    // only through its own callback.
                    PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();
                }
            }
        });

        setInputType(etNewPsw);
        // Same touch handling as the old password field: the touch is consumed and the cursor is
        // placed by changeSelection.
        etNewPsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!DzhConstCustom.isSupportPwdSafeKeyboard()) {
                    PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).showKeyboard();
                }
                PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this)
                        .setEditText(PswChangeActivity.getNewPswEditFrom(PswChangeActivity.this));
                PswChangeActivity.getNewPswEditFrom(PswChangeActivity.this).requestFocus();
                PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this)
                        .changeSelection(event.getX());
                return true;
            }
        });
        // Same focus handling as the old password field, bound to the new password field instead.
        etNewPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                        PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();
                        if (DzhConstCustom.isSupportRandomKeyBoard()) {
                            keyboardModel.setKeyRandomFlag(true);
                        }
                        keyboardModel.setH5Style(true);
                        keyboardModel.bundingKeyboardAndLoad(getNewPswEditFrom(PswChangeActivity.this)
                                , R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getNewPswEditFrom(PswChangeActivity.this).clearFocus();//清除edittext焦点

                                        getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();//隐藏自带键盘

                                        if (keyboardModel != null)
                                            keyboardModel.hideKeyboard();//隐藏安全键盘
                                    }
                                });
                    } else {
                        // Retargets keyboardView to the new password field before showing it, so
                        // keys typed after the switch land here.
                        PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).setEditText(PswChangeActivity.getNewPswEditFrom(PswChangeActivity.this));
                        PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).showKeyboard();

                        getKeyboardViewFrom(PswChangeActivity.this)
                                .setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {

                                    @Override
                                    public void onClickCompleteButton() {
                                        // Completing the new password only moves focus on; the
                                        // keyboard stays up and the confirm field's focus listener
                                        // rebinds it.
                                        PswChangeActivity.getConfirmNewPswEditFrom(PswChangeActivity.this).requestFocus();
                                    }
                                });
                    }
                } else {
                    // Hides keyboardView when the new password field loses focus.
                    PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();
                }
            }
        });

        setInputType(etConfirmNewPsw);
        // Same consumed-touch handling for the confirm field.
        etConfirmNewPsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!DzhConstCustom.isSupportPwdSafeKeyboard()) {
                    PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).showKeyboard();
                }
                PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this)
                        .setEditText(PswChangeActivity.getConfirmNewPswEditFrom(PswChangeActivity.this));
                PswChangeActivity.getConfirmNewPswEditFrom(PswChangeActivity.this).requestFocus();
                PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this)
                        .changeSelection(event.getX());
                return true;
            }
        });
        // Same focus handling, bound to the confirm field; its complete button submits.
        etConfirmNewPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                        PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();
                        if (DzhConstCustom.isSupportRandomKeyBoard()) {
                            keyboardModel.setKeyRandomFlag(true);
                        }
                        keyboardModel.setH5Style(true);
                        keyboardModel.bundingKeyboardAndLoad(getConfirmNewPswEditFrom(PswChangeActivity.this)
                                , R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getConfirmNewPswEditFrom(PswChangeActivity.this).clearFocus();//清除edittext焦点

                                        getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();//隐藏自带键盘

                                        if (keyboardModel != null)
                                            keyboardModel.hideKeyboard();//隐藏安全键盘
                                    }
                                });
                    } else {
                        // Retargets keyboardView to the confirm field before showing it.
                        PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).setEditText(PswChangeActivity.getConfirmNewPswEditFrom(PswChangeActivity.this));
                        PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).showKeyboard();

                        getKeyboardViewFrom(PswChangeActivity.this)
                                .setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {

                                    // Completing the last field starts the same
                                    // judgeInputThenChange call as the confirm button, through
                                    // getPresenterOf.
                                    @Override
                                    public void onClickCompleteButton() {
                                        ((PswChangePresenter) PswChangeActivity.getPresenterOf(PswChangeActivity.this)).judgeInputThenChange();
                                    }
                                });
                    }
                } else {
                    // Hides keyboardView when the confirm field loses focus.
                    PswChangeActivity.getKeyboardViewFrom(PswChangeActivity.this).hideKeyboard();
                }
            }
        });
    }


    /**
     * 获取老密码编辑框
     *
     * @param activity activity
     * @return 老密码编辑框
     */
    public static EditText getOldPswEditFrom(PswChangeActivity activity) {
        // The static accessors below just return the fields of the given activity; the anonymous
        // listeners use them to reach the current views and keyboard.
        return activity.etOldPsw;
    }

    /**
     * 获取新密码编辑框
     *
     * @param activity activity
     * @return 新密码编辑框
     */
    public static EditText getNewPswEditFrom(PswChangeActivity activity) {
        return activity.etNewPsw;
    }

    /**
     * 获取确认新密码编辑框
     *
     * @param activity activity
     * @return 确认新密码编辑框
     */
    public static EditText getConfirmNewPswEditFrom(PswChangeActivity activity) {
        return activity.etConfirmNewPsw;
    }

    /**
     * 获取自定义键盘对象的封装
     *
     * @param activity activity
     * @return 自定义键盘
     */
    public static KeyboardLoginUtil getKeyboardViewFrom(PswChangeActivity activity) {
        return activity.keyboardView;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Expects initKeyBoard to have run, since keyboardView is only assigned there.
        keyboardView.hideKeyboard();
    }

    /**
     * 判断虚拟键盘是否弹出
     */
    @SuppressWarnings("unused")
    public boolean isKeyboardShow() {
        // Returns false while keyboardView has not been created yet, and otherwise reports whether
        // it is currently shown.
        return keyboardView != null && keyboardView.isShow();
    }

    /**
     * 获取presenter对象
     */
    public static IPresenter getPresenterFrom(PswChangeActivity activity) {
        // Returns the presenter held by the base activity; getPresenterOf below returns the same
        // field.
        return activity.presenter;
    }

    /**
     * 获取presenter对象
     */
    public static IPresenter getPresenterOf(PswChangeActivity activity) {
        return activity.presenter;
    }

    /**
     * 获取密码类型
     *
     * @return 密码的类型
     */
    @Override
    public PSW_CHANGE_TYPE getPswType() {
        // May be null when the intent carried extras without a "type" entry.
        return pswChangeType;
    }

    /**
     * 获取老密码
     *
     * @return 旧密码
     */
    @Override
    public String getOldPsw() {
        // Returns the current text as typed, with no trimming; the same holds for the new and
        // confirm getters.
        return etOldPsw.getText().toString();
    }

    /**
     * 获取新密码
     *
     * @return 新密码
     */
    @Override
    public String getNewPsw() {
        return etNewPsw.getText().toString();
    }

    /**
     * 获取确认密码
     *
     * @return 确认新密码
     */
    @Override
    public String getConfirmNewPsw() {
        return etConfirmNewPsw.getText().toString();
    }

    @Override
    public void closeActivity() {
        // Closes only this screen and leaves the login state unchanged.
        finish();
    }

    @Override
    public void closeActivityGoLoginActivity() {
        // The current entrust mode is read before logout, so it can still be passed on to the
        // login screen afterwards.
        int entrust_mode = TradeHelper.entrust_mode;
        Bundle bundle = new Bundle();
        bundle.putInt("entrust_mode", entrust_mode);
        // DelegateController keeps the bundle as the login bundle, so the next login screen can
        // read entrust_mode from it.
        DelegateController.getInstance().setLoginBundle(bundle);

        // The current account is logged out before its stored entry is looked up and removed
        // below.
        TradeHelper.logoutCurrentAccount();
        // 清除该用户信息
        ArrayList<TradeLoginDataVo> loginedList = DelegateLoginManager.getInstance().getLoginedList();
        TradeLoginDataVo accountHolder = DelegateLoginManager.getInstance().getLastLoginedHolder();
        // Removes the last logged-in holder only if the list has an entry with the same account
        // and a trade mode equal to entrust_mode; the break ensures it is removed at most once.
        for (int i = 0; i < loginedList.size(); i++) {
            if (loginedList.get(i).getAccount().equals(accountHolder.getAccount()) && loginedList.get(i).getTradeMode() == TradeHelper.entrust_mode) {
                DelegateLoginManager.getInstance().removeAccountHolder(accountHolder);
                break;
            }
        }
        // With isSupportLianchuLogin the login is opened with 0; otherwise it is opened with the
        // saved entrust mode.
        if (DzhConstCustom.isSupportLianchuLogin()) {
            TradeHelper.gotoTradeLogin(0);
        } else {
            TradeHelper.gotoTradeLogin(entrust_mode);
        }
        // Result code 1 is set before finish, so the calling screen receives it when this one
        // closes.
        setResult(1);
        finish();
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header instance passed back by DzhHeader, replacing the one found in
        // findViews.
        dzhHeader = header;
    }

    @Override
    public boolean OnChildClick(View child) {
        // A header child tagged 0 closes the screen; other tags do nothing here.
        Integer tag = (Integer) child.getTag();
        if (tag == 0) {
            finish();
        }
        // Returns false in every case, including after finish.
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // The trade title is the default, so a null or trade pswChangeType both get it.
        String title = getString(R.string.TradeStockMoreMenu_ChangeTradePassword);
        if (pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL) {
            title = getString(R.string.TradeStockMoreMenu_ChangeFundPassword);
        } else if (pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_AUTH) {
            title = getString(R.string.TradeStockMoreMenu_ChangeAuthenticationPassword);
        } else if (pswChangeType == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_COMMUNICATION) {
            title = getString(R.string.TradeStockMoreMenu_ChangeCommunicationPassword);
        }
        // Style 40 is handed to DzhHeader as given; the listener makes header child clicks arrive
        // in OnChildClick.
        titleObjects.style = 40;
        titleObjects.mTitle = title;
        titleObjects.mListener = PswChangeActivity.this;
    }
    /**
     * 设置输入类型
     *
     * @param editText The editText.
     */
    private void setInputType(EditText editText) {
        // Picks the platform method that turns off the soft keyboard on focus:
        // setShowSoftInputOnFocus from API 16, setSoftInputShownOnFocus on API 14 and 15, and none
        // below that.
        String methodName = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        // Below API 14 the field gets TYPE_NULL instead, which stops the system keyboard but
        // replaces any input type set earlier.
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Window window;
            window = getWindow();
            // The window's soft input mode is set to always hidden as well, so the system keyboard
            // stays down while the custom one is used.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // The method is looked up by name with a boolean parameter and called with false;
                // if the lookup or the call throws, the exception is ignored and the field keeps
                // its default focus behavior.
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                //ignore
            }
        }
    }
    /**
     * 清除老密码、新密码、确认新密码的框
     */
    private void clearPswView() {
        // Empties all three fields, so nothing typed before remains after the screen resumes.
        etOldPsw.setText("");
        etNewPsw.setText("");
        etConfirmNewPsw.setText("");
    }
}
