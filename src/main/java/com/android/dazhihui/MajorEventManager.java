/*
 * Tracks, for the signed-in user, a count fetched from the server for the important-event
 * reminder, along with the stock codes whose reminder was dismissed. queryTimes either answers
 * from the cached count or posts a JSON request through NetworkManager with this instance as its
 * listener. handleResponse, handleTimeout and netException then clear isRequesting and report to
 * the most recently registered callback, passing the stock code that travelled as the request's
 * extra data. needShow and needRequest hide the reminder for dismissed codes until clear() empties
 * the in-memory list.
 */
package com.android.dazhihui;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.stock.Stock3017Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.MajorEventDialog;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorEventManager implements IRequestListener {
    public static final String TAG = "MajorEvent";
    private static MajorEventManager instance;
    /**
     * Replaced on every queryTimes call by a logged-in user, even while a request is in flight, so
     * only the latest caller hears the reply.
     */
    private Callback callback;
    private List<String> closedStockCodeList;
    /**
     * Set when the request body is built, not when the reply arrives; queryTimes reuses the cached
     * count for 3000 ms after this moment.
     */
    private long lastRquestTime;
    private HttpRequest queryTimesRequest;
    private String token;
    /**
     * Integer.MIN_VALUE means no valid count yet; any negative value makes queryTimes go to the
     * network.
     */
    private int times = Integer.MIN_VALUE;
    /**
     * While true, queryTimes neither sends a request nor calls back, so overlapping calls share
     * one request.
     */
    private boolean isRequesting = false;

    public interface Callback {
        void onCallback(boolean success, int times, String stockCode);
    }

    private MajorEventManager() {
    }

    /**
     * Adds each code at most once; a null or empty code is ignored and so never counts as
     * dismissed.
     */
    private void close(String stockCode) {
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }
        if (this.closedStockCodeList == null) {
            this.closedStockCodeList = new ArrayList<>();
        }
        if (!this.closedStockCodeList.contains(stockCode)) {
            this.closedStockCodeList.add(stockCode);
        }
    }

    public static MajorEventManager getInstance() {
        if (instance == null) {
            synchronized (MajorEventManager.class) {
                if (instance == null) {
                    instance = new MajorEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Besides building the body, this refreshes the cached token and the request time that
     * queryTimes compares against. A JSONException is swallowed, so a partly filled body may be
     * sent.
     */
    private String getRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("busiCode", "8891");
            this.token = UserManager.getInstance().getToken();
            this.lastRquestTime = System.currentTimeMillis();
            json.put("dzhtoken", this.token);
            JSONObject reqdata = new JSONObject();
            reqdata.put("prodid", "207");
            json.put("reqData", reqdata);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * Throws JSONException if resData or its int field "times" is missing, which handleResponse
     * reports as a failure.
     */
    private int getTime(String resultJson) throws JSONException {
        return new JSONObject(resultJson).getJSONObject("resData").getInt("times");
    }

    private boolean haveClosed(String stockCode) {
        return !TextUtils.isEmpty(stockCode) && this.closedStockCodeList != null && this.closedStockCodeList.contains(stockCode);
    }

    public static void statisticsMajorEvent(String stockCode, Stock3017Vo.Item item, boolean needQuest) {
        if (item != null && !TextUtils.isEmpty(stockCode)) {
            JSONObject json = new JSONObject();
            try {
                json.put("code", stockCode);
                json.put("type", item.cats);
                json.put("subtype", item.type);
            } catch (JSONException e) {
            }
        }
    }

    public void clear() {
        if (this.closedStockCodeList != null) {
            this.closedStockCodeList.clear();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The identity check drops replies to a request that a newer queryTimes call has already
        // replaced.
        if (request == this.queryTimesRequest && (response instanceof HttpResponse)) {
            this.isRequesting = false;
            String requestCode = (String) this.queryTimesRequest.getExtraData();
            // Stays at the sentinel when parsing fails, so the callback gets success false and the
            // stored count makes the next queryTimes fetch again.
            int timeStemp = Integer.MIN_VALUE;
            try {
                String content = new String(((HttpResponse) response).getContent());
                timeStemp = getTime(content);
            } catch (JSONException e) {
            }
            this.times = timeStemp;
            if (this.callback != null) {
                boolean success;
                Callback callback = this.callback;
                if (timeStemp != Integer.MIN_VALUE) {
                    success = true;
                } else {
                    success = false;
                }
                callback.onCallback(success, timeStemp, requestCode);
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Unlike a parse failure, a timeout or network error reports -1 and leaves the cached
        // count unchanged.
        if (request == this.queryTimesRequest) {
            this.isRequesting = false;
        }
        if (request == this.queryTimesRequest && this.callback != null) {
            this.callback.onCallback(false, -1, (String) this.queryTimesRequest.getExtraData());
        }
    }

    public boolean needRequest(StockVo stock) {
        return needShow(stock);
    }

    /**
     * False for a null stock or a dismissed code; otherwise the DzhConstCustom switch decides.
     */
    public boolean needShow(StockVo stock) {
        return (stock == null || haveClosed(stock.getCode())) ? false : DzhConstCustom.isSupportImportantReminder();
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        if (request == this.queryTimesRequest) {
            this.isRequesting = false;
        }
        if (request == this.queryTimesRequest && this.callback != null) {
            this.callback.onCallback(false, -1, (String) this.queryTimesRequest.getExtraData());
        }
    }

    /**
     * When no user is logged in nothing happens, and the callback is neither stored nor called.
     */
    public void queryTimes(@NonNull StockVo stock, @Nullable Callback callback) {
        if (UserManager.getInstance().isLogin()) {
            this.callback = callback;
            if (!this.isRequesting) {
                // Fetch again when the token is unknown or has changed, the dialog asks for it, no
                // valid count is cached, or 3000 ms have passed. Example: body built at 10000 ms,
                // asked again at 12000 ms with the same token and times 5 gives callback(true, 5,
                // code); at 13000 ms a new request is sent.
                if (this.token == null || !this.token.equals(UserManager.getInstance().getToken()) || MajorEventDialog.needUpdate() || this.times < 0 || System.currentTimeMillis() >= this.lastRquestTime + 3000) {
                    this.isRequesting = true;
                    this.queryTimesRequest = new HttpRequest();
                    this.queryTimesRequest.setContentType("application/json");
                    this.queryTimesRequest.setAttach(getRequestJson().getBytes());
                    this.queryTimesRequest.setRequestListener(this);
                    this.queryTimesRequest.setExtraData(stock.getCode());
                    NetworkManager.getInstance().sendRequest(this.queryTimesRequest);
                } else if (callback != null) {
                    callback.onCallback(true, this.times, stock.getCode());
                }
            }
        }
    }

    public static void statisticsMajorEvent(String stockCode, Stock3017Vo.Item item, boolean needQuest, int isOpen, int notShowTimes) {
        if (item != null && !TextUtils.isEmpty(stockCode)) {
            JSONObject json = new JSONObject();
            try {
                json.put("code", stockCode);
                json.put("type", item.cats);
                json.put("subtype", item.type);
                if (isOpen >= 0) {
                    json.put("limit", isOpen);
                }
                if (isOpen == 2) {
                    json.put("times", notShowTimes);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * A null stock is ignored; dismissal lasts until clear() runs.
     */
    public void close(StockVo stock) {
        if (stock != null) {
            close(stock.getCode());
        }
    }
}
