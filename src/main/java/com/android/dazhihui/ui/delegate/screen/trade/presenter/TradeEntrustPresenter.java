/*
 * Builds and submits the trade requests that back an order-entry screen: holdings, order
 * submission, a quote lookup, a suitability mark, the maximum buyable and sellable amounts, and an
 * available quantity. Each method builds a TR.Builder with a protocol number, numbered field
 * parameters and prompt settings, hands the committed request to collect, and sends the success or
 * data-error result to a handler on the shared view. Fields that depend on runtime conditions are
 * added in paramJudge lambdas, which receive the builder itself. The methods keep no state of
 * their own, so the view is the only thing they share.
 */
package com.android.dazhihui.ui.delegate.screen.trade.presenter;

import android.text.TextUtils;

import com.android.dazhihui.mvp.pack.trade.TR;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean22010;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.HashMap;

public class TradeEntrustPresenter extends TradeEntrustContract.Presenter {

    @Override
    public void sendHoldingStock(boolean loading) {
        // The four filter fields 1019, 1036, 1206 and 1277 are all sent empty here, while
        // sendAvaSellCount fills them on the same protocol. The caller decides whether loading is
        // shown, network errors are not prompted, and data errors appear as a toast. A no-data
        // result goes to handleHoldingNoData rather than to an error handler.
        collect(new TR.Builder<Bean11146_12130>().with(view).showLoading(loading).netErrorPrompt(false).dataErrorToast(true).type(Bean11146_12130.class)
                .protocol(11146)
                .putParam("1019", "")
                .putParam("1036", "")
                .putParam("1206", "")
                .putParam("1277", "")
                .listener(bean -> view.handleHoldingStock(bean), bean -> view.handleHoldingNoData()
                        , null, null)
                .commit());
    }

    /**
     * When objectRq is non-null it must be a HashMap<String, String> that holds the whole
     * parameter set, and the separate field arguments are ignored. Otherwise the fields are built
     * from those arguments. Both paths show loading, prompt on network errors, and pass results to
     * handleEntrust or handleEntrustError.
     */
    @Override
    public void sendEntrust(int protocol, String zjmm, String sjlx, String gddm, String gpdm, String jg, String gpsl, String flag, String bsType, String extra, String entrustMark, Object objectRq) {
        if (objectRq != null) {//  自定义参数的买卖的单独拎出来处理
            collect(new TR.Builder<EntrustBean>().with(view)
                    .showLoading(true)
                    .netErrorPrompt(true)
                    .dataErrorPrompt(false)
                    .type(EntrustBean.class)
                    .protocol(protocol)
                    .paramJudge(builder -> {
                        // resetParam runs before the fields below, so 1396 and 1515 are applied
                        // after the caller's map is in place. The unchecked cast throws
                        // ClassCastException if objectRq is any other type.
                        builder.resetParam((HashMap<String, String>) objectRq);
                        // A null entrustMark is sent as "0". The plain path ignores entrustMark
                        // and always sends "1".
                        builder.putParam("1396", entrustMark == null ? "0" : entrustMark);
                        // For any flag other than 8677 this path sends 1515 as "1" and the plain
                        // path sends "0". Under 8677 both paths send it empty.
                        if (DzhConstCustom.getFlag() != 8677){
                            builder.putParam("1515", "1");
                        }else {
                            builder.putParam("1515","");
                        }
                        // This step comes last so the extra data holds the full parameter set,
                        // including the fields added above.
                        builder.setExtraData(builder.getData());
                    })
                    .listener(data -> view.handleEntrust(data), dataError -> view.handleEntrustError(dataError), null, null).commit());
        } else {
            collect(new TR.Builder<EntrustBean>().with(view)
                    .showLoading(true)
                    .netErrorPrompt(true)
                    .dataErrorPrompt(false)
                    .type(EntrustBean.class)
                    .protocol(protocol)
                    .putParam("1026", zjmm)
                    .putParam("1021", sjlx)
                    .putParam("1019", gddm)
                    .putParam("1003", gpdm)
                    .putParam("1036", jg)
                    .putParam("1040", gpsl)
                    .putParam("1029", "1")
                    .paramJudge(builder -> {
                        // Only protocol 12014 sends bsType as 1213, and it adds 1041 only when
                        // flag is non-empty. Every other protocol sends 1041 as given, even when
                        // it is null or empty. Example: protocol 12014 with flag "" sends 1213 but
                        // no 1041.
                        if (protocol == 12014) {
                            builder.putParam("1213", bsType);
                            if (!TextUtils.isEmpty(flag)) {
                                builder.putParam("1041", flag);
                            }
                        } else {
                            builder.putParam("1041", flag);
                        }
                        // The test is for null only, so an empty extra is still sent as 6225.
                        if(extra!=null){
                            builder.putParam("6225", extra);
                        }

                        if (objectRq != null) builder.resetParam((HashMap<String, String>) objectRq);
                        builder.putParam("1396", "1");
                        if (DzhConstCustom.getFlag() != 8677){
                            builder.putParam("1515", "0");
                        }else {
                            builder.putParam("1515","");
                        }
                        builder.setExtraData(builder.getData());
                    })
                    .listener(data -> view.handleEntrust(data), dataError -> view.handleEntrustError(dataError), null, null).commit());
        }
    }

    /**
     * 11102查询行情
     */
    @Override
    public void sendHqFromWt(String gdm, String sjlx) {
        // Protocol 11102 is sent with gdm as 1003 and sjlx as 1036. Errors raise neither a prompt
        // nor a toast, and only the success case has a handler.
        collect(new TR.Builder<Bean11102>().with(view).showLoading(true).netErrorPrompt(false).dataErrorToast(false)
                .type(Bean11102.class).protocol(11102).putParam("1003", gdm).putParam("1036", sjlx)
                .listener(dermaBean -> {
                    // The view is checked for null again and cast to the contract View before the
                    // result is passed on.
                    if (view != null) ((TradeEntrustContract.View) view).handleHqFromWt(dermaBean);
                }, null, null, null)
                .commit());
    }

    /**
     * 22010适当性标记
     */
    @Override
    public void sendApproriatenessMarkForZhongxinjiantou(String wtfs, EntrustBean data) {
        // data must be non-null because its getters are called directly, and nonNull guards the
        // 1864 and 1800 values themselves. The same EntrustBean is attached as extra data through
        // paramJudge.
        collect(new TR.Builder<Bean22010>().with(view).showLoading(true).netErrorPrompt(true).dataErrorPrompt(false)
                .type(Bean22010.class).protocol(22010).putParam("1026", wtfs).putParam("1864", Functions.nonNull(data.getStr1864()))
                .putParam("1800", Functions.nonNull(data.getStr1800()))
                .putParam("9006", "")
                .putParam("2315", "0")
                .paramJudge(builder -> builder.setExtraData(data))
                .listener(dermaBean -> view.handleApproriatenessMarkForZhongxinjiantou(dermaBean),
                        dataError -> view.handleApproriatenessMarkErrorForZhongxinjiantou(dataError), null, null)
                .commit());
    }

    /**
     * 11110最多可买
     */
    @Override
    public void sendAvaBuyCount(String tradeAccount, String gddm, String gpdm, String jjm, String mQuantity, String extra) {
        // Runs silently, with no loading, network prompt or toast. mQuantity is sent as 1041, and
        // 1078 and 1247 are fixed at "0". Data errors share handleAvaCountDataError with
        // sendAvaSellCount.
        collect(new TR.Builder<Bean11110>().with(view).showLoading(false).netErrorPrompt(false).dataErrorToast(false)
                .type(Bean11110.class).protocol(11110).putParam("1021", tradeAccount).putParam("1019", gddm).putParam("1003", gpdm).putParam("1036", jjm)
                .putParam("1041", mQuantity).putParam("1213", extra).putParam("1078", "0").putParam("1247", "0").paramJudge(builder -> {
                    if(extra!=null){
                        builder.putParam("1213", extra);
                    }
                }).listener(data -> view.handleAvaBuyCount(data), dataError -> view.handleAvaCountDataError(dataError)
                        , null, null).commit());

    }

    /**
     * 11146最多可卖
     */
    @Override
    public void sendAvaSellCount(String gddm, String jjm) {
        // Uses the same 11146 protocol as sendHoldingStock, but narrowed by gddm and jjm, with
        // 1206 set to "0" and 1277 to "1". It shows no loading and reports no errors itself.
        collect(new TR.Builder<Bean11146_12130>().with(view)
                .showLoading(false)
                .netErrorPrompt(false)
                .dataErrorToast(false)
                .type(Bean11146_12130.class)
                .protocol(11146)
                .putParam("1019", gddm)
                .putParam("1036", jjm)
                .putParam("1206", "0")
                .putParam("1277", "1")
                .listener(data -> view.handleAvaSellCount(data), dataError -> view.handleAvaCountDataError(dataError)
                        , null, null).commit());
    }

    /**
     * 22028可用数量
     */
    @Override
    public void sendAvailNumberQuantity(String tradeAccount, String jjm) {
        // 1026 is fixed at "1", and 9006 and 2315 are sent empty. Success and data error each have
        // their own handler on the view.
        collect(new TR.Builder<Bean22028>().with(view)
                .showLoading(false)
                .netErrorPrompt(false)
                .dataErrorToast(false)
                .type(Bean22028.class)
                .protocol(22028).putParam("1021", tradeAccount).putParam("1036", jjm)
                .putParam("1026", "1")
                .putParam("9006", "")
                .putParam("2315", "")
                .listener(data -> view.handleAvailNumberQuantity(data), dataError -> view.handleAvailNumberQuantityDataError(dataError), null, null)
                .commit());
    }

}
