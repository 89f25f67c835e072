package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.dazhihui.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.domain.NewStockInfo;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.NewsListJson;
import com.android.dazhihui.util.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The HTTP stand-in fetched with the app's HttpUtils and read into the app's own beans the way
 * DispatchManager, MenuManager, MarketSubMenuConfigManager, DispatchManager's new-stock check and
 * SettingFragment read them. (HttpRequest/NetworkManager are not in the build yet.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpStandInTest {

    @Before
    public void setUp() throws Exception {
        StandInServers.startAll();
    }

    private static String get(String path) throws InterruptedException {
        final ArrayBlockingQueue<String> reply = new ArrayBlockingQueue<>(1);
        HttpUtils.sendGet("http://127.0.0.1:" + HttpStandIn.PORT + path, null, new HashMap<String, String>(),
                resp -> reply.offer(resp));
        String body = reply.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer for " + path, body);
        return body;
    }

    @Test
    public void dispatchMenusAndConfig() throws Exception {
        List<DispatchBean> dispatch = new Gson().fromJson(get("/dispatch/common.json"), new TypeToken<List<DispatchBean>>() {
        }.getType());
        DispatchBean.DisPatchAdd quote = dispatch.get(0).getDddz().get(0);
        assertEquals("127.0.0.1", quote.getDspip());
        assertEquals(String.valueOf(QuoteStandIn.PORT), quote.getDspport());
        assertEquals("系统公告", dispatch.get(0).getNotice().getTitle());

        NewsListJson news = new Gson().fromJson(get("/news/menu/8600_30.json"), NewsListJson.class);
        String listUrl = news.config.getNewsTitleList().get(0).getLinkurl();
        JSONObject list = new JSONObject(get(listUrl.substring(listUrl.indexOf("/news/"))));
        assertEquals("", list.getJSONObject("header").getString("next"));
        assertEquals("本地行情服务已启动", list.getJSONArray("data").getJSONObject(0).getString("title"));

        MarketMenuVo menu = new Gson().fromJson(get("/market/menu/market_menu.json"), MarketMenuVo.class);
        assertEquals("0", menu.header.error);
        List<String> codes = menu.data.indexdb.get(0).getItems().get(0).market.get(0).codes;
        assertTrue(codes.contains("SH000001"));

        NewStockInfo issues = new Gson().fromJson(get("/newstock/xgsg.json"), NewStockInfo.class);
        assertEquals(HttpStandIn.today(), issues.getHeader().getVs());

        JSONArray hotline = new JSONArray(get("/config/kfrx/8600.json"));
        assertEquals("95000-0000", hotline.getJSONObject(0).getJSONArray("phone").getString(0));

        assertTrue(get("/web/notices.html").contains("交易提示"));
        assertTrue(get("/nothing.json").startsWith("404"));
    }
}
