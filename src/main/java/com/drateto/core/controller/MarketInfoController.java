/*
 * Sends the market info request that completes authentication and turns its outcome into a code 5
 * event. On success it saves the current token, stamps the token time, saves market info, requests
 * server addresses, and then broadcasts the success. On an unsuccessful answer or an exception it
 * clears the token both in AppInfo and in storage, then posts a failure event to RegisterRequest.
 */
package com.drateto.core.controller;

import com.drateto.core.AppInfo;
import com.drateto.core.MarketInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.BusEvent;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.request.MarketInfoRequest;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.MarketInfoResponse;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * MarketInfo认证控制器
 */
public class MarketInfoController {
    private final String tag = MarketInfoController.class.getSimpleName();
    private final String logPrefix = "MarketInfo认证:";

    /**
     * 发送MarketInfo请求
     */
    public void sendMarketInfo() {
        L.i(tag, "MarketInfoController:sendMarketInfo: []=");
        MarketInfoRequest request = new MarketInfoRequest();
        request.send(new IResponseInfoCallback() {
            public void callback(Response response) {
                MarketInfoResponse response1 = (MarketInfoResponse) response;
                L.i(tag, "MarketInfoController: callback: [response1111]=");
                // A null response takes the failure branch, but only a non-null one adds its HTTP
                // data to the error info.
                if (response1 != null && response1.success) {
                    RegisterResponse dbResult = new RegisterResponse();
                    dbResult.sucess = true;//登录成功

                    // Saves the token that EchoController.needsTokenRefresh later checks together
                    // with the time stamped by onMarketInfoReceived.
                    XmlModel.getInstance().putToken(AppInfo.token);
                    onMarketInfoReceived(MarketInfo.getSource());

                    // Success is broadcast, while both failure paths post to RegisterRequest only.
                    EventBus.getInstance().broadcast(
                            new BusEvent(
                                    5,
                                    true, dbResult));

                } else {
                    // An empty token makes the next needsTokenRefresh call force a new echo round.
                    AppInfo.token = "";
                    XmlModel.getInstance().putToken(AppInfo.token);
                    ErrorInfo info=new ErrorInfo();
                    if (response1 != null) {
                        NetworkManager.getInstance().initLogInfoBean(response1.httpData,info);
                    }
                    // Answers that arrive but fail get err_code -1003; the exception path below
                    // keeps the code already in its ErrorInfo.
                    info.setErr_code(-1003).setMessage(logPrefix + "应答信息处理失败");
                    BusEvent dbResult = new BusEvent(
                            5, false);
                    dbResult.errorInfo = info;
                    EventBus.getInstance().post(dbResult, RegisterRequest.class);
                }
            }

            public void exception(ErrorInfo info) {
                L.i(tag, "MarketInfoController: exception: [code, message]=" + info.getErr_code() + " " + info.getMessage());
                AppInfo.token = "";
                XmlModel.getInstance().putToken(AppInfo.token);
                info.setMessage(logPrefix + info.getMessage());
                BusEvent dbResult = new BusEvent(
                        5, false);
                dbResult.errorInfo = info;
                EventBus.getInstance().post(dbResult, RegisterRequest.class);
            }
        });
    }


    /**
     * Stamps the current time in the "yyyyMMdd HHmmss" GMT+08 form that needsTokenRefresh parses.
     * It also stores the given market info, which needsTokenRefresh can later pass to
     * MarketInfo.init, then asks GetServerIpController for server addresses.
     */
    public void onMarketInfoReceived(String marketInfoData) {
        L.i(tag, "MarketInfoController:getMarketInfoSucess: [data]=" + marketInfoData);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMdd HHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String localTime = simpleDateFormat.format(new Date());
        XmlModel.getInstance().putTokenTime(localTime);
        XmlModel.getInstance().putMarketInfo(marketInfoData);
        GetServerIpController.getInstance().requestServerIp();
    }
}
