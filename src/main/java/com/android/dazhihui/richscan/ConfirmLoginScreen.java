/*
 * Confirms a login for another device after a QR scan. The intent extras uuid, push_id, msg and
 * product_id decide which layout shows. Tapping the login button sends those extras, plus the
 * current user's name and encrypted password, as a JSON body in sub-request 175 inside a 2972
 * packet. The reply comes back through handleResponse: success shows a toast and closes. Every
 * failure path goes through finishLogin, which shows a toast and makes the button clickable again;
 * a timeout or network error keeps the screen open so the user can retry, and other failures close
 * it.
 */
package com.android.dazhihui.richscan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import android.util.Base64;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmLoginScreen extends BaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener, View.OnClickListener {
    public Button loginButton;
    public NioRequest loginRequest;
    public TextView cancelView;
    public DzhHeader mHeader;
    /**
     * Copied from the intent in init. uuid, pushId and msg are sent back unchanged in the login
     * JSON, while productId only chooses the layout.
     */
    public String uuid;
    public String pushId;
    public String msg;
    public String productId;
    public View tvLayout;
    public View ipadLayout;
    public View ipadNoticeLayout;

    @Override
    public boolean OnChildClick(View v) {
        // The header view's tag must be an Integer. Tag 0 closes the screen, other tags do nothing
        // here, and the method always returns false.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig obj) {
        obj.flags = 4386;
        obj.listener = this;
        obj.leftText = "关闭";
        obj.title = "登录";
    }

    @Override
    public void getTitle(DzhHeader obj) {
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        NioResponse resp;
        boolean exception = false;
        if (response instanceof NioResponse) {
            resp = (NioResponse) response;
        } else {
            resp = null;
        }
        // A missing response, missing data or any protocol type other than 2972 all count as
        // failure: the default toast is shown and the screen closes.
        if (resp == null) {
            finishLogin(null, true);
        } else if (resp.getData() == null) {
            finishLogin(null, true);
        } else if (resp.getData().protocolType != 2972) {
            finishLogin(null, true);
        } else {
            ParseResponse pr = new ParseResponse(resp.getData().data);
            try {
                // After the header come three ints: the first selects the function, and the other
                // two are read only to step past them to the JSON string.
                pr.readHeader();
                int func = pr.readInt();
                pr.readInt();
                pr.readInt();
                switch (func) {
                    case 175:
                        JSONObject json = new JSONObject(pr.readString());
                        // Stays -1 when result is absent, null or not readable as an int, so each
                        // of these is treated as failure; only 0 is success.
                        int res = -1;
                        try {
                            if (!json.isNull("result")) {
                                res = json.getInt("result");
                            }
                        } catch (JSONException e) {
                        }
                        if (res != 0) {
                            exception = true;
                        }
                        if (!exception) {
                            showShortToast("登录成功");
                            finish();
                            break;
                        } else {
                            // Replaced by the server's msg when that key is present and readable.
                            String str = "登录失败,请重新扫描二维码";
                            try {
                                if (!json.isNull("msg")) {
                                    str = json.getString("msg");
                                }
                            } catch (JSONException e2) {
                            }
                            finishLogin(str, true);
                            break;
                        }
                    default:
                        finishLogin(null, true);
                        break;
                }
            } catch (Exception e3) {
                finishLogin(null, true);
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Passing false keeps the screen open and makes the button clickable again, so the same
        // login can be retried.
        finishLogin("登录失败,请重新点击\"登录\"确认", false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        int hasRight2;
        setContentView(R.layout.confirm_login_screen);
        Intent intent = getIntent();
        if (intent != null) {
            this.uuid = intent.getStringExtra("uuid");
            this.pushId = intent.getStringExtra("push_id");
            this.msg = intent.getStringExtra("msg");
            this.productId = intent.getStringExtra("product_id");
        }
        this.mHeader = (DzhHeader) findViewById(R.id.header_confirm_login);
        this.tvLayout = findViewById(R.id.ll_tv);
        this.ipadLayout = findViewById(R.id.ll_ipad);
        this.ipadNoticeLayout = findViewById(R.id.ll_ipad_notice);
        this.loginButton = (Button) findViewById(R.id.btn_login);
        this.cancelView = (TextView) findViewById(R.id.tv_cancle);
        this.mHeader.setOnHeaderButtonClickListener(this);
        this.mHeader.setListeners(this, this);
        this.mHeader.findViewById(R.id.head_left).setBackgroundDrawable(new ColorDrawable(0));
        this.loginButton.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        // Product "1" shows ipadLayout and also ipadNoticeLayout when any of bits 7, 8 or 19 of
        // the limit-right mask is set. For example, a mask of 128 has bit 7 set and shows the
        // notice, while 0 leaves it hidden. Product "2" shows tvLayout; any other value changes
        // neither here.
        if ("1".equals(this.productId)) {
            this.ipadLayout.setVisibility(View.VISIBLE);
            int momenttReportRight = (int) ((UserManager.getInstance().getLimitRight() >>> 7) & 1);
            int hasRight1 = (int) ((UserManager.getInstance().getLimitRight() >>> 8) & 1);
            if (((int) ((UserManager.getInstance().getLimitRight() >>> 19) & 1)) == 1) {
                hasRight2 = 1;
            } else {
                hasRight2 = 0;
            }
            if (momenttReportRight == 1 || hasRight1 == 1 || hasRight2 == 1) {
                this.ipadNoticeLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if ("2".equals(this.productId)) {
            this.tvLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        ex.getMessage();
        // Same outcome as a timeout: the screen stays open for a retry.
        finishLogin("登录失败,请重新点击\"登录\"确认", false);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Blocks repeated taps for two seconds.
            this.loginButton.setClickable(false);
            // Clickability is restored after 2000 ms even if no reply has arrived; finishLogin can
            // restore it sooner.
            this.loginButton.postDelayed(new Runnable() {
                public void run() {
                    ConfirmLoginScreen.this.loginButton.setClickable(true);
                }
            }, 2000);
            // The outer 2972 packet starts with a single byte 2 and carries sub-request 175, whose
            // only payload is the JSON string built below.
            WrapRequest request = new WrapRequest(2972);
            request.writeByte(2);
            WrapRequest subRequest = new WrapRequest(175);
            Map<String, String> map = new HashMap<>();
            map.put("uname", UserManager.getInstance().getUserName());
            String passWord = null;
            try {
                // The bytes of the stored MD5 password string are encrypted with the market
                // encryptor and Base64-encoded without line breaks. If any step throws, passWord
                // stays null and the request is still sent.
                passWord = Base64.encodeToString(SettingManager.getInstance().getMarketEncryptor().encrypt(UserManager.getInstance().getUserMD5Pwd().getBytes()), Base64.NO_WRAP);
            } catch (Exception e) {
            }
            map.put("password", passWord);
            map.put("push_id", this.pushId);
            map.put("msg", this.msg);
            map.put("uuid", this.uuid);
            subRequest.writeString(new JSONObject(map).toString());
            request.writeSubWrapRequest(subRequest);
            // Sent with this activity as the listener, so the reply, a timeout or an error arrives
            // in handleResponse, handleTimeout or netException.
            this.loginRequest = new NioRequest(request, NioRequest.NioRequestType.SCREEN);
            this.loginRequest.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(this.loginRequest);
        } else if (v.getId() == R.id.tv_cancle) {
            finish();
        }
    }

    /**
     * Shows msg2, or a default failure text when it is null. Then makes the login button clickable
     * again, and closes the screen only when cancelRequest is true.
     */
    public final void finishLogin(String msg2, boolean cancelRequest) {
        showShortToast(msg2 == null ? "登录失败" : msg2);
        this.loginButton.setClickable(true);
        if (cancelRequest) {
            finish();
        }
    }
}
