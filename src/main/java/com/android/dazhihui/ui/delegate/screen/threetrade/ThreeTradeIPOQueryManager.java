/*
 * Sends IPO calendar trade queries, either for every listed stock or for one stock code, and
 * parses the returned rows into ThreeTradeNewStock objects that it reports through a CallBack.
 * Each send builds a DataHolder request, keeps the request in a field, stores the category as
 * extra data and shows the callback's dialog. Replies come back through requestAdapter, which
 * dismisses the dialog and dispatches only while the current activity exists and is not finishing.
 * handleResponse tells the two queries apart by request identity and casts the callback to the
 * matching sub-interface.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class ThreeTradeIPOQueryManager implements IRequestListener, IRequestAdapterListener {
    /**
     * One callback serves both queries. It must be an IPOQueryCallBack for sendIPOCalendar and an
     * IPOQueryWithCodeCallBack for sendIPOCalendarWithCode, or the cast in handleResponse fails.
     */
    private CallBack ipoCallBack;
    /**
     * Only the latest request of each kind is kept. A new send replaces it, so a reply to an older
     * request matches neither field and is ignored.
     */
    private TradeNioRequest request_query;
    private TradeNioRequest request_with_code;
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            // When there is no current activity or it is finishing, the reply is dropped and the
            // dialog is not dismissed.
            if (PushManager.getInstance().getCurrentActivity() != null && !PushManager.getInstance().getCurrentActivity().isFinishing()) {
                if (ThreeTradeIPOQueryManager.this.ipoCallBack != null) {
                    ThreeTradeIPOQueryManager.this.ipoCallBack.dialogDismiss();
                }
                ThreeTradeIPOQueryManager.this.handleResponse(request, response);
            }
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            if (PushManager.getInstance().getCurrentActivity() != null && !PushManager.getInstance().getCurrentActivity().isFinishing()) {
                if (ThreeTradeIPOQueryManager.this.ipoCallBack != null) {
                    ThreeTradeIPOQueryManager.this.ipoCallBack.dialogDismiss();
                }
                ThreeTradeIPOQueryManager.this.handleTimeout(request);
            }
        }

        @Override
        public void netExceptionEx(IRequest request, Exception cause) {
            if (PushManager.getInstance().getCurrentActivity() != null && !PushManager.getInstance().getCurrentActivity().isFinishing()) {
                if (ThreeTradeIPOQueryManager.this.ipoCallBack != null) {
                    ThreeTradeIPOQueryManager.this.ipoCallBack.dialogDismiss();
                }
                ThreeTradeIPOQueryManager.this.netException(request, cause);
            }
        }
    };

    /**
     * Timeouts and network errors only get the dialog dismissed by requestAdapter; nothing else is
     * reported to the callback.
     */
    @Override
    public void netException(IRequest request, Exception cause) {
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    /**
     * These request methods all forward to requestAdapter, so replies arrive through its guarded
     * callbacks.
     */
    @Override
    public void sendRequest(IRequest request) {
        this.requestAdapter.sendRequest(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        this.requestAdapter.removeRequest(request);
    }

    @Override
    public void setAutoRequest(IRequest request) {
        this.requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        this.requestAdapter.setAutoRequestPeriod(period);
    }

    @Override
    public void registRequestListener(IRequest request) {
        this.requestAdapter.registRequestListener(request);
    }

    /**
     * Builds one stock from the row at index, reading each field by its id and passing each string
     * through Functions.nonNull. Purchase cap and limit are also cut at the decimal point, so
     * "5000.00" becomes "5000".
     */
    private ThreeTradeNewStock parseNewStock(DataHolder holder, int index, int category) {
        ThreeTradeNewStock stock = new ThreeTradeNewStock();
        stock.setStockCode(Functions.nonNull(holder.getString(index, "1036")));
        stock.setStockName(Functions.nonNull(holder.getString(index, "1037")));
        stock.setPriceCap(Functions.nonNull(holder.getString(index, "2422")));
        stock.setPriceLimit(Functions.nonNull(holder.getString(index, "2423")));
        stock.setPurchaseCap(removeDecimal(Functions.nonNull(holder.getString(index, "2323"))));
        stock.setPurchaseLimit(removeDecimal(Functions.nonNull(holder.getString(index, "6281"))));
        stock.setMarket(Functions.nonNull(holder.getString(index, "1021")));
        stock.setIssueDate(Functions.nonNull(holder.getString(index, "2283")));
        stock.setEndDate(Functions.nonNull(holder.getString(index, "1023")));
        stock.setUnit(Functions.nonNull(holder.getString(index, "1383")));
        // Status comes from the category, not the reply: 4097 gives "2" and anything else "1", the
        // same rule the requests use for field 6292.
        stock.setTransferStatus(category == 4097 ? "2" : "1");
        stock.setTransferType(Functions.nonNull(holder.getString(index, "6293")));
        // Purchase price falls back to field 2422, the price cap, when 1116 is null or empty. For
        // example, an empty 1116 and a 2422 of "12.30" give "12.30".
        String ipoPrice = holder.getString(index, "1116");
        if (TextUtils.isEmpty(ipoPrice)) {
            ipoPrice = Functions.nonNull(holder.getString(index, "2422"));
        }
        stock.setPurchasePrice(ipoPrice);
        return stock;
    }

    /**
     * Keeps the text before the first dot without rounding: "1000.99" gives "1000", "0.5" gives
     * "0" and ".5" gives an empty string. Null, or text without a dot, is returned unchanged.
     */
    public String removeDecimal(String number) {
        if (number == null || number.indexOf(".") == -1) {
            return number;
        }
        return number.substring(0, number.indexOf("."));
    }

    public void setIpoCallBack(CallBack ipoCallBack) {
        this.ipoCallBack = ipoCallBack;
    }

    public void sendIPOCalendarWithCode(String stockCode, int category) {
        // When not logged in nothing is sent, no dialog is shown and the callback hears nothing.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // entrust_mode 0 selects query 22076 with field 1552 set to "0", and any other mode
        // selects 22124 with "1". Fields 1022 and 1023 both get TradeHelper.getDate(0), and 6292
        // is "2" for category 4097 and "1" otherwise. Unlike sendIPOCalendar, this request puts
        // the stock code in 1036 and fills 1206 and 1277.
        DataHolder dh = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 0 ? "22076" : "22124").setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0)).setString("1036", stockCode).setString("1206", "0").setString("1277", "1").setString("1972", "").setString("6292", category == 4097 ? "2" : "1").setString("1552", TradeHelper.entrust_mode == 0 ? "0" : "1");
        TradePack pack = new TradePack(dh.getData());
        this.request_with_code = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(this.request_with_code);
        // The category travels with the request so handleResponse can pass it to parseNewStock.
        this.request_with_code.setExtraData(Integer.valueOf(category));
        sendRequest(this.request_with_code);
        // The dialog is shown after sending. requestAdapter dismisses it when a reply, timeout or
        // error arrives while the activity is alive.
        if (this.ipoCallBack != null) {
            this.ipoCallBack.dialogShow();
        }
    }

    public void sendIPOCalendar(int category) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Same request as sendIPOCalendarWithCode but with no stock code and with 1206 and 1277
        // empty, so the reply can hold many rows.
        DataHolder dh = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 0 ? "22076" : "22124").setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0)).setString("1206", "").setString("1277", "").setString("1972", "").setString("6292", category == 4097 ? "2" : "1").setString("1552", TradeHelper.entrust_mode == 0 ? "0" : "1");
        TradePack pack = new TradePack(dh.getData());
        this.request_query = new TradeNioRequest(new TradePack[]{pack});
        this.request_query.setExtraData(Integer.valueOf(category));
        registRequestListener(this.request_query);
        sendRequest(this.request_query);
        if (this.ipoCallBack != null) {
            this.ipoCallBack.dialogShow();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Processing continues only when TradePack.existDB accepts the pack for the current
        // activity.
        if (TradePack.existDB(pack, PushManager.getInstance().getCurrentActivity())) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (request == this.request_query) {
                // A reply that is not OK reports nothing; the dialog was already dismissed by
                // requestAdapter.
                if (dh.isOK()) {
                    int count = dh.getRowCount();
                    int category = ((Integer) request.getExtraData()).intValue();
                    // Every row becomes one stock, so 3 rows give a list of 3. Zero rows call
                    // requestNoData instead.
                    if (count > 0) {
                        List<ThreeTradeNewStock> stocks = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            stocks.add(parseNewStock(dh, i, category));
                        }
                        CallBack callBack = this.ipoCallBack;
                        if (callBack != null) {
                            ((IPOQueryCallBack) callBack).getData(stocks);
                            return;
                        }
                        return;
                    }
                    CallBack callBack2 = this.ipoCallBack;
                    if (callBack2 != null) {
                        callBack2.requestNoData();
                    }
                }
            } else if (request == this.request_with_code && dh.isOK()) {
                int count2 = dh.getRowCount();
                int category2 = ((Integer) request.getExtraData()).intValue();
                // Only row 0 is parsed, so extra rows in a by-code reply are ignored. Zero rows
                // call requestNoData.
                if (count2 > 0) {
                    ThreeTradeNewStock stock = parseNewStock(dh, 0, category2);
                    CallBack callBack3 = this.ipoCallBack;
                    if (callBack3 != null) {
                        ((IPOQueryWithCodeCallBack) callBack3).getData(stock);
                        return;
                    }
                    return;
                }
                CallBack callBack4 = this.ipoCallBack;
                if (callBack4 != null) {
                    callBack4.requestNoData();
                }
            }
        }
    }

    /**
     * dialogShow follows each send. dialogDismiss comes before each reply, timeout or error
     * handled while the activity is alive. requestNoData reports an OK reply with no rows.
     */
    public interface CallBack {
        void dialogDismiss();

        void dialogShow();

        void requestNoData();
    }

    public interface IPOQueryWithCodeCallBack extends CallBack {
        void getData(ThreeTradeNewStock threeTradeNewStock);
    }

    public interface IPOQueryCallBack extends CallBack {
        void getData(List<ThreeTradeNewStock> list);
    }
}
