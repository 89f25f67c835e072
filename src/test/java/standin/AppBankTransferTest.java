package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.trade.login.TradeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * 银证转账 from the Mine tab after a trade login: 银行转证券 of 1234.5 with the bank password,
 * after which 余额查询 shows the bank's balance less it (48765.50元), and 转账查询 lists it (with
 * the data file's earlier transfer) newest first; 退出 logs the account out and the transfer screen,
 * back in front, hands over to the trade login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBankTransferTest extends StandInAppRun {

    @Test
    public void transferShowsInItsRecords() throws Exception {
        MainScreen main = signedIn(0);
        main.findViewById(R.id.bottom_menu_button_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(main.getMainContainer().getCurrentFragment().getView(), "银证转账");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransferMenuNew.class.getName(), opened.getComponent().getClassName());
        ActivityController<TransferMenuNew> run = Robolectric.buildActivity(TransferMenuNew.class, opened).setup();
        TransferMenuNew transfer = run.get();
        View page = transfer.getWindow().getDecorView();
        assertNotNull(texts(page).toString(), await(() -> transfer.bank_symbol));
        assertTrue("the pages have room", transfer.findViewById(R.id.transfer_content_page).getHeight() > 0);

        // 银行转证券: the amount and the bank password typed on screen beside their labels; the
        // account-name row, which the code shows for one broker only, stays hidden.
        for (String[] box : new String[][]{{"转账金额", "page_one_money", "1234.5"}, {"银行密码", "page_one_pw", "222222"}}) {
            EditText field = seen(AppTestSupport.field(transfer, box[1]));
            assertEquals(box[0], texts((View) field.getParent()).get(0));
            field.setText(box[2]);
        }
        assertFalse(transfer.findViewById(R.id.page_one_accoutname).isShown());
        seen(transfer.findViewById(R.id.tf_btn_one)).performClick();
        await(() -> dialog()).findViewById(R.id.transfer_positiveButton).performClick();
        assertNotNull(await(() -> dialog() != null && texts(dialog()).toString().contains("银行转证券成功，金额1234.50") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();

        // 证券转银行: the amount and the two passwords each beside its label, with a hint.
        clickText(page, "证券转银行");
        String[] labels = {"转账金额", "银行密码", "资金密码"};
        int[] fields = {R.id.etTransMoney, R.id.etBankPwd, R.id.etAccountPwd};
        for (int i = 0; i < fields.length; i++) {
            EditText field = transfer.findViewById(fields[i]);
            assertEquals(labels[i], texts((View) field.getParent()).get(0));
            assertTrue(labels[i] + " has a hint", field.getHint() != null && field.getHint().length() > 0);
        }

        // 余额查询: the bank's balance less the transfer, in money as the page shows it.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        transfer.findViewById(R.id.tv_inquiryBalance).performClick();
        Activity balance = AppTestSupport.started();
        TextView shown = balance.findViewById(R.id.tv_balance);
        // The fund-account row, which the code shows for one broker only, stays hidden with its box.
        assertFalse(balance.findViewById(R.id.page_one_accoutname).isShown());
        ((EditText) balance.findViewById(R.id.page_one_password_cx)).setText("222222");
        await(() -> texts(balance.getWindow().getDecorView()).toString().contains("测试银行") ? true : null);
        balance.findViewById(R.id.btn_submit).performClick();
        await(() -> dialog()).findViewById(R.id.transfer_positiveButton).performClick();
        assertNotNull(texts(balance.getWindow().getDecorView()).toString(), await(() -> shown.getText().toString().equals("当前余额为： 48765.50元") ? shown : null));

        ((ViewPager) transfer.findViewById(R.id.transfer_content_page)).setCurrentItem(2);
        List<String> records = await(() -> rows(page).size() >= 2 ? rows(page) : null);
        assertNotNull(texts(page).toString(), records);
        assertTrue(records.toString(), records.get(0).contains("银行转证券") && records.get(0).contains("1234.50"));
        assertEquals(records.toString(), 2, records.size());

        // 退出 on the Mine tab logs the account out; the transfer screen, opened logged in, goes to
        // the trade login when it comes to the front again.
        run.pause();
        View mine = main.getMainContainer().getCurrentFragment().getView();
        assertTrue(mine.findViewById(R.id.exitBtn).isShown());
        mine.findViewById(R.id.exitBtn).performClick();
        assertNotNull(await(() -> dialog() != null && texts(dialog()).contains("你确定退出？") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
        assertFalse("logged out", TradeHelper.hasLogined());
        assertFalse(mine.findViewById(R.id.exitBtn).isShown());
        run.resume();
        assertTrue(transfer.isFinishing());
        assertEquals(TradeLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
