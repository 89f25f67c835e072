/*
 * Runs a trading login screen in two steps. The user first requests an SMS key by entering a phone
 * number and a matching picture code; this sends a 13028 request and starts a 30-second countdown
 * on the button. The user then submits the phone number and the received key; send_D sends a pack
 * holding 16 fresh random bytes. handleResponse rebuilds an AES key from the reply, those stored
 * bytes and the typed key. If the key checks out, it installs the key, saves the account and opens
 * the trading screen. Responses are routed by comparing request objects by identity.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.MD5;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.model.AES;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.RandomCodeView;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 通过短信获取密钥登录的实现类
 */
public class MobileLoginNew extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private EditText mEtPhoneNum;
    private EditText mEtRandomCode;
    private EditText mEtYzm;
    private Button mBtnGetYzm;
    private Button mBtn;
    private TextView mTvTip;
    private TextView mTvHint;

    private DzhHeader mDzhHeader;
    /**
     * mHandler posts mRunnable to itself once a second while the countdown runs; onDestroy removes
     * it so no tick touches the views after the screen is gone.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Captured before any countdown text is set, so stopButtonTimer can restore the button's
     * layout-defined label.
     */
    private String mOriginalText;
    private RandomCodeView mRandomCodeView;

    /**
     * 验证码的请求
     */
    private TradeNioRequest request_13028 = null;
    /**
     * 登录验证码的请求
     */
    private TradeNioRequest request_D = null;
    /**
     * 定时器，30秒
     */
    private int time = 30000;
    /**
     * 一秒钟
     */
    private int time1 = 1000;
    /**
     * Read from the "sh_sz_type" extra (default 0 when absent) and passed on unchanged in the
     * login bundle after a successful login.
     */
    private int mFrom;
    /**
     * Holds the prefilled phone number in slot 0 and the prefilled key in slot 1; either slot
     * stays null when the stored account does not qualify.
     */
    private Object[] values;

    private String title;
    /**
     * 登录验证码的16位随机数
     */
    private byte[] random;

    /**
     * 转换成int类型
     */
    public static int bytesToInt(byte[] bs) {
        // Assembles four bytes little-endian, with bs[0] as the lowest byte; each mask keeps sign
        // extension from leaking into higher bytes. Example: {0x01, 0x02, 0x03, 0x04} gives
        // 0x04030201. The array needs at least four entries.
        return bs[0] & 255 | (bs[1] << 8 & '\uff00') | (bs[2] << 16 & 16711680) | (bs[3] << 24 & -16777216);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The views must exist before findViews, and findViews must run before initData and
        // registerListener, which both use the found views.
        setContentView(R.layout.mobilelogin_layout_new);
        findViews();
        initData();
        registerListener();
    }

    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.addTitle);
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        mEtRandomCode = (EditText) findViewById(R.id.et_randomcode);
        mRandomCodeView = (RandomCodeView) findViewById(R.id.randomcodeview);
        mEtYzm = (EditText) findViewById(R.id.et_password);
        mBtnGetYzm = (Button) findViewById(R.id.btn_getyzm);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mBtn = (Button) findViewById(R.id.btn);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
    }

    private void initData() {
        // Closes the shared database instance before its static MOBILE_ACCOUNT array is read
        // below.
        DelegateDataBase.getInstance().close();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFrom = bundle.getInt("sh_sz_type", 0);
        }
        mDzhHeader.create(this, this);
        // Caps phone input at 11 characters, the only length that handleCommand and
        // initverifed_handleCommand accept.
        mEtPhoneNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        values = new Object[2];
        // The phone number is prefilled only when the stored one has exactly 11 characters; the
        // stored key is prefilled whenever it is non-empty.
        if (DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length > 0
                && DelegateDataBase.MOBILE_ACCOUNT[0].length() == 11) {
            // 手机号
            values[0] = DelegateDataBase.MOBILE_ACCOUNT[0];
            mEtPhoneNum.setText((String) values[0]);
            mEtPhoneNum.setFocusable(true);
        }
        if (DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length > 0 && DelegateDataBase.MOBILE_ACCOUNT[1].length() > 0) {
            values[1] = DelegateDataBase.MOBILE_ACCOUNT[1];
            mEtYzm.setText((String) values[1]);
        }
        mOriginalText = mBtnGetYzm.getText().toString();
        mHandler = new Handler();
        // Each tick shows the remaining whole seconds, reposts itself one second later and
        // subtracts 1000. Starting from 30000 it shows 30, 29, … 1 over 30 ticks. On the tick that
        // finds time at 0, it calls stopButtonTimer, which also resets time to 30000 for the next
        // request.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (time > 0) {
                    mBtnGetYzm.setBackgroundResource(R.drawable.frame_dark_style);
                    mBtnGetYzm.setTextColor(0xffa9a9a9);
                    mBtnGetYzm.setText("请稍候" + time / 1000 + "秒");
                    mBtnGetYzm.setEnabled(false);
                    mHandler.postDelayed(this, time1);
                    time -= time1;
                } else {
                    stopButtonTimer();
                }
            }
        };
        if (DzhConstCustom.getFlag() == 8662) {
            mTvTip.setVisibility(View.VISIBLE);
        }
        if (DzhConstCustom.getFlag() == 8624) {
            mTvHint.setVisibility(View.VISIBLE);
        }
    }

    private void registerListener() {
        // Only recolours the login button by phone length; the button stays clickable, and
        // handleCommand does the real checks.
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                if (sequence.length() < 11) {
                    mBtn.setBackgroundResource(R.drawable.btn_gray_1);
                    mBtn.setTextColor(0xff000000);
                } else {
                    mBtn.setBackgroundResource(R.drawable.btn_blue_blue);
                    mBtn.setTextColor(0xffffffff);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable e) {

            }
        });
        // This watcher, the picture-change callback below and stopButtonTimer apply the same
        // colouring rule. The get-key button therefore matches the current picture whether the
        // text or the image changes.
        mEtRandomCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                if (isRandomCodeRight()) {
                    mBtnGetYzm.setTextColor(0xfff87f50);
                } else {
                    mBtnGetYzm.setTextColor(0xffa9a9a9);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable e) {

            }
        });
        mBtnGetYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons refuse to send while no delegate address is known, so no request is
                // built without a server to go to.
                if (getDelegateAddress() == false) {
                    showShortToast("网络不给力请重试！");
                    return;
                }
                initverifed_handleCommand();
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtYzm.getWindowToken(), 0);
                if (getDelegateAddress() == false) {
                    showShortToast("网络不给力请重试！");
                    return;
                }
                handleCommand();
            }
        });
        mRandomCodeView.setRandomCodeChanged(new RandomCodeView.RandomCodeChanged() {
            @Override
            public void onRandomCodeChanged() {
                if (isRandomCodeRight()) {
                    mBtnGetYzm.setTextColor(0xfff87f50);
                } else {
                    mBtnGetYzm.setTextColor(0xffa9a9a9);
                }
            }
        });
    }

    @Override
    public boolean OnChildClick(View view) {
        // Assumes every header child carries an Integer tag; tag 0 closes the screen, and false is
        // returned in every case.
        int nVtag = ((Integer) view.getTag()).intValue();
        if (nVtag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace newFace) {
        super.changeLookFace(newFace);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        title = DzhConstCustom.getQsname();
        titleObj.style = 40;
        titleObj.mTitle = title;
        titleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    /**
     * Checks run in order: both fields non-empty, phone exactly 11 digits, then the picture code.
     * A wrong picture code also refreshes the image, so the user must retype against the new one.
     */
    public void handleCommand() {
        String inputPhoneNum = mEtPhoneNum.getText().toString();
        String inputYzm = mEtYzm.getText().toString();
        if (inputPhoneNum.length() == 0 || inputYzm.length() == 0) {
            showShortToast("　　手机号码、通信密码都必须填写。");
            return;
        }

        if (inputPhoneNum.length() != 11) {
            showShortToast("　　手机号码须为 11 位。");
            return;
        }

        if (isRandomCodeRight() == false) {
            showShortToast("　　图形验证码填写不正确。");
            mRandomCodeView.resetRandomCode();
            return;
        }
        // 显示
        showShortToast("　　正在验证，请稍候……");
        send_D();
    }

    /**
     * 获取验证码：手机号和图形验证码都正确时才开始倒计时并发送请求
     */
    public void initverifed_handleCommand() {
        // Returns silently on any failed check, so the countdown starts only for a request that is
        // actually sent.
        String phoneNum = mEtPhoneNum.getText().toString();
        if (phoneNum.length() == 0) {
            return;
        }
        if (phoneNum.length() != 11) {
            return;
        }
        if (mEtRandomCode.getText().toString().length() == 0) {
            return;
        }
        if (!isRandomCodeRight()) {
            return;
        }
        // The timer starts before the send, disabling the button at once, so repeated taps cannot
        // queue more 13028 requests.
        startButtonTimer();
        initverifed_send();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The loading dialog is dismissed for every response, including ones that match neither
        // request.
        getLoadingDialog().dismiss();
        if (request == request_13028) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            boolean success = TradePack.existDB(pack, this);
            if (success) {
                DataHolder db = DataHolder.getFrom(pack.getData());
                // A server-side refusal clears TradeHelper's data holder and shows the server's
                // message instead of saving anything.
                if (!db.isOK()) {
                    TradeHelper.setDataHolder(null);
                    Toast.makeText(this, db.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                DelegateDataBase db2 = DelegateDataBase.getInstance();
                String phoneNum = mEtPhoneNum.getText().toString();
                // Recreates the shared array when it is missing or too short, so indices 0 and 1
                // are always writable. Slot 1 is cleared because a new SMS key makes any stored
                // one stale.
                if (DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length < 2) {
                    DelegateDataBase.MOBILE_ACCOUNT = new String[2];
                }
                DelegateDataBase.MOBILE_ACCOUNT[0] = phoneNum;
                DelegateDataBase.MOBILE_ACCOUNT[1] = "";
                db2.save(43);
                Toast.makeText(this, "短信已发送,请查收密钥。", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (request == request_D) {//登录的验证码请求
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, this)) {
                // The reply is read in fixed order: a success flag, a 16-byte check value, 16
                // bytes of encrypted data, then an int id later passed to setKey. Reading out of
                // order would shift every field.
                DataBuffer dataBuffer = new DataBuffer(pack.getData());
                boolean isSuccess = dataBuffer.getBoolean();
                byte[] verifeMd5 = dataBuffer.get(16);
                byte[] mobileValue = dataBuffer.get(16);
                int qsid = dataBuffer.getInt();
                if (isSuccess) {//成功
                    // The key is MD5 over the check value, the typed key's bytes in the platform
                    // default charset, and the 16 random bytes kept from send_D, in that order.
                    // With a 6-character key the hashed input is 16 + 6 + 16 = 38 bytes.
                    byte[] password = mEtYzm.getText().toString().getBytes();
                    byte[] temp = new byte[verifeMd5.length + password.length + random.length];
                    System.arraycopy(verifeMd5, 0, temp, 0, verifeMd5.length);
                    System.arraycopy(password, 0, temp, verifeMd5.length, password.length);
                    System.arraycopy(random, 0, temp, verifeMd5.length + password.length, random.length);
                    byte[] key = MD5.getMD5(temp);
                    byte[] decryptResp = AES.decrypt(mobileValue, key);
                    // Decrypting with the rebuilt key must reproduce the check value. This holds
                    // only when the typed key and the stored random bytes match the ones the reply
                    // was built from.
                    if (TradePack.match(verifeMd5, decryptResp)) {
                        // The key is installed before the account is saved and the trading screen
                        // opens, so later trade packs can use it.
                        TradePack.setKey(key, qsid);
                        String phoneNum = mEtPhoneNum.getText().toString();
                        String yzm = mEtYzm.getText().toString();
                        DelegateDataBase db = DelegateDataBase.getInstance();
                        if (DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length < 2) {
                            DelegateDataBase.MOBILE_ACCOUNT = new String[2];
                        }
                        DelegateDataBase.MOBILE_ACCOUNT[0] = phoneNum;
                        DelegateDataBase.MOBILE_ACCOUNT[1] = yzm;
                        db.save(43);
                        TradeLogin.isNeedHidden = false;
                        Bundle bundle = new Bundle();
                        bundle.putInt("sh_sz_type", mFrom);
                        DelegateController.getInstance().setLoginBundle(bundle);
                        TradeHelper.gotoTrade(this, 0);
                        // After login, self-selected stocks are synced by one of two routes
                        // depending on the custom build mode.
                        if (DzhConstCustom.isXiangcaiSelfStockMode()) {
                            SettingManager.getInstance().sendRequestX300005();
                        } else {
                            // 登录成功后自动同步
                            StockController.getInstance().getSelfStockManager().autoSyncSelectedStks_3003_Union();
                        }

                        MobileLogin.verifyFail = false;
                        finish();
                    } else {
                        Toast toast = Toast.makeText(this, "　　验证码错误。", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {// 验证失败
                    Toast toast = Toast.makeText(this, "　　验证失败。", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Only a timed-out login request resets delegate dispatch; a toast appears only while the
        // loading dialog is still up, so a late event after handleResponse stays silent.
        if (request == request_D) {
            DelegateController.getInstance().resetDelegateDispatch();
        }
        if (getLoadingDialog().isShowing()) {
            showToast(1);
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        // Mirrors handleTimeout, using message type 2 instead of 1.
        if (request == request_D) {
            DelegateController.getInstance().resetDelegateDispatch();
        }
        if (getLoadingDialog().isShowing()) {
            showToast(2);
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return false;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDestroy() {
        // Without this, a running countdown would keep reposting and touching the button after the
        // activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸屏幕时，键盘隐藏
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // When a view has focus, the touch is consumed by hiding the keyboard and is not
            // passed to the superclass.
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param type If 0 then 未从服务器上取到数据 If 1 then 网络连接超时。 If 2 then 网络连接异常。。
     */
    public void showToast(int type) {
        Toast toast;
        switch (type) {
            case 0:
                toast = Toast.makeText(this, "未从服务器上取到数据请重试！", Toast.LENGTH_SHORT);
                break;
            case 1:
                toast = Toast.makeText(this, "  网络连接超时请重试......", Toast.LENGTH_SHORT);
                break;
            case 2:
                toast = Toast.makeText(this, "  网络连接异常请重试......", Toast.LENGTH_SHORT);
                break;
            // Any type other than 0, 1 or 2 shows nothing.
            default:
                return;
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 验证码的发送请求
     */
    private void initverifed_send() {
        String phoneCode = mEtPhoneNum.getText().toString();
        DataHolder mDataHolder = new DataHolder("13028");
        // The fields are keyed by the protocol's numeric ids: the phone number, a fixed "13" value
        // and the shared 1750 parameter from TradeHelper.
        mDataHolder.setString("2002", phoneCode).setString("1205", "13").setString("1750", TradeHelper.getParam1750());
        TradePack pack = new TradePack(15, mDataHolder.getData());
        // The new request replaces the stored one, so handleResponse only recognises the latest
        // 13028 reply.
        request_13028 = new TradeNioRequest(new TradePack[] { pack });
        registRequestListener(request_13028);
        sendRequest(request_13028);
        getLoadingDialog().show();
    }

    /**
     * 验证码的倒计时
     */
    public void startButtonTimer() {
        // A zero delay runs the first tick on the next message-loop pass, so the button disables
        // right away.
        mHandler.postDelayed(mRunnable, 0);
    }

    /**
     * 验证码停止
     */
    public void stopButtonTimer() {
        // Removing pending callbacks first lets this be called mid-countdown without a stray tick
        // later overwriting the restored text.
        mHandler.removeCallbacks(mRunnable);
        time = 30000;
        mBtnGetYzm.setBackgroundResource(R.drawable.frame_style);
        if (isRandomCodeRight()) {
            mBtnGetYzm.setTextColor(0xfff87f50);
        } else {
            mBtnGetYzm.setTextColor(0xffa9a9a9);
        }
        mBtnGetYzm.setText(mOriginalText);
        mBtnGetYzm.setEnabled(true);
    }

    /**
     * 登录验证码的请求
     */
    private void send_D() {
        // 先注销当前已登录账号。
        TradeHelper.logoutCurrentAccount();
        // Kept in a field because handleResponse needs the same 16 bytes to rebuild the key. A
        // second send replaces both the bytes and request_D, so only the newest reply is accepted.
        this.random = TradePack.randomBytes(16);//随机生成的16位数
        DataBuffer dataBuffer = new DataBuffer();
        // Pack layout: a 20-byte broker code field, an int 0, a 20-byte account field, the 16
        // random bytes, then the var int.
        dataBuffer.put(TradePack.toBytes(DzhConstCustom.getQsflag(), 20));//券商 Code
        dataBuffer.putInt(0);
        dataBuffer.put(TradePack.toBytes(mEtPhoneNum.getText().toString(), 20));// 帐号
        dataBuffer.put(this.random);// 将随机数打入包中
        // 下面计算var值：随机整数中为0的字节替换为1
        byte[] bb;
        // Splits the random int into bytes, turns each zero byte into 1 and reassembles it.
        // Example: 0x12003400 splits to {0x00, 0x34, 0x00, 0x12}, becomes {0x01, 0x34, 0x01, 0x12}
        // and reassembles to 0x12013401. If this throws, the fallback 0x7f7f7f7f, which has no
        // zero byte, is sent.
        int ra = TradePack.randomInt();
        int varValue = 0x7f7f7f7f;
        try {
            bb = intToByte(ra);
            for (int i = 0; i < bb.length; i++) {
                if (bb[i] == 0)
                    bb[i] = 1;
            }
            varValue = bytesToInt(bb);// 这个得到var的值
        } catch (Exception e) {//计算var异常
        }
        dataBuffer.putInt(varValue);//随机数
        TradePack pack = new TradePack(13, dataBuffer.getData());
        request_D = new TradeNioRequest(new TradePack[] { pack });
        registRequestListener(request_D);
        sendRequest(request_D);
        getLoadingDialog().show();
    }

    public byte[] intToByte(int varValue) {
        byte bytes[] = new byte[4];
        // Splits little-endian, the inverse of bytesToInt; for the top byte the int mask and shift
        // leave the wanted bits in the low eight before the byte cast.
        bytes[0] = (byte) (0xff & varValue);
        bytes[1] = (byte) ((0xff00 & varValue) >> 8);
        bytes[2] = (byte) ((0xff0000 & varValue) >> 16);
        bytes[3] = (byte) ((0xff000000 & varValue) >> 24);
        return bytes;
    }

    private boolean getDelegateAddress() {
        return TorvetorAddrManager.getInstance().getDelegateAddr() != null;
    }

    /**
     * RandomCodeView图形验证码和验证码输入框比较
     */
    private boolean isRandomCodeRight() {
        String editCode = mEtRandomCode.getText().toString();
        String imgCode = mRandomCodeView.getRandomCode();
        // Empty input is never a match, even if the image code were empty.
        if (editCode.length() == 0) {
            return false;
        }
        // Comparison ignores case, so "ab3d" matches an image showing "AB3D".
        if (editCode.toUpperCase().equals(imgCode.toUpperCase())) {
            // 如果验证码输入正确,获取验证码按钮变成橙色
            return true;
        } else {
            // 否则，获取验证码按钮变成灰色
            return false;
        }
    }
}
