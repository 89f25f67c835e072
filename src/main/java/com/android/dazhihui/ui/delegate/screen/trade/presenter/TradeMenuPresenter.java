/*
 * Issues account-level trade requests: a capital query, a logout, and a permission query, each
 * built with TR.Builder and passed to collect. The capital query is throttled by two fields.
 * isSendCapitalEnd blocks repeat sends while one is outstanding, and last records when the latest
 * send began, so an unfinished request stops blocking after 30 seconds. The success callback and
 * both error callbacks of the capital query all call showCapital, with null on error.
 */
package com.android.dazhihui.ui.delegate.screen.trade.presenter;

import com.android.dazhihui.mvp.pack.trade.TR;
import com.android.dazhihui.ui.delegate.screen.MyFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeMenuContract;
import com.android.dazhihui.ui.model.trade.Bean11104_12132;
import com.android.dazhihui.ui.model.trade.Bean12764;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.util.DzhConstCustom;

public class TradeMenuPresenter extends TradeMenuContract.Presenter {
    /**
     * True when no capital query is outstanding. It is set to false on each send and back to true
     * by the final callback or by the timeout check.
     */
    private boolean isSendCapitalEnd =true;
    private long last = 0;

    /**
     * 查询资金
     */
    @Override
    public void sendCapital(boolean position) {
        // Example: after a send at t=0 whose final callback has not run, a call at t=10000 ms
        // returns early, but a call at t=31000 ms clears the flag and sends again. A gap of
        // exactly 30000 ms still blocks, because the test is strictly greater than.
        if(!isSendCapitalEnd && System.currentTimeMillis() - last > 30000) isSendCapitalEnd =true;
        if(!isSendCapitalEnd) return;
        last = System.currentTimeMillis();
        isSendCapitalEnd =false;
        collect(new TR.Builder<Bean11104_12132>().with(view).showLoading(true).netErrorPrompt(false).dataErrorToast(true)
                .type(Bean11104_12132.class)
                .protocol(11104)
                .putParam("1028", "0")
                .putParam("1234", "1")
                .paramJudge(builder -> {
                    // Flags 8682 and 8704 leave 6098 out, 8627 and 8677 send "0", and any other
                    // flag sends "1".
                    if(DzhConstCustom.getFlag() == 8682 || DzhConstCustom.getFlag() == 8704){
                        //不用设值
                    }else if((DzhConstCustom.getFlag() == 8627) || (DzhConstCustom.getFlag() == 8677)){
                        builder.putParam("6098", "0");
                    }else {
                        builder.putParam("6098", "1");
                    }
                })
                .listener(dermaBean -> view.showCapital(dermaBean,position), dataError-> view.showCapital(null,position),dataError-> view.showCapital(null,position),() ->{
                    isSendCapitalEnd =true;
                })
                .commit());
    }

    /**
     * 发送12002后自身退出登录
     */
    @Override
    public void sendTradeLogout() {
        collect(new TR.Builder<EntrustBean>().with(view).protocol(12002).type(EntrustBean.class).listener(dermaBean -> {
            String tag = "sendTradeLogout: " + dermaBean.getStr1208();
        }, dataError -> {}, dataError -> {}, () -> {
            // The local logout sits in the no-argument callback, not the success one, and runs
            // only when the view is a MyFragment.
            if (view instanceof MyFragment) {
                ((MyFragment) view).logOutTrade();
            }
        }).commit());

    }

    @Override
    public void sendXWRPermission() {
        // Uses the default builder without loading or prompt settings. 2315 is passed as the int
        // 0, and the result goes straight to showXWRPermission on the view, cast to the contract
        // View.
        collect(TR.<Bean12764>getDefault().with(view).type(Bean12764.class).protocol(12764).putParam("1750", "7").putParam("2315", 0)
                .listener(((TradeMenuContract.View) view)::showXWRPermission).commit());
    }

}
