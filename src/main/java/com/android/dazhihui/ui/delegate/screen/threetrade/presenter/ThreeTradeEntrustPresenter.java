/*
 * Builds trade-server requests for the three-trade entrust screen with TR.Builder and hands each
 * one to collect. sendEntrust sends under the caller's protocol number and adds extra fields only
 * for protocols 22080 and 12526. sendAvaCount always uses protocol 12124 and shows no loading or
 * prompts. Each request routes its parsed response to a view success callback and any error to the
 * matching error callback.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade.presenter;

import com.android.dazhihui.mvp.pack.trade.TR;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.EntrustBean;

public class ThreeTradeEntrustPresenter extends ThreeTradeEntrustContract.Presenter {
    //发送查询委托, 委托操作, 批量买入确认
    @Override
    public void sendEntrust(final int protocol, final String functionId, final String stockCode,
                            final String price, final String count, final String priceType,
                            final String accountType, final String DRGTFlag, final String transferCount,
                            final String extInfo) {
        // Shows a loading indicator and network error prompts but no data error prompt, leaving
        // data errors to handleEntrustError.
        collect(new TR.Builder<EntrustBean>()
                .with(view)
                .showLoading(true)
                .netErrorPrompt(true)
                .dataErrorPrompt(false)
                .type(EntrustBean.class)
                .protocol(protocol)
                .putParam("1026", functionId)
                .putParam("1021", stockCode)
                .putParam("1019", price)
                .putParam("1003", count)
                .putParam("1036", priceType)
                .putParam("1040", accountType)
                .putParam("1041", DRGTFlag)
                .paramJudge(builder -> {
                    // Protocol 22080 adds field 1029 set to "1" and the transfer count under 1213,
                    // protocol 12526 adds five fields as empty strings, and other protocols add
                    // neither.
                    if (protocol == 22080) {
                        builder.putParam("1029", "1")
                                .putParam("1213", transferCount);
                    } else if (protocol == 12526) {
                        builder.putParam("1059", "")
                                .putParam("1347", "")
                                .putParam("2324", "")
                                .putParam("2325", "")
                                .putParam("1024", "");
                    }

                    // When extInfo is null, field 6225 is left out entirely rather than sent
                    // empty.
                    if (extInfo != null) {
                        builder.putParam("6225", extInfo);
                    }
                })
                .listener(
                        response -> view.handleEntrust(response),
                        errorBean -> view.handleEntrustError(errorBean))
                .commit());
    }

    //发送获取买入能买上限, 卖出成本价
    @Override
    public void sendAvaCount(String functionId, String stockCode, String stockAccount,
                             String price, String priceType, String extInfo) {
        // Runs without a loading indicator, network prompt or data error toast, so failures
        // surface only through handleAvaCountDataError.
        collect(new TR.Builder<Bean12124>()
                .with(view)
                .showLoading(false)
                .netErrorPrompt(false)
                .dataErrorToast(false)
                .type(Bean12124.class)
                .protocol(12124)
                .putParam("1026", functionId)
                .putParam("1021", stockCode)
                .putParam("1019", stockAccount)
                .putParam("1036", price)
                .putParam("1041", priceType)
                .paramJudge(builder -> {
                    // A null extInfo leaves field 1213 out of the request.
                    if (extInfo != null) {
                        builder.putParam("1213", extInfo);
                    }
                })
                .listener(
                        response -> view.handleBuySellAvaCount(response),
                        errorBean -> view.handleAvaCountDataError(errorBean))
                .commit());
    }
}
