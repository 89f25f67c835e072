/*
 * Declares the MVP contract for a stock entrust screen. The Presenter sends requests for holdings,
 * buyable and sellable counts, quote data, available quantity, order submission and an
 * appropriateness check, and the View receives each outcome. Holdings have a separate no-data
 * callback besides the result. Buy and sell count failures share one error handler, and sell
 * counts arrive as the same bean type as the holdings list.
 */
package com.android.dazhihui.ui.delegate.screen.trade.contract;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean22010;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;

public interface TradeEntrustContract {

    interface View extends IView {
        //持仓股票
        void handleHoldingStock(Bean11146_12130 bean11146_12130);

        //持仓数据为空
        void handleHoldingNoData();

        //可买数
        void handleAvaBuyCount(Bean11110 bean11110);

        //可买数/可卖数
        void handleAvaCountDataError(ErrorBean errorBean);

        //可卖数
        void handleAvaSellCount(Bean11146_12130 bean11146_12130);

        //提交
        void handleEntrust(EntrustBean entrustBean);

        void handleEntrustError(ErrorBean errorBean);

        void handleHqFromWt(Bean11102 bean11102);

        void handleAvailNumberQuantity(Bean22028 bean22028);

        void handleAvailNumberQuantityDataError(ErrorBean errorBean);

        /**
         * Receives the Bean22010 result of sendApproriatenessMarkForZhongxinjiantou, whose request
         * also carries the EntrustBean of the order being checked; failures go to the matching
         * error handler below.
         */
        void handleApproriatenessMarkForZhongxinjiantou(Bean22010 bean22010);

        void handleApproriatenessMarkErrorForZhongxinjiantou(ErrorBean errorBean);
    }

    /**
     * Unlike the margin contract, these send methods take plain strings rather than maps, so
     * argument order matters, above all in the twelve-argument sendEntrust.
     */
    abstract class Presenter extends BasePresenter<View> {
        //持仓股票
        public abstract void sendHoldingStock(boolean showDialog);

        //可买数
        public abstract void sendAvaBuyCount(String stockCode, String stockName, String price, String entrustTypeBuy, String market, String seat);

        //可卖数
        public abstract void sendAvaSellCount(String stockCode, String market);

        //提交
        public abstract void sendEntrust(final int menuId, String riskGrade, String entrustPrice, String entrustCount, String market, String seat, String borrowFlag, String entrustDir, String bsFlag, String seq, String hasEct, Object sonType);

        //获取股票信息
        public abstract void sendHqFromWt(String market, String stockCode);

        /**
         * Pairs with handleAvailNumberQuantity and its error handler, keyed only by market and
         * stock code.
         */
        public abstract void sendAvailNumberQuantity(String market, String stockCode);

        public abstract void sendApproriatenessMarkForZhongxinjiantou(String stockCode, EntrustBean entrustBean);
    }
}
