/*
 * Declares the MVP contract for a margin entrust screen: a View that receives results and a
 * Presenter that issues requests. Most Presenter send methods have one View handler for the result
 * and another for its error, so a view must implement both sides. sendHqFromWt has only a result
 * handler, and handleNetError carries no data. Requests take string-keyed HashMaps that the caller
 * builds.
 */
package com.android.dazhihui.ui.delegate.screen.trade.contract;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;

import java.util.HashMap;

public interface MarginCommonEntrustContract {

    interface View extends IView {
        //获取数量
        void handleCount(Bean12124 bean12124);

        void handleCountDataError(ErrorBean errorBean);

        //获取小额数量
        void handleXhCount(Bean12124 bean12124);

        void handleXhCountDataError(ErrorBean errorBean);

        //提交
        void handleEntrust(EntrustBean entrustBeanResult);

        void handleEntrustDataError(ErrorBean errorBean);

        void handle12154(Bean12154 bean12154);

        void handle12154Error(ErrorBean errorBean);

        void handle12254(Bean12254 bean12254);

        void handle12254Error(ErrorBean errorBean);

        void handleHqFromWt(Bean11102 bean11102);

        void handleAvailNumberQuantity(Bean22028 bean22028);

        void handleAvailNumberQuantityDataError(ErrorBean errorBean);

        void handleNetError();
    }

    /**
     * Parameterised with this contract's View, which ties each implementation to the callbacks
     * declared above.
     */
    abstract class Presenter extends BasePresenter<View> {
        //查询可买数量  刷新股票可买卖数量
        public abstract void sendCount(int refreshCountType, HashMap<String, String> paramsCount);

        //查询可买数量  刷新股票可买卖数量, 小额委托使用
        public abstract void sendXhCount(HashMap<String, String> paramsCount);

        //提交
        public abstract void sendEntrust(final int requestType, HashMap<String, String> paramsEntrust);

        /**
         * send12154 and send12254 each pair with the matching handle12154 or handle12254 result
         * callback and its error callback.
         */
        public abstract void send12154(HashMap<String, String> params12154);

        public abstract void send12254(HashMap<String, String> params12254);

        public abstract void sendHqFromWt(String market, String stockCode);

        public abstract void sendAvailNumberQuantity(HashMap<String, String> paramsAvail);
    }
}
