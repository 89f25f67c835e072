/*
 * Handles the send button of ClinicContentScreen and the reply to what it sends. updateSendButton,
 * called by the three CheckItem listeners, keeps the button enabled only while at least one box is
 * checked. onClick builds one JSON setting per chosen configuration through addSetting, wraps the
 * settings with advisorId and the token held by the shared PortfolioDataManager, and posts them.
 * handleResponse acts only on the reply to the request stored in the request field.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.view.View;
import android.widget.Toast;

import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The send button of ClinicContentScreen: posts the chosen configurations to the advisor
 * (advisorId) through the portfolio service, as {"advisorId", "accessToken", "settings": [{"id",
 * "stocks": [{"code", "name", "position", "costPrice", "newPrice"}]}]}. A reply with "code" 0
 * closes the screen.
 */
public class SendClickListener implements View.OnClickListener, IRequestListener {
    public final ClinicContentScreen screen;
    /**
     * This is the latest request sent. A second tap replaces it, so the reply to the earlier
     * request is ignored.
     */
    public HttpRequest request;

    public SendClickListener(ClinicContentScreen screen) {
        this.screen = screen;
    }

    public static void updateSendButton(ClinicContentScreen screen) {
        // A check change that happens while btn_send is still null does nothing.
        if (screen.btn_send != null) {
            screen.btn_send.setEnabled(screen.checkItem1.isChecked() || screen.checkItem2.isChecked()
                    || screen.checkItem3.isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        JSONArray settings = new JSONArray();
        try {
            addSetting(settings, "1", screen.checkItem1.isChecked(), screen.stocks1);
            addSetting(settings, "2", screen.checkItem2.isChecked(), screen.stocks2);
            addSetting(settings, "3", screen.checkItem3.isChecked(), screen.stocks3);
            // addSetting skips configurations that are unchecked or whose stock list is null. An
            // empty list still adds a setting with no stocks, so it does not trigger this message.
            if (settings.length() == 0) {
                Toast.makeText(screen, "请选择要诊断的配置", Toast.LENGTH_SHORT).show();
                return;
            }
            // The manager is created lazily if none exists yet. A fresh instance holds no token,
            // so "accessToken" is sent as an empty string.
            if (PortfolioDataManager.instance == null) {
                PortfolioDataManager.instance = new PortfolioDataManager();
            }
            PortfolioDataManager manager = PortfolioDataManager.instance;
            JSONObject body = new JSONObject();
            body.put("advisorId", screen.advisorId == null ? "" : screen.advisorId);
            body.put("accessToken", manager.accessToken == null ? "" : manager.accessToken);
            body.put("settings", settings);
            request = new HttpRequest();
            request.setUrl(manager.baseUrl + "/Api/sendClinic");
            request.setContentType("application/json");
            request.setAttach(body.toString().getBytes("UTF-8"));
            request.setRequestListener(this);
            // send() sets the POST method itself. The reply comes back to this listener, not to
            // the manager.
            manager.send(request);
        } catch (Exception e) {
        }
    }

    private static void addSetting(JSONArray settings, String id, boolean checked, ArrayList<StockItem> stocks)
            throws Exception {
        if (!checked || stocks == null) {
            return;
        }
        JSONArray list = new JSONArray();
        // Each stock becomes an object with code, name, position, costPrice and newPrice.
        // JSONObject.put removes a key whose value is null, so unset fields are left out.
        for (StockItem item : stocks) {
            JSONObject o = new JSONObject();
            o.put("code", item.code);
            o.put("name", item.name);
            o.put("position", item.position);
            o.put("costPrice", item.costPrice);
            o.put("newPrice", item.newPrice);
            list.put(o);
        }
        JSONObject setting = new JSONObject();
        setting.put("id", id);
        setting.put("stocks", list);
        settings.put(setting);
    }

    @Override
    public void handleResponse(IRequest req, IResponse response) {
        if (req != request || !(response instanceof HttpResponse)) {
            return;
        }
        try {
            byte[] content = ((HttpResponse) response).getContent();
            JSONObject json = new JSONObject(new String(content, "UTF-8"));
            // A missing or non-numeric "code" counts as -1, so only an explicit 0 counts as
            // success and closes the screen. Otherwise the server's "msg" is shown, or a default
            // failure text if it has none.
            if (json.optInt("code", -1) == 0) {
                Toast.makeText(screen, "发送成功", Toast.LENGTH_SHORT).show();
                screen.finish();
            } else {
                Toast.makeText(screen, json.optString("msg", "发送失败"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Null content or a body that is not JSON ends up here.
            Toast.makeText(screen, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleTimeout(IRequest req) {
        // These two callbacks do not compare req with request, so they show their message for any
        // request that reports to this listener.
        Toast.makeText(screen, "发送超时", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void netException(IRequest req, Exception exception) {
        Toast.makeText(screen, "发送失败", Toast.LENGTH_SHORT).show();
    }
}
