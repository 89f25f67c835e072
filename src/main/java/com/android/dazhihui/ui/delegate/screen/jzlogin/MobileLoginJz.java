/*
 * Collects a phone number and a ticked consent box, then opens MobileVerifyJz to enter the SMS
 * code. The send button is enabled only while the field holds exactly 11 characters. A click on it
 * then checks, in order, that a delegate address is known, that the number has 11 characters and
 * that consent is ticked. The caller's extras are passed on to the verify screen with the phone
 * added. When that screen returns result code 1, this one finishes too. The two agreement links
 * read a cached JSON list and open either a text page or a browser page.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.ui.delegate.screen.TradeTextNew;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileLoginJz extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneEdit;
    private Button mBtnSend;
    private ImageView mImgClose;
    private TextView mTvUserAgree;
    private TextView mTvPrivatePolicy;

    private ImageView imgProtocolCheck;
    /**
     * Consent state, toggled by img_protocol_check; goToVerify is reached only while this is true.
     */
    private boolean mIsChecked = false;

    /**
     * Static accessor for the send button, used by the text watcher below.
     */
    public static Button getSendBtn(MobileLoginJz loginActivity) {
        return loginActivity.mBtnSend;
    }

    private void findViews() {
        mPhoneEdit = (EditText) findViewById(R.id.edit_phone);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mImgClose = (ImageView) findViewById(R.id.img_close);
        imgProtocolCheck = (ImageView) findViewById(R.id.img_protocol_check);
        mTvUserAgree = (TextView) findViewById(R.id.tv_user_agree);
        mTvPrivatePolicy = (TextView) findViewById(R.id.tv_private_policy);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobile_login_jz);
        findViews();
        registerLisenter();
        initData();
    }

    /**
     * A null delegate address is treated as no network, and the send click stops with a retry
     * toast.
     */
    private boolean getDelegateAddress() {
        return TorvetorAddrManager.getInstance().getDelegateAddr() != null;
    }

    private void goToVerify() {
        String mPhone = mPhoneEdit.getText().toString();
        Intent intent = new Intent();
        // Reuses the extras this activity was started with, so values such as "type" or "gotoFlag"
        // that MobileVerifyJz reads reach it together with "phone".
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("phone", mPhone);
        intent.setClass(MobileLoginJz.this, MobileVerifyJz.class);
        intent.putExtras(bundle);
        // Started for a result so that onActivityResult can close this screen once the verify
        // screen reports result 1.
        startActivityForResult(intent, 0);
    }

    /**
     * flag true looks for the "yszc" entry and false for the "yhxy" entry in the "kjxy" array
     * inside the first element's "data" object of the cached TIP_JSON string.
     */
    private void gotoSecret(boolean flag) {
        String jsobData = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
        // Any failure, such as missing or malformed TIP_JSON, an empty array or missing keys, is
        // swallowed and nothing is opened.
        try {
            JSONArray ja = new JSONArray(jsobData);
            JSONArray ja1 = ja.getJSONObject(0).getJSONObject("data").getJSONArray("kjxy");
            for (int i = 0; i < ja1.length(); i++) {
                JSONObject jo1 = ja1.getJSONObject(i);
                String flag1 = jo1.optString("flag");
                String title = jo1.optString("value");
                String str = jo1.optString("info");
                // rb "0" shows info as text in TradeTextNew and rb "1" treats info as a URL for
                // BrowserActivity; a missing rb counts as "0". Any other value opens nothing but
                // still ends the loop.
                String rb = jo1.optString("rb", "0");
                if (flag && flag1.equals("yszc")) {
                    if (rb.equals("0")) {
                        Intent intent_notice = new Intent(this, TradeTextNew.class);
                        intent_notice.putExtra("title", title);
                        intent_notice.putExtra("str", str);
                        startActivity(intent_notice);
                    } else if (rb.equals("1")) {
                        Intent intent = new Intent(this, BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("names", title);
                        bundle.putString("nexturl", str);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    // Stops at the first matching entry, so any later entry with the same flag is
                    // ignored.
                    break;
                } else if (!flag && flag1.equals("yhxy")) {
                    if (rb.equals("0")) {
                        Intent intent_notice = new Intent(this, TradeTextNew.class);
                        intent_notice.putExtra("title", title);
                        intent_notice.putExtra("str", str);
                        startActivity(intent_notice);
                    } else if (rb.equals("1")) {
                        Intent intent = new Intent(this, BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("names", title);
                        bundle.putString("nexturl", str);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }

    }

    private void registerLisenter() {
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 11 enables the button; typing a 12th character disables
                // it again. Whether the characters are digits is not checked.
                if (editable.length() == 11) {
                    MobileLoginJz.getSendBtn(MobileLoginJz.this).setEnabled(true);
                } else {
                    mBtnSend.setEnabled(false);
                }
            }
        });
        mImgClose.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        imgProtocolCheck.setOnClickListener(this);
        mTvUserAgree.setOnClickListener(this);
        mTvPrivatePolicy.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MobileVerifyJz sets result 1 after a successful check or from its close button. Its back
        // button leaves the result unset, so this screen stays open.
        if(resultCode == 1){
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_send:
                // The network check runs first, so its message wins over any input error.
                if (!getDelegateAddress()) {
                    Toast.makeText(getApplicationContext(), "网络不给力请重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mPhoneEdit.getText().toString().length() == 0) {
                    Toast.makeText(this, "　　手机号码必须填写。", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mPhoneEdit.getText().toString().length() != 11) {
                    Toast.makeText(this, "　　手机号码须为 11 位。", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!mIsChecked) {
                    this.showShortToast("请阅读并勾选下方用户协议和隐私政策。");
                    return;
                }
                goToVerify();
                break;
            case R.id.img_protocol_check:
                // Flips the consent flag and swaps the checkbox image to match the new state.
                if (mIsChecked) {//此时要不选中
                    mIsChecked = false;
                    imgProtocolCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_uncheck));
                } else {
                    mIsChecked = true;
                    imgProtocolCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_check));

                }
                break;
            case R.id.tv_user_agree:
                gotoSecret(false);
                break;
            case R.id.tv_private_policy:
                gotoSecret(true);
                break;
        }
    }
}
