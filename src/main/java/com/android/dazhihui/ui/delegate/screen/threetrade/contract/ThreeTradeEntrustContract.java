/*
 * Defines the contract between the three-trade entrust screen and its presenter: the presenter
 * sends entrust and available-count requests, and the view gets each result through a paired
 * success or error callback.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade.contract;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.EntrustBean;

public interface ThreeTradeEntrustContract {
    /**
     * Each request has a matching success callback and error callback, so an implementation must
     * handle both to learn the outcome.
     */
    interface View extends IView {
        //处理查询委托请款
        void handleEntrust(EntrustBean entrustBean);

        void handleEntrustError(ErrorBean errorBean);

        //处理获取买入能买上限, 卖出成本价 请求
        void handleBuySellAvaCount(Bean12124 bean12124);

        void handleAvaCountDataError(ErrorBean errorBean);
    }

    /**
     * Typed to this View through BasePresenter, so implementations can call the callbacks above on
     * their view.
     */
    abstract class Presenter extends BasePresenter<View> {
        //查询委托, 委托操作, 批量买入确认
        public abstract void sendEntrust(int protocolType, String functionId, String stockCode,
                                         String price, String count, String DRGTFlag, String transferCount,
                                         String extInfo, String CDKMMZEBZ, String digest);

        //获取买入能买上限, 卖出成本价
        public abstract void sendAvaCount(String functionId, String stockCode,
                                          String stockAccount, String price, String CDKMMZEBZ, String digest);
    }
}
