package com.android.dazhihui.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.screen.bank.CapitalAccountDetail;
import com.android.dazhihui.ui.delegate.screen.jzlogin.MobileVerifyJz;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitment;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.screen.stock.MoreFunctionFragment;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.blankj.utilcode.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hjq.shape.view.ShapeButton;
import com.jyn.vcview.VerificationCodeView;
import com.meetsl.scardview.SCardView;
import com.torvetor.market.MarketNewGGTScreen;
import com.torvetor.trade.login.SelectSSLModelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs of screens whose views come from the libraries of stubs/java, each through the screen as
 * the app opens it (logged in): a verification choice is a row and a tap on it stores the choice;
 * pulling up at the end of a list asks for the next page; the Stock Connect screen's bottom button
 * opens its page; each account of a reply is a card in its currency's colour; the typed code goes
 * out in the screen's request; "my information" opens its link with the login type and account
 * coded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class ScreenTapsAndRepliesTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // The app's network providers under their @Route paths, injected as ARouter.inject does.
        AppTestSupport.networkProviders();
        // What DzhService does when the app has started.
        NetworkManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        PushManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        TradeHelper.setDataHolder(new DataHolder("11100").setString("1016", "80001234"));
    }

    @After
    public void tearDown() {
        TradeHelper.setDataHolder(null);
        TradePack.clear();
        SMHelper.setKey(null);
        TradeLoginUtil.accout1016 = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A trade reply as the server sends it, for the given request. */
    private static TradeNioResponse reply(String text) {
        byte[] payload = DataBuffer.encodeString(text);
        DataBuffer out = new DataBuffer();
        out.putByte(5);
        out.putShort(TradePack.TYPE_DATA);
        out.putByte(TradePack.FLAG_PLAIN);
        out.putInt(0);
        out.putInt(0);
        out.putInt(payload.length);
        out.put(payload);
        List<NioResponse> responses = TradeNioResponse.analyzeData(out.getData());
        return (TradeNioResponse) responses.get(0);
    }

    /** BaseQuickAdapter: the verification choices are rows of the list; a tap moves the tick. */
    @Test
    public void quickAdapterShowsTheScreensRowsAndTakesATap() {
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).saveTradeBoolean("Nine_Heavenly_Guards", true);
        Activity screen = Robolectric.buildActivity(SelectSSLModelActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(list.isShown());
        View row = list.getChildAt(0);
        assertNotNull(row);
        assertEquals("简易验证码验证", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(row.findViewById(R.id.iv_status).getVisibility() == View.VISIBLE);

        row.performClick();
        idle();
        assertFalse(SharedPreferencesUtil.getInstance(screen).getTradeBoolean("Nine_Heavenly_Guards", true));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_status).getVisibility());
    }

    /** PullToRefreshListView: pulling up at the end of the list asks the screen for the next page. */
    @Test
    public void pullOnTheRefreshListCallsTheScreensListener() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundsCommitment.class);
        intent.putExtra("title", "基金风险承诺书");
        FundsCommitment screen = Robolectric.buildActivity(FundsCommitment.class, intent).setup().get();
        idle();
        PullToRefreshBase<?> list = screen.findViewById(R.id.listView);
        assertTrue(list.isShown());
        assertTrue(list.getHeight() > 0);
        screen.totalCount = 100; // the row total of the first reply
        assertEquals(20, screen.beginIndex);

        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        int bottom = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int y = bottom - 10; y >= 0; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 0, 0));
        assertTrue(list.isRefreshing());
        idle();

        assertEquals(40, screen.beginIndex);
    }

    /** ShapeButton: the bottom button of the Stock Connect screen shows and opens its page on a tap. */
    @Test
    public void shapeButtonShowsAndTakesTheScreensTap() {
        MarketNewGGTScreen screen = Robolectric.buildActivity(MarketNewGGTScreen.class).setup().get();
        ShapeButton button = screen.getBottomView();
        assertTrue(button.isShown());
        assertTrue(button.getHeight() > 0);

        assertTrue(button.performClick());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://share.example/ggt/index.html#/", next.getStringExtra("nexturl"));
    }

    /** SCardView: each account of the reply is a card in the currency's colour. */
    @Test
    public void cardViewShowsTheScreensAccountsInTheirColours() throws Exception {
        CapitalAccountDetail screen = Robolectric.buildActivity(CapitalAccountDetail.class).setup().get();
        idle();
        TradeNioRequest request = (TradeNioRequest) field(screen, "queryRequest");
        assertNotNull(request);
        request.getRequestListener().handleResponse(request, reply("21004=12092\u000121008=0\u00011289=2\u0001"
                + "21000=2\u0001"
                + "21002=0\u00011017=10001\u00011028=0\u000121003=0\u0001"
                + "21002=1\u00011017=10002\u00011028=1\u000121003=1\u0001"
                + "21001=2\u0001"));
        idle();

        List<Integer> colours = new ArrayList<>();
        for (String account : new String[]{"10001", "10002"}) {
            for (SCardView card : AppTestSupport.views(screen.stackView, SCardView.class)) {
                if (account.equals(((TextView) card.findViewById(R.id.tv_account)).getText().toString())) {
                    assertTrue(card.isShown());
                    colours.add(card.getCardBackgroundColor().getDefaultColor());
                }
            }
        }
        assertEquals(2, colours.size());
        assertEquals(screen.getResources().getColor(R.color.card_bg_rmb), (int) colours.get(0));
        assertEquals(screen.getResources().getColor(R.color.card_bg_us), (int) colours.get(1));
    }

    /** VerificationCodeView: the digits typed in go to the screen, which sends the code. */
    @Test
    public void codeViewHandsTheTypedCodeToTheScreen() throws Exception {
        SMHelper.setKey(new byte[16]); // the SM channel is up, as after the key exchange
        Bundle extras = new Bundle();
        extras.putString("phone", "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileVerifyJz.class).putExtras(extras);
        MobileVerifyJz screen = Robolectric.buildActivity(MobileVerifyJz.class, intent).setup().get();
        idle();
        VerificationCodeView code = screen.findViewById(R.id.verify_code);
        assertTrue(code.isShown());

        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < code.getChildCount(); i++) {
            ((EditText) code.getChildAt(i)).setText(String.valueOf(i + 1));
            typed.append(i + 1);
        }
        idle();
        TradeNioRequest sent = (TradeNioRequest) field(screen, "request_13016");
        assertNotNull(sent);
        assertEquals(typed.toString(), sent.getExtraData());
    }

    /** Base64 (commons-codec style): "my information" among the user's functions opens its link with login type and account coded. */
    @Test
    public void base64CodesTheAccountIntoTheFunctionsLink() {
        TradeLoginUtil.accout1016 = "80001234";
        FunctionItemInfo info = new FunctionItemInfo();
        info.setFunid("31001");
        info.setFunname("我的信息");
        info.setLinktype("BS");
        info.setLinkurl("www.example/my?a=1");
        List<FunctionItemInfo> mine = new ArrayList<>();
        mine.add(info);
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).saveArrayList("USER_SELF_DATE", mine);
        MoreFunctionFragment screen = Robolectric.buildActivity(MoreFunctionFragment.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.myDataRecyclerView);
        View item = grid.getChildAt(0);
        assertTrue(item.isShown());
        assertEquals("我的信息", ((TextView) item.findViewById(R.id.text)).getText().toString());

        item.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        // "3" (trade login) and "80001234" in Base64, URL-encoded.
        assertEquals("http://www.example/my?a=1&LX=Mw%3D%3D&ZBZ=ODAwMDEyMzQ%3D", next.getStringExtra("nexturl"));
    }
}
