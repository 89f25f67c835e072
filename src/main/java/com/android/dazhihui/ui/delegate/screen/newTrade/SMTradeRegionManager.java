/*
 * Supplies the branch list as an Observable, either parsed from the SharedPreferences copy or
 * fetched with one trade request. getRegions asks SMTradeHelper whether the stored copy matches
 * the server CRC; on a miss it maps the raw string from sendGetRegions into Regions and stores the
 * string with its CRC. sendGetRegions builds a single TradePack request inside the OnSubscribe
 * callback and turns the reply into handleResponse, netException or handleTimeout on the
 * subscriber. No state is kept between calls.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade;

import android.content.Context;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.observe.IRequestSubscribe;
import com.android.dazhihui.ui.delegate.model.observe.Observable;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.RegionParser;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;
import com.android.dazhihui.ui.delegate.util.EjectUtils;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

public class SMTradeRegionManager {

    public SMTradeRegionManager() {
    }

    /**
     * On a cache miss the raw payload is fetched, parsed, and only then stored with the current
     * server CRC. A payload that fails to parse is therefore not cached. On a hit the stored
     * string is parsed and emitted without any request.
     */
    public Observable<Regions> getRegions(final Context context) {
        // The check reads the CRC that SMTradeHelper already holds; if none was set it is empty,
        // and the request is always sent.
        if (SMTradeHelper.getInstance().isNeedGetRegionFromServer(context)) {
            return sendGetRegions(context).map(new Observable.Transformer<String, Regions>() {
                @Override
                public Regions call(String str) {
                    Regions regions = RegionParser.parserRegions(str);

                    // The CRC stored is the one SMTradeHelper holds when the reply is mapped,
                    // paired with this exact payload so the next check can match it.
                    SharedPreferencesUtil.getInstance(context).saveString(SMTradeHelper.SMTRADE_REGION_CRC_TAG,
                            SMTradeHelper.getInstance().getStrRegionCrc());

                    SharedPreferencesUtil.getInstance(context).saveString(SMTradeHelper.SMTRADE_REGION_TAG,
                            str);
                    return regions;
                }
            });
        } else {
            // The cache branch relies on the check above having just loaded strRegion, so the
            // check must run before this parse.
            return Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(IRequestSubscribe subscribe) {
                    subscribe.handleResponse(RegionParser.parserRegions(SMTradeHelper.getInstance().getStrRegion()));
                }
            });
        }
    }

    /**
     * 请求营业部
     */
    public Observable<String> sendGetRegions(final Context context) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(final IRequestSubscribe subscribe) {
                // Request fields and values are sent as given; the reply payload is read back from
                // field "1208" of row 0.
                DataHolder dataHolder = new DataHolder("10004")
                        .setString("1205", "13")
                        .setString("1208", "0")
                        .setString("1750", TradeHelper.getParam1750());
                TradePack[] packs = new TradePack[]{new TradePack(dataHolder.getData())};

                AbstractRequest request = new TradeNioRequest(packs);
                request.setRequestListener(new IRequestListener() {
                    @Override
                    public void handleResponse(IRequest iRequest, IResponse iResponse) {
                        TradePack pack = ((TradeNioResponse) iResponse).getTradePack();
                        // Both the existDB result and the parsed holder are taken from the same
                        // reply pack.
                        boolean existDB = TradePack.existDB(pack, context);
                        DataHolder holder = DataHolder.getFrom(pack.getData());
                        // When existDB is false the subscriber is told through netException.
                        if (!existDB) {
                            subscribe.netException(iRequest, new Exception("读取营业部列表失败！"));
                            return;
                        }
                        // On a non-OK reply a toast is shown and the subscriber is told through
                        // netException.
                        if (holder.isOK()) {
                            // The raw branch string is emitted untouched; parsing happens in the
                            // map step of getRegions.
                            subscribe.handleResponse(Functions.nonNull(holder.getString(0, "1208")));
                        } else {
                            EjectUtils.showToast("读取营业部列表失败！",context);
                            subscribe.netException(iRequest, new Exception("读取营业部列表失败！"));
                        }
                    }

                    @Override
                    public void handleTimeout(IRequest iRequest) {
                        // Timeouts and transport errors are passed on unchanged, so callers see
                        // them through the same callbacks as the reply errors above.
                        subscribe.handleTimeout(iRequest);
                    }

                    @Override
                    public void netException(IRequest iRequest, Exception e) {
                        subscribe.netException(iRequest, e);
                    }
                });
                // The request is sent only when this OnSubscribe callback runs, and the result
                // reaches the subscriber through the listener set above.
                NetworkManager.getInstance().sendRequest(request);
            }
        });
    }
}
