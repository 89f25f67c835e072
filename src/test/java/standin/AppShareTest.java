package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The share page with a news item, as its callers open it: 发送 uploads the item and the text
 * (SHARE_URL, the HTTP stand-in), which keeps it, and the page closes on the answer. A stock picture share without
 * its picture closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShareTest extends StandInAppRun {

    @Test
    public void shareANewsItem() throws Exception {
        startToMainScreen().get();
        Intent picture = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareType", "2")
                .putExtra("stockCode", "SH600000").putExtra("stockName", "浦发银行");
        assertTrue(Robolectric.buildActivity(ShareActivity.class, picture).setup().get().isFinishing());

        Intent news = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareType", "1")
                .putExtra("text", "本地行情服务已启动").putExtra("webpageUrl", "http://127.0.0.1:18080/web/news_n1.html")
                .putExtra("thumbData", "");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, news).setup().get();
        assertEquals("本地行情服务已启动", ((android.widget.TextView) share.findViewById(R.id.news_title)).getText().toString());
        ((EditText) share.findViewById(R.id.share_text)).setText("值得一看");
        share.findViewById(R.id.send).performClick();
        assertFalse(share.isFinishing());
        assertEquals(Boolean.TRUE, await(share::isFinishing));
        // The stand-in kept the item it accepted ({"error":"0"}) with the typed text.
        assertFalse("the stand-in accepted no share", HttpStandIn.SHARES.isEmpty());
        Map<String, String> kept = HttpStandIn.SHARES.get(HttpStandIn.SHARES.size() - 1);
        assertEquals("值得一看", kept.get("content"));
        assertEquals("本地行情服务已启动", kept.get("text"));
        assertEquals("http://127.0.0.1:18080/web/news_n1.html", kept.get("webpageUrl"));
    }
}
