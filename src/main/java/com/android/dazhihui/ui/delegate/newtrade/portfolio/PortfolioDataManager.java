package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.http.HttpMethod;

import org.json.JSONObject;

/**
 * The portfolio service: PortfolioScreen asks it for an access token (POST of a JSON body to
 * baseUrl + "/Api/getAccessTokenKey"); the token of the reply ({"data": {"accessToken": ..}} or
 * {"accessToken": ..}) is kept for the later calls of the portfolio screens.
 */
public class PortfolioDataManager implements IRequestListener {
    public static PortfolioDataManager instance;

    public String baseUrl = NetSettingConst.WEB_REQUEST_ROOT + "portfolio";
    public HttpRequest request;
    public String accessToken;

    /** Sends request as a POST through the network manager. */
    public void send(HttpRequest request) {
        request.setRequestMethod(HttpMethod.POST);
        NetworkManager.getInstance().sendRequest(request);
    }

    @Override
    public void handleResponse(IRequest req, IResponse response) {
        if (req != request || !(response instanceof HttpResponse)) {
            return;
        }
        byte[] content = ((HttpResponse) response).getContent();
        if (content == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(content, "UTF-8"));
            JSONObject data = json.optJSONObject("data");
            String token = data != null ? data.optString("accessToken", null) : json.optString("accessToken", null);
            if (token != null && token.length() > 0) {
                accessToken = token;
            }
        } catch (Exception e) {
        }
    }

    /**
     * No one waits for the token: PortfolioScreen asks for it each time it opens, and the clinic
     * request sends the one held (or none).
     */
    @Override
    public void handleTimeout(IRequest req) {
    }

    @Override
    public void netException(IRequest req, Exception exception) {
    }
}
