package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.dazhihui.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The market menu config, once loaded, is what the market pages read through the getters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class MarketSubMenuConfigManagerTest {

    @Test
    public void loadedConfigReachesTheMarketGetters() throws Exception {
        MarketSubMenuConfigManager manager = MarketSubMenuConfigManager.getInstance();
        // The bundled config (assets/marketConfig.json, header vs 1) is loaded on first use.
        assertEquals("1", AppTestSupport.await(() -> "1".equals(manager.getVs()) ? "1" : null));

        manager.decode("{\"header\":{\"error\":\"0\",\"vs\":\"2\"},\"data\":{\"markets\":[{\"id\":1685,\"name\":\"异动\","
                + "\"marketyd\":{\"name\":\"异动\",\"kinds\":[{\"name\":\"个股异动\",\"countid\":1},{\"name\":\"板块异动\",\"countid\":2}]}}]}}");
        MarketSubMenuConfigVo.MarketMenuItem abnormal = manager.getMarketydById(1685);
        assertNotNull(abnormal);
        assertEquals("板块异动", abnormal.kinds.get(1).name);
    }
}
