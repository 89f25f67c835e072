/*
 * Sends the margin entrust screen's requests through TR.Builder and passes each reply back to the
 * contract's view. Each method fixes the result bean class and either a fixed protocol number or
 * one chosen at build time in paramJudge. It then registers the request via collect. Most methods
 * route success, data error and network error to matching view handlers and turn off the builder's
 * own network and data error messages. sendHqFromWt instead lets the builder toast data errors and
 * registers only a success listener.
 */
package com.android.dazhihui.ui.delegate.screen.trade.presenter;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.pack.trade.TR;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.util.TradeFlagHelper;

import java.util.HashMap;

public class MarginCommonEntrustPresenter extends MarginCommonEntrustContract.Presenter {

    @Override
    public void send12254(HashMap<String, String> requestMap) {
        // Passes the caller's map through unchanged. A loading indicator is shown, and all error
        // feedback is left to the view handlers.
        collect(new TR.Builder<Bean12254>()
                .with(view)
                .showLoading(true)
                .netErrorPrompt(false)
                .dataErrorToast(false)
                .type(Bean12254.class)
                .protocol(12254)
                .putParam(requestMap)
                .listener(result -> view.handle12254(result), error -> view.handle12254Error(error), error -> view.handleNetError(), null)
                .commit());
    }

    @Override
    public void sendAvailNumberQuantity(HashMap<String, String> requestMap) {
        // The only quantity query besides sendCount that runs without a loading indicator.
        collect(new TR.Builder<Bean22028>()
                .with(view)
                .showLoading(false)
                .netErrorPrompt(false)
                .dataErrorToast(false)
                .type(Bean22028.class)
                .protocol(22028)
                .putParam(requestMap)
                .listener(result -> view.handleAvailNumberQuantity(result),
                        error -> view.handleAvailNumberQuantityDataError(error),
                        error -> view.handleNetError(), null)
                .commit());
    }

    @Override
    public void sendHqFromWt(String exchangeType, String stockCode) {
        // The only request built from two single parameters instead of a caller map. With no error
        // listeners, data errors surface only through the builder's toast.
        collect(new TR.Builder<Bean11102>()
                .with(view)
                .showLoading(true)
                .netErrorPrompt(false)
                .dataErrorToast(true)
                .type(Bean11102.class)
                .protocol(11102)
                .putParam("1003", exchangeType)
                .putParam("1036", stockCode)
                .listener(result -> {
                    // The view is null-checked before use here, unlike in the other success
                    // listeners.
                    if (view != null) {
                        view.handleHqFromWt(result);
                    }
                }, null, null, null)
                .commit());
    }

    @Override
    public void sendXhCount(HashMap<String, String> requestMap) {
        // Uses the same protocol and Bean12124 result as sendCount does for types 2 to 5, but
        // reports through the XhCount handlers.
        collect(new TR.Builder<Bean12124>()
                .with(view)
                .showLoading(true)
                .netErrorPrompt(false)
                .dataErrorToast(false)
                .type(Bean12124.class)
                .protocol(12124)
                .putParam(requestMap)
                .listener(result -> view.handleXhCount(result),
                        error -> view.handleXhCountDataError(error),
                        error -> view.handleNetError(), null)
                .commit());
    }

    @Override
    public void send12154(HashMap<String, String> requestMap) {
        collect(new TR.Builder<Bean12154>()
                .with(view)
                .showLoading(true)
                .netErrorPrompt(false)
                .dataErrorToast(false)
                .type(Bean12154.class)
                .protocol(12154)
                .putParam(requestMap)
                .listener(result -> view.handle12154(result),
                        error -> view.handle12154Error(error),
                        error -> view.handleNetError(), null)
                .commit());
    }

    /**
     * 按类型选择查询数量的功能号
     */
    @Override
    public void sendCount(int type, HashMap<String, String> requestMap) {
        // Protocol by type: 0 gives 11110. 1 gives 12124 when isYinhe8638 is true, else 12130. 2,
        // 3, 4 and 5 give 12124. Any other type sets no protocol in this lambda. Every reply is
        // parsed as Bean12124 and sent to handleCount.
        collect(new TR.Builder<Bean12124>()
                .with(view)
                .showLoading(false)
                .netErrorPrompt(false)
                .dataErrorToast(false)
                .type(Bean12124.class)
                .putParam(requestMap)
                .paramJudge(builder -> {
                    if (type == 0) {
                        builder.protocol(11110);
                    } else if (type == 1) {
                        if (TradeFlagHelper.isYinhe8638()) {
                            builder.protocol(12124);
                        } else {
                            builder.protocol(12130);
                        }
                    } else if (type == 2 || type == 3 || type == 5 || type == 4) {
                        builder.protocol(12124);
                    }
                })
                .listener(result -> view.handleCount(result),
                        error -> view.handleCountDataError(error),
                        error -> view.handleNetError(), null)
                .commit());
    }

    /**
     * 按类型及是否带1213字段选择委托功能号
     */
    @Override
    public void sendEntrust(int type, HashMap<String, String> requestMap) {
        // Uses dataErrorPrompt rather than dataErrorToast, the only request here that does so.
        collect(new TR.Builder<EntrustBean>()
                .with(view)
                .showLoading(true)
                .netErrorPrompt(false)
                .dataErrorPrompt(false)
                .type(EntrustBean.class)
                .putParam(requestMap)
                .paramJudge(builder -> {
                    // Only the presence of key 1213 counts, not its value. For example, type 2
                    // with 1213 gives 12232 and without it gives 12026. Type 3 always gives 12026.
                    boolean isCredit = requestMap.containsKey("1213");
                    if (type == 0 || type == 1) {
                        if (isCredit) {
                            builder.protocol(12230);
                        } else {
                            builder.protocol(12134);
                        }
                    } else if (type == 2 || type == 5 || type == 4) {
                        if (isCredit) {
                            builder.protocol(12232);
                        } else {
                            builder.protocol(12026);
                        }
                    } else if (type == 3) {
                        builder.protocol(12026);
                    }
                    // The whole request map is attached as extra data for every type, including
                    // types that match no branch.
                    builder.setExtraData(requestMap);
                })
                .listener(result -> view.handleEntrust(result),
                        error -> view.handleEntrustDataError(error),
                        error -> view.handleNetError(), null)
                .commit());
    }


}
