/*
 * Fills the self-stock list to 100 entries, attaches a SearchStockPresenter to a proxied view and
 * adds one more stock. The test expects that stock not to be added and the limit toast to be shown
 * instead.
 */
package com.torvetor.home.search.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.torvetor.home.search.bean.SearchStockBean;
import com.torvetor.home.search.view.SearchStockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** Adding a stock from the search screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class SearchStockPresenterTest {

    /** The search screen as the presenter sees it: its context, no typed text. */
    private static SearchStockView view() {
        // A dynamic proxy answers getContext with the application and getEditText with an empty
        // string. Every other call gets null, which does nothing for void methods but would throw
        // if a method with a primitive return type were called.
        return (SearchStockView) Proxy.newProxyInstance(SearchStockView.class.getClassLoader(),
                new Class<?>[]{SearchStockView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return RuntimeEnvironment.getApplication();
                        case "getEditText":
                            return "";
                        default:
                            return null;
                    }
                });
    }

    /** With no self groups yet (not signed in) and 100 self stocks, adding one more tells the limit, not a success. */
    @Test
    public void addingToAFullListTellsTheLimit() {
        SelfSelectedStockManager self = StockController.getInstance().getSelfStockManager();
        // Adds codes SH600000, SH600001 and so on until the size is exactly 100, whatever the list
        // already held; String.format pads i to five digits, so i = 7 gives SH600007.
        for (int i = 0; self.getSelfStockVectorSize() < 100; i++) {
            self.addSelfStock(String.format("SH6%05d", i), "股票" + i);
        }
        SearchStockPresenter presenter = new SearchStockPresenter();
        presenter.attachView(view());
        SearchStockBean stock = new SearchStockBean();
        stock.setUcode("SZ000001");
        stock.setName("平安银行");

        presenter.addStock(stock);

        // The code must not join the list, and the latest toast must be the limit text.
        assertFalse(self.isSelfStock("SZ000001"));
        assertEquals("自选股数量已达上限", ShadowToast.getTextOfLatestToast());
    }
}
