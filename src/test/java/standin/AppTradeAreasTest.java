package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.field;
import static com.android.dazhihui.AppTestSupport.tableRows;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.ggtnew.GgtTradeMain;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trade areas of the common account against the trade stand-in, each opened after one trade
 * login as its menu opens it: its main page shows rows computed from the data file, one order or
 * change is taken and shows in its query, and a harmless mistake gets the broker's error.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTradeAreasTest extends StandInAppRun {

    @Test
    public void tradeAreas() throws Exception {
        signedIn(0);
        ipo();
        repo();
        hkConnect();
    }

    /** IPO (新股申购): today's issues with the quota's count, a subscription, its lottery numbers, a second one refused. */
    private void ipo() throws Exception {
        Bundle b = new Bundle();
        b.putInt("mark_type", 4660);
        b.putString("name_Mark", "新股申购");
        Activity page = open(NewStockFragmentActivity.class, b);
        String issues = await(() -> tableRows(page).contains("星河申购") ? tableRows(page) : null);
        // 6138, the count the SH quota of 6000 allows, beside the issue's own limit of 10000.
        assertNotNull(texts(page.getWindow().getDecorView()).toString(), issues);
        assertTrue(issues, issues.contains("[星河申购, 18.88, 10000, 6000, 沪A]"));
        ((EditText) page.findViewById(R.id.et_code)).setText("732801");
        await(() -> "18.88".equals(((EditText) page.findViewById(R.id.et_price)).getText().toString()));
        assertEquals("6000", ((EditText) page.findViewById(R.id.et_count)).getText().toString());
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.btn).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().contains("申购") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(i == 0 ? "申购成功，委托编号" : "该新股今日已申购"));
            dialog().findViewById(R.id.confirm).performClick();
            ((EditText) page.findViewById(R.id.et_code)).setText("732801");
            await(() -> "18.88".equals(((EditText) page.findViewById(R.id.et_price)).getText().toString()));
        }
        clickText(page, "配号查询");
        String numbers = await(() -> tableRows(page).contains("100001000") ? tableRows(page) : null);
        assertNotNull(tableRows(page), numbers);
        assertTrue(numbers, numbers.contains("6000, 18.88, 100001000, 12"));
    }

    /**
     * Reverse repo (国债逆回购): the funds, the lendable units of GC001 that the cash allows, a loan
     * refused for its odd amount, one taken, which shows in the repo cancel list.
     */
    private void repo() throws Exception {
        Activity page = open(NationalDebtMain.class, new Bundle());
        assertNotNull(await(() -> texts(page.getWindow().getDecorView()).contains("100000.00") ? page : null));
        page.findViewById(R.id.btn_transactions).performClick();
        Activity lend = next();
        ((EditText) lend.findViewById(R.id.et_code)).setText("204001");
        assertNotNull(texts(lend.getWindow().getDecorView()).toString(),
                await(() -> texts(lend.getWindow().getDecorView()).contains("可借1000张") ? lend : null));
        // A rate above what the market pays (2.15% ± 3%): the loan waits in the cancel list.
        ((EditText) lend.findViewById(R.id.et_rate)).setText("2.300");
        for (String amount : new String[]{"15", "100"}) {
            ((EditText) lend.findViewById(R.id.et_num)).setText(amount);
            lend.findViewById(R.id.operate_btn).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(整数倍|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("15") ? "逆回购须以10张的整数倍借出" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        page.findViewById(R.id.btn_cancel).performClick();
        String open = await(() -> tableRows(page).contains("GC001") ? tableRows(page) : null);
        assertNotNull(tableRows(page), open);
        assertTrue(open, open.contains("[GC001, 卖出, 2.300, 100, 0, 已报"));
    }

    /**
     * HK Connect (港股通): the HK Connect funds, the quote of 00700 on the buy page, a buy refused
     * for an odd lot, one that fills at its price, which shows in the holdings.
     */
    private void hkConnect() throws Exception {
        Bundle b = new Bundle();
        b.putInt("sh_sz_type", 0);
        Activity main = open(GgtTradeMain.class, b);
        // HK market value and profit 0.00 before any HK buy, then the cash available for it.
        assertNotNull(texts(main.getWindow().getDecorView()).toString(), await(() -> texts(main.getWindow().getDecorView()).toString()
                .matches(".*, 0\\.00, 0\\.00, [1-9]\\d*\\.\\d\\d(, .*)?\\]") ? main : null));
        main.findViewById(R.id.ll_buy).performClick();
        Activity buy = next();
        EditText code = field(buy, "ggt_et_code");
        code.setText("00700");
        assertNotNull(texts(buy.getWindow().getDecorView()).toString(),
                await(() -> texts(buy.getWindow().getDecorView()).contains("腾讯控股") ? buy : null));
        for (String amount : new String[]{"150", "100"}) {
            field(buy, "et_num").setText(amount);
            buy.findViewById(R.id.btn_entrust).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(整数倍|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("150") ? "委托数量须为100的整数倍" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
            if (amount.equals("150")) {
                code.setText("00700");
                await(() -> texts(buy.getWindow().getDecorView()).contains("腾讯控股") ? buy : null);
            }
        }
        main.findViewById(R.id.ll_hold).performClick();
        Activity hold = next();
        String held = await(() -> tableRows(hold).contains("腾讯控股") ? tableRows(hold) : null);
        assertNotNull(tableRows(hold), held);
        assertTrue(held, held.contains("[腾讯控股, 00700, 100, 100, 380.4000, 380.20, 38020.00, -20.00]"));
    }

    /** The activity the app asked to start last, created and shown. */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static <A extends Activity> A open(Class<A> type, Bundle extras) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
    }


    private static void clickText(Activity page, String text) {
        for (TextView t : views(page.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(t.getText()) && t.isShown()) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on " + texts(page.getWindow().getDecorView()));
    }
}
