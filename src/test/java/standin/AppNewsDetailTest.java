package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * News from the news tab: a 要闻 item and a 公告 item each open their detail page with the title,
 * source and time of the item and its text, as the HTTP server serves them from the data file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNewsDetailTest extends StandInAppRun {

    /** The detail page of the item, once its text is on the page. */
    private static String detail(View screen, String item) throws Exception {
        clickText(screen, item);
        Activity page = started();
        WebView body = page.findViewById(R.id.webView);
        return await(() -> shadowOf(body).getLastLoadDataWithBaseURL() == null ? null
                : texts(page.getWindow().getDecorView()) + " " + shadowOf(body).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aNewsItemAndABulletinOpenWithTheirText() throws Exception {
        MainScreen main = startToMainScreen().get();
        View screen = main.getWindow().getDecorView();
        screen.findViewById(R.id.bottom_menu_button_3).performClick();
        assertEquals(texts(screen).toString(), Boolean.TRUE, await(() -> texts(screen).contains("本地行情服务已启动")));

        String news = detail(screen, "本地行情服务已启动");
        assertTrue(news, news.contains("本地行情服务已启动, 来源:本地资讯"));
        assertTrue(news, news.contains("<p>本机的行情替身服务器已启动，沪深两市的指数和个股报价由它提供。</p>"));

        clickText(screen, "公告");
        assertEquals(Boolean.TRUE, await(() -> texts(screen).contains("交易提示")));
        String bulletin = detail(screen, "交易提示");
        assertTrue(bulletin, bulletin.contains("交易提示") && !bulletin.contains("加载失败"));
        assertTrue(bulletin, bulletin.contains("<p>测试账户 100000001 的密码为 111111。</p>"));
    }
}
