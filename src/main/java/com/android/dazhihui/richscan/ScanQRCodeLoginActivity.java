/*
 * Scan activity for QR code login. It reads product_id, uuid, push_id and msg from the scanned
 * text. When the first three are present, it passes all four to ConfirmLoginScreen and closes;
 * otherwise it hands the text to the linkage jump utility, as its parent does. It also implements
 * the request listener callbacks, turning a 175 reply inside a 2972 packet, a timeout or a network
 * error into a toast; most of these paths also close the screen.
 */
package com.android.dazhihui.richscan;

import android.content.Intent;
import android.text.TextUtils;

import android.widget.Toast;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.LinkageJumpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeLoginActivity extends DzhRichScanActivity implements IRequestListener {
    public String uuid;
    public String pushId;
    public String msg;
    public String productId;

    @Override
    public void handleResult(String result) {
        // The scanned text holds key=value pairs joined by '&'.
        if (!TextUtils.isEmpty(result)) {
            // For example, "uuid=ab&push_id=7&product_id=2" sets uuid "ab", pushId "7" and
            // productId "2". Keys are matched by prefix in this order, so a key that only starts
            // with one of these names counts as that name, and a later pair with the same key
            // overwrites an earlier one.
            String[] params = result.split("&");
            if (params != null) {
                for (String pair : params) {
                    if (pair.startsWith("product_id")) {
                        this.productId = paramValue(pair);
                    } else if (pair.startsWith("uuid")) {
                        this.uuid = paramValue(pair);
                    } else if (pair.startsWith("push_id")) {
                        this.pushId = paramValue(pair);
                    } else if (pair.startsWith("msg")) {
                        this.msg = paramValue(pair);
                    }
                }
            }
        }
        // msg is optional. If uuid, push_id or product_id is missing or empty, the text is handled
        // as in the parent class.
        if (TextUtils.isEmpty(this.uuid) || TextUtils.isEmpty(this.pushId) || TextUtils.isEmpty(this.productId)) {
            LinkageJumpUtil.gotoPageAdv(result, this, null, null);
            finish();
            return;
        }
        Intent intent = new Intent(this, ConfirmLoginScreen.class);
        intent.putExtra("uuid", this.uuid);
        intent.putExtra("push_id", this.pushId);
        intent.putExtra("msg", this.msg);
        intent.putExtra("product_id", this.productId);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the text between the first and second '='. "uuid=ab" gives "ab"; "uuid=" or a pair
     * with no '=' gives an empty string; "a=b=c" gives "b".
     */
    private static String paramValue(String pair) {
        String[] kv = pair.split("=");
        return kv.length > 1 ? kv[1] : "";
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        NioResponse resp;
        if (response instanceof NioResponse) {
            resp = (NioResponse) response;
        } else {
            resp = null;
        }
        if (resp == null) {
            Toast.makeText(this, "Exception", Toast.LENGTH_SHORT).show();
            finish();
        } else if (resp.getData() == null) {
            Toast.makeText(this, "Exception", Toast.LENGTH_SHORT).show();
            finish();
        } else if (resp.getData().protocolType != 2972) {
        } else {
            ParseResponse pr = new ParseResponse(resp.getData().data);
            try {
                pr.readHeader();
                int func = pr.readInt();
                pr.readInt();
                pr.readInt();
                // Same layout as in ConfirmLoginScreen: a function int, two skipped ints, then a
                // JSON string holding result and msg.
                switch (func) {
                    case 175:
                        JSONObject json = new JSONObject(pr.readString());
                        int res = -1;
                        try {
                            if (!json.isNull("result")) {
                                res = json.getInt("result");
                            }
                        } catch (JSONException e) {
                        }
                        // Only result 0 is success. An absent or unreadable result leaves -1 and
                        // leads to the failure toast, which uses the server's msg when present.
                        if (res == 0) {
                            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        String message = "扫码登录失败";
                        try {
                            if (!json.isNull("msg")) {
                                message = json.getString("msg");
                            }
                        } catch (JSONException e2) {
                        }
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    // Other functions are ignored without closing the screen.
                    default:
                        return;
                }
            } catch (Exception e3) {
                // Any read or parse failure shows the exception message and closes.
                Toast.makeText(this, "Exception " + e3.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Timeouts and network errors both close the screen; no retry is offered here.
        Toast.makeText(this, "time out", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        ex.getMessage();
        Toast.makeText(this, "netException " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
    }
}
