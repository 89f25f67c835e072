/*
 * A Robolectric test seeds the trade dictionary with a product-list entry whose columns hold
 * neither code nor name, opens OfferRepurchaseMain and reads the current table fragment's headers.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.n.OfferRepurchaseMain;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The trade table pages' columns, as the broker's dictionary gives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class TradeTableBaseFragmentTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void offerTableWithoutCodeOrNameColumnOpens() {
        // The product list (12190) of a dictionary that names the products by neither code nor name.
        DelegateDataBase.getInstance().insert("trade_dict", new String[]{TradeHelper.awalking_mode, "", "12191",
                "1683,1686,1684,1869", "到期利率,回购天数,提前终止利率,最少买入"});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferRepurchaseMain.class).putExtra("name_Mark", "报价回购");
        OfferRepurchaseMain page = Robolectric.buildActivity(OfferRepurchaseMain.class, intent).setup().get();
        // mCurrentFragment is cast to TradeTableBaseFragment, so the activity must have created
        // that fragment by the end of setup().
        String[] headers = ((TradeTableBaseFragment) page.mCurrentFragment).headers;
        // The page puts 品种 ahead of the four dictionary titles, giving five headers even though
        // the dictionary names no product column.
        assertEquals("[品种, 到期利率, 回购天数, 提前终止利率, 最少买入]", Arrays.toString(headers));
    }
}
