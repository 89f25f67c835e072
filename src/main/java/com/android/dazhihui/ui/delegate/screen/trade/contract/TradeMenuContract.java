/*
 * Declares the MVP contract for the trade menu. The Presenter requests capital data, a trade
 * logout and a permission check, and the View shows capital with a dialog flag and shows the
 * permission result.
 */
package com.android.dazhihui.ui.delegate.screen.trade.contract;

import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.ui.model.trade.Bean11104_12132;
import com.android.dazhihui.ui.model.trade.Bean12764;

public interface TradeMenuContract {

    interface View extends IView {
        void showCapital(Bean11104_12132 bean11104_12165, boolean isShowDialog);

        void showXWRPermission(Bean12764 bean12764);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void sendCapital(boolean isShowDialog);

        public abstract void sendTradeLogout();

        public abstract void sendXWRPermission();
    }
}
