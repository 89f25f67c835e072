package com.android.dazhihui.richscan;

import android.content.Intent;
import android.text.TextUtils;

import base.ui.ToastHelper;

import core.app.base.net.packet.PacketReader;
import core.app.base.net.packet.PacketResponse2;
import core.app.base.net.packet.Request;
import core.app.base.net.packet.Response;
import core.app.base.net.packet.ResponseListener;
import core.app.base.util.UrlOpener;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeLoginActivity extends DzhRichScanActivity implements ResponseListener {
    public String uuid;
    public String pushId;
    public String msg;
    public String productId;

    @Override
    public void handleResult(String result) {
        // The scanned text holds key=value pairs joined by '&'.
        if (!TextUtils.isEmpty(result)) {
            String[] params = result.split("&");
            if (params != null) {
                for (String str : params) {
                    if (str.startsWith("product_id")) {
                        this.productId = str.split("=")[1];
                    } else if (str.startsWith("uuid")) {
                        this.uuid = str.split("=")[1];
                    } else if (str.startsWith("push_id")) {
                        this.pushId = str.split("=")[1];
                    } else if (str.startsWith("msg")) {
                        this.msg = str.split("=")[1];
                    }
                }
            }
        }
        if (TextUtils.isEmpty(this.uuid) || TextUtils.isEmpty(this.pushId) || TextUtils.isEmpty(this.productId)) {
            UrlOpener.open(result, this, null, null);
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

    @Override
    public void handleResponse(Request request, Response response) {
        PacketResponse2 resp;
        if (response instanceof PacketResponse2) {
            resp = (PacketResponse2) response;
        } else {
            resp = null;
        }
        if (resp == null) {
            ToastHelper.showToast(this, "Exception");
            finish();
        } else if (resp.packet == null) {
            ToastHelper.showToast(this, "Exception");
            finish();
        } else if (resp.packet.type != 2972) {
        } else {
            PacketReader pr = new PacketReader(resp.packet.data);
            try {
                pr.readHeader();
                int func = pr.readInt();
                pr.readInt();
                pr.readInt();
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
                        if (res == 0) {
                            ToastHelper.showToast(this, "登录成功");
                            finish();
                            return;
                        }
                        String str = "扫码登录失败";
                        try {
                            if (!json.isNull("msg")) {
                                str = json.getString("msg");
                            }
                        } catch (JSONException e2) {
                        }
                        ToastHelper.showToast(this, str);
                        finish();
                        return;
                    default:
                        return;
                }
            } catch (Exception e3) {
                ToastHelper.showToast(this, "Exception " + e3.getMessage());
                finish();
            }
        }
    }

    @Override
    public void handleTimeout(Request request) {
        ToastHelper.showToast(this, "time out");
        finish();
    }

    @Override
    public void netException(Request request, Exception ex) {
        ex.getMessage();
        ToastHelper.showToast(this, "netException " + ex.getMessage());
        finish();
    }
}
