/*
 * Runs a login screen that signs the user in with a mobile number and an SMS verification code.
 * init either forwards to a redirect activity or builds the views, binds the custom keyboard on
 * focus and registers the listeners. Tapping the get-code label checks the number and the
 * agreement checkbox, may first wait for a trade channel, then starts a countdown and sends a
 * 13028 request. The login button, or Done on the code keyboard, runs confirm, which checks the
 * inputs and sends a 13016 request. handleResponse tells the replies apart by request identity,
 * and a good 13016 reply leads through verifySuccess to the static loginSuccess, which does the
 * post-login setup and navigation.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.manage.PersonMessageCollectUtils;
import com.android.dazhihui.ui.screen.stock.selfgroup.SelfUtils;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.KDS_KeyboardManager;
import com.fennovik.keyboard.OnHandleKeyCodeEventListener;
import com.fennovik.keyboard.model.KeyboardModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both header interfaces: createTitleObj configures the title bar, and OnChildClick
 * receives taps on its children.
 */
public class MobileLoginSM extends BaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    private DzhHeader mTitleView;
    private TextView mTvCallTip;
    private ImageView mImgCall;
    /**
     * Mirrors the agreement checkbox and changes only through resetProtocolCheckboxState. confirm
     * refuses to log in while it is false, and the get-code label shows the agreement dialog
     * instead of sending.
     */
    private boolean mIsChecked = false;
    private int mode = 0;
    private String gotoFlag;
    private boolean xcLoginProcedure;
    private EditText mEtPhonePsw;
    private LinearLayout mLinearPwd;
    private EditText mEtPhoneNum;
    private Button mBtnYz;
    private TextView mTvGetYzm;
    private LinearLayout mLlTip;
    private TextView mTvProtocol;
    private KeyboardLoginUtil mKeyboard;//通信密码的键盘
    private int mFrom;//判断从上海过来
    private String tag;
    private String type;
    private boolean isGetDataFromLogin;
    private boolean isGetDataFromLoginInfo;
    private LinearLayout mLlProtocol;
    private ImageView mImgProtocolCheck;//隐私协议选中状态
    /**
     * True when protoReadFlag is empty or "1". If the agreement was never recorded and the box is
     * unchecked, every protocol link must then be opened before the box can be ticked.
     */
    private boolean isForceRead = false;
    /**
     * Keyed by protocol name. protocolListSplit adds each name with false, and tapping that
     * protocol's link sets it to true. Two protocols with the same name share one entry.
     */
    private HashMap<String, Boolean> protoReadStatusMap = new HashMap<>();
    private BaseDialog agreeTipDialog;
    /**
     * Recomputed when the agreement dialog opens and after each link tap. It sets the confirm
     * button colour and decides whether 同意 is accepted.
     */
    private boolean agreeDialogHasReadAll = true;
    private boolean mLoginClose;
    /**
     * Milliseconds left in the get-code countdown. init replaces this default with the
     * MOBILE_VERIFY_CODE_TIME resource, each tick subtracts time1, and stopButtonTimer reloads it.
     */
    private int time = 30000;
    /**
     * Tick length of the countdown in milliseconds; the label's seconds value drops by one per
     * tick.
     */
    private int time1 = 1000;
    /**
     * Captured in initData before any countdown, so stopButtonTimer can restore the label after
     * the "请稍候N秒" text.
     */
    private String mOriginalText;
    private Handler handler;
    private Runnable runnable;
    private String tip = "如超过三分钟仍未收到验证码，请拨打客服热线";
    /**
     * Hotline number taken from the hotline reply. It stays empty until then, and call() fetches
     * it when it is empty.
     */
    private String phone = "";


    //新键盘 键盘模式
    public KeyboardModel keyboardModel;
    private RelativeLayout root_parent;
    private FrameLayout fr_keyboard_parent;
    /**
     * Read from the "caida_one_click_login" extra in init; when the extra is missing it stays
     * true.
     */
    private boolean mCaidaOneClickLogin = true;

    /**
     * 协议是否必须阅读，为空或"1"时必须阅读
     */
    private String protoReadFlag;

    /**
     * The order matters here: findViews must run after setContentView, and the keyboard setup,
     * listeners and initData all use the views it looks up.
     */
    @Override
    public void init(Bundle arg0) {
        // 未开启录屏时禁止截屏录屏
        if (!TradeHelper.isRecordScreenOpen()) {
            // FLAG_SECURE stops screenshots and keeps the window out of screen recordings while
            // recording support is off.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        Intent intent = getIntent();
        mCaidaOneClickLogin = intent.getBooleanExtra("caida_one_click_login", true);
        //采用 重定向Service 跳转到对应的主题
        if (DzhConstCustom.getFlag() == 8646 && mCaidaOneClickLogin) {
            // For flag 8646 with one-click login on, the screen asks RedirectService for another
            // activity and hands over to it.
            RedirectServiceData mData = new RedirectServiceData(this, 5006);
            Intent mRedirectIntent = RedirectService.getIntent(mData);  //取得对应的 Intent
            // On a redirect, the current extras are copied so the target gets the same parameters,
            // and this screen finishes before any layout is set. If the start throws, the error is
            // logged and the normal screen is built instead.
            if (mRedirectIntent != null) {
                try {
                    mRedirectIntent.putExtras(getIntent());
                    startActivity(mRedirectIntent);
                    finish();
                    return;
                } catch (Exception e) {
                    DzhLog.logError("RedirectService intent error", e);
                }
            }
        }

        setContentView(R.layout.mobilelogin_layout);
        // Replaces the 30000 default before any countdown can begin, so every countdown uses the
        // resource value.
        this.time = getResources().getInteger(R.integer.MOBILE_VERIFY_CODE_TIME);
        findViews();
        //手机验证码登录登录页面 改用官方新键盘
        initSafeKeyBoard();
        registerListener();
        initData();
        // Fetches the hotline in the background with extraData false, so the reply only fills the
        // tip text and does not dial. Flags 8706 and 8638 skip this.
        if (DzhConstCustom.getFlag() != 8706 && DzhConstCustom.getFlag() != 8638) {
            requestKfrx(DzhConstCustom.getFUNCTIONAL_KFRX(), false);
        }
        // In emergency register mode the code row is hidden. confirm then skips the empty-code
        // check and logs in with "000000".
        if (DispatchManager.getInstance().isEmergencyRegisterMode()) {
            mLinearPwd.setVisibility(View.GONE);
        }
    }


    /**
     * 通信密码使用登录键盘
     */
    private void initKeyBoard() {
        // Stops the system soft keyboard from appearing, so only KeyboardLoginUtil handles this
        // field.
        setInputType(mEtPhonePsw);
        mKeyboard = new KeyboardLoginUtil(this, this, mEtPhonePsw, null);
        mKeyboard.hideKeyboard();
        mEtPhonePsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the keyboard, points it at the field and moves the cursor to the touch x
                // position. Returning false lets the EditText still handle the touch.
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(mEtPhonePsw);
                mEtPhonePsw.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return false;
            }
        });
    }


    /**
     * 官方新键盘
     */
    private void initSafeKeyBoard() {
        // The layout must contain rl_root and fl_keyboard_parent, because initHasHeaderKeyboard
        // below attaches the keyboard view into that container.
        root_parent = (RelativeLayout) this.findViewById(R.id.rl_root);
        fr_keyboard_parent = (FrameLayout) this.findViewById(R.id.fl_keyboard_parent);

        // One KeyboardModel serves both fields. Each field binds it again when it gains focus,
        // which also replaces the key handler set by the other field.
        keyboardModel = new KeyboardModel();
        //如果需要定制键盘的头部的logo
        keyboardModel.setCustomKeyboardHeadIconAndName(
                this.getResources().getDrawable(R.drawable.icon_tm),
                this.getResources().getString(R.string.app_name));

        //进行键盘配置信息与键盘view的初始化绑定
        //必须进行该方法的初始化绑定才可以进行下面的editText与键盘的绑定方法
        keyboardModel.initHasHeaderKeyboard(getActivity(), root_parent, fr_keyboard_parent);

        //---------------------------------------------------------------------
        //----phone_num为手机验证码键盘输入手机号码----
        mEtPhonePsw.setTransformationMethod(MPasswordTransformationMethod.getInstance());
        // Both fields call setInputType, so the system soft keyboard is kept away and only the
        // bound custom keyboard types into them.
        setInputType(mEtPhoneNum);
        // The touch is consumed (returns true), so the EditText never handles the tap itself. The
        // only effect is requestFocus, and the focus listener below then loads the keyboard.
        mEtPhoneNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtPhoneNum.requestFocus();
                return true;
            }
        });
        mEtPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The phone keyboard keeps a fixed digit order, while the code keyboard below
                    // is shuffled when random keyboards are supported.
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        keyboardModel.setKeyRandomFlag(false);//随机数字键盘设置不乱序
                    }
                    keyboardModel.setH5Style(true);
                    //绑定editText到键盘,并设置回调
                    keyboardModel.bundingKeyboardAndLoad(
                            mEtPhoneNum,
                            R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing from the keyboard clears focus, so the next tap on
                                    // the field gains focus again and binds the keyboard afresh.
                                    mEtPhoneNum.clearFocus();
                                    if (keyboardModel != null) {
                                        keyboardModel.hideKeyboard();
                                    }
                                }
                            });

                    keyboardModel.setCustomOnHandleKeyCodeEventListener(new OnHandleKeyCodeEventListener() {
                        @Override
                        public boolean onHandleKeyCodeEvent(int primaryCode, Editable editable, int nextViewId) {
                            // 当收盘键盘点击回车的的时候，切换密码框输入
                            if (primaryCode == KDS_KeyboardManager.KEYCODE_DONE) {
                                // Done on the phone keyboard moves focus to the code field, whose
                                // own focus listener then binds the keyboard to it.
                                mEtPhoneNum.clearFocus();
                                mEtPhonePsw.requestFocus();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        });


        //----手机验证码输入验证码----
        setInputType(mEtPhonePsw);
        // Handled the same way as the phone field: the touch is swallowed, and focus gain binds
        // the shuffled keyboard with its own Done handling.
        mEtPhonePsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtPhonePsw.requestFocus();
                return true;
            }
        });
        mEtPhonePsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        keyboardModel.setKeyRandomFlag(true);//随机数字键盘设置乱序
                    }
                    keyboardModel.setH5Style(true);
                    //绑定editText到键盘,并设置回调
                    keyboardModel.bundingKeyboardAndLoad(
                            mEtPhonePsw,
                            R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEtPhonePsw.clearFocus();
                                    if (keyboardModel != null) {
                                        keyboardModel.hideKeyboard();
                                    }
                                }
                            });

                    keyboardModel.setCustomOnHandleKeyCodeEventListener(new OnHandleKeyCodeEventListener() {
                        @Override
                        public boolean onHandleKeyCodeEvent(int primaryCode, Editable editable, int nextViewId) {
                            // 键盘点击回车时，收起键盘并提交登录
                            if (primaryCode == KDS_KeyboardManager.KEYCODE_DONE) {
                                // Done on the code keyboard acts like the login button: it hides
                                // the keyboard, warns if no delegate address is known, and still
                                // calls confirm.
                                mEtPhonePsw.clearFocus();
                                if (keyboardModel != null) {
                                    keyboardModel.hideKeyboard();
                                }
                                // Only the get-code label stops when no delegate address is known;
                                // here the toast is shown and confirm runs anyway.
                                if (!getDelegateAddress()) {
                                    Toast.makeText(MobileLoginSM.this.getApplicationContext(), "网络不给力请重试！", Toast.LENGTH_LONG).show();
                                }
                                confirm();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }


    /*
    界面S上只设置单标准文案协议
     */
    private void initStandardProtocol() {
        // Shows the agreement row and puts the verify_hint text with clickable protocol names in
        // it. LinkMovementMethod is what lets the ClickableSpan links receive taps.
        mLlProtocol.setVisibility(View.VISIBLE);
        mTvProtocol.setVisibility(View.VISIBLE);
        mTvProtocol.setText(protocolListSplit(R.string.verify_hint));
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * <p>
     * 【功能说明】<br>
     * 发送手机号码验证码请求（13028）
     */
    private void initverifed_send() {
        // Sends the current phone text in a 13028 DataHolder wrapped in a TradePack of type 172.
        // The loading dialog stays up until handleResponse, handleTimeout or netException
        // dismisses it.
        String phone = mEtPhoneNum.getText().toString();
        DataHolder data = new DataHolder("13028");
        data.setString("2002", phone);
        data.setString("1205", "13");
        data.setString("1750", TradeHelper.getParam1750());
        // Only flag 8638 adds the two device fields to this request.
        if (DzhConstCustom.getFlag() == 8638) {
            data.setString("6130", TradeHelper.getLocalMacAddress());
            data.setString("6131", TradeHelper.getIMEI());
        }
        TradePack[] packs = new TradePack[]{
                new TradePack(172, data.getData()),};
        // Each send replaces request_13028, so a late reply to an earlier send matches no branch
        // in handleResponse; it only dismisses the loading dialog.
        request_13028 = new TradeNioRequest(packs);
        registRequestListener(request_13028);
        sendRequest(request_13028);
        getLoadingDialog().show();
    }

    /**
     * Hold the latest request of each kind. handleResponse compares incoming requests against
     * these by reference, not by content.
     */
    private TradeNioRequest request_13028 = null;
    private TradeNioRequest request_13016 = null;

    /**
     * 小磊双模版本特殊处理，手机号码登录，先判断是否有建立新通道
     *
     * @param action 0 发送验证码发送13028 1 确认登录发送13016
     */
    private boolean isNeedSMTradeConnection(final int action) {
        // A channel is needed when isXiaoleiSMTrade is on and that connection is not up, or when
        // SMHelper has no key yet.
        boolean needConnection = (DzhConstCustom.isXiaoleiSMTrade() && !DelegateLoginManager.getInstance().isXiaoleiSmConnected()) || SMHelper.getKey() == null;
        if (needConnection) {
            getLoadingDialog().show();
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectFailed() {
                    // On failure the dialog is closed and nothing else happens: no countdown and
                    // no request. The user has to tap again.
                    getLoadingDialog().dismiss();
                }

                @Override
                public void connectSuccess() {
                    //建新通道成功后，继续发送对应请求
                    if (action == 0) {
                        // After the channel is up, action 0 does the same two steps as
                        // sendVerifyCode does directly, so the countdown starts only once sending
                        // is possible.
                        startButtonTimer();
                        initverifed_send();
                    } else if (action == 1) {
                        send_13016();
                    }
                    getLoadingDialog().dismiss();
                }
            }, false);
        }
        // The result is whether a channel is being built. Callers send the request directly when this returns
        // false; when it returns true, connectSuccess sends it instead, and connectFailed sends
        // nothing.
        return needConnection;
    }

    /**
     * 【说明】<br>
     * 验证手机号码格式的正确性.
     */
    private boolean isValidMobileNumber(String strNum) {
        // Both checks must pass: TradeHelper's mobile pattern check first, then exactly eleven
        // ASCII digits.
        try {
            if (!TradeHelper.getMobileRegularExpression(strNum)) {
                return false;
            }
            // For example, a ten-digit entry or one containing a space fails here even if the
            // first check accepted it.
            return strNum.matches("\\d{11}");
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 弹出框，提示是否同意协议
     */
    private void showAgreementTipDialog() {
        // The dialog content is rebuilt through protocolListSplit, so its links update
        // protoReadStatusMap just like the links on the main screen.
        agreeTipDialog = new BaseDialog();
        agreeTipDialog.setTitle(getResources().getString(R.string.send_verify_code_dialog_title));
        agreeTipDialog.setContent(protocolListSplit(R.string.send_verify_code_dialog_content));
        //协议必须阅读完才能勾选同意
        if (!MarketDataBase.getInstance().isPrivateAgreementAgreed()
                && (!mIsChecked && isForceRead)) {
            // The read-all gate applies only when the agreement was never recorded, the box is
            // unchecked and reading is forced. Otherwise 同意 accepts at once.
            agreeDialogHasReadAll = true;
            for (Boolean readStatus : protoReadStatusMap.values()) {
                if (!readStatus) {
                    agreeDialogHasReadAll = false;
                    break;
                }
            }
            // Blue confirm text means every protocol has been opened; grey means at least one has
            // not.
            agreeTipDialog.setConfirmTextColor(agreeDialogHasReadAll ? 0xff3D77F0 : 0xff999999);
            agreeTipDialog.setSupportDismissOnlyFromExtend(true);
        }

        // Not cancelable, so only 取消 or an accepted 同意 closes it.
        agreeTipDialog.setCancelable(false);
        agreeTipDialog.setCancel("取消", () -> {
            agreeTipDialog.dismiss();
        });
        agreeTipDialog.setConfirm("同意", () -> {
            // This is checked again at tap time, because link taps inside the dialog change
            // agreeDialogHasReadAll while it is open.
            boolean needRead = !MarketDataBase.getInstance().isPrivateAgreementAgreed() && (!mIsChecked && isForceRead && !agreeDialogHasReadAll);
            if (needRead) {
                Toast.makeText(MobileLoginSM.this.getApplicationContext(),
                        getResources().getString(R.string.trade_login_remind_dialog_unread_tip_xc),
                        Toast.LENGTH_LONG).show();
            } else {
                agreeTipDialog.dismiss();
                // Accepting ticks the checkbox, so confirm later passes its mIsChecked check and
                // the next get-code tap skips this dialog.
                resetProtocolCheckboxState(true);
                sendVerifyCode();
            }
        });
        agreeTipDialog.show(this);
    }

    /**
     * When a channel must be built first, connectSuccess performs this same timer-then-send pair.
     */
    private void sendVerifyCode() {
        if (!isNeedSMTradeConnection(0)) {
            startButtonTimer();
            initverifed_send();
        }
    }

    /**
     * 【功能说明】<br>
     * 登陆验证.
     */
    private void send_13016() {
        // Sends the phone number and the typed code in a 13016 DataHolder, using the same
        // TradePack type 172 as the 13028 request.
        String phone = mEtPhoneNum.getText().toString();
        String verify = mEtPhonePsw.getText().toString();
        DataHolder data = new DataHolder("13016");
        data.setString("2002", phone);// 手机号码
        data.setString("2007", verify);// 验证码
        data.setString("1750", TradeHelper.getParam1750());
        TradePack[] packs = new TradePack[]{
                new TradePack(172, data.getData()),};
        request_13016 = new TradeNioRequest(packs);
        // Stores the code on the request, so the reply handler passes exactly what was sent to
        // verifySuccess even if the field changed since.
        request_13016.setExtraData(verify);
        registRequestListener(request_13016);// 来接收回调
        sendRequest(request_13016);
        getLoadingDialog().show();
    }

    /**
     * 【功能说明】<br>
     * 错误次数处理.
     */
    private void dealFailedCount(DataHolder dh) {
        // Shows the server's message from field 21009 in a dialog that cannot be cancelled. Both
        // failure branches of handleResponse use it, and no count is kept on this side.
        String strMsg = dh.getString("21009");
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getResources().getString(R.string.title_wxts));
        dialog.setContent(strMsg);
        dialog.setConfirm("确定", null);
        dialog.setCancelable(false);
        dialog.show(this);
    }

    /**
     * 【功能说明】<br>
     * 检查手机号码是否合法.
     */
    public boolean initverifed_handleCommand() {
        // Checks in order: empty, length not eleven, then for two flags the full
        // isValidMobileNumber check. It returns true only when the get-code flow may go on.
        String phone = mEtPhoneNum.getText().toString();
        if (phone.length() == 0) {
            Toast.makeText(this, "　　手机号码必须填写。",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // The input filter caps the field at eleven characters, so in practice this branch catches
        // only entries that are too short.
        if (phone.length() != 11) {
            Toast.makeText(this, "　　手机号码须为 11 位。",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        if (TradeFlagHelper.isHongxin8660() || TradeFlagHelper.isHuaan8657()) {
            if (!isValidMobileNumber(phone)) {
                Toast.makeText(this, "　　请输入有效的手机号。",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Every reply comes through here and is matched by identity to kfrxRequest, request_13028 or
     * request_13016. A reply that matches none of them only closes the loading dialog.
     */
    @Override
    public void handleResponse(IRequest arg0, IResponse arg1) {
        // Dismissed first for every reply, including the hotline reply, which never showed the
        // dialog.
        getLoadingDialog().dismiss();
        if (arg0 == kfrxRequest) {
            HttpResponse response = (HttpResponse) arg1;
            if (response == null) {
                return;
            }
            try {
                byte[] array = response.getContent();
                // Set by requestKfrx: true when the user tapped the call icon, so the number is
                // dialled once it has been loaded.
                boolean call = (boolean) arg0.getExtraData();
                String ss = new String(array, "UTF-8");
                // The body is expected to be a JSON array whose first object has a "phone" array;
                // its first entry becomes the hotline. A parse error lands in the empty catches,
                // leaving the tip unchanged.
                JSONArray phoneArray = new JSONArray(ss);
                JSONObject json = phoneArray.getJSONObject(0);
                JSONArray jsonArrayPhone = json.getJSONArray("phone");
                phone = jsonArrayPhone.getString(0);
                SharedPreferencesUtil.getInstance(mContext).saveString("SP_SAVE_KF_HOT_LINE", phone);
                setContent();
                if (!call) {
                    return;
                }
                // For these three flags a confirm dialog comes first. Lianchu8606 opens the dialer
                // with ACTION_DIAL, while the other two use ACTION_CALL, which places the call at
                // once; all other flags open the dialer without a dialog.
                if (TradeFlagHelper.isLianchu8606() || TradeFlagHelper.isShanghai8647() || TradeFlagHelper.isXiangcai8627()) {
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                    baseDialog.setContent("欢迎拨打" + DzhConstCustom.getShowQsName() + "客服热线 电话:" + phone);
                    baseDialog.setConfirm("拨打电话", new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            Intent intent;
                            if (TradeFlagHelper.isLianchu8606()) {
                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            } else {
                                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            }
                            startActivity(intent);
                        }
                    });
                    baseDialog.setCancel("取消", null);
                    baseDialog.show(this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            } catch (UnsupportedEncodingException e) {
            } catch (JSONException e) {
            }

            return;
        } else if (arg0 == request_13028) {

            TradePack pack = ((TradeNioResponse) arg1).getTradePack();
            // Processing stops when TradePack.existDB does not accept the pack.
            if (TradePack.existDB(pack, this) == false) {
                return;
            }
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (!dh.isOK()) {
                // On a failed reply, the DataHolder stored in TradeHelper is cleared before the
                // server's message is shown.
                TradeHelper.setDataHolder(null);
                dealFailedCount(dh);
                return;
            }
            //保存一下电话,短信登录过来
            DelegateDataBase database = DelegateDataBase.getInstance();
            String account = mEtPhoneNum.getText().toString();
            // Makes sure MOBILE_ACCOUNT has at least two slots before writing. The number is saved
            // with an empty code under store id 43, so a stale code is not prefilled next time.
            if (DelegateDataBase.MOBILE_ACCOUNT == null
                    || DelegateDataBase.MOBILE_ACCOUNT.length < 2) {
                DelegateDataBase.MOBILE_ACCOUNT = new String[2];
            }
            DelegateDataBase.MOBILE_ACCOUNT[0] = account;
            DelegateDataBase.MOBILE_ACCOUNT[1] = "";
            database.save(43);
            Toast.makeText(this, "短信已发送,请查收密钥。",
                    Toast.LENGTH_LONG).show();
        } else if (arg0 == request_13016) {

            TradePack pack = ((TradeNioResponse) arg1).getTradePack();
            if (TradePack.existDB(pack, this) == false) {
                return;
            }
            DataHolder dh = DataHolder.getFrom(pack.getData());

            if (!dh.isOK()) {
                //随机密码错误次数
                TradeHelper.setDataHolder(null);
                dealFailedCount(dh);
                return;
            }
            // The extra data is the code captured in send_13016, not the current field text.
            String pwd = (String) arg0.getExtraData();
            verifySuccess(pwd);
        }
    }

    /**
     * The toast is shown only while the loading dialog is showing, i.e. a 13028 or 13016 request
     * is pending. A hotline timeout on its own therefore stays silent.
     */
    @Override
    public void handleTimeout(IRequest arg0) {
        if (this.getLoadingDialog().isShowing()) {
            showToast(1);
            this.getLoadingDialog().dismiss();
        }
    }

    @Override
    public void netException(IRequest arg0, Exception arg1) {
        if (this.getLoadingDialog().isShowing()) {
            showToast(2);
            this.getLoadingDialog().dismiss();
        }
    }

    /**
     * 【说明】<br>
     * 显示 toast.
     *
     * @param type 0 服务器上未取到数据请重试！<br>1 网络连接超时请重试……<br>2 网络连接异常请重试……
     */
    public void showToast(int type) {
        // Type 0 gives the no-data message, 1 the timeout message and 2 the network-error message,
        // each shown centred. Other values show nothing.
        switch (type) {
            case 0:
                Toast toast0 = Toast.makeText(this, "未从服务器上取到数据请重试！",
                        Toast.LENGTH_SHORT);
                toast0.setGravity(Gravity.CENTER, 0, 0);
                toast0.show();
                break;
            case 1:
                Toast toast1 = Toast.makeText(this, "  网络连接超时请重试......",
                        Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                break;
            case 2:
                Toast toast2 = Toast.makeText(this, "  网络连接异常请重试......",
                        Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                break;
            default:
                break;
        }
    }

    /**
     * The back key finishes the screen here without the mobileLoginFailure notice that
     * onBackPressed and the header close button send.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return false;
    }

    /**
     * 关联控件
     */
    private void findViews() {
        // These ids belong to mobilelogin_layout, so this must run after setContentView.
        this.mTitleView = (DzhHeader) this.findViewById(R.id.addTitle);
        this.mTvCallTip = (TextView) findViewById(R.id.tv_call);
        this.mImgCall = (ImageView) findViewById(R.id.img_call);
        this.mEtPhonePsw = (EditText) findViewById(R.id.ml_password);
        this.mLinearPwd = (LinearLayout) findViewById(R.id.linear_pwd);
        this.mEtPhoneNum = (EditText) findViewById(R.id.ml_phone);
        this.mBtnYz = (Button) findViewById(R.id.ml_btn);
        this.mTvGetYzm = (TextView) findViewById(R.id.ml_sendpassword);
        this.mLlTip = (LinearLayout) findViewById(R.id.phoneNumberL);
        //文字描述隐私协议相关
        this.mTvProtocol = findViewById(R.id.protocol_tv);
        //隐私协议
        this.mLlProtocol = findViewById(R.id.ll_protocol);
        this.mImgProtocolCheck = (ImageView) findViewById(R.id.img_protocol_check);
    }


    private void initData() {
        this.mTitleView.create(this, this);
        //控制手机号输入框字数最大为11
        mEtPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // Only closes the database connection here; the static MOBILE_ACCOUNT read below is not
        // reloaded.
        DelegateDataBase.getInstance().close();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mode = bundle.getInt("type", 0);
            gotoFlag = bundle.getString("gotoFlag");
            xcLoginProcedure = bundle.getBoolean("xcLoginProcedure");
            mFrom = bundle.getInt("sh_sz_type", 0);// 0普通委托登录 1上海委托登录
            // 2深圳委托登陆
            tag = bundle.getString("tag");
            // getInt falls back to 0, so a bundle without "yptype" gives the string "0".
            type = bundle.getInt("yptype") + "";
            isGetDataFromLogin = bundle.getBoolean("isfromlogin", false);
            isGetDataFromLoginInfo = bundle.getBoolean("isfromlogininfo", false);
            mLoginClose = bundle.getBoolean("login_close", false);
        }

        // Captured before the runnable below can change the label text.
        this.mOriginalText = mTvGetYzm.getText().toString();


        this.handler = new Handler();
        // Each tick shows the remaining whole seconds, disables the label, schedules the next tick
        // and then subtracts time1. For example, with time at 3000 the label shows 3, 2 and 1 one
        // second apart, and the tick at 0 calls stopButtonTimer.
        this.runnable = new Runnable() {
            @Override
            public void run() {
                if (time > 0) {
                    mTvGetYzm.setTextColor(0xFFA9A9A9);
                    mTvGetYzm.setText("请稍候" + time / 1000 + "秒");
                    mTvGetYzm.setEnabled(false);
                    // The next tick is scheduled before the subtraction, so each label shows the
                    // value from before that tick's decrement.
                    handler.postDelayed(runnable, time1);
                    time -= time1;
                } else {
                    // 设置时间到了，按钮正常显示
                    stopButtonTimer();
                }
            }
        };


        // Prefills only when the saved number has exactly eleven characters, and fills the code
        // field only when a non-empty code was saved.
        if (DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length > 0
                && DelegateDataBase.MOBILE_ACCOUNT[0].length() == 11) {
            mEtPhoneNum.setText(DelegateDataBase.MOBILE_ACCOUNT[0]);
            mEtPhoneNum.setFocusable(true);
            if (DelegateDataBase.MOBILE_ACCOUNT[1].length() > 0) {
                mEtPhonePsw.setText(DelegateDataBase.MOBILE_ACCOUNT[1]);
            }
        }
        this.mLlTip.setVisibility(View.GONE);
        // Flag 8664 shows a fixed hotline in the tip. For the others the tip stays hidden until
        // setContent runs on a hotline reply.
        if (DzhConstCustom.getFlag() == 8664) {
            mTvCallTip.setText(tip + "400-555-0100");
            mLlTip.setVisibility(View.VISIBLE);
        }
        //聚焦到输入手机号的控件上
        mEtPhoneNum.requestFocus();

    }

    /**
     * 对按钮是否可以设置区分
     * 1 对输入框进行监听 无内容-按钮不可点击 有内容-按钮可以点击
     * 2 对可点击的按钮 进行点击区分-监听
     */
    private void registerListener() {
        // The login button's state follows only the phone field: enabled and blue with any text,
        // disabled and grey when empty. The code field is not considered.
        this.mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mBtnYz.setBackgroundResource(R.drawable.btn_gray_1);
                    mBtnYz.setTextColor(Color.BLACK);
                    mBtnYz.setEnabled(false);
                } else {
                    mBtnYz.setBackgroundResource(R.drawable.btn_blue_blue);
                    mBtnYz.setTextColor(Color.WHITE);
                    mBtnYz.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //登录部分按钮监听
        mBtnYz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mEtPhonePsw.getWindowToken(), 0);
                // A missing delegate address only shows a toast; confirm is still called.
                if (!getDelegateAddress()) {
                    Toast.makeText(MobileLoginSM.this.getApplicationContext(), "网络不给力请重试！", Toast.LENGTH_LONG).show();
                }
                confirm();
            }
        });

        //获取验证码部分 按钮监听
        this.mTvGetYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the login button, get-code stops here when no delegate address is known.
                if (!getDelegateAddress()) {
                    Toast.makeText(MobileLoginSM.this.getApplicationContext(), "网络不给力请重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (initverifed_handleCommand()) {
                    // With the box ticked the code is sent directly. Otherwise the agreement
                    // dialog is shown, and it ticks the box when accepted.
                    if (mIsChecked) {
                        sendVerifyCode();
                    } else {
                        showAgreementTipDialog();
                    }
                }
            }
        });

        //电话-图标部分 监听
        this.mImgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });


        // When the standard agreement display is on, the box starts unchecked, the forced-read
        // flag is loaded, and the protocol links are built.
        if (DzhConstCustom.isSupportStandardPTLShow()) {
            resetProtocolCheckboxState(false);
            MarketDataBase marketDataBase = MarketDataBase.getInstance();
            protoReadFlag = marketDataBase.getString("YSXY_FORCE_READ");
            // An empty or missing YSXY_FORCE_READ value counts as forced, the same as "1"; any
            // other value turns forced reading off.
            isForceRead = TextUtils.isEmpty(protoReadFlag) || TextUtils.equals(protoReadFlag, "1");
            marketDataBase.close();
            initStandardProtocol();
        }

        // Three cases: if the agreement is already recorded, the box toggles freely; if it is
        // unchecked with forced reading, it ticks only when every link was opened and otherwise
        // shows a reminder; in all other cases it toggles. With no protocols in the map, the loop
        // finds nothing unread and the box ticks.
        mImgProtocolCheck.setOnClickListener(view -> {
            if (MarketDataBase.getInstance().isPrivateAgreementAgreed()) {
                resetProtocolCheckboxState(!mIsChecked);
            } else if (!mIsChecked && isForceRead) {
                boolean agree = true;
                for (Boolean readStatus : protoReadStatusMap.values()) {
                    if (!readStatus) {
                        agree = false;
                        break;
                    }
                }
                if (agree) {
                    resetProtocolCheckboxState(true);
                    return;
                }
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle("提示");
                baseDialog.setContent(getResources().getString(R.string.trade_login_remind_dialog_unread_tip_xc));
                baseDialog.setConfirm("确认", null);
                baseDialog.show(this);
            } else {
                resetProtocolCheckboxState(!mIsChecked);
            }
        });
    }


    /**
     * 获取验证码 控件-响应点击事件 开始倒计时
     */
    public void startButtonTimer() {
        // Zero delay runs the first tick on the next looper pass. From then on the label is
        // disabled, so it cannot be tapped again until the countdown ends.
        this.handler.postDelayed(this.runnable, 0);
    }

    /**
     * 重置获取验证码 按钮状态
     */
    public void stopButtonTimer() {
        // Removing the callbacks drops any pending tick, so the countdown stops even if time is
        // still above zero.
        handler.removeCallbacks(runnable); //停止 设置状态
        // Reloads the full duration so the next countdown starts from the top.
        time = getResources().getInteger(R.integer.MOBILE_VERIFY_CODE_TIME);
        mTvGetYzm.setTextColor(0xff404A7D);
        mTvGetYzm.setText(mOriginalText);
        mTvGetYzm.setEnabled(true);
    }

    /**
     * 【功能说明】<br>
     * 点击通信密码的确定按钮
     */
    public void confirm() {
        // Checks in order: phone empty, code empty (skipped in emergency mode), number format
        // (with a different message for Hongxin8660), agreement box. Only after all pass does it
        // log in.
        String phone = mEtPhoneNum.getText().toString();
        String verify = mEtPhonePsw.getText().toString();// 通信密码
        if (phone.isEmpty()) {
            Toast toast = Toast.makeText(this, "　　手机号码必须填写。",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // In emergency register mode an empty code is allowed, because the code row is hidden and
        // no code is sent.
        if (verify.isEmpty() && !DispatchManager.getInstance().isEmergencyRegisterMode()) {
            Toast toast = Toast.makeText(this, "　　通信密码都必须填写。",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (TradeFlagHelper.isHongxin8660()) {
            if (!isValidMobileNumber(phone)) {
                Toast toast = Toast.makeText(this, "　　请输入有效的手机号。",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        } else {
            if (!isValidMobileNumber(phone)) {
                Toast toast = Toast.makeText(this, "　　手机号码格式不正确。",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }

        // Reached only with a well-formed number, so the agreement check comes after the input
        // checks.
        if (!mIsChecked) {
            showShortToast("请先阅读并勾选以下协议内容");
            return;
        }

        //急速开户启用手机验证登录
        if (DispatchManager.getInstance().isEmergencyRegisterMode()) {
            // Emergency mode skips server checks and stores "000000" as the code in
            // MOBILE_ACCOUNT[1].
            verifySuccess("000000");
            return;
        }

        Toast toast = Toast.makeText(this, "　　正在验证，请稍候……",
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        //验证通信密码（验证码），登录
        if (!isNeedSMTradeConnection(1)) {
            send_13016();
        }
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        mTitleView.changeLookFace();
    }

    /**
     * Style 40 header. The title is the app name for flag 8606 and the value from getQsname
     * otherwise; setting the listener routes child taps to OnChildClick.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
        title.style = 40;
        if (DzhConstCustom.getFlag() == 8606) {
            title.mTitle = getResources().getString(R.string.app_name);
        } else {
            title.mTitle = DzhConstCustom.getQsname();
        }
        title.mListener = this;
    }

    /**
     * The header hands itself back here, replacing the reference that findViews looked up.
     */
    @Override
    public void getTitle(DzhHeader mTitleView) {
        this.mTitleView = mTitleView;
    }

    /**
     * A child tagged 0 closes the screen. With login_close set, any waiting listener gets
     * mobileLoginFailure and is cleared first. The tag must be an Integer, or the cast throws.
     */
    @Override
    public boolean OnChildClick(View v) {
        if ((Integer) v.getTag() == 0) {
            if (mLoginClose && DelegateController.getInstance().getMobileLoginListener() != null) {
                DelegateController.getInstance().getMobileLoginListener().mobileLoginFailure();
                DelegateController.getInstance().setMobileLoginListener(null);
            }
            finish();

        }
        return false;
    }

    private void call() {
        // 请求客服热线
        if (TextUtils.isEmpty(phone)) {
            // With no hotline yet, fetches it with extraData true, so handleResponse dials once
            // the number arrives. Otherwise the same dialog-or-dial rules as in handleResponse
            // apply.
            requestKfrx(DzhConstCustom.getFUNCTIONAL_KFRX(), true);
        } else {

            if (TradeFlagHelper.isLianchu8606() || TradeFlagHelper.isShanghai8647() || TradeFlagHelper.isXiangcai8627()) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                baseDialog.setContent("欢迎拨打" + DzhConstCustom.getShowQsName() + "客服热线" + " 电话:" + phone);
                baseDialog.setConfirm("拨打电话", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        Intent intent;
                        if (TradeFlagHelper.isLianchu8606()) {
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        } else {
                            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        }
                        startActivity(intent);
                    }
                });
                baseDialog.setCancel("取消", null);
                baseDialog.show(this);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
    }

    /**
     * Replaced on every requestKfrx call. handleResponse matches only the latest instance.
     */
    public HttpRequest kfrxRequest;

    /**
     * The extraData Boolean is what handleResponse uses to decide whether to dial after loading
     * the number.
     */
    private void requestKfrx(String url, boolean extraData) {
        kfrxRequest = new HttpRequest();
        kfrxRequest.setUrl(url);
        kfrxRequest.setExtraData(extraData);
        registRequestListener(kfrxRequest);
        sendRequest(kfrxRequest);
    }


    /**
     * Builds tip plus number, with an extra suffix for flag 8624, and makes the number blue and
     * clickable.
     */
    private void setContent() {
        mLlTip.setVisibility(View.VISIBLE);
        String message = tip + phone;
        if (DzhConstCustom.getFlag() == 8624) {
            message = message + "，按5号键自助查询";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // The span starts at the first place the number appears. The tip prefix is 21 characters,
        // so an 8-character number gets the span from 21 to 29.
        int startIndex = message.indexOf(phone);
        style.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex,
                startIndex + phone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                call();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the link underline; the colour comes from the ForegroundColorSpan
                // instead.
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + phone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvCallTip.setText(style);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        mTvCallTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onFinish() {

    }

    /**
     * Removing the runnable stops a countdown tick from touching the views after the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * super finishes the screen first, then a waiting listener is told of the failure and cleared
     * if login_close was set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mLoginClose && DelegateController.getInstance().getMobileLoginListener() != null) {
            DelegateController.getInstance().getMobileLoginListener().mobileLoginFailure();
            DelegateController.getInstance().setMobileLoginListener(null);
        }
    }

    /**
     * 输入框获取焦点时不弹出系统软键盘
     */
    private void setInputType(EditText exitText) {
        // Turns off the system soft keyboard on focus by reflection. API 16 and up uses
        // setShowSoftInputOnFocus, 14 and 15 use setSoftInputShownOnFocus, and older versions fall
        // back to TYPE_NULL.
        String methodName = null;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (sdk >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            exitText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // Also keeps the window's soft keyboard hidden. If the reflective call throws, it is
            // ignored and only this window setting applies.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(exitText, false);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 隐私协议标准化
     */
    private SpannableStringBuilder protocolListSplit(@StringRes int curriculumSystemId) {
        // Returns an empty builder when TradeHelper gives no protocols; otherwise it returns the
        // formatted string with one link per protocol.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        String protocolName = "";
        ArrayList<Integer[]> linkStringIndex = new ArrayList<>();
        List<String[]> mContractType = TradeHelper.parsePrivateProtocols(this);
        //有内容并且长度大于0
        if (mContractType != null && mContractType.size() > 0) {
            // Joins names as 《A》、《B》和《C》: the second-to-last name is followed by 和 and earlier
            // ones by 、. Two protocols give 《A》和《B》 and one gives 《A》.
            for (int i = 0; i < mContractType.size(); i++) {
                int start = protocolName.length();
                protocolName += "《" + mContractType.get(i)[0] + "》";
                // 保存到总Map中的值为KEY，false为值
                if (!protoReadStatusMap.containsKey(mContractType.get(i)[0])) {
                    // Only new names are set to false, so building the text again for the dialog
                    // keeps the read flags from earlier taps.
                    protoReadStatusMap.put(mContractType.get(i)[0], false);
                }
                // Stores each name's start and end offsets, brackets included, within the joined
                // list, before the separator is added.
                linkStringIndex.add(new Integer[]{start, protocolName.length()});

                if (i == mContractType.size() - 2) {
                    protocolName += "和";
                } else if (i < mContractType.size() - 1) {
                    protocolName += "、";
                }
            }
            String format = getString(curriculumSystemId, protocolName); //获取 和协议标题对应的文案
            spannableStringBuilder = new SpannableStringBuilder(format);
            // 获取当前协议名称在文案里的开始位置,-1一半是为了去掉《
            int startIndex = spannableStringBuilder.toString().indexOf(mContractType.get(0)[0]) - 1;
            // Shifts the stored offsets by where the list starts in the formatted text. For
            // example, with one-character names 甲 and 乙 the offsets are 0 to 3 and 4 to 7, and if
            // 甲 sits at index 6 the shift is 5, so the links cover 5 to 8 and 9 to 12.
            for (int j = 0; j < linkStringIndex.size(); j++) {
                final String[] protocol = mContractType.get(j);
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Opening a protocol marks it read. While the read gate is active, the
                        // open dialog's confirm colour is then recomputed.
                        TradeHelper.showProtocolActivity(protocol, MobileLoginSM.this);
                        // 点击了就传递true
                        protoReadStatusMap.put(protocol[0], true);
                        //用户点击后操作整理，判断需阅读协议是否全部已经被勾选
                        boolean needRead = !MarketDataBase.getInstance().isPrivateAgreementAgreed() && (!mIsChecked && isForceRead);
                        if (needRead) {
                            agreeDialogHasReadAll = true;
                            for (Boolean readStatus : protoReadStatusMap.values()) {
                                if (!readStatus) {
                                    agreeDialogHasReadAll = false;
                                    break;
                                }
                            }
                            //如果所有协议均点击最下面的button就会可以点击
                            if (agreeTipDialog != null && agreeTipDialog.getConfirm() != null) {
                                // agreeTipDialog is null until the first get-code dialog, so links
                                // tapped on the main screen before that only update the map.
                                agreeTipDialog.getConfirm().setTextColor(agreeDialogHasReadAll ? 0xff3D77F0 : 0xff999999);
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.approriateness_blue));
                        ds.setUnderlineText(false);
                    }
                }, linkStringIndex.get(j)[0] + startIndex, linkStringIndex.get(j)[1] + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }


    /**
     * 重置隐私协议状态：是否选中
     *
     * @param selected 选中
     */
    private void resetProtocolCheckboxState(boolean selected) {
        // The only place that keeps mIsChecked and the checkbox image in step.
        if (selected) {
            mIsChecked = true;
            mImgProtocolCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_check));
        } else {
            mIsChecked = false;
            mImgProtocolCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_uncheck));
        }
    }

    /**
     * 公共代码，验证成功后调用，主要做跳转用
     */
    private void verifySuccess(String verify) {
        // Counts a phone login in PersonMessageCollectUtils, then saves the number and code under
        // store id 43 so the next visit prefills both.
        PersonMessageCollectUtils.Companion.addCollectNum("type_phone");
        String phone = mEtPhoneNum.getText().toString();
        //保存一下电话,短信登录过来
        DelegateDataBase database = DelegateDataBase.getInstance();
        if (DelegateDataBase.MOBILE_ACCOUNT == null
                || DelegateDataBase.MOBILE_ACCOUNT.length < 2) {
            DelegateDataBase.MOBILE_ACCOUNT = new String[2];
        }
        DelegateDataBase.MOBILE_ACCOUNT[0] = phone;
        DelegateDataBase.MOBILE_ACCOUNT[1] = verify; //保留最后一次登录的手机号和密码
        database.save(43);

        // finish runs only inside this callback, so the screen stays open until the sync dialog
        // answers, and the answer is passed on to loginSuccess.
        SelfUtils.showSelfStockSynchronizationDialog(getActivity(), willSync -> {
            loginSuccess(MobileLoginSM.this, willSync);
            finish();
        });
    }


    /**
     * True once the address manager has a delegate address; both login paths and the get-code
     * label check it.
     */
    private boolean getDelegateAddress() {//是否已获取委托地址
        return TorvetorAddrManager.getInstance().getDelegateAddr() != null;
    }

    /**
     * Static, so any activity can call it with its own intent. It turns on push settings, records
     * the agreement as accepted, syncs self-selected stocks in one of three ways, then either
     * notifies a waiting listener and returns, or uses the activity's extras to move on to
     * trading.
     */
    public static void loginSuccess(Activity activity, int willSync) {
        //处理推送 新股推送打开 自选股预警推送 到服务器
        if (DzhConstCustom.isSupportServicePush() && DzhConstCustom.isSupportSelfTransactionPush()) {
            // Runs only when both service push and self-transaction push are supported; the
            // new-stock block below follows the same pattern.
            SettingManager.getInstance().setmZiXuanStockWarnPush(true);
            SettingManager.getInstance().sendZiXuanYuJingPushSetting(1);
        }
        if (DzhConstCustom.isSupportServicePush() && DzhConstCustom.isSupportNewStockFirstOpenPush()) {
            SettingManager.getInstance().setmNewStockPush(true);
            SettingManager.getInstance().sendXinGuTiXingPushSetting(1);
        }
        //登录同时 将阅读隐私状态更新为已阅读
        MarketDataBase.getInstance().setPrivateAgreementAgree(true);
        // Selects exactly one self-stock sync path, and only the self-group path uses willSync.
        if (DzhConstCustom.isXiangcaiSelfStockMode()) {
            SettingManager.getInstance().sendRequestX300005();
            // 大智慧自选新协议
        } else if (DzhConstCustom.isSupportSelfGroup()) {
            SelfGroupManager.getInstance().syncSelfGroup(null, willSync);
        } else {
            StockController.getInstance().getSelfStockManager().autoSyncSelectedStks_3003_Union();
        }

        // Flag 8653 sends two RedirectService requests after every login.
        if (DzhConstCustom.getFlag() == 8653) {
            RedirectServiceData mData = new RedirectServiceData(activity, null, 5018);
            RedirectService.getIntent(mData);
            mData = new RedirectServiceData(activity, null, 5033);
            RedirectService.getIntent(mData);
        }


        //这里 检查是否有 需要 登录完成 后立即调用的回调
        if (DelegateController.getInstance().getMobileLoginListener() != null) {
            // A waiting listener takes over the navigation: it gets mobileLoginSuccess, is
            // cleared, verifyFail is reset, and the method returns before reading any extras.
            DelegateController.getInstance().getMobileLoginListener()
                    .mobileLoginSuccess();
            DelegateController.getInstance().setMobileLoginListener(
                    null);
            MobileLogin.verifyFail = false;// 绑定成功，这里执行 verifyFail＝false
            return;
        }

        //获取委托交易接入时的参数
        Bundle bundle = activity.getIntent().getExtras();
        // Defaults for a missing bundle: type 0, from 0, both flags false, and tag, gotoFlag and
        // yptype null.
        int type = 0;
        String gotoFlag = null;
        boolean xcLoginProcedure = false;
        int from = 0;
        String tag = null;
        String yptype = null;
        boolean isGetDataFromLogin = false;
        boolean isGetDataFromLoginInfo = false;
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            gotoFlag = bundle.getString("gotoFlag");
            xcLoginProcedure = bundle.getBoolean("xcLoginProcedure");
            from = bundle.getInt("sh_sz_type", 0);// 0普通委托登录 1上海委托登录 2深圳委托登陆
            tag = bundle.getString("tag");
            yptype = bundle.getInt("yptype") + "";
            isGetDataFromLogin = bundle.getBoolean("isfromlogin", false);
            isGetDataFromLoginInfo = bundle.getBoolean("isfromlogininfo", false);
        }
        Bundle bun2 = null;
        // Type 3 skips all navigation, and only the verifyFail reset at the end runs.
        if (type != 3) {
            // 进入委托类型
            if (DelegateController.getInstance().getLoginBundle() != null) {
                // Reuses the stored login bundle so keys set elsewhere survive; the puts below
                // override only the keys they name.
                bun2 = DelegateController.getInstance().getLoginBundle();
            } else {
                bun2 = new Bundle();
            }
            bun2.putBoolean("accobool", false);
            if (gotoFlag != null) {
                bun2.putString("gotoFlag", gotoFlag);
            }
            bun2.putBoolean("xcLoginProcedure", xcLoginProcedure);
            bun2.putInt("sh_sz_type", from);
            // For flag 8662, tag is copied into both bundles, or an empty tag into the redirect
            // bundle. With yptype "3" the method returns right after the redirect, skipping
            // setLoginBundle, navigation and the verifyFail reset.
            if (DzhConstCustom.getFlag() == 8662) {
                Intent intentTemp = new Intent();
                Bundle bundle2 = new Bundle();
                if (tag != null) {
                    bun2.putString("tag", tag);
                    bundle2.putString("tag", tag);
                } else {
                    bundle2.putString("tag", "");
                }
                intentTemp.putExtras(bundle2);

                if ("3".equals(yptype)) {
                    RedirectServiceData mData = new RedirectServiceData(activity, intentTemp, 5018);
                    RedirectService.getIntent(mData);
                    return;
                }
                RedirectServiceData mData = new RedirectServiceData(activity, intentTemp, 5018);
                RedirectService.getIntent(mData);
            }
            // Clears TradeLogin.isNeedHidden before the login bundle is stored and navigation
            // begins.
            TradeLogin.isNeedHidden = false;
            bun2.putBoolean("isfromlogin", isGetDataFromLogin);
            bun2.putBoolean("isfromlogininfo", isGetDataFromLoginInfo);
            DelegateController.getInstance().setLoginBundle(bun2);

            // The gotoFlag may come from the reused bundle when the intent had none.
            // "login_deal_close" goes to the trade login screen with type; anything else opens
            // trading at index 0, after which verifyFail is reset.
            if ("login_deal_close".equals(bun2.getString("gotoFlag"))) {
                TradeHelper.gotoTradeLogin(type);
            } else {
                TradeHelper.gotoTrade(activity, 0);
            }
        }
        // 登录成功后,重置状态信息
        MobileLogin.verifyFail = false;
    }
}
